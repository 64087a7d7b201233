/*
 * Maps a source file path and a suffix to a fixed path in a cache directory, without creating or
 * converting any file. The file name is a SHA-256 hash of the resolved source path and the suffix.
 * Each resolve writes a timestamp and the suffix to a DataStore under keys built from that hash.
 * When the object is first used, a background coroutine creates the directory and then cleans up.
 * The cleanup drops records and files at least fourteen days old, hash-named files that have no
 * timestamp record, and all .tmp files. Cleanup and resolveCacheFile share one mutex, so a
 * timestamp write never interleaves with a cleanup pass.
 */
package com.prisario.videoeditor.utils

import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.edit
import core.AppEnvironment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.File
import java.io.IOException
import java.security.MessageDigest

/**
 * 通用文件路径缓存：给定原文件路径和后缀名，返回缓存目录下的目标文件路径（不做格式转换）。
 * 格式：hash.suffix，如 b7fa....wav。
 * 内部维护缓存时间戳，超过 14 天的缓存文件会被自动清理。
 * 协程安全。
 */
object WavSourceCache : CacheFileResolver {

    // 14 天
    private const val CACHE_EXPIRE_MS = 1209600000L

    /**
     * All cleanup helpers assume the caller already holds this lock.
     */
    private val mutex = Mutex()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val cacheDir = File(StoragePaths.CACHE_ROOT + "music_wav_source_file_cache")

    /**
     * Looked up again on every access rather than kept in a field.
     */
    private val dataStore: DataStore<Preferences>
        get() = WavSourceFileCache.getSourceFileCacheDataStore2(AppEnvironment.getInstance().getApplication())

    init {
        // 异步初始化清理任务
        scope.launch {
            try {
                createCacheDir()
                  // Runs only after the directory exists, and inside the lock, so the orphan pass
                  // cannot delete a file whose timestamp a concurrent resolve is writing.
                  mutex.withLock { cleanupExpired() }
            } catch (e: Exception) {
                Log.w(logTag, "初始化清理缓存失败", e)
            }
        }
    }

    private fun createCacheDir() {
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
    }

    /**
     * The NUL separator keeps the two parts apart, so ("a","bc") and ("ab","c") hash differently.
     */
    private fun hashKey(path: String, suffix: String): String =
        sha256Hex("$path\u0000$suffix")

    private fun extensionKey(hash: String) = "fc_${hash}_ext"
    private fun timestampKey(hash: String) = "fc_${hash}_ts"

    private fun normalizeSuffix(suffix: String): String {
        val trimmed = suffix.trim()
        if (trimmed.isEmpty()) throw IllegalArgumentException("cacheSuffix 不能为空")
        // For example, " .WAV " becomes "wav"; a blank suffix throws before any lock is taken.
        return trimmed.removePrefix(".").lowercase()
    }

    /** 从 {hash}.{suffix} 格式的文件名中解析出 hash，非本类缓存文件返回 null */
    private fun parseHashName(file: File): String? {
        if (!file.isFile) return null
        val name = file.name
        // Uses the first dot, so a name with several dots keeps only the part before the first one
        // as the hash.
        val dot = name.indexOf('.')
        if (dot <= 0) return null
        val hash = name.substring(0, dot)
        // Accepts only 64 lowercase hex characters, which is the form sha256Hex produces;
        // uppercase hex is rejected.
        if (hash.length != 64) return null
        for (c in hash) {
            if (!c.isDigit() && c !in 'a'..'f') return null
        }
        return hash
    }

    private fun resolvePath(file: File): String {
        return try {
            // The canonical path is used only for existing files, so one file reached by different
            // paths maps to one key; on an IOException the absolute path is used instead.
            if (file.exists()) file.canonicalPath else file.absolutePath
        } catch (_: IOException) {
            file.absolutePath
        }
    }

    private fun sha256Hex(input: String): String {
        val digest = MessageDigest.getInstance("SHA-256")
        val bytes = digest.digest(input.toByteArray(Charsets.UTF_8))
        // 32 digest bytes become 64 hex characters.
        return bytes.joinToString("") { "%02x".format(it) }
    }

    // ===== 缓存清理（仅在 mutex 锁内调用）=====

    private fun deleteTmpFiles() {
        cacheDir.listFiles()?.forEach { file ->
            if (file.isFile && file.name.endsWith(".tmp", ignoreCase = true)) {
                file.delete()
            }
        }
    }

    private suspend fun cleanupExpired() {
        val now = System.currentTimeMillis()
        val prefs = dataStore.data.first()
        val expired = mutableListOf<Pair<String, String>>()

        for ((key, value) in prefs.asMap()) {
            val keyName = key.name
            if (!keyName.startsWith("fc_") || !keyName.endsWith("_ts")) continue
            val hash = keyName.removePrefix("fc_").removeSuffix("_ts")
            // An entry counts as expired once its age reaches the limit; one exactly 1209600000 ms
            // old is already expired.
            if (value is Long && (now - value) >= CACHE_EXPIRE_MS) {
                // If the extension record is missing, "bin" is used to build the file name.
                val ext = prefs[stringPreferencesKey(extensionKey(hash))].takeIf { it is String } ?: "bin"
                expired.add(hash to ext)
            }
        }

        if (expired.isNotEmpty()) {
            dataStore.edit { p ->
                for ((hash, _) in expired) {
                    p.remove(longPreferencesKey(timestampKey(hash)))
                    p.remove(stringPreferencesKey(extensionKey(hash)))
                }
            }
            for ((hash, ext) in expired) {
                val file = File(cacheDir, "$hash.$ext")
                if (file.exists()) file.delete()
            }
        }

        // 孤立文件清理：磁盘上有但 DataStore 中无记录
        val updatedPrefs = dataStore.data.first()
        cacheDir.listFiles()?.forEach { file ->
            val hash = parseHashName(file) ?: return@forEach
            if (updatedPrefs[longPreferencesKey(timestampKey(hash))] == null) {
                file.delete()
            }
        }

        // These are removed whatever their age.
        deleteTmpFiles()
    }

    // ===== 核心操作 =====

    private suspend fun saveTimestamp(hash: String, suffix: String) {
        dataStore.edit { p ->
            p[longPreferencesKey(timestampKey(hash))] = System.currentTimeMillis()
            p[stringPreferencesKey(extensionKey(hash))] = suffix.trim()
        }
    }

    private suspend fun getCachePath(path: String, suffix: String): String {
        val originalFile = File(path)
        val canonicalOriginal = resolvePath(originalFile)
        val hash = hashKey(canonicalOriginal, suffix)
        val cacheFile = File(cacheDir, "$hash.$suffix")
        // Runs on every resolve, so expiry counts from the last resolve, not from when the file
        // was written.
        saveTimestamp(hash, suffix)
        return cacheFile.absolutePath
    }

      override suspend fun resolveCacheFile(sourcePath: String, suffix: String): String {
         // A blank path throws IllegalArgumentException before the suffix is checked or the lock
         // is taken.
         require(sourcePath.isNotBlank()) { "sourcePath 不能为空" }
         val normalizedSuffix = normalizeSuffix(suffix)

         return mutex.withLock {
            getCachePath(sourcePath, normalizedSuffix)
         }
     }
}
