/*
 * Shows two bitmaps as extra layers over the base action. The constructor sets the base enter,
 * stay and exit animations and gives both layers a stationary enter animation at zView 0. init
 * places the first bitmap as a full-width strip at the top and scales the second into a lower
 * spot, so bts needs at least two entries. Each frame draws the first layer and then the second.
 * onDestroy releases the base action and then both layers.
 */
package transition;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import app.ixtefen.StayAction;

import java.util.List;

/**
 * 动图显示，动图移动效果，进入从上往下，出去时左滑推镜头
 */

public class DualLayerAction extends ThemeAction2 {

    private ActionFrame firstLayer;
    private ActionFrame secondLayer;

    public DualLayerAction(int index, boolean isNoZaxis, int vw, int vh) {
        // Both layers below reuse the same 1200, 2500, 1200 timing passed here.
        super(index, 1200, 2500, 1200);
        stayAction = new StayAction(2500, true, 3, 0.1f, 1);
        enterAnimation = new MoveAnimation(new MoveActionBuilder(1200).translate(0, 2, 0, 0).orientation(AnimateInfo.ORIENTATION.TOP));
        outAnimation = new MoveAnimation(new MoveActionBuilder(1200).translate(0, 0, -2, 0).orientation(AnimateInfo.ORIENTATION.LEFT).scale(1.1f, 1.1f));
        this.isNoZaxis = isNoZaxis;
        firstLayer = new ActionFrame(index, 1200, 2500, 1200, true);
        firstLayer.setEnterAnimation(new MoveActionBuilder(1200).stationary(true).zView(0).build());
        firstLayer.setZView(0);


        secondLayer = new ActionFrame(index, 1200, 2500, 1200, true);
        secondLayer.setEnterAnimation(new MoveActionBuilder(1200).stationary(true).zView(0).build());
        secondLayer.setZView(0);
    }

    @Override
    public void drawWiget() {
        firstLayer.drawFrame();
        secondLayer.drawFrame();
    }

    @Override
    public void init(Bitmap display, Bitmap last, List<Bitmap> bts, int vw, int vh) {
        super.init(display, last, bts, vw, vh);
        firstLayer.init(bts.get(0), vw, vh);
        // All three aspect branches give the same quad. Read as x,y pairs, it is a full-width
        // strip from y = 1 down to y = 0.7, with corners in the order top-left, bottom-left,
        // top-right, bottom-right.
        if (vw == vh) {
            pos = new float[]{-1f, 1f, -1f, 0.7f, 1f, 1f, 1f, 0.7f};
        } else if (vw < vh) {
            pos = new float[]{-1f, 1f, -1f, 0.7f, 1f, 1f, 1f, 0.7f};
        } else {
            pos = new float[]{-1f, 1f, -1f, 0.7f, 1f, 1f, 1f, 0.7f};
        }
        firstLayer.setVertex(pos);


        // The second bitmap is offset by startX and startY and sized with 1.5 on both axes. Only
        // startY depends on the aspect: 0.4 when vw < vh, and 0.35 for square and landscape views.
        float startX = -0.1f;
        float startY;
        float scaleX = 1.5f;
        float scaleY = 1.5f;
        if (vw == vh) {
            startY = 0.35f;
        } else if (vw < vh) {
            // 9:16
            startY = 0.4f;
        } else {
            startY = 0.35f;
        }
        // The second bitmap's own pixel width and height go into adjustScaling along with the view
        // size.
        secondLayer.init(bts.get(1), vw, vh);
        secondLayer.adjustScaling(vw, vh, bts.get(1).getWidth(), bts.get(1).getHeight(), startX, startY, scaleX, scaleY);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        firstLayer.onDestroy();
        secondLayer.onDestroy();
    }
}
