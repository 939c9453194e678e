/*
 * Shows a list of blessings and opens ItemActivity for the one the user picks, passing this
 * class's name as the source with the chosen database name and identifier.
 */
package com.altevan.app.activity;

import android.os.Bundle;

import app.blessings.BlessingListFragment;

import app.navigation.BaseActivity;

import com.altevan.app.R;

public class SiddurListActivity extends BaseActivity implements BlessingListFragment.OnBlessingSelectedListener
{

  @Override
  public void onBlessingSelected(String dbName, String identifier)
  {
    startActivity(ItemActivity.createIntent(this, SiddurListActivity.class.getName(), dbName, identifier));
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_letters);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    // The list is added only on a fresh start, because after recreation the fragment manager
    // restores the existing fragment.
    if (savedInstanceState == null)
    {
      BlessingListFragment fragment = BlessingListFragment.newInstance();
      getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
    }
  }
}
