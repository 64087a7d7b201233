/*
 * Renders edit options as icon and title rows from EditItem entries, drawing the selected entry's
 * title in the indicator color and the others in white. Disabled entries are shown through the
 * views' enabled state. The context is taken from the parent in onCreateViewHolder, so binding
 * depends on a holder having been created first.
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

public class ClipEditIconAdapter extends RecyclerView.Adapter<ClipEditIconAdapter.MyClipEditIconHolder> {
    private ArrayList<EditItem> items;
    private Context context;

    @Override
    public void onBindViewHolder(MyClipEditIconHolder clipEditIconHolder, int i) {
        ArrayList<EditItem> arrayList = this.items;
        // A null or empty list binds nothing, and a null entry in the list is skipped.
        if (arrayList != null && !arrayList.isEmpty()) {
            final EditItem editItem = this.items.get(i);
            if (editItem != null) {
                clipEditIconHolder.icon.setBackgroundResource(editItem.getDrawable());
                clipEditIconHolder.title.setText(editItem.getTitle());
                // setSelected sets the icon's selected drawable state, and the title color is
                // switched to match.
                if (editItem.isSelected()) {
                    clipEditIconHolder.icon.setSelected(true);
                    clipEditIconHolder.title.setTextColor(this.context.getResources().getColor(R.color.tabIndicate_color));
                } else {
                    clipEditIconHolder.icon.setSelected(false);
                    clipEditIconHolder.title.setTextColor(this.context.getResources().getColor(R.color.white));
                }
                // Enabled entries return early after getting a listener; disabled entries fall
                // through to the lines below.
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
                // Both views are set explicitly because holders are recycled and could still be
                // enabled from an earlier entry.
                clipEditIconHolder.icon.setEnabled(false);
                clipEditIconHolder.title.setEnabled(false);
            }
        }
    }

    @Override
    public MyClipEditIconHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The only place context is assigned, and onBindViewHolder relies on it being set.
        context = viewGroup.getContext();
        return new MyClipEditIconHolder(LayoutInflater.from(context).inflate(R.layout.item_clip_edit_option_layout, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public interface EditIconListener {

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
