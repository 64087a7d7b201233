/*
 * Base for pager pages that own a content view. attachToParent clears the destroyed flag and adds
 * the view to a container, and detachFromParent sets the flag and removes the view.
 */
package com.prisario.videoeditor.entity

import android.view.View
import android.view.ViewGroup
import com.prisario.videoeditor.base.BaseActivity
import java.util.concurrent.atomic.AtomicBoolean

abstract class BasePagerItem {
    protected var mActivity: BaseActivity? = null
    var contentView: View? = null
        protected set
    private val mDestroyed: AtomicBoolean

    constructor(mActivity: BaseActivity?) {
        // The page counts as destroyed until its first attach.
        mDestroyed = AtomicBoolean(true)
        this.mActivity = mActivity
    }

    open fun attachToParent(viewGroup: ViewGroup) {
        mDestroyed.set(false)
        // the content view must have been set before attaching
        if (contentView!!.parent == null) viewGroup.addView(contentView)
    }

    open fun detachFromParent() {
        mDestroyed.set(true)
        // A null view or a view without a parent is skipped, so detaching twice does nothing.
        if (contentView != null && contentView!!.parent != null) (contentView!!.parent as ViewGroup).removeView(contentView)
    }

    open fun refreshData() {}
    open fun onBackPressed(): Boolean {
        return false
    }
}
