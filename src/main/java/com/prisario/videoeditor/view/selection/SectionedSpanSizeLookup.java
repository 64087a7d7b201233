/*
 * Gives each section header the grid's full span count so it fills a row, and gives every item one
 * cell. Headers are detected through the adapter's position mapping, which walks the sections from
 * the first on each call.
 */
package com.prisario.videoeditor.view.selection;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Makes section headers span the whole grid row; items take one cell.
 */
public class SectionedSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final SimpleSectionedAdapter<?> adapter;
    private final GridLayoutManager layoutManager;

    public SectionedSpanSizeLookup(SimpleSectionedAdapter<?> adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        return adapter.isSectionHeaderPosition(position) ? layoutManager.getSpanCount() : 1;
    }
}
