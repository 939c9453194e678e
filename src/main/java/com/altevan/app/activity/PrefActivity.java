package com.altevan.app.activity;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import app.navigation.BaseActivity;

import com.altevan.app.R;
import com.altevan.app.fragments.DbFragment;

/**
 * Settings: the loadPictures preference and the database status with its Update button.
 */
public class PrefActivity extends BaseActivity
{
  private static final long[] UNIT_MILLIS = { 86400000L, 3600000L, 60000L, 1000L };
  private static final String[] UNIT_NAMES = { "day", "hour", "minute", "second" };

  /**
   * The preferences in res/xml/preferences.xml, kept in the default shared preferences.
   */
  public static class SettingsFragment extends PreferenceFragment
  {
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
      super.onCreate(savedInstanceState);
      addPreferencesFromResource(R.xml.preferences);
    }
  }

  /**
   * Appends the elapsed time in its largest whole unit, e.g. 90000 gives "1 minute ago".
   */
  public static void appendElapsedTime(StringBuilder sb, long millis)
  {
    int unit = 0;
    while (unit < UNIT_MILLIS.length - 1 && millis < UNIT_MILLIS[unit])
      unit++;
    long count = millis / UNIT_MILLIS[unit];
    sb.append(count).append(' ').append(UNIT_NAMES[unit]);
    if (count != 1)
      sb.append('s');
    sb.append(" ago");
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pref);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    if (savedInstanceState == null)
    {
      getFragmentManager().beginTransaction().add(R.id.prefContainer, new SettingsFragment()).commit();
      getSupportFragmentManager().beginTransaction().add(R.id.dbContainer, new DbFragment()).commit();
    }
  }
}
