/*
 * Turns the sticker repository into picker data as shared flows, rebuilt on each emission of
 * ThemeDownloadManager.pagstickerFlow. The top-level flow pairs a list of tab icons with an
 * IntArray of type codes. The list starts with a history icon and a gallery icon, so sticker group
 * i sits at position i + 2. getStickerDataFlow subtracts that offset to expand one group into its
 * contents. Both flows start eagerly in viewModelScope and replay their latest value, so a new
 * collector gets the current data at once.
 */
package com.prisario.videoeditor.viewmodel

import android.app.Application
import android.content.Context
import android.content.res.Resources
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.prisario.photoeditor.entity.ResourceBean
import com.prisario.videoeditor.entity.StickerGifEntity
import com.prisario.videoeditor.entity.localRepository.StickerGalleryData
import com.prisario.videoeditor.theme.manager.ThemeDownloadManager
import java.io.File
import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.SharingStarted
import photo.music.video.maker.slideshow.R
import app.dimen.StickerRepository
import kotlinx.coroutines.Dispatchers
import sm.DownloadManager
import sm.ResourcePaths
import vj.Config

class StickerViewModel(application: Application) : AndroidViewModel(application){
    private val stickers = ArrayList<Any>()
    private val stickerLiveData = MutableLiveData<Any>()
    private val resourcesLazy = lazy { getApplication<Application>().resources }
    private val specialStickerFlow: SharedFlow<Pair<List<Any>, IntArray>> = ThemeDownloadManager.pagstickerFlow
        .map {
            val stickerList = ArrayList<Any>()
            val stickers = StickerRepository.getStickers()
            // Sized for the two fixed entries plus one code per group; each code is written at
            // stickerList.size before the add, so it always matches its list position (the first
            // group lands at index 2).
            val types = IntArray(stickers.size + 2)

            // 1. 添加历史记录图标
            stickerList.add(R.drawable.icon_sticker_history)
            types[0] = 0

            // 2. 添加图库图标
            stickerList.add(R.drawable.vector_sticker_gallery)
            types[1] = 1

            // 3. 处理贴纸列表
            stickers.forEach { sticker ->
                if (sticker.path != null) {
                    // A non-null path takes priority over isLocal; the item is a file path string
                    // ending in the group name plus "_icon".
                    types[stickerList.size] = 2 // pag
                    stickerList.add("${ResourcePaths.basePath}/pag_sticker/${sticker.group_name}_icon")
                } else if (sticker.isLocal()) {
                    // The item is a mipmap id looked up by group name, which is 0 when no such
                    // resource exists.
                    types[stickerList.size] = 3 // 本地
                    stickerList.add(
                        getStickerResources().getIdentifier(
                            sticker.group_name,
                            "mipmap",
                            getApplication<Application>().packageName
                        )
                    )
                } else {
                    types[stickerList.size] = 4 // 线上
                    // The item is either a cached local path or the remote URL, depending on
                    // whether the file is already cached.
                    stickerList.add(cacheGroupBackground(sticker))
                }
            }
            Pair(stickerList, types)
        }
        .flowOn(Dispatchers.IO)
        .shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    // 贴纸数据缓存
    private val stickerFlowCache = HashMap<Int, Flow<Any>>()

    override fun onCleared() {
        super.onCleared()
    }

    /**
     * 构建本地资源贴纸列表
     * @param context 上下文
     * @param resourceNames 资源名称数组（对应 R.array 中的资源名）
     * @param resourceType 资源类型（如 "raw" 或 "drawable"）
     * @return 本地贴纸数据列表
     */
    private fun buildLocalStickerList(
        context: Context,
        resourceNames: Array<String>,
        resourceType: String
    ): List<StickerGalleryData> {
        val stickers = ArrayList<StickerGalleryData>()
        // Only "raw" marks items as local resources; any other type passes false.
        val isLocalResource = "raw" == resourceType

        for (resourceName in resourceNames) {
            // Names that don't resolve give id 0 and are still added.
            val resourceId = context.getResources().getIdentifier(
                resourceName,
                resourceType,
                context.getPackageName()
            )
            stickers.add(
                StickerGalleryData(
                    "",
                    isLocalResource,
                    resourceId,
                    false,
                    Date()
                )
            )
        }

        return stickers
    }

    /**
     * 本地已缓存时返回本地路径，否则开始下载并返回网络地址
     */
    private fun cacheGroupBackground(entity: StickerGifEntity): String {
        // The cache file name comes from the URL's hashCode, so the same preview URL always maps
        // to the same file.
        val localPath = Config.TEMP_CACHE_PATH + entity.preview_bg_url.hashCode()
        val url = Config.STICKER_BASE_URL + entity.preview_bg_url
        val localFile = File(localPath)
        // 检查本地文件是否存在
        if (localFile.exists()) {
            return localPath
        }
        // Returns without waiting for the download; a later rebuild of the top-level list returns
        // the local path once the file exists.
        DownloadManager.download(url, localPath,true, null)
        return url
    }

    /**
     * 获取特殊贴纸Flow
     */
    fun getSpecialStickerFlow(): SharedFlow<Pair<List<Any>, IntArray>> {
        return specialStickerFlow
    }

    fun getStickerResources(): Resources {
        return resourcesLazy.value
    }

    /**
     * 获取贴纸数据Flow（带缓存）
     */
    fun getStickerDataFlow(position: Int): Flow<Any> {
        // 检查缓存
        if (stickerFlowCache.containsKey(position)) {
            return stickerFlowCache[position]!!
        }

        // 创建新的Flow并缓存
        val stickerFlow = ThemeDownloadManager.pagstickerFlow
            .map {
                // Position must be at least 2, because positions 0 and 1 are the history and
                // gallery entries.
                val stickerData = StickerRepository.getStickers()
                    .get(position - 2) as StickerGifEntity
                // For local groups, displayName names a string-array of item names, and
                // previewIcon supplies their resource type.
                if (stickerData.isLocal()) {
                    val fileId = getStickerResources().getIdentifier(
                        stickerData.displayName, "array", getApplication<Application>().packageName
                    )
                    val imageLocalPath = getStickerResources().getStringArray(fileId)
                    buildLocalStickerList(
                        getApplication<Application>(),
                        imageLocalPath,
                        stickerData.previewIcon
                    )
                } else {
                    // Remote groups emit the entity itself, so collectors must check the runtime
                    // type of the Any value.
                    stickerData
                }
            }
            .shareIn(viewModelScope, SharingStarted.Eagerly, 1)

        // Unlike the top-level flow, this one has no flowOn, so its map runs on viewModelScope's
        // dispatcher.
        stickerFlowCache[position] = stickerFlow
        return stickerFlow
    }
}
