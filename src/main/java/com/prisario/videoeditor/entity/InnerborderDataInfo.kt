/*
 * Holds inner-border presets grouped by category key, with optional badge and per-category
 * translation data, and builds itself from a Gson JSON object. deserialize reads the data map
 * through typeToken and drops null items from each list. It then reads the optional fields when
 * present and uses empty or null defaults when they are missing.
 */
package com.prisario.videoeditor.entity

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.prisario.mediasdk.module.opengl.InnerBorder
import java.lang.reflect.Type

class InnerborderDataInfo(
    val data: LinkedHashMap<String, List<InnerBorder>>,
    val badgeCategories: List<String> = emptyList(),
    val badgeEndDate: String? = null,
    val categoryTranslate: Map<String, Map<String, String>> = emptyMap()
) {
    companion object {
        /**
         * Describes LinkedHashMap<String, MutableList<InnerBorder>>, so Gson keeps the category
         * keys in their JSON order.
         */
        val typeToken: Type = TypeToken.getParameterized(
            LinkedHashMap::class.java, String::class.java,
            TypeToken.getParameterized(MutableList::class.java, InnerBorder::class.java).type
        ).type

        fun deserialize(
            jsonElement: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext
        ): InnerborderDataInfo {
            // A null element or a non-object value throws here, and the data field must also be a
            // JSON object.
            val jsonObject = jsonElement?.asJsonObject!!
            val dataMap = context.deserialize<LinkedHashMap<String, List<InnerBorder?>>>(
                jsonObject.get("data").asJsonObject!!, typeToken
            )
            // 去掉反序列化得到的空元素
            val data = LinkedHashMap<String, List<InnerBorder>>()
            for ((key, value) in dataMap!!) {
                // For example, a category list [a, null, b] becomes [a, b].
                data[key] = value.filterNotNull()
            }
            // 可选字段：badge
            val categories: List<String> = jsonObject.get("badgeCategories")?.asJsonArray?.map { it.asString } ?: emptyList()
            // An explicit JSON null and an absent field both give a null end date.
            val endDate: String? = jsonObject.get("badgeEndDate")?.let { if (it.isJsonNull) null else it.asString }
            // 可选字段：categoryTranslate 多语言翻译
            val translate: Map<String, Map<String, String>> = jsonObject.get("categoryTranslate")?.let {
                // The inner maps are also built as LinkedHashMap, which keeps the language key
                // order.
                context.deserialize<Map<String, Map<String, String>>>(
                    it,
                    TypeToken.getParameterized(
                        LinkedHashMap::class.java,
                        String::class.java,
                        TypeToken.getParameterized(
                            LinkedHashMap::class.java,
                            String::class.java,
                            String::class.java
                        ).type
                    ).type
                )
            } ?: emptyMap()
            return InnerborderDataInfo(
                data,
                categories,
                endDate,
                translate
            )
        }
    }
}
