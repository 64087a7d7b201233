package yn

import android.content.Context
import toast.ToastUtils

/** Shows [text] as a short toast from this context. */
fun Context.toast(text: CharSequence?) = ToastUtils.showText(this, text, 0)
