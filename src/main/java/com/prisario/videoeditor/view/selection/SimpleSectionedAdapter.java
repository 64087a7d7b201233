package com.prisario.videoeditor.view.selection;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

/**
 * A list made of sections, each a header followed by its items. Subclasses give the section
 * count, each section's item count and title, the header layout and the item holders; adapter
 * positions are mapped to (section, position in section) here. The header's select mark toggles
 * the whole section (onSectionSelected) while isSelectionMode().
 */
public abstract class SimpleSectionedAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_SECTION_HEADER = -1;

    /** Per section: 1 while its header mark is selected, else 0. */
    private int[] selectionState = new int[0];

    public abstract int getSectionCount();

    protected abstract int getItemCountForSection(int section);

    protected abstract String getSectionHeaderTitle(int section);

    protected abstract int getSectionHeaderLayoutId();

    protected abstract int getSectionHeaderViewId();

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindItemViewHolder(VH holder, int section, int positionInSection);

    protected boolean isSelectionMode() {
        return false;
    }

    protected void onSectionSelected(String section, boolean selected) {
    }

    /** The layout of the header rows; by default getSectionHeaderLayoutId(). */
    protected int getHeaderLayoutId() {
        return getSectionHeaderLayoutId();
    }

    public int[] getSelectionState() {
        int count = getSectionCount();
        if (selectionState.length != count) {
            selectionState = Arrays.copyOf(selectionState, count);
        }
        return selectionState;
    }

    /** The key (title) of a section. */
    public String getSectionKey(int section) {
        return getSectionHeaderTitle(section);
    }

    @Override
    public int getItemCount() {
        int total = 0;
        int sections = getSectionCount();
        for (int s = 0; s < sections; s++) {
            total += 1 + getItemCountForSection(s);
        }
        return total;
    }

    /** The section the adapter position belongs to (its header or one of its items). */
    public int getSectionForPosition(int position) {
        int start = 0;
        int sections = getSectionCount();
        for (int s = 0; s < sections; s++) {
            int end = start + 1 + getItemCountForSection(s);
            if (position < end) {
                return s;
            }
            start = end;
        }
        return sections - 1;
    }

    /** Position within its section, or -1 for a header. */
    public int getPositionInSection(int position) {
        int start = 0;
        int sections = getSectionCount();
        for (int s = 0; s < sections; s++) {
            int end = start + 1 + getItemCountForSection(s);
            if (position < end) {
                return position - start - 1;
            }
            start = end;
        }
        return -1;
    }

    public boolean isSectionHeaderPosition(int position) {
        return getPositionInSection(position) == -1;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeaderPosition(position) ? TYPE_SECTION_HEADER : getSectionItemViewType(position);
    }

    /** View type of an item row; 0 unless overridden. */
    protected int getSectionItemViewType(int position) {
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_SECTION_HEADER) {
            return onCreateHeaderViewHolder(parent, viewType);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getHeaderLayoutId(), parent, false);
        HeaderViewHolder holder = new HeaderViewHolder(view, getSectionHeaderViewId());
        View select = holder.getSelectView();
        if (select != null) {
            select.setOnClickListener(v -> {
                int pos = holder.getBindingAdapterPosition();
                if (pos == RecyclerView.NO_POSITION || !isSelectionMode()) {
                    return;
                }
                int section = getSectionForPosition(pos);
                boolean selected = !v.isSelected();
                v.setSelected(selected);
                getSelectionState()[section] = selected ? 1 : 0;
                onSectionSelected(getSectionHeaderTitle(section), selected);
            });
        }
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int section = getSectionForPosition(position);
        if (holder instanceof HeaderViewHolder) {
            onBindHeaderViewHolder((HeaderViewHolder) holder, section);
        } else {
            onBindItemViewHolder((VH) holder, section, getPositionInSection(position));
        }
    }

    /** Binds a header; position is its section. */
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
        onBindSectionHeaderViewHolder(holder, position);
    }

    protected void onBindSectionHeaderViewHolder(HeaderViewHolder holder, int section) {
        if (holder.getTitleView() != null) {
            holder.getTitleView().setText(getSectionHeaderTitle(section));
        }
        if (holder.getSelectView() != null) {
            holder.getSelectView().setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
            holder.getSelectView().setSelected(getSelectionState()[section] == 1);
        }
    }
}
