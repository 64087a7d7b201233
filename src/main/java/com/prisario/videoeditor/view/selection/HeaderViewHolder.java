package com.prisario.videoeditor.view.selection;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import photo.music.video.maker.slideshow.R;

/**
 * Holder of a section header: the section title and the "select the whole section" mark
 * (R.id.iv_select in the header layout).
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder {

    private final TextView titleView;
    private final View selectView;

    public HeaderViewHolder(View itemView, int titleViewId) {
        super(itemView);
        titleView = itemView.findViewById(titleViewId);
        selectView = itemView.findViewById(R.id.iv_select);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public View getSelectView() {
        return selectView;
    }
}
