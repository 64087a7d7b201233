/*
 * Turns TransitionType choices into renderer settings for a GL session held by GlSessionRegistry,
 * treating a session id of 0 as no session throughout. The batch entry points differ only in the
 * index mapper they hand to applyTransitions. That method resolves each slot to a ("PAG", material
 * path) or ("GLSL", shader source) pair and sends the whole list in one setRTransition call.
 * updateTransition handles a single type, or disables the transition for a null or NONE type. PAG
 * paths come from transitionPathFor, while shader text comes from loadFragmentShader, which runs
 * on the IO dispatcher; the only shared state is the constant pagInterestTypes set.
 */
package com.prisario.mediasdk.module.opengl.transition

import com.example.libvideoglsdk.GlSessionRegistry
import com.example.libvideoglsdk.entity.Transition
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.filter.mapping.GlUtils

object TransitionEngine {
    /**
     * Types in this set get pagEditImageSwapSlots = 1 in the batch path and a final argument of 1
     * in updatePagTransition; every other type gets 0.
     */
    private val pagInterestTypes = setOf(
        TransitionType.PAG_INTEREST_PAPER1,
        TransitionType.PAG_INTEREST_PAPER2,
        TransitionType.PAG_INTEREST_PAPER3,
        TransitionType.PAG_INTEREST_PAPER4
    )

    /**
     * Applies transitions, picking each group type by its index modulo the group size.
     */
    suspend fun applyTransitionsModulo(
        sessionId: Long,
        group: TransitionGroup,
        transitionCount: Int,
        transitionDurationUs: Long,
        indexedTimeUsProvider: ((Int) -> Long)?,
        rawIndexResolver: (Int) -> Int
    ) {
        applyTransitions(
            sessionId = sessionId,
            group = group,
            transitionCount = transitionCount,
            transitionDurationUs = transitionDurationUs,
            pagBasePath = null,
            indexedTimeUsProvider = indexedTimeUsProvider,
            rawIndexResolver = rawIndexResolver,
            indexMapper = TransitionEngine::modulate
        )
    }

    /**
     * Applies transitions, picking each group type by the following index modulo the group size.
     */
    suspend fun applyTransitionsNext(
        sessionId: Long,
        group: TransitionGroup,
        transitionCount: Int,
        transitionDurationUs: Long,
        pagBasePath: String?,
        indexedTimeUsProvider: ((Int) -> Long)?,
        rawIndexResolver: (Int) -> Int
    ) {
        applyTransitions(
            sessionId = sessionId,
            group = group,
            transitionCount = transitionCount,
            transitionDurationUs = transitionDurationUs,
            pagBasePath = pagBasePath,
            indexedTimeUsProvider = indexedTimeUsProvider,
            rawIndexResolver = rawIndexResolver,
            indexMapper = TransitionEngine::nextSlot
        )
    }

    private suspend fun applyTransitions(
        sessionId: Long,
        group: TransitionGroup,
        transitionCount: Int,
        transitionDurationUs: Long,
        pagBasePath: String? = null,
        indexedTimeUsProvider: ((Int) -> Long)? = null,
        rawIndexResolver: (Int) -> Int = ::identity,
        indexMapper: (Int, Int) -> Int
    ) {
        // Nothing is sent for session 0, for a pool of zero or one type, or for a count below 2,
        // since only transitionCount - 1 slots exist between items.
        if (sessionId == 0L || group.transitionTypes.size <= 1 || transitionCount <= 1) return
        val transitions = ArrayList<Transition>()
        val pool = group.transitionTypes
        // Example: with transitionCount 4 and a pool of 2, the slots are 0..2; modulate picks pool
        // entries 0, 1, 0 and nextSlot picks 1, 0, 1.
        for (indexInGroup in 0 until transitionCount - 1) {
            val selectedType = pool[indexMapper(indexInGroup, pool.size)]
            // The pool may hold nulls; null and NONE entries leave that slot empty instead of
            // ending the loop.
            if (selectedType == null || selectedType == TransitionType.NONE) continue
            val pathPair = resolveTransitionPath(selectedType, pagBasePath) ?: continue
            // The resolver is asked for the slot's following position (indexInGroup + 1); a
            // negative answer skips the slot.
            val rawIndex = rawIndexResolver(indexInGroup + 1)
            if (rawIndex < 0) continue
            transitions.add(
                Transition().apply {
                    TransitionType = pathPair.first
                    nIndex = rawIndex
                    // A per-slot time from the provider takes precedence; the shared
                    // transitionDurationUs is used only when no provider is given.
                    TransitionTime = indexedTimeUsProvider?.invoke(indexInGroup) ?: transitionDurationUs
                    TransitionPath = pathPair.second
                    pagEditImageSwapSlots = if (isPagInterest(selectedType)) 1 else 0
                }
            )
        }
        // The registry is called only when at least one slot resolved.
        if (transitions.isEmpty()) return
        GlSessionRegistry.setRTransition(sessionId, transitions)
    }

    /**
     * Resolves the renderer kind ("PAG" or "GLSL") and its material path or shader source.
     */
    private suspend fun resolveTransitionPath(
        selectedType: TransitionType,
        pagBasePath: String?
    ): Pair<String, String>? {
        // PAG filter classes are resolved to a file path. Every other class needs shader text, and
        // a null from either branch makes the caller skip that slot.
        if (PAGTransitionFilter::class.java.isAssignableFrom(selectedType.transitionClass)) {
            val path = transitionPathFor(
                type = selectedType,
                filterClass = selectedType.transitionClass,
                pagBasePath = pagBasePath
            ) ?: return null
            return Pair("PAG", path)
        }
        // Shader loading reads raw resources or uses reflection, so it is moved off the caller's
        // dispatcher.
        val fragmentShader = withContext(Dispatchers.IO) {
            loadFragmentShader(selectedType)
        } ?: return null
        return Pair("GLSL", fragmentShader)
    }

    /**
     * Updates a registered session transition.
     */
    suspend fun updateTransition(sessionId: Long, type: TransitionType?, pagBasePath: String? = null) {
        if (sessionId == 0L) return
        // Null and NONE are routed to disableTransition rather than to an update.
        if (type == null || type == TransitionType.NONE) {
            disableTransition(sessionId)
            return
        }

        val filterClass = type.transitionClass
        when {
            PAGTransitionFilter::class.java.isAssignableFrom(filterClass) -> {
                val resolvedPath = transitionPathFor(
                    type = type,
                    filterClass = filterClass,
                    pagBasePath = pagBasePath
                )
                // -1 is passed as the index here, the same value disableTransition uses.
                GlSessionRegistry.updatePagTransition(
                    sessionId,
                    resolvedPath,
                    -1,
                    if (isPagInterest(type)) 1 else 0
                )
            }

            OpenGLTransitionFilter::class.java.isAssignableFrom(filterClass) -> {
                val fragmentShader = withContext(Dispatchers.IO) {
                    loadFragmentShader(type)
                }
                GlSessionRegistry.updateTransition(sessionId, fragmentShader)
            }

            else -> {
                val fragmentShader = withContext(Dispatchers.IO) {
                    loadFragmentShader(type)
                }
                GlSessionRegistry.updateTransition(sessionId, fragmentShader)
            }
        }
    }

    /**
     * Resolves a PAG file under the given base directory for the background-variant PAG transitions.
     */
    private fun resolvePagPath(type: TransitionType, pagBasePath: String?): String? {
        // Only the two background variants map to a file name; a missing base path, any other type
        // or a file absent on disk yields null, so transitionPathFor falls back to type.localPath.
        if (pagBasePath.isNullOrEmpty()) return null
        val fileName = when (type) {
            TransitionType.PAG_NONE_BG -> "transition.pag"
            TransitionType.PAG_TWO_BG -> "transition2.pag"
            else -> return null
        }
        // Example: base "/data/pag" with PAG_TWO_BG gives "/data/pag/transition2.pag".
        val fullPath = "$pagBasePath/$fileName"
        return if (File(fullPath).exists()) fullPath else null
    }

    private fun isPagInterest(type: TransitionType): Boolean {
        return type in pagInterestTypes
    }

    /**
     * Returns null for unknown types, PAG filters, unreadable resources, failed reflection and
     * blank or pass-through shaders. OpenGL filters get their resource text passed through
     * bakeVariantIntoShader.
     */
    private fun loadFragmentShader(type: TransitionType): String? {
        val filter = TransitionFilterFactory.create(type) ?: return null
        if (filter is PAGTransitionFilter) return null
        val fragment = (if (filter is OpenGLTransitionFilter) {
            val loaded = GlUtils.readRawResource(filter.glslResource) ?: return null
            filter.bakeVariantIntoShader(loaded)
        } else {
            // Other filters only expose their shader through a private field.
            try {
                val field = TransitionFilter::class.java.getDeclaredField("mFragmentShader")
                field.isAccessible = true
                field.get(filter) as? String
            } catch (e: Exception) {
                null
            }
        }) ?: return null
        // A blank or plain pass-through shader means the type has no usable transition shader.
        if (fragment.isBlank() || fragment == " precision mediump float;\n \n varying vec2 textureCoordinate;\n uniform sampler2D vTexture;\nvoid main()\n{\n     gl_FragColor = texture2D( vTexture, textureCoordinate );\n}") return null
        var resolved = fragment
        // The two flash types get their colour uniform declaration rewritten as a constant, black
        // or white, so no colour uniform is needed at draw time. If that exact declaration text is
        // absent, replace leaves the shader unchanged.
        when (type) {
            TransitionType.FLASH_BLACK -> resolved = fragment.replace(
                "uniform vec3 color;",
                "const vec3 color = vec3(0.0, 0.0, 0.0);"
            )

            TransitionType.FLASH_WHITE -> resolved = fragment.replace(
                "uniform vec3 color;",
                "const vec3 color = vec3(1.0, 1.0, 1.0);"
            )

            else -> {}
        }
        return resolved
    }

    /**
     * Resolves the final transition material path consumed by render-side consumers.
     */
    private fun transitionPathFor(
        type: TransitionType,
        filterClass: Class<*>,
        pagBasePath: String?
    ): String? {
        // A background-variant file under pagBasePath wins. Otherwise the type's localPath is
        // used, returned as is for non-local PAG classes.
        resolvePagPath(type, pagBasePath)?.let { return it }
        val localPath = type.localPath ?: return null
        if (!PAGLocalTransitionFilter::class.java.isAssignableFrom(filterClass)) {
            return localPath
        }
        // Local PAG paths get the "assets/" prefix exactly once: "t/a.pag" becomes
        // "assets/t/a.pag", and "assets/t/a.pag" stays unchanged.
        if (localPath.startsWith("assets/")) return localPath
        return "assets/$localPath"
    }

    private fun identity(index: Int): Int = index

    private fun modulate(index: Int, size: Int): Int = index % size

    /**
     * With a pool of 3, slots 0, 1, 2 map to entries 1, 2, 0, so the first slot never uses entry
     * 0.
     */
    private fun nextSlot(index: Int, size: Int): Int = (index + 1) % size

    /**
     * Disables the current transition for a registered session.
     */
    fun disableTransition(sessionId: Long) {
        if (sessionId == 0L) return
        // -1 matches the index updateTransition sends for PAG transitions.
        GlSessionRegistry.disableTransition(sessionId, -1)
    }
}
