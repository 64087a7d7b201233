/*
 * Controls the doodle brush. The size picker and the up/down buttons set a scale that is shown as
 * a number and posted as a PenSizeEvent tagged DoodlePen.BRUSH. When the inflated layout includes
 * a color picker, picks are shown, posted as DoodleColorEvent and saved under the same
 * doodle_color keys DoodleColorFragment uses, after which the saved position and color are
 * restored. Size handling is wired first, so it works even without the color section.
 */
package com.prisario.videoeditor.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.Event.DoodleColorEvent;
import com.prisario.videoeditor.Event.PenSizeEvent;
import com.prisario.videoeditor.base.ViewBindingFragment;
import com.prisario.videoeditor.databinding.DoodleColorFragmentLayoutBinding;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;
import com.prisario.videoeditor.view.doodle.DoodlePen;
import com.prisario.videoeditor.view.seekbar.ColorPickerView;
import com.prisario.videoeditor.view.seekbar.SizePickerView;

import photo.music.video.maker.slideshow.R;

public class DoodlePenSizeFragment extends ViewBindingFragment<DoodleColorFragmentLayoutBinding> implements View.OnClickListener {

    @Override
    protected void onViewReady(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // 画笔大小增加与减小按钮，用于手动精确设置画笔大小
        binding.upSizeButton.setOnClickListener(this);
        binding.downSizeButton.setOnClickListener(this);
        // 画笔大小选择器，可滑动选择
        binding.sizePickerView.setTextSizeChangeListener(new SizePickerView.SizeChangeListener() {
            @Override
            public void onTouchDown() {}

            @Override
            public void onTouchUp() {}

            @Override
            public void onScaleChanged(float scale) {
                Log.i("test","scale:"+scale);
                // The label shows 50 times the scale, truncated; for example, 0.5 gives 25 and
                // 0.99 gives 49.
                binding.seekProgressText.setText("" + (int) (50.0F * scale));
                // 通知事件总线
                AppBus.getInstance().post(new PenSizeEvent(scale, DoodlePen.BRUSH));
            }
        });

        // If the layout has no color picker, return directly
        if (binding.colorPickerView == null)
            return;

        // 设置颜色选择监听器
        binding.colorPickerView.setOnColorPickerChangeListener(new ColorPickerView.OnColorPickerChangeListener() {
            @Override
            public void onTouchStart(ColorPickerView picker) {
            }

            @Override
            public void onColorChanged(ColorPickerView picker, int color, int position) {
                // 更新颜色显示
                binding.colorLayout.setColor(color);
                // 通知事件总线
                AppBus.getInstance().post(new DoodleColorEvent(color));
                // 保存到SP
                SharedPreferencesUtil.putIntAsync("doodle_color", color);
                // Saved on every change under the same keys as DoodleColorFragment, so both panels
                // share one stored color and picker position.
                SharedPreferencesUtil.putIntAsync("doodle_color_location", position);
            }

            @Override
            public void onTouchEnd(ColorPickerView picker) {
            }
        });

        binding.colorPickerView.setReadyListener(new ColorPickerView.OnReadyListener() {
            @Override
            public void onReady(ColorPickerView picker, boolean fromTouch, int position) {
                // Only touch-originated readiness with a color other than -1 updates the preview
                // and posts an event.
                if (fromTouch && picker.getColor() != -1) {
                    binding.colorLayout.setColor(picker.getColor());
                    // 通知事件总线
                    AppBus.getInstance().post(new DoodleColorEvent(picker.getColor()));
                }
            }
        });

        // View.post defers the restore to the UI thread's message queue, instead of the fixed 200
        // ms delay DoodleColorFragment uses.
        binding.colorPickerView.post(new Runnable() {
            @Override
            public void run() {
                // 从SP读取保存的数据
                int savedColorLocation = SharedPreferencesUtil.getInt("doodle_color_location", -1);
                // A missing key yields -1, leaving the picker at its current position.
                if (savedColorLocation != -1) {
                    binding.colorPickerView.setCurX(savedColorLocation);
                }

                int savedColor = SharedPreferencesUtil.getInt("doodle_color", -1);
                // A stored color of -1 (opaque white as ARGB) is indistinguishable from nothing
                // stored and is not restored; this restore posts no DoodleColorEvent.
                if (savedColor != -1) {
                    binding.colorLayout.setColor(savedColor);
                }
            }
        });

    }

    // 增加/减小按钮改变画笔大小
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Other ids are ignored; the buttons step the picker instead of posting size events
        // directly.
        if (id == R.id.up_size) {
            binding.sizePickerView.stepForward();
        } else if (id == R.id.down_size) {
            binding.sizePickerView.stepBackward();
        }
    }

    @Override
    public DoodleColorFragmentLayoutBinding createBinding(LayoutInflater inflater) {
        // Uses the same binding class as DoodleColorFragment, so both fragments read the same view
        // fields.
        return DoodleColorFragmentLayoutBinding.inflate(inflater);
    }


}
