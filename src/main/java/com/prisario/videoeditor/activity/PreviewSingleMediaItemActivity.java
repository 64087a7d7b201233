/*
 * Shows one draft clip full screen and lets the user toggle its selection, trim a video, or set
 * how long a photo is shown. handleNewIntent fills mediaType, mediaPath, mediaIndex and selected.
 * These come from the DraftRepository singleton's current clip when the intent has no KEY_ID
 * extra, and from the intent's KEY_TYPE and KEY_PATH extras otherwise. bindView then builds the
 * screen from those fields: type 2 gets an embedded DraftLoader player, and other types are loaded
 * as an image through Glide. Trim and duration edits are written back to the shared repository,
 * and onBackPressed returns the selection flag to the caller as the activity result.
 */
package com.prisario.videoeditor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.PhotoMediaItem;
import com.prisario.mediasdk.module.opengl.theme.DraftEditorState;
import com.prisario.videoeditor.activity.edit.EditClipTrimActivity;
import com.prisario.videoeditor.base.ViewBindingActivity;
import com.prisario.videoeditor.databinding.ActivitySelectSingleMediaItemBinding;
import com.prisario.videoeditor.draft.DraftRepository;
import com.prisario.videoeditor.entity.MediaEntity;
import com.prisario.videoeditor.popupwindow.DurationPopup;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;

import app.util2.Logger;

import photo.music.video.maker.slideshow.R;

import app.player2.DraftLoader;

import kotlin.Unit;

import toast.ToastUtils;

public class PreviewSingleMediaItemActivity extends ViewBindingActivity<ActivitySelectSingleMediaItemBinding>
    implements View.OnClickListener {

    /**
     * Position of this clip in DraftRepository's clip list, or -1 when the intent has no index.
     * Every use first checks it against the list size.
     */
    private int mediaIndex;
    /**
     * Selection state that is handed back to the caller in onBackPressed and kept across
     * recreation through onSaveInstanceState.
     */
    private boolean selected = false;
    private String mediaPath;

    private DraftLoader videoPlayer;
    /**
     * A value of 2 selects the video branch everywhere in this class. It stays 0 when
     * handleNewIntent did not set it, and bindView then falls back to the saved value.
     */
    private int mediaType;
    private int rotation;
    /**
     * Recycled and cleared in onDestroy when it is non-null.
     */
    private Bitmap cachedBitmap = null;
    public static String KEY_PATH = "path";
    public static String KEY_SELECTED = "selected";
    public static String KEY_INDEX = "index";
    public static String KEY_READ_ONLY = "readOnly";
    public static String KEY_PHOTO_EDIT = "photoEdit";
    public static String KEY_ID = "id";
    public static String KEY_TYPE = "type";

    /**
     * Passes only flags and the index through the intent; the media itself travels through
     * DraftRepository. When the context is an AppCompatActivity, the screen is started for result
     * with request code 17 so the caller can read KEY_SELECTED back. Any other context starts it
     * without a result.
     */
    public static void launch(Context context, MediaEntity mediaEntity, boolean selected, int index, boolean editSourcePhoto) {
        Intent intent = new Intent();
        intent.setClass(context, PreviewSingleMediaItemActivity.class);
        // For type 2 the repository's current entity is left unchanged, so handleNewIntent reads
        // whichever clip the repository already holds.
        if (mediaEntity.type != 2) DraftRepository.INSTANCE.setCurrentEntity(mediaEntity);
        intent.putExtra(KEY_SELECTED, selected);
        // Always true here, so bindView hides the selection toggle for every launch made through
        // this method.
        intent.putExtra(KEY_READ_ONLY, true);
        intent.putExtra(KEY_PHOTO_EDIT, editSourcePhoto);
        intent.putExtra(KEY_INDEX, index);
        if (context instanceof AppCompatActivity) ((AppCompatActivity) context).startActivityForResult(intent, 17);
        else context.startActivity(intent);
    }

    @Override
    public ActivitySelectSingleMediaItemBinding createBinding() {
        return ActivitySelectSingleMediaItemBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void restoreDraftState(Bundle savedInstanceState) {}

    @Override
    protected void handleNewIntent(Intent intent) {
        if (intent == null) {
            finish();
            return;
        }
        // With no KEY_ID extra (-1), type, rotation and path come from the repository's current
        // clip. With one, they come from the extras and rotation keeps its default of 0.
        if (intent.getIntExtra(KEY_ID, -1) == -1) {
            MediaEntity entity = DraftRepository.INSTANCE.getCurrentClip();
            if (entity == null) {
                finish();
                return;
            }

            this.rotation = entity.getRotation();
            this.mediaType = entity.getType();
            // A trimmed path, when present, is preferred so the preview shows the trimmed result
            // rather than the source file.
            this.mediaPath = entity.getTrimPath() != null ? entity.getTrimPath() : entity.getPath();
        } else {
            this.mediaType = intent.getIntExtra(KEY_TYPE, 0);
            this.mediaPath = intent.getStringExtra(KEY_PATH);
        }

        if (this.mediaType != 1 && this.mediaType != 2) {
            Logger.log(getClass().getSimpleName() + "#" + "getIntentExtras",
                "mediaType Unsupported");
            finish();
        }
        // Without a path nothing can be shown, so the screen closes before any view is built.
        if (this.mediaPath == null) {
            finish();
            return;
        }

        // For videos, a requested orientation passed in the standard extra is applied. It is only
        // set when it differs from the current request.
        if (this.mediaType == 2 && intent.hasExtra("android.intent.extra.screenOrientation")) {
            int orientation = intent.getIntExtra("android.intent.extra.screenOrientation", -1);
            if (orientation != getRequestedOrientation()) {
                setRequestedOrientation(orientation);
            }
        }
        this.mediaIndex = intent.getIntExtra(KEY_INDEX, -1);
        this.selected = intent.getBooleanExtra(KEY_SELECTED, false);
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        // The trim/duration button is hidden when editing the source photo or when the theme has a
        // fixed duration, so clip length cannot be changed from this screen in those cases.
        if (
            getIntent().getBooleanExtra(KEY_PHOTO_EDIT, false) ||
                DraftEditorState.isFixedDurationTheme(DraftRepository.INSTANCE.getThemeConfig().getTheme())
        ) {
            binding.trimButtons.setVisibility(View.GONE);
        } else {
            binding.trimButtons.setOnClickListener(this);
        }

        if (mediaType == 0 && savedInstanceState != null) {
            mediaType = savedInstanceState.getInt(KEY_TYPE);
        }

        // The video container gets weight 1 so it fills the remaining space. The player layout is
        // inflated directly into it (attachToRoot true), and the playback position saved under
        // "pos" is restored on recreation.
        if (mediaType == 2) {
            LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams) binding.videoToPreview.getLayoutParams();
            params.weight = 1;
            binding.videoToPreview.setLayoutParams(params);
            binding.tvEdit.setText(R.string.trim);
            View itemView = LayoutInflater.from(this).inflate(R.layout.select_single_media_embedded_video_player,
                binding.videoToPreview, true);
            videoPlayer = new DraftLoader(itemView, this, this.mediaPath, true);
            itemView.findViewById(R.id.surface_layout).setOnClickListener(this);
            binding.ivEdit.setImageResource(R.drawable.vector_trim);
            if (savedInstanceState != null)
                videoPlayer.seekTo(savedInstanceState.getInt("pos"));
        } else {
            LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams) binding.imageToPreview.getLayoutParams();
            params.weight = 1;
            binding.imageToPreview.setLayoutParams(params);

            DraftRepository.INSTANCE draftRepository = DraftRepository.INSTANCE;
            // The in-memory clip bitmap is used only when the index is in range, the bitmap exists
            // and is not recycled, and the theme tab is not "none". Otherwise the file at
            // mediaPath is loaded at high priority, with the default photo bitmap shown on error.
            // Example: mediaIndex 3 with 3 clips fails the size check and falls back to the path.
            if (
                this.mediaIndex >= 0 &&
                    draftRepository.getClips().size() > this.mediaIndex &&
                    draftRepository.getClips().get(this.mediaIndex).getBitmap() != null &&
                    !draftRepository.getClips().get(this.mediaIndex).getBitmap().isRecycled() &&
                    !draftRepository.isThemeTabNone()
            ) {
                Bitmap bmp = draftRepository.getClips().get(this.mediaIndex).getBitmap();
                Glide.with(this)
                    .load(bmp)
                    .into(binding.imageToPreview);
            } else {
                Glide.with(this)
                    .load(this.mediaPath)
                    .priority(Priority.HIGH)
                    .error(new BitmapDrawable(PhotoMediaItem.getDefaultBitmap()))
                    .into(binding.imageToPreview);
            }
            binding.ivEdit.setImageResource(R.drawable.vector_main_duration);
            binding.tvEdit.setText(R.string.duration);
        }

        binding.back.setOnClickListener(this);

        // In read-only mode the toggle is hidden. Otherwise the saved selection wins over the
        // intent's value, and the selected icon is shown when it is set.
        if (this.getIntent().getBooleanExtra(KEY_READ_ONLY, false)) {
            binding.mediaItemSerialNumberToggle.setVisibility(View.GONE);
        } else {
            if (savedInstanceState != null) {
                this.selected = savedInstanceState.getBoolean(KEY_SELECTED);
            }
            if (this.selected) {
                binding.mediaItemSerialNumberToggle.setImageResource(R.drawable.vector_drawable_item_fragment_media_selected);
            }
            binding.mediaItemSerialNumberToggle.setOnClickListener(this);
        }
    }

    /**
     * Converts seconds to milliseconds by truncation, so 2.5 gives 2500 and 1.0009 gives 1000. The
     * result is written to the repository's current clip. With a valid index, ClipDurationSync
     * updates the clip at that position asynchronously and calls onBackPressed when done;
     * otherwise the screen closes at once.
     */
    private void applyDuration(boolean isAllImages, float seconds) {
        // The apply-to-all preference is cleared whenever a single clip's duration is set here.
        SharedPreferencesUtil.putBoolean("image_duration_apply_all", false);
        long duration = (long) (seconds * 1000);
        DraftRepository.INSTANCE draftRepository = DraftRepository.INSTANCE;
        draftRepository.getCurrentClip().setDuration(duration);

        if (!binding.mediaItemSerialNumberToggle.isSelected()) {
            binding.mediaItemSerialNumberToggle.setSelected(true);
        }

        if (mediaIndex == -1 || mediaIndex >= draftRepository.getClips().size()) {
            onBackPressed();
        } else {
            ClipDurationSync.updateIndexAsync(this, this.mediaIndex, duration, this::onBackPressed);
        }
    }

    /**
     * Request code 8 is the trim screen started from onClick, and only a RESULT_CANCELED return is
     * handled. The current clip's path is reread, trimmed path first, and the trim is copied onto
     * the clip at mediaIndex when in range. The player is then pointed at the new path and the
     * screen closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8 && resultCode == RESULT_CANCELED) {
            DraftRepository.INSTANCE draftRepository = DraftRepository.INSTANCE;
            MediaEntity entity = draftRepository.getCurrentClip();
            this.mediaPath = entity.getTrimPath() != null ? entity.getTrimPath() : entity.getPath();
            if (this.mediaIndex >= 0 && this.mediaIndex < draftRepository.getClips().size()) {
                entity.setVideoTrimCuttedToMediaItem(draftRepository.getClips().get(this.mediaIndex));
            }
            // videoPlayer exists only for type 2, which is the only branch that starts request 8.
            videoPlayer.setVideoPath(this.mediaPath);

            if (!binding.mediaItemSerialNumberToggle.isSelected()) {
                binding.mediaItemSerialNumberToggle.setSelected(true);
            }

            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra(KEY_SELECTED, selected);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.media_item_serial_number_toggle) {
            this.selected = !this.selected;
            if (this.selected) {
                binding.mediaItemSerialNumberToggle.setImageResource(R.drawable.vector_drawable_item_fragment_media_selected);
            } else {
                binding.mediaItemSerialNumberToggle.setImageResource(R.drawable.vector_drawable_item_fragment_media_select);
            }
        } else if (view.getId() == R.id.surface_layout) {
            // Tapping the video surface flips the player controller between shown and hidden.
            if (videoPlayer.getController().isHidden()) {
                videoPlayer.getController().show();
            } else {
                videoPlayer.getController().hide();
            }
        } else if (view.getId() == R.id.trim_buttons) {
            if (mediaType == 2) {
                DraftRepository.INSTANCE draftRepository = DraftRepository.INSTANCE;
                // Trimming is refused only when both the current and the original duration are
                // under 1000 ms. Example: 800 ms current with 900 ms original shows the toast,
                // while 800 ms current with 5000 ms original opens the trimmer.
                if (
                    draftRepository.getCurrentClip().getDuration() < 1000 &&
                        draftRepository.getCurrentClip().getOriginDuration() < 1000
                ) {
                    ToastUtils.show(getApplicationContext(),
                        getResources().getString(R.string.duration_too_short));
                    return;
                }
                Intent intent = new Intent(this, EditClipTrimActivity.class);
                startActivityForResult(intent, 8);
            } else {
                DraftRepository.INSTANCE draftRepository = DraftRepository.INSTANCE;
                int showDurationMs = (int) draftRepository.getCurrentClip().getDuration();

                int durationMs;
                // The popup starts from the duration of the clip at mediaIndex when that index is
                // valid, and from the current clip's duration otherwise.
                if (mediaIndex != -1 && mediaIndex < draftRepository.getClips().size()) {
                    durationMs = (int) draftRepository.getClips().get(mediaIndex).getDuration();
                } else {
                    durationMs = showDurationMs;
                }

                DurationPopup popup = new DurationPopup();
                popup.setPopupArguments(false, durationMs, this::onDurationPicked);
                popup.show(getSupportFragmentManager(), null);
            }
        } else if (view.getId() == R.id.back) {
            onBackPressed();
        }
    }

    /**
     * Adapts the Kotlin two-argument callback expected by DurationPopup, which must return Unit.
     */
    private Unit onDurationPicked(Boolean isAllImages, Float seconds) {
        applyDuration(isAllImages, seconds);
        return Unit.INSTANCE;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (cachedBitmap != null) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }

    @Override
    public void onPause() {
        // For video, playback is paused before super.onPause, and the controller is then marked
        // hidden and hidden.
        if (mediaType == 2) {
            videoPlayer.pause();
            super.onPause();
            videoPlayer.getController().setHidden(true);
            videoPlayer.getController().hide();
        } else {
            super.onPause();
        }
    }

    @Override
    public void onResume() {
        // For video, playback resumes and the controller is marked visible before super.onResume.
        if (mediaType == 2) {
            videoPlayer.resume();
            videoPlayer.getController().setHidden(false);
        }
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_SELECTED, selected);
        outState.putInt(KEY_TYPE, mediaType);

        if (mediaType == 2) {
            outState.putInt("pos", videoPlayer.getCurrentPosition());
        }
    }
}
