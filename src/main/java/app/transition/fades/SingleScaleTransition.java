/*
 * Single-layer transition on ThemeAction2. Its own enter animation scales by 1.2 over 1200, while
 * a layer built in the constructor enters with a translate along y. init loads mList.get(0) and
 * scales it by aspect ratio, drawWiget draws only that layer, and onDestroy frees it.
 */
package app.transition.fades;

import android.graphics.Bitmap;

import app.ixtefen.StayAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

public class SingleScaleTransition extends ThemeAction2 {
    private ActionFrame layer;


    public SingleScaleTransition(int totalFrames, boolean isNoZaxis, int surfaceWidth, int surfaceHeight) {
        super(totalFrames, 1200, 2500, 1200);
        stayAction = new StayAction(2500, false, 1.0F, 0.2F, 1.2f);

        enterAnimation = new MoveActionBuilder(1200).scale(1.2f, 1.2f).setEnabled(true).build();


        this.isNoZaxis = isNoZaxis;
        setZView(0);


        // Created in the constructor rather than initWidget, so it exists before init and
        // onDestroy are called.
        layer = new ActionFrame(totalFrames, 1200, 2500, 1200, true);
        layer.setEnterAnimation(new MoveActionBuilder(1200).translate(0, 1, 0, 0).setEnabled(true).setOffset(0.0F).build());
        layer.setZView(0);
    }


    @Override
    public void drawWiget() {
        layer.drawFrame();
    }


    @Override
    public void init(Bitmap src, Bitmap dst, List<Bitmap> mList, int surfaceWidth, int surfaceHeight) {
        super.init(src, dst, mList, surfaceWidth, surfaceHeight);
        float times = 3;

        float cy = 0.8f;

        // times is 2 for portrait, else 3. cy is 0.8 except 0.7 for landscape, with a horizontal
        // offset of 0.
        if (surfaceWidth < surfaceHeight) {
            times = 2;
        } else if (surfaceWidth == surfaceHeight) {
            times = 3;
        } else {
            times = 3;
            cy = 0.7f;
        }

        layer.init(mList.get(0), surfaceWidth, surfaceHeight);
        layer.adjustScaling(surfaceWidth, surfaceHeight, mList.get(0).getWidth(), mList.get(0).getHeight(), 0, cy, times, times);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        layer.onDestroy();
    }


}
