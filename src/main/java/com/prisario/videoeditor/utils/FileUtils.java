/*
 * Empty abstract class that declares no members and cannot be instantiated.
 */
package com.prisario.videoeditor.utils;

public abstract class FileUtils {
}
