/*
 * Holds JVM-static entry points that take an ActionTarget together with actions, durations,
 * grouped actions or a mipmap index range; emptyList returns an empty list whatever target is
 * passed.
 */
package com.prisario.mediasdk.module.opengl.theme.action

object ActionHelper {
    @JvmStatic
    fun applyActions(target: ActionTarget?, actions: Array<Action?>?) {}

    @JvmStatic
    fun applyDuration(target: ActionTarget?, duration: Long, durationTriple: Triple<*, *, *>) {}

    @JvmStatic
    fun applyMipmaps(
        target: ActionTarget?,
        triples: Array<Triple<*, *, *>>?,
        mimaps: List<*>,
        startIndex: Int,
        endIndex: Int
    ) {}

    @JvmStatic
    fun emptyList(target: ActionTarget?): List<*> = kotlin.collections.emptyList<Any>()

    @JvmStatic
    fun applyGroupedActions(target: ActionTarget?, groups: Array<Array<Action?>>?) {}
}
