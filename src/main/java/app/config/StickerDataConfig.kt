package app.config

import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.prisario.videoeditor.theme.manager.PagDataInfo
import com.prisario.videoeditor.utils.JsonAdapters
import u4.ConfigRequest

/** Parses the "pagsticker" catalogue: {"data": [sticker group, ...]}. */
object StickerDataConfig : ConfigRequest.DataConfig<List<PagDataInfo>?> {
    private val listType = TypeToken.getParameterized(List::class.java, PagDataInfo::class.java).type!!

    override fun parse(json: String): List<PagDataInfo>? {
        val root = JsonParser.parseString(json)
        val array = if (root.isJsonArray) root else root.asJsonObject.get("data") ?: return null
        return JsonAdapters.gson.fromJson<List<PagDataInfo>>(array, listType)
    }
}
