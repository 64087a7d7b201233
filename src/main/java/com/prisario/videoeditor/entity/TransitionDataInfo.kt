/*
 * Holds transition groups per category together with badge and translation metadata, and builds
 * itself from JSON through a Gson deserialization context. deserialize walks the data object into
 * a LinkedHashMap, holds some categories back for a second pass, and then reads the optional badge
 * and translation fields.
 */
package com.prisario.videoeditor.entity

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup
import java.lang.reflect.Type
import java.util.HashMap
import java.util.LinkedHashMap

class TransitionDataInfo(
    val data: LinkedHashMap<String, List<TransitionGroup>>,
    val badgeCategories: List<String> = emptyList(),
    val badgeEndDate: String? = null,
    /** category translations */
    val categoryTranslate: Map<String, Map<String, String>> = emptyMap(),
) {
    companion object {
        /**
         * The list type that each category's JSON array is deserialized into.
         */
        val typeToken: Type = TypeToken.getParameterized(
            MutableList::class.java, TransitionGroup::class.java
        ).type

        /**
         * element must be a JSON object with a "data" object inside; type is not read.
         */
        fun deserialize(element: JsonElement?, type: Type?, context: JsonDeserializationContext): TransitionDataInfo {
            val map = HashMap<String, JsonArray>()
            val rootJson = element?.asJsonObject!!
            val dataJson = rootJson.get("data").asJsonObject!!
            val data = LinkedHashMap<String, List<TransitionGroup>>()

            for (entry in dataJson.entrySet()) {
                val arrayOb = entry.value.asJsonArray
                val o = arrayOb.firstOrNull()
                // A category is deferred when its first element is an object with an "array" key,
                // or a string naming a group with more than one transition type. An empty array is
                // not deferred, and a string missing from getMap throws at the !!.
                val isArray = if (o != null) {
                    if (o.isJsonObject) {
                        o.asJsonObject.has("array")
                    } else {
                        val tag = TransitionGroup.getMap()[context.deserialize(o, String::class.java)]!!
                        tag.transitionTypes.size > 1
                    }
                } else {
                    false
                }
                val value = ArrayList<TransitionGroup>()
                // Deferred categories get an empty placeholder now, so the map's key order still
                // follows the data object; the placeholder is filled in the second loop.
                if (isArray) {
                    map[entry.key] = entry.value.asJsonArray
                    data[entry.key] = value
                } else {
                    data[entry.key] = context.deserialize(entry.value, typeToken)
                }
            }

            // The cast depends on the placeholder created above being an ArrayList.
            for (entry in map.entries) {
                (data[entry.key] as ArrayList<TransitionGroup>).addAll(context.deserialize(entry.value, typeToken))
            }

            val badgeCategories = rootJson.get("badgeCategories")
                ?.asJsonArray?.map { it.asString } ?: emptyList()
            // An absent key and an explicit JSON null both give null.
            val badgeEndDate = rootJson.get("badgeEndDate")?.let { if (it.isJsonNull) null else it.asString }

            // Parsed into nested LinkedHashMaps so key order is kept; an absent key or a null
            // result gives an empty map.
            val categoryTranslate = rootJson.get("categoryTranslate")?.let {
                val innerType = TypeToken.getParameterized(
                    LinkedHashMap::class.java, String::class.java, String::class.java,
                ).type
                val outerType = TypeToken.getParameterized(
                    LinkedHashMap::class.java, String::class.java, innerType,
                ).type
                context.deserialize<Map<String, Map<String, String>>>(it, outerType) ?: emptyMap()
            } ?: emptyMap()

            return TransitionDataInfo(data, badgeCategories, badgeEndDate, categoryTranslate)
        }
    }
}
