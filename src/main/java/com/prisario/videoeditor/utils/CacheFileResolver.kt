package com.prisario.videoeditor.utils

/**
 * Maps a source file and a target suffix to the path of its cache file (no conversion is done here).
 */
interface CacheFileResolver {
    suspend fun resolveCacheFile(sourcePath: String, suffix: String): String
}
