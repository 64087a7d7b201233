/*
 * Exposes the root TranslucentBarLinearLayout of a layout through the ViewBinding getRoot method,
 * and holds no references to child views.
 */
package com.prisario.videoeditor.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lb.library.translucent.TranslucentBarLinearLayout;

public final class DialogFeedbackCompletedBinding implements ViewBinding {
    @NonNull
    private TranslucentBarLinearLayout rootView;

    @NonNull
    @Override
    public TranslucentBarLinearLayout getRoot() {
        return rootView;
    }
}
