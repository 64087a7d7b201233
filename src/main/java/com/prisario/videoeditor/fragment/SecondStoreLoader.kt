/*
 * Suspends the caller until the object returned by DataStoreUtil.getRecentScope() is joined.
 */
package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.utils.DataStoreUtil

class SecondStoreLoader {

    suspend fun load() {
        getSecondStoreManager().join()
    }

    private fun getSecondStoreManager() = DataStoreUtil.getRecentScope()
}
