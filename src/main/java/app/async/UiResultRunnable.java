/*
 * UI-thread half of the task: it passes the original input and the background result to
 * onPostExecute.
 */
package app.async;

class UiResultRunnable implements Runnable {

    final BackgroundRunnable backgroundRunnable;
    final Object result;

    UiResultRunnable(BackgroundRunnable backgroundRunnable, Object result) {
        this.backgroundRunnable = backgroundRunnable;
        this.result = result;
    }

    @Override
    public void run() {
        // The activity can be destroyed between posting and running, so the check is repeated
        // here.
        if (!backgroundRunnable.task.activity.isDestroyed()) {
            backgroundRunnable.task.onPostExecute(backgroundRunnable.input, result);
        }
    }

}
