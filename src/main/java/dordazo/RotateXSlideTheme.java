/*
 * Builds a transition that flips the main frame about the X axis: a full turn on enter and a half
 * turn on out, around an 1800 ms stay. initWidget builds two widget frames and must run before
 * init, drawWiget or onDestroy, because both fields are null until then. init hands the pictures
 * to the base frame, then places the first thumbnail at offset (0.0, 0.9) and the second by screen
 * shape, scaling both by screen shape. wedThemeSpecialDeal shifts the model matrix along Y.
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
 * Theme that flips the picture around the X axis, with a widget sliding in from the bottom and one in a corner.
 */
public class RotateXSlideTheme extends ActionFrame {
    private ActionFrame firstView;
    private ActionFrame secondView;

    public RotateXSlideTheme(int themeType, int screenWidth, int screenHeight) {
        super(themeType, 1200, 1800, 1200);
        enterAction = new MoveActionBuilder(1200).translate(2, -2, 0, 0).rotate(AnimateInfo.ROTATION.X_ANXIS_RE, 0, 360).build();
        stayAction = new SpringAction(1800, AnimateInfo.STAY.ROTATE_X);
        outAction = new MoveActionBuilder(1200).translate(0, 0, 0, 2).rotate(AnimateInfo.ROTATION.X_ANXIS_RE, 0, 180).build();
    }

    @Override
    public void drawWiget() {
        firstView.drawFrame();
        secondView.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap1, Bitmap bitmap2, List<Bitmap> thumBitmaps, int screenWidth, int screenHeight) {
        super.init(bitmap1, bitmap2,thumBitmaps,screenWidth,screenHeight);
        // Portrait screens scale both widgets by 1.5. Square and landscape screens, where width is
        // not less than height, use 2.
        float scaling = 1.5f;
        if (screenWidth < screenHeight) {
            scaling = 1.5f;
        } else {
            scaling = 2;
        }
        // thumBitmaps needs at least two bitmaps, because the second widget reads get(1).
        firstView.init(thumBitmaps.get(0), screenWidth, screenHeight);
        firstView.adjustScaling(screenWidth, screenHeight, thumBitmaps.get(0).getWidth(), thumBitmaps
                .get(0).getHeight(), 0.0f, 0.9f, scaling, scaling);


        // Second-widget offsets are (0.6, -0.65) on a square screen, (0.75, -0.6) on a landscape
        // screen such as 1920x1080, and (0.5, -0.72) on a portrait screen such as 1080x1920.
        float originalLeft = 0.6f;
        float originalTop = -0.65f;
        if (screenWidth >= screenHeight) {
            if (screenWidth == screenHeight) {
                originalLeft = 0.6f;
                originalTop = -0.65f;
            } else {
                originalLeft = 0.75f;
                originalTop = -0.6f;
            }
        } else {
            originalLeft = 0.5f;
            originalTop = -0.72f;
        }

        secondView.init(thumBitmaps.get(1), screenWidth, screenHeight);
        secondView.adjustScaling(screenWidth, screenHeight, thumBitmaps.get(1).getWidth(), thumBitmaps
                        .get(1).getHeight(), originalLeft, originalTop,
                scaling, scaling);
    }

    @Override
    public void initWidget() {
        // This widget runs a 2200 ms enter, no stay and a 1200 ms out. Its enter builder, with a
        // 1000 ms move time, is handed to EnterMoveAction unbuilt.
        firstView = new ActionFrame(themeType, 2200, 0, 1200, true);
        MoveActionBuilder o = new MoveActionBuilder(1200).orientation(AnimateInfo.ORIENTATION.BOTTOM).translate(0,1,0,0)
                .moveDuration(1000).widget(true).zView(0);
        firstView.setEnterAnimation(new EnterMoveAction(o));
        o = new MoveActionBuilder(1200).alpha(1.0f, 0).widget(true).zView(0);
        firstView.setOutAnimation(o.build());
        firstView.setZView(0);

        secondView = new ActionFrame(themeType, 1200, 2500, 1200, true);
        secondView.setZView(0);
        secondView.setEnterAnimation(new MoveActionBuilder(1200).widget(true).zView(0).scale(0.01f, 1).build());
        secondView.getEnterAnimation().scaleCenter(true, 1, -1);
        secondView.setOutAnimation(new MoveActionBuilder(1200).widget(true).zView(0).alpha(1.0f, 0).build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        firstView.onDestroy();
        secondView.onDestroy();
    }

    @Override
    protected void wedThemeSpecialDeal() {
        // Replaces the base behaviour, since super is not called, and moves modelMatrix in place
        // by -0.1 along Y.
        Matrix.translateM(modelMatrix, 0, 0, -0.1f, 0);
    }
}
