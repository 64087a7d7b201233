package app.config

import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.prisario.videoeditor.theme.manager.PagDataInfo
import com.prisario.videoeditor.utils.JsonAdapters
import download.DownloadManager
import remote.ServerConfig
import u4.ConfigRequest

/** Parses the "pagsticker" catalogue: {"data": [sticker group, ...]}; each group's url is made absolute and its localPath set. */
object StickerDataConfig : ConfigRequest.DataConfig<List<PagDataInfo>?> {
    private val listType = TypeToken.getParameterized(List::class.java, PagDataInfo::class.java).type!!

    override fun parse(json: String): List<PagDataInfo>? {
        val root = JsonParser.parseString(json)
        val array = if (root.isJsonArray) root else root.asJsonObject.get("data") ?: return null
        val groups = JsonAdapters.gson.fromJson<List<PagDataInfo>>(array, listType)
        // The catalogue names a group's archive under the base address; it unpacks into {download}/gif/{group}.
        groups?.forEach {
            if (it.url != null && !it.url.startsWith("http")) it.url = ServerConfig.baseUrl + it.url
            if (it.localPath == null) it.localPath = DownloadManager.rootDir + "/gif/" + it.group_name
        }
        return groups
    }
}
