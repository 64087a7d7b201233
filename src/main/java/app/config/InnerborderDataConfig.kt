package app.config

import com.prisario.videoeditor.entity.InnerborderDataInfo
import com.prisario.videoeditor.utils.JsonAdapters
import u4.ConfigRequest

/** Parses the "innerborder_data" catalogue with the app's Gson (its registered adapters included). */
object InnerborderDataConfig : ConfigRequest.DataConfig<InnerborderDataInfo?> {
    override fun parse(json: String): InnerborderDataInfo? = JsonAdapters.gson.fromJson(json, InnerborderDataInfo::class.java)
}
