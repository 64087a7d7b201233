/*
 * Holds 195 fixed int resource ids as public static constants. Each id is named by a letter a to z
 * in lower or upper case plus a suffix of none, 0, 1 or 2, and nothing here computes or changes
 * them. Uppercase N through Z have no 2 entry, which leaves 91 uppercase and 104 lowercase fields.
 * Sorted by value, the groups fall as lowercase plain, uppercase plain, lowercase 0, uppercase 0,
 * lowercase 1, uppercase 1, lowercase 2, uppercase 2. The ranges do not overlap, so no two fields
 * share a value.
 */
package app.resources;

/*
 * Table of raw resource ids.
 */
public abstract class AppIdTableOne {
    /**
     * Each letter lists its entries in the order 2, 1, 0, plain, and that order has no effect on
     * any value. Every initializer is a literal, so javac copies the number into any class that
     * reads it, and an edited value reaches callers only when they are recompiled.
     */
    public static final int resUpperA2 = 2131231536;
    public static final int resUpperA1 = 2131231272;
    public static final int resUpperA0 = 2131231204;
    public static final int resUpperA = 2131231150;
    public static final int resUpperB2 = 2131231537;
    public static final int resUpperB1 = 2131231273;
    public static final int resUpperB0 = 2131231205;
    public static final int resUpperB = 2131231151;
    public static final int resUpperC2 = 2131231542;
    public static final int resUpperC1 = 2131231274;
    public static final int resUpperC0 = 2131231206;
    public static final int resUpperC = 2131231152;
    /**
     * The 2 entries follow no fixed step. A and B are 2131231536 and 2131231537, C jumps to
     * 2131231542 and D to 2131231564, and M reaches 2131232438, the largest value in the class.
     */
    public static final int resUpperD2 = 2131231564;
    public static final int resUpperD1 = 2131231275;
    public static final int resUpperD0 = 2131231207;
    public static final int resUpperD = 2131231153;
    public static final int resUpperE2 = 2131231573;
    public static final int resUpperE1 = 2131231276;
    /**
     * The uppercase 0 series skips 2131231208 between D and E. From E through T, the id is A0 plus
     * the offset plus one: E0 = 2131231204 + 4 + 1 = 2131231209.
     */
    public static final int resUpperE0 = 2131231209;
    public static final int resUpperE = 2131231154;
    public static final int resUpperF2 = 2131231574;
    public static final int resUpperF1 = 2131231277;
    public static final int resUpperF0 = 2131231210;
    public static final int resUpperF = 2131231155;
    public static final int resUpperG2 = 2131231575;
    public static final int resUpperG1 = 2131231278;
    public static final int resUpperG0 = 2131231211;
    public static final int resUpperG = 2131231156;
    public static final int resUpperH2 = 2131231576;
    public static final int resUpperH1 = 2131231279;
    public static final int resUpperH0 = 2131231212;
    public static final int resUpperH = 2131231157;
    public static final int resUpperI2 = 2131231714;
    public static final int resUpperI1 = 2131231280;
    public static final int resUpperI0 = 2131231213;
    public static final int resUpperI = 2131231159;
    public static final int resUpperJ2 = 2131231766;
    public static final int resUpperJ1 = 2131231281;
    public static final int resUpperJ0 = 2131231214;
    public static final int resUpperJ = 2131231160;
    public static final int resUpperK2 = 2131231767;
    public static final int resUpperK1 = 2131231282;
    public static final int resUpperK0 = 2131231215;
    public static final int resUpperK = 2131231161;
    public static final int resUpperL2 = 2131232384;
    public static final int resUpperL1 = 2131231283;
    public static final int resUpperL0 = 2131231216;
    public static final int resUpperL = 2131231162;
    public static final int resUpperM2 = 2131232438;
    /**
     * L1 is 2131231283 and M1 skips to 2131231285. From M on, each uppercase 1 id is one above A1
     * plus its offset: Z1 = 2131231272 + 25 + 1 = 2131231298.
     */
    public static final int resUpperM1 = 2131231285;
    public static final int resUpperM0 = 2131231217;
    public static final int resUpperM = 2131231163;
    /**
     * From N to Z only 1, 0 and plain entries exist, so there is no resUpperN2 through resUpperZ2.
     */
    public static final int resUpperN1 = 2131231286;
    public static final int resUpperN0 = 2131231218;
    public static final int resUpperN = 2131231164;
    public static final int resUpperO1 = 2131231287;
    public static final int resUpperO0 = 2131231219;
    public static final int resUpperO = 2131231165;
    public static final int resUpperP1 = 2131231288;
    public static final int resUpperP0 = 2131231220;
    public static final int resUpperP = 2131231166;
    public static final int resUpperQ1 = 2131231289;
    public static final int resUpperQ0 = 2131231221;
    public static final int resUpperQ = 2131231167;
    public static final int resUpperR1 = 2131231290;
    public static final int resUpperR0 = 2131231222;
    public static final int resUpperR = 2131231168;
    public static final int resUpperS1 = 2131231291;
    public static final int resUpperS0 = 2131231223;
    public static final int resUpperS = 2131231169;
    public static final int resUpperT1 = 2131231292;
    public static final int resUpperT0 = 2131231224;
    public static final int resUpperT = 2131231170;
    public static final int resUpperU1 = 2131231293;
    /**
     * U0 jumps to 2131231238 after T0 at 2131231224, leaving 13 numbers that no field here holds.
     * V0 to Z0 then run consecutively to 2131231243.
     */
    public static final int resUpperU0 = 2131231238;
    public static final int resUpperU = 2131231171;
    public static final int resUpperV1 = 2131231294;
    public static final int resUpperV0 = 2131231239;
    public static final int resUpperV = 2131231172;
    public static final int resUpperW1 = 2131231295;
    public static final int resUpperW0 = 2131231240;
    public static final int resUpperW = 2131231173;
    public static final int resUpperX1 = 2131231296;
    public static final int resUpperX0 = 2131231241;
    public static final int resUpperX = 2131231174;
    public static final int resUpperY1 = 2131231297;
    public static final int resUpperY0 = 2131231242;
    public static final int resUpperY = 2131231175;
    /**
     * Z1 at 2131231298 sits directly below resLowerA2 at 2131231299, where the 2 series starts.
     */
    public static final int resUpperZ1 = 2131231298;
    public static final int resUpperZ0 = 2131231243;
    public static final int resUpperZ = 2131231176;

    /**
     * Every lowercase letter has all four entries. Each lowercase series sits just below the
     * uppercase series with the same suffix, so resLowerZ0 at 2131231203 is one below resUpperA0
     * at 2131231204.
     */
    public static final int resLowerA2 = 2131231299;
    public static final int resLowerA1 = 2131231244;
    public static final int resLowerA0 = 2131231177;
    /**
     * Plain lowercase ids are spread out from a to f (2131230859, 2131230895, 2131230901,
     * 2131230916, 2131230925, 2131230954). They then run consecutively from g at 2131231123 to y
     * at 2131231141, and z jumps to 2131231149, one below resUpperA.
     */
    public static final int resLowerA = 2131230859;
    public static final int resLowerB2 = 2131231300;
    public static final int resLowerB1 = 2131231245;
    public static final int resLowerB0 = 2131231178;
    public static final int resLowerB = 2131230895;
    public static final int resLowerC2 = 2131231301;
    public static final int resLowerC1 = 2131231246;
    public static final int resLowerC0 = 2131231179;
    public static final int resLowerC = 2131230901;
    /**
     * Lowercase 2 ids are consecutive only in runs: a to c are 2131231299 to 2131231301 and d to q
     * are 2131231345 to 2131231358. r and s follow after skipping one number, and t to z are
     * scattered up to 2131231508.
     */
    public static final int resLowerD2 = 2131231345;
    public static final int resLowerD1 = 2131231247;
    public static final int resLowerD0 = 2131231180;
    public static final int resLowerD = 2131230916;
    public static final int resLowerE2 = 2131231346;
    public static final int resLowerE1 = 2131231248;
    public static final int resLowerE0 = 2131231181;
    public static final int resLowerE = 2131230925;
    public static final int resLowerF2 = 2131231347;
    public static final int resLowerF1 = 2131231249;
    public static final int resLowerF0 = 2131231182;
    public static final int resLowerF = 2131230954;
    public static final int resLowerG2 = 2131231348;
    public static final int resLowerG1 = 2131231250;
    public static final int resLowerG0 = 2131231183;
    public static final int resLowerG = 2131231123;
    public static final int resLowerH2 = 2131231349;
    public static final int resLowerH1 = 2131231251;
    public static final int resLowerH0 = 2131231184;
    public static final int resLowerH = 2131231124;
    public static final int resLowerI2 = 2131231350;
    /**
     * i1 skips 2131231252, so from i on each lowercase 1 id is a1 plus the offset plus one: z1 =
     * 2131231244 + 25 + 1 = 2131231270.
     */
    public static final int resLowerI1 = 2131231253;
    public static final int resLowerI0 = 2131231185;
    public static final int resLowerI = 2131231125;
    public static final int resLowerJ2 = 2131231351;
    public static final int resLowerJ1 = 2131231254;
    public static final int resLowerJ0 = 2131231186;
    public static final int resLowerJ = 2131231126;
    public static final int resLowerK2 = 2131231352;
    public static final int resLowerK1 = 2131231255;
    public static final int resLowerK0 = 2131231187;
    public static final int resLowerK = 2131231127;
    public static final int resLowerL2 = 2131231353;
    public static final int resLowerL1 = 2131231256;
    public static final int resLowerL0 = 2131231188;
    public static final int resLowerL = 2131231128;
    public static final int resLowerM2 = 2131231354;
    public static final int resLowerM1 = 2131231257;
    public static final int resLowerM0 = 2131231189;
    public static final int resLowerM = 2131231129;
    public static final int resLowerN2 = 2131231355;
    public static final int resLowerN1 = 2131231258;
    public static final int resLowerN0 = 2131231190;
    public static final int resLowerN = 2131231130;
    public static final int resLowerO2 = 2131231356;
    public static final int resLowerO1 = 2131231259;
    public static final int resLowerO0 = 2131231191;
    public static final int resLowerO = 2131231131;
    public static final int resLowerP2 = 2131231357;
    public static final int resLowerP1 = 2131231260;
    public static final int resLowerP0 = 2131231192;
    public static final int resLowerP = 2131231132;
    public static final int resLowerQ2 = 2131231358;
    public static final int resLowerQ1 = 2131231261;
    public static final int resLowerQ0 = 2131231193;
    public static final int resLowerQ = 2131231133;
    public static final int resLowerR2 = 2131231360;
    public static final int resLowerR1 = 2131231262;
    public static final int resLowerR0 = 2131231194;
    public static final int resLowerR = 2131231134;
    public static final int resLowerS2 = 2131231361;
    public static final int resLowerS1 = 2131231263;
    public static final int resLowerS0 = 2131231195;
    public static final int resLowerS = 2131231135;
    public static final int resLowerT2 = 2131231406;
    public static final int resLowerT1 = 2131231264;
    public static final int resLowerT0 = 2131231196;
    public static final int resLowerT = 2131231136;
    public static final int resLowerU2 = 2131231408;
    public static final int resLowerU1 = 2131231265;
    /**
     * u0 skips 2131231197, so from u on each lowercase 0 id is a0 plus the offset plus one: z0 =
     * 2131231177 + 25 + 1 = 2131231203.
     */
    public static final int resLowerU0 = 2131231198;
    public static final int resLowerU = 2131231137;
    public static final int resLowerV2 = 2131231412;
    public static final int resLowerV1 = 2131231266;
    public static final int resLowerV0 = 2131231199;
    public static final int resLowerV = 2131231138;
    public static final int resLowerW2 = 2131231426;
    public static final int resLowerW1 = 2131231267;
    public static final int resLowerW0 = 2131231200;
    public static final int resLowerW = 2131231139;
    public static final int resLowerX2 = 2131231427;
    public static final int resLowerX1 = 2131231268;
    public static final int resLowerX0 = 2131231201;
    public static final int resLowerX = 2131231140;
    public static final int resLowerY2 = 2131231507;
    public static final int resLowerY1 = 2131231269;
    public static final int resLowerY0 = 2131231202;
    public static final int resLowerY = 2131231141;
    public static final int resLowerZ2 = 2131231508;
    public static final int resLowerZ1 = 2131231270;
    public static final int resLowerZ0 = 2131231203;
    public static final int resLowerZ = 2131231149;

    /**
     * Because the class is abstract, this public constructor runs only through a subclass. It sets
     * nothing, and every constant is read statically without an instance.
     */
    public AppIdTableOne() {}
}
