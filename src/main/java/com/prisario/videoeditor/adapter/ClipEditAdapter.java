/*
 * Displays media clips as thumbnails, each with a duration label and a photo or video icon, and
 * renders the last list position as an add-clip tile instead of a clip. Binding loads each
 * thumbnail through Glide, using the crop path for photos or the trim path for videos and falling
 * back to the original path when that edited path is empty. Tapping a thumbnail clears every
 * item's selected flag, marks the tapped item and rebinds the whole list, while a "select" payload
 * only toggles the press overlay. Drag callbacks on each clip holder reorder the shared items list
 * in place and repeat the move in DraftRepository, with scale animations on pick-up and release.
 */
package com.prisario.videoeditor.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.MediaType;
import com.prisario.videoeditor.draft.DraftRepository;
import com.prisario.videoeditor.utils.LifecycleChecks;
import com.prisario.videoeditor.utils.TimeFormatter;
import com.prisario.videoeditor.view.recyclerview.ItemDragCallback;
import com.prisario.videoeditor.view.recyclerview.ItemDragListener;

import app.util2.Logger;
import app.util2.StringUtils;

import java.util.Collections;
import java.util.List;

import photo.music.video.maker.slideshow.R;

public class ClipEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "ClipEditAdapter";
    /**
     * The constructor stores the caller's list as is, so the swaps made while dragging also
     * reorder the caller's list.
     */
    private List<MediaItem> items;
    private Context context;
    /**
     * Set on each thumbnail tap from the holder's binding position; before any tap it holds 0.
     */
    private int selectedPosition;
    private boolean showAddButton;
    /**
     * Overwritten on every video bind, so it only holds the length of the video bound most
     * recently.
     */
    private long videoDuration;

    public ClipEditAdapter(Context context, List<MediaItem> items, boolean showAddButton) {
        this.context = context;
        this.items = items;
        this.showAddButton = showAddButton;
    }

    /**
     * True only for 0 to getItemCount() - 1; with 4 items, -1 and 4 are both rejected, while index
     * 3, the add-tile slot, is accepted.
     */
    private boolean isValidPosition(int index) {
        return index < getItemCount() && index > -1;
    }

    /**
     * Only resets the flags; nothing is redrawn until the caller notifies the adapter.
     */
    public void clearSelection() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        List<MediaItem> list = items;
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the add tile and type 1 a clip; with 5 items, position 4 becomes the tile, so
        // the last entry of items is never drawn as a clip.
        return position == items.size() - 1 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List<Object> payloads) {
        // A partial update that only shows or hides the press overlay; any other payload falls
        // through to the full bind.
        if (payloads.contains("select") && (viewHolder instanceof ClipHolder)) {
            ((ClipHolder) viewHolder).pressIcon.setVisibility(items.get(position).isSelected() ? View.VISIBLE : View.INVISIBLE);
        } else {
            super.onBindViewHolder(viewHolder, position, payloads);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 0) {
            return new AddClipHolder(LayoutInflater.from(context).inflate(R.layout.item_add_clip_layout, viewGroup, false));
        }
        return new ClipHolder(LayoutInflater.from(context).inflate(R.layout.item_clip_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Binding is skipped once the context's host is destroyed, because Glide.with is called
        // below with this same context.
        if (!LifecycleChecks.INSTANCE.isDestroyed(context)) {
            List<MediaItem> list = items;
            if (list != null) {
                final MediaItem mediaItem = list.get(position);
                String thumbnailPath;
                RequestManager requestManager;
                RequestBuilder request;
                if (viewHolder instanceof ClipHolder) {
                    final ClipHolder clipHolder = (ClipHolder) viewHolder;
                    clipHolder.deleteButton.setBackgroundResource(R.drawable.vector_delete);
                    if (mediaItem.getMediaType() == MediaType.PHOTO) {
                        // Prefers the cropped image and uses the source path only when no crop
                        // path is set.
                        thumbnailPath = StringUtils.isEmpty(items.get(position).getCropPath()) ? items.get(position).getPath() : items.get(position).getCropPath();
                        requestManager = Glide.with(context);
                        // Glide decodes at most 400x400 and center-crops, so large photos are not
                        // loaded at full size for a small tile.
                        request = requestManager.load(thumbnailPath).override(400, 400).centerCrop();
                        request.into(clipHolder.thumbnail);
                        // One hour is 3,600,000 ms; shorter clips use mm:ss.S with a floor of 100
                        // ms, so a 40 ms clip is formatted as 100 ms.
                        if (mediaItem.getFinalDuration() >= 60 * 60 * 1000L) {
                            clipHolder.durationText.setText(TimeFormatter.formatHours(mediaItem.getFinalDuration()));
                        } else {
                            clipHolder.durationText.setText(TimeFormatter.formatTime(mediaItem.getFinalDuration() > 100 ? mediaItem.getFinalDuration() : 100, "mm:ss.S"));
                        }
                        clipHolder.mimeTypeIcon.setImageResource(R.drawable.vector_image);
                    } else if (mediaItem.getMediaType() == MediaType.VIDEO) {
                        thumbnailPath = StringUtils.isEmpty(items.get(position).getTrimPath()) ? items.get(position).getPath() : items.get(position).getTrimPath();
                        requestManager = Glide.with(context);
                        request = requestManager.load(thumbnailPath).override(400, 400).centerCrop();
                        request.into(clipHolder.thumbnail);

                        //set video durationText;
                        videoDuration = mediaItem.getFinalDuration() != 0 ? mediaItem.getFinalDuration() : mediaItem.getDuration();
                        // videoDuration above takes the final duration unless it is 0, in which
                        // case it takes the raw duration; for example, final 0 and raw 8500 give
                        // 8500.
                        Logger.debug(TAG, "params:duration:" + videoDuration + ",i:" + position);

                        // The limit is computed in int arithmetic; 3,600,000 fits easily, and the
                        // comparison widens it to long.
                        if (videoDuration >= 60 * 60 * 1000) {
                            clipHolder.durationText.setText(TimeFormatter.formatHours(videoDuration));
                        } else {
                            clipHolder.durationText.setText(TimeFormatter.formatTime((videoDuration > 100 ? videoDuration : 100), "mm:ss.S"));
                        }
                        clipHolder.mimeTypeIcon.setImageResource(R.drawable.vector_video);
                    }
                    // A full bind restores the overlay from the item's flag, so a recycled holder
                    // does not keep another clip's overlay.
                    clipHolder.pressIcon.setVisibility(mediaItem.isSelected() ? View.VISIBLE : View.INVISIBLE);

                    clipHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // no action is attached to this click
                        }
                    });
                    clipHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Selection is single: every flag is cleared before the tapped item is
                            // marked.
                            clearSelection();
                            mediaItem.setSelected(true);
                            selectedPosition = clipHolder.getBindingAdapterPosition();
                            // A full rebind, rather than the "select" payload, redraws every
                            // overlay after the flags change.
                            notifyDataSetChanged();
                        }
                    });
                    clipHolder.thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            // Returning false leaves the long press unconsumed, so the tap
                            // listener can still fire when the finger is released.
                            return false;
                        }
                    });
                } else if ((viewHolder instanceof AddClipHolder) && showAddButton) {
                    // The tile gets its icon and listener only when showAddButton is set;
                    // otherwise the inflated layout is shown unchanged.
                    AddClipHolder addClipHolder = (AddClipHolder) viewHolder;
                    addClipHolder.addIcon.setBackgroundResource(R.drawable.vector_add_edit_clips);
                    addClipHolder.addIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // no action is attached to this click
                        }
                    });
                }
            }
        }
    }

    public interface ClipActionListener {

    }

    /**
     * Inner rather than static so that drag callbacks can reach the adapter's items and
     * isValidPosition.
     */
    class ClipHolder extends RecyclerView.ViewHolder implements ItemDragListener, ItemDragCallback {
        /**
         * Raised by onItemMove and lowered again in onItemClear.
         */
        boolean moved = false;
        AppCompatImageView deleteButton;
        TextView durationText;
        AppCompatImageView mimeTypeIcon;
        ImageView pressIcon;
        AppCompatImageView thumbnail;
        View rootView;

        public ClipHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.img_clip);
            mimeTypeIcon = view.findViewById(R.id.img_clip_mime_type);
            deleteButton = view.findViewById(R.id.img_delete);
            durationText = view.findViewById(R.id.txt_duration);
            pressIcon = view.findViewById(R.id.img_press);
            rootView = view;
        }

        @Override
        public void onItemMove(int srcPosition, int destPosition) {
            moved = true;
            if (isValidPosition(srcPosition) && isValidPosition(destPosition)) {
                if (srcPosition < destPosition) {
                    for (int i = srcPosition; i < destPosition; i++) {
                        Collections.swap(items, i, i + 1);
                    }
                } else {
                    for (int j = srcPosition; j > destPosition; j--) {
                        Collections.swap(items, j, j - 1);
                    }
                }
                // The draft receives the same source and destination; a failure is only printed,
                // so the list stays reordered even if the draft call throws.
                try {
                    DraftRepository.INSTANCE.moveClip(srcPosition, destPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onItemClear(boolean isUp) {
            // Shrinks the row from 1.2x back to 1.0x over 500 ms, undoing the enlargement from
            // onItemSelected.
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(rootView, "scaleX", new float[]{1.2f, 1.0f});
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(rootView, "scaleY", new float[]{1.2f, 1.0f});
            animatorSet.setDuration(500);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.play(animator1).with(animator2);
            animatorSet.start();
            if (moved) {
                moved = false;
            }
        }

        @Override
        public void onItemSelected() {
            // Enlarges the picked-up row to 1.2x on both axes together over 500 ms.
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(rootView, "scaleX", new float[]{1.0f, 1.2f});
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(rootView, "scaleY", new float[]{1.0f, 1.2f});
            animatorSet.setDuration(500);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.play(animator1).with(animator2);
            animatorSet.start();
        }
    }

    public interface ClipChangeListener {

    }

    /**
     * Static because it only holds views and needs no adapter state.
     */
    static class AddClipHolder extends RecyclerView.ViewHolder {
        AppCompatImageView addIcon;
        RelativeLayout rootLayout;

        public AddClipHolder(View view) {
            super(view);
            rootLayout = view.findViewById(R.id.rl_bound);
            addIcon = view.findViewById(R.id.img_add_clip);
        }
    }
}
