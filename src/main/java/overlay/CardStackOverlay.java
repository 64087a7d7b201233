package overlay;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pictures drawn as a stack of cards over a theme's layers: the first picture lies at the bottom,
 * each next one a step up and to the right of it, all at the same card size, centred on the frame
 * as a group. The GL programs are made at the first draw, on the GL thread.
 */
public class CardStackOverlay {

    /** Half the card's extent in -1..1 view units. */
    private static final float CARD_HALF_W = 0.3f;
    private static final float CARD_HALF_H = 0.3f;
    /** Offset of each card from the one below it. */
    private static final float STEP_X = 0.06f;
    private static final float STEP_Y = 0.06f;

    private final List<BackgroundFilter> cards = new ArrayList<>();
    private boolean created;

    public void setBitmaps(List<Bitmap> bitmaps) {
        destroyCards();
        if (bitmaps == null) return;
        int count = bitmaps.size();
        float startX = -STEP_X * (count - 1) / 2f;
        float startY = -STEP_Y * (count - 1) / 2f;
        for (int i = 0; i < count; i++) {
            BackgroundFilter card = new BackgroundFilter();
            card.setBackgroundTexture(bitmaps.get(i));
            float cx = startX + STEP_X * i;
            float cy = startY + STEP_Y * i;
            card.setVertex(new float[]{
                    cx - CARD_HALF_W, cy - CARD_HALF_H, cx + CARD_HALF_W, cy - CARD_HALF_H,
                    cx - CARD_HALF_W, cy + CARD_HALF_H, cx + CARD_HALF_W, cy + CARD_HALF_H});
            cards.add(card);
        }
        created = false;
    }

    public void draw() {
        if (!created) {
            for (BackgroundFilter card : cards) {
                card.create();
            }
            created = true;
        }
        for (BackgroundFilter card : cards) {
            card.draw();
        }
    }

    public void onDestroy() {
        destroyCards();
    }

    private void destroyCards() {
        if (created) {
            for (BackgroundFilter card : cards) {
                card.onDestroy();
            }
        }
        cards.clear();
        created = false;
    }
}
