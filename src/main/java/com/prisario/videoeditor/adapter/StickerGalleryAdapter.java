/*
 * Shows gallery stickers in a grid where position 0 is an add tile. setItems puts a blank
 * StickerGalleryData in front of a non-empty list and copies the rest after it. Each other row
 * shows its image with a delete button, which removes the item from ProjectRepository and from the
 * list. Taps on any row, including the add tile, report the position and the data to the
 * GalleryItemListener.
 */
package com.prisario.videoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prisario.videoeditor.entity.localRepository.StickerGalleryData;
import com.prisario.videoeditor.utils.CoroutineUtils;
import com.prisario.videoeditor.utils.ProjectRepository;

import app.util2.StringUtils;

import java.util.ArrayList;
import java.util.List;

import photo.music.video.maker.slideshow.R;

public class StickerGalleryAdapter extends RecyclerView.Adapter<StickerGalleryAdapter.MyViewHolder> {

    private Context context;
    private List items;
    private GalleryItemListener listener;

    public StickerGalleryAdapter(Context context) {
        this.context = context;
    }

    public void setListener(GalleryItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        if (CoroutineUtils.instance.isDestroyed(this.context)) {
            return;
        }
        StickerGalleryData item = (StickerGalleryData) items.get(position);
        // The item's path is loaded first; at position 0 a second Glide request into the same view
        // replaces it with the add drawable at 80×80.
        Glide.with(this.context).load(item.getPath()).override(80, 80).into(holder.selectImage);
        if (position == 0) {
            Glide.with(this.context).load(R.drawable.vector_gallery_add).override(80, 80).into(holder.selectImage);
            // The delete button is hidden but keeps its space on the add tile.
            holder.deleteImage.setVisibility(View.INVISIBLE);
        } else {
            holder.deleteImage.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sticker_gallery, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Inner (non-static) so its click handlers can reach the adapter's items, listener and
     * notifyDataSetChanged.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView selectImage;
        ImageView deleteImage;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            selectImage = itemView.findViewById(R.id.image_select);
            deleteImage = itemView.findViewById(R.id.delete_img);
            deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns early when StringUtils.isEmpty reports the list empty.
                    if (StringUtils.isEmpty(items)) {
                        return;
                    }
                    // Deletes from the repository first, then from the list at the same current
                    // adapter position, then redraws everything.
                    ProjectRepository.deleteStickerGallery((StickerGalleryData) items.get(getBindingAdapterPosition()));
                    items.remove(getBindingAdapterPosition());
                    notifyDataSetChanged();
                }
            });
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null || StringUtils.isEmpty(items)) {
                        return;
                    }
                    int position = getBindingAdapterPosition();
                    // Position 0 delivers the blank placeholder entry; the listener must tell the
                    // add tile apart by position or content.
                    listener.onItemClick(position, (StickerGalleryData) items.get(position));
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public interface GalleryItemListener {
        void onItemClick(int position, StickerGalleryData data);
    }

    /**
     * Appends at the end without a placeholder; on an empty adapter the added item lands at
     * position 0 and is drawn as the add tile.
     */
    public void addItem(StickerGalleryData data) {
        if (items == null) {
            items = new ArrayList();
        }
        items.add(data);
        notifyDataSetChanged();
    }

    /**
     * Always builds a new list, so later removals never touch the caller's list. Example: 3
     * stickers give 4 items, with the stickers at positions 1 to 3. An empty input shows nothing,
     * not even the add tile.
     */
    public void setItems(List l) {
        this.items = new ArrayList();
        if (!StringUtils.isEmpty(l)) {
            this.items.add(new StickerGalleryData());
            this.items.addAll(l);
        }
        notifyDataSetChanged();
    }
}
