/*
 * Builds a slideshow theme from a list of bitmaps. loadBitmaps keeps the entries from index 8
 * onward as two sets of three backgrounds and places the first eight entries on timed entities.
 * layoutAnimations then gives positions 8 to 21 of the shared actions list a move direction, and
 * SizeListener swaps a background when its entity's size changes. Within each set, square,
 * portrait and landscape pick offsets 0, 1 and 2.
 */
package app.theme.move;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.entity.BitmapEntity;
import com.prisario.mediasdk.module.opengl.filter.GlEffect;
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.ArrayList;
import java.util.List;

public final class MoveAnimation extends MoveAnimationBase {

    /**
     * Background bitmaps copied from src index 8 onward: the first set sits at 0 to 2 and the
     * second at 3 to 5, and SizeListener reads the list through getBitmaps.
     */
    private final ArrayList<Bitmap> bitmaps;

    public MoveAnimation() {
        // Capacity 6 matches the highest background index looked up, 5.
        this.bitmaps = new ArrayList<>(6);
    }

    @Override
    protected Void getNullFrame(int index) {
        return null;
    }

    @Override
    protected boolean loadBitmaps(List src) {
        // Null or empty input adds no entities and still reports success.
        if (src == null || src.isEmpty()) {
            return true;
        }
        // src needs at least 14 entries, because indices 0 to 7 feed the entities below and the
        // backgrounds copied here are indexed up to 5.
        this.bitmaps.addAll(src.subList(8, src.size()));
        // The last two constructor arguments advance in 1333-wide spans from 0 to 6665 and then in
        // 800-wide spans to 9065, matching the step lengths and total in MoveAnimationBase.
        BitmapEntity bitmapEntity0 = new BitmapEntity(0, 1333, 0, 0, 1333);
        // Portrait picks 1, landscape 2 and square 0, using the width and height fields as they
        // stand at load time.
        int page1;
        if (this.width < this.height) {
            page1 = 1;
        } else if (this.width > this.height) {
            page1 = 2;
        } else page1 = 0;
        bitmapEntity0.setBitmap(this.bitmaps.get(page1));
        addEntity(bitmapEntity0)
                .setOnSizeChangedListener(new SizeListener(0));

        // Listener numbers 0 to 7 follow the order of these addEntity calls, and onSizeChanged
        // uses that number to find its entry in the actions list.
        BitmapEntity childBitmapEntity0 = bitmapEntity0.shiftBy(2666);
        addEntity(childBitmapEntity0)
                .setOnSizeChangedListener(new SizeListener(1));
        BitmapEntity childBitmapEntity1 = childBitmapEntity0.shiftBy(2666);
        addEntity(childBitmapEntity1)
                .setOnSizeChangedListener(new SizeListener(2));

        // Listener 3 is not above 3, so on a resize it still draws from the first set, as page1
        // does here.
        BitmapEntity bitmapEntity3 = new BitmapEntity(0, 800, 0, 7465, 8265);
        bitmapEntity3.setBitmap(this.bitmaps.get(page1));
        addEntity(bitmapEntity3)
                .setOnSizeChangedListener(new SizeListener(3));

        int page2;
        if (this.width < this.height) {
            page2 = 4;
        } else if (this.width > this.height) {
            page2 = 5;
        } else {
            page2 = 3;
        }
        BitmapEntity childBitmapEntity2 = new BitmapEntity(0, 1333, 0, 1333, 2666);
        childBitmapEntity2.setBitmap(this.bitmaps.get(page2));
        addEntity(childBitmapEntity2)
                .setOnSizeChangedListener(new SizeListener(4));

        BitmapEntity childBitmapEntity3 = childBitmapEntity2.shiftBy(2666);
        addEntity(childBitmapEntity3)
                .setOnSizeChangedListener(new SizeListener(5));

        BitmapEntity bitmapEntity5 = new BitmapEntity(0, 800, 0, 6665, 7465);
        bitmapEntity5.setBitmap(this.bitmaps.get(page2));
        addEntity(bitmapEntity5)
                .setOnSizeChangedListener(new SizeListener(6));

        BitmapEntity childBitmapEntity5 = bitmapEntity5.shiftBy(1600);
        addEntity(childBitmapEntity5)
                .setOnSizeChangedListener(new SizeListener(7));

        // From here on, entities take a src bitmap directly and get no listener. Each copy()
        // repeats its span with another bitmap, so span 0 to 1333 shows src 0 and then src 1.
        BitmapEntity bitmapEntity6 = new BitmapEntity(0, 1333, 0, 0, 1333);
        bitmapEntity6.setBitmap((Bitmap) src.get(0));
        addEntity(bitmapEntity6);

        BitmapEntity childBitmapEntity6 = bitmapEntity6.copy();
        childBitmapEntity6.setBitmap((Bitmap) src.get(1));
        addEntity(childBitmapEntity6);

        BitmapEntity bitmapEntity7 = new BitmapEntity(0, 1333, 0, 1333, 2666);
        bitmapEntity7.setBitmap((Bitmap) src.get(2));
        addEntity(bitmapEntity7);

        BitmapEntity childBitmapEntity7 = bitmapEntity7.copy();
        childBitmapEntity7.setBitmap((Bitmap) src.get(7));
        addEntity(childBitmapEntity7);

        BitmapEntity bitmapEntity8 = new BitmapEntity(0, 1333, 0, 2666, 3999);
        bitmapEntity8.setBitmap((Bitmap) src.get(3));
        addEntity(bitmapEntity8);

        BitmapEntity oChildBitmapEntity8 = bitmapEntity8.copy();
        oChildBitmapEntity8.setBitmap((Bitmap) src.get(4));
        addEntity(oChildBitmapEntity8);

        BitmapEntity bitmapEntity10 = new BitmapEntity(0, 1333, 0, 3999, 5332);
        bitmapEntity10.setBitmap((Bitmap) src.get(5));
        addEntity(bitmapEntity10);

        BitmapEntity bitmapEntity11 = new BitmapEntity(0, 1333, 0, 5332, 6665);
        bitmapEntity11.setBitmap((Bitmap) src.get(6));
        addEntity(bitmapEntity11);

        BitmapEntity childBitmapEntity11 = bitmapEntity11.copy();
        childBitmapEntity11.setBitmap((Bitmap) src.get(1));
        addEntity(childBitmapEntity11);

        // The 800-wide spans reuse the bitmaps of the 1333-wide spans: 2 with 7, then 3 with 4,
        // then 6 alone.
        BitmapEntity bitmapEntity12 = new BitmapEntity(0, 800, 0, 6665, 7465);
        bitmapEntity12.setBitmap((Bitmap) src.get(2));
        addEntity(bitmapEntity12);

        BitmapEntity childBitmapEntity12 = bitmapEntity12.copy();
        childBitmapEntity12.setBitmap((Bitmap) src.get(7));
        addEntity(childBitmapEntity12);

        BitmapEntity bitmapEntity13 = new BitmapEntity(0, 800, 0, 7465, 8265);
        bitmapEntity13.setBitmap((Bitmap) src.get(3));
        addEntity(bitmapEntity13);

        BitmapEntity childBitmapEntity13 = bitmapEntity13.copy();
        childBitmapEntity13.setBitmap((Bitmap) src.get(4));
        addEntity(childBitmapEntity13);

        BitmapEntity bitmapEntity14 = new BitmapEntity(0, 800, 0, 8265, 9065);
        bitmapEntity14.setBitmap((Bitmap) src.get(6));
        addEntity(bitmapEntity14);
        return true;
    }

    @Override
    public void layoutAnimations(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, int width, int height) {
        super.layoutAnimations(paddingLeft, paddingTop, paddingRight, paddingBottom, width, height);
        // Positions 8 to 21 are fourteen, the same count as the entities added without a listener.
        // Each gets 0 and a factor of 1.25, 1.0 or 2.0 along with its direction.
        framesOf(this).get(8).setMoveDirection(AnimateInfo.ORIENTATION.LEFT_BOTTOM,
                0, 1.25f);
        framesOf(this).get(9).setMoveDirection(AnimateInfo.ORIENTATION.TOP,
                0, 1.0f);
        framesOf(this).get(10).setMoveDirection(AnimateInfo.ORIENTATION.LEFT_BOTTOM,
                0, 1.25f);
        framesOf(this).get(11).setMoveDirection(AnimateInfo.ORIENTATION.RIGHT_TOP,
                0, 2.0f);
        framesOf(this).get(12).setMoveDirection(AnimateInfo.ORIENTATION.LEFT_BOTTOM,
                0, 1.25F);
        framesOf(this).get(13).setMoveDirection(AnimateInfo.ORIENTATION.TOP,
                0, 1.0f);
        framesOf(this).get(14).setMoveDirection(AnimateInfo.ORIENTATION.BOTTOM,
                0, 2.0f);
        framesOf(this).get(15).setMoveDirection(AnimateInfo.ORIENTATION.RIGHT_BOTTOM,
                0, 1.25f);
        framesOf(this).get(16).setMoveDirection(AnimateInfo.ORIENTATION.TOP,
                0, 1.0f);
        framesOf(this).get(17).setMoveDirection(AnimateInfo.ORIENTATION.LEFT_BOTTOM,
                0, 1.25F);
        framesOf(this).get(18).setMoveDirection(AnimateInfo.ORIENTATION.RIGHT_TOP,
                0, 2.0f);
        framesOf(this).get(19).setMoveDirection(AnimateInfo.ORIENTATION.LEFT_BOTTOM,
                0, 1.25F);
        framesOf(this).get(20).setMoveDirection(AnimateInfo.ORIENTATION.TOP,
                0, 1.0f);
        framesOf(this).get(21).setMoveDirection(AnimateInfo.ORIENTATION.RIGHT_BOTTOM,
                0, 1.25F);
    }

    /**
     * Re-selects the background of one listener-backed entity, keyed by the number given at
     * construction.
     */
    public final class SizeListener implements GlEffect.OnSizeChangedListener {

        private final int index;

        public SizeListener(int pageIndex) {
            this.index = pageIndex;
        }

        @Override
        public void onSizeChanged(int width, int height) {
            // square, portrait or landscape background; listeners above 3 use the second set
            int realIndex = 0;
            // This uses the sizes passed in, not the outer fields. For example, listener 5 at 720
            // by 1280 gives 3 + 1 = 4, and listener 6 when square gives 3. This reproduces the
            // page1/page2 rule of loadBitmaps.
            if (width < height) {
                if (index > 3) realIndex = 3;
                realIndex += 1;
            } else if (width > height) {
                if (index > 3) realIndex = 3;
                realIndex += 2;
            } else if (index > 3) {
                realIndex = 3;
            }
            MoveAnimation.this.framesOf(MoveAnimation.this).get(index).getEntity()
                    .setBitmap(MoveAnimation.this.getBitmaps().get(realIndex));
            MoveAnimation.this.framesOf(MoveAnimation.this).get(index).reloadBitmap();
            MoveAnimation.this.framesOf(MoveAnimation.this).get(index).refresh();
        }

    }

    /**
     * Static accessor for the inherited actions list, through which layoutAnimations and
     * SizeListener reach entities.
     */
    public static List<ActionTarget> framesOf(MoveAnimation moveAnimation) {
        return moveAnimation.actions;
    }

    /**
     * Returns the field itself, so SizeListener sees the backgrounds that loadBitmaps added.
     */
    public ArrayList<Bitmap> getBitmaps() {
        return this.bitmaps;
    }

}
