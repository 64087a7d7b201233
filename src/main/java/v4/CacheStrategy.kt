package v4

import java.io.File

/**
 * Where a catalogue is kept on the device between runs. The data version code (the highest record
 * version this app reads, e.g. 392) is part of the file name, so an app with another code never
 * reads a cache written for a different one.
 */
class CacheStrategy(val dataVersion: Int) {

    fun dataFile(dir: File, key: String): File = File(dir, "${key}_$dataVersion.json")

    fun versionFile(dir: File, key: String): File = File(dir, "${key}_$dataVersion.version.json")
}
