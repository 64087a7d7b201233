/*
 * Configures Glide for the app. Network URLs load through the shared HTTP client, MusicEntity
 * models load artwork bytes, and a fixed-size disk cache is set in the app cache directory. When
 * VideoThemeConfig.needsLegacyStorage() is true, the memory cache and bitmap pool are cut to half
 * of Glide's computed sizes. Otherwise, transcoders are registered that turn plain and GIF
 * drawables into TokenAnimatedDrawable.
 */
package com.prisario.videoeditor.base

import android.content.Context
import android.graphics.drawable.Drawable
import app.audio.AudioArtworkLoader
import app.dimen.VideoThemeConfig
import app.network.HttpHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.prisario.videoeditor.entity.MusicEntity
import com.prisario.videoeditor.utils.CachingDrawableTranscoder
import com.prisario.videoeditor.utils.DrawableTranscoder
import com.prisario.videoeditor.utils.TokenAnimatedDrawable
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import java.io.InputStream
import java.nio.ByteBuffer

@Suppress("UNCHECKED_CAST")
class MyAppGlideModule : AppGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        super.registerComponents(context, glide, registry)
        // replace drops Glide's default GlideUrl loaders, so every GlideUrl stream request goes
        // through this OkHttp client.
        registry.replace(com.bumptech.glide.load.model.GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(HttpHelper.getInstance().getClient()))
        // append adds MusicEntity as a model type without displacing other registered loaders.
        registry.append(MusicEntity::class.java, ByteBuffer::class.java, AudioArtworkLoader.AudioArtworkFactory(context))
        if (!VideoThemeConfig.needsLegacyStorage()) {
            // The unchecked casts fit the transcoders to register's generic signature. Only the
            // non-legacy branch registers them.
            registry.register(Drawable::class.java, TokenAnimatedDrawable::class.java, DrawableTranscoder() as ResourceTranscoder<Drawable, TokenAnimatedDrawable>)
            registry.register(GifDrawable::class.java, TokenAnimatedDrawable::class.java, CachingDrawableTranscoder() as ResourceTranscoder<GifDrawable, TokenAnimatedDrawable>)
        }
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        super.applyOptions(context, builder)
        if (VideoThemeConfig.needsLegacyStorage()) {
            val sizeCalculator = com.bumptech.glide.load.engine.cache.MemorySizeCalculator.Builder(context).build()
            val memoryCacheSize = sizeCalculator.memoryCacheSize
            val bitmapPoolSize = sizeCalculator.bitmapPoolSize
            // Halving example: a computed 80 MB cache becomes a 40 MB LruResourceCache, and the
            // bitmap pool is halved the same way.
            builder.setMemoryCache(com.bumptech.glide.load.engine.cache.LruResourceCache((memoryCacheSize * 0.5).toLong()))
            builder.setBitmapPool(com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool((bitmapPoolSize * 0.5).toLong()))
        }
        // The size is 1024 × 1024 × 2048 bytes = 2 GiB, computed as a Long. Entries go in the
        // image_manager_disk_cache folder under cacheDir.
        builder.setDiskCache(com.bumptech.glide.load.engine.cache.DiskLruCacheFactory(context.cacheDir.absolutePath, "image_manager_disk_cache", 1024 * 1024 * 2048.toLong()))
    }
}
