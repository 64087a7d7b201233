/*
 * Defines transitions as an open set of objects rather than an enum. Each built-in constant is
 * made through builtIn, which also records it by name in one shared insertion-ordered map.
 * Catalogue entries are made with the public constructor and put into that same map by the code
 * that reads the catalogue. The map backs lookup by stored name (valueOf), the enum-like name()
 * and toString(), and the candidate pool of randomType. Each type carries its filter class, a
 * string resource for its label, and either a bundled PAG path or server paths; isDownTransi tells
 * these apart from the fields themselves.
 */
package com.prisario.mediasdk.module.opengl.transition;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

import photo.music.video.maker.slideshow.R;

/**
 * A kind of transition: its name, the TransitionFilter class that draws it and, for PAG
 * transitions, where its animation file is (localPath) and, for downloaded ones, the path on the
 * material server (downOffet, requestPath). The built-in kinds are the constants; downloaded kinds
 * are added to getMap() by name as the catalogue is read.
 */
public class TransitionType {

    /**
     * Declared ahead of every constant because static initialisers run top to bottom. builtIn
     * writes into this map while the constants are created, so if it were declared below them it
     * would still be null then and class loading would fail with a NullPointerException. As a
     * LinkedHashMap it iterates the built-ins in declaration order, then downloaded types in the
     * order they were put; putting an existing name again replaces the value but keeps the old
     * position.
     */
    private static final LinkedHashMap<String, TransitionType> TYPE_MAP = new LinkedHashMap<>();
    /**
     * One shared generator for all randomType calls instead of a new Random per call.
     */
    private static final Random RANDOM = new Random();

    /**
     * NONE has the base TransitionFilter class and no file; randomType excludes it explicitly, and
     * TransitionSeries.NONE wraps it.
     */
    public static final TransitionType NONE = builtIn("NONE", TransitionFilter.class, R.string.array_none, null, false);
    public static final TransitionType FADE_IN = builtIn("FADE_IN", FadeTransitionFilter.class, R.string.transitions_classic, null, false);
    /**
     * FADE_IN, FLASH_BLACK and FLASH_WHITE share FadeTransitionFilter, so the class alone cannot
     * tell these three apart; only the type object and its name differ.
     */
    public static final TransitionType FLASH_BLACK = builtIn("FLASH_BLACK", FadeTransitionFilter.class, R.string.transitions_classic, null, false);
    public static final TransitionType FLASH_WHITE = builtIn("FLASH_WHITE", FadeTransitionFilter.class, R.string.transitions_classic, null, false);
    public static final TransitionType BLUR = builtIn("BLUR", BlurTransitionFilter.class, R.string.transitions_classic, null, false);
    public static final TransitionType GRID_SHOP = builtIn("GRID_SHOP", GridShopTransitionFilter.class, R.string.transitions_grid, null, false);
    public static final TransitionType HAHA_MIRROR = builtIn("HAHA_MIRROR", HaHaMirrorTransitionFilter.class, R.string.transitions_mix, null, false);
    public static final TransitionType READ_BOOK = builtIn("READ_BOOK", ReadBookTransitionFilter.class, R.string.transitions_fold, null, false);
    public static final TransitionType ROTATE_AXIS_Y = builtIn("ROTATE_AXIS_Y", RotateAxisYTransitionFilter.class, R.string.transitions_fold, null, false);
    public static final TransitionType MOVE_LEFT_IN = builtIn("MOVE_LEFT_IN", MoveInTransitionFilter.class, R.string.transitions_slide, null, false);
    public static final TransitionType MOVE_RIGHT_IN = builtIn("MOVE_RIGHT_IN", MoveInTransitionFilter.class, R.string.transitions_slide, null, false);
    public static final TransitionType MOVE_BOTTOM_IN = builtIn("MOVE_BOTTOM_IN", MoveInTransitionFilter.class, R.string.transitions_slide, null, false);
    public static final TransitionType MOVE_TOP_IN = builtIn("MOVE_TOP_IN", MoveInTransitionFilter.class, R.string.transitions_slide, null, false);
    public static final TransitionType SHADE_BAR_CROSS = builtIn("SHADE_BAR_CROSS", ShadeBarCrossTransitionFilter.class, R.string.transitions_blinds, null, false);
    public static final TransitionType SHADE_BAR_CROSS_Y = builtIn("SHADE_BAR_CROSS_Y", ShadeBarCrossYAxisTransitionFilter.class, R.string.transitions_blinds, null, false);
    public static final TransitionType SHADE_DIAMOND = builtIn("SHADE_DIAMOND", ShadeDiamondTransitionFilter.class, R.string.transitions_graph, null, false);
    public static final TransitionType SHADE_DIAMOND_RE = builtIn("SHADE_DIAMOND_RE", ShadeDiamondTransitionFilter.class, R.string.transitions_graph, null, false);
    public static final TransitionType SHADE_DISSOLVE = builtIn("SHADE_DISSOLVE", ShadeDissolveTransitionFilter.class, R.string.transitions_merge, null, false);
    public static final TransitionType SHADE_FOUR_CORNER = builtIn("SHADE_FOUR_CORNER", ShadeFourCornerTransitionFilter.class, R.string.transitions_graph, null, false);
    public static final TransitionType SHADE_FOUR_CORNER_RE = builtIn("SHADE_FOUR_CORNER_RE", ShadeFourCornerReTransitionFilter.class, R.string.transitions_graph, null, false);
    public static final TransitionType SHADE_MULTI_SQUARE = builtIn("SHADE_MULTI_SQUARE", ShadeMultiSquareTransitionFilter.class, R.string.transitions_grid, null, false);
    public static final TransitionType SHADE_MULTI_SQUARE_RE = builtIn("SHADE_MULTI_SQUARE_RE", ShadeMultiSquareTransitionFilter.class, R.string.transitions_grid, null, false);
    /**
     * From here on the built-ins carry a localPath to a .pag file with a PAG filter class; the
     * shader types above leave localPath null.
     */
    public static final TransitionType MOVE_LEFT = builtIn("MOVE_LEFT", PAGLocalTransitionFilter.class, R.string.transitions_slide, "transitions/move_left.pag", false);
    public static final TransitionType MOVE_RIGHT = builtIn("MOVE_RIGHT", PAGLocalTransitionFilter.class, R.string.transitions_slide, "transitions/move_right.pag", false);
    public static final TransitionType MOVE_TOP = builtIn("MOVE_TOP", PAGLocalTransitionFilter.class, R.string.transitions_slide, "transitions/move_top.pag", false);
    public static final TransitionType MOVE_BOTTOM = builtIn("MOVE_BOTTOM", PAGLocalTransitionFilter.class, R.string.transitions_slide, "transitions/move_bottom.pag", false);
    public static final TransitionType MOVE_PUSH_L = builtIn("MOVE_PUSH_L", PAGLocalTransitionFilter.class, R.string.transitions_slide, "transitions/move_push_l.pag", false);
    public static final TransitionType MOVE_PUSH_R = builtIn("MOVE_PUSH_R", PAGLocalTransitionFilter.class, R.string.transitions_slide, "transitions/move_push_r.pag", false);
    public static final TransitionType MOVE_PUSH_T = builtIn("MOVE_PUSH_T", PAGLocalTransitionFilter.class, R.string.transitions_slide, "transitions/move_push_t.pag", false);
    public static final TransitionType MOVE_PUSH_B = builtIn("MOVE_PUSH_B", PAGLocalTransitionFilter.class, R.string.transitions_slide, "transitions/move_push_b.pag", false);
    public static final TransitionType SHADE_SPLIT = builtIn("SHADE_SPLIT", PAGLocalTransitionFilter.class, R.string.transitions_blinds, "transitions/shade_split.pag", false);
    public static final TransitionType SHADE_SQUARE = builtIn("SHADE_SQUARE", PAGLocalTransitionFilter.class, R.string.transitions_grid, "transitions/shade_square.pag", false);
    public static final TransitionType SHAKE = builtIn("SHAKE", PAGLocalTransitionFilter.class, R.string.transitions_rock, "transitions/shake.pag", false);
    public static final TransitionType SQUARE_3D = builtIn("SQUARE_3D", PAGLocalTransitionFilter.class, R.string.transitions_fold, "transitions/square_3d.pag", false);
    public static final TransitionType THUMB_MOVE = builtIn("THUMB_MOVE", PAGLocalTransitionFilter.class, R.string.transitions_float, "transitions/thumb_move.pag", false);
    public static final TransitionType WAVE = builtIn("WAVE", PAGLocalTransitionFilter.class, R.string.transitions_float, "transitions/wave.pag", false);
    public static final TransitionType WHOLE_ZOOM = builtIn("WHOLE_ZOOM", PAGLocalTransitionFilter.class, R.string.transitions_leap, "transitions/whole_zoom.pag", false);
    public static final TransitionType PAG_BOOM5 = builtIn("PAG_BOOM5", PAGLocalTransitionFilter.class, R.string.transitions_rock, "transitions/pag_boom5.pag", false);
    public static final TransitionType PAG_CARTON10 = builtIn("PAG_CARTON10", PAGLocalTransitionFilter.class, R.string.transitions_cartoon, "transitions/pag_carton10.pag", false);
    public static final TransitionType PAG_CARTON11 = builtIn("PAG_CARTON11", PAGLocalTransitionFilter.class, R.string.transitions_cartoon, "transitions/pag_carton11.pag", false);
    public static final TransitionType PAG_FLOW1 = builtIn("PAG_FLOW1", PAGLocalTransitionFilter.class, R.string.transitions_float, "transitions/pag_flow1.pag", false);
    public static final TransitionType PAG_FLOW2 = builtIn("PAG_FLOW2", PAGLocalTransitionFilter.class, R.string.transitions_float, "transitions/pag_flow2.pag", false);
    public static final TransitionType PAG_HALO5 = builtIn("PAG_HALO5", PAGLocalTransitionFilter.class, R.string.transitions_particle, "transitions/pag_halo5.pag", false);
    public static final TransitionType PAG_HALO6 = builtIn("PAG_HALO6", PAGLocalTransitionFilter.class, R.string.transitions_particle, "transitions/pag_halo6.pag", false);
    public static final TransitionType PAG_HALO7 = builtIn("PAG_HALO7", PAGLocalTransitionFilter.class, R.string.transitions_particle, "transitions/pag_halo7.pag", false);
    public static final TransitionType PAG_MG1 = builtIn("PAG_MG1", PAGLocalTransitionFilter.class, R.string.transitions_mg, "transitions/pag_mg1.pag", false);
    public static final TransitionType PAG_MG9 = builtIn("PAG_MG9", PAGLocalTransitionFilter.class, R.string.transitions_mg, "transitions/pag_mg9.pag", false);
    public static final TransitionType PAG_MG11 = builtIn("PAG_MG11", PAGLocalTransitionFilter.class, R.string.transitions_mg, "transitions/pag_mg11.pag", false);
    public static final TransitionType PAG_MG12 = builtIn("PAG_MG12", PAGLocalTransitionFilter.class, R.string.transitions_mg, "transitions/pag_mg12.pag", false);
    public static final TransitionType PAG_MG13 = builtIn("PAG_MG13", PAGLocalTransitionFilter.class, R.string.transitions_mg, "transitions/pag_mg13.pag", false);
    public static final TransitionType PAG_MG14 = builtIn("PAG_MG14", PAGLocalTransitionFilter.class, R.string.transitions_mg, "transitions/pag_mg14.pag", false);
    public static final TransitionType PAG_PEN1 = builtIn("PAG_PEN1", PAGLocalTransitionFilter.class, R.string.transitions_mix, "transitions/pag_pen1.pag", false);
    /**
     * The interest group uses PAGLocalTwoTransitionFilter instead of PAGLocalTransitionFilter,
     * with the same kind of localPath.
     */
    public static final TransitionType PAG_INTEREST_CAMERA1 = builtIn("PAG_INTEREST_CAMERA1", PAGLocalTwoTransitionFilter.class, R.string.transitions_interest, "transitions/pag_interest_camera1.pag", false);
    public static final TransitionType PAG_INTEREST_CAMERA2 = builtIn("PAG_INTEREST_CAMERA2", PAGLocalTwoTransitionFilter.class, R.string.transitions_interest, "transitions/pag_interest_camera2.pag", false);
    public static final TransitionType PAG_INTEREST_COMMON2 = builtIn("PAG_INTEREST_COMMON2", PAGLocalTwoTransitionFilter.class, R.string.transitions_interest, "transitions/pag_interest_common2.pag", false);
    public static final TransitionType PAG_INTEREST_EMOJI2 = builtIn("PAG_INTEREST_EMOJI2", PAGLocalTwoTransitionFilter.class, R.string.transitions_interest, "transitions/pag_interest_emoji2.pag", false);
    public static final TransitionType PAG_INTEREST_GLITCH5 = builtIn("PAG_INTEREST_GLITCH5", PAGLocalTwoTransitionFilter.class, R.string.transitions_interest, "transitions/pag_interest_glitch5.pag", false);
    public static final TransitionType PAG_INTEREST_GLITCH6 = builtIn("PAG_INTEREST_GLITCH6", PAGLocalTwoTransitionFilter.class, R.string.transitions_interest, "transitions/pag_interest_glitch6.pag", false);
    public static final TransitionType PAG_INTEREST_PAPER1 = builtIn("PAG_INTEREST_PAPER1", PAGLocalTwoTransitionFilter.class, R.string.transitions_interest, "transitions/pag_interest_paper1.pag", false);
    public static final TransitionType PAG_INTEREST_PAPER2 = builtIn("PAG_INTEREST_PAPER2", PAGLocalTwoTransitionFilter.class, R.string.transitions_interest, "transitions/pag_interest_paper2.pag", false);
    public static final TransitionType PAG_INTEREST_PAPER3 = builtIn("PAG_INTEREST_PAPER3", PAGLocalTwoTransitionFilter.class, R.string.transitions_interest, "transitions/pag_interest_paper3.pag", false);
    public static final TransitionType PAG_INTEREST_PAPER4 = builtIn("PAG_INTEREST_PAPER4", PAGLocalTwoTransitionFilter.class, R.string.transitions_interest, "transitions/pag_interest_paper4.pag", false);
    /** The theme's own downloaded animation over the clips (transition.pag, no background). */
    public static final TransitionType PAG_NONE_BG = builtIn("PAG_NONE_BG", PAGDownloadFilter.class, R.string.transitions_mix, null, true);
    /** The theme's own downloaded animation with both clips inside it (transition2.pag). */
    public static final TransitionType PAG_TWO_BG = builtIn("PAG_TWO_BG", PAGDownTwoTransitionFilter.class, R.string.transitions_mix, null, false);

    /**
     * Key in TYPE_MAP and the string that name(), toString() and valueOf work with, so it should
     * be unique among registered types. A second type put under the same name replaces the first
     * in the map, while the earlier object stays reachable through its constant.
     */
    public final String name;
    /**
     * Equal to name for built-ins; for catalogue types it is whatever the constructor was given,
     * and setSortName can change it later.
     */
    public String sortName;
    /**
     * Mutable, and read by randomType and isDownTransi. It must not be null when randomType runs,
     * because Class.isAssignableFrom(null) throws a NullPointerException.
     */
    public Class<?> transitionClass;
    /** Path of the material below the server's transition folder. */
    public String downOffet;
    /** Preview image of the transition. */
    public String resource;
    /**
     * Neither constructor sets this, so it stays null until setRequestPath.
     */
    public String requestPath;
    /**
     * Set for bundled PAG built-ins; null for shader types and for catalogue types until
     * setLocalPath.
     */
    public String localPath;
    /** Bytes of the downloadable material, as the catalogue gives them (0 when it gives none). */
    public int downSize;
    /**
     * No setter, so the label resource is fixed at construction; every catalogue type gets
     * transitions_mix.
     */
    private int nameid;
    /**
     * Final. Among the built-ins only PAG_NONE_BG passes true, and catalogue types always get
     * false.
     */
    private final boolean inside;

    /** A downloaded transition from the catalogue; the caller puts it in getMap(). */
    public TransitionType(String name, String sortName, Class<?> transitionClass, String downOffet, String resource) {
        // Unlike builtIn, nothing here registers the object. Until it is put into getMap(),
        // valueOf(name) throws for it and randomType never picks it.
        this.name = name;
        this.sortName = sortName;
        this.transitionClass = transitionClass;
        this.downOffet = downOffet;
        this.resource = resource;
        // Catalogue types are never inside. localPath and requestPath stay null and downSize stays
        // 0 until they are set.
        this.nameid = R.string.transitions_mix;
        this.inside = false;
    }

    /**
     * Reached only through builtIn, which pairs creation with registration. The server fields
     * downOffet, resource and requestPath stay null.
     */
    private TransitionType(String name, Class<?> transitionClass, int nameid, String localPath, boolean inside) {
        this.name = name;
        this.sortName = name;
        this.transitionClass = transitionClass;
        this.nameid = nameid;
        this.localPath = localPath;
        this.inside = inside;
    }

    /**
     * Creates and registers in one step, so no built-in constant can exist outside TYPE_MAP; a
     * repeated name would overwrite the earlier map entry.
     */
    private static TransitionType builtIn(String name, Class<?> transitionClass, int nameid, String localPath, boolean inside) {
        TransitionType type = new TransitionType(name, transitionClass, nameid, localPath, inside);
        TYPE_MAP.put(name, type);
        return type;
    }

    /** Every known type by name, built-in and downloaded; the catalogue reader adds to it. */
    public static LinkedHashMap<String, TransitionType> getMap() {
        // The live map, not a copy, so entries a caller adds or removes are seen at once by
        // valueOf, randomType and every other reader.
        return TYPE_MAP;
    }

    public static LinkedHashMap<String, TransitionType> getTypeMap() {
        // Returns the same map object as getMap().
        return TYPE_MAP;
    }

    /** A random built-in shader transition (never NONE, never one that needs a file). */
    public static TransitionType randomType() {
        // The pool is rebuilt from the current map on each call, so registered catalogue types
        // whose class qualifies are candidates too.
        List<TransitionType> pool = new ArrayList<>();
        for (TransitionType type : TYPE_MAP.values()) {
            // Because && binds tighter than ||, this reads as (not NONE and an
            // OpenGLTransitionFilter subclass) or FADE_IN. FADE_IN is added whatever its class,
            // which also keeps the pool non-empty while it stays registered.
            if (type != NONE && OpenGLTransitionFilter.class.isAssignableFrom(type.transitionClass)
                    || type == FADE_IN) {
                pool.add(type);
            }
        }
        // nextInt(size) returns 0..size-1 with equal chance; for example, three candidates give
        // index 0, 1 or 2. An empty pool would make nextInt(0) throw an IllegalArgumentException.
        return pool.get(RANDOM.nextInt(pool.size()));
    }

    public String getName() {
        return name;
    }

    /** The stored form of this type (its name), as the database converter writes it. */
    public String name() {
        // Returns the same string as getName() and toString(), so code written against an enum's
        // name() keeps working.
        return name;
    }

    /** The type stored as {@code name}; IllegalArgumentException when none has that name. */
    public static TransitionType valueOf(String name) {
        // HashMap lookups accept a null key, so valueOf(null) also ends in the
        // IllegalArgumentException rather than a NullPointerException.
        TransitionType type = TYPE_MAP.get(name);
        if (type == null) throw new IllegalArgumentException("No transition type " + name);
        return type;
    }

    public String getSortName() {
        return sortName;
    }

    public void setSortName(String sortName) {
        // Built-in constants are single shared objects, so changing a field on one changes it for
        // every holder of that constant.
        this.sortName = sortName;
    }

    public Class<?> getTransitionClass() {
        return transitionClass;
    }

    public void setTransitionClass(Class<?> transitionClass) {
        // Replacing the class also changes what randomType and isDownTransi decide for this type.
        this.transitionClass = transitionClass;
    }

    public String getDownOffet() {
        return downOffet;
    }

    public void setDownOffet(String downOffet) {
        this.downOffet = downOffet;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public int getDownSize() {
        // There is no setter; the public field is written directly.
        return downSize;
    }

    public String getRequestPath() {
        return requestPath;
    }

    public void setRequestPath(String requestPath) {
        this.requestPath = requestPath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /** String resource of the name shown for this transition. */
    public int getNameid() {
        return nameid;
    }

    /** True when the animation is drawn over the clip and must be alpha-blended. */
    public boolean isInside() {
        return inside;
    }

    /** True for transitions whose animation comes from the material server. */
    public boolean isDownTransi() {
        // All three checks must pass. PAG_NONE_BG has a PAGDownloadFilter class but a null
        // downOffet, so it gives false; a catalogue type with a downOffet and a PAGDownloadFilter
        // subclass gives true. The null test on transitionClass comes first because
        // isAssignableFrom would throw on null.
        return downOffet != null && transitionClass != null
                && PAGDownloadFilter.class.isAssignableFrom(transitionClass);
    }

    @Override
    public String toString() {
        // The bare name, so anything that prints the type shows the same key that valueOf accepts.
        return name;
    }
}
