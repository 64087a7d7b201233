/*
 * Suspends the caller until the object returned by DataStoreUtil.getFavoriteScope() is joined.
 */
package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.utils.DataStoreUtil

class FirstStoreLoader {

    suspend fun load() {
        getFirstStoreManager().join()
    }

    private fun getFirstStoreManager() = DataStoreUtil.getFavoriteScope()
}
