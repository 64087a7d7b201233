/*
 * Watches the function pager and, once scrolling settles on the edit-photo page, asks that page's
 * fragment to show its guide. It then checks, off the main thread, whether the guide of the
 * constructor-supplied fragment is still pending, and if not, the callback detaches itself from
 * the pager.
 */
package com.prisario.videoeditor.activity

import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.prisario.videoeditor.fragment.editorviewpager.EditPhotoFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 「编辑照片」页的滑动监听：停在该页时显示引导；引导不再需要时移除本监听。
 */
internal class EditPhotoPageChangeCallback(
    private val activity: EditorActivity,
    private val fragment: EditPhotoFragment
) : ViewPager2.OnPageChangeCallback() {
    override fun onPageScrollStateChanged(state: Int) {
        super.onPageScrollStateChanged(state)
        // The index is looked up again on every state change. If no menu item has this title, it
        // is -1, which never equals a pager position, so nothing happens.
        val targetIndex = activity.pagerAdapter!!.getMenuItems()
            .indexOfFirst { it.title == "activity_editor_edit_photo" }
        if (state == ViewPager2.SCROLL_STATE_IDLE
            && activity.binding.functionsViewPager.currentItem == targetIndex
        ) {
            val f =
                activity.pagerAdapter!!.fragmentMap["activity_editor_edit_photo"] as EditPhotoFragment
            f.showGuideIfNeeded()
            activity.lifecycleScope.launch {
                // The pending check runs on the IO dispatcher, and its result is used back on the
                // lifecycle scope's dispatcher.
                val needGuide = withContext(Dispatchers.IO) {
                    fragment.guide.isPending()
                }
                if (!needGuide) {
                    // A check that returns at once resumes inside this dispatch, so the removal is posted.
                    activity.binding.functionsViewPager.post {
                        activity.binding.functionsViewPager.unregisterOnPageChangeCallback(this@EditPhotoPageChangeCallback)
                    }
                }
            }
        }
    }
}
