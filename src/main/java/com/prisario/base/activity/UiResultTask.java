/*
 * Main-thread half of a background task: it hands the original handler object and the result to
 * onPostResult unless the fragment's view has been destroyed.
 */
package com.prisario.base.activity;

class UiResultTask implements Runnable {
    final ResultTask task;
    final Object result;

    UiResultTask(ResultTask task, Object result) {
        this.task = task;
        this.result = result;
    }

    public void run() {
        if (task.fragment.isViewDestroyed())
            return;
        task.fragment.onPostResult(task.data, result);
    }
}
