/*
 * Builds a six-tile transition on ThemeAction2 that passes 1200 as the last super argument. After
 * a 500 delay its tiles slide in diagonally, fade in, or slide along x. init gives each frame one
 * bitmap and sets its offsets and scale from whether the bitmaps are square, portrait or
 * landscape. drawWiget draws the tiles in order and onDestroy releases them; init is needed before
 * any drawing, since only init hands the tiles their bitmaps.
 */
package app.transition.presets;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import app.ixtefen.StayAction;

import java.util.List;

public class SixTileMoveTransition extends ThemeAction2 {

    /**
     * Six tiles, built in the constructor and walked first to sixth by init, drawWiget and
     * onDestroy.
     */
    private ActionFrame firstTile;
    private  ActionFrame secondTile;
    private ActionFrame thirdTile;
    private ActionFrame fourthTile;
    private ActionFrame fifthTile;
    private ActionFrame sixthTile;

    public SixTileMoveTransition(int canvasWidth ,boolean isNoZaxis) {
        super(canvasWidth, 1200, 2500, 1200);
        // The stay and base enter animations match SixTileDropTransition: the stay flag is false
        // and the base scale goes to 1.1.
        stayAction = new StayAction(2500, false, 1f, 0.1f, 1.1f);
        enterAnimation = new MoveActionBuilder(1200).scale(1.1f, 1.1f).smooth(true).build();
        this.isNoZaxis = isNoZaxis;
        setZView(0.0f);
        // All six tiles share canvasWidth minus 1200 (a canvasWidth of 2400 gives 1200) and wait
        // 500 before entering.
        firstTile = new ActionFrame(canvasWidth - 1200, 1700, 0, 1200, true);
        firstTile.setEnterAnimation(new MoveActionBuilder(1200).move(-1, 1, 0, 0).delay(500).smooth(true).build());
        firstTile.setZView(0.0f);
        secondTile = new ActionFrame(canvasWidth - 1200, 1700, 0, 1200, true);
        secondTile.setEnterAnimation(new MoveActionBuilder(1200).move(1, 1, 0, 0).delay(500).smooth(true).build());
        secondTile.setZView(0.0f);
        thirdTile = new ActionFrame(canvasWidth - 1200, 1700, 0, 1200, true);
        thirdTile.setEnterAnimation(new MoveActionBuilder(1200).alpha(0, 1).delay(500).smooth(true).build());
        thirdTile.setZView(0.0f);
        fourthTile = new ActionFrame(canvasWidth - 1200, 1700, 0, 1200, true);
        // The fourth to sixth tiles all use move(-1, 0, 0, 0), so all three enter along x the same
        // way.
        fourthTile.setEnterAnimation(new MoveActionBuilder(1200).move(-1, 0, 0, 0).delay(500).smooth(true).build());
        fourthTile.setZView(0.0f);
        fifthTile = new ActionFrame(canvasWidth - 1200, 1700, 0, 1200, true);
        fifthTile.setEnterAnimation(new MoveActionBuilder(1200).move(-1, 0, 0, 0).delay(500).smooth(true).build());
        fifthTile.setZView(0.0f);
        sixthTile = new ActionFrame(canvasWidth - 1200, 1700, 0, 1200, true);
        sixthTile.setEnterAnimation(new MoveActionBuilder(1200).move(-1, 0, 0, 0).delay(500).smooth(true).build());
        sixthTile.setZView(0.0f);
    }


    @Override
    public void drawWiget() {
        firstTile.drawFrame();
        secondTile.drawFrame();
        thirdTile.drawFrame();
        fourthTile.drawFrame();
        fifthTile.drawFrame();
        sixthTile.drawFrame();
    }

    @Override
    public void init(Bitmap beforeBitmap, Bitmap currentBitmap, List<Bitmap> enterBitmaps, int bitmapWidth, int bitmapHeight) {
        // Base init runs first. The tiles read indices 0 to 3 only, so enterBitmaps needs at least
        // four entries.
        super.init(beforeBitmap, currentBitmap, enterBitmaps, bitmapWidth, bitmapHeight);
        float scaleX, scaleY, x0;
        scaleX = bitmapWidth == bitmapHeight ? 3.0f : 3;
        scaleY = bitmapWidth == bitmapHeight? 3.0f : 3;
        // Scale is 3 for every shape. x0 reduces to width >= height giving 0.8f, else 0.83f, so
        // 1080x1920 gives 0.83f; it is passed as the second offset after a fixed -0.8f.
        x0 = bitmapWidth == bitmapHeight || bitmapWidth >= bitmapHeight ? 0.8f : 0.83f;
        firstTile.init(enterBitmaps.get(0), bitmapWidth, bitmapHeight);
        firstTile.adjustScaling(bitmapWidth, bitmapHeight, enterBitmaps.get(0).getWidth(), enterBitmaps.get(0).getHeight(), -0.8f, x0, scaleX, scaleY);
        scaleX = bitmapWidth == bitmapHeight ? 3.0f : 3;
        scaleY = bitmapWidth == bitmapHeight ? 3.0f : 3;
        x0 = bitmapWidth == bitmapHeight || bitmapWidth >= bitmapHeight ? 0.8f : 0.83f;
        secondTile.init(enterBitmaps.get(1), bitmapWidth, bitmapHeight);
        // The second tile mirrors the first with a fixed +0.8f and the same second offset.
        secondTile.adjustScaling(bitmapWidth, bitmapHeight, enterBitmaps.get(1).getWidth(), enterBitmaps.get(1).getHeight(), 0.8f, x0, scaleX, scaleY);
        // The third tile scales by 10 in every case, at the fixed offsets -0.6f and 0.6f.
        scaleX = bitmapWidth == bitmapHeight ? 10.0f : 10;
        scaleY = bitmapWidth == bitmapHeight ? 10.0f : 10;
        thirdTile.init(enterBitmaps.get(2), bitmapWidth, bitmapHeight);
        thirdTile.adjustScaling(bitmapWidth, bitmapHeight, enterBitmaps.get(2).getWidth(), enterBitmaps.get(2).getHeight(), -0.6f, 0.6f, scaleX, scaleY);
        // Square and portrait share scale 8 with offsets -0.7f, -0.8f. Landscape, such as
        // 1920x1080, switches to scale 10 and swaps the offsets to -0.8f, -0.7f.
        scaleX = bitmapWidth == bitmapHeight ? 8.0f : bitmapWidth < bitmapHeight ? 8 : 10;
        scaleY = bitmapWidth == bitmapHeight? 8.0f : bitmapWidth < bitmapHeight ? 8 : 10;
        x0 = bitmapWidth == bitmapHeight || bitmapWidth < bitmapHeight ? -0.7f : -0.8f;
        float y0 = bitmapWidth == bitmapHeight || bitmapWidth < bitmapHeight ?-0.8f : -0.7f;
        fourthTile.init(enterBitmaps.get(3), bitmapWidth, bitmapHeight);
        fourthTile.adjustScaling(bitmapWidth, bitmapHeight, enterBitmaps.get(3).getWidth(), enterBitmaps.get(3).getHeight(), x0, y0, scaleX, scaleY);
        // Fifth tile scale is 12 for square or portrait and 15 for landscape. Its offsets are
        // 0.0f, -0.9f for the first case and -0.5f, -0.85f for landscape.
        scaleX = bitmapWidth == bitmapHeight ? 12.0f : bitmapWidth < bitmapHeight ? 12 : 15;
        scaleY = bitmapWidth == bitmapHeight ? 12.0f : bitmapWidth < bitmapHeight ? 12 : 15;
        x0 = bitmapWidth == bitmapHeight || bitmapWidth < bitmapHeight ? 0.0f : -0.5f;
        y0 = bitmapWidth == bitmapHeight || bitmapWidth < bitmapHeight ?-0.9f : -0.85f;
        fifthTile.init(enterBitmaps.get(3), bitmapWidth, bitmapHeight);
        fifthTile.adjustScaling(bitmapWidth, bitmapHeight, enterBitmaps.get(3).getWidth(), enterBitmaps.get(3).getHeight(), x0, y0, scaleX, scaleY);
        // The sixth tile follows the fourth tile's scale rule. x0 is 0.7f, or 0.8f for landscape,
        // and y0 is -0.6f in both branches.
        scaleX = bitmapWidth == bitmapHeight ? 8.0f : bitmapWidth < bitmapHeight ? 8 : 10;
        scaleY = bitmapWidth == bitmapHeight? 8.0f : bitmapWidth < bitmapHeight ? 8 : 10;
        x0 = bitmapWidth == bitmapHeight || bitmapWidth < bitmapHeight ? 0.7f : 0.8f;
        y0 = bitmapWidth == bitmapHeight || bitmapWidth < bitmapHeight ? -0.6f : -0.6f;
        sixthTile.init(enterBitmaps.get(3), bitmapWidth, bitmapHeight);
        sixthTile.adjustScaling(bitmapWidth, bitmapHeight, enterBitmaps.get(3).getWidth(), enterBitmaps.get(3).getHeight(), x0, y0, scaleX, scaleY);
    }

    @Override
    public void onDestroy() {
        // Releases the base first, then each of the six tiles.
        super.onDestroy();
        firstTile.onDestroy();
        secondTile.onDestroy();
        thirdTile.onDestroy();
        fourthTile.onDestroy();
        fifthTile.onDestroy();
        sixthTile.onDestroy();
    }
}
