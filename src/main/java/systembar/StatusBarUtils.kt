package systembar

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * System bar handling for activities and dialog windows: hiding the status and navigation
 * bars, full screen and immersive modes, bar colours and light (dark-icon) bar appearance.
 * Colours are ARGB values. One class serves the callers of every StatusBarUtils name in the tree.
 */
object StatusBarUtils {

    private fun controller(window: Window): WindowInsetsControllerCompat =
        WindowCompat.getInsetsController(window, window.decorView)

    private fun setBarsHidden(window: Window?, types: Int, hidden: Boolean) {
        if (window == null) return
        val c = controller(window)
        if (hidden) {
            c.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            c.hide(types)
        } else {
            c.show(types)
        }
    }

    // ----- status bar -----

    @JvmStatic
    fun setStatusBarHidden(activity: Activity, hidden: Boolean) {
        val window = activity.window
        if (hidden) window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        else window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setBarsHidden(window, WindowInsetsCompat.Type.statusBars(), hidden)
    }

    @JvmStatic
    fun hideStatusBar(activity: Activity, hidden: Boolean) = setStatusBarHidden(activity, hidden)

    /** Sets the status bar to [color]; [light] gives it dark icons for a light colour. */
    @JvmStatic
    fun applyStatusBar(window: Window?, color: Int, light: Boolean) {
        if (window == null) return
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
        controller(window).isAppearanceLightStatusBars = light
    }

    /**
     * Colours the activity's status bar ([color], [lightStatus] icons) and sets the navigation
     * bar's icons ([lightNavigation]). With [fitContent] the view [contentId] (when the activity
     * has it) keeps clear of the system bars.
     */
    @JvmStatic
    fun applyStatusBar(activity: Activity, lightStatus: Boolean, color: Int, fitContent: Boolean, lightNavigation: Boolean, contentId: Int) {
        val window = activity.window
        applyStatusBar(window, color, lightStatus)
        controller(window).isAppearanceLightNavigationBars = lightNavigation
        if (fitContent && contentId != 0) {
            activity.findViewById<View>(contentId)?.fitsSystemWindows = true
        }
    }

    @JvmStatic
    fun setStatusBarColor(activity: Activity, color: Int, light: Boolean) = applyStatusBar(activity.window, color, light)

    /** A transparent status bar that the content draws under; [light] gives dark icons. */
    @JvmStatic
    @JvmOverloads
    fun setupStatusBar(window: Window?, light: Boolean = false) {
        if (window == null) return
        WindowCompat.setDecorFitsSystemWindows(window, false)
        applyStatusBar(window, Color.TRANSPARENT, light)
    }

    @JvmStatic
    fun setTransparentStatusBar(window: Window?) = setupStatusBar(window, false)

    @JvmStatic
    fun setTransparentStatusBar(activity: Activity, light: Boolean) = setupStatusBar(activity.window, light)

    /** Gives [view] the status bar's height so content below it starts under the bar. */
    @JvmStatic
    fun fitStatusBarHeight(view: View?) {
        if (view == null) return
        val lp = view.layoutParams ?: return
        lp.height = com.prisario.videoeditor.utils.ScreenUtils.getStatusBarHeight(view.context)
        view.layoutParams = lp
    }

    /** Light (dark-icon) status and navigation bars when [light]. */
    @JvmStatic
    fun setLightBars(window: Window?, light: Boolean) {
        if (window == null) return
        val c = controller(window)
        c.isAppearanceLightStatusBars = light
        c.isAppearanceLightNavigationBars = light
    }

    // ----- navigation bar -----

    @JvmStatic
    fun setNavigationBarHidden(window: Window?, hidden: Boolean) =
        setBarsHidden(window, WindowInsetsCompat.Type.navigationBars(), hidden)

    @JvmStatic
    fun setNavigationBarHidden(activity: Activity, hidden: Boolean) = setNavigationBarHidden(activity.window, hidden)

    @JvmStatic
    fun hideNavigationBar(activity: Activity, hidden: Boolean) = setNavigationBarHidden(activity.window, hidden)

    // ----- both bars -----

    /** Full screen: both system bars hidden (shown again by a swipe) when [fullScreen]. */
    @JvmStatic
    @JvmOverloads
    fun setFullScreen(window: Window?, fullScreen: Boolean = true) {
        if (window == null) return
        if (fullScreen) window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        else window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setBarsHidden(window, WindowInsetsCompat.Type.systemBars(), fullScreen)
    }

    @JvmStatic
    fun setFullScreen(activity: Activity, fullScreen: Boolean) = setFullScreen(activity.window, fullScreen)

    @JvmStatic
    fun enableFullScreen(activity: Activity) = setFullScreen(activity.window, true)

    /** Immersive: content drawn edge to edge under hidden bars when [immersive]. */
    @JvmStatic
    fun setImmersive(window: Window?, immersive: Boolean) {
        if (window == null) return
        WindowCompat.setDecorFitsSystemWindows(window, !immersive)
        setBarsHidden(window, WindowInsetsCompat.Type.systemBars(), immersive)
    }

    /** Edge-to-edge window with transparent bars when [edgeToEdge]. */
    @JvmStatic
    fun applyWindowStyle(window: Window?, edgeToEdge: Boolean) {
        if (window == null) return
        WindowCompat.setDecorFitsSystemWindows(window, !edgeToEdge)
        if (edgeToEdge) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
        }
    }

    /**
     * Dialog window style: [padded] keeps the content clear of the system bars,
     * [lightNavigation] gives dark navigation icons, [systemBarStyle] draws the bars' backgrounds
     * transparent. [paddingMode] and [styleFlags] are the dialog's flag sets those two booleans
     * were read from.
     */
    @JvmStatic
    fun apply(window: Window?, padded: Boolean, paddingMode: Int, lightNavigation: Boolean, systemBarStyle: Boolean, styleFlags: Int) {
        if (window == null) return
        WindowCompat.setDecorFitsSystemWindows(window, padded)
        if (systemBarStyle) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
        }
        controller(window).isAppearanceLightNavigationBars = lightNavigation
    }

    /**
     * Bars of the editor screen: after purchase (no ads) the navigation bar is hidden and the
     * content extends under it; before, it shows.
     */
    @JvmStatic
    fun updateWindowBars(window: Window?, purchased: Boolean) = setNavigationBarHidden(window, purchased)

    @JvmStatic
    fun updateActivityBars(activity: Activity, purchased: Boolean) = updateWindowBars(activity.window, purchased)
}
