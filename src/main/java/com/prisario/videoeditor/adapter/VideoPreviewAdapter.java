/*
 * RecyclerView adapter whose rows each show the same fixed drawable in an ImageView. The number of
 * rows is taken from the itemCount field.
 */
package com.prisario.videoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import photo.music.video.maker.slideshow.R;

/**
 * 预览Adapter
 */
@Deprecated
public class VideoPreviewAdapter extends RecyclerView.Adapter<VideoPreviewAdapter.PreviewViewHolder> {

    private Context context;
    private int itemCount;

    @Override
    public void onBindViewHolder(PreviewViewHolder holder, int position) {
        // Every position binds the same drawable; the position argument is not used.
        holder.previewImage.setImageResource(R.drawable.vector_back_black);
    }

    @Override
    public PreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_preview_layout, parent, false);
        return new PreviewViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * A static holder keeps no reference to its adapter; it looks up the preview ImageView once
     * for each inflated row.
     */
    static class PreviewViewHolder extends RecyclerView.ViewHolder {

        ImageView previewImage;

        public PreviewViewHolder(View itemView) {
            super(itemView);
            previewImage = (ImageView) itemView.findViewById(R.id.image_preview);
        }

    }


}
