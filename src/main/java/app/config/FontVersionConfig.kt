package app.config

import u4.ConfigRequest
import v4.DefaultConfigVersion

/** Version document of the "font" catalogue. */
object FontVersionConfig : ConfigRequest.VersionConfig {
    override fun parse(json: String): DefaultConfigVersion = DefaultConfigVersion.parse(json)
}
