/*
 * Shows a horizontal strip of doodle thumbnails with a selection frame, plus a pen-size picker,
 * and reports picks and size changes to an optional listener. The selected index starts from the
 * stored "doodle_materials" value and is shared by the fragment and its holders. A tap stores the
 * new index, asks the adapter to redraw only the frames through a "check" payload, then tells the
 * listener. The picker's scale is shown as scale×50 and passed on unchanged. A listener receives
 * the initial size of 1.0 only if it was set before the view became ready.
 */
package com.prisario.videoeditor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.videoeditor.base.ViewBindingFragment;
import com.prisario.videoeditor.databinding.FragmentMaterialBinding;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;
import com.prisario.videoeditor.utils.StickerResources;
import com.prisario.videoeditor.view.recyclerview.LinearItemDecoration;
import com.prisario.videoeditor.view.seekbar.SizePickerView;

import java.util.List;

import photo.music.video.maker.slideshow.R;

import com.prisario.videoeditor.utils.DensityUtils;

public class MaterialFragment extends ViewBindingFragment<FragmentMaterialBinding> implements View.OnClickListener {

    private MaterialAdapter adapter;
    /**
     * Last scale reported by the size picker; the label shows it times 50.
     */
    private float selectedSize;
    /**
     * Position of the framed thumbnail; updateSelection compares it with each bound position.
     */
    private int selectedIndex;
    /**
     * One drawable id per list item; its length is the adapter's item count.
     */
    private int[] resourceIds = StickerResources.getDoodleThumbIds();
    private OnMaterialSelectedListener listener;

    public MaterialFragment() {
        // Restores the stored selection; with nothing stored it is 0, so the first thumbnail is
        // framed.
        this.selectedIndex = SharedPreferencesUtil.getInt("doodle_materials", 0);
    }

    @Override
    public FragmentMaterialBinding createBinding(LayoutInflater inflater) {
        return FragmentMaterialBinding.inflate(inflater);
    }

    public void setListener(OnMaterialSelectedListener onMaterialSelectedListener) {
        this.listener = onMaterialSelectedListener;
    }

    @Override
    protected void onViewReady(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        binding.pensizeLayout.upSize.setOnClickListener(this);
        binding.pensizeLayout.downSizeButton.setOnClickListener(this);
        // 4dp in pixels, used for the gap between items and at both ends of the strip.
        int dp = DensityUtils.dp(getContext(), 4.0f);
        this.binding.mosaicRecycler.addItemDecoration(new LinearItemDecoration(dp, true, false, dp, dp));
        this.binding.mosaicRecycler.setHasFixedSize(true);
        this.binding.mosaicRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        MaterialAdapter adapter = new MaterialAdapter();
        // Stored in the field because holders call adapter.refreshChecks on every tap.
        this.adapter = adapter;
        binding.mosaicRecycler.setAdapter(adapter);
        // Reports the default size 1.0 once without reading the picker; a listener attached later
        // misses this call.
        OnMaterialSelectedListener onMaterialSelectedListener = this.listener;
        if (onMaterialSelectedListener != null) {
            onMaterialSelectedListener.onSizeChanged(1.0f);
        }
        binding.pensizeLayout.sizePicker.setTextSizeChangeListener(new SizePickerView.SizeChangeListener() {
            @Override
            public void onTouchDown() {
            }

            @Override
            public void onTouchUp() {
            }

            @Override
            public void onScaleChanged(float scale) {
                MaterialFragment.this.selectedSize = scale;
                // Truncates after scaling, e.g. a scale of 0.37 gives 18.5 and the label shows
                // "18".
                binding.pensizeLayout.tvSeekProgerss.setText(((int) (MaterialFragment.this.selectedSize * 50)) + "");
                if (MaterialFragment.this.listener != null) {
                    MaterialFragment.this.listener.onSizeChanged(MaterialFragment.this.selectedSize);
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each button moves the picker one step up or down; other view ids are ignored.
        if (id == R.id.up_size) {
            this.binding.pensizeLayout.sizePicker.stepForward();
        } else if (id == R.id.down_size) {
            this.binding.pensizeLayout.sizePicker.stepBackward();
        }
    }

    public interface OnMaterialSelectedListener {
        void onItemSelected(int i);

        void onSizeChanged(float f);
    }

    class MaterialHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView thumbView;

        public MaterialHolder(View view) {
            super(view);
            this.thumbView = (ImageView) view.findViewById(R.id.iv_mosaic_thumb);
            view.setOnClickListener(this);
        }

        /**
         * The thumbnail goes in the background so the foreground image stays free for the
         * selection frame.
         */
        public void bindThumb(int i) {
            this.thumbView.setBackgroundResource(MaterialFragment.this.resourceIds[i]);
            updateSelection(i);
        }

        /**
         * Holders are recycled, so the frame must be cleared on every non-selected position or an
         * old frame would remain.
         */
        public void updateSelection(int i) {
            if (MaterialFragment.this.selectedIndex == i) {
                this.thumbView.setImageResource(R.drawable.shape_theme_item_selected);
            } else {
                this.thumbView.setImageDrawable(null);
            }
        }

        @Override
        public void onClick(View view) {
            // Current position of this holder in the adapter; tapping the already framed item
            // changes nothing and does not notify.
            int adapterPosition = getBindingAdapterPosition();
            if (MaterialFragment.this.selectedIndex != adapterPosition) {
                MaterialFragment.this.selectedIndex = adapterPosition;
                // Frames are redrawn before the listener runs.
                MaterialFragment.this.adapter.refreshChecks();
                if (MaterialFragment.this.listener != null) {
                    MaterialFragment.this.listener.onItemSelected(adapterPosition);
                }
            }
        }
    }

    class MaterialAdapter extends RecyclerView.Adapter<MaterialHolder> {
        public MaterialAdapter() {
        }

        /**
         * Rebinds every row with payload "check"; the payload overload of onBindViewHolder maps
         * that to updateSelection, so backgrounds are not set again.
         */
        private void refreshChecks() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public MaterialHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new MaterialHolder(LayoutInflater.from(MaterialFragment.this.getContext()).inflate(R.layout.vm_item_mosaic, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(MaterialHolder materialHolder, int i) {
            materialHolder.bindThumb(i);
        }

        @Override
        public void onBindViewHolder(MaterialHolder materialHolder, int i, List<Object> list) {
            // With no payload the base implementation forwards to the two-argument
            // onBindViewHolder for a full bind.
            if (list.isEmpty()) {
                super.onBindViewHolder(materialHolder, i, list);
            } else {
                materialHolder.updateSelection(i);
            }
        }

        @Override
        public int getItemCount() {
            return MaterialFragment.this.resourceIds.length;
        }
    }
}
