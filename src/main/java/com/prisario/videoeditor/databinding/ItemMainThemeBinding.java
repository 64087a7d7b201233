/*
 * Implements ViewBinding whose root field is a SquareCornerFrameLayout, which getRoot returns as
 * that type; no child views are bound.
 */
package com.prisario.videoeditor.databinding;

import androidx.viewbinding.ViewBinding;

import com.prisario.videoeditor.view.square.SquareCornerFrameLayout;

public final class ItemMainThemeBinding implements ViewBinding {
    private SquareCornerFrameLayout rootLayout;

    @Override
    public SquareCornerFrameLayout getRoot() {
        return rootLayout;
    }
}
