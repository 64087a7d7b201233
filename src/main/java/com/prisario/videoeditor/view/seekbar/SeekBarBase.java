/*
 * Abstract base type with no members, so subclasses inherit nothing from it.
 */
package com.prisario.videoeditor.view.seekbar;

public abstract class SeekBarBase {

}
