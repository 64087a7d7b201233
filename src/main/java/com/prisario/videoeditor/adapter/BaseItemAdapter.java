/*
 * Generic RecyclerView adapter base in which each holder fills itself and wires its own clicks. A
 * bind stores the item on the holder, fills the views through bindData, then applies refreshState;
 * a "state" payload repeats only that last step. Clicks go back through the adapter to the
 * optional OnItemClickListener, along with the item, the view and the position.
 */
package com.prisario.videoeditor.adapter;

import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.CollectionUtils;

import java.util.List;

import callback.OnItemClickListener;

/**
 * 基本的RecyclerView adapter，简单实现。
 * 泛型T必须是{@link BaseItemHolder}的子类。
 */
public abstract class BaseItemAdapter<E, T extends BaseItemAdapter.BaseItemHolder<E>> extends RecyclerView.Adapter<T> {

    private final Point placeholderSize;
    protected final LayoutInflater inflater;
    protected OnItemClickListener listener;
    protected List<E> items;

    public BaseItemAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
        placeholderSize = new Point(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setItems(List<E> items) {
        // The list is held as given, not copied, and onDataChanged runs after the refresh request.
        this.items = items;
        notifyDataSetChanged();
        onDataChanged();
    }

    protected void onDataChanged() {
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public void onBindViewHolder(T holder, int position, List<Object> payloads) {
        // A "state" payload skips bindData and only refreshes state. Any other payload list,
        // including an empty one, falls back to the full two-argument bind.
        if (payloads.contains("state")) {
            holder.refreshState();
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.getSize(items);
    }

    protected void notifyItemClicked(Object data, View target, int position) {
        if (listener != null) {
            listener.onItemClick(data, target, position);
        }
    }

    public abstract static class BaseItemHolder<E> extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final BaseItemAdapter adapter;
        public Object data;

        public BaseItemHolder(BaseItemAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            itemView.setOnClickListener(this);
        }

        /**
         * Data is stored before bindData, so a click always reports the item from the latest bind.
         */
        public final void bind(E data) {
            this.data = data;
            bindData(data);
            refreshState();
        }

        @Override
        public void onClick(View v) {
            // The position can be RecyclerView.NO_POSITION while the item is being removed, and it
            // is passed on unchanged.
            adapter.notifyItemClicked(data, v, getBindingAdapterPosition());
        }

        public abstract void bindData(E data);

        /**
         * 更新Item的状态
         */
        public abstract void refreshState();
    }
}
