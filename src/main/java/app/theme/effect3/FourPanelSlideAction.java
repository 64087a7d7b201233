/*
 * Lays out four picture panels in one theme slot, using 1200 ms enter, 2500 ms stay and 1200 ms
 * exit timings for the action and for each panel. Panels two, three and four get enter animations
 * that translate by one unit on y, on negative x and on positive x respectively. init must run
 * before drawing: it fits panel one to the base vertex positions and places the other three with
 * adjustScaling, with orientation-dependent placement for panels three and four. drawWiget draws
 * the panels in a fixed order, so later panels paint over earlier ones.
 */
package app.theme.effect3;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

import app.ixtefen.StayAction;

public class FourPanelSlideAction  extends ThemeAction2 {
    private ActionFrame firstPanel,secondPanel,thirdPanel,fourthPanel;

    public FourPanelSlideAction(int type, boolean isNoZaxis, int firstHeight, int secondWidth) {
        super(type, 1200, 2500, 1200);
        // 2500000/1000 evaluates to 2500, matching the stay duration passed to super; the same
        // pattern gives 1200 for the enter animations.
        stayAction=new StayAction(2500000/1000,false,1f,0.2f,1.2f);
        // The action's own entry scales by 1.2 on both axes and keeps z at 0.
        enterAnimation=new MoveActionBuilder(1200000/1000).scale(1.2f,1.2f).setNoZaxis(true).setZView(0).build();
        this.isNoZaxis=isNoZaxis;
        setZView(0.0f);

        firstPanel=new ActionFrame(type,1200,2500,1200,true);
        firstPanel.setEnterAnimation(new MoveActionBuilder(1200000/1000).setNoZaxis(true).setZView(0).build());
        firstPanel.setZView(0.0f);

        secondPanel=new ActionFrame(type,1200,2500,1200,true);
        secondPanel.setZView(0.0f);
        secondPanel.setEnterAnimation(new MoveActionBuilder(1200000/1000).setNoZaxis(true).setZView(0).translate(0,1,0,0).build());

        thirdPanel=new ActionFrame(type,1200,2500,1200,true);
        thirdPanel.setZView(0.0f);
        thirdPanel.setEnterAnimation(new MoveActionBuilder(1200000/1000).setNoZaxis(true).setZView(0).translate(-1,0,0,0).build());


        fourthPanel=new ActionFrame(type,1200,2500,1200,true);
        fourthPanel.setZView(0.0f);
        fourthPanel.setEnterAnimation(new MoveActionBuilder(1200000/1000).setNoZaxis(true).setZView(0).translate(1,0,0,0).build());

    }

    @Override
    public void drawWiget() {
        firstPanel.drawFrame();
        secondPanel.drawFrame();
        thirdPanel.drawFrame();
        fourthPanel.drawFrame();
    }

    @Override
    public void init(Bitmap first, Bitmap last, List bitmap, int viewWidth, int viewHeight) {
        super.init(first, last, bitmap, viewWidth, viewHeight);
        // bitmap must hold at least four Bitmap entries; indices 0 to 3 feed the panels in order,
        // and a shorter list throws.
        firstPanel.init((Bitmap) bitmap.get(0),viewWidth, viewHeight);
        // pos is filled by the super.init call above, so that call has to come first.
        firstPanel.setVertex(pos);
        secondPanel.init((Bitmap) bitmap.get(1),viewWidth, viewHeight);
        // The view size is passed undivided, unlike the row and column split in
        // ShakeFourPanelAction.
        secondPanel.adjustScaling(viewWidth, viewHeight
                ,((Bitmap) bitmap.get(1)).getWidth(), ((Bitmap) bitmap.get(1)).getHeight(),0, 0.8f, 2f, 2f);

        // Portrait views (width below height) put the third panel's centre at y 0.8 with scale 3;
        // square or landscape views use y 0.7 with scale 6.
        float top_y = viewWidth < viewHeight ? 0.8f : 0.7f;
        float top_s = viewWidth < viewHeight ? 3f : 6f;
        thirdPanel.init((Bitmap) bitmap.get(2),viewWidth, viewHeight);
        thirdPanel.adjustScaling(viewWidth, viewHeight
                ,((Bitmap) bitmap.get(2)).getWidth(), ((Bitmap) bitmap.get(2)).getHeight(),-0.8f, top_y, top_s, top_s);

        // The fourth panel sits at x 0.8, at y -0.8 in portrait or -0.6 otherwise, with scale 4 in
        // both cases.
        float bottom_y = viewWidth < viewHeight ? -0.8f : -0.6f;
        float bottom_s = viewWidth < viewHeight ? 4f : 4;
        fourthPanel.init((Bitmap) bitmap.get(3),viewWidth, viewHeight);
        fourthPanel.adjustScaling(viewWidth, viewHeight
                ,((Bitmap) bitmap.get(3)).getWidth(), ((Bitmap) bitmap.get(3)).getHeight(),0.8f, bottom_y, bottom_s, bottom_s);


    }

    @Override
    public void onDestroy() {

        // The base action is destroyed first, then each panel in drawing order.
        super.onDestroy();
        firstPanel.onDestroy();
        secondPanel.onDestroy();
        thirdPanel.onDestroy();
        fourthPanel.onDestroy();

    }
}
