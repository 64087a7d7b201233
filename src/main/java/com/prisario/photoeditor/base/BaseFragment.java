/*
 * Base fragment that optionally subscribes itself to the main-thread event poster. Subclasses opt
 * in by overriding isEventBusEnabled; registration happens in onViewCreated after super and is
 * undone in onDestroyView before super. It also provides an exit dialog and a default of not
 * handling back presses.
 */
package com.prisario.photoeditor.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.prisario.base.activity.BFragment;
import com.prisario.photoeditor.dialog.DialogExit;

import mainthread.MainThreadPoster;

import listener.ExitListener;

import app.util2.Logger;

public abstract class BaseFragment extends BFragment<BaseActivity> {
    protected boolean initialized;

    public View getRootView() {
        return rootView;
    }

    protected boolean isEventBusEnabled() {
        return false;
    }

    public boolean isBackHandled() {
        return false;
    }

    @Override
    protected void onViewReady(View view, LayoutInflater layoutInflater, Bundle bundle) {
    }

    public void showExitDialog(ExitListener exitListener) {
        DialogExit dialogExit = new DialogExit(activity);
        dialogExit.setOnExitListener(exitListener);
        dialogExit.show();
    }

    @Override
    public void onDestroyView() {
        if (isEventBusEnabled()) {
            try {
                MainThreadPoster.getInstance().unregister(this);
            } catch (Exception e) {
                if (Logger.debug) {
                    e.printStackTrace();
                }
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        if (isEventBusEnabled()) {
            MainThreadPoster.getInstance().register(this);
        }
    }
}
