/*
 * Builds a three-picture scene whose group enter animation scales by 1.2 and fades. The first
 * picture takes the parent's vertices, the second fades in with a y translation and the third with
 * a -1 x translation. init places the second and third pictures at fixed offsets, with sizes and
 * positions chosen from the output aspect, and drawWiget draws all three in order each frame.
 */
package particles2;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

import app.ixtefen.StayAction;

public class SplitSlideAction extends ThemeAction2 {

    private ActionFrame firstPiece, secondPiece, thirdPiece;

    public SplitSlideAction(int time, boolean isNoZaxis, int width, int height) {
        super(time, 1200, 2500, 1200);
        this.stayAction = new StayAction(2500, false, 1f, 0.2f, 1.2f);
        this.enterAnimation = new MoveActionBuilder(1200).scale(1.2f, 1.2f).fade(true).build();
        this.isNoZaxis = isNoZaxis;
        setZView(0.0f);
        firstPiece = new ActionFrame(time, 1200, 2500, 1200, true);
        firstPiece.setEnterAnimation(new MoveActionBuilder(1200).fade(true).zView(0.0f).build());
        firstPiece.setZView(0.0f);

        secondPiece = new ActionFrame(time, 1200, 2500, 1200, true);
        secondPiece.setZView(0.0f);
        secondPiece.setEnterAnimation(new MoveActionBuilder(1200).fade(true).zView(0.0f).translate(0.0f, 1.0f, 0, 0).build());

        thirdPiece = new ActionFrame(time, 1200, 2500, 1200, true);
        thirdPiece.setZView(0.0f);
        thirdPiece.setEnterAnimation(new MoveActionBuilder(1200).fade(true).zView(0.0f).translate(-1.0f, 0, 0, 0).build());
    }

    @Override
    public void drawWiget() {
        firstPiece.drawFrame();
        secondPiece.drawFrame();
        thirdPiece.drawFrame();
    }

    @Override
    public void init(Bitmap before, Bitmap after, List<Bitmap> bitmaps, int width, int height) {
        // Reads bitmaps 0 to 2, so the list needs at least three entries; bitmap 1 is always
        // placed at 0, 0.8 with size 2.
        super.init(before, after, bitmaps, width, height);
        firstPiece.init(bitmaps.get(0), width, height);
        // pos is read only after super.init has run.
        firstPiece.setVertex(pos);
        secondPiece.init(bitmaps.get(1), width, height);
        secondPiece.adjustScaling(width, height, bitmaps.get(1).getWidth(), bitmaps.get(1).getHeight(), 0.f, 0.8f, 2f, 2f);
        // len uses a strict < and x uses <=, so a square view gets len 3 and x 0.7; 1080x1920
        // gives 6 and 0.7, and 1920x1080 gives 3 and 0.8.
        float len = width < height ? 6.f : 3.0f;
        float x = width <= height ? 0.7f : 0.8f;
        thirdPiece.init(bitmaps.get(2), width, height);
        thirdPiece.adjustScaling(width, height, bitmaps.get(2).getWidth(), bitmaps.get(2).getHeight(), -0.7f, x, len, len);
    }

    @Override
    public void onDestroy() {
        // Pieces are released after the parent, and a new piece needs its own call here.
        super.onDestroy();
        firstPiece.onDestroy();
        secondPiece.onDestroy();
        thirdPiece.onDestroy();
    }
}
