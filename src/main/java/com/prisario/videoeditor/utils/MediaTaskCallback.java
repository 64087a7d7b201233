package com.prisario.videoeditor.utils;

/**
 * Task lifecycle callbacks. No method takes arguments, so progress and failure carry no detail.
 */
public interface MediaTaskCallback {

    default void onStart() {}

    default void onProgress() {}

    default void onSuccess() {}

    default void onFailure() {}

    default void onFinish() {}

    // Bottom-sheet state callbacks (BottomSheetHelper); each defaults to doing nothing, so a
    // listener overrides only the states it reacts to.
    default void onDragStart() {}

    default void onDragFromExpanded() {}

    default void onDragFromCollapsed() {}

    default void onCollapsed() {}

    default void onHalfExpanded() {}

    default void onExpanded() {}

    default void onHidden() {}

    default void onToggleClick() {}

}
