/*
 * Requests are built in two steps. Builder takes the key, then dataConfig fixes the data type T
 * and returns a TypedBuilder. TypedBuilder holds the remaining options with defaults: versions
 * parsed by DefaultConfigVersion.parse, CacheStrategy(0), cacheable true and no callback. The
 * constructor is private, so build is the only way to make a request.
 */
package u4

import v4.CacheStrategy
import v4.DefaultConfigVersion

/**
 * One catalogue to load: its key on the server, how to parse its data and its version, where to
 * cache it and whom to tell.
 */
class ConfigRequest<T> private constructor(
    val key: String,
    val dataConfig: DataConfig<T>,
    val versionConfig: VersionConfig,
    val cacheStrategy: CacheStrategy,
    val cacheable: Boolean,
    val onLoaded: ((DraftEditorState<T>) -> Unit)?,
) {
    /** Parses a catalogue document into its data. */
    interface DataConfig<T> {
        fun parse(json: String): T
    }

    /** Parses a catalogue's version document. */
    interface VersionConfig {
        fun parse(json: String): DefaultConfigVersion
    }

    class Builder {
        /**
         * Defaults to an empty key; call key before dataConfig, because the TypedBuilder copies
         * the key at that moment and later changes don't reach it.
         */
        private var key: String = ""

        fun key(key: String): Builder {
            this.key = key
            return this
        }

        /**
         * Each call returns a new TypedBuilder with fresh defaults.
         */
        fun <T> dataConfig(dataConfig: DataConfig<T>): TypedBuilder<T> = TypedBuilder(key, dataConfig)
    }

    class TypedBuilder<T> internal constructor(private val key: String, private val dataConfig: DataConfig<T>) {
        private var versionConfig: VersionConfig = DefaultVersionConfig
        private var cacheStrategy = CacheStrategy(0)
        private var cacheable = true
        /**
         * Left null, ConfigCenter.load still performs the load but nobody receives the result.
         */
        private var onLoaded: ((DraftEditorState<T>) -> Unit)? = null

        fun versionConfig(versionConfig: VersionConfig): TypedBuilder<T> {
            this.versionConfig = versionConfig
            return this
        }

        fun cacheStrategy(cacheStrategy: CacheStrategy): TypedBuilder<T> {
            this.cacheStrategy = cacheStrategy
            return this
        }

        /**
         * With false, loadOnline neither reads nor writes the cache, and loadNow skips loadCached.
         */
        fun cacheable(cacheable: Boolean): TypedBuilder<T> {
            this.cacheable = cacheable
            return this
        }

        fun onLoaded(onLoaded: (DraftEditorState<T>) -> Unit): TypedBuilder<T> {
            this.onLoaded = onLoaded
            return this
        }

        fun build(): ConfigRequest<T> =
            ConfigRequest(key, dataConfig, versionConfig, cacheStrategy, cacheable, onLoaded)
    }

    private object DefaultVersionConfig : VersionConfig {
        override fun parse(json: String): DefaultConfigVersion = DefaultConfigVersion.parse(json)
    }
}
