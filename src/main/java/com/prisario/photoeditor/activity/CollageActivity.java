package com.prisario.photoeditor.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.params.BaseParams;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.manager.params.PhotosParams;
import com.prisario.photoeditor.ui.frame.CollageFramePagerAdapter;
import com.prisario.photoeditor.view.collage.CollageFrameView;
import com.prisario.photoeditor.view.collage.CollageView;
import com.prisario.photoeditor.view.collage.template.Template;
import com.prisario.photoeditor.view.collage.template.TemplateHelper;

import java.util.ArrayList;
import java.util.List;

import photo.music.video.maker.slideshow.R;

/**
 * Collage: the photos fill the cells of one of the collage layouts for their count (rows or columns
 * of cells, from TemplateHelper) on a square CollageView, where the user moves, zooms and swaps
 * them; a frame from the frame pages (CollageFramePagerAdapter) lies over the collage
 * (CollageFrameView). The layout button steps through the layouts. The saved picture is the
 * collage and its frame as shown.
 */
public class CollageActivity extends PhotoComposeActivity {

    private CollageView collageView;
    private CollageFrameView frameView;
    private final List<CollagePhoto> collagePhotos = new ArrayList<>();
    private int layoutIndex;

    @Override
    protected Class<? extends BaseParams<?>> getParamsType() {
        return CollageParams.class;
    }

    @Override
    protected int getTitleRes() {
        return R.string.photo_title_collage;
    }

    @Override
    protected int getActionRes() {
        return R.string.photo_layout;
    }

    @Override
    protected String getFilePrefix() {
        return "Collage";
    }

    /** The collage view loads its photos itself. */
    @Override
    protected List<String> getSourcePaths(List<Photo> photos) {
        return new ArrayList<>();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        if (isFinishing()) {
            return;
        }
        // The collage takes the preview's place: a square holding its cells, the frame over them and
        // the tip of the swap mode.
        View preview = findViewById(R.id.photo_canvas);
        ViewGroup parent = (ViewGroup) preview.getParent();
        FrameLayout area = new FrameLayout(this);
        parent.addView(area, parent.indexOfChild(preview), preview.getLayoutParams());
        preview.setVisibility(View.GONE);
        FrameLayout container = new FrameLayout(this) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int side = MeasureSpec.makeMeasureSpec(Math.min(MeasureSpec.getSize(widthMeasureSpec),
                        MeasureSpec.getSize(heightMeasureSpec)), MeasureSpec.EXACTLY);
                super.onMeasure(side, side);
            }
        };
        container.setId(R.id.collageContainer);
        area.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        collageView = new CollageView(this, null);
        container.addView(collageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        frameView = new CollageFrameView(this);
        container.addView(frameView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView swapTip = new TextView(this);
        swapTip.setId(R.id.swapTip);
        swapTip.setText(R.string.photo_swap_tip);
        swapTip.setVisibility(View.GONE);
        container.addView(swapTip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));

        for (Photo photo : ((PhotosParams<?>) params).getPhotos()) {
            collagePhotos.add(new CollagePhoto(photo));
        }
        showFramePages(showPanel(), frameBean -> new CollageFramePagerAdapter(this, frameView, frameBean));
    }

    private List<Template> templates() {
        int count = Math.min(Math.max(1, collagePhotos.size()), TemplateHelper.MAX_PHOTOS);
        return TemplateHelper.get().getTemplates(count);
    }

    @Override
    protected void onAction() {
        List<Template> templates = templates();
        layoutIndex = (layoutIndex + 1) % templates.size();
        collageView.setTemplate(templates.get(layoutIndex));
    }

    /** Once the screen is ready the collage gets its photos and first layout; later it redraws itself. */
    @Override
    protected void refreshPreview() {
        if (collageView.getTemplate() == null) {
            collageView.setCollagePhotos(collagePhotos);
            collageView.setTemplate(templates().get(layoutIndex));
        }
    }

    /** The collage as shown (empty cells, selection and handles left out), scaled to the output size, and its frame. */
    @Override
    protected Bitmap render(int index) {
        Bitmap out = Bitmap.createBitmap(OUTPUT_SIZE, OUTPUT_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.WHITE);
        if (collageView.getWidth() > 0 && collageView.getHeight() > 0) {
            canvas.save();
            canvas.scale(OUTPUT_SIZE / (float) collageView.getWidth(), OUTPUT_SIZE / (float) collageView.getHeight());
            collageView.setOutput(true);
            collageView.draw(canvas);
            collageView.setOutput(false);
            canvas.restore();
        }
        if (frameView.getFrameBitmap() != null) {
            CollageFrameView.drawFramePicture(canvas, frameView.getFrameBitmap(), OUTPUT_SIZE, OUTPUT_SIZE);
        }
        return out;
    }

    @Override
    protected void onDestroy() {
        if (collageView != null) {
            collageView.recycleLayouts();
        }
        super.onDestroy();
    }
}
