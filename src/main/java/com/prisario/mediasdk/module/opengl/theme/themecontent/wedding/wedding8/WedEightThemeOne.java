/*
 * Builds a theme action that does not move, with static enter and stay actions, no z-axis, and an
 * extra ActionFrame overlay drawn on top. init passes the first texture to the overlay and lays it
 * out over the background size. drawWiget runs the optional frameTask and then draws the overlay.
 * onDestroy releases the theme and then the overlay.
 */
package com.prisario.mediasdk.module.opengl.theme.themecontent.wedding.wedding8;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

public class WedEightThemeOne extends ThemeAction2 {
    Runnable frameTask = null;
    private ActionFrame overlay;

   @Keep
    public WedEightThemeOne(int screenWidth,int screenHeight,int contentSize) {
        // The stay and enter builders below take the same two values passed here as the second and
        // third arguments: screenWidth - 1000 and 1000.
        super(screenWidth,1000,screenWidth - 1000,1200);
        this.stayAction = new MoveActionBuilder((screenWidth - 1000) ).setStatic(true).build();
        this.enterAnimation = new MoveActionBuilder(1000).setStatic(true).build();
        this.isNoZaxis = true;
        setZView(0.0f);
        overlay = new ActionFrame(screenWidth,1000,screenWidth - 1000,1000,true);
        overlay.setZView(0.0f);
    }

    @Override
    public void drawWiget (){
        // frameTask is null unless other code assigns it. It runs before the overlay is drawn, so
        // the overlay is drawn last.
        if (this.frameTask != null) {
            this.frameTask.run();
        }
        overlay.drawFrame();
    }


    @Override
    public void init(Bitmap bm, Bitmap bm2, List<Bitmap> textures, int bg_width, int bg_height) {
        super.init(bm, bm2, textures, bg_width, bg_height);
        // textures must hold at least one bitmap, or get(0) throws IndexOutOfBoundsException.
        overlay.init(textures.get(0),bg_width,bg_height);
        overlay.setLayout(bg_width,bg_height,0.0f,0.0f,1.1612903f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The overlay is created and owned by this theme, so it is destroyed along with it.
        overlay.onDestroy();
    }

    @Override
    protected void onDraw() {
        super.onDraw();
    }
}
