/*
 * Shows EditItem entries as an icon and a title, and reports a tapped row's position to the
 * ShareItemListener. When showPadding is set, each new row gets 14dp of left and right padding.
 */
package com.prisario.videoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.videoeditor.entity.EditItem;

import java.util.List;

import photo.music.video.maker.slideshow.R;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.MyShareViewHolder> {

    private List items;
    private Context context;
    private ShareItemListener listener;
    private boolean showPadding;

    public ShareAdapter(Context context, List items, boolean showPadding) {
        this.context = context;
        this.items = items;
        this.showPadding = showPadding;
    }

    @Override
    public void onBindViewHolder(MyShareViewHolder holder, int position) {
        // Binding does nothing for a null or empty list, but getItemCount still needs a non-null
        // list.
        if (items == null || items.isEmpty()) {
            return;
        }
        EditItem item = (EditItem) items.get(position);
        holder.icon.setBackgroundResource(item.getDrawable());
        holder.nameText.setText(item.getTitle());
        // The click handler reports the position from bind time.
        int pos = position;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(pos);
                }
            }
        });
    }

    @Override
    public MyShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Because the view is inflated with no parent, the layout_ attributes of the XML root are
        // not turned into layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_share_layout, null, false);
        if (showPadding) {
            // The dimension is in pixels and truncated to int; only the left and right padding are
            // replaced, and top and bottom are kept.
            int padding = (int) context.getResources().getDimension(R.dimen.dp_14);
            view.setPadding(padding, view.getPaddingTop(), padding, view.getPaddingBottom());
        }
        return new MyShareViewHolder(view);
    }

    public void setListener(ShareItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class MyShareViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView nameText;

        public MyShareViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.share_icon);
            nameText = itemView.findViewById(R.id.share_name);
        }
    }

    public interface ShareItemListener {
        void onItemClick(int position);
    }
}
