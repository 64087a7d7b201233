/*
 * Supplies LocaleHelper with a force-English flag kept in preferences under "force_english". A
 * background load starts when the object is first touched, and isForceEnglish blocks the caller
 * until that load finishes. loadForceEnglish writes the preference before it updates the in-memory
 * flag.
 */
package com.prisario.videoeditor.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import locale.LocaleHelper

object EnglishLocaleManager : LocaleHelper.LocaleProvider {
    var forceEnglish = false
    var job: Job? = null

    init {
        job = GlobalScope.launch(Dispatchers.IO) {
            // A missing stored value counts as false.
            forceEnglish = SharedPreferencesUtil.getBooleanSuspend("force_english") ?: false
            job = null
        }
    }

    override fun isForceEnglish(): Boolean {
        val job = job
        // Wait for the initial preference load before answering.
        return if (job != null && !job.isCompleted) {
            runBlocking { EnglishLocaleManager.job?.join(); forceEnglish }
        } else forceEnglish
    }

    suspend fun loadForceEnglish(t: Boolean) {
        SharedPreferencesUtil.putBooleanSuspend("force_english", t)
        forceEnglish = t
    }
}
