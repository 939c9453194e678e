package com.altevan.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;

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
}
