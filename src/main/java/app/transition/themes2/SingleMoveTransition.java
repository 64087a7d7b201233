/*
 * Shows one image across the whole surface with no layer animation of its own. Only the enter move
 * built in the constructor, with the chosen z-axis setting, applies. initWidget must create the
 * widget before init sets its bitmap and corners, and onDestroy releases it after the parent.
 */
package app.transition.themes2;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import app.imagecache.AppConfig;

import java.util.List;

public class SingleMoveTransition extends ThemeAction2 {
    private ActionFrame widget;
    public SingleMoveTransition(int totalTime, boolean isNoZaxis) {
        super(totalTime,1200,2500,1200);
        enterAnimation = new MoveActionBuilder(1200).setNoZaxis(isNoZaxis).build();
        this.isNoZaxis = isNoZaxis;
    }
    @Override
    public void drawWiget() {
        widget.drawFrame();
    }

    @Override
    public void init(Bitmap baseBitmap, Bitmap thumBitmap, List<Bitmap> bitmaps, int surfaceWidth, int surfaceHeight) {
        super.init(baseBitmap, thumBitmap, bitmaps, surfaceWidth, surfaceHeight);
        // Only bitmaps.get(0) is used, so the list needs at least one entry. The corners span
        // -1..1 on both axes to cover the surface.
        widget.init(bitmaps.get(0),surfaceWidth,surfaceHeight);
        widget.setVertex(new float[]{-1f, 1f, -1f, -1f, 1f, 1f, 1f, -1f});
    }

    @Override
    public void initWidget() {
        int screenWidth = AppConfig.screenWidth;
        RatioType type = RatioType.NONE;
        widget = buildNoneAnimationWidget();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        widget.onDestroy();
    }
}
