/*
 * Holds the theme list for a preview screen and republishes it through liveThemes each time
 * loadThemes runs. Callers set category, and themes for the input case, before calling loadThemes,
 * which picks favorites, downloaded themes, an explicit key list or a repository category. Results
 * are posted from coroutines, so observers receive them asynchronously.
 */
package com.prisario.videoeditor.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.prisario.videoeditor.base.MyApplication
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.theme.manager.SlideshowEntityFactory
import com.prisario.videoeditor.theme.manager.ThemeDownloadManager
import com.prisario.videoeditor.theme.manager.ThemeRepository2
import com.prisario.videoeditor.utils.FavoritePreference

import app.util2.FileUtils

import download.DownloadManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first

class ThemePreviewViewModel : ViewModel() {

    var position: Int = 0
    var category: String = "hot"
    /**
     * Only read when category equals the input tag; keys with no entry in themeMap are dropped.
     */
    var themes: List<String> = emptyList()

    val liveThemes = MutableLiveData<List<SlideshowEntity>>(emptyList())

    fun loadThemes() {
        viewModelScope.launch {
            // Any value other than the three tags is treated as a category name, so the default
            // "hot" goes through getCategoryId("hot").
            when (category) {
                FAVORITE_TAG -> loadFavoriteThemes()
                HAD_DOWNLOAD_TAG -> loadDownloadedThemes()
                INPUT_TAG -> {
                    withContext(Dispatchers.IO) {
                        liveThemes.postValue(themes.mapNotNull { ThemeRepository2.themeState.themeMap[it] })
                    }
                }
                else -> {
                    ThemeDownloadManager.loadFlows(1)
                    liveThemes.postValue(
                        SlideshowEntityFactory.instance.getEntitiesByType(ThemeRepository2.getCategoryId(category))
                    )
                }
            }
        }
    }

    suspend fun loadDownloadedThemes() {
        withContext(Dispatchers.Default) {
            val data = SlideshowEntityFactory.instance.defaultEntities
                .filter {
                    // A theme counts as downloaded only if both its music file and its downloaded
                    // zip path are non-empty.
                    FileUtils.isNotEmpty(it.musicLocalPath) && FileUtils.isNotEmpty(DownloadManager.getDownloadPath(it.zipPath))
                }
            liveThemes.postValue(data)
        }
    }

    suspend fun loadFavoriteThemes() {
        val favoritePreference = FavoritePreference(MyApplication.getInstance())
        withContext(Dispatchers.IO) {
            ThemeDownloadManager.getCombinedFlow() // 等待首次数据
                .first()

            val favoriteKeys = favoritePreference.getFavoriteKeys()
            liveThemes.postValue(
                favoriteKeys.reversed().mapNotNull { key ->
                    ThemeRepository2.themeState.themeMap[key]
                }
            )
        }
    }


    companion object {
        /**
         * These expose the private tags so callers can assign category without knowing the
         * strings.
         */
        fun inputKey() = INPUT_TAG

        fun downloadedKey() = HAD_DOWNLOAD_TAG

        fun favoriteKey() = FAVORITE_TAG

        private const val FAVORITE_TAG = "favorite"
        private const val HAD_DOWNLOAD_TAG = "had_download"
        private const val INPUT_TAG = "input"
    }

}
