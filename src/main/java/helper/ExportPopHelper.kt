package helper

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.dimen.VideoThemeConfig
import com.prisario.videoeditor.popupwindow.BaseExportPop

/** The export progress popup of the video tools (compress): the app's popup from [VideoThemeConfig]. */
object ExportPopHelper {
    @JvmStatic
    fun createExportPop(activity: AppCompatActivity, dismiss: Runnable?, listener: View.OnClickListener?): BaseExportPop =
        VideoThemeConfig.createExportPop(activity, dismiss, listener)
}
