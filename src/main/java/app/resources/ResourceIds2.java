/*
 * Declares named int constants, grouped by a letter and a numeric suffix, for other code to use
 * instead of raw numbers. The class has no method, no instance field and no mutable state. Every
 * member is a public static final int set from a literal, so each is a compile-time constant that
 * javac copies into the code of any class that reads it. Because of that copying, a changed value
 * here reaches a reader only after the reader is recompiled. No two constants share a value, and
 * the largest, 2131888190, fits in an int.
 */
package app.resources;

/**
 * Being abstract, the class cannot be created with new. It still gets the implicit public
 * no-argument constructor, so a subclass could be declared. All members are static, so callers
 * write ResourceIds2.resA and never need an instance.
 */
public abstract class ResourceIds2 {

    /* Resource id constants */

    public static final int resA    = 2131886244;
    /**
     * Within a lettered run the values usually climb by one per letter, as from resA 2131886244 to
     * resB 2131886245 here. Nothing in the code enforces this: each value is a separate literal,
     * independent of its neighbours.
     */
    public static final int resB    = 2131886245;
    public static final int resC    = 2131886246;
    public static final int resD    = 2131886247;
    public static final int resE    = 2131886248;
    public static final int resF    = 2131886249;
    public static final int resG    = 2131886250;
    public static final int resH    = 2131886251;
    public static final int resI    = 2131886252;
    public static final int resJ    = 2131886253;
    public static final int resK    = 2131886254;
    public static final int resL    = 2131886255;
    public static final int resM    = 2131886256;
    public static final int resN    = 2131886257;
    public static final int resO    = 2131886258;
    public static final int resP    = 2131886259;
    /**
     * resQ is 2131886261, two above resP's 2131886259. So this run is not contiguous, and a
     * letter's id cannot be found by adding its position to resA: resA + 16 gives 2131886260, not
     * resQ.
     */
    public static final int resQ    = 2131886261;
    public static final int resR    = 2131886262;
    public static final int resS    = 2131886263;
    /**
     * Another step of two: resS is 2131886263 and resT is 2131886265. The run ends at resZ
     * 2131886271. The next value up, 2131886272, is resLowerA0 further below, not a member of this
     * uppercase run.
     */
    public static final int resT    = 2131886265;
    public static final int resU    = 2131886266;
    public static final int resV    = 2131886267;
    public static final int resW    = 2131886268;
    public static final int resX    = 2131886269;
    public static final int resY    = 2131886270;
    public static final int resZ    = 2131886271;

    /**
     * The suffix-0 uppercase run starts at 2131886302, one above resLowerZ0 (2131886301). In
     * numeric order the uppercase and lowercase runs alternate, even though the source lists every
     * uppercase run before any lowercase one.
     */
    public static final int resA0   = 2131886302;
    public static final int resB0   = 2131886303;
    /**
     * resC0 skips 2131886304, the value after resB0's 2131886303. From here to resZ0, each
     * letter's value is one higher than its position after resA0 would give.
     */
    public static final int resC0   = 2131886305;
    public static final int resD0   = 2131886306;
    public static final int resE0   = 2131886307;
    public static final int resF0   = 2131886308;
    public static final int resG0   = 2131886309;
    public static final int resH0   = 2131886310;
    public static final int resI0   = 2131886311;
    public static final int resJ0   = 2131886312;
    public static final int resK0   = 2131886313;
    public static final int resL0   = 2131886314;
    public static final int resM0   = 2131886315;
    public static final int resN0   = 2131886316;
    public static final int resO0   = 2131886317;
    public static final int resP0   = 2131886318;
    public static final int resQ0   = 2131886319;
    public static final int resR0   = 2131886320;
    public static final int resS0   = 2131886321;
    public static final int resT0   = 2131886322;
    public static final int resU0   = 2131886323;
    public static final int resV0   = 2131886324;
    public static final int resW0   = 2131886325;
    public static final int resX0   = 2131886326;
    public static final int resY0   = 2131886327;
    public static final int resZ0   = 2131886328;

    /**
     * This run holds 26 consecutive values, 2131886355 through 2131886380, so here resA1 + n does
     * give the n-th letter after A. The same holds for the suffix-3 and suffix-4 uppercase runs,
     * but not for the unsuffixed or suffix-0 runs.
     */
    public static final int resA1   = 2131886355;
    public static final int resB1   = 2131886356;
    public static final int resC1   = 2131886357;
    public static final int resD1   = 2131886358;
    public static final int resE1   = 2131886359;
    public static final int resF1   = 2131886360;
    public static final int resG1   = 2131886361;
    public static final int resH1   = 2131886362;
    public static final int resI1   = 2131886363;
    public static final int resJ1   = 2131886364;
    public static final int resK1   = 2131886365;
    public static final int resL1   = 2131886366;
    public static final int resM1   = 2131886367;
    public static final int resN1   = 2131886368;
    public static final int resO1   = 2131886369;
    public static final int resP1   = 2131886370;
    public static final int resQ1   = 2131886371;
    public static final int resR1   = 2131886372;
    public static final int resS1   = 2131886373;
    public static final int resT1   = 2131886374;
    public static final int resU1   = 2131886375;
    public static final int resV1   = 2131886376;
    public static final int resW1   = 2131886377;
    public static final int resX1   = 2131886378;
    public static final int resY1   = 2131886379;
    public static final int resZ1   = 2131886380;

    /**
     * The suffix-2 uppercase run is the least regular of all. It climbs by one from 2131886407
     * only through resF2, then breaks several times before resZ2.
     */
    public static final int resA2   = 2131886407;
    public static final int resB2   = 2131886408;
    public static final int resC2   = 2131886409;
    public static final int resD2   = 2131886410;
    public static final int resE2   = 2131886411;
    public static final int resF2   = 2131886412;
    /**
     * resG2 is 2131886414, two above resF2's 2131886412.
     */
    public static final int resG2   = 2131886414;
    public static final int resH2   = 2131886415;
    public static final int resI2   = 2131886416;
    public static final int resJ2   = 2131886417;
    /**
     * resK2 jumps to 2131886491, 74 above resJ2 (2131886417), and resL2 jumps again to 2131886836,
     * 345 higher. So this run spans 2131886407 through 2131886851, and many values in that range
     * belong to no constant here.
     */
    public static final int resK2   = 2131886491;
    public static final int resL2   = 2131886836;
    /**
     * resM2 skips 2131886837. From resM2 to resZ2 the values climb by one, ending at 2131886851,
     * just below resLowerA3's 2131886852.
     */
    public static final int resM2   = 2131886838;
    public static final int resN2   = 2131886839;
    public static final int resO2   = 2131886840;
    public static final int resP2   = 2131886841;
    public static final int resQ2   = 2131886842;
    public static final int resR2   = 2131886843;
    public static final int resS2   = 2131886844;
    public static final int resT2   = 2131886845;
    public static final int resU2   = 2131886846;
    public static final int resV2   = 2131886847;
    public static final int resW2   = 2131886848;
    public static final int resX2   = 2131886849;
    public static final int resY2   = 2131886850;
    public static final int resZ2   = 2131886851;

    /**
     * The suffix-3 and suffix-4 uppercase runs each hold 26 consecutive values. Each starts one
     * above the last value of the lowercase run with the same suffix: resA3 2131886878 follows
     * resLowerZ3 2131886877.
     */
    public static final int resA3   = 2131886878;
    public static final int resB3   = 2131886879;
    public static final int resC3   = 2131886880;
    public static final int resD3   = 2131886881;
    public static final int resE3   = 2131886882;
    public static final int resF3   = 2131886883;
    public static final int resG3   = 2131886884;
    public static final int resH3   = 2131886885;
    public static final int resI3   = 2131886886;
    public static final int resJ3   = 2131886887;
    public static final int resK3   = 2131886888;
    public static final int resL3   = 2131886889;
    public static final int resM3   = 2131886890;
    public static final int resN3   = 2131886891;
    public static final int resO3   = 2131886892;
    public static final int resP3   = 2131886893;
    public static final int resQ3   = 2131886894;
    public static final int resR3   = 2131886895;
    public static final int resS3   = 2131886896;
    public static final int resT3   = 2131886897;
    public static final int resU3   = 2131886898;
    public static final int resV3   = 2131886899;
    public static final int resW3   = 2131886900;
    public static final int resX3   = 2131886901;
    public static final int resY3   = 2131886902;
    public static final int resZ3   = 2131886903;

    /**
     * resA4 2131886930 likewise follows resLowerZ4 2131886929, and resZ4 2131886955 sits one below
     * resLowerA5 2131886956.
     */
    public static final int resA4   = 2131886930;
    public static final int resB4   = 2131886931;
    public static final int resC4   = 2131886932;
    public static final int resD4   = 2131886933;
    public static final int resE4   = 2131886934;
    public static final int resF4   = 2131886935;
    public static final int resG4   = 2131886936;
    public static final int resH4   = 2131886937;
    public static final int resI4   = 2131886938;
    public static final int resJ4   = 2131886939;
    public static final int resK4   = 2131886940;
    public static final int resL4   = 2131886941;
    public static final int resM4   = 2131886942;
    public static final int resN4   = 2131886943;
    public static final int resO4   = 2131886944;
    public static final int resP4   = 2131886945;
    public static final int resQ4   = 2131886946;
    public static final int resR4   = 2131886947;
    public static final int resS4   = 2131886948;
    public static final int resT4   = 2131886949;
    public static final int resU4   = 2131886950;
    public static final int resV4   = 2131886951;
    public static final int resW4   = 2131886952;
    public static final int resX4   = 2131886953;
    public static final int resY4   = 2131886954;
    public static final int resZ4   = 2131886955;

    /**
     * Only resA5 to resC5 (2131886982 to 2131886984) continue directly after resLowerZ5
     * (2131886981); the rest of this run lies much higher.
     */
    public static final int resA5   = 2131886982;
    public static final int resB5   = 2131886983;
    public static final int resC5   = 2131886984;
    /**
     * resD5 is 2131887441, which is 457 above resC5. resE5 is 2131887444, three above resD5.
     */
    public static final int resD5   = 2131887441;
    public static final int resE5   = 2131887444;
    /**
     * From resF5 at 2131888162, which is 718 above resE5, the values climb by one again.
     */
    public static final int resF5   = 2131888162;
    public static final int resG5   = 2131888163;
    public static final int resH5   = 2131888164;
    public static final int resI5   = 2131888165;
    public static final int resJ5   = 2131888166;
    public static final int resK5   = 2131888167;
    public static final int resL5   = 2131888168;
    public static final int resM5   = 2131888169;
    public static final int resN5   = 2131888170;
    public static final int resO5   = 2131888171;
    public static final int resP5   = 2131888172;
    public static final int resQ5   = 2131888173;
    public static final int resR5   = 2131888174;
    public static final int resS5   = 2131888175;
    public static final int resT5   = 2131888176;
    /**
     * resU5 is 2131888178, skipping 2131888177 after resT5's 2131888176. resZ5 ends at 2131888183,
     * one below resLowerA6.
     */
    public static final int resU5   = 2131888178;
    public static final int resV5   = 2131888179;
    public static final int resW5   = 2131888180;
    public static final int resX5   = 2131888181;
    public static final int resY5   = 2131888182;
    public static final int resZ5   = 2131888183;

    /**
     * The lowercase-named runs begin at the smallest value in the class: resLowerA 2131886213 is
     * the minimum, below resA's 2131886244. Within this first run, not every step is one.
     */
    public static final int resLowerA  = 2131886213;
    public static final int resLowerB  = 2131886214;
    /**
     * resLowerC skips 2131886215 after resLowerB's 2131886214.
     */
    public static final int resLowerC  = 2131886216;
    public static final int resLowerD  = 2131886217;
    public static final int resLowerE  = 2131886218;
    public static final int resLowerF  = 2131886219;
    public static final int resLowerG  = 2131886220;
    public static final int resLowerH  = 2131886221;
    /**
     * resLowerI is 2131886225, four above resLowerH's 2131886221. The three values between belong
     * to no constant here; they lie below resA, so they are not in the uppercase run either.
     */
    public static final int resLowerI  = 2131886225;
    public static final int resLowerJ  = 2131886226;
    public static final int resLowerK  = 2131886227;
    public static final int resLowerL  = 2131886228;
    public static final int resLowerM  = 2131886229;
    public static final int resLowerN  = 2131886230;
    public static final int resLowerO  = 2131886231;
    public static final int resLowerP  = 2131886232;
    public static final int resLowerQ  = 2131886233;
    /**
     * resLowerR skips 2131886234. resLowerZ then ends at 2131886243, one below resA. Together,
     * this run and the unsuffixed uppercase run fill 2131886213 to 2131886271 apart from the
     * skipped values.
     */
    public static final int resLowerR  = 2131886235;
    public static final int resLowerS  = 2131886236;
    public static final int resLowerT  = 2131886237;
    public static final int resLowerU  = 2131886238;
    public static final int resLowerV  = 2131886239;
    public static final int resLowerW  = 2131886240;
    public static final int resLowerX  = 2131886241;
    public static final int resLowerY  = 2131886242;
    public static final int resLowerZ  = 2131886243;

    /**
     * The suffix-0 lowercase run starts at 2131886272, directly after resZ. It breaks in four
     * places before resLowerZ0 reaches 2131886301.
     */
    public static final int resLowerA0  = 2131886272;
    public static final int resLowerB0  = 2131886273;
    public static final int resLowerC0  = 2131886274;
    public static final int resLowerD0  = 2131886275;
    public static final int resLowerE0  = 2131886276;
    public static final int resLowerF0  = 2131886277;
    public static final int resLowerG0  = 2131886278;
    /**
     * resLowerH0 skips 2131886279 after resLowerG0's 2131886278.
     */
    public static final int resLowerH0  = 2131886280;
    public static final int resLowerI0  = 2131886281;
    /**
     * resLowerJ0 skips 2131886282 after resLowerI0's 2131886281.
     */
    public static final int resLowerJ0  = 2131886283;
    public static final int resLowerK0  = 2131886284;
    public static final int resLowerL0  = 2131886285;
    public static final int resLowerM0  = 2131886286;
    public static final int resLowerN0  = 2131886287;
    public static final int resLowerO0  = 2131886288;
    public static final int resLowerP0  = 2131886289;
    public static final int resLowerQ0  = 2131886290;
    /**
     * resLowerR0 is 2131886293, three above resLowerQ0's 2131886290, the widest step in this run.
     */
    public static final int resLowerR0  = 2131886293;
    public static final int resLowerS0  = 2131886294;
    public static final int resLowerT0  = 2131886295;
    public static final int resLowerU0  = 2131886296;
    public static final int resLowerV0  = 2131886297;
    public static final int resLowerW0  = 2131886298;
    public static final int resLowerX0  = 2131886299;
    public static final int resLowerY0  = 2131886300;
    public static final int resLowerZ0  = 2131886301;

    /**
     * The suffix-1 through suffix-5 lowercase runs each hold 26 consecutive values, so resLowerA1
     * + n gives the n-th letter after A. resLowerA1 2131886329 is one above resZ0 2131886328.
     */
    public static final int resLowerA1  = 2131886329;
    public static final int resLowerB1  = 2131886330;
    public static final int resLowerC1  = 2131886331;
    public static final int resLowerD1  = 2131886332;
    public static final int resLowerE1  = 2131886333;
    public static final int resLowerF1  = 2131886334;
    public static final int resLowerG1  = 2131886335;
    public static final int resLowerH1  = 2131886336;
    public static final int resLowerI1  = 2131886337;
    public static final int resLowerJ1  = 2131886338;
    public static final int resLowerK1  = 2131886339;
    public static final int resLowerL1  = 2131886340;
    public static final int resLowerM1  = 2131886341;
    public static final int resLowerN1  = 2131886342;
    public static final int resLowerO1  = 2131886343;
    public static final int resLowerP1  = 2131886344;
    public static final int resLowerQ1  = 2131886345;
    public static final int resLowerR1  = 2131886346;
    public static final int resLowerS1  = 2131886347;
    public static final int resLowerT1  = 2131886348;
    public static final int resLowerU1  = 2131886349;
    public static final int resLowerV1  = 2131886350;
    public static final int resLowerW1  = 2131886351;
    public static final int resLowerX1  = 2131886352;
    public static final int resLowerY1  = 2131886353;
    public static final int resLowerZ1  = 2131886354;

    /**
     * resLowerA2 2131886381 is one above resZ1's 2131886380, and resLowerZ2 2131886406 is one
     * below resA2's 2131886407.
     */
    public static final int resLowerA2  = 2131886381;
    public static final int resLowerB2  = 2131886382;
    public static final int resLowerC2  = 2131886383;
    public static final int resLowerD2  = 2131886384;
    public static final int resLowerE2  = 2131886385;
    public static final int resLowerF2  = 2131886386;
    public static final int resLowerG2  = 2131886387;
    public static final int resLowerH2  = 2131886388;
    public static final int resLowerI2  = 2131886389;
    public static final int resLowerJ2  = 2131886390;
    public static final int resLowerK2  = 2131886391;
    public static final int resLowerL2  = 2131886392;
    public static final int resLowerM2  = 2131886393;
    public static final int resLowerN2  = 2131886394;
    public static final int resLowerO2  = 2131886395;
    public static final int resLowerP2  = 2131886396;
    public static final int resLowerQ2  = 2131886397;
    public static final int resLowerR2  = 2131886398;
    public static final int resLowerS2  = 2131886399;
    public static final int resLowerT2  = 2131886400;
    public static final int resLowerU2  = 2131886401;
    public static final int resLowerV2  = 2131886402;
    public static final int resLowerW2  = 2131886403;
    public static final int resLowerX2  = 2131886404;
    public static final int resLowerY2  = 2131886405;
    public static final int resLowerZ2  = 2131886406;

    /**
     * The suffix-3 lowercase run does not follow resLowerZ2. It starts at 2131886852, directly
     * after resZ2 (2131886851), where the stretched suffix-2 uppercase run ends.
     */
    public static final int resLowerA3  = 2131886852;
    public static final int resLowerB3  = 2131886853;
    public static final int resLowerC3  = 2131886854;
    public static final int resLowerD3  = 2131886855;
    public static final int resLowerE3  = 2131886856;
    public static final int resLowerF3  = 2131886857;
    public static final int resLowerG3  = 2131886858;
    public static final int resLowerH3  = 2131886859;
    public static final int resLowerI3  = 2131886860;
    public static final int resLowerJ3  = 2131886861;
    public static final int resLowerK3  = 2131886862;
    public static final int resLowerL3  = 2131886863;
    public static final int resLowerM3  = 2131886864;
    public static final int resLowerN3  = 2131886865;
    public static final int resLowerO3  = 2131886866;
    public static final int resLowerP3  = 2131886867;
    public static final int resLowerQ3  = 2131886868;
    public static final int resLowerR3  = 2131886869;
    public static final int resLowerS3  = 2131886870;
    public static final int resLowerT3  = 2131886871;
    public static final int resLowerU3  = 2131886872;
    public static final int resLowerV3  = 2131886873;
    public static final int resLowerW3  = 2131886874;
    public static final int resLowerX3  = 2131886875;
    public static final int resLowerY3  = 2131886876;
    public static final int resLowerZ3  = 2131886877;

    /**
     * resLowerA4 2131886904 follows resZ3 2131886903, and resLowerZ4 2131886929 sits one below
     * resA4.
     */
    public static final int resLowerA4  = 2131886904;
    public static final int resLowerB4  = 2131886905;
    public static final int resLowerC4  = 2131886906;
    public static final int resLowerD4  = 2131886907;
    public static final int resLowerE4  = 2131886908;
    public static final int resLowerF4  = 2131886909;
    public static final int resLowerG4  = 2131886910;
    public static final int resLowerH4  = 2131886911;
    public static final int resLowerI4  = 2131886912;
    public static final int resLowerJ4  = 2131886913;
    public static final int resLowerK4  = 2131886914;
    public static final int resLowerL4  = 2131886915;
    public static final int resLowerM4  = 2131886916;
    public static final int resLowerN4  = 2131886917;
    public static final int resLowerO4  = 2131886918;
    public static final int resLowerP4  = 2131886919;
    public static final int resLowerQ4  = 2131886920;
    public static final int resLowerR4  = 2131886921;
    public static final int resLowerS4  = 2131886922;
    public static final int resLowerT4  = 2131886923;
    public static final int resLowerU4  = 2131886924;
    public static final int resLowerV4  = 2131886925;
    public static final int resLowerW4  = 2131886926;
    public static final int resLowerX4  = 2131886927;
    public static final int resLowerY4  = 2131886928;
    public static final int resLowerZ4  = 2131886929;

    /**
     * resLowerA5 2131886956 follows resZ4 2131886955, and resLowerZ5 2131886981 sits one below
     * resA5.
     */
    public static final int resLowerA5  = 2131886956;
    public static final int resLowerB5  = 2131886957;
    public static final int resLowerC5  = 2131886958;
    public static final int resLowerD5  = 2131886959;
    public static final int resLowerE5  = 2131886960;
    public static final int resLowerF5  = 2131886961;
    public static final int resLowerG5  = 2131886962;
    public static final int resLowerH5  = 2131886963;
    public static final int resLowerI5  = 2131886964;
    public static final int resLowerJ5  = 2131886965;
    public static final int resLowerK5  = 2131886966;
    public static final int resLowerL5  = 2131886967;
    public static final int resLowerM5  = 2131886968;
    public static final int resLowerN5  = 2131886969;
    public static final int resLowerO5  = 2131886970;
    public static final int resLowerP5  = 2131886971;
    public static final int resLowerQ5  = 2131886972;
    public static final int resLowerR5  = 2131886973;
    public static final int resLowerS5  = 2131886974;
    public static final int resLowerT5  = 2131886975;
    public static final int resLowerU5  = 2131886976;
    public static final int resLowerV5  = 2131886977;
    public static final int resLowerW5  = 2131886978;
    public static final int resLowerX5  = 2131886979;
    public static final int resLowerY5  = 2131886980;
    public static final int resLowerZ5  = 2131886981;

    /**
     * The suffix-6 run is the shortest here: seven constants, from resLowerA6 2131888184 to
     * resLowerG6 2131888190, continuing straight after resZ5 (2131888183).
     */
    public static final int resLowerA6  = 2131888184;
    public static final int resLowerB6  = 2131888185;
    public static final int resLowerC6  = 2131888186;
    public static final int resLowerD6  = 2131888187;
    public static final int resLowerE6  = 2131888188;
    public static final int resLowerF6  = 2131888189;
    /**
     * resLowerG6 holds 2131888190, the largest value in the class. As constant expressions, any of
     * these can be a case label in a switch on an int. Because no two values coincide, a switch
     * listing any set of them compiles without duplicate-label errors.
     */
    public static final int resLowerG6  = 2131888190;

}
