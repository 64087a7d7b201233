/*
 * Builds a fixed two-way map between integer Android resource IDs once, at class load, and exposes
 * it through one shared instance. The static initializer pairs IDs with Kotlin's TuplesKt.to,
 * gathers the pairs with MapFactory.mapOf, and copies them into a Guava HashBiMap; getChain then
 * hands that same map to every caller. Many values reappear as keys further down the list, so
 * calling get() repeatedly walks a chain of resources, and the bimap's inverse() walks it
 * backwards. The pairs span three resource groups (mipmap, drawable and raw), plus a lone 0 to 0
 * entry.
 */
package app.dimen;

import com.google.common.collect.HashBiMap;

import photo.music.video.maker.slideshow.R;

import kotlin.TuplesKt;
import up.MapFactory;

/**
 * Final with a private constructor, so INSTANCE is the only object of this type, and all of its
 * data lives in the static field.
 */
public final class StickerChainMap {

    /**
     * Created during class initialization, so the map in the static block below is filled before
     * any caller can reach it.
     */
    public static final StickerChainMap INSTANCE = new StickerChainMap();

    /**
     * A bidirectional map: every value is tied to exactly one key, so inverse() can answer "which
     * resource leads to this one". Guava's HashBiMap rejects a value already bound to another key.
     * If a new pair reused an existing value, the copy in the static block would throw, and
     * loading this class would fail.
     */
    private static final HashBiMap<Integer, Integer> chain;

    /**
     * Private so that no second instance can exist beside INSTANCE.
     */
    private StickerChainMap() {
    }

    /**
     * Returns the shared map itself, not a copy, so any put or remove by a caller is seen by every
     * other caller. A get for an ID that is not a key returns null, which is how a chain walk
     * knows it has reached its end.
     */
    public final HashBiMap<Integer, Integer> getChain() {
        return chain;
    }

    static {
        // Worked chains: get(R.raw.gif0) gives gif1, then gif10, gif11, gif13 and so on, until
        // gif9, which is not a key, so the walk stops there. In the mipmap group, sticker_1_1
        // leads to sticker_1_15, sticker_1_7, sticker_2_4, sticker_3_1, sticker_3_7,
        // sticker_background12 and then sticker_background5, which has no entry. Going backwards,
        // inverse().get(R.raw.gif1) returns gif0. The 0 to 0 pair maps zero to itself, so a walk
        // that starts at 0 and does not check for repeats never ends.
        chain = HashBiMap.create(MapFactory.mapOf(
                TuplesKt.to(0, 0),
                TuplesKt.to(R.mipmap.pvm_image_error_light_square, R.mipmap.sticker_1_1),
                TuplesKt.to(R.mipmap.pvm_transition_more_bg, R.mipmap.sticker_1_10),
                TuplesKt.to(R.mipmap.right, R.mipmap.sticker_1_11),
                TuplesKt.to(R.mipmap.service_notification, R.mipmap.sticker_1_12),
                TuplesKt.to(R.mipmap.small_indicate, R.mipmap.sticker_1_13),
                TuplesKt.to(R.mipmap.sticker_0_0, R.mipmap.sticker_1_14),
                TuplesKt.to(R.mipmap.sticker_1_1, R.mipmap.sticker_1_15),
                TuplesKt.to(R.mipmap.sticker_1_10, R.mipmap.sticker_1_2),
                TuplesKt.to(R.mipmap.sticker_1_11, R.mipmap.sticker_1_3),
                TuplesKt.to(R.mipmap.sticker_1_12, R.mipmap.sticker_1_4),
                TuplesKt.to(R.mipmap.sticker_1_13, R.mipmap.sticker_1_5),
                TuplesKt.to(R.mipmap.sticker_1_14, R.mipmap.sticker_1_6),
                TuplesKt.to(R.mipmap.sticker_1_15, R.mipmap.sticker_1_7),
                TuplesKt.to(R.mipmap.sticker_1_2, R.mipmap.sticker_1_8),
                TuplesKt.to(R.mipmap.sticker_1_3, R.mipmap.sticker_1_9),
                TuplesKt.to(R.mipmap.sticker_1_4, R.mipmap.sticker_2_1),
                TuplesKt.to(R.mipmap.sticker_1_5, R.mipmap.sticker_2_2),
                TuplesKt.to(R.mipmap.sticker_1_6, R.mipmap.sticker_2_3),
                TuplesKt.to(R.mipmap.sticker_1_7, R.mipmap.sticker_2_4),
                TuplesKt.to(R.mipmap.sticker_1_8, R.mipmap.sticker_2_5),
                TuplesKt.to(R.mipmap.sticker_1_9, R.mipmap.sticker_2_6),
                TuplesKt.to(R.mipmap.sticker_2_1, R.mipmap.sticker_2_7),
                TuplesKt.to(R.mipmap.sticker_2_2, R.mipmap.sticker_2_8),
                TuplesKt.to(R.mipmap.sticker_2_3, R.mipmap.sticker_2_9),
                TuplesKt.to(R.mipmap.sticker_2_4, R.mipmap.sticker_3_1),
                TuplesKt.to(R.mipmap.sticker_2_5, R.mipmap.sticker_3_2),
                TuplesKt.to(R.mipmap.sticker_2_6, R.mipmap.sticker_3_3),
                TuplesKt.to(R.mipmap.sticker_2_7, R.mipmap.sticker_3_4),
                TuplesKt.to(R.mipmap.sticker_2_8, R.mipmap.sticker_3_5),
                TuplesKt.to(R.mipmap.sticker_2_9, R.mipmap.sticker_3_6),
                TuplesKt.to(R.mipmap.sticker_3_1, R.mipmap.sticker_3_7),
                TuplesKt.to(R.mipmap.sticker_3_2, R.mipmap.sticker_3_8),
                TuplesKt.to(R.mipmap.sticker_3_3, R.mipmap.sticker_background0),
                TuplesKt.to(R.mipmap.sticker_3_4, R.mipmap.sticker_background1),
                TuplesKt.to(R.mipmap.sticker_3_5, R.mipmap.sticker_background10),
                TuplesKt.to(R.mipmap.sticker_3_6, R.mipmap.sticker_background11),
                TuplesKt.to(R.mipmap.sticker_3_7, R.mipmap.sticker_background12),
                TuplesKt.to(R.mipmap.sticker_3_8, R.mipmap.sticker_background13),
                TuplesKt.to(R.mipmap.sticker_background0, R.mipmap.sticker_background14),
                TuplesKt.to(R.mipmap.sticker_background1, R.mipmap.sticker_background2),
                TuplesKt.to(R.mipmap.sticker_background10, R.mipmap.sticker_background3),
                TuplesKt.to(R.mipmap.sticker_background11, R.mipmap.sticker_background4),
                TuplesKt.to(R.mipmap.sticker_background12, R.mipmap.sticker_background5),
                TuplesKt.to(R.mipmap.sticker_background13, R.mipmap.sticker_background6),
                TuplesKt.to(R.mipmap.sticker_background14, R.mipmap.sticker_background7),
                TuplesKt.to(R.mipmap.sticker_background2, R.mipmap.sticker_background8),
                TuplesKt.to(R.mipmap.sticker_background3, R.mipmap.sticker_background9),
                TuplesKt.to(R.mipmap.system7_particle8, R.mipmap.t_sticker_0_0),
                TuplesKt.to(R.mipmap.system7_particle9, R.mipmap.t_sticker_0_1),
                TuplesKt.to(R.mipmap.system9_purple_heart, R.mipmap.t_sticker_0_10),
                TuplesKt.to(R.mipmap.system9_red_heart, R.mipmap.t_sticker_0_11),
                TuplesKt.to(R.mipmap.system9_star, R.mipmap.t_sticker_0_12),
                TuplesKt.to(R.mipmap.system9_yellow_heart, R.mipmap.t_sticker_0_13),
                TuplesKt.to(R.mipmap.t_sticker_0_0, R.mipmap.t_sticker_0_14),
                TuplesKt.to(R.mipmap.t_sticker_0_1, R.mipmap.t_sticker_0_15),
                TuplesKt.to(R.mipmap.t_sticker_0_10, R.mipmap.t_sticker_0_16),
                TuplesKt.to(R.mipmap.t_sticker_0_11, R.mipmap.t_sticker_0_17),
                TuplesKt.to(R.mipmap.t_sticker_0_12, R.mipmap.t_sticker_0_18),
                TuplesKt.to(R.mipmap.t_sticker_0_13, R.mipmap.t_sticker_0_19),
                TuplesKt.to(R.mipmap.t_sticker_0_14, R.mipmap.t_sticker_0_2),
                TuplesKt.to(R.mipmap.t_sticker_0_15, R.mipmap.t_sticker_0_3),
                TuplesKt.to(R.mipmap.t_sticker_0_16, R.mipmap.t_sticker_0_4),
                TuplesKt.to(R.mipmap.t_sticker_0_17, R.mipmap.t_sticker_0_5),
                TuplesKt.to(R.mipmap.t_sticker_0_18, R.mipmap.t_sticker_0_6),
                TuplesKt.to(R.mipmap.t_sticker_0_19, R.mipmap.t_sticker_0_7),
                TuplesKt.to(R.mipmap.t_sticker_0_2, R.mipmap.t_sticker_0_8),
                TuplesKt.to(R.mipmap.t_sticker_0_3, R.mipmap.t_sticker_0_9),
                TuplesKt.to(R.drawable.shape_white, R.drawable.sticker_background0),
                TuplesKt.to(R.drawable.shape_white_selected, R.drawable.sticker_background1),
                TuplesKt.to(R.drawable.share, R.drawable.sticker_background10),
                TuplesKt.to(R.drawable.sidebar_background, R.drawable.sticker_background11),
                TuplesKt.to(R.drawable.sketch, R.drawable.sticker_background12),
                TuplesKt.to(R.drawable.spinner_bg, R.drawable.sticker_background13),
                TuplesKt.to(R.drawable.spinner_border, R.drawable.sticker_background14),
                TuplesKt.to(R.drawable.splash_background, R.drawable.sticker_background2),
                TuplesKt.to(R.drawable.splash_icon, R.drawable.sticker_background3),
                TuplesKt.to(R.drawable.square_click_bg_selector, R.drawable.sticker_background4),
                TuplesKt.to(R.drawable.square_click_bg_selector_10radius, R.drawable.sticker_background5),
                TuplesKt.to(R.drawable.square_click_bg_selector_10radius_gray, R.drawable.sticker_background6),
                TuplesKt.to(R.drawable.square_click_bg_selector_10radius_white40, R.drawable.sticker_background7),
                TuplesKt.to(R.drawable.square_click_bg_selector_5radius, R.drawable.sticker_background8),
                TuplesKt.to(R.drawable.sticker_background0, R.drawable.sticker_background9),
                TuplesKt.to(R.raw.gif0, R.raw.gif1),
                TuplesKt.to(R.raw.gif1, R.raw.gif10),
                TuplesKt.to(R.raw.gif10, R.raw.gif11),
                TuplesKt.to(R.raw.gif11, R.raw.gif13),
                TuplesKt.to(R.raw.gif13, R.raw.gif14),
                TuplesKt.to(R.raw.gif14, R.raw.gif16),
                TuplesKt.to(R.raw.gif16, R.raw.gif17),
                TuplesKt.to(R.raw.gif17, R.raw.gif18),
                TuplesKt.to(R.raw.gif18, R.raw.gif19),
                TuplesKt.to(R.raw.gif19, R.raw.gif2),
                TuplesKt.to(R.raw.gif2, R.raw.gif20),
                TuplesKt.to(R.raw.gif20, R.raw.gif21),
                TuplesKt.to(R.raw.gif21, R.raw.gif23),
                TuplesKt.to(R.raw.gif23, R.raw.gif3),
                TuplesKt.to(R.raw.gif3, R.raw.gif4),
                TuplesKt.to(R.raw.gif4, R.raw.gif5),
                TuplesKt.to(R.raw.gif5, R.raw.gif6),
                TuplesKt.to(R.raw.gif6, R.raw.gif7),
                TuplesKt.to(R.raw.gif7, R.raw.gif9)
            ));
    }
}
