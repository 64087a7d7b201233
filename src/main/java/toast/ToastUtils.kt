package toast

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

/**
 * Short toasts from a text or a string resource. With a duration in milliseconds the toast is
 * taken down after that time. Calls from other threads are posted to the main thread; a null
 * context shows nothing. One class serves the callers of every ToastUtils name in the tree.
 */
object ToastUtils {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic fun show(context: Context?, text: CharSequence?) = showText(context, text, 0)
    @JvmStatic fun show(context: Context?, resId: Int) = showText(context, textOf(context, resId), 0)
    @JvmStatic fun show(context: Context?, text: CharSequence?, durationMs: Int) = showText(context, text, durationMs)
    @JvmStatic fun show(context: Context?, resId: Int, durationMs: Int) = showText(context, textOf(context, resId), durationMs)

    @JvmStatic fun showToast(context: Context?, text: CharSequence?) = showText(context, text, 0)
    @JvmStatic fun showToast(context: Context?, resId: Int) = showText(context, textOf(context, resId), 0)
    @JvmStatic fun showToast(context: Context?, text: CharSequence?, durationMs: Int) = showText(context, text, durationMs)
    @JvmStatic fun showToast(context: Context?, resId: Int, durationMs: Int) = showText(context, textOf(context, resId), durationMs)

    @JvmStatic fun showMessage(context: Context?, text: CharSequence?) = showText(context, text, 0)
    @JvmStatic fun showMessage(context: Context?, resId: Int) = showText(context, textOf(context, resId), 0)

    @JvmStatic fun showText(context: Context?, text: CharSequence?) = showText(context, text, 0)

    @JvmStatic fun showRes(context: Context?, resId: Int) = showText(context, textOf(context, resId), 0)
    @JvmStatic fun showToastRes(context: Context?, resId: Int) = showText(context, textOf(context, resId), 0)
    @JvmStatic fun showMessageRes(context: Context?, resId: Int) = showText(context, textOf(context, resId), 0)
    @JvmStatic fun showTextRes(context: Context?, resId: Int) = showText(context, textOf(context, resId), 0)
    @JvmStatic fun showResource(context: Context?, resId: Int) = showText(context, textOf(context, resId), 0)
    @JvmStatic fun showResource(context: Context?, resId: Int, durationMs: Int) = showText(context, textOf(context, resId), durationMs)
    @JvmStatic fun showWithDuration(context: Context?, resId: Int, durationMs: Int) = showText(context, textOf(context, resId), durationMs)

    /**
     * Shows [text] as a short toast; when [durationMs] is above 0 the toast is cancelled after
     * that many milliseconds.
     */
    @JvmStatic
    fun showText(context: Context?, text: CharSequence?, durationMs: Int) {
        if (context == null || text == null) return
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post { showText(context, text, durationMs) }
            return
        }
        val toast = Toast.makeText(context.applicationContext ?: context, text, Toast.LENGTH_SHORT)
        toast.show()
        if (durationMs > 0) mainHandler.postDelayed({ toast.cancel() }, durationMs.toLong())
    }

    private fun textOf(context: Context?, resId: Int): CharSequence? = context?.getText(resId)
}
