/*
 * Animates a frame that enters spinning about X, holds with a Y spring and exits spinning about Y,
 * with three child panels drawn over it. The two side panels are built from the first list bitmap
 * and the top panel from the second. initWidget creates all three panels and must run before init,
 * drawWiget or onDestroy.
 */
package app.theme.effect7;

import android.graphics.Bitmap;

import app.ixtefen.SpringAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class ThreePanelSpinTheme extends ActionFrame {
    private ActionFrame leftPanel;
    private ActionFrame rightPanel;
    private ActionFrame topPanel;

    public ThreePanelSpinTheme(int index) {
        super(index,1200,1800,1200);
        stayAction=new SpringAction(1800, AnimateInfo.STAY.SPRING_Y);
        enterAction = new MoveActionBuilder(1200).translate(0.f,-2.5f,0.f,0.f).
                rotate(AnimateInfo.ROTATION.X_ANXIS_RE, 0, 360).build();
        outAction = new MoveActionBuilder(1200).translate(0.f,0.0f,-2.5f,0.f).rotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 0, 360).build();
    }



    @Override
    public void drawWiget() {
        leftPanel.drawFrame();
        rightPanel.drawFrame();
        topPanel.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap0, Bitmap bitmap1, List<Bitmap> bitmapList, int drawWidth, int drawHeight) {
        super.init(bitmap0,bitmap1,bitmapList,drawWidth,drawHeight);
        // portrait, square and landscape canvases get different panel scales
        float  scale = 1.5F;
        // Landscape keeps 1.5, so 1920x1080 gives 1.5, 1080x1920 gives 3 and a square gives 2.5;
        // this scale applies only to the side panels.
        if(drawWidth<drawHeight){
            scale = 3;
        }else if(drawWidth==drawHeight){
            scale = 2.5f;
        }
        leftPanel.init(bitmapList.get(0),drawWidth,drawHeight);
        leftPanel.adjustScaling(drawWidth,drawHeight/2,bitmapList.get(0).getWidth(),bitmapList.get(0).getHeight(), AnimateInfo.ORIENTATION.LEFT_TOP,scale);
        rightPanel.init(bitmapList.get(0),drawWidth,drawHeight);
        rightPanel.adjustScaling(drawWidth,drawHeight/2,bitmapList.get(0).getWidth(),bitmapList.get(0).getHeight(), AnimateInfo.ORIENTATION.RIGHT_TOP,scale);
        topPanel.init(bitmapList.get(1),drawWidth,drawHeight);
        // The top panel ignores the aspect-based scale and always uses 3, anchored at the top of a
        // half-height area.
        topPanel.adjustScaling(drawWidth,drawHeight/2,bitmapList.get(1).getWidth(),bitmapList.get(1).getHeight(), AnimateInfo.ORIENTATION.TOP,3f);
    }

    @Override
    public void initWidget() {
        // The side panels sit at zView -2.4 and repeat that depth in their enter and out builders,
        // so their depth does not change between phases and stays apart from the top panel's depth
        // of 0.
        leftPanel=new ActionFrame(index,2200,0,1200);
        leftPanel.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).
                orientation(AnimateInfo.ORIENTATION.TOP).translate(0.f,-1.f,0.f,0.f).duration(1000).zView(-2.4f)));
        leftPanel.setOutAnimation(new MoveActionBuilder(1200).alpha(1.0f,0.f).zView(-2.4f).build());
        leftPanel.setZView(-2.4f);

        // 900*3 equals 2700, and the right panel's enter runs 1500 against the left's 1000.
        rightPanel=new ActionFrame(index,900*3,0,1200);
        rightPanel.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).orientation(AnimateInfo.ORIENTATION.TOP).duration(1500).
                translate(0.f,-1.f,0.f,0.f).zView(-2.4f)));
        rightPanel.setZView(-2.4f);
        rightPanel.setOutAnimation(new MoveActionBuilder(1200).alpha(1.0f,0.f).zView(-2.4f).build());

        // Only the top panel uses the five-argument constructor with true and fixedDepth actions;
        // the side panels use the four-argument form without them.
        topPanel=new ActionFrame(index,1200,0,1200,true);
        topPanel.setZView(0);
        topPanel.setEnterAnimation(new MoveActionBuilder(1200).fixedDepth(true).zView(0).translate(0.f,-1.f,0.f,0.f).build());
        topPanel.setOutAnimation(new MoveActionBuilder(1200).alpha(1.0f,0.f).fixedDepth(true).zView(0).build());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        leftPanel.onDestroy();
        rightPanel.onDestroy();
        topPanel.onDestroy();
    }
}
