/*
 * Shows two source bitmaps as stacked cards: the parent theme and the first card slide in from the
 * right and leave downward, while the second card grows in and fades out. The constructor sets all
 * animations, init must run after it to bind and place each card at an edge of the output,
 * drawWiget paints both each frame, and onDestroy releases the parent and both cards.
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

public class VerticalCardTheme extends ThemeAction2 {

    private ActionFrame firstCard;
    private ActionFrame secondCard;

    /**
     * Only windowWidth is used; windowHeight and viewWidth are accepted but not read here.
     */
    public VerticalCardTheme(int windowWidth, int windowHeight, int viewWidth, boolean isNoZaxis) {
        super(windowWidth, 1200, 2500, 1200);
        stayAction = new StayAction(2500, true, 1f, 0.1f, 1.0f);
        enterAnimation = new MoveAnimation(new MoveActionBuilder(1200).translate(2.0f, 0, 0, 0).orientation(ORIENTATION.RIGHT));
        outAnimation = new MoveAnimation(new MoveActionBuilder(1200).translate(0, 0, 0, 2.0f).orientation(ORIENTATION.BOTTOM));
        this.isNoZaxis = isNoZaxis;
        firstCard = new ActionFrame(windowWidth, 1200, 2500, 1200, true);
        firstCard.setEnterAnimation(new MoveAnimation(new MoveActionBuilder(1200).translate(2f, 0, 0, 0).orientation(ORIENTATION.RIGHT)));
        firstCard.setOutAnimation(new MoveAnimation(new MoveActionBuilder(1200).translate(0, 0, 0, 2).orientation(ORIENTATION.BOTTOM)));
        secondCard = new ActionFrame(windowWidth, 1200, 2500, 1200, true);
        // The second card enters by scaling from 0.01 to 1 around pivot (1, -1) and leaves by
        // fading alpha from 1 to 0, both blended.
        secondCard.setEnterAnimation(new MoveActionBuilder(1200).scale(0.01f, 1f).blend(true).pivotX(1).pivotY(-1).build());
        secondCard.setOutAnimation(new MoveActionBuilder(1200).alpha(1, 0).blend(true).build());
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
        // Requires at least two source bitmaps; List.get throws IndexOutOfBoundsException
        // otherwise.
        firstCard.init(sourceBitmap.get(0), outWidth, outHeight);
        firstCard.placeAtEdge(outWidth, outHeight,  sourceBitmap.get(0).getWidth(), sourceBitmap.get(0).getHeight(), ORIENTATION.TOP);
        secondCard.init(sourceBitmap.get(1), outWidth, outHeight);
        // The second card is placed against the opposite edge from the first, with the extra -0.8
        // and 1.2 arguments that the first card's call lacks.
        secondCard.placeAtEdgeScaled(outWidth, outHeight,  sourceBitmap.get(1).getWidth(), sourceBitmap.get(1).getHeight(), ORIENTATION.BOTTOM, -0.8f, 1.2f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        firstCard.onDestroy();
        secondCard.onDestroy();
    }
}
