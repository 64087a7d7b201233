/*
 * A registry of slideshow themes kept as plain objects and compared by identity. Every constant
 * created through builtIn is added to localNameMap in declaration order while the class
 * initialises. valueOf turns a stored name back into an instance by checking NONE, then the
 * published nameMap, then localNameMap. nameMap is the same map object as localNameMap until
 * setNameMap replaces it. Only enumName is fixed; all the other settings are public fields or
 * setter-backed properties filled in after construction.
 */
package com.prisario.mediasdk.module.opengl.theme;

import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import render.DefaultThemeManager;

/**
 * A slideshow theme: its resource name ({@link #enumName}, e.g. "wedding7", which names the
 * timetheme/&lt;name&gt;.tt asset) and what the theme catalogue says about it (category type, item
 * index, music and its beat table, particle, transitions, ratio, manager class).
 *
 * <p>The themes the code refers to are registered here as constants (in {@link #localNameMap});
 * themes from the downloaded catalogue are created by name and published with
 * {@link #setNameMap(Map)}.
 */
public class ThemeEnum {

    /** The built-in themes by resource name, in registration order. */
    public static final Map<String, ThemeEnum> localNameMap = new LinkedHashMap<>();

    /** Built-in and catalogue themes by name, as last published. */
    private static Map<String, ThemeEnum> nameMap = localNameMap;

    /** No theme. */
    public static final ThemeEnum NONE = new ThemeEnum("none");

    /**
     * Static fields initialise in text order, so localNameMap must stay declared above these
     * constants or builtIn would find it null. A repeated name would replace the earlier map
     * entry, while both constants would keep their own instances.
     */
    public static final ThemeEnum BABY_ONE = builtIn("baby1");
    public static final ThemeEnum BIRTHDAY_EIGHT = builtIn("birthday8");
    public static final ThemeEnum BIRTHDAY_EIGHTEEN = builtIn("birthday18");
    public static final ThemeEnum BIRTHDAY_ELEVEN = builtIn("birthday11");
    public static final ThemeEnum BIRTHDAY_FOUR = builtIn("birthday4");
    public static final ThemeEnum BIRTHDAY_FOURTEEN = builtIn("birthday14");
    public static final ThemeEnum BIRTHDAY_NINE = builtIn("birthday9");
    public static final ThemeEnum BIRTHDAY_NINETEEN = builtIn("birthday19");
    public static final ThemeEnum BIRTHDAY_ONE = builtIn("birthday1");
    public static final ThemeEnum BIRTHDAY_SEVEN = builtIn("birthday7");
    public static final ThemeEnum BIRTHDAY_SIX = builtIn("birthday6");
    public static final ThemeEnum BIRTHDAY_SIXTEEN = builtIn("birthday16");
    public static final ThemeEnum BIRTHDAY_THIRTEEN = builtIn("birthday13");
    public static final ThemeEnum BIRTHDAY_THREE = builtIn("birthday3");
    public static final ThemeEnum BIRTHDAY_TWELVE = builtIn("birthday12");
    public static final ThemeEnum CELEBRATION_FIVE = builtIn("celebration5");
    public static final ThemeEnum CELEBRATION_SEVEN = builtIn("celebration7");
    public static final ThemeEnum CELEBRATION_SIX = builtIn("celebration6");
    public static final ThemeEnum CELEBRATION_THREE = builtIn("celebration3");
    public static final ThemeEnum CELEBRATION_TWO = builtIn("celebration2");
    public static final ThemeEnum CHILDRENDAY_11 = builtIn("childrenday11");
    public static final ThemeEnum CHILDRENDAY_3 = builtIn("childrenday3");
    public static final ThemeEnum CHRISTMAS_0 = builtIn("christmas0");
    public static final ThemeEnum CHRISTMAS_1 = builtIn("christmas1");
    public static final ThemeEnum CHRISTMAS_10 = builtIn("christmas10");
    public static final ThemeEnum CHRISTMAS_14 = builtIn("christmas14");
    public static final ThemeEnum CHRISTMAS_15 = builtIn("christmas15");
    public static final ThemeEnum CHRISTMAS_16 = builtIn("christmas16");
    public static final ThemeEnum CHRISTMAS_17 = builtIn("christmas17");
    public static final ThemeEnum CHRISTMAS_2 = builtIn("christmas2");
    public static final ThemeEnum CHRISTMAS_21 = builtIn("christmas21");
    public static final ThemeEnum CHRISTMAS_3 = builtIn("christmas3");
    public static final ThemeEnum CHRISTMAS_6 = builtIn("christmas6");
    public static final ThemeEnum CHRISTMAS_7 = builtIn("christmas7");
    public static final ThemeEnum COMMON_TWELVE = builtIn("common12");
    public static final ThemeEnum COMMON_TWENTY = builtIn("common20");
    public static final ThemeEnum DAILY_0 = builtIn("daily0");
    public static final ThemeEnum DAILY_11 = builtIn("daily11");
    public static final ThemeEnum EASTER3 = builtIn("easter3");
    public static final ThemeEnum EASTER4 = builtIn("easter4");
    public static final ThemeEnum FOOD_0 = builtIn("food0");
    public static final ThemeEnum GREETING_11 = builtIn("greeting11");
    public static final ThemeEnum HALLOWEEN_0 = builtIn("halloween0");
    public static final ThemeEnum HALLOWEEN_2 = builtIn("halloween2");
    public static final ThemeEnum HALLOWEEN_8 = builtIn("halloween8");
    public static final ThemeEnum HOLI15 = builtIn("holi15");
    public static final ThemeEnum HOLIDAY_FIVE = builtIn("holiday5");
    public static final ThemeEnum HOLIDAY_FOUR = builtIn("holiday4");
    public static final ThemeEnum HOLIDAY_SEVEN = builtIn("holiday7");
    public static final ThemeEnum HOLIDAY_SEVENTEEN = builtIn("holiday17");
    public static final ThemeEnum HOLIDAY_THIRTEEN = builtIn("holiday13");
    public static final ThemeEnum HOLIDAY_THIRTYONE = builtIn("holiday31");
    public static final ThemeEnum HOLIDAY_THIRTYOTWO = builtIn("holiday32");
    public static final ThemeEnum HOLIDAY_THIRTYTHREE = builtIn("holiday33");
    public static final ThemeEnum HOLIDAY_TWENTYFOUR = builtIn("holiday24");
    public static final ThemeEnum HOLIDAY_TWENTYONE = builtIn("holiday21");
    public static final ThemeEnum HOLIDAY_TWENTYSEVEN = builtIn("holiday27");
    public static final ThemeEnum LOVE_EIGHT = builtIn("love8");
    public static final ThemeEnum MOTHERDAY_21 = builtIn("motherday21");
    public static final ThemeEnum NEWYEAR_0 = builtIn("newyear0");
    public static final ThemeEnum NEWYEAR_11 = builtIn("newyear11");
    public static final ThemeEnum NEWYEAR_12 = builtIn("newyear12");
    public static final ThemeEnum NEWYEAR_2 = builtIn("newyear2");
    public static final ThemeEnum NEWYEAR_4 = builtIn("newyear4");
    public static final ThemeEnum NEWYEAR_6 = builtIn("newyear6");
    public static final ThemeEnum NEWYEAR_9 = builtIn("newyear9");
    public static final ThemeEnum SPORT_0 = builtIn("sport0");
    public static final ThemeEnum SPORT_9 = builtIn("sport9");
    public static final ThemeEnum TEACHERDAY_10 = builtIn("teacherday10");
    public static final ThemeEnum TEACHERDAY_11 = builtIn("teacherday11");
    public static final ThemeEnum TEACHERDAY_9 = builtIn("teacherday9");
    public static final ThemeEnum TRAVEL_22 = builtIn("travel22");
    public static final ThemeEnum TRAVEL_EIGHT = builtIn("travel8");
    public static final ThemeEnum TRAVEL_FOURTEEN = builtIn("travel14");
    public static final ThemeEnum TRAVEL_NINE = builtIn("travel9");
    public static final ThemeEnum TRAVEL_ONE = builtIn("travel1");
    public static final ThemeEnum TRAVEL_SEVEN = builtIn("travel7");
    public static final ThemeEnum TRAVEL_SIX = builtIn("travel6");
    public static final ThemeEnum VALENTINE21 = builtIn("valentine21");
    public static final ThemeEnum VALENTINE33 = builtIn("valentine33");
    public static final ThemeEnum VALENTINE_ELEVEN = builtIn("valentine11");
    public static final ThemeEnum VALENTINE_FIFTEEN = builtIn("valentine15");
    public static final ThemeEnum VALENTINE_FOUR = builtIn("valentine4");
    public static final ThemeEnum VALENTINE_SEVEN = builtIn("valentine7");
    public static final ThemeEnum VALENTINE_THIRTEEN = builtIn("valentine13");
    public static final ThemeEnum VALENTINE_THREE = builtIn("valentine3");
    public static final ThemeEnum VALENTINE_TWELVE = builtIn("valentine12");
    public static final ThemeEnum WEDDING_EIGHT = builtIn("wedding8");
    public static final ThemeEnum WEDDING_FOUR = builtIn("wedding4");
    public static final ThemeEnum WEDDING_NINE = builtIn("wedding9");
    public static final ThemeEnum WEDDING_ONE = builtIn("wedding1");
    public static final ThemeEnum WEDDING_SEVEN = builtIn("wedding7");
    public static final ThemeEnum WEDDING_SIX = builtIn("wedding6");

    /**
     * Key in both name maps, and also the value of name() and toString().
     */
    public final String enumName;
    /** Category the theme is listed under. */
    public int type;
    /** Item index of the theme in the catalogue; 1 selects the render-based manager. */
    public int index;
    public int animType;
    /** File name of the theme's music. */
    public String music;
    /** Beat table of the music: first beat used, beats per part, clips per part (-1, 0, 0 when none). */
    public int musicStartIndex = -1;
    public int musicBeatPart;
    public int musicBeatClips;
    /** Opening and ending credits the theme downloads, if any. */
    public OpenCreditsType mOpenCreditsType;

    /**
     * These settings stay null until set, except themeManagerClass.
     */
    private GlobalParticles particleType;
    /**
     * null means any ratio, as getRatioType says.
     */
    private RatioType ratioType;
    private List<TransitionType> transitionTypes;
    /**
     * Defaults to DefaultThemeManager, so a theme whose catalogue entry sets nothing still has a
     * manager class.
     */
    private Class<?> themeManagerClass = DefaultThemeManager.class;
    private Class<?> themePreTreatmentClass;

    /**
     * Not registered anywhere; a theme made this way can be found by valueOf only after it appears
     * in a map passed to setNameMap.
     */
    public ThemeEnum(String enumName) {
        this.enumName = enumName;
    }

    private static ThemeEnum builtIn(String enumName) {
        ThemeEnum theme = new ThemeEnum(enumName);
        // Adds the theme to localNameMap before returning it, which is how each constant becomes
        // findable by name.
        localNameMap.put(enumName, theme);
        return theme;
    }

    public static Map<String, ThemeEnum> getLocalNameMap() {
        // A read-only view; writes through it throw UnsupportedOperationException. The public
        // field itself stays writable.
        return Collections.unmodifiableMap(localNameMap);
    }

    /** Publishes the themes known by name (built-in and catalogue). */
    public static void setNameMap(Map<String, ThemeEnum> map) {
        // Stores the caller's map itself, not a copy, so later changes to that map show in
        // valueOf. A null map would make valueOf throw NullPointerException.
        nameMap = map;
    }

    /** The themes known by name, as last published. */
    public static Map<String, ThemeEnum> getNameMap() {
        // Returns the map itself rather than a view; until setNameMap is called, this is
        // localNameMap, so writes through it change the built-in map.
        return nameMap;
    }

    /** The stored form of this theme (its enumName), as the database converter writes it. */
    public String name() {
        // Follows the enum naming, so callers written for an enum keep working.
        return enumName;
    }

    /** The theme stored as {@code name}; IllegalArgumentException when no known theme has it. */
    public static ThemeEnum valueOf(String name) {
        // NONE is checked first because it is in neither map. localNameMap is the fallback for a
        // published map that leaves out a built-in theme. Example: "wedding7" gives WEDDING_SEVEN,
        // and an unknown name throws. With the default LinkedHashMap, a null name also ends in the
        // IllegalArgumentException.
        if (NONE.enumName.equals(name)) return NONE;
        ThemeEnum theme = nameMap.get(name);
        if (theme == null) theme = localNameMap.get(name);
        if (theme == null) throw new IllegalArgumentException("No theme " + name);
        return theme;
    }

    public GlobalParticles getParticleType() {
        return particleType;
    }

    public void setParticleType(GlobalParticles particleType) {
        this.particleType = particleType;
    }

    /** The only ratio the theme supports, or null when it supports any. */
    public RatioType getRatioType() {
        return ratioType;
    }

    public void setRatioType(RatioType ratioType) {
        this.ratioType = ratioType;
    }

    /**
     * Returned as stored and may be null when no transitions were set.
     */
    public List<TransitionType> getTransitionTypes() {
        return transitionTypes;
    }

    public void setTransitionTypes(List<TransitionType> transitionTypes) {
        this.transitionTypes = transitionTypes;
    }

    public Class<?> getThemeManagerClass() {
        return themeManagerClass;
    }

    public void setThemeManagerClass(Class<?> themeManagerClass) {
        this.themeManagerClass = themeManagerClass;
    }

    /**
     * Stays null unless a pre-treatment class is set.
     */
    public Class<?> getThemePreTreatmentClass() {
        return themePreTreatmentClass;
    }

    public void setThemePreTreatmentClass(Class<?> themePreTreatmentClass) {
        this.themePreTreatmentClass = themePreTreatmentClass;
    }

    @Override
    public String toString() {
        // Same text as name(), so logging and storage show the same name.
        return enumName;
    }
}
