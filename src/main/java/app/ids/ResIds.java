/*
 * Declares a flat table of int constants named by case, letter and an optional digit, plus one
 * field taken from the generated R class. The literal fields are compile-time constants, so Java
 * copies their values into every class that reads them, and a change here takes effect there only
 * after those classes are recompiled. Most values form one unbroken run from resLowerD up to
 * resUpperZ2, arranged in blocks of 26 that alternate between lower and upper case. Within that
 * run a field's numeric neighbours are the previous and next letters of the same case and suffix.
 */
package app.ids;

import photo.music.video.maker.slideshow.R;

/**
 * Declared abstract so it cannot be instantiated directly; every member shown is a static
 * constant.
 */
public abstract class ResIds {
    /**
     * Upper-case fields without a digit rise by one per letter, from 2131887056 for A to
     * 2131887081 for Z, and start right after resLowerZ (2131887055).
     */
    public static final int resUpperA = 2131887056;
    /**
     * Each further digit for the same letter adds 52, the width of one lower plus one upper block:
     * A0 = 2131887056 + 52 = 2131887108, then A1 = 2131887160 and A2 = 2131887212.
     */
    public static final int resUpperA0 = 2131887108;
    public static final int resUpperA1 = 2131887160;
    public static final int resUpperA2 = 2131887212;
    /**
     * Fields are declared letter by letter, but values are ordered by suffix, so moving to the
     * next letter with the same suffix adds 1: resUpperB = 2131887056 + 1 = 2131887057.
     */
    public static final int resUpperB = 2131887057;
    public static final int resUpperB0 = 2131887109;
    public static final int resUpperB1 = 2131887161;
    public static final int resUpperB2 = 2131887213;
    public static final int resUpperC = 2131887058;
    public static final int resUpperC0 = 2131887110;
    public static final int resUpperC1 = 2131887162;
    public static final int resUpperC2 = 2131887214;
    public static final int resUpperD = 2131887059;
    public static final int resUpperD0 = 2131887111;
    public static final int resUpperD1 = 2131887163;
    public static final int resUpperD2 = 2131887215;
    public static final int resUpperE = 2131887060;
    public static final int resUpperE0 = 2131887112;
    public static final int resUpperE1 = 2131887164;
    public static final int resUpperE2 = 2131887216;
    public static final int resUpperF = 2131887061;
    public static final int resUpperF0 = 2131887113;
    public static final int resUpperF1 = 2131887165;
    public static final int resUpperF2 = 2131887217;
    public static final int resUpperG = 2131887062;
    public static final int resUpperG0 = 2131887114;
    public static final int resUpperG1 = 2131887166;
    public static final int resUpperG2 = 2131887218;
    public static final int resUpperH = 2131887063;
    public static final int resUpperH0 = 2131887115;
    public static final int resUpperH1 = 2131887167;
    public static final int resUpperH2 = 2131887219;
    public static final int resUpperI = 2131887064;
    public static final int resUpperI0 = 2131887116;
    public static final int resUpperI1 = 2131887168;
    public static final int resUpperI2 = 2131887220;
    public static final int resUpperJ = 2131887065;
    public static final int resUpperJ0 = 2131887117;
    public static final int resUpperJ1 = 2131887169;
    public static final int resUpperJ2 = 2131887221;
    public static final int resUpperK = 2131887066;
    public static final int resUpperK0 = 2131887118;
    public static final int resUpperK1 = 2131887170;
    public static final int resUpperK2 = 2131887222;
    public static final int resUpperL = 2131887067;
    public static final int resUpperL0 = 2131887119;
    public static final int resUpperL1 = 2131887171;
    public static final int resUpperL2 = 2131887223;
    public static final int resUpperM = 2131887068;
    public static final int resUpperM0 = 2131887120;
    public static final int resUpperM1 = 2131887172;
    public static final int resUpperM2 = 2131887224;
    /**
     * The pattern traced at a middle letter: N is the 14th letter, so resUpperN = 2131887056 + 13
     * = 2131887069 and resUpperN2 = 2131887212 + 13 = 2131887225.
     */
    public static final int resUpperN = 2131887069;
    public static final int resUpperN0 = 2131887121;
    public static final int resUpperN1 = 2131887173;
    public static final int resUpperN2 = 2131887225;
    public static final int resUpperO = 2131887070;
    public static final int resUpperO0 = 2131887122;
    public static final int resUpperO1 = 2131887174;
    public static final int resUpperO2 = 2131887226;
    public static final int resUpperP = 2131887071;
    public static final int resUpperP0 = 2131887123;
    public static final int resUpperP1 = 2131887175;
    public static final int resUpperP2 = 2131887227;
    public static final int resUpperQ = 2131887072;
    public static final int resUpperQ0 = 2131887124;
    public static final int resUpperQ1 = 2131887176;
    public static final int resUpperQ2 = 2131887228;
    public static final int resUpperR = 2131887073;
    public static final int resUpperR0 = 2131887125;
    public static final int resUpperR1 = 2131887177;
    public static final int resUpperR2 = 2131887229;
    public static final int resUpperS = 2131887074;
    public static final int resUpperS0 = 2131887126;
    public static final int resUpperS1 = 2131887178;
    public static final int resUpperS2 = 2131887230;
    public static final int resUpperT = 2131887075;
    public static final int resUpperT0 = 2131887127;
    public static final int resUpperT1 = 2131887179;
    public static final int resUpperT2 = 2131887231;
    public static final int resUpperU = 2131887076;
    public static final int resUpperU0 = 2131887128;
    public static final int resUpperU1 = 2131887180;
    public static final int resUpperU2 = 2131887232;
    public static final int resUpperV = 2131887077;
    public static final int resUpperV0 = 2131887129;
    public static final int resUpperV1 = 2131887181;
    public static final int resUpperV2 = 2131887233;
    public static final int resUpperW = 2131887078;
    public static final int resUpperW0 = 2131887130;
    public static final int resUpperW1 = 2131887182;
    public static final int resUpperW2 = 2131887234;
    public static final int resUpperX = 2131887079;
    public static final int resUpperX0 = 2131887131;
    public static final int resUpperX1 = 2131887183;
    public static final int resUpperX2 = 2131887235;
    public static final int resUpperY = 2131887080;
    public static final int resUpperY0 = 2131887132;
    public static final int resUpperY1 = 2131887184;
    public static final int resUpperY2 = 2131887236;
    /**
     * Z closes each upper-case block at 2131887081, 2131887133, 2131887185 and 2131887237; the
     * last is the top of the unbroken run.
     */
    public static final int resUpperZ = 2131887081;
    public static final int resUpperZ0 = 2131887133;
    public static final int resUpperZ1 = 2131887185;
    public static final int resUpperZ2 = 2131887237;
    /**
     * Bare lower-case a, b and c fall outside the run, near 2131886140, and are unevenly spaced: b
     * is 18 above a and c is 28 above b, so no per-letter offset gives them.
     */
    public static final int resLowerA = 2131886140;
    /**
     * Each lower-case digit block directly follows the upper-case block below it: resLowerA0 =
     * 2131887082 is one above resUpperZ, and resUpperA0 = 2131887108 is one above resLowerZ0.
     */
    public static final int resLowerA0 = 2131887082;
    public static final int resLowerA1 = 2131887134;
    public static final int resLowerA2 = 2131887186;
    /**
     * Only lower-case a through h have a 3 variant; for a, b and c it keeps the 52 stride, so
     * 2131887186 + 52 = 2131887238.
     */
    public static final int resLowerA3 = 2131887238;
    public static final int resLowerB = 2131886158;
    public static final int resLowerB0 = 2131887083;
    public static final int resLowerB1 = 2131887135;
    public static final int resLowerB2 = 2131887187;
    public static final int resLowerB3 = 2131887239;
    public static final int resLowerC = 2131886186;
    public static final int resLowerC0 = 2131887084;
    public static final int resLowerC1 = 2131887136;
    public static final int resLowerC2 = 2131887188;
    public static final int resLowerC3 = 2131887240;
    /**
     * From d on, the bare lower-case values are consecutive, from 2131887033 for d to 2131887055
     * for z, and end just below resUpperA.
     */
    public static final int resLowerD = 2131887033;
    public static final int resLowerD0 = 2131887085;
    public static final int resLowerD1 = 2131887137;
    public static final int resLowerD2 = 2131887189;
    /**
     * The 3 variants leave the stride here: d2 + 52 would be 2131887241, but d3 is 2131887244, and
     * e3 through h3 take 2131887246, 2131887254, 2131887260 and 2131887261, with gaps between
     * them.
     */
    public static final int resLowerD3 = 2131887244;
    public static final int resLowerE = 2131887034;
    public static final int resLowerE0 = 2131887086;
    public static final int resLowerE1 = 2131887138;
    public static final int resLowerE2 = 2131887190;
    public static final int resLowerE3 = 2131887246;
    public static final int resLowerF = 2131887035;
    public static final int resLowerF0 = 2131887087;
    public static final int resLowerF1 = 2131887139;
    public static final int resLowerF2 = 2131887191;
    public static final int resLowerF3 = 2131887254;
    public static final int resLowerG = 2131887036;
    public static final int resLowerG0 = 2131887088;
    public static final int resLowerG1 = 2131887140;
    public static final int resLowerG2 = 2131887192;
    public static final int resLowerG3 = 2131887260;
    public static final int resLowerH = 2131887037;
    public static final int resLowerH0 = 2131887089;
    public static final int resLowerH1 = 2131887141;
    public static final int resLowerH2 = 2131887193;
    public static final int resLowerH3 = 2131887261;
    /**
     * From i to z each lower-case letter has only the bare, 0, 1 and 2 fields, so no 3 field
     * exists for these letters.
     */
    public static final int resLowerI = 2131887038;
    public static final int resLowerI0 = 2131887090;
    public static final int resLowerI1 = 2131887142;
    public static final int resLowerI2 = 2131887194;
    public static final int resLowerJ = 2131887039;
    public static final int resLowerJ0 = 2131887091;
    public static final int resLowerJ1 = 2131887143;
    public static final int resLowerJ2 = 2131887195;
    public static final int resLowerK = 2131887040;
    public static final int resLowerK0 = 2131887092;
    public static final int resLowerK1 = 2131887144;
    public static final int resLowerK2 = 2131887196;
    public static final int resLowerL = 2131887041;
    public static final int resLowerL0 = 2131887093;
    public static final int resLowerL1 = 2131887145;
    public static final int resLowerL2 = 2131887197;
    public static final int resLowerM = 2131887042;
    public static final int resLowerM0 = 2131887094;
    public static final int resLowerM1 = 2131887146;
    public static final int resLowerM2 = 2131887198;
    public static final int resLowerN = 2131887043;
    public static final int resLowerN0 = 2131887095;
    public static final int resLowerN1 = 2131887147;
    public static final int resLowerN2 = 2131887199;
    public static final int resLowerO = 2131887044;
    public static final int resLowerO0 = 2131887096;
    public static final int resLowerO1 = 2131887148;
    public static final int resLowerO2 = 2131887200;
    public static final int resLowerP = 2131887045;
    public static final int resLowerP0 = 2131887097;
    public static final int resLowerP1 = 2131887149;
    public static final int resLowerP2 = 2131887201;
    public static final int resLowerQ = 2131887046;
    public static final int resLowerQ0 = 2131887098;
    public static final int resLowerQ1 = 2131887150;
    public static final int resLowerQ2 = 2131887202;
    public static final int resLowerR = 2131887047;
    public static final int resLowerR0 = 2131887099;
    public static final int resLowerR1 = 2131887151;
    public static final int resLowerR2 = 2131887203;
    public static final int resLowerS = 2131887048;
    public static final int resLowerS0 = 2131887100;
    public static final int resLowerS1 = 2131887152;
    public static final int resLowerS2 = 2131887204;
    public static final int resLowerT = 2131887049;
    public static final int resLowerT0 = 2131887101;
    public static final int resLowerT1 = 2131887153;
    public static final int resLowerT2 = 2131887205;
    public static final int resLowerU = 2131887050;
    public static final int resLowerU0 = 2131887102;
    public static final int resLowerU1 = 2131887154;
    public static final int resLowerU2 = 2131887206;
    public static final int resLowerV = 2131887051;
    public static final int resLowerV0 = 2131887103;
    public static final int resLowerV1 = 2131887155;
    public static final int resLowerV2 = 2131887207;
    public static final int resLowerW = 2131887052;
    public static final int resLowerW0 = 2131887104;
    public static final int resLowerW1 = 2131887156;
    public static final int resLowerW2 = 2131887208;
    public static final int resLowerX = 2131887053;
    public static final int resLowerX0 = 2131887105;
    public static final int resLowerX1 = 2131887157;
    public static final int resLowerX2 = 2131887209;
    public static final int resLowerY = 2131887054;
    public static final int resLowerY0 = 2131887106;
    public static final int resLowerY1 = 2131887158;
    public static final int resLowerY2 = 2131887210;
    /**
     * For the same letter and suffix, the lower-case value is 26 below the upper-case one (Z:
     * 2131887055 against 2131887081, and Z2: 2131887211 against 2131887237); bare a, b and c are
     * the exceptions.
     */
    public static final int resLowerZ = 2131887055;
    public static final int resLowerZ0 = 2131887107;
    public static final int resLowerZ1 = 2131887159;
    /**
     * This is the last numeric entry, but the highest value in the table is resLowerH3,
     * 2131887261.
     */
    public static final int resLowerZ2 = 2131887211;

    /** Fields read by the app that the table lacked; each reads the R entry of its name. */
    public static final int openFailed = R.string.openFailed;
}
