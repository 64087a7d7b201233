/*
 * Supplies fixed default answers for a themed slideshow editor: resource ids, flags, column
 * counts, and fresh objects such as intents, fragments, view bindings, popups and the built-in
 * music list. Every function takes a FlagResolver but none of them reads it, so each result
 * depends only on constants, the OS version or the other arguments. VideoThemeConfig forwards to
 * these functions and passes itself as the resolver. The built-in music is described twice and the
 * two must stay in step: getDefaultMusicList gives each track's local path, and getMusicPaths
 * pairs those same local paths with the asset files they are filled from.
 */
package app.dimen

import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.videoeditor.activity.DraftAndWorkActivity
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.base.BaseFragment
import com.prisario.videoeditor.databinding.ActivityExportSuccessBinding
import com.prisario.videoeditor.entity.MusicEntity
import com.prisario.videoeditor.fragment.editorviewpager.EditPhotoFragment
import com.prisario.videoeditor.popupwindow.BaseExportPop
import com.prisario.videoeditor.popupwindow.ExportPop
import com.prisario.videoeditor.utils.StoragePaths
import com.prisario.videoeditor.utils.TimeFormatter
import photo.music.video.maker.slideshow.R

object ThemeDefaults {

    /**
     * Resource id of the string or typed array used for the material tabs.
     */
    fun getTabArray(resolver: FlagResolver): Int = R.array.material_tabs

    fun isEnabledByDefault(resolver: FlagResolver): Boolean = true

    fun isTabSwipeable(resolver: FlagResolver): Boolean = true

    fun getBackgroundColor(resolver: FlagResolver): Int = R.color.vm_clear_bg

    fun isHeaderHidden(resolver: FlagResolver): Boolean = false

    fun isFooterHidden(resolver: FlagResolver): Boolean = false

    /**
     * True below Android 9 (API 28).
     */
    fun needsLegacyStorage(resolver: FlagResolver): Boolean =
        android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.P

    fun isAnimated(resolver: FlagResolver): Boolean = true

    fun isWatermarked(resolver: FlagResolver): Boolean = false

    fun isMultiSelect(resolver: FlagResolver): Boolean = false

    fun showsBottomBar(resolver: FlagResolver): Boolean = true

    fun isExportSkipped(resolver: FlagResolver): Boolean = false

    fun showsFilterTab(resolver: FlagResolver): Boolean = true

    /**
     * Always this concrete class, even though VideoThemeConfig declares its forwarder's return
     * type as nullable.
     */
    fun getDraftActivity(resolver: FlagResolver): Class<*> = DraftAndWorkActivity::class.java

    fun shouldShowBanner(resolver: FlagResolver): Boolean = false

    /**
     * Formatting is delegated entirely to TimeFormatter, and the caller in VideoThemeConfig names
     * the argument durationMs.
     */
    fun formatDuration(resolver: FlagResolver, duration: Long): String = TimeFormatter.getMM_SS_sString(duration)

    /**
     * Opens the editor with the preview starting from the beginning.
     */
    fun openEditor(resolver: FlagResolver, activity: BaseActivity) {
        // The registry's handoff playback state is cleared before the editor starts, in step with
        // the extra below that asks for the preview to start from the beginning.
        com.example.libvideoglsdk.GlSessionRegistry.clearHandoffPlaybackState()
        val intent = Intent(activity, EditorActivity::class.java)
        // The extra is a Boolean under this literal key, and the receiving activity must look up
        // the same key for it to have any effect.
        intent.putExtra("start_preview_from_beginning", true)
        activity.startActivity(intent)
    }

    fun isShowTitle(resolver: FlagResolver): Boolean = true

    /**
     * Each call creates a new fragment instance, so callers must not expect to get back a fragment
     * they already attached.
     */
    fun createEditFragment(resolver: FlagResolver): BaseFragment = EditPhotoFragment()

    /**
     * The grid uses two columns.
     */
    fun getColumnCount(resolver: FlagResolver): Int = 2

    /**
     * Does nothing; callers can await it without any work being done.
     */
    suspend fun prepareAsync(resolver: FlagResolver) {}

    fun isCacheEnabled(resolver: FlagResolver): Boolean = false

    /**
     * Built-in music entries offered by default.
     */
    fun getDefaultMusicList(resolver: FlagResolver): MutableList<MusicEntity> {
        // Builds a new mutable list of five tracks on each call, so callers may change it freely.
        // Every entry has the type name "general", and durations are 160000, 32000 and then 25000
        // for the last three, in whatever unit MusicEntity expects.
        val list: MutableList<MusicEntity> = ArrayList()
        val defaultEntity = MusicEntity()
        defaultEntity.setTypeName("general")
        defaultEntity.setDuration(160000)
        // Only the default track uses the same value for localPath and path; the other tracks use
        // separate local and remote paths.
        val defaultMusic = StoragePaths.DEFAULT_MUSIC
        defaultEntity.setLocalPath(defaultMusic)
        defaultEntity.setPath(defaultMusic)
        defaultEntity.setName("Happy-19")
        defaultEntity.setSize(1287689L)
        defaultEntity.setCopyRight("copyright=\"http://www.etaaudio.com/\\n\"")
        list.add(defaultEntity)
        val sunnyAfternoon = MusicEntity()
        sunnyAfternoon.setTypeName("general")
        sunnyAfternoon.setDuration(32000)
        // The other local paths sit under RESOURCE_PATH without the ".mp3" extension, while path
        // keeps it. Each local path must match an entry in the first list of getMusicPaths, or no
        // asset is linked to it.
        val basePath = StoragePaths.RESOURCE_PATH
        sunnyAfternoon.setLocalPath("$basePath/music/happy/Sunny_Afternoon")
        sunnyAfternoon.setPath("/musicD/happy/Sunny_Afternoon.mp3")
        sunnyAfternoon.setName("Sunny Afternoon")
        sunnyAfternoon.setSize(512834L)
        sunnyAfternoon.setCopyRight("copyright=\"http://soundcloud.com/sample-artist/\n\nProvided by \uff1aSample Artist\"")
        list.add(sunnyAfternoon)
        val forAllYouKnow = MusicEntity()
        forAllYouKnow.setTypeName("general")
        forAllYouKnow.setDuration(25000)
        forAllYouKnow.setLocalPath("$basePath/music/general/ForAllYouKnow")
        forAllYouKnow.setPath("/musicD/general/ForAllYouKnow.mp3")
        forAllYouKnow.setName("For All You Know")
        forAllYouKnow.setSize(200873L)
        forAllYouKnow.setCopyRight("copyright=\"https://directory.audio/free-music/pop/4980-demo-composer-for-all-you-know\\n\\nProvided by \uff1aDemo Composer\"")
        list.add(forAllYouKnow)
        val oldTimeMemories = MusicEntity()
        oldTimeMemories.setTypeName("general")
        oldTimeMemories.setDuration(25000)
        oldTimeMemories.setLocalPath("$basePath/music/happy/Old Time Memories")
        oldTimeMemories.setPath("/musicD/happy/Old Time Memories.mp3")
        oldTimeMemories.setName("Old Time Memories")
        oldTimeMemories.setSize(201708L)
        oldTimeMemories.setCopyRight("copyright=\"https://www.youtube.com/watch?v=twpd5TrhewQ\\n\\nProvided by \uff1aIndependent Digital\"")
        list.add(oldTimeMemories)
        val acousticSummer = MusicEntity()
        acousticSummer.setTypeName("general")
        acousticSummer.setDuration(25000)
        acousticSummer.setLocalPath("$basePath/music/soft/Acoustic Summer")
        acousticSummer.setPath("/musicD/soft/Acoustic Summer.mp3")
        acousticSummer.setName("Acoustic Summer")
        acousticSummer.setSize(202335L)
        acousticSummer.setCopyRight("copyright=\"https://www.youtube.com/watch?v=uXqNrd_gTvE\\n\\nProvided by \uff1aAudioJungle\"")
        list.add(acousticSummer)
        return list
    }

    /**
     * Local target paths of the bundled music, paired with their asset paths.
     */
    fun getMusicPaths(resolver: FlagResolver): Pair<MutableList<String>, MutableList<String>> =
        Pair(
            mutableListOf(
                StoragePaths.RESOURCE_PATH + "/music/happy/Sunny_Afternoon",
                StoragePaths.RESOURCE_PATH + "/music/happy/Old Time Memories",
                StoragePaths.RESOURCE_PATH + "/music/general/ForAllYouKnow",
                StoragePaths.RESOURCE_PATH + "/music/soft/Acoustic Summer",
                StoragePaths.DEFAULT_MUSIC,
            ),
            mutableListOf(
                "music/Sunny_Afternoon.mp3",
                "music/Old Time Memories.mp3",
                "music/ForAllYouKnow.mp3",
                "music/Acoustic Summer.mp3",
                "music/Happy-19.mp3",
            ),
        )

    /**
     * Delegates to StoragePaths and returns its array unchanged.
     */
    fun getSplitPaths(resolver: FlagResolver): Array<String> = StoragePaths.getPlitPaths()

    /**
     * The order gives index 0 the all tab, 1 photo and 2 video.
     */
    fun getTabTitles(resolver: FlagResolver): Array<Int> = arrayOf(R.string.all, R.string.photo, R.string.video)

    /**
     * The layout resource used for items in the staggered theme grid, in the delete variant.
     */
    fun getItemLayout(resolver: FlagResolver): Int = R.layout.item_all_theme_staggered_delete

    /**
     * The binding is inflated without a parent, and it is returned as a plain ViewBinding, so
     * callers must cast it to reach its views.
     */
    fun inflateBinding(resolver: FlagResolver, inflater: LayoutInflater): ViewBinding =
        ActivityExportSuccessBinding.inflate(inflater)

    /**
     * Both callbacks are nullable and are passed to ExportPop as they are.
     */
    fun createExportPop(
        resolver: FlagResolver,
        mActivity: AppCompatActivity,
        runnable: Runnable?,
        listener: View.OnClickListener?,
    ): BaseExportPop = ExportPop(mActivity, runnable, listener)

    /**
     * The draft entry is hidden by default.
     */
    fun showsDraftEntry(resolver: FlagResolver): Boolean = false
}
