/*
 * Builds a four-page spread: the outer frame runs its own enter, stay and out motions while
 * drawing four child frames, each showing one bitmap from the supplied list. initWidget creates
 * the child frames, init sizes and places them from the surface aspect ratio, drawWiget draws them
 * and onDestroy releases them. init and drawWiget dereference those fields, so initWidget must run
 * before either.
 */
package app.theme.effects4;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import app.ixtefen.SpringAction;

import java.util.List;

/**
 * 四页展开
 */
public class FourPageSpread extends ActionFrame {

    private ActionFrame leftPage, topPage;
    private ActionFrame rightPage, bottomPage;

    public FourPageSpread(int seed, int enterMs, int stayMs) {
        // The enter, stay and out lengths here (1200, 1800, 1200) match the durations given to the
        // three actions built below.
        super(seed, 1200, 1800, 1200);

        enterAction = new MoveActionBuilder(1200).translate(2, -2, 0, 0).rotate(AnimateInfo.ROTATION.X_ANXIS_RE, 0, 360).build();

        stayAction = new SpringAction(1800, AnimateInfo.STAY.ROTATE_X);

        outAction = new MoveActionBuilder(1200).translate(0, 0, 0, 2).rotate(AnimateInfo.ROTATION.X_ANXIS_RE, 0, 180).build();

    }

    @Override
    public void drawWiget() {
        leftPage.drawFrame();

        topPage.drawFrame();

        rightPage.drawFrame();

        bottomPage.drawFrame();
    }


    @Override
    public void init(Bitmap bitmap, Bitmap bitmapBlur, List<Bitmap> list, int surfaceWidth, int surfaceHeight) {
        super.init(bitmap, bitmapBlur, list, surfaceWidth, surfaceHeight);
        float particleXZ;
        // The left and right pages take the largest factor on portrait surfaces: 1080x1920 gives
        // 3, a square gives 2.5 and 1920x1080 gives 1.5.
        if (surfaceWidth < surfaceHeight) {
            particleXZ = 3;
        } else if (surfaceWidth == surfaceHeight) {
            particleXZ = 2.5f;
        } else {
            particleXZ = 1.5f;
        }

        // The list must hold at least four bitmaps (index 0 left, 1 top, 2 right, 3 bottom), or
        // get throws IndexOutOfBoundsException.
        leftPage.init(list.get(0), surfaceWidth, surfaceHeight);
        // The left and right pages fit against the full width and half the height, while the
        // bottom page fits against half the width and the full height; on 1080x1920 that is
        // 1080x960 versus 540x1920.
        leftPage.adjustScaling(surfaceWidth, surfaceHeight / 2, list.get(0).getWidth(), list.get(0).getHeight(), AnimateInfo.ORIENTATION.LEFT_TOP, particleXZ);
        rightPage.init(list.get(2), surfaceWidth, surfaceHeight);
        rightPage.adjustScaling(surfaceWidth, surfaceHeight / 2, list.get(2).getWidth(), list.get(2).getHeight(), AnimateInfo.ORIENTATION.RIGHT_TOP, particleXZ);


        // The top page reuses the variable with one step more per case: 4, 3.5 or 2.5.
        if (surfaceWidth < surfaceHeight) {
            particleXZ = 4;
        } else if (surfaceWidth == surfaceHeight) {
            particleXZ = 3.5f;
        } else {
            particleXZ = 2.5f;
        }
        topPage.init(list.get(1), surfaceWidth, surfaceHeight);
        topPage.adjustScaling(surfaceWidth, surfaceHeight / 2, list.get(1).getWidth(), list.get(1).getHeight(), AnimateInfo.ORIENTATION.TOP, particleXZ);


        // Portrait and landscape both give 2 here; only a square surface gives 3.
        if (surfaceWidth < surfaceHeight) {
            particleXZ = 2;
        } else if (surfaceWidth == surfaceHeight) {
            particleXZ = 3;
        } else {
            particleXZ = 2;
        }
        bottomPage.init(list.get(3), surfaceWidth, surfaceHeight);
        bottomPage.adjustScaling(surfaceWidth / 2, surfaceHeight, list.get(3).getWidth(), list.get(3).getHeight(), AnimateInfo.ORIENTATION.BOTTOM, particleXZ);

    }

    @Override
    public void initWidget() {
        // The first three pages delay entry by 500, 1000 and 1500 ms, and each enter length is
        // 1200 plus that delay (1700, 2200, 2700), so their entries are staggered 500 ms apart.
        leftPage = new ActionFrame(seed, 1700, 0, 1200);
        leftPage.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).setOrientation(AnimateInfo.ORIENTATION.TOP).translate(0, -1.0f, 0, 0)
                .delay(500).setZView(-2.4f)));

        leftPage.setOutAnimation(new MoveActionBuilder(1200).fade(1.0f, 0).setZView(-2.4f).build());
        leftPage.setZView(-2.4f);
        topPage = new ActionFrame(seed, 2200, 0, 1200);
        topPage.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).setOrientation(AnimateInfo.ORIENTATION.TOP).delay(1000).translate(0, -1.0f, 0, 0).setZView(-2.4f))
        );
        topPage.setOutAnimation(new MoveActionBuilder(1200).fade(1.0f, 0).setZView(-2.4f).build());
        topPage.setZView(-2.4f);
        rightPage = new ActionFrame(seed, 2700, 0, 1200);
        rightPage.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).setOrientation(AnimateInfo.ORIENTATION.TOP).delay(1500).translate(0, -1.0f, 0, 0).setZView(-2.4f))
        );
        rightPage.setZView(-2.4f);
        rightPage.setOutAnimation(new MoveActionBuilder(1200).fade(1.0f, 0).setZView(-2.4f).build());
        // Only the bottom page takes the extra true flag and widget mode at depth 0; the other
        // three use -2.4 both on the frame and in their animations.
        bottomPage = new ActionFrame(seed, 1200, 0, 1200, true);
        bottomPage.setZView(0);
        bottomPage.setEnterAnimation(new MoveActionBuilder(1200).setWidgetMode(true).setZView(0.0f).translate(0, 1.0f, 0, 0).build());
        bottomPage.setOutAnimation(new MoveActionBuilder(1200).fade(1.0f, 0).setWidgetMode(true).setZView(0.0f).build());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        leftPage.onDestroy();
        topPage.onDestroy();
        rightPage.onDestroy();
        bottomPage.onDestroy();
    }
}
