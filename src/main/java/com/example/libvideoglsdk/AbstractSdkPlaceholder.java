/*
 * Empty abstract class that declares no fields, constructors or methods.
 */
package com.example.libvideoglsdk;

public abstract class AbstractSdkPlaceholder {
}
