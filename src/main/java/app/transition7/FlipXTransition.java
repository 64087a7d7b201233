/*
 * Builds a transition frame with two extra picture layers. The constructor sets the frame's own
 * enter, stay and out actions. initWidget creates the layers; init loads the list's first two
 * bitmaps into them and scales and places each one by the view's shape; onDestroy releases all
 * three frames. Only initWidget assigns the layers, so it must run before init, drawFrame or
 * onDestroy.
 */
package app.transition7;

import android.graphics.Bitmap;

import app.ixtefen.SpringAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class FlipXTransition extends ActionFrame {

    private ActionFrame firstPage;
    private ActionFrame secondPage;

    /**
     * The 1200, 1800 and 1200 passed up match the durations given below to the enter action, the
     * stay spring and the out action.
     */
    public FlipXTransition(int index, int width, int height) {
        super(index, 1200, 1800, 1200);
        this.enterAction = new MoveActionBuilder(1200).translate(2.0f, -2.0f, 0.0f, 0.0f).rotate(AnimateInfo.ROTATION.X_ANXIS_RE, 0.0f, 360.0f).build();
        this.stayAction = new SpringAction(1800, AnimateInfo.STAY.ROTATE_X);
        this.outAction = new MoveActionBuilder(1200).translate(0.0f, 0.0f, 0.0f, 2.0f).rotate(AnimateInfo.ROTATION.X_ANXIS_RE, 0.0f, 180.0f).build();
    }

    @Override
    public void drawFrame() {
        // firstPage is painted before this frame's own image, and secondPage is painted after it.
        this.firstPage.drawFrame();
        super.drawFrame();
        this.secondPage.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap next, List list, int width, int height) {
        super.init(bitmap, next, list, width, height);
        // width == height is grouped with width < height here, so 1080x1920 and 1080x1080 both
        // give 0.75, while 1920x1080 gives 0.85.
        float firstX = (width < height || width == height) ? 0.75f : 0.85f;
        float firstY = width < height ? -0.7f : width == height ? -0.65f : -0.45f;
        float firstScale = width < height ? 4.0f : width == height ? 3 : 2;
        // list needs at least two Bitmaps, since get(0) and get(1) are read; a shorter list makes
        // get throw IndexOutOfBoundsException.
        this.firstPage.init((Bitmap) list.get(0), width, height);
        this.firstPage.adjustScaling(width, height, ((Bitmap) list.get(0)).getWidth(), ((Bitmap) list.get(0)).getHeight(), firstX, firstY, firstScale, firstScale);
        // Landscape views give the second layer scale 1.8 at x -0.5, y -0.8; portrait and square
        // views give it scale 0.8 at x 0.0, y 0.6.
        float secondScale = (width < height || width == height) ? 0.8f : 1.8f;
        float secondX = width <= height ? 0.0f : -0.5f;
        float secondY = (width < height || width == height) ? 0.6f : -0.8f;
        this.secondPage.init((Bitmap) list.get(1), width, height);
        this.secondPage.adjustScaling(width, height, ((Bitmap) list.get(1)).getWidth(), ((Bitmap) list.get(1)).getHeight(), secondX, secondY, secondScale, secondScale);
    }

    @Override
    public void initWidget() {
        this.firstPage = new ActionFrame(this.index, 1200, 2500, 1200, true);
        this.firstPage.setZView(0.0f);
        this.firstPage.setEnterAnimation(new MoveActionBuilder(1200).setWidgetMode(true).setZ(0.0f).translate(1.0f, 0.0f, 0.0f, 0.0f).build());
        this.firstPage.setOutAnimation(new MoveActionBuilder(1200).setWidgetMode(true).setZ(0.0f).translate(0.0f, 0.0f, 1.0f, 0.0f).build());
        this.secondPage = new ActionFrame(this.index, 1200, 2500, 1200, true);
        this.secondPage.setZView(0.0f);
        this.secondPage.setEnterAnimation(new MoveActionBuilder(1200).setWidgetMode(true).setZ(0.0f).alpha(0.0f, 1.0f).build());
        this.secondPage.setOutAnimation(new MoveActionBuilder(1200).setWidgetMode(true).setZ(0.0f).alpha(1.0f, 0.0f).build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.firstPage.onDestroy();
        this.secondPage.onDestroy();
    }

    /**
     * Empty, so this transition applies no extra model-matrix shift.
     */
    @Override
    protected void wedThemeSpecialDeal() {
    }
}
