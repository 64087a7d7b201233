/*
 * Two static shortcuts to ToastUtils; show passes duration 0, so its toast is never cancelled
 * early.
 */
package toast

import android.content.Context

/** Short toasts through [ToastUtils]. */
object ToastUtil {
    @JvmStatic fun show(context: Context?, text: CharSequence?) = ToastUtils.showText(context, text, 0)
    @JvmStatic fun showToast(context: Context?, resId: Int, durationMs: Int) = ToastUtils.showToast(context, resId, durationMs)
}
