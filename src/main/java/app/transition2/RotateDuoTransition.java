/*
 * Sets up a two-layer transition. The base action and the front layer share the same 1200 enter
 * with orientation RIGHT and 1200 exit with orientation BOTTOM. The scaled back layer enters with
 * Y_ANXIS_RE rotation from 0 to 360, stays with a ROTATE_Z SpringAction, and leaves with Z_ANXIS
 * rotation from 0 to 360, all at z -3. The constructor fixes every animation, init binds
 * bitmapList entries 0 and 1 to the front and back layers, drawWiget draws front then back, and
 * onDestroy releases both layers after the parent.
 */
package app.transition2;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.STAY;

import java.util.List;

import app.ixtefen.SpringAction;
import app.ixtefen.StayAction;

//双层旋转切换
public class RotateDuoTransition extends ThemeAction2 {
    private ActionFrame frontLayer; //过渡上层
    private ActionFrame backLayer; //过渡小图层

    public RotateDuoTransition(int totalTime, int width, int height, boolean isNoZAxis) {
        // 1200 is reused as the length of every enter and out builder below, and 2500 matches the
        // base stay action and both layer frames.
        super(totalTime, 1200, 2500, 1200);
        stayAction = new StayAction(2500, true, 1.0f, 0.1f, 1.0f);

        //大图进入和移出动画
        enterAnimation = new MoveAnimation(new MoveActionBuilder(1200)
                .setPosition(2.0f, 0, 0, 0)
                .setOrientation(ORIENTATION.RIGHT));
        outAnimation = new MoveAnimation(new MoveActionBuilder(1200)
                .setPosition(0, 0, 0, 2.0f)
                .setOrientation(ORIENTATION.BOTTOM));
        this.isNoZaxis = isNoZAxis;
        // The front layer passes an extra true flag that the back layer's frame below does not.
        frontLayer = new ActionFrame(totalTime, 1200, 2500, 1200, true);

        frontLayer.setEnterAnimation(new MoveAnimation(
                new MoveActionBuilder(1200)
                        .setPosition(2.0f, 0, 0, 0)
                        .setOrientation(ORIENTATION.RIGHT)));
        frontLayer.setOutAnimation(new MoveAnimation(new MoveActionBuilder(1200)
                .setPosition(0, 0, 0, 2.0f)
                .setOrientation(ORIENTATION.BOTTOM)));


        //小图层
        backLayer = new ActionFrame(totalTime, 1200, 2500, 1200);
        backLayer.setEnterAnimation(new MoveActionBuilder(1200)
                .setPosition(2.0f, 0, 0, 0)
                .setRotation(ROTATION.Y_ANXIS_RE, 0, 360)
                .setZ(-3.0f).build());
        // The spring stay runs for 1500, shorter than the 2500 given to this layer's frame.
        backLayer.setStayAction(new SpringAction(1500,
                STAY.ROTATE_Z,
                width, height, -3.0f));
        backLayer.setOutAnimation(new MoveActionBuilder(1200)
                .setPosition(0f, 0f, -2.0f, 2.0f)
                .setRotation(ROTATION.Z_ANXIS, 0, 360)
                .setZ(-3.0f)
                .setSize(width, height)
                .build());
    }

    @Override
    public void drawWiget() {
        frontLayer.drawFrame();
        backLayer.drawFrame();
    }

    @Override
    public void init(Bitmap bitmapResult, Bitmap nextBitmap, List bitmapList, int width, int height) {
        super.init(bitmapResult, nextBitmap, bitmapList, width, height);
        // bitmapList must hold at least two bitmaps: index 0 feeds the front layer and index 1
        // feeds the back layer.
        frontLayer.init((Bitmap) bitmapList.get(0), width, height);
        frontLayer.setVertex(pos);

        // Portrait sizes (width < height) use 0.75 and all others use 0.6. For example, 720×1280
        // gives 0.75 and 1080×1080 gives 0.6.
        float scale = width < height ? 0.75f : 0.6f;
        backLayer.init((Bitmap) bitmapList.get(1), width, height);
        backLayer.adjustScaling(width, height, ((Bitmap) bitmapList.get(1)).getWidth(), ((Bitmap) bitmapList.get(1)).getHeight(), 0, scale, 1.5f, 1.5f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        frontLayer.onDestroy();
        backLayer.onDestroy();
    }
}
