/*
 * Empty abstract base type with no members of its own.
 */
package com.prisario.videoeditor.view;

public abstract class ViewBase {
}
