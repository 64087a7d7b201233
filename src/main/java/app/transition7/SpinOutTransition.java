/*
 * Builds a transition frame with two extra picture layers, laid out like SpinInTransition but with
 * the opposite sign on the layers' y placements, their slide offsets and the model-matrix shift.
 * The constructor sets the frame's own enter, stay and out actions. init loads the list's first
 * two bitmaps into the layers and sizes each one by the view's shape, and drawWiget paints the
 * first layer, then the second. Only initWidget assigns the layers, so it must run first.
 */
package app.transition7;

import android.graphics.Bitmap;
import android.opengl.Matrix;

import app.ixtefen.SpringAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class SpinOutTransition extends ActionFrame {

    private ActionFrame firstPage;
    private ActionFrame secondPage;

    public SpinOutTransition(int index, int width, int height) {
        super(index, 1200, 1800, 1200);
        // The stay spring here takes no view size, while the enter and out actions both receive
        // it.
        this.stayAction = new SpringAction(1800, AnimateInfo.STAY.SPRING_Y);
        this.enterAction = new MoveActionBuilder(1200).translate(-2.0f, -2.0f, 0.0f, 0.0f).rotate(AnimateInfo.ROTATION.Z_ANXIS, 0.0f, 360.0f).setViewSize(width, height).build();
        this.outAction = new MoveActionBuilder(1200).translate(0.0f, 0.0f, 2.0f, 2.0f).rotate(AnimateInfo.ROTATION.Z_ANXIS, 0.0f, 180.0f).setViewSize(width, height).build();
    }

    @Override
    public void drawWiget() {
        this.firstPage.drawFrame();
        this.secondPage.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap next, List list, int width, int height) {
        super.init(bitmap, next, list, width, height);
        // Only landscape views change the first layer's scale, to 3; the others use 2. All of them
        // place it at x 0.0, y 0.85.
        float firstScale = width < height ? 2.0f : width == height ? 2 : 3;
        // list needs at least two Bitmaps, or get throws IndexOutOfBoundsException.
        this.firstPage.init((Bitmap) list.get(0), width, height);
        this.firstPage.adjustScaling(width, height, ((Bitmap) list.get(0)).getWidth(), ((Bitmap) list.get(0)).getHeight(), 0.0f, 0.85f, firstScale, firstScale);
        // Square views give the second layer scale 5 at (0.7, -0.7); portrait views use 4 at (0.6,
        // -0.8), and landscape views 3 at (0.75, -0.6).
        float secondScale = width < height ? 4.0f : width == height ? 5 : 3;
        float secondX = width < height ? 0.6f : width == height ? 0.7f : 0.75f;
        float secondY = width < height ? -0.8f : width == height ? -0.7f : -0.6f;
        this.secondPage.init((Bitmap) list.get(1), width, height);
        this.secondPage.adjustScaling(width, height, ((Bitmap) list.get(1)).getWidth(), ((Bitmap) list.get(1)).getHeight(), secondX, secondY, secondScale, secondScale);
    }

    @Override
    public void initWidget() {
        this.firstPage = new ActionFrame(this.index, 1200, 2500, 1200, true);
        this.firstPage.setZView(0.0f);
        this.firstPage.setEnterAnimation(new MoveActionBuilder(1200).setWidgetMode(true).setZ(0.0f).translate(0.0f, 1.0f, 0.0f, 0.0f).build());
        this.firstPage.setOutAnimation(new MoveActionBuilder(1200).setWidgetMode(true).setZ(0.0f).translate(0.0f, 0.0f, 0.0f, 1.0f).build());
        this.secondPage = new ActionFrame(this.index, 1200, 2500, 1200, true);
        this.secondPage.setZView(0.0f);
        this.secondPage.setEnterAnimation(new MoveActionBuilder(1200).setWidgetMode(true).setZ(0.0f).translate(0.0f, -1.0f, 0.0f, 0.0f).build());
        this.secondPage.setOutAnimation(new MoveActionBuilder(1200).setWidgetMode(true).setZ(0.0f).translate(0.0f, 0.0f, 0.0f, -1.0f).build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.firstPage.onDestroy();
        this.secondPage.onDestroy();
    }

    @Override
    protected void wedThemeSpecialDeal() {
        // Shifts the model matrix in place by -0.1 along y.
        Matrix.translateM(this.modelMatrix, 0, 0.0f, -0.1f, 0.0f);
    }
}
