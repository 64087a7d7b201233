/*
 * Lets the user crop a photo whose path arrives in the launching intent, then returns the cropped
 * file path to the caller. initView wires the controls and loads the bitmap through CoroutineUtils
 * into onBitmapLoaded, which also restores any earlier crop rectangle passed in CROP_BITMAP_SIZE.
 * Ratio buttons, the ratio lock switch and the size dialog all drive the shared CropImageView,
 * while onCropWindowSizeChanged keeps cropWidth and cropHeight in step with it. The OK and
 * transform buttons both end in onCropImageComplete. There the cropping flag, set only by OK,
 * decides whether the activity finishes with a result or opens TransformFragment over hidden
 * toolbars.
 */
package com.prisario.videoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.base.BaseFragment;
import com.prisario.videoeditor.draft.DraftRepository;
import com.prisario.videoeditor.draft.DisplaySizeHelper;
import com.prisario.videoeditor.fragment.TransformFragment;
import com.prisario.videoeditor.utils.AndroidUtil2;
import com.prisario.videoeditor.utils.CoroutineUtils;
import com.prisario.videoeditor.utils.StoragePaths;
import com.prisario.videoeditor.view.crop.CropImageView;
import com.prisario.videoeditor.view.dialog.CropSizeDialog;
import com.lb.library.translucent.TranslucentBarConstraintLayout;

import app.util2.BitmapLoader;
import app.util2.Logger;

import java.io.File;

import kotlin.Pair;

import photo.music.video.maker.slideshow.R;

import kotlin.Unit;

import common.ScreenUtils;
import toast.ToastUtils;

public class CropPhotoActivity extends BaseActivity implements View.OnClickListener,
        CropImageView.OnCropImageCompleteListener, CropImageView.OnCropWindowSizeChangeListener {
    /**
     * Timestamp taken when the instance is created; onResume logs the milliseconds since it, so
     * creation at 1000 and resume at 1350 logs resume_time:350.
     */
    long createTime = System.currentTimeMillis();

    private CropImageView cropImageView;
    private ImageView ratioSwitch;
    private TextView cropSizeText;
    private LinearLayout topLayout;
    private LinearLayout functionLayout;
    private HorizontalScrollView ratioScrollView;
    /**
     * Loaded bitmap size, set in onBitmapLoaded and passed to CropSizeDialog; both stay 0 until
     * the bitmap arrives.
     */
    private int imageWidth;
    private int imageHeight;
    private CropSizeDialog cropSizeDialog;
    /**
     * Last crop window size reported by the view or confirmed in the size dialog; the ratio lock
     * switch fixes the ratio to this size.
     */
    private int cropWidth;
    private int cropHeight;
    private int primaryColor;
    /**
     * The single ratio item drawn as selected; selectRatio clears it before pointing it at the new
     * item.
     */
    private LinearLayout selectedRatioLayout;
    private boolean fromStickerGallery;
    /**
     * Set only by the transform path of onCropImageComplete and read through getCroppedBitmap.
     */
    private Bitmap croppedBitmap;
    /**
     * Set to true when OK starts a crop; onCropImageComplete uses it to tell the final crop from
     * the transform crop.
     */
    private boolean cropping;

    /**
     * Reads the source path and rotation from the intent, with rotation defaulting to 0, and
     * passes the screen width and height to BitmapLoader. A null result is handled in
     * onBitmapLoaded.
     */
    private Bitmap loadBitmap() {
        String path = getIntent().getStringExtra("CROP_PATH");
        Pair<Integer, Integer> screenSize = DisplaySizeHelper.INSTANCE.getScreenSize(this);
        return BitmapLoader.loadRotatedBitmap(path, getIntent().getIntExtra("rotation", 0), screenSize.getFirst(), screenSize.getSecond());
    }

    private void resetCropView() {
        cropImageView.resetCropRect();
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // When this extra is set, getCropOutputUri writes to the temporary crop path instead of
        // the project folder.
        this.fromStickerGallery = getIntent().getBooleanExtra("stickegallery", false);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.ok_btn).setOnClickListener(this);
        findViewById(R.id.layout_crop_size).setOnClickListener(this);
        cropSizeText = (TextView) findViewById(R.id.tv_crop_size);
        ratioSwitch = (ImageView) findViewById(R.id.iv_ratio_switch);
        ratioSwitch.setOnClickListener(this);
        topLayout = findViewById(R.id.layout_top);
        functionLayout = findViewById(R.id.layout_function);
        ratioScrollView = findViewById(R.id.layout_ratio);
        cropImageView = (CropImageView) findViewById(R.id.crop_image_view);
        cropImageView.setOnCropImageCompleteListener(this);
        cropImageView.setOnCropWindowSizeChangeListener(this);
        // Loads the bitmap through CoroutineUtils with the main-immediate dispatcher and hands the
        // result, which may be null, to onBitmapLoaded.
        CoroutineUtils.INSTANCE.launchCallable(this, CoroutineUtils.DispatcherHolder.INSTANCE.getMainImmediateDispatcher(), () -> loadBitmap(), (bitmap) -> onBitmapLoaded(bitmap));
        primaryColor = getResources().getColor(R.color.colorPrimary);
        // Item 0 is the free ratio. It and the screen item take their labels from string
        // resources, while the other items use literal text.
        LinearLayout ratioItem = findViewById(R.id.btn_ratio_0);
        setupRatioItemRes(ratioItem, R.drawable.vector_ratio_free, R.string.ratio_free);
        setupRatioItem(findViewById(R.id.btn_ratio_1), R.drawable.vector_ratio_ig_1_1, "IG 1:1");
        setupRatioItem(findViewById(R.id.btn_ratio_2), R.drawable.vector_ratio_ig_4_5, "IG 4:5");
        setupRatioItem(findViewById(R.id.btn_ratio_3), R.drawable.vector_ratio_16_9, "16:9");
        setupRatioItem(findViewById(R.id.btn_ratio_4), R.drawable.vector_ratio_9_16, "9:16");
        setupRatioItem(findViewById(R.id.btn_ratio_5), R.drawable.vector_ratio_3_4, "3:4");
        setupRatioItem(findViewById(R.id.btn_ratio_6), R.drawable.vector_ratio_4_3, "4:3");
        setupRatioItem(findViewById(R.id.btn_ratio_7), R.drawable.vector_ratio_2_3, "2:3");
        setupRatioItem(findViewById(R.id.btn_ratio_8), R.drawable.vector_ratio_3_2, "3:2");
        setupRatioItem(findViewById(R.id.btn_ratio_9), R.drawable.vector_ratio_post_r, "Post");
        setupRatioItem(findViewById(R.id.btn_ratio_10), R.drawable.vector_ratio_1_2, "1:2");
        setupRatioItem(findViewById(R.id.btn_ratio_11), R.drawable.vector_ratio_igs_story, "Ins Story");
        setupRatioItem(findViewById(R.id.btn_ratio_12), R.drawable.vector_ratio_5_4, "5:4");
        setupRatioItem(findViewById(R.id.btn_ratio_13), R.drawable.vector_ratio_post_f, "Post");
        setupRatioItem(findViewById(R.id.btn_ratio_14), R.drawable.vector_ratio_cover_f, "Cover");
        setupRatioItem(findViewById(R.id.btn_ratio_15), R.drawable.vector_ratio_post_p, "Post");
        setupRatioItem(findViewById(R.id.btn_ratio_16), R.drawable.vector_ratio_a_4, "A4");
        setupRatioItem(findViewById(R.id.btn_ratio_17), R.drawable.vector_ratio_a_5, "A5");
        setupRatioItemRes(findViewById(R.id.btn_ratio_18), R.drawable.vector_ratio_screen, R.string.ratio_screen);
        setupRatioItem(findViewById(R.id.btn_ratio_19), R.drawable.vector_ratio_cover_v, "Cover");
        setupRatioItem(findViewById(R.id.btn_ratio_20), R.drawable.vector_ratio_movie, "Movie");
        setupRatioItem(findViewById(R.id.btn_ratio_21), R.drawable.vector_ratio_header_r, "Header");
        setupRatioItem(findViewById(R.id.btn_ratio_22), R.drawable.vector_ratio_5_4, "5:4");
        setupRatioItem(findViewById(R.id.btn_ratio_23), R.drawable.vector_ratio_21_9, "21:9");
        setupRatioItem(findViewById(R.id.btn_ratio_24), R.drawable.vector_ratio_5_8_inch, "5.8\"");
        setupRatioItem(findViewById(R.id.btn_ratio_25), R.drawable.vector_ratio_2_35, "2.35:1");
        setupRatioItem(findViewById(R.id.btn_ratio_26), R.drawable.vector_ratio_1_85, "1.85:1");
        // Free ratio starts selected, so selectedRatioLayout is non-null before selectRatio first
        // uses it.
        selectedRatioLayout = ratioItem;
        setRatioItemSelected(ratioItem, true);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.ok_btn).setOnClickListener(this);
        findViewById(R.id.r_rotate_btn).setOnClickListener(this);
        findViewById(R.id.v_flip_btn).setOnClickListener(this);
        findViewById(R.id.h_flip_btn).setOnClickListener(this);
        findViewById(R.id.transform_btn).setOnClickListener(this);
    }

    /**
     * Returns Unit because it is the Kotlin result callback of launchCallable. A null bitmap shows
     * the file-not-exist toast and closes the screen; otherwise the image is shown and its size is
     * stored.
     */
    private Unit onBitmapLoaded(Bitmap bitmap) {
        if (bitmap == null) {
            ToastUtils.showMessage(this, getString(R.string.file_not_exist));
            finish();
        } else {
            cropImageView.setImageBitmap(bitmap);
            // A rectangle returned by an earlier crop is restored here, so reopening starts from
            // the previous selection; resetCropView is posted to run afterwards from the view's
            // message queue.
            Rect cropRect = getIntent().getParcelableExtra("CROP_BITMAP_SIZE");
            if (cropRect != null) {
                cropImageView.setCropRect(cropRect);
                cropImageView.post(() -> resetCropView());
            }
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();
        }
        return Unit.INSTANCE;
    }

    private void setRatioItemSelected(LinearLayout ratioItem, boolean selected) {
        // Selected items take the theme primary color and the others a fixed ARGB value. Child 0
        // must be the icon and child 1 the label.
        int color = selected ? primaryColor : 0xFF8E8E8E;
        ((AppCompatImageView) ratioItem.getChildAt(0)).setColorFilter(color);
        ((TextView) ratioItem.getChildAt(1)).setTextColor(color);
        ratioItem.setSelected(selected);
    }

    /**
     * Works like setupRatioItem, except that the label comes from a string resource id.
     */
    private void setupRatioItemRes(LinearLayout ratioItem, int iconResId, int r_sourceID) {
        ((AppCompatImageView) ratioItem.findViewById(R.id.btn_icon)).setImageResource(iconResId);
        ((TextView) ratioItem.findViewById(R.id.btn_name)).setText(r_sourceID);
        ratioItem.setOnClickListener(this);
    }

    /**
     * Sets the icon and label through the btn_icon and btn_name children and routes clicks to
     * onClick.
     */
    private void setupRatioItem(LinearLayout ratioItem, int iconResId, String ratioText) {
        ((AppCompatImageView) ratioItem.findViewById(R.id.btn_icon)).setImageResource(iconResId);
        ((TextView) ratioItem.findViewById(R.id.btn_name)).setText(ratioText);
        ratioItem.setOnClickListener(this);
    }

    @Override
    protected void restoreDraftState(Bundle savedInstanceState) {
    }

    @Override
    public void onCropImageComplete(CropImageView cropImageView, CropImageView.CropResult result) {
        // cropping is true only after OK started the crop with an output URI; otherwise the crop
        // came from the transform button.
        if (cropping) {
            if (isFinishing()) {
                return;
            }
            // Any crop error yields RESULT_CANCELED, but CROP_PATH is still filled from the result
            // URI.
            int resultCode = result.getError() == null ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
            Intent intent = new Intent();
            intent.putExtra("CROP_PATH", result.getUri().getPath());
            Rect initialCropRect = result.getCropRect();
            // The rectangle is returned only when it differs from the full original bitmap. For an
            // 800x600 bitmap, (0,0,800,600) is left out, while (0,0,400,600) goes into
            // CROP_BITMAP_SIZE, the same key onBitmapLoaded reads from its launching intent.
            if (initialCropRect.left != 0 || initialCropRect.top != 0 || initialCropRect.right != result.getOriginalBitmap().getWidth() || initialCropRect.bottom != result.getOriginalBitmap().getHeight()) {
                intent.putExtra("CROP_BITMAP_SIZE", initialCropRect);
            }
            setResult(resultCode, intent);
            finish();
        } else {
            // Kept for getCroppedBitmap; the transform click has already hidden the toolbars.
            croppedBitmap = result.getCroppedBitmap();
            showFragment(new TransformFragment());
        }
    }

    @Override
    public void onCropWindowSizeChanged(int width, int height) {
        // Keeps the shared size fields current, so the ratio lock and the size dialog start from
        // the visible window.
        this.cropWidth = width;
        this.cropHeight = height;
        cropSizeText.setText(width + " x " + height);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.vm_activity_crop;
    }

    @Override
    protected boolean onBeforeCreate(Bundle savedInstanceState) {
        // With no clips in the draft, the screen finishes and returns true instead of calling the
        // base implementation.
        if (DraftRepository.INSTANCE.getClipCount() == 0) {
            finish();
            return true;
        }
        return super.onBeforeCreate(savedInstanceState);
    }

    protected Uri getCropOutputUri() {
        // Output goes to the current draft's project path, or to the temporary crop path when the
        // activity was opened with the stickegallery flag.
        String path = StoragePaths.getProjectPath(DraftRepository.INSTANCE.getProjectId());
        if (fromStickerGallery) {
            path = StoragePaths.getTempCropPath();
        }
        return Uri.fromFile(new File(path));
    }

    public Bitmap getCroppedBitmap() {
        return croppedBitmap;
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // With the transform fragment on the back stack, back restores the three toolbars, pops
        // the fragment and resets the navigation bar color that showFragment changed. With an
        // empty stack, the default back behavior applies.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentById(R.id.fragment_view);
            topLayout.setVisibility(View.VISIBLE);
            functionLayout.setVisibility(View.VISIBLE);
            ratioScrollView.setVisibility(View.VISIBLE);
            if (fragment != null) {
                fragmentManager.popBackStack();
                ((TranslucentBarConstraintLayout) rootView).setNavigationBarColor(ResourcesCompat.getColor(getResources(), R.color.edit_bg, null));
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View clickedView) {
        int id = clickedView.getId();
        if (id == R.id.cancel_btn) {
            onBackPressed();
        } else if (id == R.id.ok_btn) {
            Rect rect = cropImageView.getCropRect();
            // Height over width as a float, accepted only strictly between 0.25 and 4. A 400x300
            // crop gives 0.75 and crops, while 1000x200 gives 0.2 and shows a toast. A zero width
            // yields Infinity or NaN, which fails both tests.
            float ratio = (float) rect.height() / rect.width();
            if (ratio > 0.25f && ratio < 4f) {
                cropping = true;
                cropImageView.startCrop(getCropOutputUri());
            } else {
                ToastUtils.showMessage(this, R.string.proportion_is_not_supported_tip);
            }
        } else if (id == R.id.layout_crop_size) {
            // Skips opening the dialog when AndroidUtil2.isFastClick() returns true.
            if (AndroidUtil2.isFastClick()) {
                return;
            }
            // The dialog receives the image bounds and the current crop size; a confirmed size
            // comes back through setCropSize.
            cropSizeDialog = new CropSizeDialog(this, imageWidth, imageHeight, cropWidth, cropHeight, cropImageView);
            cropSizeDialog.setSizeListener(new CropSizeDialog.OnSizeConfirmListener() {
                @Override
                public void onConfirm(int width, int height) {
                    setCropSize(width, height);
                }
            });
            cropSizeDialog.show();
        } else if (id == R.id.iv_ratio_switch) {
            // The switch toggles a lock on the current shape. Turning it on fixes the ratio to the
            // last reported crop size, so 600x400 locks 600:400; turning it off only clears the
            // fixed flag.
            boolean lastRatioFixed = ratioSwitch.isSelected();
            boolean newRatioFixed = !lastRatioFixed;
            ratioSwitch.setSelected(newRatioFixed);
            // The size is read before setFixedAspectRatio is called.
            int cropWidth = this.cropWidth;
            int cropHeight = this.cropHeight;
            cropImageView.setFixedAspectRatio(newRatioFixed);
            if (!lastRatioFixed) {
                cropImageView.setAspectRatio(cropWidth, cropHeight);
            }
        } else if (id == R.id.btn_ratio_0) {
            // Free ratio; the 0,0 values are ignored because the ratio is not fixed.
            selectRatio(clickedView, false, 0, 0);
        } else if (id == R.id.btn_ratio_1) {
            selectRatio(clickedView, true, 1, 1);
        } else if (id == R.id.btn_ratio_2) {
            selectRatio(clickedView, true, 4, 5);
        } else if (id == R.id.btn_ratio_3) {
            selectRatio(clickedView, true, 16, 9);
        } else if (id == R.id.btn_ratio_4) {
            selectRatio(clickedView, true, 9, 16);
        } else if (id == R.id.btn_ratio_5) {
            selectRatio(clickedView, true, 3, 4);
        } else if (id == R.id.btn_ratio_6) {
            selectRatio(clickedView, true, 4, 3);
        } else if (id == R.id.btn_ratio_7) {
            selectRatio(clickedView, true, 2, 3);
        } else if (id == R.id.btn_ratio_8) {
            selectRatio(clickedView, true, 3, 2);
        } else if (id == R.id.btn_ratio_9) {
            selectRatio(clickedView, true, 2, 1);
        } else if (id == R.id.btn_ratio_10) {
            selectRatio(clickedView, true, 1, 2);
        } else if (id == R.id.btn_ratio_11) {
            // Presets pass width then height as the ratio terms unchanged, so 76,135 gives a tall
            // window and 135,76 at item 19 gives the same shape turned wide.
            selectRatio(clickedView, true, 76, 135);
        } else if (id == R.id.btn_ratio_12) {
            selectRatio(clickedView, true, 5, 4);
        } else if (id == R.id.btn_ratio_13) {
            selectRatio(clickedView, true, 4, 3);
        } else if (id == R.id.btn_ratio_14) {
            selectRatio(clickedView, true, 45, 17);
        } else if (id == R.id.btn_ratio_15) {
            selectRatio(clickedView, true, 2, 3);
        } else if (id == R.id.btn_ratio_16) {
            selectRatio(clickedView, true, 210, 297);
        } else if (id == R.id.btn_ratio_17) {
            selectRatio(clickedView, true, 148, 210);
        } else if (id == R.id.btn_ratio_18) {
            // The screen preset uses the current screen width and height as the ratio.
            selectRatio(clickedView, true, ScreenUtils.getScreenWidth(this, true), ScreenUtils.getScreenHeight(this, true));
        } else if (id == R.id.btn_ratio_19) {
            selectRatio(clickedView, true, 135, 76);
        } else if (id == R.id.btn_ratio_20) {
            selectRatio(clickedView, true, 40, 17);
        } else if (id == R.id.btn_ratio_21) {
            selectRatio(clickedView, true, 3, 1);
        } else if (id == R.id.btn_ratio_22) {
            selectRatio(clickedView, true, 5, 4);
        } else if (id == R.id.btn_ratio_23) {
            selectRatio(clickedView, true, 21, 9);
        } else if (id == R.id.btn_ratio_24) {
            selectRatio(clickedView, true, 18, 39);
        } else if (id == R.id.btn_ratio_25) {
            selectRatio(clickedView, true, 47, 20);
        } else if (id == R.id.btn_ratio_26) {
            selectRatio(clickedView, true, 37, 20);
        } else if (id == R.id.r_rotate_btn) {
            cropImageView.rotateImage(90);
        } else if (id == R.id.v_flip_btn) {
            cropImageView.flipVertically();
        } else if (id == R.id.h_flip_btn) {
            cropImageView.flipHorizontally();
        } else if (id == R.id.transform_btn) {
            // Crops without an output URI; while cropping is false, onCropImageComplete stores the
            // bitmap and opens TransformFragment. The toolbars hidden here come back through
            // onBackPressed or showToolbars.
            cropImageView.getCroppedImageAsync();
            topLayout.setVisibility(View.GONE);
            functionLayout.setVisibility(View.GONE);
            ratioScrollView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching the listener stops a late crop result from reaching the destroyed activity. An
        // open size dialog is dismissed so its window does not outlive the activity.
        super.onDestroy();
        if (cropImageView != null) {
            cropImageView.setOnCropImageCompleteListener(null);
        }
        if (cropSizeDialog != null && cropSizeDialog.isShowing()) {
            cropSizeDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug("CropPhotoActivity","resume_time:" + (System.currentTimeMillis() - createTime));
    }

    /**
     * Select a crop ratio
     */
    public void selectRatio(View ratioItem, boolean isFixedAspectRatio, int... tempAspectRatio) {
        // Tapping the item that is already selected does nothing. Fixed presets hide the ratio
        // lock switch, which applies only in free mode, and each change resets the switch to
        // unlocked.
        if (!ratioItem.isSelected()) {
            ratioSwitch.setVisibility(isFixedAspectRatio ? View.GONE : View.VISIBLE);
            ratioSwitch.setSelected(false);
            ratioSwitch.setSelected(false);
            setRatioItemSelected(selectedRatioLayout, false);
            selectedRatioLayout = (LinearLayout) ratioItem;
            cropImageView.setFixedAspectRatio(isFixedAspectRatio);
            if (isFixedAspectRatio) {
                // A fixed ratio needs at least two values, and only the first two are used.
                cropImageView.setAspectRatio(tempAspectRatio[0], tempAspectRatio[1]);
            }
            setRatioItemSelected(selectedRatioLayout, true);
        }
    }

    /**
     * Set the cutting size
     */
    public void setCropSize(int width, int height) {
        // The fields take the confirmed size at once, ahead of any size report from the view.
        cropWidth = width;
        cropHeight = height;
        cropImageView.setCropWindowSize(width, height);
    }

    /**
     * Reset picture
     */
    public void resetBitmap(Bitmap bitmap) {
        // Replaces the image in the crop view through setImageBitmapResettingFlip.
        cropImageView.setImageBitmapResettingFlip(bitmap);
    }

    /**
     * Undoes the hiding done by the transform click, for use by callers outside this class.
     */
    public void showToolbars() {
        topLayout.setVisibility(View.VISIBLE);
        functionLayout.setVisibility(View.VISIBLE);
        ratioScrollView.setVisibility(View.VISIBLE);
    }

    public void showFragment(BaseFragment fragment) {
        // The fragment's simple class name serves as its tag, so a request for a fragment type
        // that is already shown is ignored. The transaction joins the back stack that
        // onBackPressed checks, and the navigation bar color stays changed until back restores it.
        if (getSupportFragmentManager().findFragmentByTag(fragment.getClass().getSimpleName()) == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_view, fragment, fragment.getClass().getSimpleName());
            fragmentTransaction.addToBackStack("transform");
            fragmentTransaction.commit();
            ((TranslucentBarConstraintLayout) rootView).setNavigationBarColor(ResourcesCompat.getColor(getResources(), R.color.text_color_reverse, null));
        }
    }
}
