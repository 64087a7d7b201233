package app.config

import com.prisario.videoeditor.entity.MusicAlbumDataInfo
import com.prisario.videoeditor.utils.JsonAdapters
import u4.ConfigRequest

/** Parses the "music_album" catalogue with the app's Gson (its registered adapters included). */
object MusicAlbumDataConfig : ConfigRequest.DataConfig<MusicAlbumDataInfo?> {
    override fun parse(json: String): MusicAlbumDataInfo? = JsonAdapters.gson.fromJson(json, MusicAlbumDataInfo::class.java)
}
