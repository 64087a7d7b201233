/*
 * Animates four image layers that each grow in from a tiny size around their own anchor point, and
 * the whole action scales slightly on exit. The constructor sets each layer's enter and exit
 * motion, init binds bitmaps and positions the layers for the screen shape, and drawLast renders
 * all four in order. The first three layers share one bitmap and one scale and sit at positive x
 * and y. The fourth has its own bitmap and sits at negative x and y.
 */
package app.travel.action;

import android.graphics.Bitmap;

import app.ixtefen.StayAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

/**
 * Four layers, each scaling in around its own center.
 */
public class QuadLayerAction extends ThemeAction2 {

    private ActionFrame firstLayer, secondLayer, thirdLayer, fourthLayer;

    public QuadLayerAction(int duration, boolean isNoZaxis) {
        super(duration, 1200, 2500, 1200);
        stayAction = new StayAction(2500, true, 3f, 0.1f, 1f);
        outAnimation = new MoveActionBuilder(1200).scale(1.1f, 1.1f).setEnabled(true).build();
        this.isNoZaxis = isNoZaxis;
        setZView(0);

        firstLayer = new ActionFrame(duration, 1200, 2500, 1200, true);
        firstLayer.setEnterAnimation(new MoveActionBuilder(1200).scale(0.01f, 1f).setEnabled(true).setOffset(0).build());
        firstLayer.getEnterAnimation().setCenter(true, 0.65f, 0.9f);
        // The exit is a builder with no arguments and no motion calls, used by the first three
        // layers. Only the fourth layer is given a fade on exit.
        firstLayer.setOutAnimation(new MoveActionBuilder().build());
        firstLayer.setZView(0);

        secondLayer = new ActionFrame(duration, 1200, 2500, 1200, true);
        secondLayer.setEnterAnimation(new MoveActionBuilder(1200).scale(0.01f, 1f).setEnabled(true).setOffset(0).build());
        secondLayer.getEnterAnimation().setCenter(true, 0.85f, 0.8f);
        secondLayer.setOutAnimation(new MoveActionBuilder().build());
        secondLayer.setZView(0);

        thirdLayer = new ActionFrame(duration, 1200, 2500, 1200, true);
        thirdLayer.setEnterAnimation(new MoveActionBuilder(1200).scale(0.01f, 1f).setEnabled(true).setOffset(0).build());
        thirdLayer.getEnterAnimation().setCenter(true, 0.85f, 0.6f);
        thirdLayer.setOutAnimation(new MoveActionBuilder().build());
        thirdLayer.setZView(0);

        fourthLayer = new ActionFrame(duration, 1200, 2500, 1200, true);
        fourthLayer.setEnterAnimation(new MoveActionBuilder(1200).scale(0.01f, 1f).setEnabled(true).setOffset(0).build());
        // Anchored toward the opposite corner from the other three, whose centers are all
        // positive.
        fourthLayer.getEnterAnimation().setCenter(true, -1f, -0.8f);
        fourthLayer.setOutAnimation(new MoveActionBuilder().fade(1f, 0f).build());
        fourthLayer.setZView(0);

    }

    @Override
    public void drawLast() {
        firstLayer.drawFrame();
        secondLayer.drawFrame();
        thirdLayer.drawFrame();
        fourthLayer.drawFrame();
    }

    @Override
    public float[] getPos() {
        return cube;
    }

    @Override
    public void init(Bitmap bitmap, Bitmap next, List bitmaps, int width, int height) {
        super.init(bitmap, next, bitmaps, width, height);

        // fScale is shared by the first three layers: 5 on landscape and portrait, 6 on square.
        float fScale = 5.0f;
        if (width < height) {
            fScale = 5f;
        } else if (width == height) {
            fScale = 6f;
        }
        // Only landscape moves the first layer to x 0.72; portrait and square keep 0.65.
        float fX = 0.65f;
        if (width < height) {
            fX = 0.65f;
        } else if (width == height) {
            fX = 0.65f;
        } else {
            fX = 0.72f;
        }
        float fY = 0.90f;
        if (width < height) {
            fY = 0.90f;
        } else if (width == height) {
            fY = 0.85f;
        } else {
            fY = 0.85f;
        }
        // The first three layers show bitmap 0 and the fourth shows bitmap 1, so bitmaps needs
        // two entries.
        firstLayer.init((Bitmap) bitmaps.get(0), width, height);
        firstLayer.adjustScaling(width, height, ((Bitmap) bitmaps.get(0)).getWidth(), ((Bitmap) bitmaps.get(0)).getHeight(), fX, fY, fScale, fScale);

        // fY is reused for the second and third layers, which share x 0.85, so the column's
        // spacing depends on the screen shape. A 1920x1080 landscape screen gives y values of
        // 0.85, 0.70 and 0.40 for the three layers. Portrait gives 0.90, 0.80 and 0.65.
        fY = 0.80f;
        if (width < height) {
            fY = 0.80f;
        } else if (width == height) {
            fY = 0.70f;
        } else {
            fY = 0.70f;
        }
        secondLayer.init((Bitmap) bitmaps.get(0), width, height);
        secondLayer.adjustScaling(width, height, ((Bitmap) bitmaps.get(0)).getWidth(), ((Bitmap) bitmaps.get(0)).getHeight(), 0.85f, fY, fScale, fScale);

        fY = 0.65f;
        if (width < height) {
            fY = 0.65f;
        } else if (width == height) {
            fY = 0.45f;
        } else {
            fY = 0.40f;
        }

        thirdLayer.init((Bitmap) bitmaps.get(0), width, height);
        thirdLayer.adjustScaling(width, height, ((Bitmap) bitmaps.get(0)).getWidth(), ((Bitmap) bitmaps.get(0)).getHeight(), 0.85f, fY, fScale, fScale);

        // rScale is 4 for every shape. rX becomes -0.85 only on landscape, and rY becomes -0.8
        // only on portrait; otherwise they are -0.8 and -0.7.
        float rScale = 4f;
        if (width < height) {
            rScale = 4f;
        } else if (width == height) {
            rScale = 4f;
        }
        float rX = -0.8f;
        if (width < height) {
            rX = -0.8f;
        } else if (width == height) {
            rX = -0.8f;
        } else {
            rX = -0.85f;
        }
        float rY = -0.7f;
        if (width < height) {
            rY = -0.8f;
        } else if (width == height) {
            rY = -0.7f;
        } else {
            rY = -0.7f;
        }
        fourthLayer.init((Bitmap) bitmaps.get(1), width, height);
        fourthLayer.adjustScaling(width, height, ((Bitmap) bitmaps.get(1)).getWidth(),
                ((Bitmap) bitmaps.get(1)).getHeight(), rX, rY, rScale, rScale);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        firstLayer.onDestroy();
        secondLayer.onDestroy();
        thirdLayer.onDestroy();
        fourthLayer.onDestroy();
    }
}
