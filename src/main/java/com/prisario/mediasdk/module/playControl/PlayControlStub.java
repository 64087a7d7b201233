/*
 * Empty abstract class with no members, which cannot be instantiated.
 */
package com.prisario.mediasdk.module.playControl;

public abstract class PlayControlStub {
}
