/*
 * Shows how old the database is and the outcome of the last update attempt, both read from the
 * default shared preferences, and starts an update when the update button is tapped. The listener
 * registered in onAttach calls updateStatus on every preference change, so the labels follow
 * whatever the updater writes. onCreateView also fills the labels once, as soon as the views
 * exist. updateStatus needs both the preferences and the three views, and these come from
 * different lifecycle steps.
 */
package com.altevan.app.fragments;

import app.db.DbUpdater;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.altevan.app.R;
import com.altevan.app.activity.PrefActivity;

public class DbFragment extends Fragment implements View.OnClickListener,
  SharedPreferences.OnSharedPreferenceChangeListener
{
  private SharedPreferences prefs;
  private TextView lastTryView;
  private TextView lastTryResultView;
  private TextView dbAgeView;


  @Override
  public void onAttach(Activity activity)
  {
    super.onAttach(activity);

    // Registered on attach; the matching unregister is in onDetach.
    prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
    prefs.registerOnSharedPreferenceChangeListener(this);
  }

  @Override
  public void onClick(View v)
  {
    if (v.getId() == R.id.updateButton) DbUpdater.startUpdate(getActivity());
  }

  // Shows the database age and the outcome of the last update attempt
  private void updateStatus()
  {
    // A preference change can arrive before onCreateView has found the views, so the refresh is
    // skipped until they exist.
    if (lastTryView == null || lastTryResultView == null || dbAgeView == null)
      return;
    
    long lastSuccess = prefs.getLong("lastUpdateSuccess", 0L);
    long lastAttempt = prefs.getLong("lastUpdateAttempt", 0L);
    int lastResult = prefs.getInt("lastUpdateResult", 0);
    long now = System.currentTimeMillis();

    // A zero timestamp, which is the default when the key is missing, means no update has ever
    // succeeded.
    if (lastSuccess > 0L)
    {
      StringBuilder sb = new StringBuilder();
      PrefActivity.appendElapsedTime(sb, now - lastSuccess);
      dbAgeView.setText(sb.toString());
    }
    else dbAgeView.setText("Never");

    if (lastAttempt > 0L)
    {
      StringBuilder sb = new StringBuilder();
      PrefActivity.appendElapsedTime(sb, now - lastAttempt);
      lastTryView.setText(sb.toString());
      // Result codes: 1 is success, 0 counts as in progress, and anything else is a failure, so a
      // stored -1 shows FAILURE in red.
      if (lastResult == 1)
      {
        lastTryResultView.setText("SUCCESS");
        lastTryResultView.setTextColor(getResources().getColor(R.color.green_dark));
      }
      else if (lastResult == 0)
      {
        lastTryResultView.setText("IN PROGRESS");
        lastTryResultView.setTextColor(getResources().getColor(R.color.green_dark));
      }
      else
      {
        lastTryResultView.setText("FAILURE");
        lastTryResultView.setTextColor(getResources().getColor(R.color.red_dark));
      }
    }
    else
    {
      lastTryView.setText("Never");
      lastTryResultView.setText("");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    ViewGroup root = (ViewGroup)inflater.inflate(R.layout.fragment_db, container, false);
    
    Button b = (Button)root.findViewById(R.id.updateButton);
    b.setOnClickListener(this);
    lastTryView = (TextView)root.findViewById(R.id.lastTry);
    lastTryResultView = (TextView)root.findViewById(R.id.lastTryResult);
    dbAgeView = (TextView)root.findViewById(R.id.dbAge);

    // onAttach sets prefs before onCreateView runs, so this fills the labels right away instead of
    // waiting for a change.
    if (prefs != null) updateStatus();

    return root;
  }

  @Override
  public void onDetach()
  {
    super.onDetach();
    prefs.unregisterOnSharedPreferenceChangeListener(this);
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences prefs, String key)
  {
    // Any key change refreshes the whole status, not only changes to the update keys.
    updateStatus();
  }
}
