/*
 * Requests the feature interstitial from AdsController and, once the request's callback fires,
 * runs the caller's runnable only after the activity's lifecycle has reached RESUMED.
 */
package app.dimen

import android.app.Activity
import androidx.lifecycle.lifecycleScope
import app.ids.AdsController
import com.prisario.videoeditor.base.BaseActivity
import v3.FeatureInterstitialRequest

object AdInterstitialHelper {

    /**
     * Precondition: activity must be a non-null BaseActivity, because the cast is needed to reach
     * its lifecycleScope.
     */
    private fun runOnResumed(activity: Activity?, runnable: Runnable?) {
        (activity as BaseActivity).lifecycleScope.launchWhenResumed {
            runnable?.run()
        }
    }

    fun showInterstitial(activity: Activity?, runnable: Runnable?) {

        val showAdRunnable = Runnable {
            runOnResumed(activity, runnable)
        }

        val request = FeatureInterstitialRequest(activity, "tools")
            .setLevel(5)
            .setCallback(showAdRunnable)

        AdsController.getInstance().showAd("ADMOB_INTERSTITIAL_FEATURES", request)
    }

}
