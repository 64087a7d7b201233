/*
 * Loads doodle items for a draft. It reads a JSON array of text doodles from shared preferences
 * under a prefixed key and collects each "scale" value in array order. It copies that JSON into
 * the data store under the bare key and clears four prefixed base-position keys. Each stored data
 * entry is then converted with the collected scales, and entries the converter returns null for
 * are dropped.
 */
package com.prisario.videoeditor.draft

import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.edit
import com.google.gson.JsonParser
import com.prisario.mediasdk.module.entity.DoodleItem
import com.prisario.videoeditor.entity.localRepository.DoodleItemData
import com.prisario.videoeditor.utils.SharedPreferencesUtil

/**
 * Store for doodle items.
 */
object DoodleItemStore : DraftRepository2<DoodleItemData, DoodleItem>() {

    /**
     * Returns the scales in array order. The deque is empty when nothing is stored or the JSON is
     * not an array.
     */
    private suspend fun saveDoodleBase(key: String): ArrayDeque<Float> {
        val scaleSequence = ArrayDeque<Float>()

        val textDoodleBaseJson = SharedPreferencesUtil.getStringOrEmptySuspend("save_local_text_doodle" + key)
        if (textDoodleBaseJson.isNotEmpty()) {
            try {
                val infoList = JsonParser.parseString(textDoodleBaseJson).asJsonArray
                for (jsonElement in infoList) {
                    val jsonObject = jsonElement.asJsonObject
                    // Each element must be an object with a numeric "scale". Otherwise the
                    // exception ends the loop, skips the data store copy, and the scales read so
                    // far are still returned.
                    scaleSequence.addLast(jsonObject.get("scale").asFloat)
                }
                // Stores the text doodle json in the data store under the bare key.
                SharedPreferencesUtil.tertiaryStore.edit {
                    it[stringPreferencesKey(key)] = textDoodleBaseJson
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        SharedPreferencesUtil.getStringOrEmptySuspend("save_local_drawable_doodle" + key)

        // These removals run on every call, whether or not parsing succeeded.
        SharedPreferencesUtil.clearKeySuspend("bitmap_doodle_base_x" + key)
        SharedPreferencesUtil.clearKeySuspend("bitmap_doodle_base_y" + key)
        SharedPreferencesUtil.clearKeySuspend("base_x" + key)
        SharedPreferencesUtil.clearKeySuspend("base_y" + key)

        return scaleSequence
    }

    override suspend fun loadDoodles(key: String, dataList: List<DoodleItemData>): List<DoodleItem> {
        // One deque instance is shared by the conversion of every item in the list.
        val scaleSequence = saveDoodleBase(key)
        return dataList.mapNotNull { MediaItemConverter.toDoodleItem(it, scaleSequence) }
    }
}
