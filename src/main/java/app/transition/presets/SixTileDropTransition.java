/*
 * Builds a six-tile transition on ThemeAction2 whose base enter animation scales to 1.1. The
 * constructor creates six ActionFrames; after a 500 delay they slide in diagonally, fade in, or
 * move along y. init gives each frame a bitmap and places it with offsets and scales chosen by
 * whether the bitmaps are square, portrait or landscape. drawWiget draws the tiles in order and
 * onDestroy releases them. init must come before drawing, since the tiles get their bitmaps only
 * there.
 */
package app.transition.presets;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import app.ixtefen.StayAction;

import java.util.List;

public class SixTileDropTransition extends ThemeAction2 {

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

    public SixTileDropTransition(int canvasWidth ,boolean isNoZaxis) {
        // The fourth super argument is 0 here, where the otherwise matching SixTileMoveTransition
        // passes 1200.
        super(canvasWidth, 1200, 2500, 0);
        // The second StayAction argument is false here, while the five-tile preset passes true.
        stayAction = new StayAction(2500, false, 1f, 0.1f, 1.1f);
        // The base enter animation only scales to 1.1 on both axes, the same value as the
        // StayAction's last argument.
        enterAnimation = new MoveActionBuilder(1200).scale(1.1f, 1.1f).smooth(true).build();
        this.isNoZaxis = isNoZaxis;
        setZView(0.0f);
        // Every tile uses canvasWidth minus 1200 and the same 1700, 0, 1200 arguments. Their enter
        // animations all wait 500 and differ only in motion.
        firstTile = new ActionFrame(canvasWidth - 1200, 1700, 0, 1200, true);
        firstTile.setEnterAnimation(new MoveActionBuilder(1200).move(-1, 1, 0, 0).delay(500).smooth(true).build());
        firstTile.setZView(0.0f);
        secondTile = new ActionFrame(canvasWidth - 1200, 1700, 0, 1200, true);
        secondTile.setEnterAnimation(new MoveActionBuilder(1200).move(1, 1, 0, 0).delay(500).smooth(true).build());
        secondTile.setZView(0.0f);
        thirdTile = new ActionFrame(canvasWidth - 1200, 1700, 0, 1200, true);
        // The third tile fades from alpha 0 to 1 instead of moving.
        thirdTile.setEnterAnimation(new MoveActionBuilder(1200).alpha(0, 1).delay(500).smooth(true).build());
        thirdTile.setZView(0.0f);
        fourthTile = new ActionFrame(canvasWidth - 1200, 1700, 0, 1200, true);
        // The fourth tile wraps the unbuilt builder in EnterMoveAction with orientation TOP. The
        // fifth and sixth tiles instead call build() on the same move(0, -1) setup.
        fourthTile.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).orientation(AnimateInfo.ORIENTATION.TOP).move(0, -1, 0, 0).delay(500).smooth(true)));
        fourthTile.setZView(0.0f);
        fifthTile = new ActionFrame(canvasWidth - 1200, 1700, 0, 1200, true);
        fifthTile.setEnterAnimation(new MoveActionBuilder(1200).move(0, -1, 0, 0).delay(500).smooth(true).build());
        fifthTile.setZView(0.0f);
        sixthTile = new ActionFrame(canvasWidth- 1200, 1700, 0, 1200, true);
        sixthTile.setEnterAnimation(new MoveActionBuilder(1200).move(0, -1, 0, 0).delay(500).smooth(true).build());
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
        // Base init runs first. The tiles then read indices up to 4, so enterBitmaps needs at
        // least five entries or List.get throws.
        super.init(beforeBitmap, currentBitmap, enterBitmaps, bitmapWidth, bitmapHeight);
        float scaleX, scaleY, x0, y0;
        scaleX = bitmapWidth == bitmapHeight ? 3.0f : 3;
        scaleY = bitmapWidth == bitmapHeight? 3.0f : 3;
        // First tile x0 by shape: square gives -0.85f, portrait gives -0.75f, and landscape such
        // as 1920x1080 gives -0.92f. y0 reduces to width >= height giving 0.8f, else 0.83f. The
        // scale is 3 in every case.
        x0 = bitmapWidth == bitmapHeight ? -0.85f : bitmapWidth < bitmapHeight ? -0.75f : -0.92f;
        y0 = bitmapWidth == bitmapHeight || bitmapWidth >= bitmapHeight ? 0.8f : 0.83f;
        firstTile.init(enterBitmaps.get(0), bitmapWidth, bitmapHeight);
        firstTile.adjustScaling(bitmapWidth, bitmapHeight, enterBitmaps.get(0).getWidth(), enterBitmaps.get(0).getHeight(), x0, y0, scaleX, scaleY);
        scaleX = bitmapWidth == bitmapHeight ? 3.0f : 3;
        scaleY = bitmapWidth == bitmapHeight ? 3.0f : 3;
        // The second tile mirrors the first on x: square gives 0.8f, portrait 0.73f and landscape
        // 0.88f, with the same y0 rule.
        x0 = bitmapWidth == bitmapHeight ? 0.8f : bitmapWidth < bitmapHeight ? 0.73f : 0.88f;
        y0 = bitmapWidth == bitmapHeight || bitmapWidth >= bitmapHeight ? 0.8f : 0.83f;
        secondTile.init(enterBitmaps.get(1), bitmapWidth, bitmapHeight);
        secondTile.adjustScaling(bitmapWidth, bitmapHeight, enterBitmaps.get(1).getWidth(), enterBitmaps.get(1).getHeight(), x0, y0, scaleX, scaleY);
        // The third tile sits at x offset 0. Scale is 2.0f for square or landscape and 1.5f for
        // portrait; y0 is -0.8f for square, -0.85f for portrait and -0.65f for landscape.
        scaleX = bitmapWidth == bitmapHeight || bitmapWidth >= bitmapHeight ? 2.0f : 1.5f;
        scaleY = bitmapWidth == bitmapHeight || bitmapWidth >= bitmapHeight? 2.0f : 1.5f;
        y0 = bitmapWidth == bitmapHeight ? -0.8f : bitmapWidth < bitmapHeight ? -0.85f : -0.65f;
        thirdTile.init(enterBitmaps.get(2), bitmapWidth, bitmapHeight);
        thirdTile.adjustScaling(bitmapWidth, bitmapHeight, enterBitmaps.get(2).getWidth(), enterBitmaps.get(2).getHeight(), 0, y0, scaleX, scaleY);
        // For square or landscape bitmaps the scale is 0.0f on both axes, and for portrait it is
        // 2.0f. y0 is -0.7f only for portrait and -0.6f otherwise, so 1080x1080 gives -0.6f.
        scaleX = bitmapWidth == bitmapHeight || bitmapWidth >= bitmapHeight ? 0.0f : 2.0f;
        scaleY = bitmapWidth == bitmapHeight || bitmapWidth >= bitmapHeight? 0.0f : 2.0f;
        y0 = bitmapWidth != bitmapHeight && bitmapWidth < bitmapHeight ? -0.7f : -0.6f;
        fourthTile.init(enterBitmaps.get(3), bitmapWidth, bitmapHeight);
        fourthTile.adjustScaling(bitmapWidth, bitmapHeight, enterBitmaps.get(3).getWidth(), enterBitmaps.get(3).getHeight(), 0, y0, scaleX, scaleY);
        // The fifth tile reuses the fourth tile's scale rule with a fixed y offset of -0.75f.
        scaleX = bitmapWidth == bitmapHeight || bitmapWidth >= bitmapHeight ? 0.0f : 2.0f;
        scaleY = bitmapWidth == bitmapHeight ||bitmapWidth >= bitmapHeight ? 0.0f : 2.0f;
        fifthTile.init(enterBitmaps.get(4), bitmapWidth, bitmapHeight);
        fifthTile.adjustScaling(bitmapWidth, bitmapHeight, enterBitmaps.get(4).getWidth(), enterBitmaps.get(4).getHeight(), 0, -0.75f, scaleX, scaleY);
        scaleX = bitmapWidth == bitmapHeight || bitmapWidth >= bitmapHeight ? 0.0f : 2.0f;
        scaleY = bitmapWidth == bitmapHeight ||bitmapWidth >= bitmapHeight ? 0.0f : 2.0f;
        // Sixth tile y0 is -0.55f for square or landscape and -0.65f for portrait; scale follows
        // the fourth tile's rule.
        y0 = bitmapWidth == bitmapHeight || bitmapWidth >= bitmapHeight ? -0.55f : -0.65f;
        sixthTile.init(enterBitmaps.get(4), bitmapWidth, bitmapHeight);
        sixthTile.adjustScaling(bitmapWidth, bitmapHeight, enterBitmaps.get(4).getWidth(), enterBitmaps.get(4).getHeight(), 0, y0, scaleX, scaleY);
    }

    @Override
    public void onDestroy() {
        // Releases the base first, then all six tiles in drawing order.
        super.onDestroy();
        firstTile.onDestroy();
        secondTile.onDestroy();
        thirdTile.onDestroy();
        fourthTile.onDestroy();
        fifthTile.onDestroy();
        sixthTile.onDestroy();
    }
}
