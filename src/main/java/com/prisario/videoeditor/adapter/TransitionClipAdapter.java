/*
 * Shows a project's clips in a RecyclerView, each row with a thumbnail, a media-type icon, a
 * duration and a transition icon linking it to the next clip. Selection is stored in each
 * MediaItem's isSelected flag. Tapping a transition icon clears every flag, marks that clip,
 * rebinds the whole list and then tells the ItemClickListener. The view holder also receives drag
 * callbacks, which reorder the shared list in place through adjacent swaps, and runs a flash
 * animation. The list passed to the constructor is stored as given, so changes made here are seen
 * by its owner.
 */
package com.prisario.videoeditor.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;
import com.prisario.videoeditor.utils.CoroutineUtils;
import com.prisario.videoeditor.utils.DensityUtils;
import com.prisario.videoeditor.utils.TimeFormatter;
import com.prisario.videoeditor.view.recyclerview.ItemDragCallback;
import com.prisario.videoeditor.view.recyclerview.ItemDragListener;

import app.util2.Logger;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import photo.music.video.maker.slideshow.R;
import config.AppConstants;

/**
 * 转场Adapter
 */

public class TransitionClipAdapter extends RecyclerView.Adapter<TransitionClipAdapter.ClipViewHolder> {

    private Context context;
    /**
     * Every entry is cast to MediaItem, so the list may hold only MediaItem objects.
     */
    private List clips;
    private ItemClickListener itemClickListener;


    public TransitionClipAdapter(Context context, List clips) {
        this.context = context;
        this.clips = clips;
    }

    /**
     * True for 0 through getItemCount() - 1; with a null list the count is 0, so every index
     * fails.
     */
    private boolean isValidPosition(int fromPosition) {
        return (fromPosition < getItemCount() && fromPosition > -1);
    }

    /**
     * The tap handler calls this before marking the tapped clip, so after a tap exactly one clip
     * is selected.
     */
    private void deselectAll() {
        for (Iterator iterator = clips.iterator(); iterator.hasNext(); ) {
            ((MediaItem) iterator.next()).isSelected = false;
        }
    }

    /**
     * Public form of the same reset; it does not call notifyDataSetChanged, so the caller must
     * refresh the list to show the change.
     */
    public void clearSelection() {
        for (int i = 0; i < clips.size(); i++) {
            ((MediaItem) clips.get(i)).isSelected = false;
        }
    }


    @Override
    public void onBindViewHolder(final ClipViewHolder holder, final int position) {
        // When CoroutineUtils.instance.isDestroyed(context) returns true, binding stops here and
        // the holder keeps whatever it showed before.
        if (CoroutineUtils.instance.isDestroyed(context)) {
            return;
        }
        if (clips == null)
            return;
        MediaItem item = (MediaItem) clips.get(position);
        if (item == null)
            return;
        // The last clip has no next clip to transition to, so its icon is hidden; INVISIBLE still
        // keeps its space in the row.
        if (position == clips.size() - 1) {
            holder.tranIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.tranIcon.setVisibility(View.VISIBLE);
        }

        if (item.isImage()) {
            // An image with a duration of 0 gets the default written back into the item itself, so
            // later reads of the model see it too.
            if (item.getDuration() == 0) {
                item.setDuration(AppConstants.DEFAULT_IMAGE_DURATION);
            }
            holder.typeImage.setBackgroundResource(R.drawable.vector_image);
        } else if (item.isVideo()) {
            holder.typeImage.setBackgroundResource(R.drawable.vector_video);
        }


        // getFinalDuration is used when it is non-zero; otherwise the plain duration is used.
        long duration = 0;
        if (item.getFinalDuration() != 0) {
            duration = item.getFinalDuration();
        } else {
            duration = item.getDuration();
        }
        // A value below 100 is shown as 100, and one above 1000 * 3600 uses the hour format; for
        // example 40 is shown as 100, and 3,600,001 goes to formatWithHours.
        if (duration < 100) {
            holder.durationText.setText(TimeFormatter.format(100, "mm:ss.S"));
        } else if (duration > 1000 * 3600) {
            holder.durationText.setText(TimeFormatter.formatWithHours(duration));
        } else {
            holder.durationText.setText(TimeFormatter.format(duration, "mm:ss.S"));
        }

        // The thumbnail is decoded at 70dp square, and DiskCacheStrategy.ALL caches both the
        // source and the resized image, so rebinding after notifyDataSetChanged can be served from
        // cache.
        Glide.with(context)
                .load(((MediaItem) clips.get(position)).getPath())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(DensityUtils.dp2px(context, 70f), DensityUtils.dp2px(context, 70f))
                .into(holder.selectImage);


        // The transition after a clip is stored on the next clip: a selected clip always shows the
        // selected icon, then the "exist" icon is used when the next clip has a transition other
        // than NONE, and the plain icon otherwise.
        if (item.isSelected) {
            holder.tranIcon.setImageResource(R.drawable.ic_tran_select);
        } else {
            if (position != clips.size() - 1) {
                TransitionFilter transitionFilter = ((MediaItem) clips.get(position + 1)).getTransitionFilter();
                if (transitionFilter != null && transitionFilter.getTransitionType() != TransitionType.NONE) {
                    holder.tranIcon.setImageResource(R.drawable.ic_tran_unselect_exist);
                } else {
                    holder.tranIcon.setImageResource(R.drawable.ic_tran_unselect);
                }
            } else {
                holder.tranIcon.setImageResource(R.drawable.ic_tran_unselect);
            }
        }

        holder.tranIcon.setOnClickListener(v -> {
            // The position is read when the click happens rather than taken from the bound
            // position, because drags and rebinding can change it; NO_POSITION means the row has
            // no current adapter position.
            int currentPosition = holder.getAdapterPosition();
            if (currentPosition == RecyclerView.NO_POSITION) {
                return;
            }
            deselectAll();
            ((MediaItem) clips.get(currentPosition)).isSelected = true;
            // The whole list is redrawn because the previously selected clip can be any row.
            notifyDataSetChanged();
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, currentPosition);
            }
        });


    }


    @Override
    public ClipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_transition, parent, false);
        return new ClipViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return clips == null ? 0 : clips.size();
    }

    /**
     * Selects the clip before the given position, or clip 0 when the position is 0, without
     * clearing other selections. For example, 3 selects index 2, 0 selects index 0, and a value
     * past the end returns with no change.
     */
    public void selectPreviousClip(int position) {
        position = position - 1;
        if (position == -1) {
            position = 0;
        }
        Logger.log("TransitionClipAdapter", "setIsSelect: " + position);
        if (position >= clips.size())
            return;
        ((MediaItem) clips.get(position)).isSelected = true;
        notifyDataSetChanged();
    }

    /**
     * Holds the four views of an item_transition row and implements the drag and flash callbacks
     * declared by ItemDragListener and ItemDragCallback.
     */
    class ClipViewHolder extends RecyclerView.ViewHolder implements ItemDragListener, ItemDragCallback {
        AppCompatImageView selectImage;
        AppCompatImageView tranIcon;
        AppCompatImageView typeImage;
        TextView durationText;

        public ClipViewHolder(View itemView) {
            super(itemView);
            selectImage = itemView.findViewById(R.id.image_select);
            tranIcon = itemView.findViewById(R.id.image_tran_icon);
            typeImage = itemView.findViewById(R.id.image_type);
            durationText = itemView.findViewById(R.id.text_duration);
        }


        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            // A move to index 0 is refused, so nothing can be dragged into the first slot.
            // Otherwise the item moves by adjacent swaps, which keeps the others in order: moving
            // from 1 to 3 turns A,B,C,D into A,C,B,D and then A,C,D,B.
            if (toPosition == 0) {
                return;
            } else if (isValidPosition(fromPosition) && isValidPosition(toPosition)) {
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(clips, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(clips, i, i - 1);
                    }
                }
            }
        }

        @Override
        public void onDragFinished(boolean flag) {
            // Undoes the half opacity left by animateFlash; when the flag is false the whole list
            // is rebound.
            itemView.setAlpha(1.0f);
            if (!flag) {
                TransitionClipAdapter.this.notifyDataSetChanged();
            }
        }

        @Override
        public void animateFlash() {
            AnimatorSet animatorSet = new AnimatorSet();
            // Fades the row out and back in over 500 ms, then leaves it at 0.5 alpha until
            // onDragFinished restores it.
            ObjectAnimator tada = ObjectAnimator.ofFloat(itemView, "alpha", 1f, 0f, 1f);
            animatorSet.setDuration(500);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.play(tada);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    itemView.setAlpha(0.5f);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorSet.start();
        }
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Called after a transition-icon tap has already updated the selection, with the tapped row's
     * current adapter position.
     */
    public interface ItemClickListener {
        void onItemClick(View v, int position);
    }

}
