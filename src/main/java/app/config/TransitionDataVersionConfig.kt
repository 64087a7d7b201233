package app.config

import u4.ConfigRequest
import v4.DefaultConfigVersion

/** Version document of the "transition_data" catalogue. */
object TransitionDataVersionConfig : ConfigRequest.VersionConfig {
    override fun parse(json: String): DefaultConfigVersion = DefaultConfigVersion.parse(json)
}
