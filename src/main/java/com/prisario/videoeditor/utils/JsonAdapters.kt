/*
 * Builds one shared Gson instance whose adapters turn JSON descriptions of transitions, particle
 * effects and inner borders into media objects, and hand four entity classes to their own static
 * deserialize methods. The transition and particle adapters look up the "name" in registries
 * returned by getMap(). They update a found entry in place or create and register a new one, so
 * parsing changes shared state and a name parsed twice yields the same object. Any of the three
 * objects whose "version" exceeds 392 comes back as null, and resource and icon paths are built as
 * ResourcePaths.basePath, "/", then the JSON value.
 */
package com.prisario.videoeditor.utils

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.mediasdk.module.opengl.particle.PAGNoBgParticle
import com.prisario.mediasdk.module.opengl.particle.PAGOneBgParticle
import com.prisario.mediasdk.module.opengl.transition.PAGDownTwoTransitionFilter
import com.prisario.mediasdk.module.opengl.transition.PAGDownloadFilter
import com.prisario.mediasdk.module.opengl.transition.TransitionGroup
import com.prisario.mediasdk.module.opengl.transition.TransitionType
import com.prisario.videoeditor.entity.InnerborderDataInfo
import com.prisario.videoeditor.entity.MusicDataInfo
import com.prisario.videoeditor.entity.ParticleDataInfo
import com.prisario.videoeditor.entity.TransitionDataInfo
import sm.ResourcePaths
import up.BorderTypes
import java.lang.reflect.Type

object JsonAdapters {

    @JvmStatic
    var gson = GsonBuilder()
        .registerTypeAdapter(
            GlobalParticles::class.java,
            GlobalParticlesDeserializer()
        )
        .registerTypeAdapter(
            InnerBorder::class.java,
            InnerBorderDeserializer()
        )
        .registerTypeAdapter(
            TransitionGroup::class.java,
            TransitionGroupDeserializer()
        )
        .registerTypeAdapter(
            TransitionDataInfo::class.java,
            JsonDeserializer { json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext? -> deserializeTransition(json, typeOfT, context) })
        .registerTypeAdapter(
            ParticleDataInfo::class.java,
            JsonDeserializer { json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext? -> deserializeParticle(json, typeOfT, context) })
        .registerTypeAdapter(
            InnerborderDataInfo::class.java,
            JsonDeserializer { json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext? -> deserializeInnerborder(json, typeOfT, context) })
        .registerTypeAdapter(
            MusicDataInfo::class.java,
            JsonDeserializer { json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext? -> deserializeMusic(json, typeOfT, context) })
        .create()


    /**
     * This and the three functions below only forward to each entity class's static deserialize;
     * context!! throws a NullPointerException if a null context is handed over.
     */
    private fun deserializeTransition(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): TransitionDataInfo {
        return TransitionDataInfo.deserialize(json, typeOfT, context!!)
    }

    private fun deserializeParticle(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): ParticleDataInfo {
        return ParticleDataInfo.deserialize(json, typeOfT, context!!)
    }

    private fun deserializeInnerborder(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): InnerborderDataInfo {
        return InnerborderDataInfo.deserialize(json, typeOfT, context!!)
    }

    private fun deserializeMusic(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): MusicDataInfo {
        return MusicDataInfo.deserialize(json, typeOfT, context!!)
    }

    /**
     * Takes one of two paths: a group built from several named transition types, or a single
     * transition type that is created or updated in the TransitionType registry and then wrapped
     * in a group of the same name.
     */
    private class TransitionGroupDeserializer : JsonDeserializer<TransitionGroup?> {
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): TransitionGroup? {
            // A JSON value that is not an object fails here with a ClassCastException.
            val jsonObject = json as JsonObject
            val version = context.deserialize<Int>(
                jsonObject.get("version"),
                Int::class.java
            )
            // 跳过高于当前支持版本的数据
            if ((version ?: 0) > 392) {
                // A missing "version" counts as 0 and passes; a null result leaves that element or
                // field null in the parsed output.
                return null
            }
            val transitionName =
                context.deserialize<String>(jsonObject.get("name"), String::class.java)
            val transitionGroup = TransitionGroup.getMap()[transitionName]
            // && binds tighter than ||, so the group path runs when the JSON has an "array" key,
            // or when a group already registered under this name reports isGroup(); an entry with
            // neither takes the single-type path.
            if (jsonObject.has("array") || transitionGroup != null && transitionGroup.isGroup()) {
                // Can be null when the group path was reached through isGroup() without an "array"
                // key; that only happens with an existing group, where array?.let below skips it.
                val array =
                    context.deserialize<Array<String>>(
                        jsonObject.get("array"),
                        Array<String>::class.java
                    )
                if (transitionGroup == null) {
                    val transitionTypes: Array<TransitionType?> =
                        arrayOfNulls(array.size)
                    for (i in array.indices) {
                        // Names missing from the TransitionType registry leave null at their
                        // index: ["a", "x"] with only "a" registered gives [type a, null].
                        transitionTypes[i] = TransitionType.getMap()[array[i]]
                    }
                    // A missing "resource" is concatenated as the text "null" in the path built
                    // below.
                    val res = context.deserialize<String>(
                        jsonObject.get("resource"),
                        String::class.java
                    )
                    // transitionName!! throws when the JSON has no "name".
                    val newTransitionGroup =
                        TransitionGroup(
                            transitionName!!,
                            0,
                            0,
                            0,
                            transitionTypes,
                            ResourcePaths.basePath + "/" + res
                        )
                    // Once registered, a later entry with this name reaches the else branch and
                    // updates this same object instead of building another.
                    TransitionGroup.getMap()[transitionName] = newTransitionGroup
                    return newTransitionGroup
                } else {
                    // On an existing group the types are replaced only when "array" is present,
                    // while the resource is overwritten every time.
                    array?.let {
                        val transitionTypes: Array<TransitionType?> =
                            arrayOfNulls(array.size)
                        for (i in array.indices) {
                            transitionTypes[i] = TransitionType.getMap()[array[i]]
                        }
                        transitionGroup.setAllTransitionTypes(transitionTypes)
                    }
                    val res = context.deserialize<String>(
                        jsonObject.get("resource"),
                        String::class.java
                    )
                    transitionGroup.setResource(ResourcePaths.basePath + "/" + res)
                    return transitionGroup
                }
            } else {
                // Single-type path: "type" defaults to -1 when absent, and unlike the group path
                // the resource is prefixed only when present, so res otherwise stays null.
                val path =
                    context.deserialize<String>(jsonObject.get("path"), String::class.java)
                val type = context.deserialize<Int>(
                    jsonObject.get("type"),
                    Int::class.java
                ) ?: -1
                val sortName =
                    context.deserialize<String>(jsonObject.get("sortName"), String::class.java)
                val res =
                    context.deserialize<String>(jsonObject.get("resource"), String::class.java)
                        ?.let { ResourcePaths.basePath + "/" + it }
                var transitionType = TransitionType.getMap()[transitionName]
                if (transitionType == null) {
                    // type 0 picks PAGDownloadFilter; any other value, including the -1 default,
                    // picks PAGDownTwoTransitionFilter. name, sortName and path must be present
                    // here or the !! calls throw.
                    val transitionFilterCls =
                        if (type == 0) PAGDownloadFilter::class.java else PAGDownTwoTransitionFilter::class.java
                    transitionType = TransitionType(
                        transitionName!!, sortName!!,
                        transitionFilterCls, path!!, res
                    )
                    TransitionType.getMap()[transitionName] = transitionType
                } else {
                    // An existing type keeps every field the JSON leaves out; only types 0 and 1
                    // change its filter class, so a missing type (-1) keeps the current class
                    // rather than falling to PAGDownTwoTransitionFilter as creation does.
                    if (path != null) {
                        transitionType.downOffet = path
                    }
                    if (sortName != null) {
                        transitionType.sortName = sortName
                    }
                    if (res != null) {
                        transitionType.resource = res
                    }
                    when (type) {
                        0 -> transitionType.transitionClass = PAGDownloadFilter::class.java
                        1 -> transitionType.transitionClass =
                            PAGDownTwoTransitionFilter::class.java
                    }
                }
                // The group under this name is either created around the single type and
                // registered, or gets its types replaced by a one-element array, with its resource
                // changed only when one was given.
                var newTransitionGroup = transitionGroup
                if (transitionGroup == null) {
                    newTransitionGroup = TransitionGroup(transitionType)
                    TransitionGroup.getMap()[transitionName] = newTransitionGroup
                } else {
                    transitionGroup.setAllTransitionTypes(arrayOf<TransitionType?>(transitionType))
                    if (res != null) {
                        transitionGroup.setResource(res)
                    }
                }
                return newTransitionGroup
            }
        }
    }

    /**
     * Same create-or-update scheme as the transition adapter, keyed by "name" in the
     * GlobalParticles registry; "vip" defaults to false and "type" to -1.
     */
    private class GlobalParticlesDeserializer : JsonDeserializer<GlobalParticles?> {
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): GlobalParticles? {
            val jsonObject = json as JsonObject
            val version = context.deserialize<Int>(
                jsonObject.get("version"),
                Int::class.java
            )
            // 跳过高于当前支持版本的数据
            if ((version ?: 0) > 392) {
                return null
            }
            val particlesName =
                context.deserialize<String>(jsonObject.get("name"), String::class.java)
            val path =
                context.deserialize<String>(jsonObject.get("path"), String::class.java)
            val icon =
                context.deserialize<String>(jsonObject.get("icon"), String::class.java)
            val type =
                context.deserialize<Int>(jsonObject.get("type"), Int::class.java) ?: -1
            val isVip = context.deserialize<Boolean>(
                jsonObject.get("vip"),
                Boolean::class.java
            ) ?: false
            var particles = GlobalParticles.getMap()[particlesName]
            if (particles == null) {
                // type 0 picks PAGNoBgParticle and anything else PAGOneBgParticle, with isPagMorph
                // true only for 2; a missing type gives PAGOneBgParticle without morph. name, path
                // and icon must be present, and isOnline is set only on this branch.
                val cls =
                    if (type == 0) PAGNoBgParticle::class.java else PAGOneBgParticle::class.java
                particles = GlobalParticles(
                    particlesName!!, 0, true, path!!,
                    icon!!, 0, cls
                )
                particles.isPagMorph = type == 2
                particles.onlineIconPath = ResourcePaths.basePath + "/" + icon
                particles.isOnline = true
                particles.isVip = isVip
                GlobalParticles.getMap()[particlesName] = particles
            } else {
                // Absent path and icon keep their old values; an icon updates the offset and the
                // full online path together.
                if (path != null) {
                    particles.offsetPath = path
                }
                if (icon != null) {
                    particles.onlineIconOffset = icon
                    particles.onlineIconPath = ResourcePaths.basePath + "/" + icon
                }
                // Types 0, 1 and 2 set the class and morph flag as creation does; any other value,
                // including -1, leaves both unchanged.
                when (type) {
                    0 -> {
                        particles.transitionClass = PAGNoBgParticle::class.java
                        particles.isPagMorph = false
                    }
                    1 -> {
                        particles.transitionClass = PAGOneBgParticle::class.java
                        particles.isPagMorph = false
                    }
                    2 -> {
                        particles.transitionClass = PAGOneBgParticle::class.java
                        particles.isPagMorph = true
                    }
                }
                // Overwritten on every parse, so an entry with no "vip" key turns an existing VIP
                // particle back to false.
                particles.isVip = isVip
            }
            return particles
        }
    }

    /**
     * Unlike the two adapters above, builds a fresh InnerBorder on every parse and touches no
     * registry.
     */
    private class InnerBorderDeserializer : JsonDeserializer<InnerBorder?> {
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): InnerBorder? {
            val jsonObject = json as JsonObject
            val version = context.deserialize<Int>(
                jsonObject.get("version"),
                Int::class.java
            )
            // 跳过高于当前支持版本的数据
            if ((version ?: 0) > 392) {
                return null
            }
            val type =
                context.deserialize<Int>(jsonObject.get("type"), Int::class.java)
            // type 0 selects InnerBorder.getDefaultTypes(); any other value, or a missing "type",
            // selects BorderTypes.getAllTypes().
            val types = when (type) {
                0 -> {
                    InnerBorder.getDefaultTypes()
                }
                else -> {
                    BorderTypes.getAllTypes()
                }
            }
            val id =
                context.deserialize<Int>(jsonObject.get("id"), Int::class.java)
            val prefix =
                context.deserialize<String>(jsonObject.get("prefix"), String::class.java)
            val isVip = context.deserialize<Boolean>(
                jsonObject.get("vip"),
                Boolean::class.java
            ) ?: false
            // id and prefix are required and throw when absent; a missing "vip" becomes false.
            return InnerBorder(id!!, types, 1, prefix!!, "/innerborder", isVip)
        }
    }
}
