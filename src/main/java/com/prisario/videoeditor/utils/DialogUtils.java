/*
 * Style hook whose method body is empty and changes nothing.
 */
package com.prisario.videoeditor.utils;

public abstract class DialogUtils {

    public static void applyStyle(DialogFactory.DialogCallback builder) {
    }
}
