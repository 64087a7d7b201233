/*
 * Builds a transition that flips the main frame in about the Y axis and spins it out about the Z
 * axis, each a full 0 to 360 turn. Between them runs an 1800 ms Z-rotation spring stay that also
 * receives the screen size. initWidget creates one widget frame and must come before init,
 * drawWiget and onDestroy. init scales that widget by screen shape and places it at (0.0, -0.9),
 * and wedThemeSpecialDeal shifts the model matrix along Y.
 */
package dordazo;

import android.graphics.Bitmap;
import android.opengl.Matrix;

import app.ixtefen.SpringAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

/**
 * Theme that flips the picture in around the Y axis and out around the Z axis, with a widget sliding in from the top.
 */
public class TopSlideYRotateTheme extends ActionFrame {
    private ActionFrame mainView;

    public TopSlideYRotateTheme(int resId, int screenWidth, int screenHeight) {
        super(resId, 1200, 1800, 1200);
        stayAction = new SpringAction(1800, AnimateInfo.STAY.ROTATE_Z, screenWidth, screenHeight);

        enterAction = new MoveActionBuilder(1200).translate(2, 0, 0, 0).rotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 0, 360).build();
        outAction = new MoveActionBuilder(1200).translate(0, 0, -2, 2).rotate(AnimateInfo.ROTATION.Z_ANXIS, 0, 360).screenSize(screenWidth, screenHeight).build();


    }

    @Override
    public void init(Bitmap bitmap1, Bitmap bitmap2, List<Bitmap> thumBitmaps, int screenWidth, int screenHeight) {
        super.init(bitmap1, bitmap2,thumBitmaps ,screenWidth, screenHeight);
        // Portrait screens get 1.5. Square and landscape screens such as 1080x1080 or 1920x1080
        // get 2.
        float scaling = 1.5f;
        if (screenWidth < screenHeight) {
            scaling = 1.5f;
        } else {
            scaling = 2;
        }
        // thumBitmaps must hold at least one bitmap, or get(0) throws.
        mainView.init(thumBitmaps.get(0), screenWidth, screenHeight);
        mainView.adjustScaling(screenWidth, screenHeight, thumBitmaps.get(0).getWidth(), thumBitmaps
                .get(0).getHeight(), 0.0f, -0.9f, scaling, scaling);
    }

    @Override
    public void initWidget() {
        // The widget runs a 2200 ms enter, no stay and a 1200 ms out. Its enter builder, with a
        // 1000 ms move time, is handed to EnterMoveAction unbuilt.
        mainView = new ActionFrame(themeType, 2200, 0, 1200, true);
        MoveActionBuilder o = new MoveActionBuilder(1200).orientation(AnimateInfo.ORIENTATION.TOP).translate(0,-1,0,0).moveDuration(1000).widget(true).zView(0);
        mainView.setEnterAnimation(new EnterMoveAction(o));
        o = new MoveActionBuilder(1200).alpha(1.0f, 0).widget(true).zView(0);
        mainView.setOutAnimation(o.build());
        mainView.setZView(0);

    }

    @Override
    public void drawWiget() {
        mainView.drawFrame();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mainView.onDestroy();
    }

    @Override
    protected void wedThemeSpecialDeal() {
        // Replaces the base behaviour, since super is not called, and moves modelMatrix in place
        // by +0.1 along Y.
        Matrix.translateM(modelMatrix, 0, 0, 0.1f, 0);
    }
}
