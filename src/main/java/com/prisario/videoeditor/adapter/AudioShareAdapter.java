/*
 * Shows apps that can receive a share as square icon-and-label cells and reports taps through
 * ShareListener. Callers add ResolveInfo results with addResolveInfos. Once more than eight are
 * held, showMore caps the grid at maxVisible cells, and the last cell becomes a "More" cell. Each
 * cell stores its position as its view tag, and one shared click handler reads that tag back to
 * report either the app or the more action.
 */
package com.prisario.videoeditor.adapter;

import android.content.Context;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import photo.music.video.maker.slideshow.R;

import com.prisario.videoeditor.utils.ScreenUtils;

public class AudioShareAdapter extends RecyclerView.Adapter<AudioShareAdapter.ShareViewHolder> implements View.OnClickListener {


    private final LayoutInflater inflater;
    Context context;
    private List resolveInfos;

    private List shownItems;
    private PackageManager packageManager;
    /**
     * Cell side in pixels, a quarter of the screen width: a 1080-pixel-wide screen gives 270-pixel
     * square cells.
     */
    int iconSize;
    private ShareListener listener;

    private int maxVisible = 8;
    private boolean showMore;


    public AudioShareAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        resolveInfos = new ArrayList();
        iconSize = ScreenUtils.getScreenWidth(context) / 4;
        packageManager = this.context.getApplicationContext().getPackageManager();
    }

    @NonNull
    @Override
    public ShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = inflater.inflate(R.layout.item_share_audio_layout, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Both dimensions are forced to iconSize, overriding the size set in the layout file.
        params.height = params.width = iconSize;
        view.setLayoutParams(params);
        return new ShareViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShareViewHolder holder, int position) {
        // With showMore off, every position maps straight to resolveInfos; with it on, the last
        // cell (position 7 when maxVisible is 8) shows the more icon and label instead of an app.
        if (!showMore || position != maxVisible - 1) {
            ResolveInfo resolveInfo = (ResolveInfo) resolveInfos.get(position);
            PackageItemInfo appInfo = resolveInfo.activityInfo;

            Drawable icon = appInfo.loadIcon(packageManager);
            String appTitle = appInfo.loadLabel(packageManager).toString();

            holder.icon.setImageDrawable(icon);
            holder.label.setText(appTitle);
        } else {
            holder.icon.setImageResource(R.drawable.vector_more_horiz);
            holder.label.setText(context.getResources().getString(R.string.more));
        }
        holder.itemView.setOnClickListener(this);
        // onClick reads this tag to learn which position was tapped, since one listener instance
        // serves every cell.
        holder.itemView.setTag(position);
    }


    public void addResolveInfos(List resolveInfo) {
        if (resolveInfos == null) {
            resolveInfos = new ArrayList();
        }
        if (shownItems == null)
            shownItems = new ArrayList();
        resolveInfos.addAll(resolveInfo);
        // showMore is decided from the total held after appending, not from this batch alone:
        // adding 5 and then 6 entries gives 11 held, so showMore becomes true.
        if (resolveInfos.size() <= 8) {
            shownItems.addAll(resolveInfos);
            showMore = false;
        } else {
            showMore = true;
            for (int i = 0; i < 7; i++) {
                shownItems.add((ResolveInfo) resolveInfos.get(i));
            }
        }
    }

    /**
     * Lets a caller switch between the full list (false) and the capped grid (true), then redraws
     * every cell.
     */
    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
        notifyDataSetChanged();
    }
    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return (showMore ? maxVisible : resolveInfos.size());
    }


    static class ShareViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView icon;
        TextView label;

        public ShareViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.share_item_iv);
            label = itemView.findViewById(R.id.share_item_tv);
        }
    }


    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


    @Override
    public void onClick(View v) {
        int pos = (Integer) v.getTag();
        if (listener != null) {
            // A tap is ignored while no listener is set. Otherwise position 7 under showMore means
            // the more cell, and any other position reports the app's package and activity class
            // from resolveInfos.
            if (showMore && pos == 7)
                listener.onMoreClicked();
            else
                listener.onAppSelected(((ResolveInfo) resolveInfos.get(pos)).activityInfo.packageName, ((ResolveInfo) resolveInfos.get(pos)).activityInfo.name);
        }
    }

    public interface ShareListener {
        void onAppSelected(String packageName, String className);

        void onMoreClicked();
    }
}
