package com.prisario.videoeditor.view.recyclerview;

/**
 * View side of a drag reorder: a holder hears when it is picked up (onSelected) and let go
 * (onClearView, with whether the list was still scrolling or laying out). By default pick-up goes
 * to onDragStart / onItemSelected and let-go to onDragEnd, which for a holder that is also an
 * ItemDragCallback goes on to onDragFinished and onItemClear.
 */
public interface ItemDragListener {

    default void onSelected() {
        onDragStart();
    }

    default void onDragStart() {
        onItemSelected();
    }

    default void onItemSelected() {
        animateFlash();
    }

    /** Feedback on the picked-up item (some holders flash it); nothing by default. */
    default void animateFlash() {
    }

    default void onClearView(boolean animate) {
        onDragEnd(animate);
    }

    default void onDragEnd(boolean flag) {
        if (this instanceof ItemDragCallback) {
            ((ItemDragCallback) this).onDragFinished(flag);
            ((ItemDragCallback) this).onItemClear(flag);
        }
    }
}
