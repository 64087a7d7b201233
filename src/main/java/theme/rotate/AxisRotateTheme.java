/*
 * Shows a media item with X_ANXIS_RE rotation, 0 to 360 on entry and 0 to 180 on exit, and a
 * SpringAction stay using ROTATE_X. Three overlays come from the first three list bitmaps. Left
 * and right layers slide in and out sideways, and the top layer enters under a TOP orientation.
 * initWidget creates the layers, and init dereferences them to place them by aspect, so initWidget
 * has to have run first. drawWiget draws left, then right, then top.
 */
package theme.rotate;

import android.graphics.Bitmap;

import app.ixtefen.SpringAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.STAY;

import java.util.List;

public class AxisRotateTheme extends ActionFrame {
  private ActionFrame topLayer, leftLayer, rightLayer;

  public AxisRotateTheme(int duration, int width, int height) {
     // The spring stay gets 1800, matching the middle timing value.
     super(duration, 1200, 1800, 1200);
     //轴旋转
     enterAnimation = new MoveActionBuilder(1200).translate(2, -2, 0, 0)
         .rotate(ROTATION.X_ANXIS_RE, 0, 360)
         .build();
     stayAction = new SpringAction(1800, STAY.ROTATE_X);
     outAnimation = new MoveActionBuilder(1200).translate(0, 0, 0, 2)
         .rotate(ROTATION.X_ANXIS_RE, 0, 180)
         .build();
   }


   @Override
   public void drawWiget() {
     leftLayer.drawFrame();
     rightLayer.drawFrame();
     topLayer.drawFrame();
   }

   @Override
   public void init(Bitmap fromBitmap,Bitmap toBitmap,List<Bitmap> bitmaps, int width, int height) {
     super.init(fromBitmap,toBitmap,bitmaps, width, height);
     // Side layer scale depends on aspect: 4 for portrait, 3 for square and 2.5 for landscape.
     float scale;
     if (width < height) {
       scale = 4f;
     } else if (width == height) {
       scale = 3;
     } else {
       scale = 2.5f;
     }

     // The side layers sit at x -0.7 and 0.7, with y 0.7 in portrait and 0.6 otherwise. For
     // example, 1920x1080 gives scale 2.5 and y 0.6.
     float ny;
     if (width < height) {
       ny = 0.7f;
     } else {
       ny = 0.6f;
     }
     // At least three bitmaps are needed, since indices 0, 1 and 2 are read.
     leftLayer.init(bitmaps.get(0), width, height);
     leftLayer.adjustScaling(width,height,bitmaps.get(0).getWidth(), bitmaps.get(0).getHeight(), -0.7f, ny, scale, scale);
     rightLayer.init(bitmaps.get(1), width, height);
     rightLayer.adjustScaling(width,height,bitmaps.get(1).getWidth(), bitmaps.get(1).getHeight(), 0.7f, ny, scale, scale);


     float scaleX;
     if (width < height) {
       scaleX = 1.5f;
     } else {
       scaleX = 2f;
     }
     // scaleY goes in the slot the other themes use for centerY. It is -0.8 for portrait and
     // square views and -0.7 for landscape. scaleX is 1.5 for portrait and 2 otherwise, and is
     // used for both scale arguments.
     float scaleY;
     if (width < height) {
       scaleY = -0.8f;
     } else if (width >= height) {
       if (width == height) {
         scaleY = -0.8f;
       } else {
         scaleY = -0.7f;
       }
     } else {
       scaleY = -0.7f;
     }

     topLayer.init(bitmaps.get(2), width, height);
     topLayer.adjustScaling(width,height,bitmaps.get(2).getWidth(), bitmaps.get(2).getHeight(), 0, scaleY, scaleX, scaleX);
   }

   @Override
   public void initWidget() {
     // Each layer runs for the theme's full duration. The left layer enters from -1 and leaves to
     // -1 in the first axis, and the right layer mirrors it with +1.
     leftLayer = new ActionFrame(duration, 1200, 0, 1200, true);
     leftLayer.setEnterAnimation(new MoveActionBuilder(1200).translate(-1, 0, 0, 0).enable(true).zView(0).build());
     leftLayer.setOutAnimation(new MoveActionBuilder(1200).translate(0, 0, -1, 0).enable(true).zView(0).build());
     leftLayer.setZView(0);

     rightLayer = new ActionFrame(duration, 1200, 0, 1200, true);
     rightLayer.setEnterAnimation(new MoveActionBuilder(1200).translate(1, 0, 0, 0).enable(true).zView(0).build());
     rightLayer.setOutAnimation(new MoveActionBuilder(1200).translate(0, 0, 1, 0).enable(true).zView(0).build());
     rightLayer.setZView(0);

     topLayer = new ActionFrame(duration, 1200, 0, 1200, true);
     topLayer.setZView(0);
     // Only the top layer wraps its enter motion in EnterMoveAction with ORIENTATION.TOP.
     topLayer.setEnterAnimation(new EnterMoveAction(
         new MoveActionBuilder(1200).enable(true).zView(0).translate(0, -1, 0, 0).orientation(ORIENTATION.TOP)
     ));
     topLayer.setOutAnimation(new MoveActionBuilder(1200).translate(0, 0, 0, -1).enable(true).zView(0).build());
   }

   @Override
   public void onDestroy() {
     super.onDestroy();
     // The layers are released after the base class; this assumes initWidget created them.
     leftLayer.onDestroy();
     rightLayer.onDestroy();
     topLayer.onDestroy();
   }
}
