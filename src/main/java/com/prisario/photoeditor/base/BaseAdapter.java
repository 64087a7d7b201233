/*
 * Base RecyclerView adapter whose subclasses supply a layout id and a holder for each view type.
 * onCreateViewHolder inflates that layout against the parent without attaching it and hands the
 * view to createViewHolder.
 */
package com.prisario.photoeditor.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    protected AppCompatActivity activity;

    public abstract BaseViewHolder createViewHolder(View view, int viewType);

    public abstract int getLayoutId(int viewType);

    public BaseAdapter(AppCompatActivity appCompatActivity) {
        activity = appCompatActivity;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int position, List<Object> payloads) {
        // An empty payload list falls through to the regular two-argument bind; any payload, as
        // from notifyItemChanged(position, payload), calls only bindPartial.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(baseViewHolder, position, payloads);
        } else {
            baseViewHolder.bindPartial(position);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(LayoutInflater.from(activity).inflate(getLayoutId(viewType), parent, false), viewType);
    }
}
