/*
 * Adapts a sectioned media grid to the SimpleSectionedAdapter base by handing data, layouts and
 * item holders to a MediaAdapterProxy, with one section per date string. The base calls back here
 * for section counts, header titles and item binding, and each call is forwarded to the proxy.
 * Header select views show whether every item under a date is selected. String payloads drive
 * partial rebinds, so selection, header, scale and span changes can update existing holders
 * without a full bind.
 */
package com.prisario.videoeditor.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.videoeditor.activity.MediaSelectionCallback;
import com.prisario.videoeditor.view.selection.HeaderViewHolder;
import com.prisario.videoeditor.view.selection.SimpleSectionedAdapter;

import com.prisario.videoeditor.utils.LogUtil;

import java.util.List;

public class MediaRecyclerAdapter extends SimpleSectionedAdapter<MediaAdapterProxy.MyViewHolder> {


    /**
     * Set from outside through setSelectionMode and reported to the base through isSelectionMode.
     */
    protected boolean selectionMode;
    protected MediaAdapterProxy proxy;

    public MediaRecyclerAdapter(MediaAdapterProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    protected String getSectionHeaderTitle(int i) {
        return proxy.getDate(i);
    }

    @Override
    protected void onBindSectionHeaderViewHolder(HeaderViewHolder holder, int i) {
        super.onBindSectionHeaderViewHolder(holder, i);
        // The header's selected state is only updated when the proxy's context implements
        // MediaSelectionCallback; otherwise it keeps whatever the base bind set.
        if (proxy.context instanceof MediaSelectionCallback) {
            holder.getSelectView().setSelected(proxy.isSectionFullySelected(i, getSelectionState()));
        }
    }

    @Override
    protected void onSectionSelected(String section, boolean selected) {
        // With no click listener on the proxy, a header selection is ignored here.
        if (proxy.getClickListener() != null) {
            proxy.getClickListener().onDateSelected(section, selected);
        }
    }

    @Override
    protected boolean isSelectionMode() {
        return selectionMode;
    }

    @Override
    protected int getItemCountForSection(int section) {
        return proxy.getSectionSize(section);
    }


    @Override
    public int getSectionCount() {
        return proxy.getDateCount();
    }


    @Override
    protected int getSectionHeaderViewId() {
        return proxy.getHeaderViewId();
    }

    @Override
    protected int getSectionHeaderLayoutId() {
        return proxy.getHeaderLayoutId();
    }

    @Override
    protected void onBindItemViewHolder(MediaAdapterProxy.MyViewHolder holder, int section, int relativePos) {
        proxy.onBindViewHolder(holder, section, relativePos);
    }


    @Override
    protected MediaAdapterProxy.MyViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return proxy.onCreateViewHolder(parent, viewType);
    }

    public void setOnItemClickListener(MediaAdapterProxy.ItemClickListener clickListener) {
        proxy.setOnItemClickListener(clickListener);
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    public void updateHeaderSelection(HeaderViewHolder viewHolder) {
        int pos = viewHolder.getLayoutPosition();
        // getLayoutPosition returns -1 when the holder is not laid out, and then no header state
        // can be worked out.
        if (pos != -1) {
            // 获取当前section
            final String section = getSectionHeaderTitle(getSectionForPosition(pos));
            List list = ( List) proxy.mediaByDate.get(section);
            Integer count = proxy.selectedCountByDate.get(section);

            if (list != null && count != null) {
                // The header counts as selected once the date's selected count reaches its item
                // count. With 4 items, a count of 4 selects it and a count of 3 does not. A
                // missing map entry leaves the header unchanged.
                boolean isSelected = list.size() <= count;
                viewHolder.getSelectView().setSelected(isSelected);
            }
        } else {
            LogUtil.error("HeaderViewHolder", "updateSelecting failed, position is illegal");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i, List payload) {
        // Each known tag is handled in turn, and the method returns early only when that tag was
        // the sole payload. For example, ["select","span_count"] refreshes the holder, then
        // updates its image matrix, then ends in the base bind.
        if (payload.contains("select")) {
            if (holder instanceof MediaAdapterProxy.MyViewHolder) {
                // For item holders, "select" only refreshes their selection through the proxy;
                // other holders get a full base bind.
                this.proxy.refreshHolder((MediaAdapterProxy.MyViewHolder) holder);
            } else {
                super.onBindViewHolder(holder, i);
            }
            if (payload.size() != 1) {
            } else {
                return;
            }
        }
        if (payload.contains("sections")) {
            // "sections" fully rebinds header holders and skips item holders.
            if (holder instanceof HeaderViewHolder) {
                super.onBindViewHolder(holder, i);
            }
            if (payload.size() != 1) {
            } else {
                return;
            }
        }
        boolean isItem = holder instanceof MediaAdapterProxy.MyViewHolder;
        if (isItem && payload.contains("scale_type")) {
            ((MediaAdapterProxy.MyViewHolder) holder).startAnimation();
            if (payload.size() != 1) {
            } else {
                return;
            }
        }
        if (isItem && payload.contains("span_count")) {
            ((MediaAdapterProxy.MyViewHolder) holder).updateImageMatrix();
            if (payload.size() != 1) {
            } else {
                return;
            }
        }
        // Reached by an empty payload list and by any payload list that was not a single handled
        // tag.
        super.onBindViewHolder(holder, i, payload);
    }

}
