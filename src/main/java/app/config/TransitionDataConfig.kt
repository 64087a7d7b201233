package app.config

import com.prisario.videoeditor.entity.TransitionDataInfo
import com.prisario.videoeditor.utils.JsonAdapters
import u4.ConfigRequest

/** Parses the "transition_data" catalogue with the app's Gson (its registered adapters included). */
object TransitionDataConfig : ConfigRequest.DataConfig<TransitionDataInfo?> {
    override fun parse(json: String): TransitionDataInfo? = JsonAdapters.gson.fromJson(json, TransitionDataInfo::class.java)
}
