/*
 * Declares an abstract class with no members, usable only as a supertype.
 */
package com.prisario.videoeditor.activity;

public abstract class BaseAdapterHolder {
}
