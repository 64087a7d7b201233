/*
 * Shows sticker decoration groups as a row of icons and highlights the selected one. setGroups
 * supplies the list and triggers a full bind, which loads each group's icon from a cache file or,
 * on a miss, from the network while a download fills the cache. The selected index lives in the
 * OnGroupSelectListener. A click writes it there, and refreshSelection sends a "select" payload so
 * rows only repaint their background.
 */
package com.prisario.photoeditor.ui.sticker.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.model.download.DownloadTask;
import com.prisario.photoeditor.utils.ImageLoader;

import editor.library.res.IdRes;
import editor.library.res.LayoutRes;

import java.io.File;
import java.util.List;

public class StickerDecorateGroupAdapter extends RecyclerView.Adapter<StickerDecorateGroupAdapter.GroupViewHolder> {
    private BaseActivity activity;
    private OnGroupSelectListener listener;
    private List<ResourceBean.GroupBean> groups;

    public StickerDecorateGroupAdapter(BaseActivity activity, OnGroupSelectListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * The payload routes rows to the three-argument onBindViewHolder, which repaints the highlight
     * without reloading icons.
     */
    public void refreshSelection() {
        notifyItemRangeChanged(0, getItemCount(), "select");
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        holder.bindGroup(position);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position, @NonNull List<Object> payloads) {
        // No payload means a full rebind: the superclass forwards to the two-argument overload and
        // so to bindGroup.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.updateSelection(position);
        }
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupViewHolder(LayoutInflater.from(activity).inflate(LayoutRes.item_sticker_group, parent, false));
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    public void setGroups(List<ResourceBean.GroupBean> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private FrameLayout rootView;
        private ImageView iconView;
        private ResourceBean.GroupBean group;

        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView.findViewById(IdRes.root_view);
            iconView = itemView.findViewById(IdRes.sticker_group_icon);
            itemView.setOnClickListener(this);
        }

        public void bindGroup(int position) {
            group = groups.get(position);
            // The cache file name is the hash of the relative icon URL, so one URL always maps to
            // one file; a hash of 12345 gives CACHE_DIR followed by "12345".
            String filePath = DownloadPaths.CACHE_DIR + group.getGroup_bg_url().hashCode();
            if (new File(filePath).exists()) {
                ImageLoader.loadFile(activity, filePath, iconView);
            } else {
                ImageLoader.loadUrl(activity, DownloadPaths.BASE_URL + group.getGroup_bg_url(), iconView);
                DownloadTask.start(DownloadPaths.BASE_URL + group.getGroup_bg_url(), filePath, true, null);
            }
            updateSelection(position);
        }

        public void updateSelection(int position) {
            // Rows that are not selected are reset to transparent, which also clears a highlight
            // left on a recycled view.
            rootView.setBackgroundColor(listener.getSelectedPosition() == position ? 0xFF373737 : Color.TRANSPARENT);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Clicking the selected row again does nothing. Otherwise all rows are notified, so
            // the old highlight clears and the new one appears.
            if (listener.getSelectedPosition() != position) {
                listener.setSelectedPosition(position);
                refreshSelection();
            }
        }
    }

    public interface OnGroupSelectListener {

        int getSelectedPosition();

        void setSelectedPosition(int position);
    }
}
