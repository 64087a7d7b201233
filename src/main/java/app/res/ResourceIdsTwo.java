/*
 * Holds a second table of fixed resource ID numbers that reuses every letter name of
 * ResourceIdsOne but with different values. All values lie between 2131820547 and 2131820864,
 * above ResourceIdsOne's top value of 2131559065, so no number appears in both classes. The class
 * has no methods, no state and no R import; callers read the constants statically, and javac
 * inlines each one into the reader. A changed value therefore takes effect only in recompiled
 * callers. Within the class no two values are equal.
 */
package app.res;

/**
 * The class is abstract and does not extend ResourceIdsOne, so the shared field names never hide
 * one another. If both classes are static-imported on demand, a simple name such as ResUpperA
 * becomes ambiguous at its use and fails to compile, so qualify it with the class.
 */
public abstract class ResourceIdsTwo {
    /**
     * The bare upper-case names run from 2131820589 up to 2131820637, rising with the letter. The
     * gaps are uneven: C = 2131820591 and D = 2131820593 skip one number, and E = 2131820615 is 22
     * past D. No ID can be derived by arithmetic.
     */
    public static final int ResUpperA = 2131820589;
    /**
     * The 0-suffixed upper-case names run from 2131820697 up to 2131820725. They step by 2 from A0
     * through C0, then by 1 from D0 except at V0.
     */
    public static final int ResUpperA0 = 2131820697;
    /**
     * The 1-suffixed upper-case names run from 2131820755 up to 2131820781. The only gap is
     * between K1 at 2131820765 and L1 at 2131820767.
     */
    public static final int ResUpperA1 = 2131820755;
    public static final int ResUpperB = 2131820590;
    public static final int ResUpperB0 = 2131820699;
    public static final int ResUpperB1 = 2131820756;
    public static final int ResUpperC = 2131820591;
    public static final int ResUpperC0 = 2131820701;
    public static final int ResUpperC1 = 2131820757;
    public static final int ResUpperD = 2131820593;
    public static final int ResUpperD0 = 2131820702;
    public static final int ResUpperD1 = 2131820758;
    public static final int ResUpperE = 2131820615;
    public static final int ResUpperE0 = 2131820703;
    public static final int ResUpperE1 = 2131820759;
    public static final int ResUpperF = 2131820616;
    public static final int ResUpperF0 = 2131820704;
    public static final int ResUpperF1 = 2131820760;
    public static final int ResUpperG = 2131820617;
    public static final int ResUpperG0 = 2131820705;
    public static final int ResUpperG1 = 2131820761;
    public static final int ResUpperH = 2131820618;
    public static final int ResUpperH0 = 2131820706;
    public static final int ResUpperH1 = 2131820762;
    public static final int ResUpperI = 2131820619;
    public static final int ResUpperI0 = 2131820707;
    public static final int ResUpperI1 = 2131820763;
    public static final int ResUpperJ = 2131820620;
    public static final int ResUpperJ0 = 2131820708;
    public static final int ResUpperJ1 = 2131820764;
    public static final int ResUpperK = 2131820622;
    public static final int ResUpperK0 = 2131820709;
    public static final int ResUpperK1 = 2131820765;
    public static final int ResUpperL = 2131820623;
    public static final int ResUpperL0 = 2131820710;
    public static final int ResUpperL1 = 2131820767;
    public static final int ResUpperM = 2131820624;
    public static final int ResUpperM0 = 2131820711;
    public static final int ResUpperM1 = 2131820768;
    public static final int ResUpperN = 2131820625;
    public static final int ResUpperN0 = 2131820712;
    public static final int ResUpperN1 = 2131820769;
    public static final int ResUpperO = 2131820626;
    public static final int ResUpperO0 = 2131820713;
    public static final int ResUpperO1 = 2131820770;
    public static final int ResUpperP = 2131820627;
    public static final int ResUpperP0 = 2131820714;
    public static final int ResUpperP1 = 2131820771;
    public static final int ResUpperQ = 2131820628;
    public static final int ResUpperQ0 = 2131820715;
    public static final int ResUpperQ1 = 2131820772;
    public static final int ResUpperR = 2131820629;
    public static final int ResUpperR0 = 2131820716;
    public static final int ResUpperR1 = 2131820773;
    public static final int ResUpperS = 2131820630;
    public static final int ResUpperS0 = 2131820717;
    public static final int ResUpperS1 = 2131820774;
    public static final int ResUpperT = 2131820631;
    public static final int ResUpperT0 = 2131820718;
    public static final int ResUpperT1 = 2131820775;
    public static final int ResUpperU = 2131820632;
    public static final int ResUpperU0 = 2131820719;
    public static final int ResUpperU1 = 2131820776;
    public static final int ResUpperV = 2131820633;
    public static final int ResUpperV0 = 2131820721;
    public static final int ResUpperV1 = 2131820777;
    public static final int ResUpperW = 2131820634;
    public static final int ResUpperW0 = 2131820722;
    public static final int ResUpperW1 = 2131820778;
    public static final int ResUpperX = 2131820635;
    public static final int ResUpperX0 = 2131820723;
    public static final int ResUpperX1 = 2131820779;
    public static final int ResUpperY = 2131820636;
    public static final int ResUpperY0 = 2131820724;
    public static final int ResUpperY1 = 2131820780;
    public static final int ResUpperZ = 2131820637;
    public static final int ResUpperZ0 = 2131820725;
    public static final int ResUpperZ1 = 2131820781;
    /**
     * The bare lower-case names run from 2131820547 up to 2131820588, just below ResUpperA at
     * 2131820589. Sorted by value, the groups interleave as in ResourceIdsOne: lower, upper, lower
     * 0, upper 0, lower 1, upper 1, then lower 2.
     */
    public static final int ResLowerA = 2131820547;
    /**
     * The 0-suffixed lower-case names run from 2131820638 up to 2131820696, starting one above
     * ResUpperZ at 2131820637. There is a jump from R0 at 2131820655 to S0 at 2131820688.
     */
    public static final int ResLowerA0 = 2131820638;
    /**
     * The 1-suffixed lower-case names run from 2131820726 up to 2131820754. They fit between
     * ResUpperZ0 at 2131820725 and ResUpperA1 at 2131820755.
     */
    public static final int ResLowerA1 = 2131820726;
    /**
     * Here lower-case A through V, 22 letters, carry a 2 suffix, whereas ResourceIdsOne stops at
     * F. A name such as ResLowerG2 therefore compiles only against this class. These values run
     * from 2131820782 up to 2131820864.
     */
    public static final int ResLowerA2 = 2131820782;
    public static final int ResLowerB = 2131820548;
    public static final int ResLowerB0 = 2131820639;
    public static final int ResLowerB1 = 2131820727;
    public static final int ResLowerB2 = 2131820783;
    public static final int ResLowerC = 2131820549;
    public static final int ResLowerC0 = 2131820640;
    public static final int ResLowerC1 = 2131820728;
    public static final int ResLowerC2 = 2131820784;
    public static final int ResLowerD = 2131820556;
    public static final int ResLowerD0 = 2131820641;
    public static final int ResLowerD1 = 2131820729;
    public static final int ResLowerD2 = 2131820785;
    public static final int ResLowerE = 2131820557;
    public static final int ResLowerE0 = 2131820642;
    public static final int ResLowerE1 = 2131820730;
    public static final int ResLowerE2 = 2131820786;
    public static final int ResLowerF = 2131820558;
    public static final int ResLowerF0 = 2131820643;
    public static final int ResLowerF1 = 2131820731;
    public static final int ResLowerF2 = 2131820787;
    public static final int ResLowerG = 2131820559;
    public static final int ResLowerG0 = 2131820644;
    public static final int ResLowerG1 = 2131820732;
    public static final int ResLowerG2 = 2131820788;
    public static final int ResLowerH = 2131820560;
    public static final int ResLowerH0 = 2131820645;
    public static final int ResLowerH1 = 2131820733;
    public static final int ResLowerH2 = 2131820789;
    public static final int ResLowerI = 2131820561;
    public static final int ResLowerI0 = 2131820646;
    public static final int ResLowerI1 = 2131820734;
    /**
     * I2 skips two numbers after H2 at 2131820789, so the 2 suffix is not a fixed offset from the
     * 1 suffix: H1 to H2 is 56 and I1 to I2 is 58.
     */
    public static final int ResLowerI2 = 2131820792;
    public static final int ResLowerJ = 2131820562;
    public static final int ResLowerJ0 = 2131820647;
    public static final int ResLowerJ1 = 2131820735;
    public static final int ResLowerJ2 = 2131820793;
    public static final int ResLowerK = 2131820563;
    public static final int ResLowerK0 = 2131820648;
    public static final int ResLowerK1 = 2131820739;
    public static final int ResLowerK2 = 2131820794;
    public static final int ResLowerL = 2131820564;
    public static final int ResLowerL0 = 2131820649;
    public static final int ResLowerL1 = 2131820740;
    public static final int ResLowerL2 = 2131820795;
    public static final int ResLowerM = 2131820565;
    public static final int ResLowerM0 = 2131820650;
    public static final int ResLowerM1 = 2131820741;
    /**
     * M2 jumps to 2131820812, 17 past L2 at 2131820795.
     */
    public static final int ResLowerM2 = 2131820812;
    public static final int ResLowerN = 2131820566;
    public static final int ResLowerN0 = 2131820651;
    public static final int ResLowerN1 = 2131820742;
    public static final int ResLowerN2 = 2131820813;
    public static final int ResLowerO = 2131820568;
    public static final int ResLowerO0 = 2131820652;
    public static final int ResLowerO1 = 2131820743;
    public static final int ResLowerO2 = 2131820814;
    public static final int ResLowerP = 2131820569;
    public static final int ResLowerP0 = 2131820653;
    public static final int ResLowerP1 = 2131820744;
    public static final int ResLowerP2 = 2131820815;
    public static final int ResLowerQ = 2131820570;
    public static final int ResLowerQ0 = 2131820654;
    public static final int ResLowerQ1 = 2131820745;
    public static final int ResLowerQ2 = 2131820816;
    public static final int ResLowerR = 2131820571;
    public static final int ResLowerR0 = 2131820655;
    public static final int ResLowerR1 = 2131820746;
    public static final int ResLowerR2 = 2131820817;
    public static final int ResLowerS = 2131820572;
    public static final int ResLowerS0 = 2131820688;
    public static final int ResLowerS1 = 2131820747;
    /**
     * S2 jumps again, to 2131820861, 44 past R2 at 2131820817.
     */
    public static final int ResLowerS2 = 2131820861;
    public static final int ResLowerT = 2131820573;
    public static final int ResLowerT0 = 2131820689;
    public static final int ResLowerT1 = 2131820748;
    public static final int ResLowerT2 = 2131820862;
    public static final int ResLowerU = 2131820574;
    public static final int ResLowerU0 = 2131820690;
    public static final int ResLowerU1 = 2131820749;
    public static final int ResLowerU2 = 2131820863;
    public static final int ResLowerV = 2131820575;
    public static final int ResLowerV0 = 2131820691;
    public static final int ResLowerV1 = 2131820750;
    /**
     * V2 is the last 2-suffixed name and the highest value in the class, 2131820864.
     */
    public static final int ResLowerV2 = 2131820864;
    /**
     * From W onward the lower-case letters stop at suffix 1, the same cutoff pattern as
     * ResourceIdsOne but at a later letter.
     */
    public static final int ResLowerW = 2131820576;
    public static final int ResLowerW0 = 2131820693;
    public static final int ResLowerW1 = 2131820751;
    public static final int ResLowerX = 2131820583;
    public static final int ResLowerX0 = 2131820694;
    public static final int ResLowerX1 = 2131820752;
    public static final int ResLowerY = 2131820587;
    public static final int ResLowerY0 = 2131820695;
    public static final int ResLowerY1 = 2131820753;
    public static final int ResLowerZ = 2131820588;
    public static final int ResLowerZ0 = 2131820696;
    /**
     * This is the last field and the top of the 1-suffixed lower-case range, one below ResUpperA1
     * at 2131820755.
     */
    public static final int ResLowerZ1 = 2131820754;
}
