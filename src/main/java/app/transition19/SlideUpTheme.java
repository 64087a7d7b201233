/*
 * Builds a picture transition with one widget frame drawn on top. The main frame runs a 1200 ms
 * enter, a 3000 ms stay and a 1200 ms out phase. The constructor fills the inherited enterAction,
 * stayAction and outAction fields. initWidget must run before init, drawWiget or onDestroy,
 * because frontView stays null until then. init loads the main bitmap and uses the first thumbnail
 * for the widget, and onDestroy releases both frames.
 */
package app.transition19;

import android.graphics.Bitmap;

import app.ixtefen.StayAction;
import app.ixtefen.ActionWrapper;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

/**
 * Theme that slides the picture in from below and out upwards, with a widget sliding in from the bottom.
 */
public class SlideUpTheme extends ActionFrame {
    private ActionFrame frontView;
    public SlideUpTheme(int themeType ) {
        super(themeType, 1200, 3000, 1200);
        // The stay action runs for the same 3000 ms as the stay phase passed to super.
        stayAction = new StayAction(3000,false,2,0.1f,1.1f);
        ((StayAction) stayAction).zOffset(-3);
        enterAction = new MoveActionBuilder(1200).translate(0,-2.5f,0,0).scale(1.1f,1.1f).build();
        // Unlike the enter action, the out builder is wrapped in ActionWrapper instead of being
        // built here.
        outAction =  new ActionWrapper(new MoveActionBuilder(1200).translate(0,0,0,2.5f));
    }

    @Override
    public void initWidget() {
        frontView = new ActionFrame(themeType, 1200, 3000, 1200,true);
        frontView.setEnterAnimation(new MoveActionBuilder(1200).widget(true).zView(0).translate(0.0f, 1.5f, 0, 0).build());
        frontView.setOutAnimation(new MoveActionBuilder(1200).widget(true).zView(0).translate(0.0f, 0, 0, 1.5f).build());
        frontView.setZView(0);

    }

    @Override
    public void init(Bitmap bitmap, Bitmap next, List<Bitmap> thumBitmaps,
                     int screenWidth, int screenHeight) {
        init(bitmap, screenWidth, screenHeight);
        // Landscape screens such as 1920x1080 get 0.5. Portrait and square screens such as
        // 1080x1080 get 0, because the test is strictly greater.
        float scaling = screenWidth > screenHeight ? 0.5f : 0.0f;
        // thumBitmaps must hold at least one bitmap, or get(0) throws.
        frontView.init(thumBitmaps.get(0), screenWidth, screenHeight);
        frontView.init(thumBitmaps.get(0), screenWidth, screenHeight);
        frontView.adjustScalingByOrientation(screenWidth, screenHeight, thumBitmaps.get(0).getWidth(), thumBitmaps
                .get(0).getHeight(), AnimateInfo.ORIENTATION.BOTTOM, scaling, 1.5f);
    }

    @Override
    protected void wedThemeSpecialDeal() {
        super.wedThemeSpecialDeal();
    }

    @Override
    public void drawWiget() {
        frontView.drawFrame();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        frontView.onDestroy();
    }
}
