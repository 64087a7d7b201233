/*
 * Runs a Runnable on the main or IO dispatcher through GlobalScope and returns its Job. A private
 * holder object creates the one shared instance the first time it is accessed.
 */
package app.imagecache

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AppExecutor private constructor() {
    /**
     * A null runnable still launches a coroutine, and its Job completes without doing any work.
     */
    fun runOnMain(runnable: Runnable?): Job {
        return GlobalScope.launch(Dispatchers.Main) {
            runnable?.run()
        }
    }

    fun runOnIo(runnable: Runnable?): Job {
        return GlobalScope.launch(Dispatchers.IO) {
            runnable?.run()
        }
    }

    companion object {
        @JvmStatic
        val instance: AppExecutor
            get() = InstanceHolder.getInstance()
    }

    private object InstanceHolder {
        private val INSTANCE = AppExecutor()
        fun getInstance(): AppExecutor {
            return INSTANCE
        }
    }
}
