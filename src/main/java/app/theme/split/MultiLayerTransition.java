/*
 * Animates one slide built from three foreground bitmaps: a full-frame main layer and two corner
 * layers. The constructor sets the action-wide enter, stay and exit animations and builds all
 * three ActionFrame layers up front. init then binds each layer to its bitmap and places it,
 * drawWiget renders the layers each frame, and onDestroy releases them after the base class. init
 * must run before drawWiget, because the layers have no bitmap until then.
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
 * 多层切换
 */
public class MultiLayerTransition extends ThemeAction2 {
    private ActionFrame mainLayer; // 主层
    private ActionFrame leftBottomLayer; // 左下角层
    private ActionFrame rightTopLayer; // 右上角层

    public MultiLayerTransition(int totalTime, boolean isNoZaxis) {
        // The phase lengths 1200, 2500 and 1200 match the 1200 builder durations and the 2500 stay
        // below, so change them together.
        super(totalTime, 1200, 2500, 1200);
        stayAction = new StayAction(2500, true, 3, 0.1f, 1f);
        enterAnimation = new MoveAnimation(new MoveActionBuilder(1200)
                .translate(0, -2, 0, 0)
                .setOrientation(AnimateInfo.ORIENTATION.TOP));

        outAnimation = new MoveAnimation(new MoveActionBuilder(1200)
                .translate(0, 0, -2, 0)
                .setOrientation(AnimateInfo.ORIENTATION.LEFT));
        this.isNoZaxis = isNoZaxis;

        // 主层
        mainLayer = new ActionFrame(totalTime, 1200, 2500, 1200, true);
        mainLayer.setEnterAnimation(new MoveAnimation(new MoveActionBuilder(1200)
                .translate(0, -2, 0, 0)
                .setOrientation(AnimateInfo.ORIENTATION.TOP)));
        mainLayer.setOutAnimation(new MoveAnimation(new MoveActionBuilder(1200)
                .translate(0, 0, -2,0)
                .setOrientation(AnimateInfo.ORIENTATION.LEFT)));


        // 左下角层
        leftBottomLayer = new ActionFrame(totalTime, 1200, 0, 1200, true);
        // Grows from scale 0.01 to 1 about anchor (-1, 1); the right-top layer uses the mirrored
        // anchor (1, -1).
        leftBottomLayer.setEnterAnimation(new MoveActionBuilder(1200)
                .scale(0.01f, 1f)
                .setUseAnchor(true)
                .setAnchorX(-1)
                .setAnchorY(1)
                .build());
        // Leaves by fading alpha from 1 to 0 rather than by moving.
        leftBottomLayer.setOutAnimation(new MoveActionBuilder(1200)
                .fade(1, 0)
                .setUseAnchor(true)
                .build());

        // 右上角层
        rightTopLayer = new ActionFrame(totalTime, 1200, 0, 1200, true);
        rightTopLayer.setEnterAnimation(new MoveActionBuilder(1200)
                .scale(0.01f, 1f)
                .setUseAnchor(true)
                .setAnchorX(1)
                .setAnchorY(-1)
                .build());
        rightTopLayer.setOutAnimation(new MoveActionBuilder(1200)
                .fade(1, 0)
                .setUseAnchor(true)
                .build());
    }

    @Override
    public void drawWiget() {
        // Draw calls are issued in this order: the main layer first, then right-top, then
        // left-bottom.
        mainLayer.drawFrame();
        rightTopLayer.drawFrame();
        leftBottomLayer.drawFrame();
    }

    @Override
    public void init(Bitmap sourceBitmap, Bitmap maskBitmap, List foreList, int width, int height) {
        // The base init runs first, and pos used below is an inherited field.
        super.init(sourceBitmap, maskBitmap, foreList, width, height);
        // 初始化主层
        mainLayer.init((Bitmap) foreList.get(0), width, height);
        mainLayer.setVertex(pos);
        // 初始化左下角层
        leftBottomLayer.init((Bitmap) foreList.get(1), width, height);
        // Pins the layer to the left-bottom corner from the screen size and the bitmap's own width
        // and height.
        leftBottomLayer.alignToCorner(width, height, ((Bitmap) foreList.get(1)).getWidth(), ((Bitmap) foreList.get(1)).getHeight(), AnimateInfo.ORIENTATION.LEFT_BOTTOM, 0, 0.8f);

        // 初始化右上角层
        rightTopLayer.init((Bitmap) foreList.get(2), width, height);
        rightTopLayer.alignToCorner(width, height, ((Bitmap) foreList.get(2)).getWidth(), ((Bitmap) foreList.get(2)).getHeight(), AnimateInfo.ORIENTATION.RIGHT_TOP, 0, 0.8f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each layer is released after the base action.
        mainLayer.onDestroy();
        leftBottomLayer.onDestroy();
        rightTopLayer.onDestroy();
    }
}
