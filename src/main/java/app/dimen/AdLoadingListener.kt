/*
 * Shows a loading indicator while an ad loads and hides it on dismiss() or after five seconds,
 * whichever comes first. show() parks a coroutine on a cancellable continuation, and dismiss()
 * resumes that coroutine.
 */
package app.dimen

import androidx.lifecycle.lifecycleScope
import com.prisario.videoeditor.base.BaseActivity
import f5.AppSessionManager
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class AdLoadingListener(private val activity: BaseActivity) : AppSessionManager.LoadingCallback {

    private var continuation: Continuation<Unit>? = null

    fun getActivity(): BaseActivity = activity

    fun setContinuation(c: Continuation<Unit>?) {
        continuation = c
    }

    override fun show() {
        activity.showLoadingWithProject(true, "")
        activity.lifecycleScope.launch {
            val result = withTimeoutOrNull(5000) {
                // 可取消的挂起，使超时能够生效
                suspendCancellableCoroutine<Unit> { cont ->
                    setContinuation(cont)
                }
            }
            if (result == null) {
                // 超时处理
                activity.dismissLoading()
                // Cleared so that a later dismiss() does not try to resume the continuation that
                // the timeout already cancelled.
                continuation = null
            }
        }
    }

    override fun dismiss() {
        activity.dismissLoading()
        // Resuming lets the waiting coroutine finish with a non-null result, so the timeout branch
        // is skipped.
        continuation?.resume(Unit)
        continuation = null
    }
}
