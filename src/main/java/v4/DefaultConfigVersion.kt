package v4

import com.google.gson.JsonParser

/**
 * Version of one catalogue as the server states it (e.g. {"version":"3f2a..."}); a changed version
 * means the catalogue changed.
 */
open class DefaultConfigVersion(val version: String) {

    override fun equals(other: Any?): Boolean = other is DefaultConfigVersion && other.version == version

    override fun hashCode(): Int = version.hashCode()

    override fun toString(): String = "DefaultConfigVersion{version='$version'}"

    companion object {
        /** Reads {"version": "..."}; a missing field gives an empty version. */
        @JvmStatic
        fun parse(json: String): DefaultConfigVersion {
            val root = JsonParser.parseString(json).asJsonObject
            val version = root.get("version")?.takeIf { !it.isJsonNull }?.asString ?: ""
            return DefaultConfigVersion(version)
        }
    }
}
