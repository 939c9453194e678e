/*
 * Hosts a RequestFragment in the shared fragment container with an up button. createIntent gives
 * callers a plain intent for this screen.
 */
package com.altevan.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.blessings.RequestFragment;
import app.navigation.BaseActivity;

import com.altevan.app.R;

/**
 * The request form.
 */
public class RequestActivity extends BaseActivity
{
  public static Intent createIntent(Context context)
  {
    return new Intent(context, RequestActivity.class);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_letters);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    // On recreation the fragment manager brings back the existing fragment with its state, so a
    // new one is added only on a fresh start.
    if (savedInstanceState == null)
    {
      RequestFragment fragment = RequestFragment.newInstance(null);
      getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
    }
  }
}
