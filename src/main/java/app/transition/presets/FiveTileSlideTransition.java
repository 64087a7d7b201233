/*
 * Builds a five-tile transition on ThemeAction2. The constructor creates each ActionFrame with its
 * enter animation, and gives the fourth and fifth a ScaleStayAction. init hands each frame one
 * bitmap from enterBitmaps and places it according to whether the bitmaps are square, portrait or
 * landscape. drawWiget draws the five frames in order, and onDestroy releases them. init must run
 * before drawWiget, since the frames get their bitmaps only there.
 */
package app.transition.presets;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import app.ixtefen.ScaleStayAction;
import app.ixtefen.StayAction;

import java.util.List;

public class FiveTileSlideTransition extends ThemeAction2 {

    /**
     * Each tile is created once in the constructor, then used by init, drawWiget and onDestroy in
     * the same first-to-fifth order.
     */
    private ActionFrame firstTile;
    private ActionFrame secondTile;
    private ActionFrame thirdTile;
    private ActionFrame fourthTile;
    private ActionFrame fifthTile;


    public FiveTileSlideTransition(int canvasWidth, boolean isNoZaxis, int bitmapWidth, int bitmapHeight) {
        super(canvasWidth, 1200, 2500, 0);
        // Assigns the inherited stayAction field; its first argument, 2500, is the same number
        // passed to super and to firstTile.
        stayAction = new StayAction(2500, true, 3.0f, 0.1f, 1.0f);
        this.isNoZaxis = isNoZaxis;
        setZView(0.0f);

        // Unlike the other four tiles, firstTile keeps the full canvasWidth and passes 1200 and
        // 2500 where they pass 1700 and 0. Its enter animation has no move and no delay.
        firstTile = new ActionFrame(canvasWidth, 1200, 2500, 1200, true);
        firstTile.setEnterAnimation(new MoveActionBuilder(1200)
                .smooth(true).rotation(0).build());
        firstTile.setZView(0.0f);

        // The remaining tiles share one constructor shape, canvasWidth minus 1200 (a canvasWidth
        // of 3000 gives 1800). Each of their enter animations waits 500, and only the move
        // arguments differ.
        secondTile = new ActionFrame(canvasWidth - 1200, 1700, 0, 1200, true);
        secondTile.setEnterAnimation(new MoveActionBuilder(1200)
                .move(-1,1, 0, 0).delay(500).smooth(true).build());
        secondTile.setZView(0.0f);

        thirdTile = new ActionFrame(canvasWidth - 1200, 1700, 0, 1200, true);
        thirdTile.setEnterAnimation(new MoveActionBuilder(1200)
                .move(1,1, 0, 0).delay(500).smooth(true).build());
        thirdTile.setZView(0.0f);

        fourthTile = new ActionFrame(canvasWidth - 1200, 1700, 0, 1200, true);
        fourthTile.setEnterAnimation(new MoveActionBuilder(1200)
                .move(-1, 0, 0, 0).delay(500).smooth(true).build());
        // Uses the same -0.8f and -0.7f that init passes to adjustScaling for this tile, so both
        // steps work from one offset pair.
        fourthTile.setStayAction(new ScaleStayAction(2500, bitmapWidth, bitmapHeight, -0.8f, -0.7f));
        fourthTile.setZView(0.0f);

        fifthTile = new ActionFrame(canvasWidth- 1200, 1700, 0, 1200, true);
        fifthTile.setEnterAnimation(new MoveActionBuilder(1200).move(-1, 0, 0, 0).delay(500).smooth(true).build());
        float x, y;
        // Chooses by bitmap shape with the same rule init uses for this tile's x0: square gives
        // -0.5f, portrait such as 1080x1920 gives -0.4f, and landscape gives -0.6f.
        x = bitmapWidth == bitmapHeight ? -0.5f : bitmapWidth < bitmapHeight ? -0.4f : -0.6f;
        y = -0.5f;
        fifthTile.setStayAction(new ScaleStayAction(2500, bitmapWidth, bitmapHeight, x, y));
        fifthTile.setZView(0.0f);
    }

    @Override
    public void drawWiget() {
        // Draw calls go first to fifth on every frame, so where tiles overlap, later tiles are
        // drawn after earlier ones.
        firstTile.drawFrame();
        secondTile.drawFrame();
        thirdTile.drawFrame();
        fourthTile.drawFrame();
        fifthTile.drawFrame();
    }

    @Override
    public void init(Bitmap beforeBitmap, Bitmap currentBitmap, List<Bitmap> enterBitmaps, int bitmapWidth, int bitmapHeight) {
        // Base init runs first with the full argument set. The tiles then read indices 0 to 4, so
        // enterBitmaps needs at least five entries or List.get throws IndexOutOfBoundsException.
        super.init(beforeBitmap, currentBitmap, enterBitmaps, bitmapWidth, bitmapHeight);
        firstTile.init(enterBitmaps.get(0), bitmapWidth, bitmapHeight);
        // quad corners as x,y pairs: a strip along the top edge down to the given y
        float[] vertex;
        // Portrait and landscape get the same strip edge of 0.8f; only a square bitmap moves it to
        // 0.82f.
        if (bitmapWidth < bitmapHeight) {
            vertex = new float[]{-1, 1, -1, 0.8f, 1, 1, 1, 0.8f};
        } else if (bitmapWidth == bitmapHeight) {
            vertex = new float[]{-1, 1, -1, 0.82f, 1, 1, 1, 0.82f};
        } else {
            vertex = new float[]{-1, 1, -1, 0.8f, 1, 1, 1, 0.8f};
        }
        firstTile.setVertex(vertex);
        float scaleX, scaleY, x0, y0;
        // Both branches yield 3, so the scale is 3 for every shape. x0 reduces to width >= height
        // giving 0.8f and 0.83f otherwise, so 720x1280 gives 0.83f.
        scaleX = bitmapWidth == bitmapHeight ? 3.0f : 3;
        scaleY = bitmapWidth == bitmapHeight? 3.0f : 3;
        x0 = bitmapWidth == bitmapHeight || bitmapWidth >= bitmapHeight ? 0.8f :0.83f;
        secondTile.init(enterBitmaps.get(1), bitmapWidth, bitmapHeight);
        // Scaling takes both the shared frame size and this bitmap's own pixel size. -0.8f is a
        // fixed offset and x0 is the shape-dependent one.
        secondTile.adjustScaling(bitmapWidth, bitmapHeight, enterBitmaps.get(1).getWidth(), enterBitmaps.get(1).getHeight(), -0.8f, x0, scaleX, scaleY);
        scaleX = bitmapWidth == bitmapHeight ? 3.0f : 3;
        scaleY = bitmapWidth == bitmapHeight ? 3.0f : 3;
        // Same rule as for the second tile, except portrait gives 0.84f instead of 0.83f. The
        // third tile's fixed offset is +0.8f, mirroring the second tile's -0.8f.
        x0 = bitmapWidth == bitmapHeight || bitmapWidth >= bitmapHeight ? 0.8f : 0.84f;
        thirdTile.init(enterBitmaps.get(2), bitmapWidth, bitmapHeight);
        thirdTile.adjustScaling(bitmapWidth, bitmapHeight, enterBitmaps.get(2).getWidth(), enterBitmaps.get(2).getHeight(), 0.8f, x0, scaleX, scaleY);

        // Every branch yields 8, so shape does not change the fourth tile's scale. Its offsets
        // match the ones given to its ScaleStayAction in the constructor.
        scaleX = bitmapWidth == bitmapHeight ? 8.0f : bitmapWidth < bitmapHeight ? 8 : 8;
        scaleY = bitmapWidth == bitmapHeight? 8.0f : bitmapWidth < bitmapHeight ? 8 : 8;
        x0 = -0.8f;
        y0 = -0.7f;
        fourthTile.init(enterBitmaps.get(3), bitmapWidth, bitmapHeight);
        fourthTile.adjustScaling(bitmapWidth, bitmapHeight, enterBitmaps.get(3).getWidth(), enterBitmaps.get(3).getHeight(), x0, y0, scaleX, scaleY);
        // The fifth tile scales by 10 in every case. x0 and y0 repeat the constructor's rule, so
        // 1920x1080 gives -0.6f and -0.5f.
        scaleX = bitmapWidth == bitmapHeight ? 10.0f : bitmapWidth < bitmapHeight ? 10 : 10;
        scaleY = bitmapWidth == bitmapHeight? 10.0f : bitmapWidth < bitmapHeight ? 10: 10;
        x0 = bitmapWidth == bitmapHeight ? -0.5f : bitmapWidth < bitmapHeight ? -0.4f : -0.6f;
        y0 = -0.5f;
        fifthTile.init(enterBitmaps.get(4), bitmapWidth, bitmapHeight);
        fifthTile.adjustScaling(bitmapWidth, bitmapHeight, enterBitmaps.get(4).getWidth(), enterBitmaps.get(4).getHeight(), x0, y0, scaleX, scaleY);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the base first, then every tile the constructor created.
        firstTile.onDestroy();
        secondTile.onDestroy();
        thirdTile.onDestroy();
        fourthTile.onDestroy();
        fifthTile.onDestroy();
    }
}
