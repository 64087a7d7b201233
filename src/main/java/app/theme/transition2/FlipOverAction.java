/*
 * Runs a transition whose main image scales up by 1.2 on enter, with two extra layers built from
 * the first two overlay bitmaps. The front layer starts at the top edge and slides in. The back
 * layer sits at the bottom edge scaled by 1.2, enters with a top-oriented slide and fades out on
 * exit. init must run before drawLast, and both layers are released in onDestroy.
 */
package app.theme.transition2;

import android.graphics.Bitmap;

import app.ixtefen.StayAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class FlipOverAction extends ThemeAction2 {

    private ActionFrame frontLayer;
    private ActionFrame backLayer;

    public FlipOverAction(int voiceLength, boolean noZaxis, int w, int h) {
        super(voiceLength, 1200, 2500, 1200);
        stayAction = new StayAction(2500, false, 1, 0.2f, 1.2f);
        enterAnimation = new MoveActionBuilder(1200).scale(1.2f, 1.2f).interpolate(true).offset(0).build();
        this.isNoZaxis = noZaxis;

        // Both layers take the same voice length and timings as the action's own constructor.
        frontLayer = new ActionFrame(voiceLength, 1200, 2500, 1200, true);
        frontLayer.setEnterAnimation(new MoveActionBuilder(1200).interpolate(true)
                .translate(0, -1, 0, 0).build());

        backLayer = new ActionFrame(voiceLength, 1200, 2500, 1200, true);
        backLayer.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200)
                .interpolate(true).orientation(AnimateInfo.ORIENTATION.TOP).translate(0, 1, 0, 0)));
        backLayer.setOutAnimation(new MoveActionBuilder(1200).alpha(1, 0).interpolate(true).build());
    }

    @Override
    public void drawLast() {
        super.drawLast();
        frontLayer.drawFrame();
        // The back layer is drawn last, so it lies over the front layer and over the inherited
        // drawing.
        backLayer.drawFrame();
    }

    @Override
    public void init(Bitmap first, Bitmap second, List<Bitmap> allBitmap,
                     int screenW, int screenH) {
        super.init(first, second, allBitmap, screenW, screenH);
        // allBitmap needs at least two entries; with fewer, get throws IndexOutOfBoundsException.
        frontLayer.init(allBitmap.get(0), screenW, screenH);
        frontLayer.placeAtEdge(screenW, screenH,
                allBitmap.get(0).getWidth(), allBitmap.get(0).getHeight(),
                AnimateInfo.ORIENTATION.TOP);

        backLayer.init(allBitmap.get(1), screenW, screenH);
        backLayer.placeAtEdgeScaled(screenW, screenH,
                allBitmap.get(1).getWidth(), allBitmap.get(1).getHeight(),
                AnimateInfo.ORIENTATION.BOTTOM
                , 0, 1.2f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        frontLayer.onDestroy();
        backLayer.onDestroy();
    }
}
