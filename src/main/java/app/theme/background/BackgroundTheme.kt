/*
 * Draws a theme through a BackgroundFilter whose texture is loaded from the "/bg" resource path.
 * Each frame advances the current action and draws the filter. Once the current action reports
 * OUT, any pending action is released and destroyed.
 */
package app.theme.background

import app.imagecache.AppConfig
import app.theme.effect2.EffectTheme
import app.util2.AdLogger
import app.util2.BitmapLoader
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus

class BackgroundTheme : EffectTheme() {
    private val frames: Array<Triple<*, *, *>> = arrayOf(
        Triple(createEnterTween(), createHoldTween(), createExitTween()),
        Triple(createEnterTween(), createHoldTween(), createExitTween()),
        Triple(createEnterTween(), createHoldTween(), createExitTween()),
    )

    init {
        setFilter(BackgroundFilter())
    }

    override fun setupBackground() {
        filter!!.setBackgroundTexture(BitmapLoader.load(AppConfig.resourcePath + "/bg"))
    }

    override fun onDraw() {
        currentAction.drawFrame()
        // Cleanup waits for the current action to reach OUT. Because pendingAction is then set to
        // null, the release and onDestroy calls run once and later frames skip them.
        if (currentAction.getStatus() === ActionStatus.OUT && pendingAction != null) {
            AdLogger.Instance.release()
            pendingAction?.onDestroy()
            pendingAction = null
        }
        filter!!.draw()
        applyFrame()
    }

    override fun keepAlive() = true

    override fun getFrameList() = frames
}
