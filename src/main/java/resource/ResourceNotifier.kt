package resource

import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.ResourceUpdateEvent
import com.prisario.videoeditor.Event.ThemeDataRefreshEvent
import com.prisario.videoeditor.theme.manager.ThemeDownloadManager
import kotlinx.coroutines.flow.first

/**
 * Tells screens that catalogue data they wait for is there. [postUpdate] takes ThemeDataRefreshEvent
 * flags (8 = particles, 16 = transitions, 32 = inner borders, 64 = stickers ...), waits until each
 * flagged catalogue has been applied once, then posts a ResourceUpdateEvent with those flags.
 */
object ResourceNotifier {

    @JvmStatic
    suspend fun postUpdate(flags: Int) {
        if (flags and ThemeDataRefreshEvent.THEME_TYPE != 0) ThemeDownloadManager.getCombinedFlow().first()
        if (flags and ThemeDataRefreshEvent.MUSIC_TYPE != 0) ThemeDownloadManager.musicFlow.first()
        if (flags and ThemeDataRefreshEvent.MUSIC_ALBUM_TYPE != 0) ThemeDownloadManager.musicAlbumFlow.first()
        if (flags and ThemeDataRefreshEvent.PARTICLE_TYPE != 0) ThemeDownloadManager.particleFlow.first()
        if (flags and ThemeDataRefreshEvent.TRANSITION_TYPE != 0) ThemeDownloadManager.transitionFlow.first()
        if (flags and ThemeDataRefreshEvent.INNERBORDER_TYPE != 0) ThemeDownloadManager.innerborderFlow.first()
        if (flags and ThemeDataRefreshEvent.PAGSTICKER_TYPE != 0) ThemeDownloadManager.pagstickerFlow.first()
        AppBus.getInstance().post(ResourceUpdateEvent(flags))
    }
}
