/*
 * Animates four overlay layers alongside the theme. Each layer is an ActionFrame with the same
 * 1200/2500/1200 timing as the parent and its own enter animation: a plain move, two scale-up
 * moves with offset ranges, and a translate. The constructor builds the animations and picks
 * offset ranges from the video size. init must run afterwards to attach overlays 0 to 3 and fit
 * each one to the frame. drawWiget draws the four layers in fixed order, first to fourth.
 */
package app.theme.particle5;

import android.graphics.Bitmap;

import java.util.List;

import app.ixtefen.StayAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

public class FourLayerTheme extends ThemeAction2 {

    private ActionFrame firstLayer;
    private ActionFrame secondLayer;
    private ActionFrame thirdLayer;
    private ActionFrame fourthLayer;

    public FourLayerTheme(int unique, boolean noZaxis, int videoW, int videoH) {
        super(unique, 1200, 2500, 1200);
        // The stay duration matches the 2500 middle phase given to super and to every layer.
        stayAction = new StayAction(2500, true, 2f, 0.2f, 1f);
        isNoZaxis = noZaxis;
        setZView(0);
        firstLayer = new ActionFrame(unique, 1200, 2500, 1200, true);
        firstLayer.setEnterAnimation(new MoveActionBuilder(1200).setNoZAxis(true).setZView(0).build());
        firstLayer.setZView(0);

        // Portrait video gets the range -0.7 to 0.8; square and landscape video get -0.8 to 0.7.
        float fromScale = videoW < videoH ? -0.7f : -0.8f;
        float toScale = videoW < videoH ? 0.8f : 0.7f;
        secondLayer = new ActionFrame(unique, 1200, 2500, 1200, true);
        secondLayer.setZView(0);
        secondLayer.setEnterAnimation(new MoveActionBuilder(1200).setNoZAxis(true).setZView(0).scale(0.01f, 1).build());
        secondLayer.getEnterAnimation().setOffset(true, fromScale, toScale);

        fromScale = videoW < videoH ? -0.8f : -0.7f;
        toScale = 0.8f;
        thirdLayer = new ActionFrame(unique, 1200, 2500, 1200, true);
        thirdLayer.setZView(0);
        thirdLayer.setEnterAnimation(new MoveActionBuilder(1200).setNoZAxis(true).setZView(0).scale(0.01f, 1).build());
        // Unlike the second layer, the pair is passed as (toScale, fromScale), so portrait video
        // gives (0.8, -0.8) and other shapes give (0.8, -0.7).
        thirdLayer.getEnterAnimation().setOffset(true,  toScale, fromScale);

        fourthLayer = new ActionFrame(unique, 1200, 2500, 1200, true);
        fourthLayer.setZView(0);
        fourthLayer.setEnterAnimation(new MoveActionBuilder(1200).setNoZAxis(true).setZView(0).translate(2, 0, 0, 0).build());
    }

    @Override
    public void drawWiget() {
        firstLayer.drawFrame();
        secondLayer.drawFrame();
        thirdLayer.drawFrame();
        fourthLayer.drawFrame();
    }

    @Override
    public void init(Bitmap src, Bitmap canvas, List<Bitmap> overlays, int width, int height) {
        super.init(src, canvas, overlays, width, height);
        firstLayer.init(overlays.get(0), width, height);
        // The first layer reuses the parent's vertex array, so it covers the same area as the
        // theme itself.
        firstLayer.setVertex(pos);
        // One dimension is halved with integer division: portrait 1080x1920 fits against 1080x960,
        // and landscape 1920x1080 fits against 960x1080.
        int widthc = width < height ? 1 : 2;
        int heightc = width < height ? 2 : 1;
        // The zoom endpoints swap with orientation: 5 to 10 for portrait and 10 to 5 otherwise.
        float fromScale = width < height ? 5 : 10;
        float toScale = width < height ? 10 : 5;
        float fromScalea = width < height ? -0.7f : -0.8f;
        float toScalea = width < height ? 0.8f : 0.7f;
        secondLayer.init(overlays.get(1), width, height);
        // The overlays list must hold at least four bitmaps, because indices 1 to 3 are read
        // directly.
        secondLayer.adjustScaling(width / widthc, height / heightc, overlays.get(1).getWidth(), overlays.get(1).getHeight(), fromScalea, toScalea, fromScale, toScale);

        fromScale = width < height ? 3 : 6;
        toScale = width < height ? 6 : 3;
        fromScalea = width < height ? -0.8f : -0.7f;
        toScalea = 0.8f;
        thirdLayer.init(overlays.get(2), width, height);
        thirdLayer.adjustScaling(width / widthc, height / heightc, overlays.get(2).getWidth(), overlays.get(2).getHeight(), toScalea, fromScalea, fromScale, toScale);
        fourthLayer.init(overlays.get(3), width, height);
        // The four (x, y) corners form a band from y 0.95 down to 0.8 for portrait, 0.75 for
        // square or 0.7 for landscape. It starts at x -0.4, or at 0 for landscape.
        float[] fourthPos = width < height ? new float[]{-0.4f, 0.95f, -0.4f, 0.8f, 1, 0.95f, 1, 0.8f} : width == height ? new float[]{-0.4f, 0.95f, -0.4f, 0.75f, 1, 0.95f, 1, 0.75f} : new float[]{0, 0.95f, 0, 0.7f, 1, 0.95f, 1, 0.7f,};
        fourthLayer.setVertex(fourthPos);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        firstLayer.onDestroy();
        secondLayer.onDestroy();
        thirdLayer.onDestroy();
        fourthLayer.onDestroy();
    }
}
