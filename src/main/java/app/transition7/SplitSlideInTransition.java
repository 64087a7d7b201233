/*
 * Runs a slide transition in which the main frame enters and leaves with rotating moves and
 * springs vertically between them, while two side frames built from the first two cached bitmaps
 * slide beside it. initWidget must build leftPart and rightPart before init positions them,
 * drawFrame draws them and onDestroy frees them. Each frame draws the left part, then the main
 * frame, then the right part.
 */
package app.transition7;

import android.graphics.Bitmap;

import app.ixtefen.SpringAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class SplitSlideInTransition extends ActionFrame {

    private ActionFrame leftPart;
    private ActionFrame rightPart;

    public SplitSlideInTransition(int animTime) {
        // The 1200, 1800 and 1200 timings match the durations given to the enter, spring stay and
        // out animations below.
        super(animTime, 1200, 1800, 1200);
        this.stayAnimation = new SpringAction(1800, AnimateInfo.STAY.SPRING_Y);
        this.enterAnimation = (new MoveActionBuilder(1200)).translate(0.0F, -2.5F, 0.0F, 0.0F).rotate(AnimateInfo.ROTATION.X_ANXIS_RE, 0.0F, 360.0F).build();
        this.outAnimation = (new MoveActionBuilder(1200)).translate(0.0F, 0.0F, -2.5F, 0.0F).rotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 0.0F, 360.0F).build();
    }

    @Override
    public void drawFrame() {
        this.leftPart.drawFrame();
        super.drawFrame();
        this.rightPart.drawFrame();
    }

    @Override
    public void init(Bitmap currentBitmap, Bitmap nextBitmap, List cachedBitmaps, int width, int height) {
        super.init(currentBitmap, nextBitmap, cachedBitmaps, width, height);
        // Placement depends on aspect, and this test is just width > height. A 1080x1920 portrait
        // view puts the left part at (0.75, -0.7) with scale 4 and the right part at (-0.6, 0.8)
        // with scale 5. Square views use (0.75, -0.65)/3 and (-0.7, 0.7)/6, and landscape views
        // use (0.85, -0.45)/2 and (-0.75, 0.6)/4.
        float leftX = width >= height && width != height ? 0.85f : 0.75f;
        float leftY = width < height ? -0.7f : width == height ? -0.65f : -0.45f;
        float leftScale = width < height ? 4f : width == height ? 3 : 2;
        // cachedBitmaps must hold at least two bitmaps: index 0 feeds the left part and index 1
        // the right part.
        this.leftPart.init((Bitmap) cachedBitmaps.get(0), width, height);
        this.leftPart.adjustScaling(width, height, ((Bitmap) cachedBitmaps.get(0)).getWidth(), ((Bitmap) cachedBitmaps.get(0)).getHeight(), leftX, leftY, leftScale, leftScale);

        float rightScale = width < height ? 5f : (width == height ? 6 : 4);

        float rightX = width < height ? -0.6f : (width != height ? -0.75f : -0.7f);
        float rightY = width < height ? 0.8f : (width == height ? 0.7f : 0.6f);
        
        this.rightPart.init((Bitmap) cachedBitmaps.get(1), width, height);
        this.rightPart.adjustScaling(width, height, ((Bitmap) cachedBitmaps.get(1)).getWidth(), ((Bitmap) cachedBitmaps.get(1)).getHeight(), rightX, rightY, rightScale, rightScale);
    }

    @Override
    public void initWidget() {
        this.leftPart = new ActionFrame(this.index, 1200, 2500, 1200, true);
        this.leftPart.setZView(0.0F);
        // Both parts move linearly at z 0, with translations of opposite sign for left and right.
        this.leftPart.setEnterAnimation((new MoveActionBuilder(1200)).setLinear(true).setZ(0.0F).translate(1.0F, 0.0F, 0.0F, 0.0F).build());
        this.leftPart.setOutAnimation((new MoveActionBuilder(1200)).setLinear(true).setZ(0.0F).translate(0.0F, 0.0F, 1.0F, 0.0F).build());

        this.rightPart = new ActionFrame(this.index, 1200, 2500, 1200, true);
        this.rightPart.setZView(0.0F);
        this.rightPart.setEnterAnimation((new MoveActionBuilder(1200)).setLinear(true).setZ(0.0F).translate(-1.0F, 0.0F, 0.0F, 0.0F).build());
        this.rightPart.setOutAnimation((new MoveActionBuilder(1200)).setLinear(true).setZ(0.0F).translate(0.0F, 0.0F, -1.0F, 0.0F).build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        this.leftPart.onDestroy();
        this.rightPart.onDestroy();
    }
}
