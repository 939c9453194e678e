/*
 * Creates one DatabaseHelper lazily on the first getHelper call and hands that same instance to
 * every later caller.
 */
package com.altevan.app;

import android.app.Application;

import app.db.DatabaseHelper;

public class AltevanApp extends Application {

	private DatabaseHelper helper;
	
	public DatabaseHelper getHelper()
	{
		if (helper == null)
			helper = new DatabaseHelper(getApplicationContext());
		return helper;
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
	}
}
