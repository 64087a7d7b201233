package helper

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.dimen.VideoThemeConfig
import com.prisario.videoeditor.popupwindow.BaseExportPop
import com.prisario.videoeditor.utils.StoragePaths

/** Export helpers of the video-trim screen: the split's two output files and its progress popup. */
object ExportHelper {
    /** The left and right output files of a split. */
    @JvmStatic
    fun getSplitPaths(): Array<String> = StoragePaths.getPlitPaths()

    /** The app's export progress popup; [listener] is called when the user stops the export. */
    @JvmStatic
    fun createExportPopup(activity: AppCompatActivity, dismiss: Runnable?, listener: View.OnClickListener?): BaseExportPop =
        VideoThemeConfig.createExportPop(activity, dismiss, listener)
}
