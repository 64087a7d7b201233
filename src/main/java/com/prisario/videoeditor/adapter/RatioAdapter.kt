/*
 * Shows a row of aspect-ratio choices, each a box sized to its ratio with an optional icon and a
 * label. Theme mode switches to a six-entry ratio list with compact icons and theme names;
 * otherwise a sixteen-entry list is used. A full bind sets box size, icon, label and selection,
 * while a "check" payload bind only redraws selection by comparing each item's name with
 * ratioName. Callers therefore change ratioName and then call refreshChecked. A click, unless
 * ignored as too fast or blocked by a locked theme that has its own ratio, publishes the chosen
 * type to selectedRatio and then to listener.
 */
package com.prisario.videoeditor.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.dimen.VideoThemeConfig
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.videoeditor.databinding.VmItemRatioBinding
import com.prisario.videoeditor.utils.AndroidUtil2
import com.prisario.videoeditor.utils.hideView
import com.prisario.videoeditor.utils.showView
import photo.music.video.maker.slideshow.R
import toast.ToastUtils

class RatioAdapter(val context: Context, var ratioName: String, val themeMode: Boolean, lockedTheme: ThemeEnum) : RecyclerView.Adapter<RatioAdapter.RatioHolder>() {
    var lockedTheme: ThemeEnum = lockedTheme
        private set
    /**
     * The icon, name and type arrays are all read at the same item position, so each must have at
     * least as many entries as ratioTypes in the chosen mode.
     */
    private val iconIds = if (themeMode) VideoThemeConfig.ratioIconsCompact else VideoThemeConfig.ratioIcons
    private val ratioNames = if (themeMode) context.resources.getStringArray(R.array.ratio_theme_name) else context.resources.getStringArray(R.array.ratio_name)
    private val ratioTypes = if (themeMode) themeRatios else allRatios
    val selectedRatio = MutableLiveData<RatioType?>()
    var listener: ((RatioType) -> Unit)? = null

    override fun getItemCount() = ratioTypes.size
    fun refreshChecked() {
        // The "check" payload sends every row down the selection-only branch of the three-argument
        // onBindViewHolder, so sizes and icons are not rebound.
        notifyItemRangeChanged(0, itemCount, "check")
    }

    override fun onBindViewHolder(holder: RatioHolder, position: Int) {
        holder.bind2(position)
    }

    /**
     * An empty payload list falls through to the default, which calls the two-argument bind and so
     * bind2.
     */
    override fun onBindViewHolder(holder: RatioHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Payload updates only refresh the selection state
            holder.setSelectedState(ratioTypes[position].getName() == ratioName)
        }
    }

    /**
     * Inflated with no parent, so the root gets its layout params in the holder's init block
     * instead.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RatioHolder {
        return RatioHolder(VmItemRatioBinding.bind(View.inflate(context, R.layout.vm_item_ratio, null)))
    }

    /**
     * Only the stored theme changes; onClick reads it on the next tap.
     */
    fun setLockedTheme(mode: Boolean, theme: ThemeEnum) {
        lockedTheme = theme
    }

    inner class RatioHolder(private val binding: VmItemRatioBinding) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {
        fun bind2(position: Int) {
            // getDimens returns width and height dimension ids; for _16_9 that is dp_62 by dp_35,
            // giving a wide box.
            val dimens = getDimens(ratioType)
            val shapeView = binding.shapeView
            val layoutParams = shapeView.layoutParams
            layoutParams.width = context.resources.getDimension(dimens[0]).toInt()
            layoutParams.height = context.resources.getDimension(dimens[1]).toInt()
            shapeView.layoutParams = layoutParams
            binding.shapeView.setOnClickListener(this)
            // An icon id of 0 marks an entry with no icon, and the icon view is hidden for it.
            if (iconIds[position] != 0) {
                showView(binding.ratioIcon)
                binding.ratioIcon.setImageResource(iconIds[position])
            } else {
                hideView(binding.ratioIcon)
            }
            binding.ratioText.text = ratioNames[position]
            setSelectedState(ratioType.getName() == ratioName)
        }

        /**
         * Derived from bindingAdapterPosition rather than the bound position. In theme mode the
         * order matches themeRatios, and out-of-range positions fall back to NONE. Otherwise the
         * !! throws if getRatioType yields null.
         */
        val ratioType: RatioType get() = if (themeMode) when (bindingAdapterPosition) {
            0 -> RatioType.NONE
            1 -> RatioType._1_1
            2 -> RatioType._16_9
            3 -> RatioType._9_16
            4 -> RatioType._3_4
            5 -> RatioType._4_3
            else -> RatioType.NONE
        } else RatioType.getRatioType(bindingAdapterPosition)!!

        /**
         * All three views get the same selected flag, so their state selectors switch together.
         */
        fun setSelectedState(selected: Boolean) {
            if (selected) {
                binding.shapeView.isSelected = true
                binding.ratioIcon.isSelected = true
                binding.ratioText.isSelected = true
            } else {
                binding.shapeView.isSelected = false
                binding.ratioIcon.isSelected = false
                binding.ratioText.isSelected = false
            }
        }

        override fun onClick(v: View) {
            if (AndroidUtil2.isFastClick()) {
                return
            }
            // A locked theme that carries its own ratio forbids changing the ratio, so the tap
            // only shows a toast.
            if (lockedTheme != ThemeEnum.NONE && lockedTheme.getRatioType() != null) {
                ToastUtils.showToast(context, R.string.can_not_operation)
                return
            }
            // ratioName is not changed here, so the highlight moves only after the caller updates
            // ratioName and calls refreshChecked.
            selectedRatio.value = ratioType
            listener?.invoke(ratioType)
        }

        init {
            // -2 and -1 are wrap_content width and match_parent height.
            binding.root.layoutParams = LinearLayout.LayoutParams(-2, -1)
        }
    }

    companion object RatioDimens {
        private val themeRatios = arrayOf(RatioType.NONE, RatioType._1_1, RatioType._16_9, RatioType._9_16, RatioType._3_4, RatioType._4_3)
        private val allRatios = arrayOf(RatioType.NONE, RatioType._1_1, RatioType._4_5, RatioType._16_9, RatioType._9_16, RatioType._3_4, RatioType._4_3, RatioType._2_3, RatioType._3_2, RatioType._2_1, RatioType._1_2, RatioType._5_4, RatioType._21_9, RatioType._5_8_INCH, RatioType._2DOT35_1, RatioType._1DOT85_1)
        /**
         * NONE, _1_1 and any type not listed fall to the else branch, a square dp_46 box.
         */
        fun getDimens(ratioType: RatioType): IntArray {
            return when (ratioType) {
                RatioType._4_5 -> intArrayOf(R.dimen.dp_42, R.dimen.dp_52)
                RatioType._16_9 -> intArrayOf(R.dimen.dp_62, R.dimen.dp_35)
                RatioType._9_16 -> intArrayOf(R.dimen.dp_35, R.dimen.dp_62)
                RatioType._3_4 -> intArrayOf(R.dimen.dp_40, R.dimen.dp_53)
                RatioType._4_3 -> intArrayOf(R.dimen.dp_53, R.dimen.dp_40)
                RatioType._2_3 -> intArrayOf(R.dimen.dp_38, R.dimen.dp_57)
                RatioType._3_2 -> intArrayOf(R.dimen.dp_57, R.dimen.dp_38)
                RatioType._2_1 -> intArrayOf(R.dimen.dp_66, R.dimen.dp_33)
                RatioType._1_2 -> intArrayOf(R.dimen.dp_33, R.dimen.dp_66)
                RatioType._5_4 -> intArrayOf(R.dimen.dp_50, R.dimen.dp_40)
                RatioType._21_9 -> intArrayOf(R.dimen.dp_70, R.dimen.dp_30)
                RatioType._5_8_INCH -> intArrayOf(R.dimen.dp_28, R.dimen.dp_60)
                RatioType._2DOT35_1 -> intArrayOf(R.dimen.dp_47, R.dimen.dp_20)
                RatioType._1DOT85_1 -> intArrayOf(R.dimen.dp_62, R.dimen.dp_33)
                else -> intArrayOf(R.dimen.dp_46, R.dimen.dp_46)
            }
        }
    }
}
