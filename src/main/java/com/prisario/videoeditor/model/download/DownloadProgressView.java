package com.prisario.videoeditor.model.download;

import android.content.Context;
import android.util.AttributeSet;

/** Download mark of a theme item: the same states and progress as DownloadProgressView2. */
public class DownloadProgressView extends DownloadProgressView2 {

    public DownloadProgressView(Context context) {
        super(context);
    }

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
