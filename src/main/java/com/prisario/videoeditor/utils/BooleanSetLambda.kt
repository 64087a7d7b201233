/*
 * Suspending block that passes the captured key and boolean to
 * SharedPreferencesUtil.putRandomMusicEnabledSuspend when invoked.
 */
package com.prisario.videoeditor.utils

import kotlinx.coroutines.CoroutineScope

private class BooleanSetLambda(private val key: String, private val value: Boolean) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        SharedPreferencesUtil.putRandomMusicEnabledSuspend(key, value)
    }
}
