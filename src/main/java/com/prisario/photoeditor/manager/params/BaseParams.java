/*
 * Stores the three host delegates shared by every params type. Each subclass names itself as T, as
 * EditorParams extends BaseParams<EditorParams> does. Each setter's unchecked cast then returns
 * the subclass, so its own setters chain on.
 */
package com.prisario.photoeditor.manager.params;

import com.prisario.photoeditor.manager.GoHomeDelegate;
import com.prisario.photoeditor.manager.GoShareDelegate;
import com.prisario.photoeditor.manager.ShowAdsDelegate;

/**
 * What every editor screen is opened with: the host's ad, home and share delegates. Setters return
 * the concrete params so calls chain.
 */
@SuppressWarnings("unchecked")
public abstract class BaseParams<T extends BaseParams<T>> {

    private ShowAdsDelegate showAdsDelegate;
    private GoHomeDelegate goHomeDelegate;
    private GoShareDelegate goShareDelegate;

    public T setShowAdsDelegate(ShowAdsDelegate showAdsDelegate) {
        this.showAdsDelegate = showAdsDelegate;
        // The cast holds only while T is the concrete class itself, as it is in every params class
        // shown.
        return (T) this;
    }

    public T setGoHomeDelegate(GoHomeDelegate goHomeDelegate) {
        this.goHomeDelegate = goHomeDelegate;
        return (T) this;
    }

    public T setGoShareDelegate(GoShareDelegate goShareDelegate) {
        this.goShareDelegate = goShareDelegate;
        return (T) this;
    }

    /**
     * Each getter returns null until its setter has been called.
     */
    public ShowAdsDelegate getShowAdsDelegate() {
        return showAdsDelegate;
    }

    public GoHomeDelegate getGoHomeDelegate() {
        return goHomeDelegate;
    }

    public GoShareDelegate getGoShareDelegate() {
        return goShareDelegate;
    }
}
