/*
 * Animates a frame with two child panels whose images are fitted with adjustScaling rather than
 * fixed corner arrays. The constructor fixes the frame's own size, depth and its stay, enter and
 * out actions. initWidget creates the left and right panels, each with its own enter and out
 * animation. init then loads one bitmap per panel and scales it for the work area. drawWiget draws
 * left then right, and onDestroy releases the frame before its panels.
 */
package app.theme.flip;

import android.graphics.Bitmap;

import app.ixtefen.DepthAnimator;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class PanelSwapTransition extends ActionFrame {
    private ActionFrame leftPanel; // 按照正常从左到右的顺序，这个是左边的图像
    private ActionFrame rightPanel;


    /**
     * Unlike FlipTransition, the sizes here are constants rather than looked up per theme; only
     * the duration comes from the caller.
     */
    public PanelSwapTransition(int duration){
        super(duration,1200,3000,1200);
        stayAction = new DepthAnimator(3000,-2.f);
        stayAction.setZView(-2.5f);
        enterAction = new MoveActionBuilder(1200).
                translate(-2f,0,0,0). // 开始是在屏幕最左边
                rotate(AnimateInfo.ROTATION.Y_ANXIS_RE,180,0). // 开始旋转180度
                zView(-2.5F).
                build();
        outAction = new MoveActionBuilder(1200).
                translate(0,0,0,2.5f).
                zView(-2.5F).
                rotate(AnimateInfo.ROTATION.Y_ANXIS_RE,0,0).
                build();
        setZView(-2.5f);
    }


    @Override
    public void drawWiget() {
        leftPanel.drawFrame();
        rightPanel.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap , Bitmap next, List panelBitmaps, int workWidth, int workHeight) {
        super.init(bitmap,next,panelBitmaps,workWidth,workHeight);
        // For a 1080x1920 area the left panel gets scale 5; for 1920x1080 or a square area it gets
        // 6.
        float scale = 5;
        if(workWidth>=workHeight){
            scale = 6;
        }
        // panelBitmaps needs at least two Bitmaps: index 0 is leftPanel's image and index 1 is
        // rightPanel's.
        leftPanel.init((Bitmap) panelBitmaps.get(0),workWidth,workHeight);
        leftPanel.adjustScaling(workWidth,workHeight,((Bitmap) panelBitmaps.get(0)).getWidth(),((Bitmap) panelBitmaps.get(0)).getHeight(),0.8f,-0.8f,scale,scale);

        // The same variable is reused for the right panel: 1.6 for portrait, 2.4 for square and
        // 3.2 for landscape. Its earlier value has already gone to the left panel's adjustScaling.
        if(workWidth < workHeight){
            scale = 1.6f;
        }else if(workWidth == workHeight){
            scale = 2.4f;
        }else {
            scale = 3.2f;
        }
        // Only portrait areas nudge the right panel's offset, giving 0.85; square and landscape
        // areas keep 0.8.
        float transXY = 0.8f;
        if(workWidth<workHeight){
            transXY += 0.05f;
        }
        rightPanel.init((Bitmap) panelBitmaps.get(1),workWidth,workHeight);
        rightPanel.adjustScaling(workWidth,workHeight,((Bitmap) panelBitmaps.get(1)).getWidth(),((Bitmap) panelBitmaps.get(1)).getHeight(),0,transXY,scale,scale);
    }

    @Override
    public void initWidget() {
        leftPanel = new ActionFrame(duration,1200,3000,1200);
        leftPanel.setZView(-2.5f);
        leftPanel.setEnterAnimation(new MoveActionBuilder(1200).
                zView(-2.5F).
                translate(2,0,0,0). // 开始是在屏幕的最右边
                build());
        leftPanel.setOutAnimation(new MoveActionBuilder(1200).
                translate(0,0,2,0).
                zView(-2.5F).
                build());


        // The right panel is built with height 1800, while the frame and the left panel use 3000.
        rightPanel = new ActionFrame(duration,1200,1800,1200);
        rightPanel.setZView(-2.5f);
        rightPanel.setEnterAnimation(new MoveActionBuilder(1200).
                translate(0,2,0,0).
                rotate(AnimateInfo.ROTATION.NONE,0,0).
                zView(-2.5F).
                build());
        rightPanel.setOutAnimation(new MoveActionBuilder(1200).
                translate(0,0,2.5f,0).
                zView(-2.f).
                rotate(AnimateInfo.ROTATION.NONE,0,0).
                zView(-2.5f).
                build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        leftPanel.onDestroy();
        rightPanel.onDestroy();
    }

    @Override
    protected void wedThemeSpecialDeal() {
        super.wedThemeSpecialDeal();
    }
}
