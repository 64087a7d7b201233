/*
 * Implements ViewBinding with a plain View root field, returned by getRoot, and no child views.
 */
package com.prisario.videoeditor.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ItemFragmentMultiselectMediaLayoutBinding implements ViewBinding {
    private View rootLayout;

    @Override
    public View getRoot() {
        return rootLayout;
    }
}
