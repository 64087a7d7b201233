/*
 * Binds a list of MediaSet entries to rows inflated from item_fragment_all_media, one row per list
 * entry. The list and context from the constructor are held as given, so the row count follows
 * that same list object. Each bind loads the cover path into the thumbnail with Glide,
 * center-cropped, and writes the set's name into the text view.
 */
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
import com.prisario.videoeditor.entity.MediaSet;
import com.prisario.videoeditor.utils.CoroutineUtils;

import java.util.List;

import photo.music.video.maker.slideshow.R;

/**
 * Each row shows one MediaSet, with a thumbnail taken from its cover path and the set's name.
 */
public class AllMediaRecyclerAdapter extends RecyclerView.Adapter<AllMediaRecyclerAdapter.MediaViewHolder> {

    private Context context;
    private List<MediaSet> items;

    public AllMediaRecyclerAdapter(Context context, List<MediaSet> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fragment_all_media, parent, false);
        return new MediaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MediaViewHolder viewHolder, int position) {
        // Binding stops before any Glide call when CoroutineUtils reports the context as
        // destroyed, so the recycled row keeps whatever it showed before.
        if (CoroutineUtils.instance.isDestroyed(context)) {
            return;
        }

        MediaSet mediaSet = items.get(position);
        String path = mediaSet.coverpath;
        Glide.with(context).load(path).centerCrop().into(viewHolder.thumbnail);
        viewHolder.nameText.setText(mediaSet.name);

        viewHolder.itemView.setOnClickListener(view -> {

        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class MediaViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private TextView nameText;
        private TextView countText;

        /**
         * Views are looked up once per holder here and reused on every later bind of the recycled
         * row.
         */
        public MediaViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(androidx.transition.R.id.image);
            nameText = itemView.findViewById(R.id.name_txt);
            countText = itemView.findViewById(R.id.count_txt);
        }
    }
}
