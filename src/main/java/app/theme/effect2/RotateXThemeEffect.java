/*
 * Shows one bitmap that flies in turning 0 to 360 about the reversed X axis, holds with an
 * X-rotation spring, and leaves turning 0 to 180 about the same axis. The constructor splits the
 * duration and builds those outer actions. initWidget creates the single child frame, which fades
 * in and gets a default, unconfigured out animation. init loads bitmap 0 and scales it by screen
 * shape.
 */
package app.theme.effect2;

import android.graphics.Bitmap;

import app.ixtefen.SpringAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.STAY;

import java.util.List;

public class RotateXThemeEffect extends ActionFrame {

    public int startDuration = 1200;
    public int endDuration = 1200;
    public int totalDuration = 1800;

    private ActionFrame frame;

    public RotateXThemeEffect(int duration, int viewWidth, int viewHeight) {
        super();
        int[] phases = splitDuration(duration);
        createThemeExample(duration, startDuration = phases[0], totalDuration = phases[1],
            endDuration = phases[2]);
        enterAction = new MoveActionBuilder(startDuration).setCoordinate(2f, -2f, 0f, 0f)
            .setRotation(ROTATION.X_ANXIS_RE, 0, 360).build();
        stayAction = new SpringAction(totalDuration, STAY.ROTATE_X);
        outAction = new MoveActionBuilder(endDuration).setCoordinate(0, 0, 0, 2f)
            .setRotation(ROTATION.X_ANXIS_RE, 0, 180).build();
    }


    @Override
    public void drawWiget() {
        frame.drawFrame();
    }

    @Override
    public void initWidget() {
        frame = new ActionFrame(duration, startDuration, totalDuration, endDuration);
        frame.setZView(-2.5f);
        MoveActionBuilder enterActionBuilder = new MoveActionBuilder(startDuration).setZView(-2.5f)
            .setAlpha(0f, 1f);
        frame.setEnterAnimation(enterActionBuilder.build());
        MoveActionBuilder outActionBuilder = new MoveActionBuilder();
        frame.setOutAnimation(outActionBuilder.build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        frame.onDestroy();
    }

    @Override
    public void init(Bitmap defaultBm, Bitmap blurBitmap, List bms, int screenWidth,
        int screenHeight) {
        super.init(defaultBm, blurBitmap, bms, screenWidth, screenHeight);
        // The 1.5 start value is always replaced: portrait gives 1.5, square 3.0 and landscape
        // 4.5, passed as both scale factors.
        float scale = 1.5f;
        if (screenWidth < screenHeight) {
            scale = 1.5f;
        } else if (screenWidth == screenHeight) {
            scale = 3.0f;
        } else {
            scale = 4.5f;
        }
        // In this nested ternary, 0.8 applies only to a square screen, and portrait and landscape
        // both get 0.75.
        float y = screenWidth >= screenHeight ? screenWidth == screenHeight ? 0.8f : 0.75f
            :
            0.75f;
        // Only bms index 0 is read, so the list must hold at least one Bitmap.
        frame.init((Bitmap) bms.get(0), screenWidth, screenHeight);
        frame.adjustScaling(screenWidth, screenHeight, ((Bitmap) bms.get(0)).getWidth(),
            ((Bitmap) bms.get(0)).getHeight(), 0, y, scale, scale);
    }
}
