/*
 * Animates a themed frame that carries two child ActionFrame panels. The constructor sizes the
 * frame from getThemeSize and sets its stay, enter and out actions. initWidget creates both panels
 * from the stored width, height and depth. init then gives each panel its bitmap and a corner
 * array chosen by frame orientation. initWidget has to run before init, drawWiget and onDestroy,
 * because all three dereference the panels it creates.
 */
package app.theme.effect2;

import android.graphics.Bitmap;

import app.ixtefen.SpringAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class FlipTransition extends ActionFrame {
    private ActionFrame leftPanel; // 按照正常从左到右的顺序，这个是左边的图像
    private ActionFrame rightPanel;
    /**
     * These defaults hold only until the constructor overwrites them with the theme size.
     * initWidget reads all three fields when it builds the panels.
     */
    public int width = 1200;
    public  int depth = 1200;
    public int height = 1800;

    public FlipTransition(int themeId, int videoWidth, int videoHeight){
        // Indices 0, 1 and 2 are read as width, height and depth, so the returned array needs at
        // least three entries.
        int[] size = getThemeSize(themeId);
        int bgWidth = size[0];
        int bgHeight = size[1];
        int bgDepth = size[2];
        // 字段要在 createThemeExample 之前赋值
        width = bgWidth;
        height  = bgHeight;
        depth = bgDepth;
        createThemeExample(themeId, bgWidth, bgHeight, bgDepth);
        // The stay action takes the theme height together with the output video size. The enter
        // and out actions below are sized by theme width and depth respectively.
        stayAction = new SpringAction(bgHeight,AnimateInfo.STAY.ROTATE_Z,videoWidth,videoHeight);
        // 从右边往左边移入
        enterAction = new MoveActionBuilder(bgWidth).
                translate(2,0,0,0).
                rotate(AnimateInfo.ROTATION.Y_ANXIS_RE,0,360).
                build();
        outAction = new MoveActionBuilder(bgDepth).
                translate(0,0,-2,2).
                rotate(AnimateInfo.ROTATION.Z_ANXIS,0,360).
                viewSize(videoWidth,videoHeight).
                build();
    }


    @Override
    public void drawWiget() {
        leftPanel.drawFrame();
        rightPanel.drawFrame();
    }

    @Override
    public void init(Bitmap leftMapeData , Bitmap rightMapData, List mapFrameData, int workWidth, int workHeight) {
        super.init(leftMapeData,rightMapData,mapFrameData,workWidth,workHeight);
        // mapFrameData must hold Bitmaps at indices 0 and 1; a shorter list makes get throw
        // IndexOutOfBoundsException.
        leftPanel.init((Bitmap) mapFrameData.get(0),workWidth,workHeight);
        float[] leftPanelVertext ;
        // A square frame takes this branch because of <=. Read as four x,y corners, the strip
        // spans x from -1 to 1 and y from 0.8 to 1 here, or from 0.6 to 1 for landscape.
        if(workWidth <= workHeight){
            leftPanelVertext = new float[]{-1f,1.0f,-1.f,0.8f,1.f,1f,1.f,0.8f,};
        }else {
            leftPanelVertext = new float[]{-1f,1.0f,-1.f,0.6f,1.f,1f,1.f,0.6f,};
        }
        leftPanel.setVertex(leftPanelVertext);

        rightPanel.init((Bitmap) mapFrameData.get(1),workWidth,workHeight);
        float[] rightPanelVertext ;
        // Portrait and square frames get a box with x from 0.4 to 1 and y from 0.6 to 1. Landscape
        // gets x from 0.6 to 1 and y from 0.4 to 1, which is narrower and taller.
        if(workWidth <= workHeight){
            rightPanelVertext = new float[]{1.0f,1f,
                    1f,0.6f,
                    0.4f,1f,
                    0.4f,0.6f,};
        }else {
            rightPanelVertext = new float[]{1.0f,1f,
                    1f,0.4f,
                    0.6f,1f,
                    0.6f,0.4f,};
        }
        rightPanel.setVertex(rightPanelVertext);
    }

    @Override
    public void initWidget() {
        leftPanel = new ActionFrame(duration,width,height,depth);
        leftPanel.setZView(-2.5f);
        leftPanel.setEnterAnimation(new MoveActionBuilder(width).
                zView(-2.5F).
                scale(0,1).
                build());
        leftPanel.setOutAnimation(new MoveActionBuilder(width).
                scale(1,0).
                zView(-2.5F).
                build());

        rightPanel = new ActionFrame(duration,width,height,depth);
        rightPanel.setZView(-2.5f);
        rightPanel.setEnterAnimation(new MoveActionBuilder(width).
                zView(-2.5F).
                translate(0,2,0,0).
                rotate(AnimateInfo.ROTATION.NONE,0,0).
                build());
        rightPanel.setOutAnimation(new MoveActionBuilder(width).
                translate(0,0,2,2.5F).
                rotate(AnimateInfo.ROTATION.NONE,0,0).
                zView(-2.5F).
                build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        leftPanel.onDestroy();
        rightPanel.onDestroy();
    }
}
