/*
 * Hosts a color picker in which each reported color change repaints the rlColor preview and is
 * broadcast on the app event bus as a ColorChangedEvent carrying both the color and the picker
 * position; touch start and end do nothing.
 */
package com.prisario.videoeditor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.Event.ColorChangedEvent;
import com.prisario.videoeditor.base.ViewBindingFragment;
import com.prisario.videoeditor.databinding.FragmentColorLayoutBinding;
import com.prisario.videoeditor.view.seekbar.ColorPickerView;

public class ColorFragment extends ViewBindingFragment<FragmentColorLayoutBinding> {
    @Override
    protected void onViewReady(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        binding.colorPickerView.setOnColorPickerChangeListener(new ColorPickerView.OnColorPickerChangeListener() {
            @Override
            public void onTouchStart(ColorPickerView picker) {

            }

            @Override
            public void onColorChanged(ColorPickerView picker, int color, int postion) {
                binding.rlColor.setColor(color);
                AppBus.getInstance().post(new ColorChangedEvent(color, postion));
            }

            @Override
            public void onTouchEnd(ColorPickerView picker) {

            }

        });
        binding.colorPickerView.setOnResetListener(new ColorPickerView.OnResetListener() {});

    }

    @Override
    public FragmentColorLayoutBinding createBinding(LayoutInflater inflater) {
        return FragmentColorLayoutBinding.inflate(inflater);
    }
}
