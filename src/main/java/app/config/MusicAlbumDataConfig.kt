/*
 * Maps the album catalogue JSON straight onto MusicAlbumDataInfo with a plain Gson of its own, not
 * the app's JsonAdapters instance.
 */
package app.config

import com.google.gson.Gson
import com.prisario.videoeditor.entity.MusicAlbumDataInfo
import u4.ConfigRequest

/** Parses the "music_album" catalogue: {"data": [album, ...]}. */
object MusicAlbumDataConfig : ConfigRequest.DataConfig<MusicAlbumDataInfo?> {
    private val gson = Gson()

    override fun parse(json: String): MusicAlbumDataInfo? = gson.fromJson(json, MusicAlbumDataInfo::class.java)
}
