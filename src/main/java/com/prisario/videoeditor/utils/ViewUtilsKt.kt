package com.prisario.videoeditor.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View

fun Any.getSimpleClassName() = javaClass.simpleName

/**
 * With no Activity behind it, the context counts as destroyed.
 */
fun Context.isActivityDestroyed(): Boolean {
	val activity = getActivity()
	if (activity == null) {
		return true
	}
	return activity.isDestroyed
}

fun View.hideView() {
	this.visibility = View.GONE
}

fun View.showView() {
	this.visibility = View.VISIBLE
}

/**
 * Unwraps ContextWrapper layers until it finds an Activity. Returns null when the chain ends
 * without one, e.g. an application context.
 */
fun Context.getActivity(): Activity? {
	if (this is Activity)
		return this
	if (this is ContextWrapper) {
		var context = baseContext
		while (true) {
			if (context !is ContextWrapper) return null
			if (context is Activity)
				return context
			context = context.baseContext
		}
	}
	return null
}

/** Call form of [View.showView] taking the view as argument. */
@JvmName("showViewOf")
fun showView(view: View) = view.showView()

/** Call form of [View.hideView] taking the view as argument. */
@JvmName("hideViewOf")
fun hideView(view: View) = view.hideView()

/** Call form of [Context.isActivityDestroyed] taking the context as argument. */
@JvmName("isActivityDestroyedOf")
fun isActivityDestroyed(context: Context): Boolean = context.isActivityDestroyed()

/** Property form of [Context.isActivityDestroyed]. */
val Context.isActivityDestroyed: Boolean
	@JvmName("isActivityDestroyedValue") get() = isActivityDestroyed()

/** Call form of [Context.getActivity] taking the context as argument. */
@JvmName("getActivityOf")
fun getActivity(context: Context): Activity? = context.getActivity()
