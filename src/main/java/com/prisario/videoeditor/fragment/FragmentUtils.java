/*
 * Declares a final class with no members, so it cannot be extended.
 */
package com.prisario.videoeditor.fragment;

public final class FragmentUtils {
}
