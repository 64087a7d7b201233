/*
 * Composes each preview frame in OpenGL with one framebuffer and five textures. The caller's
 * texture is copied into an offscreen texture, optionally run through the adjust chain, and drawn
 * into textureIds[4], either plainly or through a transition filter with an optional second PAG
 * player. A border background can be added there as well. renderParticles then passes
 * textureIds[4] through filterChain, draws it into the on-screen viewport and layers PAG particles
 * and a ParticleGroup on top. setVideoLayout creates the framebuffer and textures, setMediaItem
 * prepares the transition, and renderFrame picks the pass from actionState.
 */
package com.prisario.mediasdk.module.opengl

import adjust.AdjustFilterChain
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.opengl.GLES20
import com.prisario.mediasdk.common.utils.MatrixUtils
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.MediaMatrix
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter
import com.prisario.mediasdk.module.opengl.filter.FilterChain
import com.prisario.mediasdk.module.opengl.filter.GlEffect
import com.prisario.mediasdk.module.opengl.filter.GlTextureFilter
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.mediasdk.module.opengl.particle.PAGNoBgParticle
import com.prisario.mediasdk.module.opengl.particle.PAGOneBgParticle
import com.prisario.mediasdk.module.opengl.particle.ParticleGroup
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus
import com.prisario.mediasdk.module.opengl.transition.PAGLocalTwoTransitionFilter
import com.prisario.mediasdk.module.opengl.transition.PAGTransitionFilter
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter
import com.prisario.mediasdk.module.opengl.transition.TransitionType
import com.prisario.mediasdk.module.playControl.PlayerBinder
import com.prisario.mediasdk.module.playControl.VideoControl
import app.imagecache.AppConfig
import app.imagecache.ImageLoader
import app.filter.mapping.GlUtils
import java.lang.reflect.InvocationTargetException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.libpag.PAGPlayer
import org.libpag.PAGSurface
import app.util2.AdLogger
import app.util2.FileUtils
import utils.FramebufferUtils.bind
import utils.FramebufferUtils.unbind
import app.util2.StringUtils

/**
 * Implements VideoControl, but frames are drawn only through renderFrame; drawVideoFrame,
 * setVolume and onPause do nothing.
 */
class ParticleTransitionRenderer : VideoControl {

    private val renderMode = 1
    private var particlePlayer: PAGPlayer? = null
    private var particle: PAGNoBgParticle? = null//实际使用的粒子
    private var particleFilter: GlEffect? = null
    /**
     * renderFrame reads -1, 0 and 2; any other value, such as 1, falls through to the choice
     * between the transition pass and the plain pass.
     */
    private var actionState = 0//0：初识状态，1：从0切起1 动作
    private var savedActionState = 0
    /**
     * Remembered by setParticle so that setGlobalParticles can restore it when it switches to a
     * ParticleGroup; the reflection branch of setGlobalParticles clears it.
     */
    private var pendingParticle: PAGNoBgParticle? = null//备用的粒子

    private var mediaIndex = 0
    private var mediaItem: MediaItem? = null
    /**
     * PAG progress from 0 to 1 for the second player, recomputed on each drawTransitionPag call.
     */
    private var pagProgress = 0.0
    /**
     * Set by setInputTexture. After a pass it holds the offscreen copy (textureIds[0] or [1]), not
     * the caller's texture.
     */
    private var inputTextureId = 0
    private var outputTextureId = 0
    /**
     * Milliseconds on the same clock as viewTime. drawTransitionPag pulls it back to viewTime
     * whenever viewTime is earlier.
     */
    private var transitionStartTime: Long = 0
    /**
     * Milliseconds. When it is 0 and a PAG transition is drawn, it is read from the PAG file.
     */
    private var transitionDuration: Long = 0

    /**
     * 粒子pag的时长（毫秒）
     */
    private var particleDuration: Long = 0

    //1转场pass，0普通pass
    private var renderPass = 0
    /**
     * Created lazily in setMediaItem. Both passes use it only when its filterList is not empty.
     */
    private var adjustFilterChain: AdjustFilterChain? = null

    /**
     * Both callbacks receive the frame time. onBeforeDraw runs while textureIds[4] is the bound
     * target, so its drawing lands in the frame composite; onAfterDraw runs after the on-screen
     * draw.
     */
    private var onBeforeDraw: ((Int) -> Unit)? = null
    private var onAfterDraw: ((Int) -> Unit)? = null
    private var viewWidth = 0
    private var viewHeight = 0
    /**
     * Passed to particleEffect bounds and to a PAG transition's setWholeWh; they take no part in
     * sizing the textures.
     */
    private var wholeWidth = 0
    private var wholeHeight = 0
    /**
     * Applied only to the final on-screen viewport, and ignored when fullScreen is set. Offscreen
     * passes always start at 0,0.
     */
    private var viewOffsetX = 0
    private var viewOffsetY = 0

    /**
     * 用于满屏特效
     */
    private var fullScreen = false
    /**
     * Only isMirror is read; it switches the copy matrix from flipYMatrix to flipXYMatrix.
     */
    private var mediaMatrix: MediaMatrix? = null
    private var globalParticles = GlobalParticles.NONE
    /**
     * Drawn last, over everything else, in renderParticles.
     */
    private var particleEffect: ParticleGroup? = null

    /**
     * 专辑模板背景图
     */
    private var borderFilter: BackgroundFilter? = null
    /**
     * none produces a transparent bitmap. Type 0 loads from assets, and any other type decodes a
     * file. The border is drawn only when innerBorder is not none and its type is not 0.
     */
    private var innerBorder: InnerBorder = InnerBorder.none

    /**
     * A single framebuffer id. Each pass binds it together with a different texture from
     * textureIds.
     */
    private val framebufferIds = IntArray(1)//只申请一个
    private val TEXTURE_COUNT = 5

    /**
     * Roles: [0] holds the current media copy, [1] the transition input copy, [2] the second PAG
     * player's surface, [3] the particle PAG surface and [4] the frame composite.
     */
    private val textureIds = IntArray(TEXTURE_COUNT)//需要申请多个，是用于交替更新渲染（ping-pong）
    private var transitionFilter: TransitionFilter? = null
    private var transitionType: TransitionType? = null//待播放的过渡类型

    //第二个pag播放器的显示纹理滤镜，第二个播放器传递进度刷新
    private var secondPlayerFilter: GlEffect? = null
    /**
     * Renders the PAG transition into textureIds[2]. Its progress is driven from
     * drawTransitionPag.
     */
    private var secondPlayer: PAGPlayer? = null
    private val job = SupervisorJob()
    private val scope = CoroutineScope(job + Dispatchers.Default)

    /**
     * Post-processing applied to the composite in renderParticles. When it is pass-through, that
     * step is skipped.
     */
    private val filterChain = FilterChain()

    //显示器
    private val displayFilter: GlEffect = GlTextureFilter()
    private val originalMatrix = MatrixUtils.getOriginalMatrix()
    /**
     * Copied because MatrixUtils.flip changes its argument in place; flipping originalMatrix
     * directly would corrupt the final on-screen matrix.
     */
    private val flipXMatrix = originalMatrix.copyOf(originalMatrix.size).also { MatrixUtils.flip(it, true, false) }
    private val flipYMatrix = MatrixUtils.getOriginalMatrix().also { MatrixUtils.flip(it, false, true) }
    private val flipXYMatrix = MatrixUtils.getOriginalMatrix().also { MatrixUtils.flip(it, true, true) }
    private val transitionTypeList = listOf(TransitionType.MOVE_PUSH_B, TransitionType.MOVE_PUSH_T,
            TransitionType.MOVE_PUSH_L, TransitionType.MOVE_PUSH_R, TransitionType.SHADE_BAR_CROSS,
            TransitionType.SHADE_BAR_CROSS_Y, TransitionType.SHADE_FOUR_CORNER, TransitionType.WHOLE_ZOOM,
            TransitionType.HAHA_MIRROR, TransitionType.SHAKE, TransitionType.SQUARE_3D, TransitionType.THUMB_MOVE,
            TransitionType.ROTATE_AXIS_Y)

    /**
     * Plain pass: copies the input into [0], runs the adjust chain, then draws the result into [4]
     * and adds the callback and border. renderParticles shows the result.
     */
    private fun renderPlain(timeInMs: Int) {
        renderPass = 0
        displayFilter?.setMatrix(flipYMatrix)

        //画到fbo的0号力所有预处理操作,第一个fbo.
        bind(framebufferIds[0], textureIds[0])
        // The input is drawn with flipYMatrix into [0] at the full view size.
        displayFilter.setTextureId(inputTextureId)
        GLES20.glViewport(0, 0, viewWidth, viewHeight) //viewport发生改变，fbo也对应的发生改变,fbo大小必须和纹理一致
        /*
        * 画到[0]fbo上
        * */
        displayFilter.draw()
        unbind()
        // From here on the adjust chain reads the offscreen copy. Without the chain,
        // outputTextureId stays [0].
        inputTextureId = textureIds[0]
        outputTextureId = inputTextureId
        if (adjustFilterChain != null) {
            if (!StringUtils.isEmpty(adjustFilterChain!!.filterList)) {
                adjustFilterChain!!.applyTexture(inputTextureId)
                outputTextureId = adjustFilterChain!!.outputTexture
            }
        }
        displayFilter.setTextureId(outputTextureId)
        /*
        * 画到[4]fbo上，当前帧最终的目的地
        * 0fbo经过了滤镜后
        * */
        bind(framebufferIds[0], textureIds[4])
        // Without mirroring, the flipYMatrix set at the start is still in effect for this second
        // draw.
        if (mediaMatrix != null && mediaMatrix!!.isMirror) {
            displayFilter.setMatrix(flipXYMatrix)
        }

        GLES20.glViewport(0, 0, viewWidth, viewHeight)
        displayFilter.draw()
        // This runs before the border, so the border is drawn after anything the callback draws.
        onBeforeDraw?.invoke(timeInMs)

        //draw background
        if (InnerBorder.none != innerBorder && innerBorder.type != 0) {
            borderFilter?.draw()
        }

        //FBO解绑
        unbind()
        //将主纹理指向绘制完成
        outputTextureId = textureIds[4]
        renderParticles(timeInMs)
    }


    /**
     * alpha 2种渲染效果，背景透明的无需绘制到fbo，有背景的（如矩形形态）以纹理形式插入到当前渲染管道尾部
     *
     * @param timeInMs 相对时间
     */
    private fun renderParticles(timeInMs: Int) {
        // filterChain reads the composite in [4]. Its output texture, or [4] itself when it is
        // pass-through, becomes what displayFilter shows.
        filterChain.setTextureId(outputTextureId)
        if (filterChain.isPassThrough()) {
            displayFilter.setTextureId(outputTextureId)
        } else {
            filterChain.render(timeInMs)
            displayFilter.setTextureId(filterChain.outputTexture)
        }
        GLES20.glViewport(if (fullScreen) 0 else viewOffsetX, if (fullScreen) 0 else viewOffsetY, viewWidth, viewHeight)
        displayFilter.setMatrix(originalMatrix) //最终显示，永远是正
        // A null mediaItem can't have a crop, so in practice this is true only for a
        // VideoMediaItem whose cropTexture is set.
        val mustDrawCrop = (mediaItem == null || mediaItem is VideoMediaItem) && (mediaItem as? VideoMediaItem)?.cropTexture != null
        if (mustDrawCrop) {
            displayFilter.setTexturVertex((mediaItem as VideoMediaItem).cropTexture)
        }
        if (particle?.pagFile != null) {
            // PAG durations are in microseconds, so dividing by 1000 gives milliseconds to match
            // timeInMs.
            particleDuration = particle!!.pagFile.duration() / 1000
            // The particle loops. For example, a duration of 2000 ms at timeInMs 4500 gives 500 /
            // 2000, a progress of 0.25.
            val progress = timeInMs % particleDuration * 1.0f / particleDuration
            particlePlayer?.setProgress(progress.toDouble())
            // A PAGOneBgParticle receives the composite texture instead of having it drawn here.
            // In that branch only particleFilter's draw of [3] reaches the screen.
            if (particle == null || particle is PAGOneBgParticle) {
                (particle as? PAGOneBgParticle)?.setInputTexture(displayFilter.textureId)
            } else {
                //普通粒子，绘制主纹理，背景透明可直接混合
                displayFilter.draw()
            }
            GLES20.glViewport(if (fullScreen) 0 else viewOffsetX, if (!fullScreen) viewOffsetY else 0, viewWidth, viewHeight)
            // Renders the PAG frame at the set progress into [3], its surface. particleFilter then
            // draws that texture into the same viewport.
            particlePlayer?.flush()
            particleFilter?.draw()
        } else {
            displayFilter.draw()
        }
        if (particleEffect != null) {
            particleEffect!!.setMatrix(flipYMatrix)
            particleEffect!!.draw()
        }
        onAfterDraw?.invoke(timeInMs)
    }

    /**
     * Transition pass: the copy goes into [1]. The transition filter gets [1], or the adjust
     * chain's output, as its main texture and [0] as its preview. It draws into [4] before
     * renderParticles shows the result.
     */
    private fun renderTransition(viewTime: Int) {
        renderPass = 1
        if (transitionFilter != null) {
            // [0] still holds what setMediaItem drew when the item was set; this pass does not
            // overwrite it.
            transitionFilter!!.setPreviewTextureId(textureIds[0])
        }
        displayFilter.setTextureId(inputTextureId)
        displayFilter.setMatrix(flipYMatrix)
        if (mediaMatrix != null && mediaMatrix!!.isMirror) {
            displayFilter.setMatrix(flipXYMatrix)
        }
        bind(framebufferIds[0], textureIds[1])
        GLES20.glViewport(0, 0, viewWidth, viewHeight)
        /*
        * 画第1个显示纹理到[1]fbo
        * */
        displayFilter.draw()
        unbind()
        inputTextureId = textureIds[1]
        // Unlike renderPlain, inputTextureId keeps pointing at [1]; the adjusted texture goes
        // straight to the transition filter.
        if (adjustFilterChain != null && !StringUtils.isEmpty(adjustFilterChain!!.filterList)) {
            adjustFilterChain!!.applyTexture(inputTextureId)
            if (transitionFilter != null) {
                transitionFilter!!.setTextureId(adjustFilterChain!!.outputTexture)
            }
        } else if (transitionFilter != null) {
            transitionFilter!!.setTextureId(inputTextureId)
        }
        /*
        * 画到[4]fbo上
        * */
        bind(framebufferIds[0], textureIds[4])
        GLES20.glViewport(0, 0, viewWidth, viewHeight)
        //渲染pag或者金字塔矩阵等过渡类型到当前fbo上
        drawTransitionPag(viewTime)
        onBeforeDraw?.invoke(viewTime)

        //draw background
        if (InnerBorder.none != innerBorder && innerBorder.type != 0) {
            borderFilter?.draw()
        }
        unbind()
        outputTextureId = textureIds[4]
        renderParticles(viewTime)
    }

    /**
     * 创建纹理
     */
    private fun createTextures(width: Int, height: Int) {
        // Each texture is allocated empty as RGBA at the view size, so every pass that binds one
        // of them must use a viewport of width by height.
        GLES20.glGenTextures(TEXTURE_COUNT, textureIds, 0)
        // releaseTextures leaves -1 in every slot, so -1 here means the first call produced no id,
        // and generation is tried once more.
        if (textureIds[0] == -1) {
            GLES20.glGenTextures(TEXTURE_COUNT, textureIds, 0)
        }
        for (i in 0 until TEXTURE_COUNT) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i])
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height,
                    0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null)
            // OpenGL ES 2.0 samples non-power-of-two textures only with clamp-to-edge wrapping and
            // non-mipmap filtering, and the view size is usually not a power of two.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        }
    }

    private fun createBorderFilter() {
        borderFilter = BackgroundFilter().also {
            it.create()
            // The border bitmap is reloaded each time BackgroundFilter reports a new size, which
            // follows onSizeChanged in setVideoLayout.
            it.setOnSizeChangedListener { width: Int, height: Int -> loadBorderBitmap(width, height) }
        }
    }

    /**
     * Sizes of 0 or less are ignored. The paths are built from viewWidth and viewHeight rather
     * than the reported size.
     */
    private fun loadBorderBitmap(width: Int, height: Int) {
        if (width <= 0 || height <= 0) {
            return
        }
        var bitmap: Bitmap? = null
        if (InnerBorder.none == innerBorder) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            Canvas(bitmap).drawColor(Color.TRANSPARENT)
        } else if (innerBorder.type == 0) {
            //内置图片切换需要切换背景图片
            val bgUrl = innerBorder.path(AppConfig.ratioType, viewWidth, viewHeight)
            // Drops a fixed number of leading characters from the URL before loading it from
            // assets.
            bitmap = GlUtils.loadAssetBitmap(ImageLoader.getInstance().context, bgUrl.substring(22, bgUrl.length))
        } else {
            val path = innerBorder.path(AppConfig.ratioType, viewWidth, viewHeight)
            bitmap = BitmapFactory.decodeFile(path)
        }
        // When loading or decoding fails, the texture already on the border filter is kept.
        if (bitmap != null) {
            borderFilter?.initTexture(bitmap)
        }
    }

    /**
     * Points the particle player at texture [3] at the given size and makes particleFilter read
     * the same texture. This has to run again whenever the textures are recreated.
     */
    private fun bindParticleSurface(width: Int, height: Int) {
        particlePlayer?.setSurface(PAGSurface.FromTexture(textureIds[3], width, height))
        particleFilter?.setTextureId(textureIds[3])
        particle?.setBounds(0, 0, width, height, 0, 0)
        particle?.refresh()
    }

    /**
     * Same as bindParticleSurface, but uses texture [2] for the transition's second player.
     */
    private fun bindSecondSurface(width: Int, height: Int) {
        secondPlayer?.setSurface(PAGSurface.FromTexture(textureIds[2], width, height))
        secondPlayerFilter?.setTextureId(textureIds[2])
    }

    /**
     * Runs the adjust chain on [0] and draws its output back into [0], so the preview texture
     * holds the adjusted image. With no filters, [0] is left as it is.
     */
    private fun applyAdjustFilters() {
        if (adjustFilterChain != null) {
            if (!StringUtils.isEmpty(adjustFilterChain!!.filterList)) {
                adjustFilterChain!!.applyTexture(textureIds[0])
                bind(framebufferIds[0], textureIds[0])
                displayFilter.setTextureId(adjustFilterChain!!.outputTexture)
                displayFilter.setMatrix(flipYMatrix)
                GLES20.glViewport(0, 0, viewWidth, viewHeight)
                displayFilter.draw()
                unbind()
            }
        }
    }

    /**
     * 只做首次初始化
     */
    private fun initParticlePlayer(width: Int, height: Int): Boolean {
        // Returns true only when it creates the player, having already set the composition and
        // bound the surface. On false, callers set or rebind these themselves. particle and its
        // pagFile must not be null here.
        return if (particlePlayer == null) {
            particlePlayer = PAGPlayer()
            particleFilter?.onDestroyAndSaveTexture()
            particleFilter = GlTextureFilter()
            particleFilter!!.create()
            particlePlayer!!.setComposition(particle!!.pagFile)
            bindParticleSurface(width, height)
            true
        } else {
            false
        }
    }

    /**
     * Creates the player and its display filter bound to [2] without a composition; setMediaItem
     * sets the composition afterwards. Returns true only on creation.
     */
    private fun initSecondPlayer(width: Int, height: Int): Boolean {
        if (secondPlayer == null) {
            secondPlayer = PAGPlayer()
            secondPlayerFilter?.onDestroyAndSaveTexture()
            secondPlayerFilter = GlTextureFilter()
            secondPlayerFilter!!.create()
            bindSecondSurface(width, height)
            return true
        }
        return false
    }

    /**
     * Old objects are deleted first, so each layout change replaces the framebuffer and all five
     * textures rather than adding to them.
     */
    private fun setupFramebuffer(width: Int, height: Int) {
        releaseTextures()
        GLES20.glGenFramebuffers(1, framebufferIds, 0)
        createTextures(width, height)
        //解绑,只申请，长期使用bind（只会创建用）
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
    }

    private fun releaseTextures() {
        //If there are more than 1 framebuffer, change the 1
        GLES20.glDeleteFramebuffers(1, framebufferIds, 0)
        // Every slot is set to -1 afterwards, which createTextures checks.
        GLES20.glDeleteTextures(TEXTURE_COUNT, textureIds, 0)
        for (i in 0 until TEXTURE_COUNT) {
            textureIds[i] = -1
        }
    }

    /**
     * Draws the transition filter into the bound target. For a PAG transition it then advances the
     * second player and draws its texture over the transition output.
     */
    fun drawTransitionPag(viewTime: Int) {
        if (transitionFilter != null) {
            transitionFilter!!.setMatrix(originalMatrix)
        }
        /*
        * 开始播放
        * */
        if (viewTime - transitionStartTime < 0) {
            transitionStartTime = viewTime.toLong()
        }
        // Progress is capped at 1. For example, a start of 1000, a viewTime of 1300, an offset of
        // 0 and a duration of 600 give 0.5.
        var progress = (viewTime + AppConfig.mediaOffset - transitionStartTime).toFloat() / transitionDuration
        if (progress > 1) {
            progress = 1f
        }
        if (transitionFilter != null) {
            transitionFilter!!.setProgress(progress)
        }
        if (transitionFilter != null) {
            transitionFilter!!.draw()
        }
        //直接播放pag动画
        if (transitionFilter is PAGTransitionFilter) {
            if (transitionDuration == 0L) {
                transitionDuration = (transitionFilter as PAGTransitionFilter).pagFile!!.duration() / 1000
            }
            if (viewTime - transitionStartTime < 0) {
                transitionStartTime = viewTime.toLong()
            }
            // This progress leaves out AppConfig.mediaOffset. It is forced to 1.0 once the elapsed
            // time reaches the duration, so the last frame is held instead of wrapping. For
            // example, an elapsed 800 ms over 800 ms gives a modulo of 0, then 1.0.
            pagProgress = ((viewTime - transitionStartTime) % transitionDuration * 1.0f / transitionDuration).toDouble()
            if ((viewTime - transitionStartTime).toFloat() / transitionDuration >= 1) {
                pagProgress = 1.0
            }
            if (secondPlayer != null) {
                secondPlayer?.setProgress(pagProgress)
                secondPlayer?.flush()
            }
            // Transition types marked isInside use premultiplied-alpha blending, so the second
            // player's output covers the transition draw only where it is opaque. Blending is
            // switched off again afterwards.
            val needBlend = transitionFilter != null
                    && transitionFilter!!.transitionType != null
                    && transitionFilter!!.transitionType!!.isInside
            if (needBlend) {
                GLES20.glEnable(GLES20.GL_BLEND)
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
            }
            if (secondPlayerFilter != null) {
                secondPlayerFilter!!.setMatrix(flipYMatrix)
            }
            secondPlayerFilter!!.draw()
            if (needBlend) {
                GLES20.glDisable(GLES20.GL_BLEND)
            }
        }
    }

    /**
     * Draws into whatever framebuffer the caller has bound, at the full view size and with a Y
     * flip.
     */
    fun drawOriginal() {
        displayFilter.setMatrix(flipYMatrix)
        GLES20.glViewport(0, 0, viewWidth, viewHeight)
        if (displayFilter != null) {
            displayFilter.draw()
        }
    }

    /**
     * Example: state 0 renders plain and becomes 1. State 2 keeps rendering plain until the status
     * is no longer ENTER. State 1 chooses between the transition and plain passes.
     */
    fun renderFrame(status: ActionStatus, viewTimeInMs: Int) {
        when (actionState) {
            -1 -> {
                // Shows displayFilter's current texture in whatever viewport and target are
                // current, then returns to savedActionState.
                displayFilter.draw()
                //恢复动作播放状态
                actionState = savedActionState
                return
            }
            0 -> {
                actionState = 1
                renderPlain(viewTimeInMs)
                return
            }
            2 -> {
                renderPlain(viewTimeInMs)
                if (status !== ActionStatus.ENTER) {
                    actionState = 1
                }
                return
            }
        }

        // 如果是转场片段，并且转场未结束或者是常驻转场，就渲染转场
        if (mediaIndex != 0 && status === ActionStatus.ENTER && transitionFilter != null || status === ActionStatus.AlWAY_TRAN) {
            renderTransition(viewTimeInMs)
        } else {
            renderPlain(viewTimeInMs)
        }
    }

    fun setFilterList(effectListStr: List<Any?>, isFilterChanged: Boolean) {
        AdLogger.Instance.reset()
        filterChain.setFilterList(effectListStr, isFilterChanged)
    }

    /**
     * Existing border and particle effects are destroyed before the border filter is recreated.
     */
    override fun onStart() {
        borderFilter?.onDestroy()
        particleEffect?.onDestroy()
        createBorderFilter()
        filterChain.create()
        displayFilter.create()
        secondPlayerFilter?.create()
    }

    /**
     * Must run before setMediaItem and before rendering, because the framebuffer and textures are
     * created here. Both PAG players are rebound to the new textures, and the second player is
     * released if the transition is not a PAG transition.
     */
    override fun setVideoLayout(offsetX: Int, offsetY: Int, width: Int, height: Int, wholeWidth: Int, wholeHeight: Int) {
        viewWidth = width
        viewHeight = height
        this.wholeWidth = wholeWidth
        this.wholeHeight = wholeHeight
        viewOffsetX = offsetX
        viewOffsetY = offsetY
        borderFilter?.onSizeChanged(width, height)
        //针对粒子的单个宽高
        particleEffect?.setBounds(0, 0, width, height, wholeWidth, wholeHeight)
        //预览时，粒子不能跟随缩放，针对画布偏移
        particleEffect?.setBounds(offsetX, offsetY, width, height, wholeWidth, wholeHeight)
        filterChain.setViewport(offsetX, offsetY, viewWidth, viewHeight)
        setupFramebuffer(width, height)
        if (secondPlayer != null) {
            if (transitionFilter !is PAGTransitionFilter) {
                secondPlayer!!.release()
                secondPlayer = null
            } else {
                bindSecondSurface(width, height)
            }
        }
        // Without a usable particle file the particle player is released. A later setParticle
        // creates it again.
        if (particle != null && particle!!.pagFile != null) {
            if (!initParticlePlayer(viewWidth, viewHeight)) {
                bindParticleSurface(viewWidth, viewHeight)
            }
        } else if (particlePlayer != null) {
            particlePlayer!!.release()
            particlePlayer = null
        }
        if (adjustFilterChain != null) {
            adjustFilterChain!!.setSize(viewWidth, viewHeight)
        }
    }

    override fun onPause() {
        return
    }

    // The overlay draws through renderFrame(status, time), which ThemeRenderer calls with the
    // action status; it has no video frame or volume of its own.
    override fun drawVideoFrame(isRender: Int) {
    }

    override fun setVolume(volume: Int) {
    }

    /**
     * Releases filters, then players, then the framebuffer and textures, and finally cancels the
     * coroutine job.
     */
    override fun onDestroy() {
        borderFilter?.onDestroy()
        borderFilter = null
        particleEffect?.onDestroy()
        displayFilter.onDestroy()
        secondPlayerFilter?.onDestroy()
        particleFilter?.onDestroy()
        filterChain.onDestroy()
        transitionFilter?.onDestroy()
        particlePlayer?.release()
        secondPlayer?.release()
        releaseTextures()
        job.cancel()
        return
    }

    override fun setPlayProgress(viewTimeInMs: Int) {
        PlayerBinder.setPlayProgress(this, viewTimeInMs)
    }

    /**
     * Order matters here. The transition is chosen and reset, [0] is captured from the current
     * input and adjusted, and only then are the PAG textures bound and the composition prepared.
     * setVideoLayout must have created the textures beforehand.
     */
    fun setMediaItem(mediaItem: MediaItem, scrollPos: Int, startAt: Long) {
        setMediaMatrix(mediaItem.mediaMatrix)
        mediaIndex = scrollPos
        this.mediaItem = mediaItem
        // When neither a pending type nor the item provides a transition, the previous filter is
        // dropped, so this item renders plain.
        if (transitionType == null && mediaItem.transitionFilter == null && transitionFilter != null) {
            transitionFilter = null
        }
        if (mediaItem.transitionFilter != null) {
            transitionFilter = mediaItem.transitionFilter
            if (transitionFilter is PAGTransitionFilter) {
                //以防假的pagTransitionFilter
                if ((transitionFilter as? PAGTransitionFilter)?.pagFile == null) {
                    // A PAGTransitionFilter with no pagFile is replaced by a plain
                    // TransitionFilter, keeping the PAG steps below from running.
                    transitionFilter = TransitionFilter()
                }
            }
            transitionFilter?.create()
            transitionFilter?.onSizeChanged(viewWidth, viewHeight)
        }
        //对于依赖以往数据计算的变换类型，必须要先重置，预览没有update
        if (transitionFilter != null) {
            // A reused filter keeps state from its last run, so progress and properties go back to
            // zero first.
            transitionFilter!!.updateProgress(0.0f)
            transitionFilter!!.resetProperty()
        }
        //当前要显示的素材渲染到framebufferIds[0]
        bind(framebufferIds[0], textureIds[0])
        // Writes the current input into [0], which both passes later use as the transition's
        // preview texture.
        displayFilter.setTextureId(inputTextureId)
        drawOriginal()
        unbind()
        //在局部画布中添加调色滤镜，到当前纹理中
        applyAdjustFilters()
        transitionStartTime = startAt
        AdLogger.Instance.reset()
        if (transitionFilter is PAGTransitionFilter) {
            if ((transitionFilter as? PAGTransitionFilter)?.pagFile == null) {
                AdLogger.Instance.reset()
            } else {
                if (mediaItem.pagDuration == 0L) {
                    // Cached in milliseconds on the item, and only when it is still 0.
                    mediaItem.pagDuration = (transitionFilter as PAGTransitionFilter).pagFile!!.duration() / 1000
                }
            }
            initSecondPlayer(viewWidth, viewHeight)//生成_secondPlayerFilter及纹理
            (transitionFilter as PAGTransitionFilter).setWholeWh(wholeWidth, wholeHeight)
            transitionFilter?.setPreviewTextureId(textureIds[0])
            transitionFilter?.setTextureId(textureIds[1])
            secondPlayer?.setComposition((transitionFilter as PAGTransitionFilter).pagFile)
            //必须先绑定预览纹理等系列，后写入原值等
            (transitionFilter as PAGTransitionFilter).pagTransitionPrepare()

            // isAssignableFrom also matches subclasses of PAGLocalTwoTransitionFilter; such
            // filters draw once immediately after preparation.
            if (PAGLocalTwoTransitionFilter::class.java.isAssignableFrom(transitionFilter?.javaClass)) {
                (transitionFilter as PAGTransitionFilter).pagTransitionDraw()
            }
        }
        // The chain is created at the view size the first time an item has adjust filters. Items
        // without them clear its list, so both passes skip it.
        if (!StringUtils.isEmpty(mediaItem.adjustFilters)) {
            if (adjustFilterChain == null) {
                adjustFilterChain = AdjustFilterChain()
                adjustFilterChain!!.setSize(viewWidth, viewHeight)
            }
            adjustFilterChain?.setFilterList(mediaItem.adjustFilters)
        } else {
            adjustFilterChain?.setFilterList(null)
        }
    }

    fun setInputTexture(inputTexture: Int) {
        this.inputTextureId = inputTexture
    }

    fun setTransitionDuration(duration: Long) {
        transitionDuration = duration
    }

    fun setInnerBorder(innerBorder: InnerBorder?) {
        if (innerBorder != null) {
            this.innerBorder = innerBorder
        }
    }

    fun setActionState(state: Int) {
        actionState = state
    }

    /**
     * A particle without a pagFile is ignored entirely. null only clears the pending particle and
     * keeps the current one. Otherwise the particle becomes current and its composition is loaded
     * into the player.
     */
    fun setParticle(particle: PAGNoBgParticle?) {
        if (particle != null && particle.pagFile == null) {
            return
        }
        pendingParticle = particle
        if (particle == null) {
            return
        }
        this.particle = particle
        if (!initParticlePlayer(viewWidth, viewHeight)) {
            particlePlayer!!.setComposition(this.particle!!.pagFile)
            bindParticleSurface(viewWidth, viewHeight)
        }
    }

    /**
     * null is ignored. When a transitionClass and its saved file exist, a PAG particle is built by
     * reflection, and any failure leaves particle null. Otherwise a ParticleGroup is created and
     * the pending PAG particle is restored.
     */
    fun setGlobalParticles(globalParticles: GlobalParticles?) {
        if (globalParticles != null) {
            this.globalParticles = globalParticles
            if (this.globalParticles.transitionClass != null && FileUtils.exists(this.globalParticles.savePath)) {
                var newParticle: PAGNoBgParticle? = null
                try {
                    newParticle = this.globalParticles.transitionClass!!
                            .getConstructor(java.lang.Boolean.TYPE, String::class.java)
                            .newInstance(this.globalParticles.isOnline, this.globalParticles.savePath) as PAGNoBgParticle
                    if (this.globalParticles.pagMorph) {
                        (newParticle as? PAGOneBgParticle)?.setMorph(true)
                    }
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                } catch (e: InstantiationException) {
                    e.printStackTrace()
                } catch (e: InvocationTargetException) {
                    e.printStackTrace()
                } catch (e: NoSuchMethodException) {
                    e.printStackTrace()
                }
                pendingParticle = null
                particle = newParticle
                particleEffect?.onDestroy()
                particleEffect = null
                // A player created here already has this composition set, so the composition is
                // set explicitly only for an existing player.
                if (particle?.pagFile != null && !initParticlePlayer(viewWidth, viewHeight)) {
                    particlePlayer!!.setComposition(particle!!.pagFile)
                }
            } else {
                particleEffect = this.globalParticles.creator.invoke() as ParticleGroup?
                particleEffect?.update()
                particle = pendingParticle
            }
        }
    }

    fun setMediaMatrix(mediaMatrix: MediaMatrix?) {
        this.mediaMatrix = mediaMatrix
    }

    fun setOnBeforeDraw(beforeDraw: ((Int) -> Unit)?) {
        onBeforeDraw = beforeDraw
    }

    fun setOnAfterDraw(afterDraw: ((Int) -> Unit)?) {
        onAfterDraw = afterDraw
    }

    companion object
}
