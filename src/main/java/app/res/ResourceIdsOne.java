/*
 * Holds fixed Android resource ID numbers under letter names, plus five layout IDs read from the
 * generated R class. There are no methods and no mutable state; callers read the fields
 * statically. Each literal field is a compile-time constant, so javac copies its value into every
 * class that reads it. A changed value therefore reaches a caller only after that caller is
 * recompiled. All literals lie between 2131558431 and 2131559065, and no two are equal.
 */
package app.res;

import photo.music.video.maker.slideshow.R;

/**
 * The class is abstract and has only static fields, so it is never instantiated directly; it
 * serves purely as a namespace for the constants.
 */
public abstract class ResourceIdsOne {
	/**
	 * The bare upper-case names run from A = 2131558620 up to Z = 2131558704, rising with the
	 * letter. The steps between letters are uneven: B - A = 4 but C - B = 1. No ID can be computed
	 * from a letter by arithmetic, so each must be read from its own field.
	 */
	public static final int ResUpperA = 2131558620;
	/**
	 * The 0-suffixed upper-case names run from 2131558769 up to 2131558818. Every one is above
	 * every bare upper-case value.
	 */
	public static final int ResUpperA0 = 2131558769;
	/**
	 * The 1-suffixed upper-case names run from 2131558853 up to 2131558905. Every one is above
	 * every 0-suffixed value.
	 */
	public static final int ResUpperA1 = 2131558853;
	public static final int ResUpperB = 2131558624;
	public static final int ResUpperB0 = 2131558770;
	public static final int ResUpperB1 = 2131558854;
	public static final int ResUpperC = 2131558625;
	public static final int ResUpperC0 = 2131558771;
	public static final int ResUpperC1 = 2131558856;
	public static final int ResUpperD = 2131558626;
	public static final int ResUpperD0 = 2131558772;
	public static final int ResUpperD1 = 2131558857;
	public static final int ResUpperE = 2131558629;
	public static final int ResUpperE0 = 2131558773;
	public static final int ResUpperE1 = 2131558858;
	public static final int ResUpperF = 2131558638;
	public static final int ResUpperF0 = 2131558774;
	public static final int ResUpperF1 = 2131558860;
	public static final int ResUpperG = 2131558640;
	public static final int ResUpperG0 = 2131558777;
	public static final int ResUpperG1 = 2131558862;
	public static final int ResUpperH = 2131558641;
	public static final int ResUpperH0 = 2131558778;
	public static final int ResUpperH1 = 2131558864;
	public static final int ResUpperI = 2131558644;
	public static final int ResUpperI0 = 2131558779;
	public static final int ResUpperI1 = 2131558865;
	public static final int ResUpperJ = 2131558645;
	public static final int ResUpperJ0 = 2131558781;
	public static final int ResUpperJ1 = 2131558873;
	public static final int ResUpperK = 2131558646;
	public static final int ResUpperK0 = 2131558782;
	public static final int ResUpperK1 = 2131558874;
	public static final int ResUpperL = 2131558648;
	public static final int ResUpperL0 = 2131558783;
	public static final int ResUpperL1 = 2131558875;
	public static final int ResUpperM = 2131558653;
	public static final int ResUpperM0 = 2131558784;
	public static final int ResUpperM1 = 2131558880;
	public static final int ResUpperN = 2131558654;
	public static final int ResUpperN0 = 2131558787;
	public static final int ResUpperN1 = 2131558881;
	public static final int ResUpperO = 2131558659;
	public static final int ResUpperO0 = 2131558788;
	public static final int ResUpperO1 = 2131558891;
	public static final int ResUpperP = 2131558660;
	public static final int ResUpperP0 = 2131558789;
	public static final int ResUpperP1 = 2131558892;
	public static final int ResUpperQ = 2131558661;
	public static final int ResUpperQ0 = 2131558790;
	public static final int ResUpperQ1 = 2131558893;
	public static final int ResUpperR = 2131558662;
	public static final int ResUpperR0 = 2131558791;
	public static final int ResUpperR1 = 2131558894;
	public static final int ResUpperS = 2131558663;
	public static final int ResUpperS0 = 2131558792;
	public static final int ResUpperS1 = 2131558895;
	public static final int ResUpperT = 2131558664;
	public static final int ResUpperT0 = 2131558793;
	public static final int ResUpperT1 = 2131558896;
	public static final int ResUpperU = 2131558665;
	public static final int ResUpperU0 = 2131558794;
	public static final int ResUpperU1 = 2131558897;
	public static final int ResUpperV = 2131558668;
	public static final int ResUpperV0 = 2131558804;
	public static final int ResUpperV1 = 2131558898;
	public static final int ResUpperW = 2131558669;
	public static final int ResUpperW0 = 2131558807;
	public static final int ResUpperW1 = 2131558900;
	public static final int ResUpperX = 2131558693;
	public static final int ResUpperX0 = 2131558808;
	public static final int ResUpperX1 = 2131558901;
	public static final int ResUpperY = 2131558703;
	public static final int ResUpperY0 = 2131558817;
	public static final int ResUpperY1 = 2131558902;
	/**
	 * Z ends each upper-case series; ResUpperZ1 at 2131558905 is the highest upper-case value.
	 */
	public static final int ResUpperZ = 2131558704;
	public static final int ResUpperZ0 = 2131558818;
	public static final int ResUpperZ1 = 2131558905;
	/**
	 * The bare lower-case names run from 2131558431 up to 2131558619, just below ResUpperA at
	 * 2131558620. Sorted by value, the whole table interleaves the two cases group by group:
	 * lower, upper, lower 0, upper 0, lower 1, upper 1, then lower 2.
	 */
	public static final int ResLowerA = 2131558431;
	/**
	 * The 0-suffixed lower-case names run from 2131558705 up to 2131558766. They start one above
	 * ResUpperZ at 2131558704.
	 */
	public static final int ResLowerA0 = 2131558705;
	/**
	 * The 1-suffixed lower-case names run from 2131558819 up to 2131558852. They sit between
	 * ResUpperZ0 at 2131558818 and ResUpperA1 at 2131558853.
	 */
	public static final int ResLowerA1 = 2131558819;
	/**
	 * Only lower-case A through F have a 2 suffix, running from 2131558907 up to 2131559065. That
	 * range lies above every other literal here. The steps are uneven: C2 = 2131558997, while D2
	 * jumps to 2131559063.
	 */
	public static final int ResLowerA2 = 2131558907;
	public static final int ResLowerB = 2131558433;
	public static final int ResLowerB0 = 2131558706;
	public static final int ResLowerB1 = 2131558820;
	public static final int ResLowerB2 = 2131558996;
	public static final int ResLowerC = 2131558434;
	public static final int ResLowerC0 = 2131558707;
	public static final int ResLowerC1 = 2131558821;
	public static final int ResLowerC2 = 2131558997;
	public static final int ResLowerD = 2131558435;
	public static final int ResLowerD0 = 2131558708;
	public static final int ResLowerD1 = 2131558822;
	public static final int ResLowerD2 = 2131559063;
	public static final int ResLowerE = 2131558442;
	public static final int ResLowerE0 = 2131558715;
	public static final int ResLowerE1 = 2131558823;
	public static final int ResLowerE2 = 2131559064;
	public static final int ResLowerF = 2131558456;
	public static final int ResLowerF0 = 2131558716;
	public static final int ResLowerF1 = 2131558824;
	public static final int ResLowerF2 = 2131559065;
	/**
	 * From G onward the lower-case letters stop at suffix 1, so a name such as ResLowerG2 does not
	 * compile against this class.
	 */
	public static final int ResLowerG = 2131558469;
	public static final int ResLowerG0 = 2131558717;
	public static final int ResLowerG1 = 2131558825;
	public static final int ResLowerH = 2131558470;
	public static final int ResLowerH0 = 2131558720;
	public static final int ResLowerH1 = 2131558827;
	public static final int ResLowerI = 2131558473;
	public static final int ResLowerI0 = 2131558722;
	public static final int ResLowerI1 = 2131558828;
	public static final int ResLowerJ = 2131558474;
	public static final int ResLowerJ0 = 2131558725;
	public static final int ResLowerJ1 = 2131558829;
	public static final int ResLowerK = 2131558484;
	public static final int ResLowerK0 = 2131558727;
	public static final int ResLowerK1 = 2131558831;
	public static final int ResLowerL = 2131558485;
	public static final int ResLowerL0 = 2131558728;
	public static final int ResLowerL1 = 2131558832;
	public static final int ResLowerM = 2131558487;
	public static final int ResLowerM0 = 2131558730;
	public static final int ResLowerM1 = 2131558833;
	public static final int ResLowerN = 2131558489;
	public static final int ResLowerN0 = 2131558735;
	public static final int ResLowerN1 = 2131558834;
	public static final int ResLowerO = 2131558490;
	public static final int ResLowerO0 = 2131558736;
	public static final int ResLowerO1 = 2131558838;
	public static final int ResLowerP = 2131558556;
	public static final int ResLowerP0 = 2131558737;
	public static final int ResLowerP1 = 2131558839;
	public static final int ResLowerQ = 2131558563;
	public static final int ResLowerQ0 = 2131558740;
	public static final int ResLowerQ1 = 2131558840;
	public static final int ResLowerR = 2131558564;
	public static final int ResLowerR0 = 2131558747;
	public static final int ResLowerR1 = 2131558843;
	public static final int ResLowerS = 2131558569;
	public static final int ResLowerS0 = 2131558748;
	public static final int ResLowerS1 = 2131558845;
	public static final int ResLowerT = 2131558570;
	public static final int ResLowerT0 = 2131558749;
	public static final int ResLowerT1 = 2131558846;
	public static final int ResLowerU = 2131558573;
	public static final int ResLowerU0 = 2131558750;
	public static final int ResLowerU1 = 2131558847;
	public static final int ResLowerV = 2131558574;
	public static final int ResLowerV0 = 2131558757;
	public static final int ResLowerV1 = 2131558848;
	public static final int ResLowerW = 2131558584;
	public static final int ResLowerW0 = 2131558761;
	public static final int ResLowerW1 = 2131558849;
	public static final int ResLowerX = 2131558617;
	public static final int ResLowerX0 = 2131558762;
	public static final int ResLowerX1 = 2131558850;
	public static final int ResLowerY = 2131558618;
	public static final int ResLowerY0 = 2131558764;
	public static final int ResLowerY1 = 2131558851;
	public static final int ResLowerZ = 2131558619;
	public static final int ResLowerZ0 = 2131558766;
	/**
	 * This is the last literal and the top of the 1-suffixed lower-case range.
	 */
	public static final int ResLowerZ1 = 2131558852;

    /** Fields read by the app that the table lacked; each reads the R entry of its name. */
    public static final int bubbleItem = R.layout.bubbleItem;
    /**
     * These R.layout reads hold no literal, so they follow whatever numbers R assigns to those
     * layouts. Whether javac inlines them depends on whether the R fields are themselves
     * constants.
     */
    public static final int bubblePanel = R.layout.bubblePanel;
    /**
     * The three shop fields and the two bubble fields resolve by name at compile time. If the R
     * entry is renamed or removed, this class fails to compile rather than keeping a stale number.
     */
    public static final int shopLayoutPage = R.layout.shopLayoutPage;
    public static final int shopStickerPage = R.layout.shopStickerPage;
    /**
     * If R's fields are not compile-time constants, these five assignments run in this class's
     * static initializer when it is first loaded.
     */
    public static final int shopTextPage = R.layout.shopTextPage;
}
