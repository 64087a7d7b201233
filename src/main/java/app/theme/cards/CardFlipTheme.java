/*
 * Builds a two-card scene on top of the parent theme's own enter, stay and exit motion, with two
 * ActionFrame layers that show the first and second source bitmaps. The constructor sets every
 * animation, init binds both layers after the parent setup, drawWiget paints them each frame, and
 * onDestroy releases the parent and then both layers.
 */
package app.theme.cards;

import android.graphics.Bitmap;

import app.ixtefen.StayAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;

import java.util.List;

public class CardFlipTheme extends ThemeAction2 {

    private ActionFrame firstCard;
    private ActionFrame secondCard;

    public CardFlipTheme(int outWidth, boolean isNoZaxis) {
        // The 1200, 2500, 1200 passed up match the 1200 of every builder below and the stay
        // action's 2500, so a timing change must be made in all of them.
        super(outWidth, 1200, 2500, 1200);
        stayAction = new StayAction(2500, true, 3f, 0.1f, 1.0f);
        enterAnimation = new MoveAnimation(new MoveActionBuilder(1200).translate(0, 2.0f, 0, 0).orientation(ORIENTATION.TOP));
        outAnimation = new MoveAnimation(new MoveActionBuilder(1200).translate(0, 0, -2.0f, 0).orientation(ORIENTATION.LEFT).scale(1.1f, 1.1f));
        this.isNoZaxis = isNoZaxis;
        firstCard = new ActionFrame(outWidth, 1200, 2500, 1200, true);
        firstCard.setEnterAnimation(new MoveAnimation(new MoveActionBuilder(1200).translate(0, 2f, 0, 0).orientation(ORIENTATION.TOP)));
        firstCard.setOutAnimation(new MoveAnimation(new MoveActionBuilder(1200).translate(0, 0, -2, 0).orientation(ORIENTATION.LEFT)));
        secondCard = new ActionFrame(outWidth, 1200, 2500, 1200, true);
        // The second card's animations come straight from build() with blend(true) instead of a
        // MoveAnimation wrapper.
        secondCard.setEnterAnimation(new MoveActionBuilder(1200).translate(0, -1, 0, 0).blend(true).build());
        secondCard.setOutAnimation(new MoveActionBuilder(1200).blend(true).alpha(1, 0).build());
    }

 
    @Override
    public void drawWiget( ) {
        // the second card is drawn first so the first card stays on top
        secondCard.drawFrame( );
        firstCard.drawFrame( );
    }

    @Override
    public void init(Bitmap cacheBitmap, Bitmap transitionBitmap, List<Bitmap> sourceBitmap, int outWidth, int outHeight) {
        super.init(cacheBitmap, transitionBitmap, sourceBitmap, outWidth, outHeight);
        // Requires at least two source bitmaps, since List.get throws IndexOutOfBoundsException on
        // a shorter list.
        firstCard.init(sourceBitmap.get(0), outWidth, outHeight);
        firstCard.setVertex(pos);
        secondCard.init(sourceBitmap.get(1), outWidth, outHeight);
        secondCard.adjustScaling(outWidth, outHeight, sourceBitmap.get(1).getWidth(), sourceBitmap.get(1).getHeight(), 0.0f, -0.8f, 0.9f, 0.9f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        secondCard.onDestroy();
        firstCard.onDestroy();
    }
}
