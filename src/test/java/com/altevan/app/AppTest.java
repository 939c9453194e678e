package com.altevan.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.db.DbUpdater;

import stubs.ContentService;

/**
 * Runs each test with the stand-in service up; loaders and tasks run on real threads, so a test
 * idles the main looper until their results are there.
 */
public abstract class AppTest {

    protected ContentService service;

    @Before
    public void startService() throws Exception {
        service = ContentService.start();
    }

    @After
    public void stopService() {
        service.stop();
    }

    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Asks DbUpdater for a sync, creates the service it started as the platform would, and
     * returns the recorded lastUpdateResult once the sync has ended.
     */
    public static int sync() {
        Application app = RuntimeEnvironment.getApplication();
        DbUpdater.startUpdate(app);
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(UpdateService.class, started).create();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        idleUntil(() -> prefs.getInt("lastUpdateResult", 0) != 0);
        return prefs.getInt("lastUpdateResult", 0);
    }

    /**
     * The rows that the list under root shows once its loading widget is gone, or null when it
     * shows the error instead.
     */
    public static List<String> rows(View root) {
        View loading = root.findViewById(R.id.loadingWidget);
        idleUntil(() -> loading.getVisibility() == View.GONE || loading.findViewById(R.id.retryButton).isShown());
        if (loading.getVisibility() != View.GONE)
            return null;
        ListView list = root.findViewById(android.R.id.list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        return rows;
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
