/*
 * Fills a four-column grid with media items from a MediaRecyclerAdapter backed by a
 * MediaAdapterProxy. When the host is SelectClipActivity, the proxy's duration-update flag follows
 * that activity's add-clip mode; with any other host the proxy keeps its own default. A
 * SectionedSpanSizeLookup built from the same adapter and layout manager decides how many of the
 * four columns each position spans.
 */
package com.prisario.videoeditor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.prisario.videoeditor.activity.SelectClipActivity;
import com.prisario.videoeditor.adapter.MediaAdapterProxy;
import com.prisario.videoeditor.adapter.MediaRecyclerAdapter;
import com.prisario.videoeditor.base.ViewBindingFragment;
import com.prisario.videoeditor.databinding.FragmentMediaLayoutBinding;
import com.prisario.videoeditor.view.selection.SectionedSpanSizeLookup;

public class MediaFragment extends ViewBindingFragment<FragmentMediaLayoutBinding> {

    private MediaRecyclerAdapter adapter;

    private GridLayoutManager layoutManager;


    @Override
    protected void onViewReady(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        layoutManager = new GridLayoutManager(getContext(), 4);
        MediaAdapterProxy proxy = new MediaAdapterProxy(getContext());
        if (getActivity() instanceof SelectClipActivity) {
            proxy.setUpdateDuration(((SelectClipActivity) getActivity()).isAddClipMode());
        }
        adapter = new MediaRecyclerAdapter(proxy);
        // Set on the layout manager before it is attached to the RecyclerView, so the first layout
        // already uses per-position spans.
        SectionedSpanSizeLookup spanSizeLookup = new SectionedSpanSizeLookup(adapter, layoutManager);
        layoutManager.setSpanSizeLookup(spanSizeLookup);
        binding.mediaRecycler.setLayoutManager(layoutManager);
        binding.mediaRecycler.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public FragmentMediaLayoutBinding createBinding(LayoutInflater inflater) {
        return FragmentMediaLayoutBinding.inflate(inflater);
    }

}
