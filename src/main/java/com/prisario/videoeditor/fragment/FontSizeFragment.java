/*
 * Hosts a text size picker and turns each scale change into a FontSizeEvent posted on AppBus, so
 * listeners elsewhere receive the new scale. Touch down and touch up are ignored.
 */
package com.prisario.videoeditor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.Event.FontSizeEvent;
import com.prisario.videoeditor.base.ViewBindingFragment;
import com.prisario.videoeditor.databinding.FragmentFontsizeLayoutBinding;
import com.prisario.videoeditor.view.seekbar.TextSizePickerView;

public class FontSizeFragment extends ViewBindingFragment<FragmentFontsizeLayoutBinding> {

    @Override
    protected void onViewReady(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        bindTextSizeListener();
    }

    @Override
    public FragmentFontsizeLayoutBinding createBinding(LayoutInflater inflater) {
        return FragmentFontsizeLayoutBinding.inflate(inflater);
    }

    /**
     * Registered once the view is ready, since the picker comes from the binding.
     */
    private void bindTextSizeListener() {
        binding.sizePicker.setTextSizeChangeListener(new TextSizePickerView.TextSizeChangeListener() {
            @Override
            public void onTouchDown() {

            }

            @Override
            public void onTouchUp() {

            }

            @Override
            public void onScaleChanged(float s) {
                // Posts a new event for every change the picker reports, with no throttling.
                AppBus.getInstance().post(new FontSizeEvent(s));
            }
        });
    }
}
