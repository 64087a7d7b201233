/*
 * Lets the user pick the doodle brush color, shows it in colorLayout, broadcasts it as a
 * DoodleColorEvent and saves both the color and the picker position under the doodle_color keys.
 * setupListeners wires the change and ready listeners, then schedules a restore 200 ms later that
 * moves the picker to the saved position and repaints the preview with the saved color. The
 * restore posts no event itself.
 */
package com.prisario.videoeditor.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.Event.DoodleColorEvent;
import com.prisario.videoeditor.base.ViewBindingFragment;
import com.prisario.videoeditor.databinding.DoodleColorFragmentLayoutBinding;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;
import com.prisario.videoeditor.view.seekbar.ColorPickerView;

public class DoodleColorFragment extends ViewBindingFragment<DoodleColorFragmentLayoutBinding> {

    @Override
    protected void onViewReady(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        setupListeners();
    }

    private void setupListeners() {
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
                // Both values are written asynchronously on every change, not only when the touch
                // ends, so the last reported color is what gets stored.
                SharedPreferencesUtil.putIntAsync("doodle_color_location", position);
            }

            @Override
            public void onTouchEnd(ColorPickerView picker) {
            }
        });

        binding.colorPickerView.setReadyListener(new ColorPickerView.OnReadyListener() {
            @Override
            public void onReady(ColorPickerView picker, boolean fromTouch, int position) {
                // Only readiness that came from a touch is forwarded, and a getColor of -1 is
                // skipped, so no event ever carries that value.
                if (fromTouch && picker.getColor() != -1) {
                    binding.colorLayout.setColor(picker.getColor());
                    // 通知事件总线
                    AppBus.getInstance().post(new DoodleColorEvent(picker.getColor()));
                }
            }
        });

        // Runs 200 ms later on the calling thread's looper; the callback reads binding, so the
        // view must still exist when it fires.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 从SP读取保存的数据
                int savedColorLocation = SharedPreferencesUtil.getInt(
                        "doodle_color_location", -1);
                // A missing key reads back as the default -1, which leaves the picker position
                // untouched.
                if (savedColorLocation != -1) {
                    binding.colorPickerView.setCurX(savedColorLocation);
                }

                int savedColor = SharedPreferencesUtil.getInt(
                        "doodle_color", -1);
                // A saved color equal to -1, which as ARGB is opaque white, cannot be told apart
                // from no saved color and is not restored.
                if (savedColor != -1) {
                    binding.colorLayout.setColor(savedColor);
                }
            }
        }, 200);

    }

    @Override
    public DoodleColorFragmentLayoutBinding createBinding(LayoutInflater inflater) {
        return DoodleColorFragmentLayoutBinding.inflate(inflater);
    }

}
