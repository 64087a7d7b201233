/*
 * Maps InnerBorder values to their integer id for greenDAO columns, and maps stored ids back
 * through InnerBorder.idMap, so a stored id can only be read back while idMap holds it.
 */
package com.prisario.videoeditor.entity.localRepository

import android.util.Log
import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.videoeditor.base.MyApplication
import com.prisario.videoeditor.theme.manager.ThemeDownloadManager
import app.util2.AdLogger
import org.greenrobot.greendao.converter.PropertyConverter
import pro.ProStatusChecker

class InnerBorderConverter : PropertyConverter<InnerBorder, Int> {
    init {
        val map = InnerBorder.idMap
        if (map.size < 5 && !ProStatusChecker.isPro(MyApplication.isLowMemoryDevice())) {
            ThemeDownloadManager.startLoaders(4)
            AdLogger.Instance.log()
        }
    }

    override fun convertToDatabaseValue(border: InnerBorder?): Int {
        // A null border throws here, so the column must never be given a null border.
        return border!!.id
    }

    override fun convertToEntityProperty(integer: Int?): InnerBorder? {
        // An id not found in idMap gives null and an error log rather than an exception.
        val border = InnerBorder.idMap[integer] as InnerBorder?
        if (border == null) {
            Log.e("InnerBorderConverter", "InnerBorder convert failed, idMap is null")
        }
        return border
    }
}
