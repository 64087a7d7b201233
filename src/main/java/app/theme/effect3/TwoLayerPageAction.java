/*
 * Builds a two-image transition with a particle overlay. The background fades in, a second image
 * fades in with a vertical translate, and the whole action scales by 1.2 in its out animation.
 * init binds bitmaps 0 and 1 to the layers and uploads bitmap 2 as the particle texture, so the
 * list needs three entries and init must run before drawWiget.
 */
package app.theme.effect3;

import android.graphics.Bitmap;

import app.particle.effect.FireworkEmitter;
import app.particle.effect.PointSpriteEffect;
import app.ixtefen.StayAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

public class TwoLayerPageAction extends ThemeAction2 {

    private ActionFrame layerOne, layerTwo;

    private PointSpriteEffect pageEffect;

    public TwoLayerPageAction(int duration, boolean rotate, int videoW, int videoH) {
        super(duration, 1200, 2500, 1200);
        stayAction = new StayAction(2500, true, 1f, 0.2f, 1f);
        outAnimation = new MoveActionBuilder(1200).scale(1.2f, 1.2f).easing(true).build();
        isNoZaxis = rotate;
        setZView(0);

        layerOne = new ActionFrame(duration, 1200, 2500, 1200, true);
        layerOne.setEnterAnimation(new MoveActionBuilder(1200).easing(true).alpha(0).build());
        layerOne.setZView(0);

        layerTwo = new ActionFrame(duration, 1200, 2500, 1200, true);
        layerTwo.setZView(0);
        layerTwo.setEnterAnimation(new MoveActionBuilder(1200).easing(true).alpha(0).translate(0, -1, 0, 0).build());

        // The particle effect is drawn after both layers in drawWiget and destroyed along with
        // them in onDestroy.
        pageEffect = new PointSpriteEffect(new FireworkEmitter());
    }

    @Override
    public void drawWiget() {
        layerOne.drawFrame();
        layerTwo.drawFrame();
        pageEffect.draw();
    }


    @Override
    public void init(Bitmap from, Bitmap to, List<Bitmap> bitmapList, int videoW, int videoH) {
        super.init(from, to, bitmapList, videoW, videoH);

        layerOne.init(bitmapList.get(0), videoW, videoH);
        layerOne.setVertex(pos);

        // Both branches give 2. So layerTwo targets the full output size with equal scale on both
        // axes and offsets 0 and -0.8, for example adjustScaling(1080, 1920, w, h, 0, -0.8, 2, 2).
        float scalex = videoW < videoH ? 2 : 2;
        float scaley = -0.8f;
        layerTwo.init(bitmapList.get(1), videoW, videoH);
        layerTwo.adjustScaling(videoW, videoH, bitmapList.get(1).getWidth(), bitmapList.get(1).getHeight(),
                0, scaley, scalex, scalex);

        pageEffect.uploadTexture(bitmapList.get(2));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        layerOne.onDestroy();
        layerTwo.onDestroy();
        pageEffect.onDestroy();
    }
}
