/*
 * Back handler, created disabled, that once enabled closes the export popup only while it is
 * showing and no export is in progress.
 */
package com.prisario.videoeditor.activity;

import androidx.activity.OnBackPressedCallback;

import com.prisario.videoeditor.popupwindow.BaseExportPop;
import com.prisario.videoeditor.utils.ExportState;

public final class EditorPresenter$saveOutOfEditorActivity$2$3 extends OnBackPressedCallback {

    /**
     * Must be set before the callback is enabled; the handler uses it without a null check.
     */
    BaseExportPop exportPop;

    protected EditorPresenter$saveOutOfEditorActivity$2$3() {
        super(false);
    }

    @Override
    public void handleOnBackPressed() {
        if (exportPop.isShowing() && !ExportState.isExporting()) {
            exportPop.dismiss();
        }
    }
}
