/*
 * Base for bottom sheet dialogs tied to BaseActivity; it returns false from the BBottomSheetDialog
 * isHideable hook.
 */
package com.prisario.videoeditor.view.dialog;

import com.prisario.base.activity.BBottomSheetDialog;
import com.prisario.videoeditor.base.BaseActivity;

public abstract class LibraryBottomSheetDialogFragment extends BBottomSheetDialog<BaseActivity> {
    @Override
    protected boolean isHideable() {
        return false;
    }
}
