/*
 * Builds a transition that spins the main frame about the Z axis: a full turn on enter and a half
 * turn on out, around an 1800 ms spring stay. Both moves receive the screen size at construction.
 * initWidget creates the single widget frame, mainView, and must come before init, drawWiget and
 * onDestroy. init hands the pictures to the base frame, then places the first thumbnail by screen
 * shape and scales it by 2 on both axes.
 */
package dordazo;

import android.graphics.Bitmap;

import app.ixtefen.SpringAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

/**
 * Theme that rotates the picture around the Z axis while moving it in and out, with a widget growing from the top left.
 */
public class SpringZRotateTheme extends ActionFrame {
    private ActionFrame mainView;

    public SpringZRotateTheme(int resId, int screenWidth, int screenHeight) {
        super(resId, 1200, 1800, 1200);
        stayAction = new SpringAction(1800, AnimateInfo.STAY.SPRING_Y);
        enterAction = new MoveActionBuilder(1200).translate(-2.0f, -2.0f, 0, 0)
                .rotate(AnimateInfo.ROTATION.Z_ANXIS, 0, 360)
                .screenSize(screenWidth, screenHeight).build();
        outAction = new MoveActionBuilder(1200).translate(0, 0, 2.0f, 2.0f)
                .rotate(AnimateInfo.ROTATION.Z_ANXIS, 0, 180)
                .screenSize(screenWidth, screenHeight).build();
    }

    @Override
    public void init(Bitmap bitmap1, Bitmap bitmap2, List<Bitmap> thumBitmaps
            , int screenWidth, int screenHeight) {
        super.init(bitmap1, bitmap2,thumBitmaps, screenWidth, screenHeight);
        float originalLeft = -0.65f;
        float originalTop = 0.6f;
        // Only a square screen such as 1080x1080 passes this test and gets (-0.75, 0.55). Portrait
        // and landscape keep (-0.65, 0.6).
        if (screenWidth >= screenHeight && screenWidth == screenHeight) {
            originalLeft = -0.75f;
            originalTop = 0.55f;
        }
        float scaleWidth = 2;
        if (screenWidth < screenHeight) {
            scaleWidth = 2;
        }
        // thumBitmaps must hold at least one bitmap, or get(0) throws.
        mainView.init(thumBitmaps.get(0), screenWidth, screenHeight);
        mainView.adjustScaling(screenWidth, screenHeight, thumBitmaps.get(0).getWidth(), thumBitmaps.get(0).getHeight(), originalLeft, originalTop, scaleWidth, scaleWidth);
    }

    @Override
    public void initWidget() {
        mainView = new ActionFrame(themeType, 1200, 2500, 1200, true);
        mainView.setZView(0);
        mainView.setEnterAnimation(new MoveActionBuilder(1200).widget(true).zView(0).scale(0.01f, 1).build());
        // The -1, 1 pair has the same signs as the widget's left and top offsets, -0.65 and 0.6 in
        // the default case.
        mainView.getEnterAnimation().scaleCenter(true,-1,1);
        mainView.setOutAnimation(new MoveActionBuilder(1200).widget(true).zView(0).alpha(1.0f, 0).build());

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
}
