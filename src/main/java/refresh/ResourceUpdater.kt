package refresh

import app.config.StickerDataConfig
import app.config.StickerVersionConfig
import app.dimen.StickerRepository
import com.prisario.videoeditor.theme.manager.ThemeDownloadManager
import u4.ConfigCenter
import u4.ConfigRequest
import v4.CacheStrategy

/** Pull-to-refresh of the sticker shop: reloads the sticker catalogue from the server. */
object ResourceUpdater {

    /** Loads the "pagsticker" catalogue on the calling thread and hands it to StickerRepository. */
    @JvmStatic
    fun update() {
        val result = ConfigCenter.getInstance().loadNow(
            ConfigRequest.Builder()
                .key("pagsticker")
                .dataConfig(StickerDataConfig)
                .versionConfig(StickerVersionConfig)
                .cacheStrategy(CacheStrategy(392))
                .cacheable(false)
                .build()
        )
        result.getData()?.let {
            StickerRepository.loadStickers(it)
            ThemeDownloadManager.pagstickerFlow.tryEmit(it.hashCode())
        }
    }
}
