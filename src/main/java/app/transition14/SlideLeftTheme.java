/*
 * Builds a five-layer transition on ThemeAction2. The theme moves in along the left orientation
 * and out along the bottom, and a main picture layer repeats that motion. Four overlay layers
 * scale, slide or fade over it. The constructor fixes each layer's timing and animation, and init
 * binds the list's bitmaps and places the layers by view shape. drawWiget then paints the layers
 * in a fixed order, and onDestroy releases them.
 */
package app.transition14;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import app.ixtefen.StayAction;

import java.util.List;

public class SlideLeftTheme extends ThemeAction2 {
    private ActionFrame mainLayer;
    private ActionFrame fadeLayer;
    private ActionFrame slideLayer;
    private ActionFrame shadeLayer;
    private ActionFrame glowLayer;

    public SlideLeftTheme(int duration, boolean isNoZaxis, int vw, int vh) {
        super(duration, 1200, 2500, 1200);
        // The 2500 repeats the third timing value passed to super, so retime both together.
        stayAction = new StayAction(2500, true, 1f, 0.1f, 1f);
        // mainLayer below copies these translate and orientation values, but not the scale(1, 1)
        // step.
        enterAnimation = new MoveAnimation((new MoveActionBuilder(1200).translate(-2, 0, 0, 0).setOrientation(AnimateInfo.ORIENTATION.LEFT).scale(1, 1)));

        outAnimation = new MoveAnimation((new MoveActionBuilder(1200).translate(0, 0, 0, -2).setOrientation(AnimateInfo.ORIENTATION.BOTTOM)));
        //child
        this.isNoZaxis = isNoZaxis;
        // mainLayer takes the same four timing values as the super call.
        mainLayer = new ActionFrame(duration, 1200, 2500, 1200, true);
        mainLayer.setEnterAnimation(new MoveAnimation((new MoveActionBuilder(1200).translate(-2, 0, 0, 0).setOrientation(AnimateInfo.ORIENTATION.LEFT))));

        mainLayer.setOutAnimation(new MoveAnimation((new MoveActionBuilder(1200).translate(0, 0, 0, -2).setOrientation(AnimateInfo.ORIENTATION.BOTTOM))));
        mainLayer.setZView(0);

        // These pivot values equal the fade-layer offsets chosen in init for each view shape, so
        // edit both sets together. For a 720x1280 view, vw < vh picks (-0.6, 0.73).
        float startX = vw == vh ? -0.78f : vw < vh ? -0.6f : -0.8f;
        float startY = vw == vh ? 0.73f : vw < vh ? 0.73f : 0.63f;

        fadeLayer = new ActionFrame(duration, 1200, 2500, 1200, true);
        fadeLayer.setZView(0);
        fadeLayer.setEnterAnimation((new MoveActionBuilder(1200)
                .setOverlay(true).setZ(0)
                .scale(0.01f, 1).build()));
        // The pivot applies to the scale(0.01f, 1) enter step. Unlike the other overlays, this
        // layer gets no out animation.
        fadeLayer.getEnterAnimation().setPivot(true, startX, startY);


        // 1700 is the 1200 move plus its 500 delay, the third timing value is 0 and the span is
        // duration - 1200. The layer fades out with alpha(1, 0).
        slideLayer = new ActionFrame(duration - 1200, 1700, 0, 1200, true);
        slideLayer.setEnterAnimation((new MoveActionBuilder(1200).translate(-1, 0, 0, 0).setDelay(500).setOverlay(true).build()));
        slideLayer.setZView(0);
        slideLayer.setOutAnimation((new MoveActionBuilder(1200).setZ(0).setOverlay(true).alpha(1, 0).build()));

        // shadeLayer and glowLayer share identical timing and animations: alpha(0, 1) in and
        // alpha(1, 0) out, both with overlay on.
        shadeLayer = new ActionFrame(duration, 1200, 0, 1200, true);
        shadeLayer.setEnterAnimation((new MoveActionBuilder(1200).alpha(0, 1).setOverlay(true).build()));
        shadeLayer.setZView(0);
        shadeLayer.setOutAnimation((new MoveActionBuilder(1200).setZ(0).setOverlay(true).alpha(1, 0).build()));

        glowLayer = new ActionFrame(duration, 1200, 0, 1200, true);
        glowLayer.setEnterAnimation((new MoveActionBuilder(1200).alpha(0, 1).setOverlay(true).build()));
        glowLayer.setZView(0);
        glowLayer.setOutAnimation((new MoveActionBuilder(1200).setZ(0).setOverlay(true).alpha(1, 0).build()));


    }

    /**
     * The draw order sets stacking: mainLayer goes first and glowLayer is painted last.
     */
    @Override
    public void drawWiget() {
        mainLayer.drawFrame();
        fadeLayer.drawFrame();
        slideLayer.drawFrame();
        shadeLayer.drawFrame();
        glowLayer.drawFrame();
    }

    /**
     * list must hold at least four bitmaps because indices 0 to 3 are read; a shorter list throws
     * IndexOutOfBoundsException. super.init runs before mainLayer takes the inherited pos as its
     * vertices.
     */
    @Override
    public void init(Bitmap bitmap, Bitmap next, List<Bitmap> list, int vw, int vh) {
        super.init(bitmap, next, list, vw, vh);
        mainLayer.init(list.get(0), vw, vh);
        mainLayer.setVertex(pos);
        // layer placement differs for square, portrait and landscape views
        float scalex = vw == vh ? 4f : vw < vh ? 4f : 3f;
        float scaley = vw == vh ? 4f : vw < vh ? 4f : 3f;

        float offsetx = vw == vh ? -0.78f : vw < vh ? -0.6f : -0.8f;
        float offsety = vw == vh ? 0.73f : vw < vh ? 0.73f : 0.63f;

        fadeLayer.init(list.get(1), vw, vh);
        fadeLayer.adjustScaling(vw, vh, list.get(1).getWidth(), list.get(1).getHeight(), offsetx, offsety, scalex, scaley);


        // The slide layer's offsets have the opposite signs of the fade layer's. A square view
        // gets scale 6 and offset (0.77, -0.72).
        scalex = vw == vh ? 6f : vw < vh ? 6f : 8f;
        scaley = vw == vh ? 6f : vw < vh ? 6f : 8f;

        offsetx = vw == vh ? 0.77f : vw < vh ? 0.8f : 0.85f;
        offsety = vw == vh ? -0.72f : vw < vh ? -0.8f : -0.72f;

        slideLayer.init(list.get(2), vw, vh);
        slideLayer.adjustScaling(vw, vh, list.get(2).getWidth(), list.get(2).getHeight(), offsetx, offsety, scalex, scaley);

        // Landscape passes 0 for both scales and both offsets.
        scalex = vw == vh ? 10 : vw < vh ? 8f : 0;
        scaley = vw == vh ? 10 : vw < vh ? 8f : 0;

        offsetx = vw == vh ? -0.82f : vw < vh ? -0.8f : 0;
        offsety = vw == vh ? -0.7f : vw < vh ? -0.75f : 0;

        shadeLayer.init(list.get(3), vw, vh);
        shadeLayer.adjustScaling(vw, vh, list.get(3).getWidth(), list.get(3).getHeight(), offsetx, offsety, scalex, scaley);

        scalex = vw == vh ? 10 : vw < vh ? 8f : 0;
        scaley = vw == vh ? 10 : vw < vh ? 8f : 0;

        offsetx = vw == vh ? 0.82f : vw < vh ? 0.8f : 0;
        offsety = vw == vh ? -0.5f : vw < vh ? -0.4f : 0;

        // glowLayer reuses list.get(3), the same bitmap as shadeLayer, at the mirrored x offset.
        glowLayer.init(list.get(3), vw, vh);
        glowLayer.adjustScaling(vw, vh, list.get(3).getWidth(), list.get(3).getHeight(), offsetx, offsety, scalex, scaley);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mainLayer.onDestroy();
        fadeLayer.onDestroy();
        slideLayer.onDestroy();
        shadeLayer.onDestroy();
        glowLayer.onDestroy();
    }

}
