package app.config

import com.prisario.videoeditor.entity.ParticleDataInfo
import com.prisario.videoeditor.utils.JsonAdapters
import u4.ConfigRequest

/** Parses the "particle_data" catalogue with the app's Gson (its registered adapters included). */
object ParticleDataConfig : ConfigRequest.DataConfig<ParticleDataInfo?> {
    override fun parse(json: String): ParticleDataInfo? = JsonAdapters.gson.fromJson(json, ParticleDataInfo::class.java)
}
