/*
 * Turns the music catalog JSON into a MusicDataInfo whose data map keeps categories in JSON order,
 * each holding the MusicEntity items built from that category's array. deserialize walks the
 * "data" object and passes each item to parseItem with its category name. It also records a
 * preview path per category, then reads the optional badge and translation fields from the root.
 */
package com.prisario.videoeditor.entity

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.prisario.videoeditor.utils.StoragePaths
import sm.ResourcePaths
import java.lang.reflect.Type

class MusicDataInfo(
    val data: LinkedHashMap<String, List<MusicEntity>>,
    val musicPreviews: Map<String, String> = emptyMap(),
    val badgeCategories: List<String> = emptyList(),
    val badgeEndDate: String? = null,
    val categoryTranslate: Map<String, Map<String, String>> = emptyMap()
) {
    companion object {
        /**
         * Returns null when "path" is absent or JSON null, so the caller drops the item. Other
         * fields stay at MusicEntity's defaults when missing, except name, which becomes null.
         */
        private fun parseItem(item: JsonObject, typeName: String): MusicEntity? {
            val path = item["path"]?.takeIf { !it.isJsonNull }?.asString ?: return null
            return MusicEntity().apply {
                item["id"]?.takeIf { !it.isJsonNull }?.let { id = it.asInt }
                item["copyright"]?.takeIf { !it.isJsonNull }?.asString?.let { copyRight = it }
                item["duration"]?.takeIf { !it.isJsonNull }?.let { duration = it.asInt }
                item["size"]?.takeIf { !it.isJsonNull }?.let { size = it.asLong }
                item["type"]?.takeIf { !it.isJsonNull }?.let { type = it.asInt }
                (item["preview_tag"] ?: item["previewTag"])?.takeIf { !it.isJsonNull }
                    ?.asString?.let { previewTag = it }
                item["preview"]?.takeIf { !it.isJsonNull }?.asString?.let { preview = it }
                name = item["name"]?.takeIf { !it.isJsonNull }?.asString
                this.path = ResourcePaths.MUSIC_PATH + path
                // The same relative path under the local music directory without its extension, so
                // "pop/a.mp3" yields LOCAL_MUSIC_DIR + "pop/a".
                var localFile = StoragePaths.LOCAL_MUSIC_DIR + path
                val extensionIndex = localFile.lastIndexOf('.')
                if (extensionIndex > 0) {
                    // drop the file extension
                    localFile = localFile.substring(0, extensionIndex)
                }
                this.localPath = localFile
                this.typeName = typeName
            }
        }

        /**
         * Needs a non-null object whose "data" member maps category names to arrays of objects;
         * otherwise the casts throw.
         */
        fun deserialize(
            json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext
        ): MusicDataInfo {
            val rootObject = json?.asJsonObject!!
            val dataObject = rootObject["data"].asJsonObject
            val data = LinkedHashMap<String, List<MusicEntity>>()
            val musicPreviews = HashMap<String, String>()
            for ((key: String, value) in dataObject.entrySet()) {
                val list = ArrayList<MusicEntity>()
                for (element in value.asJsonArray) {
                    // A null from parseItem skips just that item, and a category with every item
                    // skipped stays as an empty list.
                    list.add(parseItem(element.asJsonObject, key) ?: continue)
                }
                data[key] = list
                // The category key is appended under the preview base path.
                musicPreviews[key] = "${ResourcePaths.MUSIC_PREVIEW_PATH}/$key"
            }
            val badgeCategories = rootObject["badgeCategories"]?.asJsonArray?.map {
                it.asString
            } ?: emptyList()
            val badgeEndDate = rootObject["badgeEndDate"]?.takeIf { !it.isJsonNull }?.asString
            // Uses translateType so the nested maps are LinkedHashMaps that keep JSON key order;
            // an absent field gives an empty map.
            val categoryTranslate = rootObject["categoryTranslate"]?.let {
                context.deserialize<Map<String, Map<String, String>>>(
                    it, translateType
                )
            } ?: emptyMap()
            return MusicDataInfo(
                data, musicPreviews, badgeCategories, badgeEndDate, categoryTranslate
            )
        }

        /**
         * Type of the category translations: LinkedHashMap<String, LinkedHashMap<String, String>>.
         */
        val translateType: Type =
            TypeToken.getParameterized(
                LinkedHashMap::class.java,
                String::class.java,
                TypeToken.getParameterized(
                    LinkedHashMap::class.java,
                    String::class.java, String::class.java
                ).type
            ).type
    }
}
