/*
 * Renders a card frame with one inner child frame that enters, holds and exits on its own
 * timeline. The constructor builds the parent's enter, X-axis spring stay and exit actions plus
 * the inner frame with its enter and exit, so the inner frame exists before init; init then sizes
 * it to the target and gives it a scaling stay action that needs the target size, reading
 * innerTexture index 0.
 */
package app.transition.themes;

import android.graphics.Bitmap;

import app.ixtefen.ScaleStayAction;
import app.ixtefen.SpringAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class RotateCardTheme extends ActionFrame {

    private ActionFrame innerWidget;


    public RotateCardTheme(int t, int main, int width) {
        super(t, 1200, 1800, 1200);
        enterAnimation = new MoveActionBuilder(1200)
                .translate(2f, -2f, 0, 0).
                        zView(-2.5f).
                        rotate(AnimateInfo.ROTATION.X_ANXIS_RE, 0, 360).
                        build();
        stayAnimation = new SpringAction(1800, AnimateInfo.STAY.ROTATE_X);
        stayAnimation.setZView(-2.5f);
        outAnimation = new MoveActionBuilder(1200)
                .translate(0, 0, 0, 2f).
                        zView(-2.5f).
                        rotate(AnimateInfo.ROTATION.X_ANXIS_RE, 0, 180).
                        build();

        // The inner frame holds for 2500 against the parent's 1800, and the stay action set in
        // init uses the same 2500.
        innerWidget = new ActionFrame(t, 1200, 2500, 1200);
        innerWidget.setZView(-2.5f);
        innerWidget.setEnterAnimation(new MoveActionBuilder(1200).zView(-2.5f).translate(0, 1, 0, 0).build());
        innerWidget.setOutAnimation(new MoveActionBuilder(1200).translate(0, 0, 0, 1).zView(-2.5f).build());

    }

    @Override
    public void drawWiget() {
        innerWidget.drawFrame();
    }

    @Override
    public void init(Bitmap leftTexture, Bitmap rightTexture, List<Bitmap> innerTexture, int desWidth, int desHeight) {

        // Portrait gives selfZ 2.5 and scale 0.65, square 3.5 and 0.63, landscape 3 and 0.6; a
        // 1080x1920 target gives 2.5 and 0.65.
        float selfZ = desWidth < desHeight ? 2.5f : desWidth == desHeight ? 3.5f : 3f;
        float scale = desWidth < desHeight ? 0.65f : desWidth == desHeight ? 0.63f : 0.6f;
        super.init(leftTexture, rightTexture, innerTexture, desWidth, desHeight);
        innerWidget.init(innerTexture.get(0), desWidth, desHeight);
        innerWidget.adjustScaling(desWidth, desHeight, innerTexture.get(0).getWidth(), innerTexture.get(0).getHeight(), 0, scale, selfZ, selfZ);
        innerWidget.setStayAction(new ScaleStayAction(2500, desWidth, desHeight, 0, 1,
                3, -2.5f));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        innerWidget.onDestroy();
    }
}
