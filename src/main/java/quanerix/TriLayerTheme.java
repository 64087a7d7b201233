/*
 * Builds a three-layer theme. A main layer fades in over the base ThemeAction2, and two side
 * layers scale in from opposite sides and then move out. init places the side layers from the
 * aspect of wT and wB. Drawing is split: drawWiget draws only the main layer, while drawLast draws
 * the base widget followed by the side layers, so those are painted last. onDestroy releases the
 * base and all three layers.
 */
package quanerix;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import app.ixtefen.StayAction;

import java.util.List;

public class TriLayerTheme extends ThemeAction2 {
    private ActionFrame mainLayer;
    private ActionFrame leftLayer;
    private ActionFrame rightLayer;

    public TriLayerTheme(int duration, boolean isNoZaxis, int wT, int wB) {
        super(duration, 1200, 2500, 1200);
        stayAction = new StayAction(2500, false, 1.0f, 0.2f, 1.2f);
        // The enter scale goes to the base theme; each layer gets its own enter animation below.
        enterAnimation = new MoveActionBuilder(1200).scale(1.2f, 1.2f).smooth(true).build();

        this.isNoZaxis = isNoZaxis;
        setZView(0.0f);
        mainLayer = new ActionFrame(duration, 1200, 2500, 1200, true);
        // The main layer's enter animation moves alpha from 0 to 1.
        mainLayer.setEnterAnimation(new MoveActionBuilder(1200).smooth(true).zView(0.0f).alpha(0.0f, 1.0f).build());
        mainLayer.setZView(0.0f);

        leftLayer = new ActionFrame(duration, 1200, 2500, 1200, true);
        leftLayer.setZView(0.0f);
        // This layer scales from 0.01 to 1 with positive x and y offsets; the right layer mirrors
        // it with offsetX -1.
        leftLayer.setEnterAnimation(new MoveActionBuilder(1200).smooth(true).zView(0.0f).scale(0.01f, 1.0f).offsetX(1.0f).offsetY(1.0f).build());
        // A pivot is set only on the left layer's enter animation. The right layer keeps its
        // default pivot.
        leftLayer.getEnterAnimation().setPivot(true, 1.0f, 1.0f);
        leftLayer.setOutAnimation(new MoveActionBuilder(1200).smooth(true).zView(0.0f).translate(0.0f, 0.0f, 0.0f, 1.0f).build());
        // Unlike the other layers, the right layer passes 0 as its third timing value instead of
        // 2500.
        rightLayer = new ActionFrame(duration, 1200, 0, 1200, true);
        rightLayer.setZView(0.0f);

        rightLayer.setEnterAnimation(new MoveActionBuilder(1200).smooth(true).zView(0.0f).scale(0.01f, 1.0f).offsetX(-1.0f).offsetY(1.0f).build());
        rightLayer.setOutAnimation(new MoveActionBuilder(1200).smooth(true).zView(0.0f).translate(0.0f, 0.0f, 0.0f, 1.0f).build());
    }

    @Override
    public void drawLast() {
        super.drawWiget();
        leftLayer.drawFrame();
        rightLayer.drawFrame();
    }

    @Override
    public void drawWiget() {
        mainLayer.drawFrame();
    }

    @Override
    public void init(Bitmap prev, Bitmap next, List<Bitmap> maskList, int wT, int wB) {
        super.init(prev, next, maskList, wT, wB);
        mainLayer.init(maskList.get(0), wT, wB);
        mainLayer.setVertex(pos);

        // Scale for both side layers by aspect: 1.5 when wT < wB, 2.5 when they are equal,
        // otherwise 2.0.
        float ratio = 2.0f;
        if (wT < wB) {
            ratio = 1.5f;
        } else if (wT == wB) {
            ratio = 2.5f;
        }
        float x;
        float y;
        float x2;
        float y2;

        // Side-layer positions are mirrored in x. For example, wT 720 and wB 1280 give x 0.6, x2
        // -0.6 and y 0.75 for both layers, with ratio 1.5.
        if (wT < wB) {
            x = 0.6f;
            y = 0.75f;
            x2 = -0.6f;
            y2 = 0.75f;
        } else if (wT == wB) {
            x = 0.65f;
            y = 0.6f;
            x2 = -0.65f;
            y2 = 0.6f;
        } else {
            x = 0.75f;
            y = 0.55f;
            x2 = -0.75f;
            y2 = 0.55f;
        }
        // maskList must hold at least three bitmaps: index 0 for the main layer, 1 for the left
        // and 2 for the right. Each side layer is scaled against its own bitmap's size.
        leftLayer.init(maskList.get(1), wT, wB);
        leftLayer.adjustScaling(wT, wB, maskList.get(1).getWidth(), maskList.get(1).getHeight(), x, y, ratio, ratio);
        rightLayer.init(maskList.get(2), wT, wB);
        rightLayer.adjustScaling(wT, wB, maskList.get(2).getWidth(), maskList.get(2).getHeight(), x2, y2, ratio, ratio);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mainLayer.onDestroy();
        leftLayer.onDestroy();
        rightLayer.onDestroy();
    }
}
