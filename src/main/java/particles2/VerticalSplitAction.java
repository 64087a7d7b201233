/*
 * Builds a three-picture scene. The first picture takes the parent's vertices, the second fades in
 * with a -1 y translation and the third with a +1 y translation. init fits the second at 0, -0.85
 * with size 2, and the third at 0, x with a size chosen from the output aspect. This scene sets
 * only a stay action, with no group enter or exit animation.
 */
package particles2;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

import app.ixtefen.StayAction;

public class VerticalSplitAction extends ThemeAction2 {

    private ActionFrame firstPiece, secondPiece, thirdPiece;

    public VerticalSplitAction(int time, boolean isNoZaxis, int width, int height) {
        super(time, 1200, 2500, 1200);
        this.stayAction = new StayAction(2500, true, 2f, 0.2f, 1.0f);
        this.isNoZaxis = isNoZaxis;
        setZView(0.0f);
        firstPiece = new ActionFrame(time, 1200, 2500, 1200, true);
        firstPiece.setEnterAnimation(new MoveActionBuilder(1200).fade(true).zView(0.0f).build());
        firstPiece.setZView(0.0f);

        secondPiece = new ActionFrame(time, 1200, 2500, 1200, true);
        secondPiece.setZView(0.0f);
        secondPiece.setEnterAnimation(new MoveActionBuilder(1200).fade(true).zView(0.0f).translate(0.0f, -1.0f, 0, 0).build());

        thirdPiece = new ActionFrame(time, 1200, 2500, 1200, true);
        thirdPiece.setZView(0.0f);
        thirdPiece.setEnterAnimation(new MoveActionBuilder(1200).fade(true).zView(0.0f).translate(0.0f, 1.0f, 0, 0).build());
    }

    @Override
    public void drawWiget() {
        firstPiece.drawFrame();
        secondPiece.drawFrame();
        thirdPiece.drawFrame();
    }

    @Override
    public void init(Bitmap before, Bitmap after, List<Bitmap> bitmaps, int width, int height) {
        // Reads bitmaps 0 to 2, so the list needs at least three entries.
        super.init(before, after, bitmaps, width, height);
        firstPiece.init(bitmaps.get(0), width, height);
        // pos is read only after super.init has run.
        firstPiece.setVertex(pos);
        secondPiece.init(bitmaps.get(1), width, height);
        secondPiece.adjustScaling(width, height, bitmaps.get(1).getWidth(), bitmaps.get(1).getHeight(), 0.f, -0.85f, 2f, 2f);
        // Both choices use <=, so square views take the portrait values: 1080x1080 and 1080x1920
        // give len 4 and x 0.7, while 1920x1080 gives 3 and 0.65.
        float len = width <= height ? 4f : 3.0f;
        float x = width <= height ? 0.7f : 0.65f;
        thirdPiece.init(bitmaps.get(2), width, height);
        thirdPiece.adjustScaling(width, height, bitmaps.get(2).getWidth(), bitmaps.get(2).getHeight(), 0.0f, x, len, len);
    }

    @Override
    public void onDestroy() {
        // Every piece from the constructor is released here, so any added piece needs a matching
        // call.
        super.onDestroy();
        firstPiece.onDestroy();
        secondPiece.onDestroy();
        thirdPiece.onDestroy();
    }

}
