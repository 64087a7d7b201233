/*
 * Tab layout that keeps tooltips off its tabs. The tabs it creates are TooltipTabs, whose setters
 * clear the tooltip. Changes to the inline label, icon tint or text colours trigger a clearing
 * pass over all tabs on API 26 and above. Tabs are recycled through one pool shared by every
 * instance.
 */
package com.prisario.videoeditor.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.TooltipCompat
import androidx.core.util.Pools
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayout.Tab

/**
 * 在API 26及以上清除所有Tab的tooltip, 避免显示提示.
 */
open class ToastDisableTabLayout : TabLayout {

    companion object {
        /**
         * Lives in the companion, so a tab released by one layout can be reused by another; it
         * holds at most 16 tabs and is synchronized.
         */
        private val tabPool: Pools.Pool<Tab> = Pools.SynchronizedPool(16)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * 清除所有Tab的tooltip.
     */
    fun updateTooltips() {
        // Below API 26 this does nothing; tabs whose view is null are skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            for (i in 0 until tabCount) {
                val tabView = getTabAt(i)?.view
                if (tabView != null) TooltipCompat.setTooltipText(tabView, null)
            }
        }
    }

    override fun createTabFromPool(): Tab {
        // Reuses a pooled tab when there is one; otherwise it creates a TooltipTab, so later
        // setter calls keep clearing the tooltip.
        return (tabPool.acquire() as Tab?) ?: TooltipTab()
    }

    /**
     * Each setter calls the superclass first and then clears the tooltip on the tab's view, so
     * whatever the setter applied is removed; the same tab is returned for chaining.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    class TooltipTab : Tab() {
        override fun setContentDescription(contentDes: CharSequence?): Tab {
            return super.setContentDescription(contentDes).apply {
                TooltipCompat.setTooltipText(this.view, null)
            }
        }

        override fun setCustomView(view: View?): Tab {
            return super.setCustomView(view).apply {
                TooltipCompat.setTooltipText(this.view, null)
            }
        }

        override fun setIcon(icon: Drawable?): Tab {
            return super.setIcon(icon).apply {
                TooltipCompat.setTooltipText(this.view, null)
            }
        }

        override fun setText(text: CharSequence?): Tab {
            return super.setText(text).apply {
                TooltipCompat.setTooltipText(this.view, null)
            }
        }

        override fun setTabLabelVisibility(mode: Int): Tab {
            return super.setTabLabelVisibility(mode).apply {
                TooltipCompat.setTooltipText(this.view, null)
            }
        }
    }

    override fun newTab(): Tab {
        // Also clears the tooltip on each freshly created tab.
        return super.newTab().apply { TooltipCompat.setTooltipText(this.view, null) }
    }

    override fun releaseFromTabPool(tab: Tab?): Boolean {
        // Pools.release returns false once 16 tabs are held, and the tab is then not kept.
        return tabPool.release(tab!!)
    }

    override fun setInlineLabel(inline: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // 够不够26.
            // Only a real mode change triggers a tooltip pass; setting the same mode goes straight
            // to super.
            if (isInlineLabel != inline) { // 视图的模式发生改变
                super.setInlineLabel(inline) // 设置新的模式
                this.updateTooltips()
            } else {
                super.setInlineLabel(inline)
            }
        } else {
            super.setInlineLabel(inline)
        }
    }

    override fun setTabIconTint(iconTint: ColorStateList?) {
        super.setTabIconTint(iconTint)
        // Tooltips are cleared after each restyle; below API 26, updateTooltips does nothing.
        updateTooltips()
    }

    override fun setTabTextColors(textColor: ColorStateList?) {
        super.setTabTextColors(textColor)
        updateTooltips()
    }
}
