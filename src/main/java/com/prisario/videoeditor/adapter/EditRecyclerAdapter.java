/*
 * Shows a menu whose icon and title are stored as resource names rather than ids, resolving both
 * to ids by name each time a row is bound.
 */
package com.prisario.videoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.videoeditor.entity.MenuItem;

import java.util.List;

import photo.music.video.maker.slideshow.R;

public class EditRecyclerAdapter extends RecyclerView.Adapter<EditRecyclerAdapter.EditItemHolder> {
    private Context context;
    private List<MenuItem> items;

    @Override
    public void onBindViewHolder(EditItemHolder viewHolder, int position) {

        // getIdentifier looks the name up by resource type and package name and returns 0 when no
        // resource matches.
        int resId = context.getResources().getIdentifier(items.get(position).getIcon(), "drawable", context.getPackageName());
        viewHolder.image.setImageResource(resId);
        // Passes the resolved string resource id, so setText loads the text from resources.
        viewHolder.text.setText(
                context.getResources().getIdentifier(items.get(position).getTitle(), "string", context.getPackageName()));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // no action is attached to this click
            }
        });
    }

    @Override
    public EditItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new EditItemHolder(LayoutInflater.from(context).inflate(R.layout.item_fragment_edit_layout, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return items == null ? 0 : items.size();
    }

    public interface MenuSelectionListener {

    }

    static class EditItemHolder extends RecyclerView.ViewHolder {
        AppCompatImageView image;
        TextView text;

        public EditItemHolder(View view) {
            super(view);
            image = (AppCompatImageView) view.findViewById(R.id.edit_img);
            text = (TextView) view.findViewById(R.id.edit_text);
        }
    }
}
