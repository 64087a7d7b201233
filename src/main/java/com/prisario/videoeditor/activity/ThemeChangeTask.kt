/*
 * Applies a theme on the activity with a sixty-second limit and records each reported step, so a
 * timeout can say where it stopped. Other exceptions show an app error. In every case,
 * clearThemeChanging then runs on the main thread.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.entity.SlideshowEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import app.util2.AdLogger

internal class ThemeChangeTask(
    private val entity: SlideshowEntity,
    private val activity: EditorActivity,
    private val withRatio: Boolean,
    private val withAudio: Boolean,
) {
    suspend fun run() {
        // Last step reached, reported when the theme change times out
        var state = "init"
        try {
            AdLogger.log()
            withTimeout(60_000L) {
                activity.applyTheme(entity, withRatio, withAudio) { step -> state = step }
            }
            AdLogger.log()
        } catch (e: TimeoutCancellationException) {
            activity.awaitTimeoutStep("changeTheme", state, e)
        } catch (e: Exception) {
            AdLogger.log()
            withContext(Dispatchers.Main) { activity.showAppError() }
        } finally {
            withContext(Dispatchers.Main) { activity.clearThemeChanging() }
        }
    }
}
