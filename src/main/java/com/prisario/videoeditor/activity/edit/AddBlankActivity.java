/*
 * Lets the user pick a color and create a blank, solid-colored item for the current draft project.
 * handleNewIntent fetches the AddBlankDraftViewModel and project id, and initData relies on both,
 * so it must run first. Picker callbacks keep the preview circle and blank canvas in the chosen
 * color. Tapping OK checks draft capacity, sizes the canvas from its parent container, and asks
 * the view model to build the blank; each MediaEntity its entity flow emits is put into the result
 * intent and the activity finishes.
 */
package com.prisario.videoeditor.activity.edit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.prisario.videoeditor.base.ViewBindingActivity;
import com.prisario.videoeditor.databinding.ActivityAddBlankLayoutBinding;
import com.prisario.videoeditor.draft.AddBlankDraftViewModel;
import com.prisario.videoeditor.entity.MediaEntity;
import com.prisario.videoeditor.utils.CoroutineUtils;
import com.prisario.videoeditor.utils.Logger;
import com.prisario.videoeditor.utils.StoragePaths;
import com.prisario.videoeditor.view.seekbar.ColorPickerView;

import kotlin.Pair;

import photo.music.video.maker.slideshow.R;

import toast.ToastUtils;

public class AddBlankActivity extends ViewBindingActivity<ActivityAddBlankLayoutBinding> implements View.OnClickListener {

    /**
     * Project id of the current draft session, used to build the output path; empty until
     * handleNewIntent runs.
     */
    private String draftId = "";
    private AddBlankDraftViewModel draftViewModel;

    @Override
    protected void handleNewIntent(Intent intent) {
        // A ViewModelProvider scoped to this activity returns the same instance across
        // configuration changes, so the draft session outlives recreation.
        draftViewModel = new ViewModelProvider(this).get(AddBlankDraftViewModel.class);
        draftId = draftViewModel.getSession().getProjectId();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        binding.okButton.setOnClickListener(this);
        binding.customToolbarLayout.initWithBackTitle(this, getResources().getString(R.string.add_blank));
        // The ready callback paints the circle and canvas with the picker's color as soon as the
        // picker is ready, so both match before any touch.
        binding.colorPickerView.setReadyListener((colorPickerView, fromUser, color) -> {
            binding.colorCircleLayout.setColor(binding.colorPickerView.getColor());
            binding.blankView.setDrawColor(binding.colorPickerView.getColor());
        });
        binding.colorPickerView.setOnColorPickerChangeListener(new ColorPickerView.OnColorPickerChangeListener() {
            @Override
            public void onTouchStart(ColorPickerView view) {

            }

            @Override
            public void onColorChanged(ColorPickerView view, int color, int progress) {
                binding.colorCircleLayout.setColor(binding.colorPickerView.getColor());
                binding.blankView.setDrawColor(color);
            }

            @Override
            public void onTouchEnd(ColorPickerView view) {
                binding.colorCircleLayout.setColor(binding.colorPickerView.getColor());
                binding.blankView.setDrawColor(binding.colorPickerView.getColor());
            }
        });

        // Every entity emitted here ends the screen, carrying the entity back to the caller.
        CoroutineUtils.instance.observeFlow(this, draftViewModel.getEntityFlow(), new Observer<MediaEntity>() {
            @Override
            public void onChanged(MediaEntity mediaEntity) {
                onEntitySelected(mediaEntity);
            }

            public void onEntitySelected(MediaEntity mediaItem) {
                Logger.logDebug("details", "mediaItem===" + mediaItem);
                Intent resultIntent = new Intent();
                resultIntent.putExtra("add_blank_item", mediaItem);
                setResult(RESULT_CANCELED, resultIntent);
                finish();
            }
        });

        // Sizes the canvas at startup, deferring when the container has not been laid out yet.
        updateCanvasSize();
    }

    @Override
    public void onBackPressed() {
        setResult(-1);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_ok) {
            // Stops with a toast when the draft cannot take another item, before any path is built
            // or the bitmap is resized.
            if (!draftViewModel.hasDraftCapacity()) {
                ToastUtils.show(this, getResources().getString(R.string.not_add_more_photo));
                return;
            }
            // The output file path is derived from the draft's project id.
            String outputPath = StoragePaths.buildPath(draftId);
            View canvasContainer = (View) binding.blankView.getParent();
            // Size is recomputed from the parent's current dimensions at tap time rather than
            // reused from startup, so it reflects the laid-out container.
            Pair<Integer, Integer> canvasSize = draftViewModel.resolveSize(canvasContainer.getWidth(), canvasContainer.getHeight());
            // The canvas gets the same width and height that are passed to createBlankDraft, so
            // preview and stored blank agree in dimensions.
            binding.blankView.setBitmapSize(canvasSize.getFirst(), canvasSize.getSecond());
            draftViewModel.createBlankDraft(outputPath, binding.blankView.getDrawColor(), canvasSize.getFirst(), canvasSize.getSecond());
        }
    }

    // Sizes the canvas now, or after layout if the container has no size yet.
    private void updateCanvasSize() {
        // The parent container, not the blank view itself, defines the area that resolveSize maps
        // to a bitmap size.
        View canvasContainer = (View) binding.blankView.getParent();
        Runnable update = () -> {
            Pair<Integer, Integer> canvasSize = draftViewModel.resolveSize(canvasContainer.getWidth(), canvasContainer.getHeight());
            binding.blankView.setBitmapSize(canvasSize.getFirst(), canvasSize.getSecond());
        };
        // If either dimension is 0 (for example width 1080, height 0), the container has no usable
        // size yet, so the update is posted to its message queue to run later, once layout has had
        // a chance to assign one.
        if (canvasContainer.getWidth() > 0 && canvasContainer.getHeight() > 0) {
            update.run();
        } else {
            canvasContainer.post(update);
        }
    }

    @Override
    public ActivityAddBlankLayoutBinding createBinding() {
        return ActivityAddBlankLayoutBinding.inflate(getLayoutInflater());
    }
}
