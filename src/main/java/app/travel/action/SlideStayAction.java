/*
 * Slides a front image in and holds it with a size-dependent scale, while a back image drifts
 * through a longer middle phase. Both layers are built in the constructor, given bitmaps and
 * placement in init, and drawn front first and then back in drawWiget.
 */
package app.travel.action;

import android.graphics.Bitmap;

import app.ixtefen.ScaleStayAction;
import app.ixtefen.StayAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

/**
 * slide in, stay, slide out
 */
public class SlideStayAction extends ThemeAction2 {

    private ActionFrame backLayer;
    private ActionFrame frontLayer;

    public SlideStayAction(int duration, boolean isNoZaxis) {
        super(duration, 1200, 2500, 1200);
        stayAction = new StayAction(2500, true, 4f, 0.1f, 1f);
        this.isNoZaxis = isNoZaxis;
        setZView(0);

        frontLayer = new ActionFrame(duration, 1200, 2500, 1200, true);
        frontLayer.setEnterAnimation(new MoveActionBuilder(1200).translate(0f, 2, 0f, 0f).setEnabled(true).build());
        frontLayer.setOutAnimation(new MoveActionBuilder(1200).build());

        // An enter time of 0 starts the back layer's motion at once, and its 3500 stay action
        // carries the whole drift given by the four translate values.
        backLayer = new ActionFrame(duration, 0, 3500, 1200, true);
        backLayer.setStayAction(new MoveActionBuilder(3500).setOffset(0f).setEnabled(true)
                .translate(0, 1.5f, 0, -2.5f).build());
        backLayer.setZView(-0f);
    }

    @Override
    public void drawWiget() {
        frontLayer.drawFrame();
        backLayer.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap next, List bitmaps, int width, int height) {
        super.init(bitmap, next, bitmaps, width, height);

        // bitmaps needs at least two entries: 0 for the front layer and 1 for the back layer.
        frontLayer.init((Bitmap) bitmaps.get(0), width, height);
        float fScale = 2f;
        if (width < height) {
            fScale = 3f;
        } else if (width == height) {
            fScale = 2f;
        }
        float fY = 0.6f;
        if (width < height) {
            fY = 0.75f;
        } else if (width == height) {
            fY = 0.6f;
        }
        frontLayer.adjustScaling(width, height, ((Bitmap) bitmaps.get(0)).getWidth(),
                ((Bitmap) bitmaps.get(0)).getHeight(), 0f, fY, fScale, fScale);
        // Set here rather than in the constructor because ScaleStayAction needs the screen width
        // and height, which only arrive in init. It replaces any stay action the front layer held
        // before.
        frontLayer.setStayAction(new ScaleStayAction(2500, width, height, 0, 1f));

        backLayer.init((Bitmap) bitmaps.get(1), width, height);
        // Portrait uses the larger scales, 3 for the front and 5 for the back. Landscape and
        // square use 2 and 3, while the back anchor stays at (-0.7, 1.4) for every shape.
        float bScale = 3f;
        if (width < height) {
            bScale = 5f;
        } else if (width == height) {
            bScale = 3f;
        }
        backLayer.adjustScaling(width, height, ((Bitmap) bitmaps.get(1)).getWidth(),
                ((Bitmap) bitmaps.get(1)).getHeight(), -0.7f, 1.4f, bScale, bScale);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        frontLayer.onDestroy();
        backLayer.onDestroy();
    }
}
