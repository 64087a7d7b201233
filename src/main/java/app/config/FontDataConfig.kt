/*
 * Reads the font catalogue into FontEntity objects with the app's Gson, then prefixes relative
 * download paths with the server base address.
 */
package app.config

import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.prisario.photoeditor.entity.FontEntity
import com.prisario.videoeditor.utils.JsonAdapters
import remote.ServerConfig
import u4.ConfigRequest

/** Parses the "font" catalogue: {"data": [font, ...]}; each font's download address is made absolute. */
object FontDataConfig : ConfigRequest.DataConfig<List<FontEntity>?> {
    private val listType = TypeToken.getParameterized(List::class.java, FontEntity::class.java).type!!

    override fun parse(json: String): List<FontEntity>? {
        // A document with no "data" member gives null, not an empty list.
        val array = JsonParser.parseString(json).asJsonObject.get("data") ?: return null
        val fonts = JsonAdapters.gson.fromJson<List<FontEntity>>(array, listType)
        fonts?.forEach {
            val path = it.downloadPath
            // Paths that already start with http are kept as they are, and a null path stays null.
            if (path != null && !path.startsWith("http")) it.downloadPath = ServerConfig.baseUrl + path
        }
        return fonts
    }
}
