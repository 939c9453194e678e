/*
 * Starts AsyncTasks on the shared thread-pool executor, so they can run in parallel instead of one
 * at a time on the default serial executor.
 */
package app.net;

import android.os.AsyncTask;

import app.catalog.BitmapLoadTask;

public class TaskRunner {

    public static void executeVoidTask(AsyncTask<Void, Void, Boolean> task) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void executeStringTask(BitmapLoadTask task, String request) {
        // request becomes the task's single parameter.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }
}
