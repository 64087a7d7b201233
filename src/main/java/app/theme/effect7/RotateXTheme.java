/*
 * Animates a frame that spins about the X axis on entry and exit, with a spring hold between, and
 * layers a child panel and a particle effect over it. Only initWidget creates panel, so it must
 * run before init, drawWiget or onDestroy. init then scales panel from the first list bitmap and
 * starts the particles from the second, and drawWiget draws panel before the particles.
 */
package app.theme.effect7;

import android.graphics.Bitmap;
import android.opengl.Matrix;

import app.ixtefen.SpringAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class RotateXTheme extends ActionFrame {
    private ActionFrame panel;
    private ParticleEffect texture;

    public RotateXTheme(int index, int drawWidth, int drawHeight) {
        // The three numbers match the durations given to the enter, stay and out actions below.
        super(index,1200,1800,1200);
        enterAction =  new MoveActionBuilder(1200).translate(2.f,-2.f,0.f,0.f)
                .rotate(AnimateInfo.ROTATION.X_ANXIS_RE, 0, 360).build();
        stayAction = new SpringAction(1800, AnimateInfo.STAY.ROTATE_X);
        outAction = new MoveActionBuilder(1200).translate(0.f,0.0f,0.f,2.f).rotate(AnimateInfo.ROTATION.X_ANXIS_RE, 0, 180).build();
        texture=new ParticleEffect(2);
    }

    @Override
    public void drawWiget() {
        panel.drawFrame();
        texture.draw();
    }

    @Override
    public void init(Bitmap bitmap0, Bitmap bitmap1, List<Bitmap> bitmapList, int drawWidth, int drawHeight) {
        super.init(bitmap0,bitmap1,bitmapList,drawWidth,drawHeight);
        float  scale = 1;
        // Scale grows as the canvas gets wider relative to its height: 1080x1920 picks 3, a square
        // picks 4 and 1920x1080 picks 6, so the initial 1 is always overwritten.
        if(drawWidth<drawHeight){
            scale =3;
        }else if(drawWidth==drawHeight){
            scale = 4;
        }else {
            scale = 6;
        }
        float y=-0.85f;
        panel.init(bitmapList.get(0),drawWidth,drawHeight);
        // Places the panel low on the canvas at y -0.85, with the same scale on x and y.
        panel.adjustScaling(drawWidth, drawHeight, bitmapList.get(0).getWidth(), bitmapList.get(0).getHeight(), 0, y ,scale,scale);
        texture.start(bitmapList.get(1));
    }

    @Override
    public void initWidget() {
        panel=new ActionFrame(index,1200,2500,1200,true);
        panel.setEnterAnimation(new MoveActionBuilder(1200).
                fixedDepth(true).zView(0).translate(0.f,-1.0f,0.f,0.f).build());
        panel.setOutAnimation(new MoveActionBuilder(1200).fixedDepth(true).zView(0).alpha(1.0f,0.f).build());
        panel.setZView(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        panel.onDestroy();
        texture.onDestroy();
    }

    @Override
    protected void wedThemeSpecialDeal() {
        // shift the scene slightly along the y axis
        Matrix.translateM(matrix, 0, 0, 0.1f, 0);
    }
}
