package app.config

import com.prisario.videoeditor.entity.MusicDataInfo
import com.prisario.videoeditor.utils.JsonAdapters
import u4.ConfigRequest

/** Parses the "music" catalogue with the app's Gson (its registered adapters included). */
object MusicDataConfig : ConfigRequest.DataConfig<MusicDataInfo> {
    override fun parse(json: String): MusicDataInfo = JsonAdapters.gson.fromJson(json, MusicDataInfo::class.java)
}
