/*
 * Shows a horizontal strip of mosaic patterns with a selection frame and a brush-size picker,
 * reusing the material fragment layout binding. The selected index comes from the stored
 * "doodle_mosaic" value and can also be set from outside through setSelectedIndex followed by
 * refreshAdapter. A tap stores the new index, redraws only the frames with a "check" payload, then
 * calls the listener. Size changes from the picker update a scale×50 label and go to the listener.
 * After setup the strip scrolls so the selected pattern is in view.
 */
package com.prisario.videoeditor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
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

public class MosaicFragment extends ViewBindingFragment<FragmentMaterialBinding> implements View.OnClickListener {

    private MosaicAdapter adapter;
    private float selectedSize;
    private int selectedIndex;
    /**
     * One pattern drawable per item; its length is the item count.
     */
    private int[] resourceIds = StickerResources.getMosaicPatternIds();
    private OnMosaicSelectedListener listener;


    /**
     * 滚动到选中的马赛克
     */
    private void scrollToSelected() {
        binding.mosaicRecycler.scrollToPosition(selectedIndex);
    }

    @Override
    public FragmentMaterialBinding createBinding(LayoutInflater inflater) {
        return FragmentMaterialBinding.inflate(inflater);
    }

    public MosaicFragment() {
        // Default -1 matches no adapter position, so with nothing stored no pattern is framed.
        this.selectedIndex = SharedPreferencesUtil.getInt("doodle_mosaic", -1);
    }

    public void refreshAdapter() {
        // Null check allows calls before onViewReady has built the adapter; the first bind then
        // shows the current index anyway.
        if(adapter != null) adapter.refreshChecks();
    }

    /**
     * 设置选中的索引
     *
     * @param index 索引
     */
    public void setSelectedIndex(int index) {
        // Only stores the index; frames on screen move after refreshAdapter or a later bind, so
        // call refreshAdapter afterwards once the view exists.
        this.selectedIndex = index;
    }

    public void setListener(OnMosaicSelectedListener onMosaicSelectedListener) {
        this.listener = onMosaicSelectedListener;
    }

    @Override
    protected void onViewReady(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        binding.pensizeLayout.upSize.setOnClickListener(this);
        binding.pensizeLayout.downSizeButton.setOnClickListener(this);
        // 4dp in pixels, used for item spacing and the strip's end padding.
        int dp = DensityUtils.dp(getContext(), 4.0f);
        this.binding.mosaicRecycler.addItemDecoration(new LinearItemDecoration(dp, true, false, dp, dp));
        this.binding.mosaicRecycler.setHasFixedSize(true);
        this.binding.mosaicRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        adapter = new MosaicAdapter();
        this.binding.mosaicRecycler.setAdapter(adapter);

        binding.pensizeLayout.sizePicker.setTextSizeChangeListener(new SizePickerView.SizeChangeListener() {
            @Override
            public void onTouchDown() {
            }

            @Override
            public void onTouchUp() {
            }

            @Override
            public void onScaleChanged(float scale) {
                MosaicFragment.this.selectedSize = scale;
                // Truncates after scaling, e.g. a scale of 0.5 shows "25" and 1.0 shows "50".
                binding.pensizeLayout.tvSeekProgerss.setText(((int) (MosaicFragment.this.selectedSize * 50)) + "");
                if (MosaicFragment.this.listener != null) {
                    MosaicFragment.this.listener.onSizeChanged(MosaicFragment.this.selectedSize);
                }
            }
        });
        // Posted to the view's queue so the scroll runs after this setup has finished and the
        // adapter is in place.
        this.binding.mosaicRecycler.post(() -> scrollToSelected());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each button moves the picker one step; other view ids are ignored.
        if (id == R.id.up_size) {
            this.binding.pensizeLayout.sizePicker.stepForward();
        } else if (id == R.id.down_size) {
            this.binding.pensizeLayout.sizePicker.stepBackward();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public interface OnMosaicSelectedListener {
        void onItemSelected(int i);

        void onSizeChanged(float f);
    }

    class MosaicHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView thumbView;

        public MosaicHolder(View view) {
            super(view);
            this.thumbView = view.findViewById(R.id.iv_mosaic_thumb);
            view.setOnClickListener(this);
        }

        public void bindThumb(int index) {
            // The pattern is the background so the foreground image can carry the selection frame.
            this.thumbView.setBackgroundResource(MosaicFragment.this.resourceIds[index]);
            updateSelection(index);
        }

        /**
         * Recycled holders may still show an old frame, so every non-matching position clears it.
         */
        public void updateSelection(int position) {
            if (MosaicFragment.this.selectedIndex == position) {
                this.thumbView.setImageResource(R.drawable.shape_theme_item_selected);
            } else {
                this.thumbView.setImageDrawable(null);
            }
        }

        @Override
        public void onClick(View view) {
            // Holder position at tap time; with -1 stored, the first tap on any pattern counts as
            // a change.
            int adapterPosition = getBindingAdapterPosition();
            if (MosaicFragment.this.selectedIndex != adapterPosition) {
                MosaicFragment.this.selectedIndex = adapterPosition;
                // Frames are redrawn before the listener is told about the new index.
                MosaicFragment.this.adapter.refreshChecks();
                if (MosaicFragment.this.listener != null) {
                    MosaicFragment.this.listener.onItemSelected(adapterPosition);
                }
            }
        }
    }

    class MosaicAdapter extends RecyclerView.Adapter<MosaicHolder> {

        public MosaicAdapter() {
        }

        @Override
        public int getItemCount() {
            return MosaicFragment.this.resourceIds.length;
        }

        private void refreshChecks() {
            // Payload "check" makes the payload-aware bind call only updateSelection, leaving
            // backgrounds alone.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @NonNull
        @Override
        public MosaicHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new MosaicHolder(LayoutInflater.from(getContext()).inflate(R.layout.vm_item_mosaic, viewGroup, false));
        }

        /**
         * Body of the full bind: background plus frame.
         */
        public void bindItem(MosaicHolder holder, int position) {
            holder.bindThumb(position);
        }

        public void bindItemWithPayload(MosaicHolder holder, int position, List<Object> payloads) {
            // No payload means a full bind; the base implementation forwards to the two-argument
            // onBindViewHolder, which calls bindItem.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.updateSelection(position);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull MosaicHolder holder, int position) {
            this.bindItem(holder,position);
        }

        @Override
        public void onBindViewHolder(@NonNull MosaicHolder holder, int position, @NonNull List<Object> payloads) {
            this.bindItemWithPayload(holder,position,payloads);
        }
    }
}
