/*
 * Shows one bitmap that flies in turning 0 to 360 about Z, holds with a Z-rotation spring sized to
 * the view, and leaves turning 0 to 90 about the reversed Y axis. The constructor splits the
 * duration and builds those outer actions. initWidget gives the single child frame a fade in and a
 * fade out, both over startDuration at depth -2.5. init loads bitmap 0 and sizes it by screen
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

public class RotateZThemeEffect extends ActionFrame {

    public int startDuration = 1200;
    public int endDuration = 1200;
    public int totalDuration = 1800;

    private ActionFrame frame;

    public RotateZThemeEffect(int duration, int viewWidth, int viewHeight) {
        super();
        int[] phases = splitDuration(duration);
        createThemeExample(duration, startDuration = phases[0], totalDuration = phases[1],
            endDuration = phases[2]);
        // Unlike the X-rotation effect, this spring also receives the view size.
        stayAction = new SpringAction(totalDuration, STAY.ROTATE_Z, viewWidth, viewHeight);

        enterAction = new MoveActionBuilder(startDuration).setCoordinate(-2f, 2f, 0f, 0f)
            .setRotation(ROTATION.Z_ANXIS, 0, 360).setViewSize(viewWidth, viewHeight).build();

        outAction = new MoveActionBuilder(endDuration).setCoordinate(0, 0f, 2f, 0f)
            .setRotation(ROTATION.Y_ANXIS_RE, 0, 90).build();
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
        MoveActionBuilder outActionBuilder = new MoveActionBuilder(startDuration).setAlpha(1f, 0f)
            .setZView(-2.5f);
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
        // A 1920x1080 screen takes the landscape branch, giving scale 4.5 and y 0.75. A 1080x1080
        // screen gives 3.0 and 0.8, and any portrait screen gives 1.5 and 0.75.
        float scale = 1.5f;
        if (screenWidth < screenHeight) {
            scale = 1.5f;
        } else if (screenWidth == screenHeight) {
            scale = 3.0f;
        } else {
            scale = 4.5f;
        }
        float y = screenWidth >= screenHeight ? screenWidth == screenHeight ? 0.8f : 0.75f :
            0.75f;
        // Reads only bms index 0, which must exist and be a Bitmap.
        frame.init((Bitmap) bms.get(0), screenWidth, screenHeight);
        frame.adjustScaling(screenWidth, screenHeight, ((Bitmap) bms.get(0)).getWidth(),
            ((Bitmap) bms.get(0)).getHeight(), 0, y, scale, scale);
    }
}
