/*
 * Turns the particle catalog JSON into a ParticleDataInfo. The Gson context builds the
 * per-category GlobalParticles lists through typeToken, and then the optional badge end date,
 * badge categories and category translations are read from the root. Category order from the JSON
 * survives because both the deserialized map and its copy are LinkedHashMaps.
 */
package com.prisario.videoeditor.entity

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import java.lang.reflect.Type

class ParticleDataInfo(
    val data: LinkedHashMap<String, List<GlobalParticles>>,
    val badgeCategories: List<String> = emptyList(),
    val badgeEndDate: String? = null,
    val categoryTranslate: Map<String, Map<String, String>> = emptyMap()
) {
    companion object {
        fun deserialize(
            json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext
        ): ParticleDataInfo {
            // Needs a non-null object holding a "data" object, and the !! throws if the context
            // returns null.
            val dataObject = json?.asJsonObject!!["data"].asJsonObject
            val data: Map<String, List<GlobalParticles>> =
                context.deserialize<LinkedHashMap<String, List<GlobalParticles>>>(
                    dataObject, typeToken
                )!!
            // Rebuilds the map with a toList copy of each list, keeping the original key order.
            val data1 = LinkedHashMap<String, List<GlobalParticles>>()
            for ((k, v) in data) {
                data1[k] = v.toList()
            }
            // An absent "badgeCategories" gives an empty list, and an absent or JSON-null
            // "badgeEndDate" gives null.
            val badgeCategories = json.asJsonObject["badgeCategories"]?.asJsonArray?.map {
                it.asString
            } ?: emptyList()
            val badgeEndDate = json.asJsonObject["badgeEndDate"]?.takeIf { !it.isJsonNull }?.asString
            // The nested LinkedHashMap type keeps translation key order; an absent field gives an
            // empty map.
            val categoryTranslate = json.asJsonObject["categoryTranslate"]?.let {
                context.deserialize<Map<String, Map<String, String>>>(
                    it,
                    TypeToken.getParameterized(
                        LinkedHashMap::class.java,
                        String::class.java,
                        TypeToken.getParameterized(
                            LinkedHashMap::class.java,
                            String::class.java, String::class.java
                        ).type
                    ).type
                )
            } ?: emptyMap()
            return ParticleDataInfo(data1, badgeCategories, badgeEndDate, categoryTranslate)
        }

        /**
         * Type of the particle data: LinkedHashMap<String, List<GlobalParticles>>.
         */
        val typeToken: Type =
            TypeToken.getParameterized(
                LinkedHashMap::class.java,
                String::class.java,
                TypeToken.getParameterized(
                    List::class.java, GlobalParticles::class.java
                ).type
            ).type
    }
}
