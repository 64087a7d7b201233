/*
 * Binds EditItem entries into the same option layout used for clip edit options: a background
 * drawable, a title, an indicator color on the title of the selected entry and white for the
 * others. Availability is shown by enabling or disabling the icon and title.
 */
package com.prisario.videoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.videoeditor.entity.EditItem;

import java.util.ArrayList;

import photo.music.video.maker.slideshow.R;

public class DoodleMaterialAdapter extends RecyclerView.Adapter<DoodleMaterialAdapter.MyClipEditIconHolder> {
    private Context context;
    private ArrayList<EditItem> items;

    @Override
    public void onBindViewHolder(MyClipEditIconHolder clipEditIconHolder, int i) {
        ArrayList<EditItem> arrayList = this.items;
        // Nothing is bound when the list is null or empty, and a null entry leaves the holder as
        // it was.
        if (arrayList != null) {
            if (!arrayList.isEmpty()) {
                final EditItem editItem = this.items.get(i);
                if (editItem != null) {
                    clipEditIconHolder.icon.setBackgroundResource(editItem.getDrawable());
                    clipEditIconHolder.title.setText(editItem.getTitle());
                    // The icon's selected state and the title color always change together, so a
                    // recycled row shows the state of its new entry.
                    if (editItem.isSelected()) {
                        clipEditIconHolder.icon.setSelected(true);
                        clipEditIconHolder.title.setTextColor(context.getResources().getColor(R.color.tabIndicate_color));
                    } else {
                        clipEditIconHolder.icon.setSelected(false);
                        clipEditIconHolder.title.setTextColor(context.getResources().getColor(R.color.white));
                    }
                    // An enabled entry gets its listener and returns here, so the disable calls
                    // below run only for unavailable entries.
                    if (editItem.isEnable()) {
                        clipEditIconHolder.icon.setEnabled(true);
                        clipEditIconHolder.title.setEnabled(true);
                        clipEditIconHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // no action is attached to this click
                            }
                        });
                        return;
                    }

                    // Set explicitly because a recycled holder may still be enabled from an
                    // earlier entry.
                    clipEditIconHolder.icon.setEnabled(false);
                    clipEditIconHolder.title.setEnabled(false);
                }
            }
        }
    }

    @Override
    public MyClipEditIconHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The layout is inflated through the context field, which binding also uses for color
        // lookups.
        return new MyClipEditIconHolder(LayoutInflater.from(context).inflate(R.layout.item_clip_edit_option_layout, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return items == null ? 0 : items.size();
    }

    public interface DoodleSelectionListener {

    }

    public static class MyClipEditIconHolder extends RecyclerView.ViewHolder {
        AppCompatImageView icon;
        TextView title;

        public MyClipEditIconHolder(View view) {
            super(view);
            icon = (AppCompatImageView) view.findViewById(R.id.clip_edit_option_icon);
            title = (TextView) view.findViewById(R.id.clip_edit_text);
        }
    }
}
