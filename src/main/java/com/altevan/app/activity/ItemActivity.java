package com.altevan.app.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.blessings.ItemFragment;
import app.navigation.BaseActivity;

import com.altevan.app.R;

import java.util.List;

/**
 * Shows one item in ItemFragment, from the extras "type" and "id" or from a link given as the
 * intent's data. "src" names the activity that up goes back to.
 */
public class ItemActivity extends BaseActivity
{
  public static Intent createIntent(Context context, String src, String type, String id)
  {
    Intent intent = new Intent(context, ItemActivity.class);
    intent.putExtra("src", src);
    intent.putExtra("type", type);
    intent.putExtra("id", id);
    return intent;
  }

  public static Intent createIntent(Context context, String src, Uri link)
  {
    Intent intent = new Intent(context, ItemActivity.class);
    intent.putExtra("src", src);
    intent.setData(link);
    return intent;
  }

  /**
   * Reads type and id from a link in the shapes that the resources' getUrl() write: /item/{id},
   * /halachos/{id}, /sources?item={id} and /altevan?item={id}.
   */
  private static String[] parseLink(Uri link)
  {
    List<String> segments = link.getPathSegments();
    String type = segments.isEmpty() ? "" : segments.get(0);
    if (type.equals("item")) type = "items";
    String id = segments.size() > 1 ? segments.get(1) : link.getQueryParameter("item");
    return new String[] { type, id };
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_letters);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    if (savedInstanceState == null)
    {
      Intent intent = getIntent();
      String type = intent.getStringExtra("type");
      String id = intent.getStringExtra("id");
      if (intent.getData() != null)
      {
        String[] link = parseLink(intent.getData());
        type = link[0];
        id = link[1];
      }
      ItemFragment fragment = ItemFragment.newInstance(type, id);
      getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
    }
  }
}
