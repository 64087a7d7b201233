/*
 * Suspending block that asks SharedPreferencesUtil whether the key's flag is set, treating any
 * result other than true as false.
 */
package com.prisario.videoeditor.utils

import kotlinx.coroutines.CoroutineScope

private class StringGetLambda(private val key: String) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(coroutineScope: CoroutineScope): Boolean {
        return SharedPreferencesUtil.isRandomMusicEnabledSuspend(key) == true
    }
}
