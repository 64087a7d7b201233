/*
 * Follows the same two-layer pattern as SlideWithFadeTransition with different motion. The main
 * bitmap enters along a vertical translate and leaves to the left, while a second bitmap grows in
 * and fades out above it. initWidget creates both layers and must come before init, which binds
 * foreList items 0 and 1 and scales the overlay by screen shape. drawWiget draws the main layer,
 * then the overlay.
 */
package app.theme.split;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import app.ixtefen.StayAction;

import java.util.List;

/**
 * 滑动叠加
 */
public class SlideWithOverlayTransition extends ThemeAction2 {
    private ActionFrame mainLayer; // 主层
    private ActionFrame overlayLayer; // 上层叠加

    public SlideWithOverlayTransition(int totalTime, boolean isNoZaxis) {
        // Phase lengths match the builders' 1200 and the stay's 2500.
        super(totalTime, 1200, 2500, 1200);
        stayAction = new StayAction(2500, true, 1f, 0.1f, 1f);
        enterAnimation = new MoveAnimation(new MoveActionBuilder(1200)
                .translate(0, 2, 0, 0) // 从顶部开始移入
                .setOrientation(AnimateInfo.ORIENTATION.BOTTOM));

        outAnimation = new MoveAnimation(new MoveActionBuilder(1200)
                .translate(0, 0, -2, 0) // 向左侧移出
                .setOrientation(AnimateInfo.ORIENTATION.LEFT));
        this.isNoZaxis = isNoZaxis;
    }

    @Override
    public void drawWiget() {
        mainLayer.drawFrame();
        overlayLayer.drawFrame();
    }

    @Override
    public void init(Bitmap sourceBitmap, Bitmap maskBitmap, List foreList, int width, int height) {
        super.init(sourceBitmap, maskBitmap, foreList, width, height);
        // 初始化mainLayer
        mainLayer.init((Bitmap) foreList.get(0), width, height);
        // pos is inherited and is read after the base init has run.
        mainLayer.setVertex(pos);

        // The view's aspect picks the overlay scale: width < height gives 2.5, equal sides give
        // 3.0, and anything else gives 2.0. A 1920×1080 view lands in the else branch at 2.0.
        float scale;
        if (width < height) {
            scale = 2.5f;
        } else if (width == height) {
            scale = 3.0f;
        } else {
            scale = 2.0f;
        }

        // 初始化上层叠加
        overlayLayer.init((Bitmap) foreList.get(1), width, height);
        // Uses the overlay bitmap's own width and height together with the view size.
        overlayLayer.adjustScaling(width, height, ((Bitmap) foreList.get(1)).getWidth(), ((Bitmap) foreList.get(1)).getHeight(), 0, 0.8f, scale,
               scale);

    }


    @Override
    public void initWidget() {
        // 初始化主层
        mainLayer = new ActionFrame(totalTime, 1200, 2500, 1200, true);
        mainLayer.setEnterAnimation(new MoveAnimation(new MoveActionBuilder(1200)
                .translate(0, 2, 0, 0) // 从顶部开始移入
                .setOrientation(AnimateInfo.ORIENTATION.BOTTOM)));
        mainLayer.setOutAnimation(new MoveAnimation(new MoveActionBuilder(1200)
                .translate(0, 0, -2, 0) // 向左侧移出
                .setOrientation(AnimateInfo.ORIENTATION.LEFT)));

        // 初始化上层叠加
        overlayLayer = new ActionFrame(totalTime, 1200, 1500, 1200, true);
        // Anchored scale-up from 0.01 to 1 at (0, 0.8f).
        overlayLayer.setEnterAnimation(new MoveActionBuilder(1200)
                .scale(0.01f, 1f)
                .setUseAnchor(true)
                .setAnchorX(0)
                .setAnchorY(0.8f)
                .build());
        // The exit is a pure fade from 1 to 0 with zero start offset.
        overlayLayer.setOutAnimation(new MoveActionBuilder(1200)
                .setStartOffset(0)
                .setUseAnchor(true)
                .fade(1, 0)
                .build());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mainLayer.onDestroy();
        overlayLayer.onDestroy();
    }
}
