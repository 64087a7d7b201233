/*
 * Builds a slide with a centre panel entering by fade(0, 1) and two panels built from the second
 * bitmap that enter with opposite translations. The action itself sets only its stay animation.
 * drawLast draws the centre, top and bottom panels in that order without calling the superclass.
 * init must run before drawLast or onDestroy and needs a list of at least two bitmaps.
 */
package app.theme.slide4;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import app.ixtefen.StayAction;

import java.util.List;

public class TriplePanelSlideAction extends ThemeAction2 {
    private ActionFrame centerPanel;
    private ActionFrame topPanel;
    private ActionFrame bottomPanel;

    public TriplePanelSlideAction(int duration, boolean isHorizontal, int px, int py) {
        super(duration, 1200, 2500, 1200);

        this.stayAction = new StayAction(2500, true, 2.0f, 0.2f, 1);

        isNoZaxis = isHorizontal;

        centerPanel = new ActionFrame(duration, 1200, 2500, 1200, true);
        centerPanel.setEnterAnimation(new MoveActionBuilder( 1200).fade( 0, 1).noZAxis(true).build());

        topPanel = new ActionFrame(duration, 1200, 2500, 1200, true);
        // The top panel uses translate(0, -1, 0, 0) and the bottom uses translate(0, 1, 0, 0): the
        // same motion with the sign flipped.
        topPanel.setEnterAnimation(new MoveActionBuilder( 1200).translate( 0, -1, 0, 0).noZAxis(true).build());

        bottomPanel = new ActionFrame(duration, 1200, 2500, 1200, true);
        bottomPanel.setEnterAnimation(new MoveActionBuilder( 1200).translate( 0, 1, 0, 0).noZAxis(true).build());
    }

    @Override
    public void drawLast() {
        centerPanel.drawFrame();
        topPanel.drawFrame();
        bottomPanel.drawFrame();
    }

    @Override
    public void init(Bitmap currentBitmap, Bitmap nextBitmap, List bitmaps, int width, int height) {
        super.init(currentBitmap, nextBitmap, bitmaps, width, height);

        centerPanel.init((Bitmap) bitmaps.get(0), width, height);
        centerPanel.setVertex(pos);

        // Portrait screens scale the top and bottom panels less
        float panelScale = 2f;

        // For 720x1280, width < height lowers the scale to 1.2. Landscape and square screens such
        // as 1280x720 keep 2.
        if(width < height){
            panelScale= 1.2f;
        }

        topPanel.init((Bitmap) bitmaps.get(1), width, height);
        // The top and bottom calls differ only in -0.88 versus 0.88, so both panels get the same
        // bitmap, size inputs and scale.
        topPanel.adjustScaling(width, height, ((Bitmap) bitmaps.get(1)).getWidth(), ((Bitmap) bitmaps.get(1)).getHeight(), 0, -0.88f, panelScale, panelScale);

        bottomPanel.init((Bitmap) bitmaps.get(1), width, height);
        bottomPanel.adjustScaling(width, height, ((Bitmap) bitmaps.get(1)).getWidth(), ((Bitmap) bitmaps.get(1)).getHeight(), 0, 0.88f, panelScale, panelScale);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        centerPanel.onDestroy();
        topPanel.onDestroy();
        bottomPanel.onDestroy();
    }
}
