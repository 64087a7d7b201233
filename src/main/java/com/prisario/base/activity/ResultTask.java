/*
 * Worker-thread half of BFragment.executeBackground: it skips the work if the fragment's view is
 * gone, runs doInBackground, and posts the result to the UI thread.
 */
package com.prisario.base.activity;

class ResultTask implements Runnable {
    final BFragment fragment;
    final Object data;

    ResultTask(BFragment fragment, Object data) {
        this.fragment = fragment;
        this.data = data;
    }

    public void run() {
        if (fragment.isViewDestroyed())
            return;
        final Object result = fragment.doInBackground(data);
        // Checked again because the view may be destroyed while doInBackground runs.
        if (!fragment.isViewDestroyed()&&fragment.activity!=null) {
            fragment.activity.runOnUiThread(new UiResultTask(this, result));
        }
    }
}
