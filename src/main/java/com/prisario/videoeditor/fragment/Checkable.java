/*
 * Declares a single-method interface that reports a boolean checked state.
 */
package com.prisario.videoeditor.fragment;

public interface Checkable {
    boolean isChecked();
}
