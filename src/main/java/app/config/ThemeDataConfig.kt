package app.config

import com.prisario.videoeditor.entity.ThemeDataInfo
import com.prisario.videoeditor.utils.JsonAdapters
import u4.ConfigRequest

/** Parses the "theme" catalogue with the app's Gson (its registered adapters included). */
object ThemeDataConfig : ConfigRequest.DataConfig<ThemeDataInfo?> {
    override fun parse(json: String): ThemeDataInfo? = JsonAdapters.gson.fromJson(json, ThemeDataInfo::class.java)
}
