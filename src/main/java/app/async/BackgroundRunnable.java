/*
 * Worker-thread half of ActivityAsyncTask: it runs doInBackground with the stored input and posts
 * the result to the UI thread as a UiResultRunnable.
 */
package app.async;

class BackgroundRunnable implements Runnable {

    final ActivityAsyncTask task;
    final Object input;

    BackgroundRunnable(ActivityAsyncTask task, Object input) {
        this.task = task;
        this.input = input;
    }

    @Override
    public void run() {
        if (!task.activity.isDestroyed()) {
            Object result = task.doInBackground(input);
            // Checked again because the activity may be destroyed while doInBackground is running.
            if (!task.activity.isDestroyed()) {
                task.activity.runOnUiThread(new UiResultRunnable(this, result));
            }
        }
    }

}
