/*
 * Wraps a native particle-effect handle and the GL textures that feed its layers. create obtains
 * the handle; once it has been zeroed, whether by create failing or by destroy, every instance
 * method returns at once. Textures are built from the static TEXTURE_RES table in uploadTextures,
 * which runs only the first time onGlContextReady is called for each GL context. onContextLost
 * deletes them and clears glReady so that the next ready call uploads them again.
 * decodeLayerBitmaps is a separate path that turns the same table into plain bitmaps without
 * touching GL.
 */
package com.prisario.mediasdk.module.opengl.particle

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.opengl.GLES20
import android.util.Log
import app.filter.mapping.GlUtils
import app.imagecache.ImageLoader
import app.resources.ResourceIds
import util.FilterHelper

/**
 * C++ 特效合成器：管理 JNI 句柄与各层纹理。
 */
class NativeParticleComposer private constructor(
    private var handle: Long,
    private val effectId: String,
) {
    /**
     * GL texture names created by uploadTextures and deleted by onContextLost and destroy; those
     * GLES20 deletions need this object's GL context to be current on the calling thread.
     */
    private val ownedTextures = ArrayList<Int>()
    /**
     * True once textures for the current context are uploaded; onContextLost sets it back to
     * false, so the next onGlContextReady uploads and registers the layers again.
     */
    private var glReady = false

    fun setMatrix(matrix: FloatArray) {
        // A zero handle means creation failed or destroy already ran, so native calls are skipped.
        if (handle == 0L) return
        nativeSetMatrix(handle, matrix)
    }

    fun onSize(w: Int, h: Int) {
        if (handle == 0L) return
        nativeOnSize(handle, w, h)
    }

    fun onGlContextReady(w: Int, h: Int) {
        if (handle == 0L) return
        // The size is forwarded on every call, before the glReady check. For example, calls with
        // 1080x1920 and then 720x1280 both reach the native side, but textures are uploaded only
        // once.
        nativeOnSize(handle, w, h)
        if (glReady) return
        uploadTextures()
        nativeOnGlContextReady(handle)
        glReady = true
    }

    fun onContextLost() {
        if (handle == 0L) return
        // After the native GL state is reset, the texture names it was given are deleted and
        // forgotten, so a later upload starts from an empty list.
        nativeResetGl(handle)
        for (t in ownedTextures) {
            if (t > 0) {
                GLES20.glDeleteTextures(1, intArrayOf(t), 0)
            }
        }
        ownedTextures.clear()
        glReady = false
    }

    fun draw(timeInSeconds: Float) {
        if (handle == 0L) return
        nativeDraw(handle, timeInSeconds)
    }

    fun destroy() {
        if (handle == 0L) return
        nativeDestroy(handle)
        // Zeroing the handle turns every later call, including a second destroy, into a no-op.
        // glReady is left as is because the handle check already blocks it.
        handle = 0L
        for (t in ownedTextures) {
            if (t > 0) {
                GLES20.glDeleteTextures(1, intArrayOf(t), 0)
            }
        }
        ownedTextures.clear()
    }

    private fun uploadTextures() {
        // For an id missing from the table, no textures are uploaded, but onGlContextReady still
        // calls nativeOnGlContextReady and sets glReady.
        val layers = TEXTURE_RES[effectId] ?: return
        for (layer in layers.indices) {
            // A slot whose decode fails stays 0 and is still passed to native code. For SYSTEM_1
            // layer 0 with three resources, a failed second decode sends [t0, 0, t2].
            val ids = IntArray(layers[layer].size)
            for (j in layers[layer].indices) {
                // A resource listed several times in one layer, as in THEME_GREETING3, is decoded
                // and uploaded once per listing, each copy with its own texture name.
                val bmp = BitmapFactory.decodeResource(ImageLoader.instance.getResources(), layers[layer][j])
                if (bmp == null) continue
                val texId = GlUtils.loadTexture(bmp)
                // Every returned name is recorded; the deletion loops skip names that are not
                // positive.
                ownedTextures.add(texId)
                ids[j] = texId
                // Only the texture name is kept; the bitmap is recycled once loadTexture returns.
                if (!bmp.isRecycled) bmp.recycle()
            }
            // The layer index is the position of the layer's array under this effect id in
            // TEXTURE_RES.
            nativeSetLayerTextures(handle, layer, ids)
        }
    }

    companion object {
        /**
         * Runs once, on first use of the companion. Any failure is caught and ignored here, so a
         * library that failed to load shows up only when a native method is first called.
         */
        init {
            try {
                FilterHelper.init()
                System.loadLibrary("ffavc")
                System.loadLibrary("pag")
                System.loadLibrary("ffmpeg")
                System.loadLibrary("ijoysoftplayer")
                System.loadLibrary("videoglsdk")
            } catch (_: Throwable) {
            }
        }

        /** 特效 id → 各层纹理资源 id */
        private val TEXTURE_RES: Map<String, Array<IntArray>> = mapOf(
            "SYSTEM_1" to arrayOf(
                intArrayOf(ResourceIds.system1_layer0_0, ResourceIds.system1_layer0_1, ResourceIds.system1_layer0_2),
                intArrayOf(ResourceIds.system1_layer1_0),
            ),
            "SYSTEM_3" to arrayOf(
                intArrayOf(
                    ResourceIds.system3_layer0_0,
                    ResourceIds.system3_layer0_1,
                    ResourceIds.system3_layer0_2,
                    ResourceIds.system3_layer0_3,
                    ResourceIds.system3_layer0_4,
                    ResourceIds.system3_layer0_5
                ),
            ),
            "SYSTEM_4" to arrayOf(
                intArrayOf(ResourceIds.system4_layer0_0, ResourceIds.system4_layer0_1),
                intArrayOf(ResourceIds.system4_layer1_0),
                intArrayOf(ResourceIds.system4_layer2_0, ResourceIds.system4_layer2_1, ResourceIds.system4_layer2_2),
            ),
            "SYSTEM_5" to arrayOf(
                intArrayOf(ResourceIds.system5_layer0_0, ResourceIds.system5_layer0_1)),

            "SYSTEM_6_NATIVE" to arrayOf(
                intArrayOf(ResourceIds.system6_layer0_0),
                intArrayOf(ResourceIds.system6_layer1_0),
                intArrayOf(ResourceIds.system6_layer2_0),
            ),
            "SYSTEM_7" to arrayOf(
                intArrayOf(
                    ResourceIds.system7_layer0_0,
                    ResourceIds.system7_layer0_1,
                    ResourceIds.system7_layer0_2,
                    ResourceIds.system7_layer0_3,
                    ResourceIds.system7_layer0_4,
                    ResourceIds.system7_layer0_5
                ),
            ),
            "SYSTEM_9" to arrayOf(
                intArrayOf(ResourceIds.system9_layer0_0),
                intArrayOf(ResourceIds.system9_layer1_0, ResourceIds.system9_layer1_1, ResourceIds.system9_layer1_2),
            ),
            "SYSTEM_10" to arrayOf(
                intArrayOf(ResourceIds.heart),
                intArrayOf(ResourceIds.system10_layer1_0, ResourceIds.system10_layer1_1),
            ),
            "HEART" to arrayOf(
                intArrayOf(ResourceIds.heart),
            ),
            "SYSTEM_11" to arrayOf(
                intArrayOf(ResourceIds.system11_layer0_0),
                intArrayOf(ResourceIds.system11_layer1_0),
                intArrayOf(ResourceIds.system11_layer2_0),
            ),
            "SYSTEM_12" to arrayOf(
                intArrayOf(
                    ResourceIds.system12_layer0_0,
                    ResourceIds.system12_layer0_1,
                    ResourceIds.system12_layer0_2,
                    ResourceIds.system12_layer0_3
                ),
            ),
            "SYSTEM_13" to arrayOf(
                intArrayOf(ResourceIds.system13_layer0_0, ResourceIds.system13_layer0_1, ResourceIds.system13_layer0_2),
                intArrayOf(ResourceIds.system13_layer1_0),
                intArrayOf(ResourceIds.system13_layer2_0),
            ),
            "SYSTEM_14" to arrayOf(
                intArrayOf(
                    ResourceIds.system14_layer0_0,
                    ResourceIds.system14_layer0_1,
                    ResourceIds.system14_layer0_2,
                    ResourceIds.system14_layer0_3
                ),
            ),
            "SYSTEM_15" to arrayOf(
                intArrayOf(ResourceIds.system15_layer0_0, ResourceIds.system15_layer0_1),
            ),
            "SYSTEM_17" to arrayOf(
                intArrayOf(ResourceIds.system17_layer0_0, ResourceIds.system17_layer0_1, ResourceIds.system17_layer0_2),
            ),
            "SYSTEM_18" to arrayOf(
                intArrayOf(ResourceIds.system18_layer0_0),
            ),
            "SYSTEM_19" to arrayOf(
                intArrayOf(ResourceIds.system19_layer0_0, ResourceIds.system19_layer0_1, ResourceIds.system19_layer0_2),
            ),
            "CELEBRATION_TWO" to arrayOf(
                intArrayOf(ResourceIds.celebration_two_layer0_0),
            ),
            "THEME_BABY2" to arrayOf(
                intArrayOf(ResourceIds.system10_layer1_0, ResourceIds.system10_layer1_0),
            ),

            "THEME_BABY3" to arrayOf(
                intArrayOf(ResourceIds.system10_layer1_0),
            ),
            "THEME_BABY4" to arrayOf(
                intArrayOf(ResourceIds.system10_layer1_0),
            ),
            "THEME_TRAVEL13" to arrayOf(
                intArrayOf(ResourceIds.system10_layer1_0),
            ),

            "THEME_GREETING3" to arrayOf(
                intArrayOf(
                    ResourceIds.system10_layer1_0,
                    ResourceIds.system10_layer1_0,
                    ResourceIds.system10_layer1_0,
                    ResourceIds.system10_layer1_0,
                ),
            ),
            "THEME_FOOD4" to arrayOf(
                intArrayOf(ResourceIds.heart),
                intArrayOf(ResourceIds.system10_layer1_0, ResourceIds.system10_layer1_1),
            ),
            "THEME_HOLIDAY11" to arrayOf(
                intArrayOf(ResourceIds.system5_layer0_0, ResourceIds.system5_layer0_1)),

            "THEME_WEDDING3" to arrayOf(
                intArrayOf(ResourceIds.system10_layer1_0),
            ),
            "THEME_BIRTHDAY5" to arrayOf(
                intArrayOf(ResourceIds.system5_layer0_0),
            ),

            )

        @JvmStatic
        fun isNativeEffect(effectId: String?): Boolean {
            // Reports only membership in TEXTURE_RES; create does not consult the table, so an id
            // can be created natively yet report false here.
            if (effectId == null || effectId.isEmpty() || effectId == "NONE") return false
            return TEXTURE_RES.containsKey(effectId)
        }

        /**
         * 为指定特效加载并解码所有纹理层位图。
         * 返回 Array<Array<Bitmap>>，外层索引 = 层号，内层为该层的位图数组。
         * 任一层为空则回收已解码的位图并返回 null。
         */
        @JvmStatic
        fun decodeLayerBitmaps(effectId: String): Array<Array<Bitmap>>? {
            // An unknown id, or a null Resources from ImageLoader, yields null before any
            // decoding.
            val layers = TEXTURE_RES[effectId] ?: return null
            val src = ImageLoader.instance.getResources()
            if (src == null) {
                Log.e("NativeParticle", "decodeLayerBitmaps: Resources 为空 id=$effectId")
                return null
            }
            val bitmaps = Array(layers.size) { emptyArray<Bitmap>() }
            for (layerIdx in layers.indices) {
                val bmpList = ArrayList<Bitmap>(layers[layerIdx].size)
                for (resId in layers[layerIdx]) {
                    // ARGB_8888 is requested, and inScaled=false keeps the resource at its stored
                    // pixel size rather than scaling it for screen density.
                    val opts = BitmapFactory.Options().apply {
                        inPreferredConfig = Bitmap.Config.ARGB_8888
                        inScaled = false
                    }
                    var bmp: Bitmap? = BitmapFactory.decodeResource(src, resId, opts)
                    if (bmp == null) {
                        Log.e("NativeParticle", "decode 失败 id=$effectId res=$resId")
                    } else {
                        // The decoder may not honour inPreferredConfig, so the bitmap is converted
                        // here. If copy returns null, the original is already recycled and that
                        // resource is dropped from the layer.
                        if (bmp.config != Bitmap.Config.ARGB_8888) {
                            val c = bmp.copy(Bitmap.Config.ARGB_8888, false)
                            if (!bmp.isRecycled) bmp.recycle()
                            bmp = c
                        }
                        if (bmp != null) {
                            bmpList.add(bmp)
                        }
                    }
                }
                // A layer that loses only some resources is kept with fewer entries, so indices
                // shift; for three resources with the middle one failing, that layer holds two
                // bitmaps. Only a layer left with no bitmaps at all aborts: for SYSTEM_4, an empty
                // layer 2 recycles the three bitmaps of layers 0 and 1 and returns null.
                if (bmpList.isEmpty()) {
                    Log.e("NativeParticle", "层$layerIdx 无位图 id=$effectId")
                    for (layer in bitmaps) {
                        for (b in layer) {
                            if (!b.isRecycled) b.recycle()
                        }
                    }
                    return null
                }
                // The returned bitmaps belong to the caller, which is responsible for recycling
                // them.
                bitmaps[layerIdx] = bmpList.toTypedArray()
            }
            return bitmaps
        }

        @JvmStatic
        fun create(effectId: String): NativeParticleComposer? {
            // nativeCreate returning 0 is treated as failure and gives null instead of an unusable
            // instance.
            if (effectId.isEmpty() || effectId == "NONE") return null
            val h = nativeCreate(effectId)
            if (h == 0L) return null
            return NativeParticleComposer(h, effectId)
        }

        /**
         * These JNI entry points are expected in the libraries loaded by the companion init block;
         * each takes the handle that nativeCreate returned.
         */
        @JvmStatic
        private external fun nativeCreate(effectId: String): Long

        @JvmStatic
        private external fun nativeDestroy(handle: Long)

        @JvmStatic
        private external fun nativeSetMatrix(handle: Long, matrix: FloatArray)

        @JvmStatic
        private external fun nativeOnSize(handle: Long, width: Int, height: Int)

        /**
         * Receives one layer's texture names in resource order, including 0 for any slot whose
         * decode failed.
         */
        @JvmStatic
        private external fun nativeSetLayerTextures(
            handle: Long,
            layerIndex: Int,
            textureIds: IntArray,
        ): Int

        @JvmStatic
        private external fun nativeOnGlContextReady(handle: Long)

        @JvmStatic
        private external fun nativeResetGl(handle: Long)

        @JvmStatic
        private external fun nativeDraw(handle: Long, timeInSeconds: Float)
    }
}
