/*
 * Builds one theme slide with the z axis off: the main photo turns in about the Y axis from 270 to
 * 360 degrees, holds, then leaves. A second frame, made from the first gif, slides in as a band
 * near the bottom of the view. Its custom vertices are chosen from the view's shape in init, and
 * it is drawn in drawLast, after the slide, so init must run first.
 */
package app.theme.effect;

import android.graphics.Bitmap;

import app.ixtefen.StayAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class DropSlideAction extends ThemeAction2 {
    private ActionFrame showPhoto;

    public DropSlideAction(int TotalTime) {
        super(TotalTime, 1200, 3000, 1200);
        stayAction = new StayAction(3000,true,2f,0.1f,1);
        stayAction.setZView(0.0f);
        enterAnimation = new MoveActionBuilder(1200).setRotation(
                AnimateInfo.ROTATION.Y_ANXIS, 270, 360.0f
        ).setNoZaxis(true).build();
        outAnimation = new MoveActionBuilder(1200).setNoZaxis(true).build();
        isNoZaxis = true;
        // Band frame: 1200 ms in, 2500 ms stay, 1200 ms out; its position comes only from the
        // custom vertices set in init.
        showPhoto = new ActionFrame(TotalTime, 1200, 2500, 1200,true);
        showPhoto.setEnterAnimation(new    MoveActionBuilder(1200).setTranslate(0,-1,0,0) .setCustomVertex(true).setNoZaxis(true).build());
        showPhoto.setOutAnimation(new      MoveActionBuilder(1200).setZView(0.0f).build())  ;
        showPhoto.setZView(0.0f);
    }

    @Override
    public void drawLast() {

        showPhoto.drawFrame();
    }

    @Override
    public void init(Bitmap currentFrame, Bitmap lastFrame, List gifs, int contextWidth, int contextHeight) {
        super.init(currentFrame, lastFrame, gifs, contextWidth, contextHeight);
        // Needs at least one entry in gifs, and that entry must be a Bitmap, or the get or the
        // cast throws.
        showPhoto.init((Bitmap) gifs.get(0), contextWidth, contextHeight);
        float[] vertex;
        // Each choice is four x,y pairs spanning x -0.9 to 0.9; only the band height differs: 0.13
        // for square, 0.10 for portrait and 0.20 for landscape.
        if (contextWidth == contextHeight) {
            vertex = new float[]{
                    -0.9f, -0.79f, -0.9f, -0.92f,
                    0.9f, -0.79f, 0.9f, -0.92f
            };
        } else if (contextWidth < contextHeight) {
            vertex = new float[]{
                    -0.9f, -0.82f, -0.9f, -0.92f,
                    0.9f, -0.82f, 0.9f, -0.92f
            };
        } else {
            vertex = new float[]{
                    -0.9f, -0.75f, -0.9f, -0.95f,
                    0.9f, -0.75f, 0.9f, -0.95f
            };
        }
        showPhoto.setVertex(vertex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        showPhoto.onDestroy();
    }
}
