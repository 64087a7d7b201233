/*
 * Chooses one of five theme actions for each media item by its index modulo 5, then forwards
 * drawing and teardown to the current action. setVideoLayout must run first, because every action
 * is built with viewWidth and viewHeight, which are 0 until then. applyItem replaces the current
 * action directly. createAction builds and initializes an action without touching the current one,
 * and replaceAction destroys the old action and installs the given one.
 */
package app.theme.effect6

import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction
import app.theme.render.ThemeRenderer

class ThemeRenderSwitcher : ThemeRenderer() {
    private var viewWidth = 0
    private var viewHeight = 0
    private var offsetX = 0
    private var offsetY = 0

    override fun applyItem(mediaItem: MediaItem, index: Int) {
        currentAction?.onDestroy()
        // Index 7 gives 7 % 5 = 2 and a SlideRightWidget. The index must be non-negative, because
        // Kotlin's % keeps the sign and a negative remainder matches no branch.
        when (index % 5) {
            0 -> currentAction =
                SlideLeftWidget(mediaItem.duration.toInt(), true, viewWidth, viewHeight)

            1 -> currentAction =
                SlideTopWidget(mediaItem.duration.toInt(), true, viewWidth, viewHeight)

            2 -> currentAction =
                SlideRightWidget(mediaItem.duration.toInt(), true, viewWidth, viewHeight)

            3 -> currentAction =
                FiveLayerMoveRender(mediaItem.duration.toInt(), true, viewWidth, viewHeight)

            4 -> currentAction =
                SixLayerMoveRender(mediaItem.duration.toInt(), true, viewWidth, viewHeight)
        }
        currentAction.init(mediaItem, viewWidth, viewHeight)
        // The filter is applied only after init, and only when the item carries one.
        if (mediaItem.afilter != null) {
            currentAction.setFilter(mediaItem.afilter)
        }
    }

    override fun onStart() {
    }

    override fun onDetach() {
    }

    override fun drawFrame() {
        currentAction.drawFrame()
    }

    override fun setVideoLayout(
        offsetX: Int,
        offsetY: Int,
        viewWidth: Int,
        viewHeight: Int,
        outputWidth: Int,
        outputHeight: Int
    ) {
        this.viewWidth = viewWidth
        this.viewHeight = viewHeight
        this.offsetX = offsetX
        this.offsetY = offsetY
    }

    /**
     * The given action is not initialized here, so it should come from createAction or already be
     * initialized by the caller.
     */
    override fun replaceAction(actionRender: ThemeAction) {
        currentAction?.onDestroy()
        currentAction = actionRender
    }

    override fun createAction(mediaItem: MediaItem, index: Int): ThemeAction {
        var actionRender: ThemeAction? = null
        // Uses the same mapping as applyItem; for a negative index no branch runs, actionRender
        // stays null, and the !! below throws a NullPointerException.
        when (index % 5) {
            0 -> actionRender =
                SlideLeftWidget(
                    mediaItem.duration.toInt(),
                    true,
                    viewWidth,
                    viewHeight
                )

            1 -> actionRender =
                SlideTopWidget(mediaItem.duration.toInt(), true, viewWidth, viewHeight)

            2 -> actionRender =
                SlideRightWidget(
                    mediaItem.duration.toInt(),
                    true,
                    viewWidth,
                    viewHeight
                )

            3 -> actionRender =
                FiveLayerMoveRender(
                    mediaItem.duration.toInt(),
                    true,
                    viewWidth,
                    viewHeight
                )

            4 -> actionRender =
                SixLayerMoveRender(
                    mediaItem.duration.toInt(),
                    true,
                    viewWidth,
                    viewHeight
                )
        }
        actionRender!!.init(mediaItem, viewWidth, viewHeight)
        if (mediaItem.afilter != null) {
            actionRender.setFilter(mediaItem.afilter)
        }
        return actionRender
    }

    /**
     * Throws a NullPointerException if no action has been set yet.
     */
    override fun getCurrentAction(): ThemeAction {
        return currentAction!!
    }

    override fun onDestroy() {
        currentAction?.onDestroy()
    }

    override fun onPause() {
    }

    /**
     * Overlays are drawn through the current action's drawLast, separately from drawFrame.
     */
    override fun drawOverlays() {
        currentAction.drawLast()
    }
}
