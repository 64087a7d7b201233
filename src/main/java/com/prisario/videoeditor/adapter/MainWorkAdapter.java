/*
 * Feeds a RecyclerView of finished videos, showing each video's thumbnail and duration, with an
 * optional add tile at the last position. getItemViewType returns the add type only for the last
 * position, and only while showAddItem is set. Both types inflate the same layout and differ only
 * in holder class and in how onBindViewHolder fills them. The context is taken from the parent
 * when holders are created and is reused for Glide and the destroyed check.
 */
package com.prisario.videoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prisario.videoeditor.entity.ProjectVideo;
import com.prisario.videoeditor.utils.CoroutineUtils;
import com.prisario.videoeditor.utils.TimeFormatter;
import com.prisario.videoeditor.view.ImageView.RoundAngleImageView;

import java.util.List;

import photo.music.video.maker.slideshow.R;

public class MainWorkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null, in which case getItemCount reports zero.
     */
    private List videos;
    private Context context;

    /**
     * When set, the last list element is drawn as an add tile instead of as a video.
     */
    private boolean showAddItem;


    static class AddViewHolder extends RecyclerView.ViewHolder {
        private RoundAngleImageView imageView;

        public AddViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_main_snopshot);
        }
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        private RoundAngleImageView coverImage;
        private TextView durationText;  // 视频时长显示

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.img_main_snopshot);
            durationText = itemView.findViewById(R.id.main_txt_duration); // 绑定视频时长显示
        }
    }

    @Override
    public int getItemCount() {
        return this.videos == null ? 0 : this.videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with five videos and showAddItem set, position 4 gives type 0 and positions 0
        // to 3 give type 1. With the flag cleared, all five are video rows.
        if (position == videos.size() - 1 && showAddItem) {
            return 0;
        } else {
            return 1;
        }
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (viewType == 0) {
            // Both holders look up the same view ID; AddViewHolder uses only the image.
            View addView = LayoutInflater.from(context).inflate(R.layout.item_main_work_and_drafts_layout, parent, false);
            return new AddViewHolder(addView);
        } else {
            View videoView = LayoutInflater.from(context).inflate(R.layout.item_main_work_and_drafts_layout, parent, false);
            return new VideoViewHolder(videoView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (CoroutineUtils.instance.isDestroyed(context)){
            return;
        }

        // The element is fetched and null-checked before the holder type is examined. So the add
        // tile's slot must also hold an element that casts to ProjectVideo, and a null element
        // leaves the holder unchanged.
        ProjectVideo video = (ProjectVideo) this.videos.get(position);
        if (video == null) return;

        if (holder instanceof VideoViewHolder) {
            VideoViewHolder vh = (VideoViewHolder) holder;
            // The thumbnail is loaded from the video's own path with a 200x200 target size and
            // Glide's default caching.
            Glide.with(context)
                    .load(video.getPath())
                    .override(200, 200)
                    .into(vh.coverImage);

            vh.durationText.setText(TimeFormatter.format(video.getDuration(), "mm:ss"));

            vh.coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else if (holder instanceof AddViewHolder) {
            AddViewHolder vh = (AddViewHolder) holder;
            // The add tile always shows the same vector and ignores the video's data.
            vh.imageView.setImageResource(R.drawable.vector_add_drafts);
            vh.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }
}
