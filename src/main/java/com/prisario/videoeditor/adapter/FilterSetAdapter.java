/*
 * Shows filter thumbnails with names and marks the item at selectedIndex with a frame.
 * setSelectedIndex updates every row with a "check" payload, and a payload bind only toggles the
 * frame instead of reloading the thumbnail and name. Clicks pass the holder's current position and
 * the matching FilterEntity to the registered listener.
 */
package com.prisario.videoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.videoeditor.entity.FilterEntity;

import java.util.List;

import photo.music.video.maker.slideshow.R;

public class FilterSetAdapter extends RecyclerView.Adapter<FilterSetAdapter.FilterHolder> {
    private Context context;
    private OnFilterClickListener listener;
    private final List<FilterEntity> filters;
    /**
     * Starts at 0, so the first filter is framed until setSelectedIndex is called.
     */
    private int selectedIndex;

    public FilterSetAdapter(Context context, List<FilterEntity> filters) {
        this.context = context;
        this.filters = filters;
    }

    public List<FilterEntity> getFilters() {
        return filters;
    }

    @Override
    public void onBindViewHolder(FilterHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(FilterHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full bind, which the base class sends to the two-argument
        // onBindViewHolder and so to bind().
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Any payload counts as a selection change and only updates the frame.
            holder.updateSelection(position);
        }
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FilterHolder(LayoutInflater.from(context).inflate(R.layout.filter_set_item, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    public void setOnFilterClickListener(OnFilterClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // The whole range is refreshed because the previous selection is not kept, so the old
        // frame has to be cleared wherever it was.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public interface OnFilterClickListener {
        void onFilterClick(int index, FilterEntity filterEntity);
    }

    class FilterHolder extends RecyclerView.ViewHolder {
        private ImageView frame;
        private ImageView thumb;
        private TextView nameText;

        public FilterHolder(View view) {
            super(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a listener, clicks do nothing.
                    if (listener != null) {
                        // The position is read when the click happens, so inserts or moves made
                        // since the last bind are taken into account.
                        final int index = getBindingAdapterPosition();
                        listener.onFilterClick(index, filters.get(index));
                    }
                }
            });
            thumb = (ImageView) view.findViewById(R.id.filter_set_thumb);
            nameText = (TextView) view.findViewById(R.id.filter_set_name);
            frame = (ImageView) view.findViewById(R.id.frame);
        }

        public void bind(int i) {
            final FilterEntity filterEntity = filters.get(i);
            thumb.setImageResource(filterEntity.getDrawableId());
            nameText.setText(filterEntity.getNameId());
            // Each filter's own color is used as the background of its name label.
            nameText.setBackgroundColor(filterEntity.getColor());
            updateSelection(i);
        }

        public void updateSelection(int i) {
            ((FrameLayout) itemView).setForeground(null);
            if (i == selectedIndex) {
                frame.setVisibility(View.VISIBLE);
            } else {
                frame.setVisibility(View.GONE);
            }
        }
    }
}
