package fontstore

import app.config.FontDataConfig
import app.config.FontVersionConfig
import com.prisario.photoeditor.entity.FontEntity
import u4.ConfigCenter
import u4.ConfigRequest
import v4.CacheStrategy

/**
 * The fonts the text tools offer: the system "NORMAL" font first, then the bundled fonts
 * font/local_1 .. font/local_27 (assets), in the order the text panel lists them; and the fonts of the
 * font shop, from the content server's catalogue.
 */
class FontRepository private constructor() {

    fun queryLocalFont(): List<FontEntity> {
        val list = ArrayList<FontEntity>()
        list.add(entity("NORMAL", "NORMAL", 0))
        LOCAL_IDS.forEachIndexed { i, id -> list.add(entity("local_$id", "font/local_$id", i + 1)) }
        return list
    }

    /** The fonts of the content server's "font" catalogue (loaded on the calling thread); none when it can't be had. */
    fun queryOnlineFont(): List<FontEntity> {
        val result = ConfigCenter.getInstance().loadNow(
            ConfigRequest.Builder().key("font").dataConfig(FontDataConfig)
                .versionConfig(FontVersionConfig).cacheStrategy(CacheStrategy(392)).cacheable(false).build()
        )
        return result.getData() ?: emptyList()
    }

    private fun entity(name: String, path: String, sort: Int) = FontEntity().apply {
        fontName = name
        fontPath = path
        language = "Local"
        this.sort = sort
    }

    companion object {
        private val LOCAL_IDS = intArrayOf(1, 2, 3, 6, 8, 9, 10, 11, 12, 13, 16, 17, 18, 19, 20, 25, 26, 27)
        private val instance = FontRepository()

        @JvmStatic
        fun getInstance(): FontRepository = instance
    }
}
