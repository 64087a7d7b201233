/*
 * Builds a transition action that draws five bitmap layers in place of the base frame: three fade
 * in one after another, one slides in, and one is drawn at the parent's vertex positions. The
 * constructor sets each layer's timing and enter animation. init binds the layers to the first
 * five entries of tempBmps and places them, drawWiget renders them in a fixed order, and onDestroy
 * releases them. init has to run before drawWiget because the layers only get their bitmaps there,
 * so tempBmps needs at least five bitmaps.
 */
package app.theme.transition4;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import app.ixtefen.StayAction;

import java.util.List;

public class LayeredAction extends ThemeAction2 {
        private ActionFrame layerA;
        private ActionFrame layerB;
        private ActionFrame layerC;
        private ActionFrame layerD;
        private ActionFrame layerE;

        public LayeredAction(int mediaDuration, boolean isNoZaxis, int width, int tempWidth) {
            super(mediaDuration, 1200, 2500, 1200);
            stayAction = new StayAction(2500, false, 1f, 0.2f, 1.2f);
            enterAnimation = new MoveActionBuilder(1200)
                    .scale(1.2f, 1.2f)
                    .setFixedPosition(true)
                    .build();
            this.isNoZaxis = isNoZaxis;
            this.setZView(0);

            layerA = new ActionFrame(mediaDuration, 1200, 2500, 1200, true);

            layerA.setEnterAnimation(new MoveActionBuilder(1200)
                    .setFixedPosition(true)
                    .setZ(0)
                    .alpha(0f, 1f)
                    .build());
            layerA.setZView(0);

            // Each staggered layer's second timing value is its 1200 ms fade plus its delay:
            // layerB uses 1700 = 1200 + 500, and layerC uses 2200 = 1200 + 1000. This keeps the
            // end of each fade aligned with its frame's enter span.
            layerB = new ActionFrame(mediaDuration, 1700, 2500, 1200, true);
            layerB.setZView(0);
            layerB.setEnterAnimation(new MoveActionBuilder(1200)
                    .delay(500)
                    .setFixedPosition(true)
                    .setZ(0)
                    .alpha(0f, 1f)
                    .build());

            layerC = new ActionFrame(mediaDuration, 2200, 0, 1200, true);
            layerC.setEnterAnimation(new MoveActionBuilder(1200)
                    .delay(1000)
                    .setFixedPosition(true)
                    .setZ(0)
                    .alpha(0f, 1f)
                    .build());

            // One value sets layerD's and layerE's second timing argument and the length of
            // layerD's slide, so the three stay equal.
            int slideDuration = 1200;

            layerD = new ActionFrame(mediaDuration, slideDuration, 0, 1200, true);

            // The slide is translated along the first axis and oriented RIGHT over the same 1200
            // ms as layerD's enter span.
            MoveAnimation slideAnimation = new MoveAnimation(new MoveActionBuilder(slideDuration)
                    .translate(2f, 0, 0, 0)
                    .orientation(AnimateInfo.ORIENTATION.RIGHT)
            );
            layerD.setEnterAnimation(slideAnimation);

            // No enter animation is set for layerE, so it runs only on the frame timing given
            // here.
            layerE = new ActionFrame(mediaDuration, slideDuration, 0, 1200, true);
        }

        @Override
        public void drawWiget() {
            layerE.drawFrame();
            layerA.drawFrame();
            layerB.drawFrame();
            layerC.drawFrame();
            layerD.drawFrame();
        }

        @Override
        public void init(Bitmap lastFrame, Bitmap firstFrame2, List<Bitmap> tempBmps, int cropWidth, int realWidth) {
            super.init(lastFrame, firstFrame2, tempBmps, cropWidth, realWidth);

            float sZoom = 4;
            if (cropWidth < realWidth) {
                sZoom = 4.0f;
            }

            // Layers A to C take bitmaps 0 to 2 and share the zoom of 4. Only the float pair
            // before the zoom differs per layer.
            layerA.init(tempBmps.get(0), cropWidth, realWidth);
            layerA.adjustScaling(cropWidth, realWidth, tempBmps.get(0).getWidth(), tempBmps.get(0).getHeight(), -0.4f, 0.6f, sZoom, sZoom);

            layerB.init(tempBmps.get(1), cropWidth, realWidth);
            layerB.adjustScaling(cropWidth, realWidth, tempBmps.get(1).getWidth(), tempBmps.get(1).getHeight(), -0.8f, -0.2f, sZoom, sZoom);

            layerC.init(tempBmps.get(2), cropWidth, realWidth);
            layerC.adjustScaling(cropWidth, realWidth, tempBmps.get(2).getWidth(), tempBmps.get(2).getHeight(), -0.7f, -0.7f, sZoom, sZoom);

            sZoom = 3f;
            if (cropWidth < realWidth) {
                sZoom = 3.0f;
            }

            // layerD takes bitmap 3 with a smaller zoom of 3.
            layerD.init(tempBmps.get(3), cropWidth, realWidth);
            layerD.adjustScaling(cropWidth, realWidth, tempBmps.get(3).getWidth(), tempBmps.get(3).getHeight(), 0.6f, 0.8f, sZoom, sZoom);

            // layerE takes bitmap 4 and reuses the parent's pos vertices instead of adjustScaling.
            layerE.init(tempBmps.get(4), cropWidth, realWidth);
            layerE.setVertex(pos);
        }

        @Override
        public void onDestroy() {
            // The parent is released first, then each of the five layers.
            super.onDestroy();
            layerA.onDestroy();
            layerB.onDestroy();
            layerC.onDestroy();
            layerD.onDestroy();
            layerE.onDestroy();
        }


}
