/*
 * Wraps every action-mode callback this WebView receives so that an Exception thrown by the
 * delegate is logged through Logger instead of escaping, and widens canGoBack to also consult the
 * first history entry. The two startActionMode and two startActionModeForChild overrides all pass
 * their callback through wrapCallback, which turns a plain Callback into a Callback2 and hands it
 * to the inner CustomActionCallback. Each CustomActionCallback method checks for a null delegate
 * and catches Exception around the delegated call.
 */
package com.lb.library.web;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;

import app.util2.Logger;
import common.ParseUtils;

public class CustomWebView extends WebView {
    public CustomWebView(Context context, AttributeSet attrs) {
        super(unwrapContext(context), attrs);
    }

    /**
     * Returns its argument unchanged; the constructor passes the context through it before handing
     * it to WebView.
     */
    public static Context unwrapContext(Context context) {
        return context;
    }

    /**
     * A null callback, or one that is already a Callback2, is wrapped directly. Any other Callback
     * is first adapted by an anonymous Callback2 that forwards the four basic methods, so
     * onGetContentRect falls back to the Callback2 default.
     */
    private ActionMode.Callback wrapCallback(ActionMode.Callback callback) {
        if (callback == null || callback instanceof ActionMode.Callback2) {
            return new CustomActionCallback((ActionMode.Callback2) callback);
        }
        final ActionMode.Callback plain = callback;
        return new CustomActionCallback(new ActionMode.Callback2() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return plain.onCreateActionMode(mode, menu);
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return plain.onPrepareActionMode(mode, menu);
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return plain.onActionItemClicked(mode, item);
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                plain.onDestroyActionMode(mode);
            }
        });
    }

    @Override
    public boolean canGoBack() {
        // When the platform reports no back history, look at entry 0 of a copy of the history
        // list. If its URL differs from the current one, as judged by ParseUtils.isSameUrl, report
        // that going back is possible; for example, current page B with entry 0 at page A yields
        // true.
        boolean can = super.canGoBack();
        if (!can) {
            WebBackForwardList list = copyBackForwardList();
            // An empty list or a null item leaves the platform's false result in place.
            if (list != null && list.getSize() > 0) {
                WebHistoryItem item = list.getItemAtIndex(0);
                if (item != null) {
                    can = !ParseUtils.isSameUrl(getUrl(), item.getUrl());
                }
            }
        }
        return can;
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        return super.startActionMode(wrapCallback(callback), type);
    }

    @Override
    public ActionMode startActionModeForChild(View originalView, ActionMode.Callback callback, int type) {
        return super.startActionModeForChild(originalView, wrapCallback(callback), type);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        return super.startActionMode(wrapCallback(callback));
    }

    @Override
    public ActionMode startActionModeForChild(View originalView, ActionMode.Callback callback) {
        return super.startActionModeForChild(originalView, wrapCallback(callback));
    }

    /**
     * Delegating Callback2 that never lets an Exception from its delegate propagate; it logs the
     * exception under a fixed tag instead.
     */
    private class CustomActionCallback extends ActionMode.Callback2 {
        private final ActionMode.Callback2 callback;

        CustomActionCallback(ActionMode.Callback2 callback) {
            this.callback = callback;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            try {
                if (this.callback != null)
                    return this.callback.onActionItemClicked(mode, item);
                // With no delegate, or after a logged failure, the click is reported as handled.
                return true;
            } catch (Exception e) {
                Logger.error("CustomActionCallBack", e);
                return true;
            }
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            try {
                if (this.callback != null)
                    return this.callback.onCreateActionMode(mode, menu);
                // Returns true when there is no delegate or when it throws, which Android reads as
                // permission to create the action mode.
                return true;
            } catch (Exception e) {
                Logger.error("CustomActionCallBack", e);
                return true;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            try {
                if (this.callback != null) this.callback.onDestroyActionMode(mode);
            } catch (Exception e) {
                Logger.error("CustomActionCallBack", e);
            }
        }

        @Override
        public void onGetContentRect(ActionMode mode, View view, Rect outRect) {
            try {
                if (this.callback != null) {
                    this.callback.onGetContentRect(mode, view, outRect);
                }
            } catch (Exception e) {
                Logger.error("CustomActionCallBack", e);
            }
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            try {
                if (this.callback != null) {
                    return this.callback.onPrepareActionMode(mode, menu);
                }
            } catch (Exception e) {
                Logger.error("CustomActionCallBack", e);
            }
            // Unlike the other boolean callbacks, a missing or failing delegate yields false here,
            // which Android reads as the menu not having been updated.
            return false;
        }
    }
}
