/*
 * Builds a five-layer transition on ThemeAction2. The theme moves in along the top orientation and
 * out to the left, and a main picture layer repeats that motion. Two delayed overlays move in, and
 * two more fade in and out. The constructor sets timing and animations, and init gives the layers
 * their bitmaps and places them by view shape. drawWiget then paints the layers in a fixed order,
 * and onDestroy releases them.
 */
package app.transition14;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import app.ixtefen.StayAction;

import java.util.List;

public class SlideTopTheme extends ThemeAction2 {
    private ActionFrame mainLayer;
    private ActionFrame fadeLayer;
    private ActionFrame slideLayer;
    private ActionFrame shadeLayer;
    private ActionFrame glowLayer;

    public SlideTopTheme(int duration, boolean isNoZaxis, int vw, int vh) {
        super(duration, 1200, 2500, 1200);
        // Its 2500 matches the third value given to super. The third float here is 3f.
        stayAction = new StayAction(2500, true, 3f, 0.1f, 1f);
        // mainLayer below repeats this enter and exit movement without the theme-level wrapper
        // fields.
        enterAnimation = new MoveAnimation((new MoveActionBuilder(1200).translate(0, -2, 0, 0).setOrientation(AnimateInfo.ORIENTATION.TOP)));

        outAnimation = new MoveAnimation((new MoveActionBuilder(1200).translate(0, 0, 2, 0).setOrientation(AnimateInfo.ORIENTATION.LEFT)));
        //child
        this.isNoZaxis = isNoZaxis;
        // mainLayer shares the theme's four timing values.
        mainLayer = new ActionFrame(duration, 1200, 2500, 1200, true);
        mainLayer.setEnterAnimation(new MoveAnimation((new MoveActionBuilder(1200).translate(0, -2, 0, 0).setOrientation(AnimateInfo.ORIENTATION.TOP))));

        mainLayer.setOutAnimation(new MoveAnimation((new MoveActionBuilder(1200).translate(0, 0, 2, 0).setOrientation(AnimateInfo.ORIENTATION.LEFT))));
        mainLayer.setZView(0);

        // 1700 equals the 1200 move plus its 500 delay. The layer moves by translate(1, 0, 0, 0)
        // and fades out with alpha(1, 0).
        fadeLayer = new ActionFrame(duration - 1200, 1700, 0, 1200, true);
        fadeLayer.setEnterAnimation((new MoveActionBuilder(1200).translate(1, 0, 0, 0).setDelay(500).setOverlay(true).build()));
        fadeLayer.setZView(0);
        fadeLayer.setOutAnimation((new MoveActionBuilder(1200).setZ(0).setOverlay(true).alpha(1, 0).build()));


        slideLayer = new ActionFrame(duration - 1200, 1700, 0, 1200, true);
        // This enter is wrapped in EnterMoveAction with TOP orientation instead of being built
        // directly. It shares fadeLayer's 500 delay, so the two start together.
        slideLayer.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).setOrientation(AnimateInfo.ORIENTATION.TOP).translate(0, -1, 0, 0).setDelay(500).setOverlay(true)));
        slideLayer.setZView(0);
        slideLayer.setOutAnimation((new MoveActionBuilder(1200).setZ(0).setOverlay(true).alpha(1, 0).build()));

        // shadeLayer and glowLayer carry identical timing and alpha animations.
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
     * Layers are drawn base first and glowLayer last, which fixes their stacking.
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
     * list needs at least four bitmaps (indices 0 to 3). mainLayer takes the inherited pos after
     * super.init.
     */
    @Override
    public void init(Bitmap bitmap, Bitmap next, List<Bitmap> list, int vw, int vh) {
        super.init(bitmap, next, list, vw, vh);
        mainLayer.init(list.get(0), vw, vh);
        mainLayer.setVertex(pos);
        // layer placement differs for square, portrait and landscape views
        float scalex = vw == vh ? 4f : vw < vh ? 4f : 5f;
        float scaley = vw == vh ? 4f : vw < vh ? 4f : 5f;

        float offsetx = vw == vh ? 0.8f : vw < vh ? 0.75f : 0.85f;
        float offsety = vw == vh ? 0.86f : vw < vh ? 0.93f : 0.8f;

        fadeLayer.init(list.get(1), vw, vh);
        fadeLayer.adjustScaling(vw, vh, list.get(1).getWidth(), list.get(1).getHeight(), offsetx, offsety, scalex, scaley);


         // Portrait gets the smallest scale, 1.5, and landscape gets 3.
         scalex = vw == vh ? 2f : vw < vh ? 1.5f : 3f;
         scaley = vw == vh ? 2f : vw < vh ? 1.5f : 3f;

         offsety = vw == vh ? -0.82f : vw < vh ? -0.8f : -0.85f;

        slideLayer.init(list.get(2), vw, vh);
        // The horizontal offset is passed as literal 0, so the offsetx variable still holds the
        // fade value and goes unused here.
        slideLayer.adjustScaling(vw, vh, list.get(2).getWidth(), list.get(2).getHeight(), 0, offsety, scalex, scaley);

         // Only portrait gets nonzero values. Square and landscape pass 0 for both scales and both
         // offsets.
         scalex = vw == vh ? 0 : vw < vh ? 8f : 0;
         scaley = vw == vh ? 0 : vw < vh ? 8f : 0;

         offsetx = vw == vh ? 0 : vw < vh ? -0.8f : 0;
         offsety = vw == vh ? 0 : vw < vh ? -0.5f : 0;

        shadeLayer.init(list.get(3), vw, vh);
        shadeLayer.adjustScaling(vw, vh, list.get(3).getWidth(), list.get(3).getHeight(), offsetx, offsety, scalex, scaley);

         scalex = vw == vh ? 0 : vw < vh ? 8f : 0;
         scaley = vw == vh ? 0 : vw < vh ? 8f : 0;

         offsetx = vw == vh ? 0 : vw < vh ? 0.8f : 0;
         offsety = vw == vh ? 0 : vw < vh ? -0.7f : 0;

        // glowLayer reuses bitmap 3 from shadeLayer, with the x offset mirrored (0.8 against
        // -0.8).
        glowLayer.init(list.get(3), vw, vh);
        glowLayer.adjustScaling(vw, vh, list.get(3).getWidth(), list.get(3).getHeight(), offsetx, offsety, scalex, scaley);
    }

    @Override
    public void onDestroy() {
        // super is released first, then each layer in drawing order.
        super.onDestroy();
        mainLayer.onDestroy();
        fadeLayer.onDestroy();
        slideLayer.onDestroy();
        shadeLayer.onDestroy();
        glowLayer.onDestroy();

    }

}
