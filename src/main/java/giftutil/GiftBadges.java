package giftutil;

import com.prisario.appwall.GiftEntity;

/**
 * The "new" badge of a gift: shown until the gift was clicked. Types up to 2 get the primary
 * badge, the others the secondary one.
 */
public class GiftBadges {

    public static boolean isBadgeVisible(GiftEntity entity) {
        return entity.getClicked() == 0 && entity.getClickCount() == 0;
    }

    /** [primary badge, secondary badge]. */
    public static boolean[] getBadgeStates(GiftEntity entity) {
        boolean visible = isBadgeVisible(entity);
        return new boolean[]{visible && entity.getType() <= 2, visible && entity.getType() > 2};
    }
}
