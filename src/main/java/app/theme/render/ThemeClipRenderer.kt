/*
 * Renders a theme clip on top of ThemeRenderer. Each media item becomes a ClipActionImpl whose
 * durations, widget frames and actions come from per-row tables that subclasses supply, and the
 * row is the item index modulo getGridSize(). The renderer is also an ActionTarget: it hands
 * action, duration and mipmap requests to ActionHelper and forwards transform and vertex calls to
 * the current action. When hasBlurPass() is true, a two-pass blur paints the background. The first
 * pass draws the item texture into an offscreen framebuffer while the item is bound, and the
 * second draws that texture at the start of each drawFrame. onAttach must run before binding so
 * the blur filters exist, and setVideoLayout creates the framebuffer and texture the first pass
 * renders into.
 */
package app.theme.render

import android.graphics.Bitmap
import android.opengl.GLES20
import app.util2.AdLogger
import app.util2.FramebufferUtils
import com.prisario.mediasdk.module.entity.BitmapEntity
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.opengl.ParticleTransitionRenderer
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter
import com.prisario.mediasdk.module.opengl.filter.BlurFilter
import com.prisario.mediasdk.module.opengl.filter.GlFilter
import com.prisario.mediasdk.module.opengl.theme.action.Action
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame
import com.prisario.mediasdk.module.opengl.theme.action.ActionHelper
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget
import com.prisario.mediasdk.module.opengl.theme.action.ClipActionImpl
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction

abstract class ThemeClipRenderer : ThemeRenderer(), ActionTarget, MipmapSource {
   /**
    * These size constants also serve as the default enter, move and exit lengths returned by
    * tripleFilter, moveDuration and tripleEndFilter; mipWidth is a copy of baseWidth.
    */
   val baseWidth = 1200
   val baseHeight = 1800

   /**
    * Checks for a square first and then compares width with height. A 1080x1920 view gives
    * portraitValue, 1920x1080 gives landscapeValue, and 1080x1080 gives squareValue.
    */
   open fun pickByOrder(
      portraitValue: Float,
      landscapeValue: Float,
      squareValue: Float,
   ): Float {
      val screenWidth = width
      val screenHeight = height
      if (screenWidth == screenHeight) {
         return squareValue
      }
      return if (screenWidth > screenHeight) {
         landscapeValue
      } else {
         portraitValue
      }
   }

   /**
    * Gates every blur step: filter creation in onAttach, framebuffer setup in setVideoLayout, and
    * the offscreen pass in replaceAction and bindItem. When true, drawSecondPass and bindItem
    * dereference the blur filters with !!.
    */
   open fun hasBlurPass(): Boolean = false
   val mipWidth = baseWidth
   private val blurRadius = 15
   private val blurScale = 0.9f
   private var firstPassFilter: BlurFilter? = null
   private var secondPassFilter: BlurFilter? = null
   /**
    * One framebuffer and one colour texture hold the first blur pass; deleteFramebuffers sets the
    * texture slot back to -1.
    */
   private val framebufferIds = IntArray(1)
   private val textureCount = 1
   private val textureIds = IntArray(1)
   var mainFilter: BackgroundFilter? = null
   private var postFilters: MutableList<BackgroundFilter>? = null


   override fun getDefaultMipmaps(): List<Bitmap>? {
      return MipmapUtil.getMipmaps(this)
   }

   /**
    * Applies to the renderer as a whole. ActionHelper receives this renderer, not a clip action.
    */
   override fun applyActionMatrix(actionMap: Array<Array<Action?>>) {
      ActionHelper.applyGroupedActions(this, actionMap)
   }

   override fun applyTriples(triples: Array<Triple<*, *, *>>, bitmaps: List<Bitmap?>, width: Int, height: Int) {
      ActionHelper.applyMipmaps(this, triples, bitmaps, width, height)
   }

   override fun onMipmapsReady(widgetMipmaps: List<Bitmap?>) {
      // Mipmaps load only while no post-filter list exists and usesFramebuffer() is true. With the
      // default usesFramebuffer() of false, this hook does nothing.
      if (this.postFilters == null && usesFramebuffer()) {
         loadMipmaps(widgetMipmaps)
      }
   }

   /**
    * Same setup as bindItem, except the new action is kept in currentAction2 rather than
    * currentAction, and no blur pass or prepareItem runs. themeInput must be non-null, and the
    * row-based binding runs last.
    */
   override fun createTransitionAction(themeInput: MediaItem?, targetSize: Int): ThemeAction {
      val union = ClipActionImpl()
      val rate = ThemeRenderer.defaultOffsetX
      if (!isOffsetDisabled()) union.setZView(rate)
      union.initFlag = false
      this.currentAction2 = union
      union.init(themeInput, this.width, this.height)
      val transition = themeInput!!.afilter
      if (transition != null) {
         val firstAction2 = this.currentAction2
         if (firstAction2 != null) {
            firstAction2.setFilter(transition)
         }
      }
      (bindItem(this.currentAction2, themeInput, targetSize))
      return this.currentAction2!!
   }
   open fun usesFramebuffer() = false
   /**
    * super.onAttach runs first, then the blur filters are built and created, then mainFilter is
    * created; a mainFilter assigned after this point is never created here.
    */
   override fun onAttach() {
      super.onAttach()
      if (hasBlurPass()) {
         firstPassFilter = BlurFilter.withRadius(blurRadius).firstPassScale(blurScale).withFlag(true)
         secondPassFilter = BlurFilter.withRadius(blurRadius).secondPassScale(blurScale).withFlag(true)
         firstPassFilter?.create()
         secondPassFilter?.create()
      }
      mainFilter?.create()
   }

   override fun applyDurationTriple(duration: Long, actionsTriples: Triple<*, *, *>) {
      ActionHelper.applyDuration(this, duration, actionsTriples)
   }

   abstract fun getGridSize(): Int
   /**
    * Holds the action built by createTransitionAction; drawFrame never reads it.
    */
   private var currentAction2: ThemeAction? = null
   abstract fun getTriplesGridOf(): Array<out Array<out Triple<*, *, *>>>
   /**
    * An empty list makes bindItem skip the action-grid step.
    */
   open fun getActionGrid(): List<Array<Array<Action>>> = emptyList()
   abstract fun getDurationTriples(): Array<out Triple<*, *, *>>
   abstract fun loadMipmaps(mipmaps: List<Bitmap?>)
   /**
    * On every layout change, post filters are destroyed and dropped. The main and blur filters are
    * resized to screenW x screenH, and the offscreen framebuffer and texture are rebuilt at that
    * size.
    */
   override fun setVideoLayout(screenX: Int, screenY: Int, screenW: Int, screenH: Int, maskIndex: Int, sourceW: Int) {
      super.setVideoLayout(screenX, screenY, screenW, screenH, maskIndex, sourceW)
      postFilters?.forEach { it.onDestroy() }
      postFilters = null
      mainFilter?.onSizeChanged(screenW, screenH)
      if (hasBlurPass()) {
         setupFramebuffer(screenW, screenH)
         firstPassFilter?.onSizeChanged(screenW, screenH)
         secondPassFilter?.onSizeChanged(screenW, screenH)
      }
   }



   /**
    * Draw order: blurred background, the main filter (unless isPostFilterFirst), the clip action,
    * the post filters, the main filter when it goes last, then overlays. currentAction must be set
    * beforehand, which bindItem does.
    */
   override fun drawFrame() {
      if (hasBlurPass()) {
         drawSecondPass()
      }
      if (!isPostFilterFirst()) {
         mainFilter?.draw()
      }
      currentAction!!.drawFrame()
      postFilters?.forEach {
         it.draw()
      }
      if (isPostFilterFirst()) { // 后绘制主滤镜
         mainFilter?.draw()
      }
      drawOverlays()
   }



   /**
    * Deleting the old objects first keeps repeated layout changes from leaving GL framebuffers and
    * textures behind. Binding framebuffer 0 at the end restores the default render target.
    */
   open fun setupFramebuffer(screenW: Int, screenH: Int) {
      deleteFramebuffers()
      GLES20.glGenFramebuffers(1, framebufferIds, 0)
      createTextures(screenW, screenH)
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
   }

   open fun drawSecondPass() {
      // Draws the texture produced by drawTexture's first pass; throws if onAttach did not create
      // the filter.
      secondPassFilter!!.draw()

   }

   /**
    * Texture slots are marked -1 after deletion, which createTextures checks after generating.
    */
   open fun deleteFramebuffers() {
      GLES20.glDeleteFramebuffers(1, framebufferIds, 0)
      GLES20.glDeleteTextures(textureCount, textureIds, 0)
      for (i in 0 until textureCount) {
         textureIds[i] = -1
      }
   }

   override fun replaceAction(action: ThemeAction?) {
      // The outgoing action is prepared before super swaps it out. With a blur pass, the incoming
      // action's texture goes through the first pass at once, so action must be non-null then.
      currentAction?.prepare()
      super.replaceAction(action)
      if (hasBlurPass()) {
         drawTexture(action!!.texture)
      }
   }

   override fun applyActions(actions: Array<Action?>) {
      ActionHelper.applyActions(this, actions)
   }

   /**
    * clip must be a non-null ActionTarget, or the cast throws.
    */
   open fun applyActionGrid(clip: ThemeAction?, actionGrid: Array<Array<Action>>) {
      (clip

         as ActionTarget).applyActionMatrix(actionGrid)
   }

   /**
    * Storage is allocated empty (null pixels) at screen size in RGBA bytes, with edge clamping and
    * linear filtering, ready to be a framebuffer colour target.
    */
   open fun createTextures(screenW: Int, screenH: Int) {
      GLES20.glGenTextures(textureCount, textureIds, 0)
      if (textureIds[0] == -1) {
         GLES20.glGenTextures(textureCount, textureIds, 0)

      }
      for (i in 0 until textureCount) {
         GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i])
         GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, screenW, screenH, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null)
         GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
         GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
         GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
         GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
      }
   }

   // 第一遍模糊输出到离屏纹理，第二遍以该纹理为输入
   open fun drawTexture(textureId: Int) {
      FramebufferUtils.bindFramebuffer(framebufferIds[0], textureIds[0])
      firstPassFilter?.setTextureId(textureId)
      firstPassFilter?.draw()
      FramebufferUtils.unbindFramebuffer()
      // The second pass only records its input here; it is drawn later in drawFrame via
      // drawSecondPass, ahead of the main filter.
      secondPassFilter?.setTextureId(textureIds[0])


   }


   open fun isPostFilterFirst() = false

   /** Whether the clip layer is drawn without the renderer's default z offset. */
   open fun isOffsetDisabled() = false

   /** Draws the theme's own layers for play time [time] (ms), after the particles of that time. */
   open fun drawLayer(time: Int) {}

   /** Draws the theme's layers that show all the time, before the timed ones. */
   open fun drawFirst() {}

   override fun onFrame(frame: Int) {
      super.onFrame(frame)
      drawFirst()
      drawLayer(frame)
   }

   /** The overlay filters, under the name the clip themes use. */
   var widgets: MutableList<GlFilter>?
      get() = overlays
      set(value) { overlays = value }

   /** Lengths (ms) of a widget's enter step, of its move step and of its exit step. */
   open fun tripleFilter(): Int = baseWidth
   /**
    * With the defaults this gives 1200 ms to enter, 1800 ms to move and 1200 ms to exit.
    */
   open fun moveDuration(): Int = baseHeight
   open fun tripleEndFilter(): Int = mipWidth

   /**
    * super is torn down first; then the post and main filters, the GL framebuffer and texture, and
    * both blur filters are released.
    */
   override fun onDestroy() {
      super.onDestroy()
      postFilters?.forEach { it.onDestroy() }
      mainFilter?.onDestroy()
      deleteFramebuffers()
      firstPassFilter?.onDestroy()
      secondPassFilter?.onDestroy()
   }
   /**
    * Destroys the previous action before building the new one. The first blur pass is sized from
    * the item's bitmap against the renderer size before the row binding, and it draws the new
    * texture after that binding. prepareItem runs last. theme must be non-null.
    */
   override fun bindItem(player: ParticleTransitionRenderer?, theme: MediaItem?, index: Int) {
      this.currentAction?.apply {
         this.onDestroy()
      }
      val action = ClipActionImpl()
      val rate = ThemeRenderer.defaultOffsetX
      if (!isOffsetDisabled()) action.setZView(rate)
      action.initFlag = false
      this.currentAction = action
      action.init(theme, this.width, this.height)
      if (hasBlurPass()) {
         firstPassFilter!!.updateSize(theme!!.bitmap.width, theme.bitmap.height, 0, width, height)
      }
      val filter = theme!!.afilter
      if (filter != null) {
         action.setFilter(filter)
      }
      (bindItem(action, theme, index))
      if (hasBlurPass()) {
         drawTexture(action.texture)
      }
      prepareItem(theme, index)


   }

   /**
    * row = index % getGridSize(); with a grid size of 3, index 7 gives row 1. The duration,
    * triple, action-list and action-grid tables are all read at that row, so each non-empty table
    * needs more than row entries. A grid size of 0 makes the modulo throw.
    */
   fun bindItem(action: ThemeAction?, theme: MediaItem?, index: Int) {
      val gridSize = getGridSize()
      val row = index % gridSize
      applyDuration(
         action, theme!!.duration, getDurationTriples()[row]
      )
      val grid = getTriplesGridOf()
      // An empty triple grid logs a warning and skips the widget frames; an empty row is skipped
      // quietly.
      if (grid.size<=0){
         AdLogger.Instance.warn()
      }else {
         val triples = grid[row]
         if (triples != null && triples.size > 0) {
            applyAllWidgetFrames(action, triples, theme.mimapBitmaps)
         }
      }



      // Per-row clip actions are applied before the per-row action matrix.
      val targetActionGrid = getActionList()
      if (targetActionGrid.size > 0) {
         applyClipActions(action,targetActionGrid[row])
      }

      val targetAction = getActionGrid()
      if (targetAction.size > 0) {
         applyActionGrid(action,targetAction[row])
      }

      // 按图片尺寸设置各 widget
      val actionFrames = (action as ActionTarget).getTransitionMipmaps()
      // Only frames that have a matching bitmap are sized: 4 frames and 3 bitmaps size frames 0 to
      // 2 and skip frame 3.
      val frameCount = actionFrames.size
      for (i in 0 until frameCount) {
         if (i<theme.mimapBitmaps.size){
            onWidgetSized(row, i, actionFrames[i],   theme.mimapBitmaps[i].width,
               theme.mimapBitmaps[i].height)
         }

      }
   }

   abstract fun getActionList(): List<Array<Action>>

   // As an ActionTarget the renderer stands for its whole clip: the view size, the actions it
   // plays on enter and exit, and the transform and vertices of the clip layer it draws.
   private var enterAction: Action? = null
   private var exitAction: Action? = null
   override fun getWidth() = width
   override fun getHeight() = height
   override fun getEntity(): BitmapEntity? = null
   override fun getEnterAction() = enterAction
   override fun setEnterAction(action: Action?) { enterAction = action }
   override fun getExitAction() = exitAction
   override fun setExitAction(action: Action?) { exitAction = action }
   /**
    * Dropped silently when currentAction is null or does not implement the interface; getPos then
    * returns null.
    */
   override fun setTransform(x: Float, y: Float, scale: Float) {
      (currentAction as? ActionTarget)?.setTransform(x, y, scale)
   }
   override fun setVertex(pos: FloatArray?) { (currentAction as? ActionFrame)?.setVertex(pos) }
   override fun getPos(): FloatArray? = (currentAction as? ActionFrame)?.pos

   /**
    * The cast is unchecked, so elements are not verified as ActionFrame until they are used.
    */
   override fun getTransitionMipmaps(): List<ActionFrame> {
      @Suppress("UNCHECKED_CAST")
      return ActionHelper.emptyList(this) as List<ActionFrame>
   }

   abstract fun onWidgetSized(
      row: Int,
      index: Int,
      widget: ActionFrame,
      bitmapWidth: Int,
      bitmapHeight: Int
   )

   /**
    * A null clip, or one that is not an ActionTarget, makes the cast throw.
    */
   open fun applyClipActions(clip: ThemeAction?, actions: Array<Action>) {
      (clip
         as ActionTarget).applyActions(actions)
   }

   /**
    * Forwards the item duration with the row's duration triple to the clip, which passes both to
    * ActionHelper.applyDuration.
    */
   open fun applyDuration(clip: ThemeAction?, duration: Long, durationTriple: Triple<*, *, *>) {
      (clip
         as ActionTarget).applyDurationTriple(duration, durationTriple)
   }

   /**
    * Passes the renderer's current width and height, not the bitmaps' sizes, as the frame space.
    */
   fun applyAllWidgetFrames(clip: ThemeAction?, triples: Array<out Triple<*, *, *>>, mimaps: List<Bitmap>) {
      (clip
         as ActionTarget).applyTriples(triples, mimaps, width, height)
   }
}
