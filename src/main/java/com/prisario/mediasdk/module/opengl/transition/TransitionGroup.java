package com.prisario.mediasdk.module.opengl.transition;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import photo.music.video.maker.slideshow.R;

/**
 * A transition series: the transition types applied in turn between the clips of a slideshow
 * (one type, or several used cyclically). Built-in series are the constants; series from the
 * material catalogue are added to getMap() by name.
 */
public class TransitionGroup {

    private static final LinkedHashMap<String, TransitionGroup> GROUP_MAP = new LinkedHashMap<>();

    public static final TransitionGroup NONE = builtIn("NONE", TransitionType.NONE);
    public static final TransitionGroup None = builtIn("None", TransitionType.NONE);
    public static final TransitionGroup EMPTY = builtIn("EMPTY", TransitionType.NONE);
    public static final TransitionGroup DEFAULT = builtIn("DEFAULT", TransitionType.NONE);
    public static final TransitionGroup THEME = builtIn("THEME", TransitionType.NONE);
    public static final TransitionGroup SERIES = builtIn("SERIES", TransitionType.NONE);
    public static final TransitionGroup HEADER_ITEM = builtIn("HEADER_ITEM", TransitionType.NONE);
    public static final TransitionGroup FADE = builtIn("FADE", TransitionType.FADE_IN);
    public static final TransitionGroup SLIDE = builtIn("SLIDE", TransitionType.MOVE_LEFT_IN, TransitionType.MOVE_RIGHT_IN, TransitionType.MOVE_TOP_IN, TransitionType.MOVE_BOTTOM_IN);
    public static final TransitionGroup ZOOM = builtIn("ZOOM", TransitionType.WHOLE_ZOOM);
    public static final TransitionGroup FLOWER = builtIn("FLOWER", TransitionType.PAG_HALO5, TransitionType.PAG_HALO6, TransitionType.PAG_HALO7);
    public static final TransitionGroup TEXT = builtIn("TEXT", TransitionType.PAG_MG1, TransitionType.PAG_MG9, TransitionType.PAG_MG11, TransitionType.PAG_MG12, TransitionType.PAG_MG13);
    public static final TransitionGroup TOP_BOTTOM = builtIn("TOP_BOTTOM", TransitionType.MOVE_TOP, TransitionType.MOVE_BOTTOM);
    public static final TransitionGroup PAG_916 = builtIn("PAG_916", TransitionType.PAG_INTEREST_PAPER1, TransitionType.PAG_INTEREST_PAPER2, TransitionType.PAG_INTEREST_PAPER3, TransitionType.PAG_INTEREST_PAPER4);
    public static final TransitionGroup PAG_916_LONG = builtIn("PAG_916_LONG", TransitionType.PAG_INTEREST_GLITCH5, TransitionType.PAG_INTEREST_GLITCH6, TransitionType.PAG_INTEREST_CAMERA1, TransitionType.PAG_INTEREST_CAMERA2);
    public static final TransitionGroup PAG_PAIR = builtIn("PAG_PAIR", TransitionType.PAG_FLOW1, TransitionType.PAG_FLOW2);
    public static final TransitionGroup RATIO_BITMAP = builtIn("RATIO_BITMAP", TransitionType.SHADE_DIAMOND, TransitionType.SHADE_MULTI_SQUARE, TransitionType.SHADE_FOUR_CORNER);
    public static final TransitionGroup BEYOND_DREAMS = builtIn("BEYOND_DREAMS", TransitionType.PAG_HALO5, TransitionType.FADE_IN, TransitionType.PAG_HALO6);
    public static final TransitionGroup DIFFICULT_SUBJECT = builtIn("DIFFICULT_SUBJECT", TransitionType.SHAKE, TransitionType.FLASH_WHITE, TransitionType.WHOLE_ZOOM);
    public static final TransitionGroup DIFFICULT_SUBJECT_PORTRAIT = builtIn("DIFFICULT_SUBJECT_PORTRAIT", TransitionType.SHAKE, TransitionType.FLASH_WHITE, TransitionType.MOVE_TOP_IN);
    public static final TransitionGroup FIFTY_THREE_FRAME = builtIn("FIFTY_THREE_FRAME", TransitionType.FLASH_WHITE, TransitionType.WHOLE_ZOOM, TransitionType.SHAKE);
    public static final TransitionGroup FIXED_RHYTHM = builtIn("FIXED_RHYTHM", TransitionType.MOVE_PUSH_L, TransitionType.MOVE_PUSH_R, TransitionType.MOVE_PUSH_T, TransitionType.MOVE_PUSH_B);
    public static final TransitionGroup FIXED_RHYTHM_ALT = builtIn("FIXED_RHYTHM_ALT", TransitionType.MOVE_PUSH_T, TransitionType.MOVE_PUSH_B, TransitionType.MOVE_PUSH_L, TransitionType.MOVE_PUSH_R);
    public static final TransitionGroup NINE_FRAME = builtIn("NINE_FRAME", TransitionType.SHADE_BAR_CROSS, TransitionType.SHADE_BAR_CROSS_Y, TransitionType.SHADE_SPLIT);
    public static final TransitionGroup TWELVE_FRAME = builtIn("TWELVE_FRAME", TransitionType.SHADE_SQUARE, TransitionType.SHADE_MULTI_SQUARE, TransitionType.SHADE_MULTI_SQUARE_RE);
    public static final TransitionGroup PORTRAIT = builtIn("PORTRAIT", TransitionType.MOVE_TOP_IN, TransitionType.MOVE_BOTTOM_IN);
    public static final TransitionGroup PORTRAIT_12 = builtIn("PORTRAIT_12", TransitionType.MOVE_TOP_IN, TransitionType.FADE_IN, TransitionType.MOVE_BOTTOM_IN);
    public static final TransitionGroup PORTRAIT_19 = builtIn("PORTRAIT_19", TransitionType.ROTATE_AXIS_Y, TransitionType.READ_BOOK, TransitionType.FADE_IN);
    public static final TransitionGroup PORTRAIT_32 = builtIn("PORTRAIT_32", TransitionType.SHADE_DIAMOND, TransitionType.SHADE_DIAMOND_RE, TransitionType.FADE_IN);
    public static final TransitionGroup STANDARD_13 = builtIn("STANDARD_13", TransitionType.FADE_IN, TransitionType.BLUR, TransitionType.SHADE_DISSOLVE);
    public static final TransitionGroup SUNSET_PORTRAIT = builtIn("SUNSET_PORTRAIT", TransitionType.FADE_IN, TransitionType.FLASH_WHITE, TransitionType.MOVE_TOP_IN);
    public static final TransitionGroup THREE_FOUR = builtIn("THREE_FOUR", TransitionType.SQUARE_3D, TransitionType.ROTATE_AXIS_Y, TransitionType.THUMB_MOVE);
    public static final TransitionGroup UPBEAT_FUNK = builtIn("UPBEAT_FUNK", TransitionType.FLASH_WHITE, TransitionType.HAHA_MIRROR, TransitionType.WAVE, TransitionType.GRID_SHOP);
    /** Every built-in shader transition. */
    public static final TransitionGroup ALL = builtIn("ALL", shaderTypes());

    /** Same as ALL. */
    public static final TransitionGroup all = ALL;
    /** The series last chosen for the project being edited. */
    public static TransitionGroup current = DEFAULT;

    public final String name;
    public int icon;
    public int nameId;
    /** Key under which the whole series is downloaded and its download events are reported: its name. */
    public final String groupKey;
    /** The series' place in the catalogue, as the catalogue reader passes it (0 for a catalogue series). */
    public int groupIndex;
    private TransitionType[] types;
    public String resource;

    /** A series of one transition, named after it; a downloadable one counts as a catalogue series (index 0). */
    public TransitionGroup(TransitionType type) {
        this(type.name, type.isDownTransi() ? 0 : -1, type.getNameid(), new TransitionType[]{type});
    }

    public TransitionGroup(String name, int icon, int nameId, TransitionType[] types) {
        this(name, icon, nameId, 0, types, null);
    }

    public TransitionGroup(String name, int icon, int nameId, int groupIndex, TransitionType[] types, String resource) {
        this.name = name;
        this.icon = icon;
        this.nameId = nameId;
        this.groupKey = name;
        this.groupIndex = groupIndex;
        this.types = types;
        this.resource = resource;
    }

    private static TransitionGroup builtIn(String name, TransitionType... types) {
        TransitionGroup group = new TransitionGroup(name, -1, R.string.transition, types);
        GROUP_MAP.put(name, group);
        return group;
    }

    private static TransitionType[] shaderTypes() {
        List<TransitionType> list = new ArrayList<>();
        for (TransitionType type : TransitionType.getMap().values()) {
            if (type != TransitionType.NONE && !PAGTransitionFilter.class.isAssignableFrom(type.transitionClass)) {
                list.add(type);
            }
        }
        return list.toArray(new TransitionType[0]);
    }

    /** Every known series by name, built-in and from the catalogue. */
    public static LinkedHashMap<String, TransitionGroup> getMap() {
        return GROUP_MAP;
    }

    public static LinkedHashMap<String, TransitionGroup> getGroupMap() {
        return GROUP_MAP;
    }

    public static LinkedHashMap<String, TransitionGroup> allTransitions() {
        return GROUP_MAP;
    }

    public String getName() {
        return name;
    }

    /** The stored form of this series (its name), as the database converter writes it. */
    public String name() {
        return name;
    }

    /** The series stored as {@code name}; IllegalArgumentException when none has that name. */
    public static TransitionGroup valueOf(String name) {
        TransitionGroup group = GROUP_MAP.get(name);
        if (group == null) throw new IllegalArgumentException("No transition series " + name);
        return group;
    }

    /** Key of the series: its name. Downloads of a whole series run under it, and a picker returns it. */
    public String getKey() {
        return name;
    }

    /** Cover image of a catalogue series (its resource address); null for a built-in series. */
    public String getCoverUrl() {
        return resource;
    }

    /** The series' icon index: -1 for a built-in series (always on the device), 0 or more for a catalogue one. */
    public int getIndex() {
        return icon;
    }

    public TransitionType[] getTypes() {
        return types;
    }

    /** The series' transitions in the order they are applied. */
    public List<TransitionType> getTransitions() {
        return java.util.Arrays.asList(types);
    }

    public TransitionType[] getTransitionTypes() {
        return types;
    }

    public void setAllTransitionTypes(TransitionType[] types) {
        this.types = types;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public int getIcon() {
        return icon;
    }

    /** Drawable of the series' icon. */
    public int getIconRes() {
        return icon;
    }

    /** Drawable shown as the series' preview when it has no preview address: its icon. */
    public int getPreviewRes() {
        return icon;
    }

    /** Address of the series' preview image (its resource); null for a built-in series. */
    public String getPreviewUrl() {
        return resource;
    }

    public int getNameId() {
        return nameId;
    }

    public String getGroupKey() {
        return groupKey;
    }

    /** True for a series of several transitions. */
    public boolean isGroup() {
        return types != null && types.length > 1;
    }

    @Override
    public String toString() {
        return name;
    }
}
