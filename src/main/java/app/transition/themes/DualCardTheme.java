/*
 * Renders a card frame that carries two child frames, left and right, each with its own enter and
 * exit motion. The constructor sets the parent's enter, spring stay and exit actions, initWidget
 * creates both children, init loads and sizes their textures, drawWiget draws them, and onDestroy
 * releases the parent and then each child. initWidget has to run before init, drawWiget and
 * onDestroy, since those dereference leftWidget and rightWidget, which stay null until then.
 */
package app.transition.themes;

import android.graphics.Bitmap;

import app.ixtefen.SpringAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class DualCardTheme extends ActionFrame {

    private ActionFrame leftWidget;
    private ActionFrame rightWidget;


    public DualCardTheme(int t, int main, int width) {
        // The 1200, 1800 and 1200 passed here match the lengths of the enter, stay and exit
        // actions built below.
        super(t, 1200, 1800, 1200);
        stayAnimation = new SpringAction(1800, AnimateInfo.STAY.ROTATE_Z, main, width);
        stayAnimation.setZView(-2.5f);
        enterAnimation = new MoveActionBuilder(1200)
                .translate(2f, 0, 0, 0).
                        zView(-2.5f).
                        rotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 0, 360).
                        build();
        outAnimation = new MoveActionBuilder(1200)
                .translate(0, 0, -2f, 2f).
                        zView(-2.5f).
                        rotate(AnimateInfo.ROTATION.Z_ANXIS, 0, 360).
                        size(main, width).
                        build();
    }

    @Override
    public void initWidget(){
        leftWidget = new ActionFrame(index, 1200, 1800, 1200);
        leftWidget.setZView(-2.5f);
        leftWidget.setEnterAnimation(new MoveActionBuilder(1200).zView(-2.5f).translate(0, -1, 0, 0).rotate(AnimateInfo.ROTATION.NONE, 0, 0).build());
        leftWidget.setOutAnimation(new MoveActionBuilder(1200).translate(0, 0, -2.5f, 0).rotate(AnimateInfo.ROTATION.NONE, 0, 0).zView(-2.5f).build());
        rightWidget = new ActionFrame(index, 1200, 1800, 1200);
        rightWidget.setEnterAnimation(new MoveActionBuilder(1200).translate(0, 2, 0, 0).rotate(AnimateInfo.ROTATION.NONE, 0, 0).zView(-2f).build());
        rightWidget.setOutAnimation(new MoveActionBuilder(1200).translate(0, 0, -2.5f, 0).zView(-2f).rotate(AnimateInfo.ROTATION.NONE, 0, 0).build());
        rightWidget.setZView(-2);
    }

    @Override
    public void drawWiget() {
        leftWidget.drawFrame();
        rightWidget.drawFrame();
    }

    @Override
    public void init(Bitmap leftTexture, Bitmap rightTexture, List<Bitmap> innerTexture, int desWidth, int desHeight) {
        super.init(leftTexture, rightTexture, innerTexture, desWidth, desHeight);
        // innerTexture needs at least two bitmaps: index 0 goes to the left widget and index 1 to
        // the right.
        leftWidget.init(innerTexture.get(0), desWidth, desHeight);
        leftWidget.setVertex(new float[]{
                -1, -0.8f, -1, -1.1f,
                1, -0.8f, 1, -1.1f
        });
        // Portrait and square targets share selfZ 1.8 and scale 0.6, while landscape gets 3 and
        // 0.65; a 1920x1080 target gives 3 and 0.65.
        float selfZ = desWidth < desHeight ? 1.8f : desWidth == desHeight ? 1.8f : 3f;
        float scale = desWidth < desHeight ? 0.6f : desWidth == desHeight ? 0.6f : 0.65f;
        rightWidget.init(innerTexture.get(1), desWidth, desHeight);
        rightWidget.adjustScaling(desWidth, desHeight, innerTexture.get(1).getWidth(), innerTexture.get(1).getHeight(), 0, scale, selfZ, selfZ);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        leftWidget.onDestroy();
        rightWidget.onDestroy();
    }
}
