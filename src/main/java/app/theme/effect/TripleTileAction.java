/*
 * Builds a slide whose main photo enters with a translation and a turn about the Y axis from 270
 * to 360 degrees, holds and leaves. Three gif tiles then enter across the upper part of the view
 * at 500 ms intervals: right first, then top, then left. initWidget creates the tile frames and
 * their timings, and init gives each tile its bitmap and box. drawWiget draws the tiles in order,
 * and onDestroy releases them along with the slide.
 */
package app.theme.effect;

import android.graphics.Bitmap;

import app.ixtefen.StayAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class TripleTileAction extends ThemeAction2 {

    private ActionFrame leftTile;
    private ActionFrame topTile;
    private ActionFrame rightTile;

    public TripleTileAction(int TotalTime) {
        super(TotalTime, 1200, 3000, 1200);
        stayAction = new StayAction(3000,true,2f,0.1f,1);
        // The main photo sits at z -2.5 in its stay, enter and out phases, while the tiles use
        // -2.4.
        stayAction.setZView(-2.5f);
        enterAnimation = new MoveActionBuilder(1200).
                setTranslate(1, 0, 0, 0).setRotation(
                AnimateInfo.ROTATION.Y_ANXIS_RE, 270, 360.0f
        ).setZView(-2.5f).build();
        outAnimation = new MoveActionBuilder(1200).setZView(-2.5f).build();
    }


    @Override
    public void drawFrame() {
        super.drawFrame();
    }

    @Override
    public void drawWiget() {
        leftTile.drawFrame();
        topTile.drawFrame();
        rightTile.drawFrame();
    }

    @Override
    public void init(Bitmap currentFrame, Bitmap lastFrame, List gifs, int contextWidth, int contextHeight) {
        super.init(currentFrame, lastFrame, gifs, contextWidth, contextHeight);

        // Needs at least three Bitmaps in gifs, one per tile, and needs the tiles already built by
        // initWidget. Each tile is fitted into a box half the view wide and a quarter high,
        // anchored left-top, top and right-top; e.g. a 1080 by 1920 view gives a 540 by 480 box.
        leftTile.init((Bitmap) gifs.get(0), contextWidth, contextHeight);
        leftTile.adjustScaling((int) (contextWidth / 2.0f), (int) (contextHeight / 4.0f), ((Bitmap) gifs.get(0)).getWidth(), ((Bitmap) gifs.get(0)).getHeight(), AnimateInfo.ORIENTATION.LEFT_TOP, 2);
        topTile.init((Bitmap) gifs.get(1), contextWidth, contextHeight);
        topTile.adjustScaling((int) (contextWidth / 2.0f), (int) (contextHeight / 4.0f), ((Bitmap) gifs.get(1)).getWidth(), ((Bitmap) gifs.get(1)).getHeight(), AnimateInfo.ORIENTATION.TOP, 2);
        rightTile.init((Bitmap) gifs.get(2), contextWidth, contextHeight);
        rightTile.adjustScaling((int) (contextWidth / 2.0f), (int) (contextHeight / 4.0f), ((Bitmap) gifs.get(2)).getWidth(), ((Bitmap) gifs.get(2)).getHeight(), AnimateInfo.ORIENTATION.RIGHT_TOP, 2);
    }

    @Override
    public void initWidget() {
        // The second argument is the 1200 ms move plus this tile's 1500 ms delay, giving 2700; the
        // top tile gets 1000 + 1200 = 2200 and the right tile 500 + 1200 = 1700, each with a stay
        // argument of 0.
        leftTile = new ActionFrame(totalTime, 2700, 0, 1200);
        leftTile.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).
                setOrientation(AnimateInfo.ORIENTATION.TOP).setTranslate( 0,-1,0 ,0 ) .setDelay(1500).
                setZView(-2.4f)));
        topTile = new ActionFrame(totalTime, 2200, 0, 1200);
        topTile.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).
                setOrientation(AnimateInfo.ORIENTATION.TOP).setDelay(1000).
                setTranslate( 0,-1,0 ,0 ).
                setZView(-2.4f)));
        rightTile = new ActionFrame(totalTime, 1700, 0, 1200);
        rightTile.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).
                setOrientation(AnimateInfo.ORIENTATION.TOP).setDelay(500).
                setTranslate( 0,-1,0 ,0 ).
                setZView(-2.4f)));
        leftTile.setZView(-2.4f);
        topTile.setZView(-2.4f);
        rightTile.setZView(-2.4f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        leftTile.onDestroy();
        topTile.onDestroy();
        rightTile.onDestroy();
    }
}
