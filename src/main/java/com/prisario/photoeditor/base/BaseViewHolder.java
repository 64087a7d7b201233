package com.prisario.photoeditor.base;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    protected AppCompatActivity activity;

    public abstract void bindData(int i, Object obj);

    /**
     * Called by BaseAdapter instead of bindData when a bind carries payloads.
     */
    public abstract void bindPartial(int i);

    public BaseViewHolder(View view, AppCompatActivity appCompatActivity) {
        super(view);
        this.activity = appCompatActivity;
    }
}
