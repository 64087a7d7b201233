package com.prisario.videoeditor.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * GridLayoutManager that turns off predictive item animations, so a list whose data is swapped
 * wholesale (grid/list switch) just redraws.
 */
public class GridLayoutManagerNoAnimate extends GridLayoutManager {

    public GridLayoutManagerNoAnimate(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
