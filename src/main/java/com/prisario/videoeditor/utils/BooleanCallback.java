/*
 * Single-method callback that passes one boolean result back to its caller.
 */
package com.prisario.videoeditor.utils;

public interface BooleanCallback  {
    void onResult(final boolean result);

}
