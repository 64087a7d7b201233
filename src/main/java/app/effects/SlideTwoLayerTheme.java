/*
 * Builds a theme with one widget layer over the main image. The image enters with TOP orientation
 * at a 1.1 scale, holds and leaves with LEFT orientation. The constructor creates the layer, init
 * places it at the horizontal center, and drawWiget draws it each frame.
 */
package app.effects;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import app.ixtefen.StayAction;

import java.util.List;

public class SlideTwoLayerTheme extends ThemeAction2 {

    private ActionFrame layer;



    public SlideTwoLayerTheme(int totalTime, boolean isNoZaxis) {
        super(totalTime,1200,2500,1200);
        stayAction = new StayAction(2500, false, 3f, 0.1f, 1.1f);
        enterAnimation = new MoveAnimation(new MoveActionBuilder(1200).setTranslate(0,-2,0,0).setOrientation(AnimateInfo.ORIENTATION.TOP).setScale(1.1f,1.1f));
        outAnimation = new MoveAnimation(new MoveActionBuilder(1200).setTranslate(0,0,2,0).setOrientation(AnimateInfo.ORIENTATION.LEFT));
        this.isNoZaxis=isNoZaxis;
        layer = new ActionFrame(totalTime, 1200, 2500, 1200, true);
        // The enter animation is set directly from build(), without the EnterMoveAction wrapper
        // that the other themes use.
        layer.setEnterAnimation(new MoveActionBuilder(1200).setTranslate(0,1,0,0).setSmooth(true).setWidget(true).build());
        layer.setZView(0.0f);
    }

    @Override
    public void drawFrame() {
        super.drawFrame();
    }

    @Override
    public void drawWiget() {
        layer.drawFrame();
    }


    @Override
    public void init(Bitmap sourceImg, Bitmap filterImg, List<Bitmap> images, int matWidth, int matHeight) {
        super.init(sourceImg, filterImg, images, matWidth, matHeight);
        // Only images.get(0) is read, so one bitmap is enough. Landscape output uses stick 2 and
        // vertical center 0.75, while portrait and square use 1.5 and 0.8.
        float stick = 1.5f;
        float centerY = 0.8f;
        if (matWidth < matHeight)
            stick = 1.5f;
        else if (matWidth == matHeight) {
            stick = 1.5f;
            centerY = 0.8f;
        } else {
            stick = 2f;
            centerY = 0.75f;
        }
        layer.init(images.get(0), matWidth, matHeight);
        layer.adjustScaling(matWidth, matHeight, images.get(0).getWidth(), images.get(0).getHeight(), 0f, centerY, stick, stick);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        layer.onDestroy();
    }
}
