/*
 * Default mipmap hooks: getMipmaps always yields null and checkMipmaps does nothing.
 */
package app.theme.render

import android.graphics.Bitmap

object MipmapUtil {

    /**
     * 默认不提供纹理视图
     */
    fun getMipmaps(source: MipmapSource): List<Bitmap>? {
        return null
    }


    /**
     * 默认不做任何检查
     */
    fun checkMipmaps(source: MipmapSource, widgetMipmaps: List<Bitmap>) {
    }

}
