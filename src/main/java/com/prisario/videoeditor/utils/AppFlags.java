/*
 * Holds one process-wide boolean flag in a static field, which is false until some code assigns
 * it.
 */
package com.prisario.videoeditor.utils;

public abstract class AppFlags {
    public static boolean enabled;
}
