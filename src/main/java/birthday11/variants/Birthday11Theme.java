/*
 * Draws one birthday slide as a themed frame with three background layers, a widget layer and a
 * particle burst. The constructor sets the frame's enter, stay and out motions; initWidget builds
 * the four layers, and init then loads bitmaps into them, scales each to the view and gives the
 * fifth bitmap to the particle renderer. drawFramePre and drawWiget draw the layers and the
 * widget, drawFrame adds the particles after the base frame, and onDestroy releases all of them.
 */
package birthday11.variants;

import android.graphics.Bitmap;
import android.opengl.Matrix;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import com.prisario.mediasdk.module.opengl.theme.themecontent.birthday.birthday11.BD11BaseExample;

import java.util.List;

public class Birthday11Theme extends BD11BaseExample {


    private ParticleSystemRenderer particleRenderer;

    public Birthday11Theme(int duration) {
        // The phase lengths sum to duration: 5000 gives 1200, 2600 and 1200, which matches the
        // three motions below.
        super(duration, 1200, duration - 2400, 1200);
        stayAnimation = new MoveActionBuilder(
                duration - 2400)
                .scale(1.03F,
                        1.03F).setZ(-2.5F)
                .build();
        enterAnimation = new MoveActionBuilder(1200)
                .scale(1.03F,
                        1.03F).translate(0, 1.5f, 0, 0).rotate(AnimateInfo.ROTATION.Z_ANXIS, 90f, 0).setZ(-2.5F)
                .build();
        // All three motions share scale 1.03 and Z -2.5; only the exit fades, with alpha going
        // from 1 to 0.
        outAnimation = new MoveActionBuilder(1200)
                .scale(1.03F,
                        1.03F).alpha(1, 0).setZ(-2.5F)
                .build();
        setZView(-2.5F);
        this.particleRenderer = new ParticleSystemRenderer();
    }


    @Override
    public void drawFrame() {
        super.drawFrame();
        particleRenderer.draw();
    }

    @Override
    protected void wedThemeSpecialDeal() {
        super.wedThemeSpecialDeal();
        // This runs after the base adjustment, so the -0.02 Y shift composes onto whatever
        // modelMatrix already holds.
        Matrix.translateM(modelMatrix, 0, 0, -0.02F, 0);
    }

    private ActionFrame backLayer;
    private ActionFrame midLayer;
    private ActionFrame frontLayer;
    private ActionFrame widgetLayer;

    @Override
    protected void drawFramePre() {
        // The order matters: back, then mid, then front, so each later layer is drawn over the
        // earlier ones.
        backLayer.drawFrame();
        midLayer.drawFrame();
        frontLayer.drawFrame();
    }

    @Override
    public void drawWiget() {
        widgetLayer.drawFrame();
    }

    /**
     * 分层进行特效的缩放处理
     */
    @Override
    public void init(Bitmap waterMark, Bitmap waterMask, List<Bitmap> list, final int
            gView_width, final int gView_height) {
        // initWidget must already have created the layers, and list must hold at least five
        // bitmaps, read at indices 0 to 4; the mask is passed on as null.
        super.init(waterMark, null, list, gView_width, gView_height);
        // These are set only after super.init, because getWidth2 and getHeight2 are read here.
        enterAnimation.setWidth(getWidth2());
        enterAnimation.setHeight(getHeight2());

        outAnimation.setWidth(getWidth2());
        outAnimation.setHeight(getHeight2());

        // All three background layers end up with factor 5 in either orientation.
        int baseScaleNum = 5;
        if (gView_width < gView_height) {
            baseScaleNum = 5;
        }
        backLayer.init(list.get(0), gView_width, gView_height);
        backLayer.adjustScaling(gView_width, gView_height, list.get(0)
                .getWidth(), list.get(0).getHeight(), -0.8F, -1.4F, baseScaleNum,
                baseScaleNum);

        baseScaleNum = 5;
        if (gView_width < gView_height) {
            baseScaleNum = 5;
        }
        midLayer.init(list.get(1), gView_width, gView_height);
        midLayer.adjustScaling(gView_width, gView_height, list.get(1)
                .getWidth(), list.get(1).getHeight(), -0.8F, -1.4F, baseScaleNum,
                baseScaleNum);

        baseScaleNum = 5;
        if (gView_width < gView_height) {
            baseScaleNum = 5;
        }
        frontLayer.init(list.get(2), gView_width, gView_height);
        frontLayer.adjustScaling(gView_width, gView_height, list.get(2)
                .getWidth(), list.get(2).getHeight(), 0.8F, -1.4F, baseScaleNum,
                baseScaleNum);

        // The widget factor is 2 for portrait or square views and 3 for landscape: 1080x1920 gives
        // 2 and 1920x1080 gives 3.
        if (gView_width < gView_height) {
            baseScaleNum = 2;
        } else if (gView_width == gView_height) {
            baseScaleNum = 2;
        } else {
            baseScaleNum = 3;
        }
        widgetLayer.init(list.get(3), gView_width, gView_height);
        widgetLayer.adjustScaling(gView_width, gView_height, list.get(3)
                .getWidth(), list.get(3).getHeight(), 0, 0.95F, baseScaleNum, baseScaleNum);

        particleRenderer.loadTexture(list.get(4));
    }

    @Override
    public void initWidget() {

        backLayer = new ActionFrame(duration,
                duration, 0, 0);
        backLayer.setEnterAnimation(new MoveActionBuilder(duration).setZ(-2.5F)
                .translate(0f, 2.5F, 0, -1.0F).build());
        backLayer.setZView(-2.5F);


        // For a duration of 5000, mid gets 1000 and 4200 with a 4000 ms out motion, and front gets
        // 2000 and 3400 with the same out length.
        midLayer = new ActionFrame(duration, 1000, 0, duration
                - 800);
        midLayer.setOutAnimation(new MoveActionBuilder(duration -
                1000).translate(0f, 2.5F, 0, -1.0F).setZ(-2.5F)
                .build());
        midLayer.setZView(-2.5F);


        frontLayer = new ActionFrame(duration, 2000,
                0, duration - 1600);
        frontLayer.setOutAnimation(new MoveActionBuilder(duration - 1000)
                .translate(0f, 2.5F, 0, -1.0F).setZ(-2.5F)
                .build());
        frontLayer.setZView(-2.5F);


        // The widget's timing is fixed at 1200 ms in and 1200 ms out around 3000, whatever the
        // duration.
        widgetLayer = new ActionFrame(duration, 1200,
                3000, 1200);
        widgetLayer.setZView(-2.5F);
        widgetLayer.setEnterAnimation(new MoveActionBuilder(1200)
                .translate(0f, 2.0F, 0, 0).rotate(AnimateInfo.ROTATION.NONE, 0, 0).setZ(-2.5F)
                .build());
        widgetLayer.setOutAnimation(new MoveActionBuilder(1200)
                .translate(0f, 0, 0, 2.0F).rotate(AnimateInfo.ROTATION.NONE, 0, 0).setZ(-2.5F)
                .build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        backLayer.onDestroy();
        midLayer.onDestroy();
        frontLayer.onDestroy();
        widgetLayer.onDestroy();
        particleRenderer.onDestroy();
    }
}
