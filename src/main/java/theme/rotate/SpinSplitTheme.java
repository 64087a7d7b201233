/*
 * Shows a media item with Y_ANXIS_RE rotation on entry and Z_ANXIS rotation on exit, the exit
 * sized by the view. The stay is a SpringAction with ROTATE_Z that also gets the view size. Three
 * overlays come from the first three list bitmaps. The left and right layers are placed by
 * adjustScaling, while the third gets fixed vertices by aspect. initWidget creates the layers,
 * init places them, and drawWiget draws left, then right, then the vertex layer.
 */
package theme.rotate;

import android.graphics.Bitmap;

import app.ixtefen.SpringAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.STAY;

import java.util.List;

public class SpinSplitTheme extends ActionFrame {
  private ActionFrame skewLayer, leftLayer, rightLayer;

  public SpinSplitTheme(int duration, int width, int height) {
     super(duration, 1200, 1800, 1200);
     stayAction = new SpringAction(1800, STAY.ROTATE_Z, width, height);
     //翻轉
     enterAnimation = new MoveActionBuilder(1200).translate(2, 0, 0, 0)
         .rotate(ROTATION.Y_ANXIS_RE, 0, 360)
         .build();
     outAnimation = new MoveActionBuilder(1200).translate(0, 0, -2, 2)
         .rotate(ROTATION.Z_ANXIS, 0, 360)
         .viewSize(width, height)
         .build();
   }


   @Override
   public void drawWiget() {
     leftLayer.drawFrame();
     rightLayer.drawFrame();
     skewLayer.drawFrame();
   }

   @Override
   public void init(Bitmap fromBitmap,Bitmap toBitmap,List<Bitmap> bitmaps, int width, int height) {
     super.init(fromBitmap,toBitmap,bitmaps, width, height);
     // The condition reduces to width == height: square views use scale 8, and all others use 6.
     float scale = 6;

     if (width >= height && width == height) {
       scale = 8;
     }

     // At least three bitmaps are needed, at indices 0, 1 and 2.
     leftLayer.init(bitmaps.get(0), width, height);
     leftLayer.adjustScaling(width,height,bitmaps.get(0).getWidth(), bitmaps.get(0).getHeight(), -0.8f, -0.8f, scale, scale);
     rightLayer.init(bitmaps.get(1), width, height);
     rightLayer.adjustScaling(width,height,bitmaps.get(1).getWidth(), bitmaps.get(1).getHeight(), 0.8f, -0.8f, scale, scale);

     // Four x,y pairs in which only the y of the second and fourth pairs varies: 0.75 for
     // portrait, 0.55 for square and 0.5 for landscape, so 1280x720 uses 0.5. setVertex takes them
     // directly, so the bitmap's own size plays no part.
     float[] vertex;
     if (width < height) {
       vertex = new float[]{-1, 1, -1, 0.75f, 1, 1, 1, 0.75f};
     } else if (width == height) {
       vertex = new float[]{-1, 1, -1, 0.55f, 1, 1, 1, 0.55f};
     } else {
       vertex = new float[]{-1, 1, -1, 0.5f, 1, 1, 1, 0.5f};
     }
     skewLayer.init(bitmaps.get(2), width, height);
     skewLayer.setVertex(vertex);
   }

   @Override
   public void initWidget() {
     leftLayer = new ActionFrame(duration, 1200, 0, 1200, true);
     leftLayer.setEnterAnimation(new MoveActionBuilder(1200).translate(-1, 0, 0, 0).enable(true).zView(0).build());
     leftLayer.setOutAnimation(new MoveActionBuilder(1200).translate(0, 0, -1, 0).enable(true).zView(0).build());
     leftLayer.setZView(0);

     rightLayer = new ActionFrame(duration, 1200, 0, 1200, true);
     rightLayer.setEnterAnimation(new MoveActionBuilder(1200).translate(1, 0, 0, 0).enable(true).zView(0).build());
     rightLayer.setOutAnimation(new MoveActionBuilder(1200).translate(0, 0, 1, 0).enable(true).zView(0).build());
     rightLayer.setZView(0);

     // The enter and exit are plain builds with +1 offsets. Unlike AxisRotateTheme's top layer,
     // this one has no EnterMoveAction or orientation.
     skewLayer = new ActionFrame(duration, 1200, 0, 1200, true);
     skewLayer.setZView(0);
     skewLayer.setEnterAnimation(new MoveActionBuilder(1200).enable(true).zView(0).translate(0, 1, 0, 0).build());
     skewLayer.setOutAnimation(new MoveActionBuilder(1200).translate(0, 0, 0, 1).enable(true).zView(0).build());
   }

   @Override
   public void onDestroy() {
     // The layers are released after the base class.
     super.onDestroy();
     leftLayer.onDestroy();
     rightLayer.onDestroy();
     skewLayer.onDestroy();
   }
}
