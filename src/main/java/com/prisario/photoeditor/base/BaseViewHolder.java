/*
 * Base RecyclerView holder that keeps the activity and requires a full bind and a partial bind,
 * the latter called by BaseAdapter for payload updates.
 */
package com.prisario.photoeditor.base;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    protected AppCompatActivity activity;

    public abstract void bindData(int position, Object item);

    public abstract void bindPartial(int position);

    public BaseViewHolder(View view, AppCompatActivity appCompatActivity) {
        super(view);
        this.activity = appCompatActivity;
    }
}
