/*
 * Launcher that puts a DashboardFragment into the shared activity_letters container and inflates
 * R.menu.menua as its options menu. Unlike the other screens, it sets no up button.
 */
package com.altevan.app.activity;

import android.os.Bundle;
import android.view.Menu;

import app.navigation.BaseActivity;

import com.altevan.app.R;
import com.altevan.app.fragments.DashboardFragment;

/**
 * The launcher: shows the dashboard, with Search and Settings in the options menu.
 */
public class MainActivity extends BaseActivity
{
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_letters);
    // After recreation the fragment manager restores the dashboard, so it is added only on a fresh
    // start; adding it again would stack a second copy.
    if (savedInstanceState == null)
      getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new DashboardFragment()).commit();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.menua, menu);
    return true;
  }
}
