/*
 * Builds a transition with two corner widgets. The main frame runs a 1200 ms enter, an 1800 ms
 * stay and a 1200 ms out, and each widget runs 1200/2500/1200 ms. initWidget creates both widget
 * frames and must come before init, drawWiget and onDestroy, which dereference them. init passes
 * the pictures to the base frame, then places the first thumbnail and the second at offsets chosen
 * by screen shape. drawWiget draws the first widget before the second.
 */
package dordazo;

import android.graphics.Bitmap;

import app.ixtefen.SpringAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

 /**
  * Theme that flips the picture in around the X axis and out around the Y axis, with two corner widgets.
  */
 public class DualAxisRotateTheme extends ActionFrame {

     private ActionFrame firstView;
     private ActionFrame secondView;

     public DualAxisRotateTheme(int themeType) {
         super(themeType, 1200, 1800, 1200);
         stayAction = new SpringAction(1800, AnimateInfo.STAY.SPRING_Y);
         // Enter and out each turn the picture through a full 0 to 360 degrees: enter about the X
         // axis, out about the Y axis.
         enterAction = new MoveActionBuilder(1200).translate(0, -2.5f, 0, 0).rotate(AnimateInfo.ROTATION.X_ANXIS_RE, 0, 360).build();
         outAction = new MoveActionBuilder(1200).translate(0, 0, -2.5f, 0).rotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 0, 360).build();
     }

     @Override
     public void drawWiget() {
         firstView.drawFrame();
         secondView.drawFrame();
     }

     @Override
     public void init(Bitmap bitmap1, Bitmap bitmap2, List<Bitmap> thumBitmaps, int screenWidth, int screenHeight) {
         super.init(bitmap1, bitmap2, thumBitmaps, screenWidth, screenHeight);

         // Portrait and landscape keep (-0.65, 0.6). Only a square screen such as 1080x1080 moves
         // the first widget to (-0.75, 0.55).
         float originalLeft = -0.65f;
         float originalTop = 0.6f;
         if (screenWidth >= screenHeight) {
             if (screenWidth == screenHeight) {
                 originalLeft = -0.75f;
                 originalTop = 0.55f;
             } else {
                 originalLeft = -0.65f;
                 originalTop = 0.6f;
             }
         }

         float scaleWidth = 2;
         if (screenWidth < screenHeight) {
             scaleWidth = 2;
         }
         // thumBitmaps needs at least two entries, because the second widget reads get(1) below.
         firstView.init(thumBitmaps.get(0), screenWidth, screenHeight);
         firstView.adjustScaling(screenWidth, screenHeight, thumBitmaps.get(0).getWidth(), thumBitmaps.get(0).getHeight(), originalLeft, originalTop, scaleWidth, scaleWidth);

         // Second-widget offsets are (0.6, -0.65) on a square screen, (0.75, -0.6) on a landscape
         // screen such as 1920x1080, and (0.6, -0.8) on a portrait screen such as 1080x1920.
         float bottomLeft = 0.6f;
         float bottomTop = -0.65f;
         if (screenWidth >= screenHeight) {
             if (screenWidth == screenHeight) {
                 bottomLeft = 0.6f;
                 bottomTop = -0.65f;
             } else {
                 bottomLeft = 0.75f;
                 bottomTop = -0.6f;
             }

         } else {
             bottomLeft = 0.6f;
             bottomTop = -0.8f;
         }

         secondView.init(thumBitmaps.get(1), screenWidth, screenHeight);
         secondView.adjustScaling(screenWidth, screenHeight, thumBitmaps.get(1).getWidth(), thumBitmaps.get(1).getHeight(),
                 bottomLeft, bottomTop, scaleWidth, scaleWidth);
     }

     @Override
     public void initWidget() {
         firstView = new ActionFrame(themeType, 1200, 2500, 1200, true);
         firstView.setZView(0);
         firstView.setEnterAnimation(new MoveActionBuilder(1200).widget(true).zView(0).scale(0.01f, 1).build());
         // The -1, 1 pair has the same signs as this widget's left and top offsets, and the second
         // widget uses the opposite pair 1, -1.
         firstView.getEnterAnimation().scaleCenter(true, -1, 1);
         firstView.setOutAnimation(new MoveActionBuilder(1200).widget(true).zView(0).alpha(1.0f, 0).build());

         secondView = new ActionFrame(themeType, 1200, 2500, 1200, true);
         secondView.setZView(0);
         secondView.setEnterAnimation(new MoveActionBuilder(1200).widget(true).zView(0).scale(0.01f, 1).build());
         secondView.getEnterAnimation().scaleCenter(true, 1, -1);
         secondView.setOutAnimation(new MoveActionBuilder(1200).widget(true).zView(0).alpha(1.0f, 0).build());

     }

     @Override
     public void onDestroy() {
         super.onDestroy();
         firstView.onDestroy();
         secondView.onDestroy();
     }
 }
