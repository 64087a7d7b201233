/*
 * Controls eraser size. Dragging the size picker or tapping the up and down buttons changes a
 * scale, which is shown as a number and posted on the event bus as a PenSizeEvent tagged
 * DoodlePen.ERASER. The buttons step the picker rather than posting events themselves.
 */
package com.prisario.videoeditor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.Event.PenSizeEvent;
import com.prisario.videoeditor.base.ViewBindingFragment;
import com.prisario.videoeditor.databinding.DoodlePensizeFragmentLayoutBinding;
import com.prisario.videoeditor.view.doodle.DoodlePen;
import com.prisario.videoeditor.view.seekbar.SizePickerView;

import photo.music.video.maker.slideshow.R;

public class DoodleEraserFragment extends ViewBindingFragment<DoodlePensizeFragmentLayoutBinding> implements View.OnClickListener {

    /**
     * No arguments are read; any bundle passed in is ignored.
     */
    @Override
    protected void handleArguments(Bundle bundle) {
    }



    @Override
    protected void onViewReady(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // 橡皮大小增加与减小按钮，用于手动精确设置橡皮大小
        binding.upSizeButton.setOnClickListener(this);
        binding.downSizeButton.setOnClickListener(this);
        // 橡皮大小选择器，可滑动选择
        binding.sizePicker.setTextSizeChangeListener(new SizePickerView.SizeChangeListener() {
            @Override
            public void onTouchDown() {}

            @Override
            public void onTouchUp() {}

            @Override
            public void onScaleChanged(float scale) {
                // The label shows 50 times the scale, truncated to an int; for example, scale 0.5
                // gives 25 and 0.99 gives 49.
                binding.sizeText.setText("" + (int) (50.0F * scale));
                // 通知事件总线
                AppBus.getInstance().post(new PenSizeEvent(scale, DoodlePen.ERASER));
            }
        });
    }

    // 增加/减小按钮改变橡皮大小
    @Override
    public void onClick(View v) {
        // Ids other than up_size and down_size fall through and do nothing.
        int id = v.getId();
        if (id == R.id.up_size) {
            binding.sizePicker.stepForward();
        } else if (id == R.id.down_size) {
            binding.sizePicker.stepBackward();
        }
    }

    @Override
    public DoodlePensizeFragmentLayoutBinding createBinding(LayoutInflater inflater) {
        return DoodlePensizeFragmentLayoutBinding.inflate(inflater);
    }

}
