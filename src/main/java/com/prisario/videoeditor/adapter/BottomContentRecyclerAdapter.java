package com.prisario.videoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.MediaType;
import com.prisario.videoeditor.entity.MediaEntity;
import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.Event.MediaSelectEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import photo.music.video.maker.slideshow.R;

/**
 * The strip of picked clips under a media picker (clip picker, trim picker, reorder screen):
 * thumbnail, duration and a delete button per clip; clips can be dragged into a new order.
 * Items are {@link MediaItem}s or {@link MediaEntity}s.
 */
public class BottomContentRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Taps on a clip's delete button. */
    public interface OnItemClickListener {
        void onDeleteClick(View view, int index);

        /** A long press on a draggable clip, as its drag begins. */
        default void onLongClick() {}
    }

    /** Same as {@link OnItemClickListener}, under the reorder screen's name. */
    public interface OnItemActionListener {
        void onDeleteClick(View view, int position);

        /** The first move step of a drag. */
        default void onDragStart() {}
    }

    /** Drag reordering: each step, then the drop. */
    public interface OnItemMoveListener {
        void onItemMove(int from, int to);

        void onMoveFinished();
    }

    /** Shown when a clip is long-pressed while dragging is off, to explain how to reorder. */
    public interface OnMoveTipListener {
        void onMoveTip();
    }

    protected Context context;
    private List<Object> items = new ArrayList<>();
    private OnItemClickListener clickListener;
    private OnItemActionListener actionListener;
    private OnItemMoveListener moveListener;
    private OnMoveTipListener moveTipListener;
    private boolean interactive = true;
    private boolean dragging;
    private boolean imageMode;
    private int baseCount;
    private int firstClipCount;
    private int lastClipCount;

    public BottomContentRecyclerAdapter(Context context, List<?> list) {
        this.context = context;
        if (list != null) {
            items.addAll(list);
        }
    }

    /** Key of a clip in {@link #getSelectionMap()}: videos carry the sign bit, so a photo and a video with one id differ. */
    public static int getKey(MediaType type, int id) {
        return type == MediaType.VIDEO ? (Integer.MIN_VALUE | id) : id;
    }

    // ------------------------------------------------------------------ data

    public void setData(List<?> list) {
        items = new ArrayList<>();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<Object> getItems() {
        return items;
    }

    public void setItems(List<?> list) {
        setData(list);
    }

    /** The clips as media entities (MediaItems are converted field by field). */
    public List<MediaEntity> getDataList() {
        List<MediaEntity> list = new ArrayList<>();
        for (Object o : items) {
            if (o instanceof MediaEntity) {
                list.add((MediaEntity) o);
            } else if (o instanceof MediaItem) {
                MediaItem m = (MediaItem) o;
                MediaEntity e = new MediaEntity();
                e.id = m.getId();
                e.path = m.getPath();
                e.type = m.getMediaType() == MediaType.VIDEO ? 2 : 1;
                e.videoCutInterval = m.getVideoCutInterval();
                e.duration = m.getDuration();
                list.add(e);
            }
        }
        return list;
    }

    public List<Object> getSelectedItems() {
        return items;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /** Removes the clip at {@code index}; {@code view} is the delete button that asked for it (may be null). */
    public void removeItem(View view, int index) {
        if (index < 0 || index >= items.size()) {
            return;
        }
        items.remove(index);
        notifyItemRemoved(index);
        notifyItemRangeChanged(index, items.size() - index);
    }

    /** Index of the clip with this file path, or -1. */
    public int indexOfPath(String path) {
        for (int i = 0; i < items.size(); i++) {
            String p = pathOf(items.get(i));
            if (p != null && p.equals(path)) {
                return i;
            }
        }
        return -1;
    }

    /** {@link #getKey} of each clip to its position. */
    public Map<Integer, Integer> getSelectionMap() {
        Map<Integer, Integer> map = new HashMap<>();
        for (int i = 0; i < items.size(); i++) {
            Object o = items.get(i);
            if (o instanceof MediaItem) {
                MediaItem m = (MediaItem) o;
                map.put(getKey(m.getMediaType(), m.getId()), i);
            } else if (o instanceof MediaEntity) {
                MediaEntity e = (MediaEntity) o;
                map.put(getKey(e.type == 2 ? MediaType.VIDEO : MediaType.PHOTO, e.id), i);
            }
        }
        return map;
    }

    public Map<Integer, Integer> getPositionMap() {
        return getSelectionMap();
    }

    public Map<Integer, Integer> positionMap() {
        return getSelectionMap();
    }

    // ------------------------------------------------------------------ state

    public boolean isInteractive() {
        return interactive;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    /**
     * True while a drag runs: list updates are dropped then. A strip locked for an animation
     * ({@link #setInteractive}) still takes them, since the update that follows the animation
     * unlocks it.
     */
    public boolean isBusy() {
        return dragging;
    }

    public boolean isLocked() {
        return isBusy();
    }

    public boolean isDragging() {
        return dragging;
    }

    /** Photos only: durations are not shown. */
    public void setImageMode(boolean imageMode) {
        this.imageMode = imageMode;
        notifyDataSetChanged();
    }

    /** Clips before this count belong to the draft already and cannot be deleted here. */
    public void setBaseCount(int baseCount) {
        this.baseCount = baseCount;
    }

    public void setFirstClipCount(int firstClipCount) {
        this.firstClipCount = firstClipCount;
    }

    public void setLastClipCount(int lastClipCount) {
        this.lastClipCount = lastClipCount;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.actionListener = listener;
    }

    public void setOnItemMoveListener(OnItemMoveListener listener) {
        this.moveListener = listener;
    }

    public void setOnMoveTipListener(OnMoveTipListener listener) {
        this.moveTipListener = listener;
    }

    // ------------------------------------------------------------------ drag (from an ItemTouchHelper)

    public void onItemMove(int from, int to) {
        if (from < 0 || to < 0 || from >= items.size() || to >= items.size()) {
            return;
        }
        if (!dragging && actionListener != null) {
            actionListener.onDragStart();
        }
        dragging = true;
        Collections.swap(items, from, to);
        notifyItemMoved(from, to);
        if (moveListener != null) {
            moveListener.onItemMove(from, to);
        }
    }

    public void onMoveFinished() {
        dragging = false;
        notifyDataSetChanged();
        if (moveListener != null) {
            moveListener.onMoveFinished();
        }
    }

    // ------------------------------------------------------------------ views

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_clip_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        MyViewHolder holder = (MyViewHolder) vh;
        Object item = items.get(position);
        holder.item = item;
        String path = pathOf(item);
        holder.imageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(holder.itemView).load(path).centerCrop().into(holder.imageView());
        long duration = durationOf(item);
        boolean video = isVideo(item);
        holder.durationView.setVisibility(!imageMode && video ? View.VISIBLE : View.GONE);
        holder.durationView.setText(formatDuration(duration));
        holder.typeView.setVisibility(video ? View.VISIBLE : View.GONE);
        boolean deletable = position >= baseCount;
        holder.deleteView().setVisibility(deletable ? View.VISIBLE : View.GONE);
        holder.deleteView().setOnClickListener(v -> {
            int index = holder.getBindingAdapterPosition();
            if (index == RecyclerView.NO_POSITION || !interactive) {
                return;
            }
            if (clickListener != null) {
                clickListener.onDeleteClick(v, index);
            }
            if (actionListener != null) {
                actionListener.onDeleteClick(v, index);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (!holder.draggable && moveTipListener != null) {
                moveTipListener.onMoveTip();
                return true;
            }
            if (holder.draggable && clickListener != null) {
                clickListener.onLongClick();
            }
            return false;
        });
        holder.setDraggable(deletable);
    }

    private static String pathOf(Object o) {
        if (o instanceof MediaItem) {
            return ((MediaItem) o).getPath();
        }
        if (o instanceof MediaEntity) {
            return ((MediaEntity) o).path;
        }
        return null;
    }

    private static boolean isVideo(Object o) {
        if (o instanceof MediaItem) {
            return ((MediaItem) o).getMediaType() == MediaType.VIDEO;
        }
        return o instanceof MediaEntity && ((MediaEntity) o).type == 2;
    }

    private static long durationOf(Object o) {
        if (o instanceof MediaEntity) {
            return ((MediaEntity) o).duration;
        }
        if (o instanceof MediaItem) {
            return ((MediaItem) o).getFinalDuration();
        }
        return 0;
    }

    private static String formatDuration(long ms) {
        long s = Math.max(0, ms) / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    /** One clip tile. */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final ImageView delete;
        final ImageView typeView;
        final TextView durationView;
        boolean draggable = true;
        Object item;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_clip);
            delete = itemView.findViewById(R.id.img_delete);
            typeView = itemView.findViewById(R.id.img_clip_mime_type);
            durationView = itemView.findViewById(R.id.txt_duration);
        }

        public ImageView imageView() {
            return image;
        }

        public ImageView deleteView() {
            return delete;
        }

        public boolean isDraggable() {
            return draggable;
        }

        public void setDraggable(boolean draggable) {
            this.draggable = draggable;
        }

        /** Posts the bound clip with the tile's screen location, as the picker pages do. */
        public void onClick(View v) {
            if (!(item instanceof MediaEntity)) {
                return;
            }
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            AppBus.getInstance().post(new MediaSelectEvent((MediaEntity) item, location, getBindingAdapterPosition()));
        }
    }
}
