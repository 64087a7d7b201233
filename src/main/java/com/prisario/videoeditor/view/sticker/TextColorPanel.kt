package com.prisario.videoeditor.view.sticker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.entity.ColorEntity
import com.prisario.videoeditor.utils.hideView
import com.prisario.videoeditor.utils.showView
import com.prisario.videoeditor.view.recyclerview.RecyclerItemDecoration
import com.prisario.videoeditor.view.sticker.pager.TextColorPagerItem
import photo.music.video.maker.slideshow.R
import com.prisario.videoeditor.utils.DensityUtils

/**
 * Color page with a solid/gradient tab switch.
 */
class TextColorPanel(activity: BaseActivity?, parent: BaseTextStickerView?, view: StickerView?) :
    TextColorPagerItem(activity, parent, view), View.OnClickListener {
    lateinit var tabLayout: TabLayout

    override fun getLayoutId(): Int {
        return R.layout.vmg_layout_sticker_text_color_pager
    }

    override fun initColorLists() {
        tabLayout = contentView.findViewById(R.id.color_tab)
        tabLayout.addTab(tabLayout.newTab().setText(R.string.color))
        tabLayout.addTab(tabLayout.newTab().setText(R.string.gradient))
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Tab 0 shows solid colors. Any other tab shows gradients, each with its own
                // layout manager.
                if (tabLayout.getTabAt(0) == tab) {
                    mainList.adapter = colorAdapter
                    mainList.layoutManager = colorLayoutManager
                } else {
                    mainList.setAdapter(gradientAdapter)
                    mainList.layoutManager = gradientLayoutManager
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
        })
        // 16dp spacing is applied through the item decoration.
        val padding = DensityUtils.dp2px(activity, 16f)
        mainList = contentView.findViewById(R.id.color_recyclerView)
        mainList.setHasFixedSize(true)
        (mainList.addItemDecoration(
            RecyclerItemDecoration(
                0,
                true,
                false,
                padding,
                padding,
                false
            )
        ))
        colorLayoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        mainList.setLayoutManager(colorLayoutManager)
        colorAdapter = ColorAdapter()
        mainList.setAdapter(colorAdapter)
        // 渐变列表首项为「无色」，由 NullableGradientAdapter 处理
        gradientLayoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        // The gradient adapter is built here but is only attached when the gradient tab is
        // selected.
        gradientAdapter = NullableGradientAdapter()
    }

    override fun refreshTab(animated: Boolean) {
        val selected = selectedView
        // Only text and border colors offer gradients. Every other target is reset to the solid
        // list and tab 0 before the tabs are hidden, so they never stay on gradients.
        if (selected == textColorView || selected == borderColorView) {
            showView(tabLayout)
            // The selected tab is kept in step with whichever adapter is currently attached.
            if (mainList.adapter == colorAdapter) {
                tabLayout.getTabAt(0)?.select()
            } else {
                tabLayout.getTabAt(1)?.select()
            }
        } else {
            if (mainList.adapter != colorAdapter) {
                mainList.setAdapter(colorAdapter)
                mainList.layoutManager = colorLayoutManager
                tabLayout.getTabAt(0)?.select()
            }
            hideView(tabLayout)
        }
        // The parent refresh runs after the adapter has been chosen, so it works on the list being
        // shown.
        super.refreshTab(animated)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.background_color -> {
                // Clicking the tab that is already selected does nothing, which avoids a redundant
                // list refresh.
                if (backgroundColorView.isSelected) {
                    return
                }
                selectTab(backgroundColorView)
                refreshTab(false)
                return
            }

            R.id.border_color -> {
                if (borderColorView.isSelected) {
                    return
                }
                selectTab(borderColorView)
                refreshTab(false)
                return
            }

            R.id.shadow_color -> {
                if (shadowColorView.isSelected) {
                    return
                }
                selectTab(shadowColorView)
                refreshTab(false)
                return
            }

            R.id.text_color -> {
                if (textColorView.isSelected) {
                    return
                }
                selectTab(textColorView)
                refreshTab(false)
                return
            }
        }
    }

    /**
     * Gradient adapter whose position 0 is a "no color" entry, so real gradients start at position
     * 1.
     */
    private inner class NullableGradientAdapter : GradientAdapter() {
        private val nullViewType = -1


        private var gradientViewType = 0

        init {
            // The placeholder ColorEntity(0, 0) is inserted once, when the adapter is built.
            colors.add(0, ColorEntity(0, 0))
        }

        override fun getItemViewType(i: Int): Int {
            return if (i == 0) nullViewType else gradientViewType
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
            if (getItemViewType(i) != nullViewType) {
                (viewHolder as GradientColorHolder).bind(colors[i] as ColorEntity?)
            } else {
                (viewHolder as ColorNullHolder).bind(colors[i] as ColorEntity?)
            }
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
            // View type -1 inflates the null item. All other types are created by the parent
            // adapter.
            if (i == nullViewType) {
                return ColorNullHolder(
                    LayoutInflater.from(activity).inflate(
                        R.layout.item_color_null, viewGroup, false
                    )
                )
            }
            return super.onCreateViewHolder(viewGroup, i)!!
        }

        override fun onBindViewHolder(
            viewHolder: RecyclerView.ViewHolder,
            i: Int,
            list: MutableList<Any>
        ) {
            // Position 0 is always bound with an empty payload list, so partial updates never
            // reach the null item.
            if (i != 0) {
                super.onBindViewHolder(viewHolder, i, list)
            } else {
                super.onBindViewHolder(viewHolder, i, emptyList())
            }
        }
    }
}
