package com.altevan.app.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import app.blessings.SearchFragment;

import app.navigation.BaseActivity;

import com.altevan.app.R;

public class SearchActivity extends BaseActivity 
  implements SearchFragment.OnSearchItemListener 
{
  /**
   * Either this action or the platform ACTION_SEARCH sends onNewIntent down the branch that reads
   * SearchManager.QUERY.
   */
  private static String searchAction = 
    "com.google.android.gms.actions.SEARCH_ACTION";
    
  private void showResults(int type, String searchStr)
  {
    SearchFragment fragment = 
      SearchFragment.newInstance(type, searchStr);
    
    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
  }
  
  /**
   * The extras "type" and "data" are read back by onNewIntent, and "src" by BaseActivity's
   * up-navigation code.
   */
  public static Intent createIntent(Context context, String src, int type, String searchStr)
  {
    Intent intent = new Intent(context, SearchActivity.class);
    intent.putExtra("src", src);
    intent.putExtra("type", type);
    intent.putExtra("data", searchStr);
    return intent;
  }
  
  @Override
  public void onItemSelected(String itemId) 
  {
    // Open the selected item with this activity as its source
    startActivity(ItemActivity.createIntent(this, SearchActivity.class.getName(), "items", itemId));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) 
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_search);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    // Only on first creation; after recreation the intent is not processed again.
    if (savedInstanceState == null) onNewIntent(getIntent());
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) 
  {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menua, menu);
    return true;
  }
  
  @Override
  public void onNewIntent(Intent intent)
  {
    String action = intent.getAction();
    
    // Intents flagged with this extra are ignored
    if (intent.getBooleanExtra("backnav", false)) return;

    String searchStr;
    
    if (Intent.ACTION_SEARCH.equals(action) || searchAction.equals(action))
    {
      searchStr = intent.getStringExtra(SearchManager.QUERY);
      showResults(1, searchStr);
    }
    // A VIEW intent opens the item directly
    else if (action != null && Intent.ACTION_VIEW.equals(action))
    {
      // The item is opened with "finish" as its source, and this activity finishes so it does not
      // stay on the back stack. The intent must carry data.
      startActivity(ItemActivity.createIntent(this, "finish", "items", intent.getData().toString()));
      finish();
      return;
    }
    else
    {
      // The type defaults to 1, the same type the search actions use.
      int type = intent.getIntExtra("type", 1);
      searchStr = intent.getStringExtra("data");
      showResults(type, searchStr);
    }

    // The title is the query; a missing extra gives a null title.
    setTitle(searchStr);
  }
}
