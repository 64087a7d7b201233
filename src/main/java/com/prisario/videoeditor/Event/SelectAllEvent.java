package com.prisario.videoeditor.Event;

/** Selection state of a works/drafts list: whether all items are selected, and how many are. */
public class SelectAllEvent {
    private final boolean isAllSelected;
    private final int selectedCount;

    public SelectAllEvent(boolean isAllSelected, int selectedCount) {
        this.isAllSelected = isAllSelected;
        this.selectedCount = selectedCount;
    }

    public boolean getIsAllSelected() {
        return isAllSelected;
    }

    public int getSelectedCount() {
        return selectedCount;
    }
}
