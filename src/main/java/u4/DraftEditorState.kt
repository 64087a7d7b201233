package u4

import v4.DefaultConfigVersion

/**
 * Result of one catalogue load: the parsed data (null when nothing could be loaded), its version,
 * where it came from (FROM_ASSETS, FROM_SDCARD, FROM_ONLINE), the result code and the failure.
 */
class DraftEditorState<out T>(
    private val data: T?,
    private val version: DefaultConfigVersion?,
    private val from: Int,
    private val result: Int,
    private val configException: Throwable?,
) {
    fun getData(): T? = data

    fun getVersion(): DefaultConfigVersion? = version

    fun getFrom(): Int = from

    fun getResult(): Int = result

    fun getConfigException(): Throwable? = configException

    override fun toString(): String =
        "DraftEditorState{from=$from, result=$result, version=$version, data=$data, exception=$configException}"

    companion object {
        const val FROM_ASSETS = 0
        const val FROM_SDCARD = 1
        const val FROM_ONLINE = 2
        const val FROM_NONE = -1

        const val RESULT_SUCCESS = 0
        const val RESULT_FAILED = 1
    }
}
