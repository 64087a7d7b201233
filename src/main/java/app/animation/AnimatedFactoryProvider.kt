/*
 * Builds one animated-image factory by finding the eight-argument constructor of
 * AnimatedFactoryV2Impl through reflection and calling it with the caller's arguments. The result
 * is kept in this object's state for later calls. The initialized flag is set only after
 * construction succeeds. A failed attempt is therefore retried on the next call. After a success,
 * every later call returns the same instance and ignores its new arguments.
 */
package app.animation

import com.facebook.common.executors.SerialExecutorService as g_2
import com.facebook.fresco.animation.factory.AnimatedFactoryV2Impl
import com.facebook.imagepipeline.animated.factory.AnimatedFactory
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory as d_2
import com.facebook.imagepipeline.cache.CountingMemoryCache as m_2
import com.facebook.imagepipeline.core.ExecutorSupplier as o_2
import java.util.concurrent.ExecutorService

/**
 * 通过反射创建并缓存帧动画工厂
 */
object AnimatedFactoryProvider {
    private var factory: AnimatedFactory? = null
    private var initialized = false

    @JvmStatic
    fun getFactory(
        bitmapFactory: d_2?,
        executorSupplier: o_2?,
        cache: m_2<*, *>?,
        downscaleFrames: Boolean,
        balancedStrategy: Boolean,
        fpsLimit: Int,
        bufferLength: Int,
        service: ExecutorService?,
    ): AnimatedFactory? {
        if (!initialized) {
            try {
                val implClass = AnimatedFactoryV2Impl::class.java
                // The types must match the constructor exactly: the flags and counts are primitive
                // boolean and int, and the last slot is the serial executor class, so the passed
                // service must be an instance of it for newInstance to accept it.
                val constructor = implClass.getConstructor(
                    *arrayOf<Class<*>>(
                        d_2::class.java,
                        o_2::class.java,
                        m_2::class.java,
                        java.lang.Boolean.TYPE,
                        java.lang.Boolean.TYPE,
                        Integer.TYPE,
                        Integer.TYPE,
                        g_2::class.java
                    )
                )
                factory = constructor.newInstance(
                    bitmapFactory,
                    executorSupplier,
                    cache,
                    downscaleFrames,
                    balancedStrategy,
                    fpsLimit,
                    bufferLength,
                    service
                ) as AnimatedFactory
            } catch (t: Throwable) { /* ignore */
            }
            // Any failure above, such as a missing constructor or a rejected argument, is
            // swallowed and leaves factory null, so the flag stays false and this method returns
            // null.
            if (factory != null) {
                initialized = true
            }
        }
        return factory
    }
}
