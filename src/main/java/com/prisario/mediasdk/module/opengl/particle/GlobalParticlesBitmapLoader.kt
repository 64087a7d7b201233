/*
 * Decodes a batch of drawable resources at the same time and hands the result back through a
 * shared reference. load starts one decode per id on the IO dispatcher, suspends until every
 * decode has finished, then stores the bitmaps in resultRef.element.
 */
package com.prisario.mediasdk.module.opengl.particle

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.imagecache.ImageLoader
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * 批量加载位图
 *
 * @param resIds 资源列表
 * @param resultRef 返回结果
 */
internal class GlobalParticlesBitmapLoader(
    private vararg val resIds: Int,
    private val resultRef: Ref.ObjectRef<ArrayList<Bitmap?>>,
) {
    suspend fun load() {
        val deferredList = ArrayList<Deferred<Bitmap?>>(resIds.size)
        resIds.forEach {
            val deferred = CoroutineScope(Dispatchers.IO).async {
                BitmapFactory.decodeResource(ImageLoader.instance.getResources(), it)
            }
            deferredList.add(deferred)
        }
        // awaitAll keeps the order of resIds, so index i holds the bitmap for resIds[i], or null
        // where decoding returned null.
        resultRef.element = ArrayList(deferredList.awaitAll())
    }
}
