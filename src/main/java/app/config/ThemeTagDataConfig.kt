package app.config

import com.prisario.videoeditor.entity.ThemeTagInfo
import com.prisario.videoeditor.utils.JsonAdapters
import u4.ConfigRequest

/** Parses the "theme_tag" catalogue (tags of each theme, recommended tags and themes, banners). */
object ThemeTagDataConfig : ConfigRequest.DataConfig<ThemeTagInfo?> {
    override fun parse(json: String): ThemeTagInfo? = JsonAdapters.gson.fromJson(json, ThemeTagInfo::class.java)
}
