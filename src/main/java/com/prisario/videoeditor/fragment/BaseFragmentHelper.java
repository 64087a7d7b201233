/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.prisario.videoeditor.fragment;

public abstract class BaseFragmentHelper {
}
