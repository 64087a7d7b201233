/*
 * Empty abstract base class; it declares no fields or methods.
 */
package com.prisario.videoeditor.base;

public abstract class BaseModel {
}
