package com.prisario.mediasdk.module.opengl.transition;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A series shown in the transition store: a name, its bundled icon and the transition types it
 * holds (array). Series are registered in seriesMap by name; icons downloaded for a series are
 * kept in getIconUrlMap().
 */
public class TransitionSeries {

    public static final LinkedHashMap<String, TransitionSeries> seriesMap = new LinkedHashMap<>();
    private static HashMap<TransitionSeries, String> iconUrlMap;

    public static final TransitionSeries NONE = new TransitionSeries("NONE", 0, new TransitionType[]{TransitionType.NONE});

    public final String name;
    public final int iconId;
    public TransitionType[] array;

    public TransitionSeries(String name, int iconId, TransitionType[] array) {
        this.name = name;
        this.iconId = iconId;
        this.array = array;
        seriesMap.put(name, this);
    }

    /** Icon URLs of series whose icon comes from the server; null until one is set. */
    public static HashMap<TransitionSeries, String> getIconUrlMap() {
        return iconUrlMap;
    }

    public static void putIconUrl(TransitionSeries series, String url) {
        if (iconUrlMap == null) {
            iconUrlMap = new HashMap<>();
        }
        iconUrlMap.put(series, url);
    }

    public String getName() {
        return name;
    }

    public int getIconId() {
        return iconId;
    }

    public TransitionType[] getArray() {
        return array;
    }

    /** The types as a list. */
    public List<TransitionType> getTransitions() {
        return Arrays.asList(array);
    }
}
