/*
 * Shows a theme group header as a list of rows that cannot be selected: each bind clears the
 * listener's current selection after the base binding runs. When an OwnerTag download-state event
 * is delivered, the adapter redraws itself only if the event's category matches its first item's
 * themeConstanType, or if that item's type is 9.
 */
package com.prisario.videoeditor.theme.adapter

import android.animation.Animator
import android.view.View
import android.view.ViewGroup
import com.prisario.videoeditor.Event.OwnerTag
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.theme.manager.ThemeRepository2
import kotlinx.coroutines.CoroutineScope
import org.greenrobot.eventbus.Subscribe
import photo.music.video.maker.slideshow.R
import w4.DownloadListener

/**
 * 显示顶部分组，不响应点击相关的处理；
 */
class GroupThemeAdapter(mActivity: BaseActivity, stateScope: CoroutineScope) : ThemeAdapter(mActivity, false, stateScope) {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) = GroupHhemeHolder(layoutInflater.inflate(R.layout.item_theme_group, parent, false))

    inner class GroupHhemeHolder(itemView: View) : ThemeHolder(itemView) {
        // Returning false tells the base ThemeHolder that this header row cannot hold a selection.
        override fun isSelectable() = false
        override fun bind(
            inAndOutId: String?,
            alphaStartAnimatorSet: List<Animator>?,
            alphaEndAnimatorSet: List<Animator>?,
            duration: Long,
            loading: DownloadListener?
        ) {
            // The base bind runs first so the row is fully drawn before the listener's selection
            // is cleared.
            super.bind(inAndOutId, alphaStartAnimatorSet, alphaEndAnimatorSet, duration, loading)
            //这里进行反选
            themeListener.select(null)
        }
    }

    @Subscribe
    fun onDownloadStateChange(state: OwnerTag) {
        // The check below reads items[0], so an empty adapter returns here instead of throwing.
        if (items.isEmpty()){
            return
        }
        //不是所属的分类，不管它
        if (ThemeRepository2.getCategoryId(ThemeRepository2.getCategoryKey(state.tag)) != (items[0] as SlideshowEntity).themeConstanType
                && (items[0] as SlideshowEntity).themeConstanType != 9) {
            return
        }
        // The match is made by turning the event's tag into a category key and then into a
        // category id; refresh runs only when that id equals the first item's type or the type is
        // 9.
        refresh()
    }

}
