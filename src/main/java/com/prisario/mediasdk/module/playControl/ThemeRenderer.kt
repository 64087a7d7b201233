/*
 * Drives themed rendering of a media sequence. A theme manager, chosen in onStart, draws each
 * frame into an offscreen texture through a framebuffer, and an overlay renderer then composites
 * that texture with transitions, particles and borders onto the surface. setMediaList must run
 * before onStart and before the draw path, since both dereference mediaConfig with !!, and
 * setVideoLayout must run before drawing because it creates the framebuffer and textures sized to
 * the view. setMediaItem, seekTo and switchTo all end in applyMediaItem, which prepares the credit
 * player, the theme action or the next transition. The overridden setVolume is the draw entry
 * point, and its integer is passed on as the frame index.
 */
package com.prisario.mediasdk.module.playControl

import android.opengl.GLES20
import android.util.Log

import com.prisario.mediasdk.common.utils.MatrixUtils
import com.prisario.mediasdk.module.entity.BGInfo
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.MediaItemOpenCredit
import com.prisario.mediasdk.module.entity.PhotoMediaItem
import com.prisario.mediasdk.module.mediacodec.MediaClipper
import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.mediasdk.module.opengl.ParticleTransitionRenderer as OverlayRenderer
import com.prisario.mediasdk.module.opengl.filter.CreditEffectFilter
import com.prisario.mediasdk.module.opengl.filter.TextureFilter
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.mediasdk.module.opengl.particle.PAGNoBgParticle
import com.prisario.mediasdk.module.opengl.particle.ParticleManager
import com.prisario.mediasdk.module.opengl.theme.ThemeFactory
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus
import com.prisario.mediasdk.module.opengl.theme.action.EmptyAction
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction

import utils.BindingUtils
import utils.ObjectUtils

import kotlin.Triple

import org.libpag.PAGPlayer
import org.libpag.PAGSurface

import gltexture.TextureUtils

import themebase.BaseTimeThemeManager
import themebase.IGlobalWidget
import themebase.NoThemeManager
import themebase.ThemeManager
import themebase.ThemeOpenglManager

import themestate.ThemeState

class ThemeRenderer(private val host: RenderHost) : VideoControl {
    /**
     * Holds the one framebuffer name that renderFrame binds over textures[0] as its render target.
     */
    private val framebuffer = IntArray(1)
    private val textureCount = 2
    /**
     * Two colour textures are allocated at view size, but only textures[0] is used as the theme's
     * render target and the overlay's input.
     */
    private val textures = IntArray(textureCount)

    /**
     * init replaces this with the identity matrix from MatrixUtils, and the same array is then
     * flipped in place, so the field holds the flipped result.
     */
    private var matrix = FloatArray(16)
    private var creditTexture: Int = -1

    private var themeManager: ThemeManager? = null
    private var creditPlayer: PAGPlayer? = null
    private var creditFilter: TextureFilter? = null
    private var creditFilterIn: CreditEffectFilter? = null
    private var creditFilterOut: CreditEffectFilter? = null

    private var particleManager: ParticleManager? = null
    private var overlayRenderer: OverlayRenderer? = null
    private var playbackController: ThemeProgressPlayer? = null

    private var sizeChanged: Boolean = false
    private var pendingReset: Boolean = false
    /**
     * Holds the status last returned by renderFrame, which setVolume hands to the overlay
     * renderer.
     */
    private var status: ActionStatus = ActionStatus.ENTER
    /**
     * Holds the action built by prepareNextTransition for the following item, which is started
     * when that item becomes current.
     */
    private var currentTransition: ThemeAction? = null
    private var clipCallbackEnabled: Boolean = false

    private var globalWidgets: List<Any>? = null
    private var mediaItems: List<MediaItem> = mutableListOf()
    private var mediaConfig: MediaConfig? = null
    private var currentMediaItem: MediaItem? = null
    /**
     * Marked volatile so that writes from switchTo or setMediaItem are visible to other threads
     * that read it. It is the raw list index, and getCurrentIndex adjusts it for the credit item.
     */
    @Volatile
    private var currentIndex: Int = 0
    private var frameListener: ((Int) -> Unit)? = null
    private var pendingCallback: ((Runnable) -> Unit)? = null

    private var viewWidth: Int = 0
    private var viewHeight: Int = 0
    private var viewOffsetX: Int = 0
    private var viewOffsetY: Int = 0
    private var surfaceWidth: Int = 0
    private var surfaceHeight: Int = 0

    private var skipTheme: Boolean = false

    init {
        overlayRenderer = OverlayRenderer()
        // The playback controller is given this renderer and the host, so it can call back into
        // both.
        playbackController = ThemeProgressPlayer().also { it.init(this, host) }
        val createOriginalMatrix = MatrixUtils.getOriginalMatrix()
        matrix = createOriginalMatrix
        MatrixUtils.flip(createOriginalMatrix, false, true)

        // The overlay calls these hooks just before and after its own drawing, so the theme
        // manager can paint its outer transitions around the overlay output.
        overlayRenderer?.setOnBeforeDraw(this::outerTransitionRender)
        overlayRenderer?.setOnAfterDraw(this::outerTransitionRenderLast)
    }

    private fun releaseTextures() {
        // Deletes the framebuffer and both textures together, then marks each texture slot as -1.
        GLES20.glDeleteFramebuffers(1, framebuffer, 0)
        GLES20.glDeleteTextures(textureCount, textures, 0)
        for (i in 0 until textureCount) {
            textures[i] = -1
        }
    }

    /**
     * Gives each texture RGBA, unsigned-byte storage of width × height with no initial pixels,
     * edge clamping and linear filtering, so it can serve as a framebuffer colour target.
     */
    private fun allocateTextures(width: Int, height: Int) {
        var count = textureCount
        GLES20.glGenTextures(count, textures, 0)
        if (textures[0] == -1) {
            count = textureCount
            GLES20.glGenTextures(count, textures, 0)
        }
        for (i in 0 until textureCount) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i])
            GLES20.glTexImage2D(
                GLES20.GL_TEXTURE_2D,
                0,
                GLES20.GL_RGBA,
                width,
                height,
                0,
                GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE,
                null,
            )
            GLES20.glTexParameteri(
                GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_WRAP_S,
                GLES20.GL_CLAMP_TO_EDGE,
            )
            GLES20.glTexParameteri(
                GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_WRAP_T,
                GLES20.GL_CLAMP_TO_EDGE,
            )
            GLES20.glTexParameteri(
                GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MAG_FILTER,
                GLES20.GL_LINEAR,
            )
            GLES20.glTexParameteri(
                GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MIN_FILTER,
                GLES20.GL_LINEAR,
            )
        }
    }

    // Draws the theme for the given frame into the offscreen texture and reports the action status.
    private fun renderFrame(index: Int): ActionStatus {
        // Without a current theme action nothing is drawn into the offscreen texture, and STAY
        // tells the overlay to stay in its current phase.
        if (ObjectUtils.isNull(themeManager?.getCurrentAction())) {
            return ActionStatus.STAY
        }

        (themeManager as? VideoControl)?.setPlayProgress(index)

        // The controller's current video frame is refreshed before its texture id is read, so the
        // theme draws the newest decoded frame.
        playbackController?.updateVideoFrame()

        (themeManager as? VideoControl)?.drawVideoFrame(playbackController!!.getCurrentTextureId())

        // While the current action is in its OUT phase, the prepared next-item transition gets the
        // controller's second texture, which holds the incoming clip.
        if (currentTransition != null && themeManager?.getCurrentAction()?.status == ActionStatus.OUT) {
            currentTransition?.drawVideoFrame(playbackController!!.getSecondTextureId())
        }

        // Time-based themes skip the onPause, prepareDraw and drawOverlay steps. They only advance
        // by index and draw particles, and they return the action's own status, or STAY when it
        // has none.
        if (isTimeTheme()) {
            BindingUtils.bind(framebuffer[0], textures[0])
            (themeManager as BaseTimeThemeManager).setVolume(index)
            particleManager?.draw()
            BindingUtils.unbind()
            return themeManager?.getCurrentAction()?.status ?: ActionStatus.STAY
        } else {
            BindingUtils.bind(framebuffer[0], textures[0])
            (themeManager as? VideoControl)?.onPause()
            (themeManager as? VideoControl)?.setVolume(index)

            var exiting = false
            if (currentTransition != null && themeManager?.getCurrentAction()?.status == ActionStatus.OUT) {
                exiting = true
            }
            // The outgoing transition frame is drawn only while exiting an item that is not the
            // last one. Example: with 4 items, index 3 never draws it.
            if (currentIndex != mediaItems.size - 1 && exiting) {
                playbackController?.updateTexture()
                currentTransition?.drawFrame()
            }

            themeManager?.prepareDraw()
            themeManager?.drawOverlay(index)
            particleManager?.draw()
            BindingUtils.unbind()
            // Only an OpenGL theme manager reports a real status, and every other manager yields
            // STAY.
            return themeManager?.let { manager ->
                if (manager is ThemeOpenglManager) manager.getActionStatus() else ActionStatus.STAY
            } ?: ActionStatus.STAY
        }
    }

    /**
     * Called on every layout. It discards the old targets before creating new ones at the new
     * size, then rebinds the default framebuffer so later drawing goes to the surface.
     */
    private fun setupFramebuffer(width: Int, height: Int) {
        releaseTextures()
        GLES20.glGenFramebuffers(1, framebuffer, 0)
        allocateTextures(width, height)
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
    }

    fun getThemeManager(): ThemeManager? {
        return themeManager
    }

    fun getPlaybackTime(): Int {
        return playbackController?.getCurrentPosition() ?: 0
    }

    fun getCurrentIndex(): Int {
        // Once a credit player exists, list index 0 is taken to be the opening credit, so indices
        // shift down by one and are clamped at 0. Example: currentIndex 3 gives 2, and 0 gives 0.
        val actualIndex = if (creditPlayer != null) currentIndex - 1 else currentIndex
        return if (actualIndex < 0) 0 else actualIndex
    }

    fun isTimeTheme(): Boolean {
        return themeManager is BaseTimeThemeManager
    }

    fun setMediaItem(item: MediaItem?) {
        currentMediaItem = item
        overlayRenderer?.setMediaMatrix(item?.getMediaMatrix())
        // indexOf yields -1 when the item is not in the list, and seekTo then skips its overlay
        // seek.
        currentIndex = mediaItems.indexOf(currentMediaItem)
        playbackController?.setCurrentMediaItem(currentMediaItem)
    }

    /**
     * Takes one of three paths: an opening-credit item with a PAG file sets up the credit player
     * and filters, a non-OpenGL theme prepares actions or transitions, and an OpenGL theme sets up
     * its action and may shorten the item's PAG duration.
     */
    fun applyMediaItem() {
        if (currentMediaItem is MediaItemOpenCredit &&
            (currentMediaItem as MediaItemOpenCredit).getCreditPagFile() != null
        ) {
            (currentMediaItem as MediaItemOpenCredit).getCreditPagFile()?.apply {
                // The credit texture, player and surface are created once at the PAG file's size
                // and reused. Only the composition is replaced on later calls.
                creditPlayer ?: run {
                    creditTexture =
                        TextureUtils.createTexture(
                            width(),
                            height()
                        )
                    creditPlayer = PAGPlayer()
                    val surface = PAGSurface.FromTexture(creditTexture, width(), height())
                    creditPlayer?.setSurface(surface)
                }
                creditPlayer?.setComposition(this)
                // The filters are created once and sized from viewWidth and viewHeight as they are
                // at first creation.
                creditFilter ?: run {
                    creditFilter = TextureFilter().also { it.create() }
                    creditFilter?.adapterVertex(width(), height(), viewWidth, viewHeight)
                    // Both effect filters are built with 25 as their argument. The in filter is
                    // offset on X by 1.5 and the out filter on Y by 1.5.
                    creditFilterIn = CreditEffectFilter.newInstance(25).setOffsetX(1.5f).setEnabled(true)
                    creditFilterOut = CreditEffectFilter.newInstance(25).setOffsetY(1.5f).setEnabled(true)

                    creditFilterIn?.create()
                    creditFilterIn?.onSizeChanged(viewWidth, viewHeight)
                    creditFilterIn?.setSourceSize(width(), height(), 0, viewWidth, viewHeight)

                    creditFilterOut?.create()
                    creditFilterOut?.onSizeChanged(viewWidth, viewHeight)
                    creditFilterOut?.setSourceSize(width(), height(), 0, viewWidth, viewHeight)
                }
                creditFilter?.setTextureId(creditTexture)
            }
        } else if (themeManager !is ThemeOpenglManager && !skipTheme) {
            overlayRenderer?.setTransitionDuration(currentMediaItem!!.getPagDuration())
            // Global themes receive the whole item list at once. Other themes build item-by-item
            // transitions through prepareNextTransition.
            if (ThemeFactory.isGlobalTheme(ThemeState.themeType)) {
                themeManager?.setupAction(overlayRenderer, currentMediaItem, getCurrentIndex())
                themeManager?.setupActions(mediaItems, getCurrentIndex())
            } else {
                try {
                    prepareNextTransition()
                } catch (e: Exception) {
                    Log.e("ThemeError", "errorTheme: ${ThemeState.themeType.enumName}")
                }
                // The particle manager gets the raw list index, not the credit-adjusted one.
                particleManager?.setIndex(currentIndex)
                particleManager?.setMatrix(matrix)
            }
        } else if (themeManager != null) {
            try {
                themeManager?.setupAction(overlayRenderer, currentMediaItem, getCurrentIndex())
                currentMediaItem?.apply {
                    // For an item with a PAG duration, no transition filter and not first in the
                    // list, the duration is replaced by the current action's enter time. This
                    // throws, and is caught below, if the manager has no current action.
                    if (pagDuration != 0L) {
                        if (transitionFilter == null && currentIndex != 0) {
                            setPagDuration(themeManager!!.getCurrentAction()!!.enterTime.toLong())
                        }
                    }
                }
                overlayRenderer?.setTransitionDuration(currentMediaItem!!.getPagDuration())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun refresh() {
        // Reapplies the current item from time 0.
        seekTo(0L)
    }

    fun seekTo(time: Long) {
        // The overlay seek is skipped for an empty list or an index outside it (-1 after
        // setMediaItem with an item not in the list), but applyMediaItem still runs.
        if (currentIndex in mediaItems.indices) {
            overlayRenderer?.setMediaItem(mediaItems[currentIndex], currentIndex, time)
        }
        applyMediaItem()
    }

    fun onPreviewReady() {
        // Resets the overlay progress to 0 and asks the host for one render, so a still photo
        // preview appears without playback.
        overlayRenderer?.setPlayProgress(0)
        host.requestRender()
    }

    fun outerTransitionRender(index: Int) {
        themeManager?.renderOuterTransition(index)
    }

    fun outerTransitionRenderLast(index: Int) {
        themeManager?.renderOuterTransitionLast(index)
    }

    /**
     * Only an OpenGL theme manager takes the background. needRefresh then reapplies the current
     * item from time 0.
     */
    fun setBackground(background: BGInfo?, needRefresh: Boolean) {
        if (themeManager is ThemeOpenglManager) {
            (themeManager as ThemeOpenglManager).setBackground(background)
        }
        if (needRefresh) {
            refresh()
        }
    }

    /**
     * The controller and overlay get the new list and config. currentIndex is not recomputed here.
     */
    fun setMediaList(
        dataSource: List<MediaItem>,
        extraMediaList: List<*>?,
        mediaConfig: MediaConfig
    ) {
        mediaItems = dataSource
        this.mediaConfig = mediaConfig
        playbackController?.setItems(dataSource, mediaConfig)
        overlayRenderer?.setFilterList(extraMediaList.orEmpty(), false)
        overlayRenderer?.setInnerBorder(mediaConfig.getInnerBorder())
    }

    fun setParticles(particles: GlobalParticles?) {
        overlayRenderer?.setGlobalParticles(particles)
    }

    fun setBorder(border: InnerBorder?) {
        overlayRenderer?.setInnerBorder(border)
    }

    fun setClipCallback(enabled: Boolean, callback: MediaClipper.FrameListener?) {
        // The flag is set true for either value of enabled. Only resetExportFlag clears it, and
        // while it is set setVideoLayout never calls refresh.
        clipCallbackEnabled = true
        playbackController?.setPlayMode(enabled)
        playbackController?.clipperListener = callback
    }

    fun setGlobalWidgets(widgets: List<Any>?) {
        globalWidgets = widgets
        playbackController?.setGlobalWidgets(widgets)
        // Widgets are stored even when the current manager cannot take them, so onStart can pass
        // them to a manager created later.
        if (themeManager is IGlobalWidget) {
            widgets?.apply {
                (themeManager as IGlobalWidget).setGlobalWidgets(this)
            }
        }
    }

    /**
     * The triple carries the target list index, the playback progress offset and the overlay start
     * time. An index outside mediaItems throws before anything is switched.
     */
    fun switchTo(triple: Triple<Int, Long, Long>, isPreview: Boolean) {
        currentIndex = triple.first
        currentMediaItem = mediaItems[currentIndex]

        // With a pending callback the whole switch is handed off as a Runnable and runs whenever
        // the callback decides. Both paths seek the playback controller to triple.second after
        // switchItem, which resets its offset to 0.
        pendingCallback?.invoke(Runnable {
            playbackController?.switchItem(currentIndex, isPreview)

            playbackController?.setProgressOffset(triple.second)
            frameListener?.invoke(currentIndex)
            overlayRenderer?.setMediaItem(
                mediaItems[currentIndex],
                currentIndex,
                triple.third
            )
            applyMediaItem()
            // A photo in preview has no decoded frames to drive rendering, so its first action
            // frame is drawn and a single render is requested.
            if (isPreview && currentMediaItem is PhotoMediaItem) {
                themeManager?.getCurrentAction()?.drawFramePreview()
                onPreviewReady()
            }
        }) ?: run {
            playbackController?.switchItem(currentIndex, isPreview)
            playbackController?.setProgressOffset(triple.second)
            overlayRenderer?.setMediaItem(
                mediaItems[currentIndex],
                currentIndex,
                triple.third
            )
            // On this path the frame listener runs after the overlay has the new item. In the
            // callback path it runs before.
            frameListener?.invoke(currentIndex)
            applyMediaItem()
            if (isPreview && currentMediaItem is PhotoMediaItem) {
                themeManager?.getCurrentAction()?.drawFramePreview()
                onPreviewReady()
            }
        }
    }

    fun flush() {
        // Pulls the latest decoded frame into the controller's texture without drawing.
        playbackController?.updateVideoFrame()
    }

    override fun setPlayProgress(curMicroseconds: Int) {
        playbackController?.setPlayProgress(curMicroseconds)
    }

    override fun onPause() {
        playbackController?.onPause()
    }

    override fun drawVideoFrame(isRender: Int) {
        (themeManager as? VideoControl)?.drawVideoFrame(isRender)
    }

    /**
     * Runs inside a GLLifecycle create section. Requires setMediaList first, because mediaConfig
     * is dereferenced with !!.
     */
    override fun onStart() {
        GLLifecycle.beginCreate()
        playbackController?.setRefreshPending(pendingReset)
        playbackController?.onStart()
        overlayRenderer?.onStart()

        // A ParticleManager is built only when the theme type has no particleType. Otherwise
        // particles are left to other code.
        particleManager = when (ThemeState.themeType.particleType) {
            null -> ParticleManager()
            else -> null
        }
        particleManager?.start()

        themeManager =
            if (mediaConfig!!.isNoTheme()) NoThemeManager() else ThemeFactory.createThemeManager()

        // Time-based themes are told whether any item in the list is a video.
        if (isTimeTheme()) {
            (themeManager as BaseTimeThemeManager).setHasVideo(hasVideo())
        }

        if (themeManager is IGlobalWidget && globalWidgets != null) {
            (themeManager as IGlobalWidget).setGlobalWidgets(globalWidgets!!)
        }
        (themeManager as? VideoControl)?.onStart()

        if (themeManager is ThemeOpenglManager) {
            (themeManager as ThemeOpenglManager).setBackground(mediaConfig?.getBackground())
        }
        // Runs after the theme manager and particle manager exist, so the overlay's PAG particle
        // reflects the new particle set.
        updateParticle()

        overlayRenderer?.setGlobalParticles(mediaConfig?.getGlobalParticles())
        // Cleared after the controller has received it, so the reset request is passed on once.
        pendingReset = false
        GLLifecycle.end()
    }

    override fun setVideoLayout(x: Int, y: Int, width: Int, height: Int, renderWidth: Int, renderHeight: Int) {
        GLLifecycle.beginLayout()
        // The first layout always counts as a change, because the stored size starts at 0 × 0.
        sizeChanged = viewWidth != width || viewHeight != height
        viewWidth = width
        viewHeight = height
        surfaceWidth = renderWidth
        surfaceHeight = renderHeight
        viewOffsetX = x
        viewOffsetY = y

        // The offscreen targets are recreated at view size on every layout, even when the size has
        // not changed.
        setupFramebuffer(width, height)
        playbackController?.setVideoLayout(x, y, width, height, renderWidth, renderHeight)
        overlayRenderer?.setVideoLayout(x, y, width, height, renderWidth, renderHeight)

        // This and the refresh below are exact complements, so each layout either refreshes
        // particles or reapplies the current item.
        if (!sizeChanged || clipCallbackEnabled) {
            updateParticle()
        }

        (themeManager as? VideoControl)?.setVideoLayout(x, y, width, height, renderWidth, renderHeight)
        themeManager?.onLayoutChanged()
        // Particles draw into the offscreen texture, which starts at its own origin, so they are
        // given offset 0,0 instead of x,y.
        particleManager?.setVideoLayout(0, 0, width, height, renderWidth, renderHeight)

        if (sizeChanged && !clipCallbackEnabled) {
            refresh()
        }
        currentMediaItem?.let { overlayRenderer?.setMediaMatrix(it.getMediaMatrix()) }
        GLLifecycle.end()
    }

    /**
     * Serves as the per-frame draw. The integer is a frame index passed to renderFrame and the
     * overlay, not an audio volume.
     */
    override fun setVolume(volume: Int) {
        GLLifecycle.beginDraw()

        // The whole surface is first cleared to a grey level taken from the config, which also
        // covers any area outside the video rect. The viewport is then narrowed to view size to
        // match the offscreen texture.
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight)
        GLES20.glClearColor(
            mediaConfig!!.getClearColor(),
            mediaConfig!!.getClearColor(),
            mediaConfig!!.getClearColor(),
            1.0f,
        )
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)

        GLES20.glViewport(0, 0, viewWidth, viewHeight)
        status = renderFrame(volume)

        // The overlay reads the theme's output from textures[0] and composites it using the status
        // that renderFrame returned.
        overlayRenderer?.setInputTexture(textures[0])
        overlayRenderer?.renderFrame(status, volume)
        GLLifecycle.end()
    }

    fun restart() {
        // Turns the controller's play mode on and prepares its video player again.
        playbackController?.setPlayMode(true)
        playbackController?.prepareVideoPlayer(true)
    }

    fun hasVideo(): Boolean {
        // Returns true as soon as any item is a video, and false for an empty list.
        for (i in mediaItems.indices) {
            if (mediaItems[i].isVideo) {
                return true
            }
        }
        return false
    }

    /**
     * The controller and theme manager are set to null after release, so the delegating methods
     * become no-ops. The credit player and credit filter are released last.
     */
    override fun onDestroy() {
        playbackController?.onDestroy()
        overlayRenderer?.onDestroy()
        themeManager?.onDestroy()
        particleManager?.onDestroy()
        releaseTextures()
        playbackController = null
        themeManager = null

        creditPlayer?.release()
        creditFilter?.onDestroy()
    }

    fun updateParticle() {
        if (overlayRenderer == null) {
            return
        }
        // Without a particle manager, or when it has no particles, the overlay's particle is
        // cleared.
        val particles = particleManager?.getParticles()
        if (particles == null) {
            overlayRenderer?.setParticle(null)
            return
        }

        var pagParticle: PAGNoBgParticle? = null
        // Keeps the last particle in the list that is a PAGNoBgParticle, or null when none is.
        particles.forEach { particle ->
            if (PAGNoBgParticle::class.java.isAssignableFrom(particle.javaClass)) {
                pagParticle = particle as PAGNoBgParticle
            }
        }
        // When the config's global particles are PAG particles, the overlay keeps whatever
        // particle it already had.
        if (mediaConfig?.getGlobalParticles()?.isPagParticle == true) {
            return
        }
        overlayRenderer?.setParticle(pagParticle)
    }

    fun resetExportFlag() {
        // Undoes setClipCallback: layout changes refresh again and the clipper stops receiving
        // frames.
        clipCallbackEnabled = false
        playbackController?.clipperListener = null
    }

    /**
     * Reports currentIndex as it is when invoked, not as it was when the lambda was created.
     */
    private val renderAction: () -> Unit = { frameListener?.invoke(currentIndex) }

    /**
     * Starts the transition prepared on the previous call when it is usable, and otherwise sets up
     * a plain action. It then builds the transition for the following item and keeps it in
     * currentTransition for the next call.
     */
    private fun prepareNextTransition() {
        // Shadows the field with the credit-adjusted index, which the rest of this method uses.
        val currentIndex = getCurrentIndex()

        // A prepared transition is used only after the first item, when it is not an EmptyAction
        // and has a texture other than -1.
        if (currentIndex > 0 && currentTransition != null && currentTransition !is EmptyAction
            && currentTransition?.getTexture() != -1
        ) {
            themeManager?.setTransition(currentTransition)
            themeManager?.startTransition(currentTransition, currentIndex)
        } else {
            themeManager?.setupAction(overlayRenderer, currentMediaItem, currentIndex)
        }

        // Example: with 3 items and index 1, an action is created for item 2. No action is created
        // after the last item or before an opening-credit item.
        if (currentIndex < mediaItems.size - 1 && mediaItems[currentIndex + 1] !is MediaItemOpenCredit) {
            currentTransition = themeManager?.createAction(mediaItems[currentIndex + 1], currentIndex + 1)
            mediaItems[currentIndex + 1].isVideo()
        }
    }
}
