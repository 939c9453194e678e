/*
 * Shows two SearchFragments on one layout, search type 4 in popularContainer and type 5 in
 * newContainer, and opens a row tapped in either list in ItemActivity.
 */
package com.altevan.app.activity;

import android.os.Bundle;

import app.blessings.SearchFragment;
import app.navigation.BaseActivity;

import com.altevan.app.R;

/**
 * The popular items (search type 4) and the new items (search type 5) on one screen.
 */
public class PopularActivity extends BaseActivity implements SearchFragment.OnSearchItemListener
{
  @Override
  public void onItemSelected(String itemId)
  {
    // Both fragments report here. The type is always "items" and this class is the source, so up
    // returns to this screen.
    startActivity(ItemActivity.createIntent(this, PopularActivity.class.getName(), "items", itemId));
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_popular);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    // Both fragments are added in one transaction, and only on a fresh start.
    if (savedInstanceState == null)
    {
      getSupportFragmentManager().beginTransaction()
        .add(R.id.popularContainer, SearchFragment.newInstance(4, null))
        .add(R.id.newContainer, SearchFragment.newInstance(5, null))
        .commit();
    }
  }
}
