/*
 * Base for background work tied to an activity. start or execute hands a BackgroundRunnable to an
 * executor. That runnable calls doInBackground off the UI thread and then onPostExecute on it, and
 * each step is skipped once the activity is destroyed.
 */
package app.async;

import androidx.appcompat.app.AppCompatActivity;

import java.util.concurrent.Executor;

import executor.ThreadPool;

public abstract class ActivityAsyncTask {

    /**
     * The runnables read this to check isDestroyed and to post the result back with runOnUiThread.
     */
    protected AppCompatActivity activity;

    public ActivityAsyncTask(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs the task with a null input.
     */
    protected void start() {
        execute(null);
    }

    protected void execute(Object input) {
        executeOn(ThreadPool.getExecutor(), input);
    }

    protected void executeOn(Executor executor, Object input) {
        executor.execute(new BackgroundRunnable(this, input));
    }

    protected Object doInBackground(Object input) {
        return null;
    }

    protected void onPostExecute(Object input, Object result) {

    }

}
