/*
 * Shows a fixed strip of adjustment tools, each row built from position-matched entries of three
 * parallel tables: an icon, a title and a filter type. Two pieces of state drive the look:
 * selectedPosition tints the one row being edited, and selectedSet marks every filter type already
 * applied with its indicator. Each state change sends a "state" payload over all rows, so holders
 * refresh only the tint and indicator instead of rebinding the icon and title. Row clicks report
 * the chosen type, or null on deselect, through itemclick, and the first row also fires
 * curveClick.
 */
package com.prisario.videoeditor.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType
import com.prisario.videoeditor.databinding.VmItemAdjustFilterBinding
import photo.music.video.maker.slideshow.R
import app.util.ListUtils

class AdjustFilterAdapter(
    val itemclick: ((MagicFilterType?) -> Unit),
    val curveClick: () -> Unit
) : RecyclerView.Adapter<AdjustFilterAdapter.AdjustHolder>() {
    /**
     * Icons, titles and filterTypes are read at the same position, so all three must keep the same
     * length and order; the item count comes from this array alone.
     */
    val drawableIds = intArrayOf(
        R.drawable.vector_adjust_curve,
        R.drawable.vector_adjust_brightness, R.drawable.vector_adjust_contrast,
        R.drawable.vector_adjust_hue, R.drawable.vector_adjust_saturation,
        R.drawable.vector_adjust_exposure,
        R.drawable.vector_adjust_shadow, R.drawable.vector_adjust_temperature,
        R.drawable.vector_effect_vignette,
        R.drawable.vector_effect_sharpness, R.drawable.vector_effect_grain,
        R.drawable.vector_effect_fisheye,
        R.drawable.vector_effect_color_separation, R.drawable.vector_effect_edge_glow
    )

    val titleIds = intArrayOf(
        R.string.p_curve,
        R.string.p_brightness, R.string.p_contrast,
        R.string.p_hue, R.string.p_saturation,
        R.string.p_exposure,
        R.string.p_shadow, R.string.p_temperature,
        R.string.p_vignette,
        R.string.p_sharpen, R.string.p_grain,
        R.string.p_fisheye,
        R.string.p_separation, R.string.filter_glow
    )
    val filterTypes: MutableList<MagicFilterType> = ListUtils.mutableListOf(
        MagicFilterType.AdjustCurve,
        MagicFilterType.AdjustBrightness,
        MagicFilterType.AdjustContrast,
        MagicFilterType.AdjustHue,
        MagicFilterType.AdjustSaturation,
        MagicFilterType.AdjustExposure,
        MagicFilterType.AdjustHighlight,
        MagicFilterType.AdjustWhiteBalance,
        MagicFilterType.AdjustVignette,
        MagicFilterType.AdjustSharpen,
        MagicFilterType.AdjustGrain,
        MagicFilterType.AdjustBulge,
        MagicFilterType.AdjustSeparation,
        MagicFilterType.AdjustEdgeGlow

    )
    /**
     * Index into filterTypes of the highlighted row, or -1 when no row is highlighted.
     */
    var selectedPosition = -1

    /**
     * Filter types currently applied. A row shows its indicator when its type is in this set,
     * whichever row is highlighted.
     */
    var selectedSet = mutableSetOf<MagicFilterType>()
        private set

    fun clearSelection() {
        selectedPosition = -1
        notifyItemRangeChanged(0, itemCount, "state")
    }

    /**
     * Replaces both states at once. A selected type missing from filterTypes makes indexOf return
     * -1, so no row is highlighted.
     */
    fun setSelection(types: Set<MagicFilterType>?, selected: MagicFilterType?) {
        selectedSet.clear()
        if (!types.isNullOrEmpty()) selectedSet.addAll(types)
        selectedPosition = if (selected == null) -1 else {
            filterTypes.indexOf(selected)
        }
        notifyItemRangeChanged(0, itemCount, "state")
    }

    /**
     * Adding a type already present, or removing one that is absent, returns without refreshing
     * any rows.
     */
    fun updateFilterSelected(isAdd: Boolean, filterType: MagicFilterType) {
        if (isAdd) {
            if (selectedSet.contains(filterType)) return
            selectedSet.add(filterType)
            notifyItemRangeChanged(0, itemCount, "state")
        } else {
            if (!selectedSet.contains(filterType)) return
            selectedSet.remove(filterType)
            notifyItemRangeChanged(0, itemCount, "state")
        }
    }

    override fun getItemCount() = drawableIds.size

    override fun onBindViewHolder(holder: AdjustHolder, position: Int) {
        holder.bind(position)
    }

    override fun onBindViewHolder(holder: AdjustHolder, position: Int, payloads: MutableList<Any>) {
        // Only a lone "state" payload takes the light path. If several notifications were merged
        // into one bind, or another payload arrives, super falls back to the full bind.
        if (payloads.contains("state") && payloads.size == 1) {
            holder.updateSelectionState(position)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdjustHolder {
        val binding = VmItemAdjustFilterBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return AdjustHolder(binding)
    }

    inner class AdjustHolder(private val binding: VmItemAdjustFilterBinding) :
        RecyclerView.ViewHolder(binding.root), View.OnClickListener {
        init {
            binding.root.setOnClickListener(this)
        }

        fun bind(position: Int) {
            binding.thumbImage.setImageResource(drawableIds[position])
            binding.adjustName.setText(titleIds[position])
            updateSelectionState(position)
        }

        fun updateSelectionState(position: Int) {
            // The highlighted row gets the accent tint on its icon and isSelected on both the name
            // and the indicator; all other rows clear the tint.
            if (position == selectedPosition) {
                binding.thumbImage.setColorFilter(
                    ResourcesCompat.getColor(
                        binding.root.context.resources,
                        R.color.colorAccent,
                        null
                    )
                )
                binding.adjustName.isSelected = true
                binding.adjustExist.isSelected = true
            } else {
                binding.thumbImage.colorFilter = null
                binding.adjustName.isSelected = false
                binding.adjustExist.isSelected = false
            }
            // INVISIBLE rather than GONE keeps the row's layout the same whether or not the type
            // is applied.
            if (selectedSet.contains(filterTypes[position]))
                binding.adjustExist.visibility = View.VISIBLE
            else binding.adjustExist.visibility = View.INVISIBLE
        }

        override fun onClick(v: View?) {
            // The curve row never toggles off: each click reports AdjustCurve again, fires
            // curveClick and keeps the row highlighted.
            if (bindingAdapterPosition == 0) {
                itemclick.invoke(filterTypes[bindingAdapterPosition])
                curveClick.invoke()
                selectedPosition = 0
                notifyItemRangeChanged(0, itemCount, "state")
                return
            }
            // Other rows toggle. With row 3 highlighted, tapping row 3 sends null and sets -1,
            // while tapping row 5 sends filterTypes[5] and sets 5.
            if (selectedPosition == bindingAdapterPosition) {
                itemclick.invoke(null)
                selectedPosition = -1
            } else {
                itemclick.invoke(filterTypes[bindingAdapterPosition])
                selectedPosition = bindingAdapterPosition
            }
            notifyItemRangeChanged(0, itemCount, "state")
        }
    }
}
