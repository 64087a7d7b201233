/*
 * Shows one media item at 0.85 scale with a -0.05 translate through all three phases. An overlay
 * from the first list bitmap slides in under a TOP orientation and fades out. The constructor
 * builds the animations, init places the overlay by view aspect, and drawWiget draws the overlay.
 * Because the overlay receives its bitmap only in init, init must precede drawWiget.
 */
package theme.effect3;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;

import java.util.List;

//上滑动
public class SlideTopTheme extends ThemeAction2 {
    private ActionFrame layer;

    public SlideTopTheme(int duration, boolean isNoZaxis, int vw, int vh) {
        super(duration, 1200, 2500, 1200);
        enterAnimation = new MoveActionBuilder(1200).scale(0.85f, 0.85f).translate(0, -0.05f, 0,-0.05f).enable(true).build();
        stayAction = new MoveActionBuilder(1200).scale(0.85f, 0.85f).translate(0, -0.05f, 0,-0.05f).enable(true).build();
        outAnimation = new MoveActionBuilder(1200).scale(0.85f, 0.85f).translate(0, -0.05f, 0, -0.05f).enable(true).build();
        this.isNoZaxis = isNoZaxis;
        setZView(0);
        // The overlay is timed from duration minus 1200, with 1700 as its second value, which is
        // shorter than ScaleFadeTheme's 2500.
        layer = new ActionFrame(duration - 1200, 1700, 0, 1200, true);
        // The enter motion is wrapped in EnterMoveAction with ORIENTATION.TOP and held back by
        // delay(500). Its translate puts the nonzero value in the slot that the other layers use
        // for their starting offset.
        layer.setEnterAnimation(new EnterMoveAction(
            new MoveActionBuilder(1200).orientation(ORIENTATION.TOP).translate(0, 1, 0,  0).delay(500).enable(true)
        ));
        layer.setZView(0);
        // The exit lowers alpha from 1 to 0.
        layer.setOutAnimation(new MoveActionBuilder(1200).zView(0).enable(true).alpha(1, 0).build());
    }

    @Override
    public void drawWiget() {
        layer.drawFrame();
    }

    @Override
    public void init(Bitmap fromBitmap,Bitmap toBitmap,List<Bitmap> bitmapList, int vw, int vh) {
        super.init(fromBitmap,toBitmap,bitmapList, vw, vh);

        // Square and portrait views use scale 1.5, and landscape uses 2.5. The x center is always
        // 0. The y center is 0.88 for square and landscape and 0.9 for portrait, so 720x1280 gives
        // 1.5, 0 and 0.9.
        float sx = vw == vh || vw < vh ? 1.5f : 2.5f;
        float sy = vw == vh || vw < vh ? 1.5f : 2.5f;
        float centerX = 0;
        float centerY = vw == vh ? 0.88f : (vw < vh ? 0.9f : 0.88f);

        // bitmapList needs at least one bitmap.
        layer.init(bitmapList.get(0), vw, vh);
        layer.adjustScaling(vw,vh,bitmapList.get(0).getWidth(), bitmapList.get(0).getHeight(), centerX, centerY, sx, sy);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        layer.onDestroy();
    }
}
