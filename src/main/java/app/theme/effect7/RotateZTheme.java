/*
 * Animates a frame that enters with a Y-axis spin, holds with a Z-rotation spring sized to the
 * canvas and exits spinning about Z, with two child panels and a particle effect drawn over it.
 * initWidget creates both panels and must run before init, drawWiget or onDestroy. init lays the
 * panels out from the first list bitmap in the left-top and right-top corners and starts the
 * particles from the second, so the list needs at least two bitmaps.
 */
package app.theme.effect7;

import android.graphics.Bitmap;

import app.ixtefen.SpringAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class RotateZTheme extends ActionFrame {
    private ActionFrame leftPanel;
    private ActionFrame rightPanel;
    private ParticleEffect texture;

    public RotateZTheme(int index, int drawWidth, int drawHeight) {
        super(index,1200,1800,1200);
        stayAction = new SpringAction(1800,AnimateInfo.STAY.ROTATE_Z,drawWidth,drawHeight);
        enterAction = new MoveActionBuilder(1200).translate(2.f,0.f,0.f,0.f).rotate(AnimateInfo.ROTATION.Y_ANXIS_RE,0,360).build();
        outAction = new MoveActionBuilder(1200).translate(0,0,- 2.F,2.f).rotate(AnimateInfo.ROTATION.Z_ANXIS,0,360).size(drawWidth,drawHeight).build();
        texture=new ParticleEffect(1);
    }

    @Override
    public void drawWiget() {
        leftPanel.drawFrame();
        rightPanel.drawFrame();
        texture.draw();
    }

    @Override
    public void init(Bitmap bitmap0, Bitmap bitmap1, List<Bitmap> bitmapList, int drawWidth, int drawHeight) {
        super.init(bitmap0,bitmap1,bitmapList,drawWidth,drawHeight);
        // Landscape keeps the default 1.5 while portrait gets 3 and square gets 2.5, so 1920x1080
        // yields 1.5 and 1080x1920 yields 3.
        float  scale = 1.5F;
        if(drawWidth<drawHeight){
            scale =3;
        }else if(drawWidth==drawHeight){
            scale = 2.5f;
        }
        leftPanel.init(bitmapList.get(0),drawWidth,drawHeight);
        // Both panels are fitted to half the canvas height by integer division, so 1080 becomes
        // 540 and 1081 also becomes 540.
        leftPanel.adjustScaling(drawWidth,drawHeight/2,bitmapList.get(0).getWidth(),bitmapList.get(0).getHeight(),AnimateInfo.ORIENTATION.LEFT_TOP, scale);
        rightPanel.init(bitmapList.get(0),drawWidth,drawHeight);
        rightPanel.adjustScaling(drawWidth,drawHeight/2,bitmapList.get(0).getWidth(),bitmapList.get(0).getHeight(), AnimateInfo.ORIENTATION.RIGHT_TOP,scale);
        texture.start(bitmapList.get(1));
    }

    @Override
    public void initWidget() {
        // The right panel's enter lasts 1500 against the left's 1000, so the right panel takes
        // longer to settle.
        leftPanel=new ActionFrame(index,2200,0,1200,true);
        leftPanel.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).orientation(AnimateInfo.ORIENTATION.TOP).
                translate(0.f,-1.f,0.f,0.f).duration(1000).fixedDepth(true).zView(0)));
        leftPanel.setOutAnimation(new MoveActionBuilder(1200).alpha(1.0f,0.f).fixedDepth(true).zView(0).build());
        leftPanel.setZView(0);
        rightPanel=new ActionFrame(index,2700,0,1200,true);
        rightPanel.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).orientation(AnimateInfo.ORIENTATION.TOP).duration(1500).
                translate(0.f,-1.1f,0.f,-0.1f).fixedDepth(true).zView(0)));
        // The stay and out translations reuse the -0.1 values that end the enter translation, so
        // the right panel keeps that offset through all three phases.
        rightPanel.setStayAction(new MoveActionBuilder(1200).translate(0.f,-0.1f,0f,-0.1f).fixedDepth(true).zView(0).build() );
        rightPanel.setOutAnimation(new MoveActionBuilder(1200).translate(0,-0.1f,0,-0.1f).alpha(1.0f,0.f).fixedDepth(true).zView(0).build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        leftPanel.onDestroy();
        rightPanel.onDestroy();
        texture.onDestroy();
    }
}
