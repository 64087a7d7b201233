/*
 * Shows two bitmaps as layers inside a frame that enters with a full Z turn, stays with a ROTATE_Z
 * SpringAction and leaves with a 90 degree turn about Y. The constructor sets the 1200/1800/1200
 * ms enter, stay and out animations. initWidget builds the layers, init then fills them from the
 * first two bitmaps of the list, and drawWiget draws both on each frame. onDestroy releases the
 * frame and both layers.
 */
package app.theme.effects4;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.STAY;

import app.ixtefen.SpringAction;

import java.util.List;

public class RotatingPairTheme extends ActionFrame {
    private ActionFrame firstLayer;
    private ActionFrame secondLayer;
    public RotatingPairTheme(int duration, int screenWidth, int screenHeight) {
        super(duration, 1200, 1800, 1200);
        stayAnimation = new SpringAction(1800, STAY.ROTATE_Z, screenWidth, screenHeight);
        enterAnimation = new MoveActionBuilder(1200).translate(-2.0f, 2.0f, 0.0f, 0.0f).rotate(ROTATION.Z_ANXIS, 0.0f, 360.0f).setScreenSize(screenWidth, screenHeight).build();
        // Unlike the enter animation, the out animation is built without a screen size.
        outAnimation = new MoveActionBuilder(1200).translate(0.0f, 0.0f, 2.0f, 0.0f).rotate(ROTATION.Y_ANXIS_RE, 0.0f, 90.0f).build();
    }

    @Override
    public void drawWiget() {
        this.firstLayer.drawFrame();
        this.secondLayer.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap bitmap2, List list, int screenWidth, int screenHeight) {
        super.init(bitmap, bitmap2, list, screenWidth, screenHeight);
        this.firstLayer.init((Bitmap) list.get(0), screenWidth, screenHeight);
        // First layer scale: 2 in portrait, 3 otherwise.
        float scale = screenWidth < screenHeight ? 2.0f : 3.0f;
        this.firstLayer.adjustScaling(screenWidth, screenHeight, ((Bitmap) list.get(0)).getWidth(), ((Bitmap) list.get(0)).getHeight(), 0.0f, 0.9f, scale, scale);
        // Second layer scale: 3 in portrait or square, 2 in landscape.
        float scaleReverse = 3;
        if (screenWidth >= screenHeight) {
            scaleReverse = screenWidth == screenHeight ? 3 : 2;
        }
        this.secondLayer.init((Bitmap) list.get(1), screenWidth, screenHeight);
        // Scaled against half the screen height and placed with RIGHT_TOP instead of x and y
        // arguments.
        this.secondLayer.adjustScaling(screenWidth, screenHeight / 2, ((Bitmap) list.get(1)).getWidth(), ((Bitmap) list.get(1)).getHeight(), ORIENTATION.RIGHT_TOP, scaleReverse);
    }

    @Override
    public void initWidget() {
        // init uses the layers created here, so this must run before init.
        this.firstLayer = new ActionFrame(this.duration, 1200, 0, 1200, true);
        this.firstLayer.setZView(0.0f);
        this.firstLayer.setEnterAnimation(new MoveActionBuilder(1200).setFixed(true).setZ(0.0f).translate(0.0f, 1.0f, 0.0f, 0.0f).build());
        this.firstLayer.setOutAnimation(new MoveActionBuilder(1200).alpha(1.0f, 0.0f).setFixed(true).setZ(0.0f).build());
        // The second layer's 2200 ms entry outlasts the first layer's 1200 ms, and it has no fixed
        // flag.
        this.secondLayer = new ActionFrame(this.duration, 2200, 0, 1200);
        this.secondLayer.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).setOrientation(ORIENTATION.TOP).setMoveDuration(1000).translate(0.0f, -1.0f, 0.0f, 0.0f).setZ(-2.4f)));
        this.secondLayer.setOutAnimation(new MoveActionBuilder(1200).alpha(1.0f, 0.0f).setZ(-2.4f).build());
        // The same -2.4 depth is used for its enter, out and view, so the layer stays at one depth
        // throughout.
        this.secondLayer.setZView(-2.4f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.firstLayer.onDestroy();
        this.secondLayer.onDestroy();
    }
}
