package com.altevan.app.activity;

import android.os.Bundle;

import app.blessings.IndexFragment;
import app.navigation.BaseActivity;

import com.altevan.app.R;

/**
 * Browse by letter: IndexFragment of the given index type; a chosen entry lists its items in
 * SearchActivity, whose search type is the index type plus one (letter 2, tag 3).
 */
public class LettersActivity extends BaseActivity implements IndexFragment.IndexListener
{
  protected int getIndexType()
  {
    return 1;
  }

  @Override
  public void onItemSelected(int type, String item)
  {
    // This class name is passed as the source, so up from the list comes back here.
    startActivity(SearchActivity.createIntent(this, getClass().getName(), type + 1, item));
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_letters);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    if (savedInstanceState == null)
    {
      IndexFragment fragment = IndexFragment.newInstance(getIndexType());
      getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
    }
  }
}
