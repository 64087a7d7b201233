/*
 * Implements ViewBinding with only a CardView root field, returned by getRoot, and no child views.
 */
package com.prisario.videoeditor.databinding;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ItemMaterialMediaLayoutBinding implements ViewBinding {
    private CardView rootLayout;

    @Override
    public CardView getRoot() {
        return rootLayout;
    }
}
