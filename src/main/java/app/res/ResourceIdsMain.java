/*
 * Holds a table of fixed int identifiers as public static final fields, with no methods and no
 * other state. Every field but the last is set from an integer literal, so each is a compile-time
 * constant that javac copies into any code reading it; the last is read from R.string when the
 * class initializes. Sorted by value, the literals run: bare lower-case names, then bare
 * upper-case names, then for each digit 0 to 6 the lower-case names followed by the upper-case
 * ones. Each run rises with its letter, so no two fields share a literal.
 */
package app.res;

import photo.music.video.maker.slideshow.R;

/**
 * Being abstract, the class cannot be created with new. All its members are static, so callers
 * reach them as ResourceIdsMain.name, and a subclass gets them by inheritance without redeclaring
 * them.
 */
public abstract class ResourceIdsMain {

  /**
   * Upper-case names run from A to Z, each with a bare form and digit forms. A through U have
   * digits 0 to 6, while V through Z stop at 5. The bare upper forms start here at 2131886506, one
   * above resIdLowerZ (2131886505), and climb with gaps to resIdUpperZ at 2131886843. As literal
   * constants these fields are also allowed as switch case labels.
   */
  public static final int resIdUpperA = 2131886506;
  /**
   * The 0-suffixed upper names are consecutive. A0 is 2131886870, one above resIdLowerZ0, and each
   * later letter adds one, so Z0 = 2131886870 + 25 = 2131886895.
   */
  public static final int resIdUpperA0 = 2131886870;
  /**
   * The 1-suffixed upper names are also one apart. They run from A1 at 2131886923, right after
   * resIdLowerZ1 at 2131886922, to Z1 at 2131886948.
   */
  public static final int resIdUpperA1 = 2131886923;
  /**
   * The 2-suffixed upper names step by one from A2 at 2131886975 to U2 at 2131886995, then jump:
   * V2 is 2131887003 and Z2 is 2131887017.
   */
  public static final int resIdUpperA2 = 2131886975;
  /**
   * The 3-suffixed upper names rise with uneven gaps, from 2131887341 here to 2131887624 at Z3. No
   * field is computed from another, so changing one literal leaves its neighbours as they are.
   */
  public static final int resIdUpperA3 = 2131887341;
  /**
   * The 4-suffixed upper names begin at 2131887680, one above resIdLowerZ4, and end at 2131887733
   * for Z4.
   */
  public static final int resIdUpperA4 = 2131887680;
  /**
   * The 5-suffixed upper names begin at 2131887783, two above resIdLowerZ5, and end with Z5 at
   * 2131887830.
   */
  public static final int resIdUpperA5 = 2131887783;
  /**
   * The 6-suffixed upper names start at 2131888237 and hold the largest literal values in this
   * class. They run only through U6, at 2131888409.
   */
  public static final int resIdUpperA6 = 2131888237;
  public static final int resIdUpperB = 2131886510;
  public static final int resIdUpperB0 = 2131886871;
  public static final int resIdUpperB1 = 2131886924;
  public static final int resIdUpperB2 = 2131886976;
  public static final int resIdUpperB3 = 2131887345;
  public static final int resIdUpperB4 = 2131887681;
  public static final int resIdUpperB5 = 2131887784;
  public static final int resIdUpperB6 = 2131888238;
  public static final int resIdUpperC = 2131886552;
  public static final int resIdUpperC0 = 2131886872;
  public static final int resIdUpperC1 = 2131886925;
  public static final int resIdUpperC2 = 2131886977;
  public static final int resIdUpperC3 = 2131887347;
  public static final int resIdUpperC4 = 2131887682;
  public static final int resIdUpperC5 = 2131887785;
  public static final int resIdUpperC6 = 2131888239;
  public static final int resIdUpperD = 2131886578;
  public static final int resIdUpperD0 = 2131886873;
  public static final int resIdUpperD1 = 2131886926;
  public static final int resIdUpperD2 = 2131886978;
  public static final int resIdUpperD3 = 2131887366;
  public static final int resIdUpperD4 = 2131887688;
  public static final int resIdUpperD5 = 2131887786;
  public static final int resIdUpperD6 = 2131888240;
  public static final int resIdUpperE = 2131886579;
  public static final int resIdUpperE0 = 2131886874;
  public static final int resIdUpperE1 = 2131886927;
  public static final int resIdUpperE2 = 2131886979;
  public static final int resIdUpperE3 = 2131887369;
  public static final int resIdUpperE4 = 2131887690;
  public static final int resIdUpperE5 = 2131887789;
  public static final int resIdUpperE6 = 2131888243;
  public static final int resIdUpperF = 2131886582;
  public static final int resIdUpperF0 = 2131886875;
  public static final int resIdUpperF1 = 2131886928;
  public static final int resIdUpperF2 = 2131886980;
  public static final int resIdUpperF3 = 2131887370;
  public static final int resIdUpperF4 = 2131887703;
  public static final int resIdUpperF5 = 2131887790;
  public static final int resIdUpperF6 = 2131888245;
  public static final int resIdUpperG = 2131886591;
  public static final int resIdUpperG0 = 2131886876;
  public static final int resIdUpperG1 = 2131886929;
  public static final int resIdUpperG2 = 2131886981;
  public static final int resIdUpperG3 = 2131887372;
  public static final int resIdUpperG4 = 2131887704;
  public static final int resIdUpperG5 = 2131887792;
  public static final int resIdUpperG6 = 2131888269;
  public static final int resIdUpperH = 2131886602;
  public static final int resIdUpperH0 = 2131886877;
  public static final int resIdUpperH1 = 2131886930;
  public static final int resIdUpperH2 = 2131886982;
  public static final int resIdUpperH3 = 2131887373;
  public static final int resIdUpperH4 = 2131887705;
  public static final int resIdUpperH5 = 2131887793;
  public static final int resIdUpperH6 = 2131888271;
  public static final int resIdUpperI = 2131886658;
  public static final int resIdUpperI0 = 2131886878;
  public static final int resIdUpperI1 = 2131886931;
  public static final int resIdUpperI2 = 2131886983;
  public static final int resIdUpperI3 = 2131887393;
  public static final int resIdUpperI4 = 2131887706;
  public static final int resIdUpperI5 = 2131887805;
  public static final int resIdUpperI6 = 2131888288;
  public static final int resIdUpperJ = 2131886659;
  public static final int resIdUpperJ0 = 2131886879;
  public static final int resIdUpperJ1 = 2131886932;
  public static final int resIdUpperJ2 = 2131886984;
  public static final int resIdUpperJ3 = 2131887412;
  public static final int resIdUpperJ4 = 2131887707;
  public static final int resIdUpperJ5 = 2131887806;
  public static final int resIdUpperJ6 = 2131888334;
  public static final int resIdUpperK = 2131886665;
  public static final int resIdUpperK0 = 2131886880;
  public static final int resIdUpperK1 = 2131886933;
  public static final int resIdUpperK2 = 2131886985;
  public static final int resIdUpperK3 = 2131887413;
  public static final int resIdUpperK4 = 2131887708;
  public static final int resIdUpperK5 = 2131887808;
  public static final int resIdUpperK6 = 2131888337;
  public static final int resIdUpperL = 2131886696;
  public static final int resIdUpperL0 = 2131886881;
  public static final int resIdUpperL1 = 2131886934;
  public static final int resIdUpperL2 = 2131886986;
  public static final int resIdUpperL3 = 2131887438;
  public static final int resIdUpperL4 = 2131887711;
  public static final int resIdUpperL5 = 2131887809;
  public static final int resIdUpperL6 = 2131888342;
  public static final int resIdUpperM = 2131886697;
  public static final int resIdUpperM0 = 2131886882;
  public static final int resIdUpperM1 = 2131886935;
  public static final int resIdUpperM2 = 2131886987;
  public static final int resIdUpperM3 = 2131887446;
  public static final int resIdUpperM4 = 2131887714;
  public static final int resIdUpperM5 = 2131887810;
  public static final int resIdUpperM6 = 2131888351;
  /**
   * Bare upper names climb unevenly before this point. N, O and P then take three consecutive
   * values, 2131886793 to 2131886795, after a gap of 96 above M.
   */
  public static final int resIdUpperN = 2131886793;
  public static final int resIdUpperN0 = 2131886883;
  public static final int resIdUpperN1 = 2131886936;
  public static final int resIdUpperN2 = 2131886988;
  public static final int resIdUpperN3 = 2131887448;
  public static final int resIdUpperN4 = 2131887715;
  public static final int resIdUpperN5 = 2131887811;
  public static final int resIdUpperN6 = 2131888352;
  public static final int resIdUpperO = 2131886794;
  public static final int resIdUpperO0 = 2131886884;
  public static final int resIdUpperO1 = 2131886937;
  public static final int resIdUpperO2 = 2131886989;
  public static final int resIdUpperO3 = 2131887452;
  public static final int resIdUpperO4 = 2131887716;
  public static final int resIdUpperO5 = 2131887813;
  public static final int resIdUpperO6 = 2131888358;
  public static final int resIdUpperP = 2131886795;
  public static final int resIdUpperP0 = 2131886885;
  public static final int resIdUpperP1 = 2131886938;
  public static final int resIdUpperP2 = 2131886990;
  public static final int resIdUpperP3 = 2131887457;
  public static final int resIdUpperP4 = 2131887717;
  public static final int resIdUpperP5 = 2131887814;
  public static final int resIdUpperP6 = 2131888369;
  public static final int resIdUpperQ = 2131886799;
  public static final int resIdUpperQ0 = 2131886886;
  public static final int resIdUpperQ1 = 2131886939;
  public static final int resIdUpperQ2 = 2131886991;
  public static final int resIdUpperQ3 = 2131887464;
  public static final int resIdUpperQ4 = 2131887718;
  public static final int resIdUpperQ5 = 2131887816;
  public static final int resIdUpperQ6 = 2131888373;
  public static final int resIdUpperR = 2131886831;
  public static final int resIdUpperR0 = 2131886887;
  public static final int resIdUpperR1 = 2131886940;
  public static final int resIdUpperR2 = 2131886992;
  /**
   * R3 at 2131887550 sits 86 above Q3 (2131887464), the widest step in the 3-suffixed upper run.
   */
  public static final int resIdUpperR3 = 2131887550;
  public static final int resIdUpperR4 = 2131887719;
  public static final int resIdUpperR5 = 2131887817;
  public static final int resIdUpperR6 = 2131888403;
  /**
   * From S onward the bare upper names are consecutive: S is 2131886836, and each later letter
   * adds one, up to Z at 2131886843.
   */
  public static final int resIdUpperS = 2131886836;
  public static final int resIdUpperS0 = 2131886888;
  public static final int resIdUpperS1 = 2131886941;
  public static final int resIdUpperS2 = 2131886993;
  public static final int resIdUpperS3 = 2131887553;
  public static final int resIdUpperS4 = 2131887720;
  public static final int resIdUpperS5 = 2131887818;
  public static final int resIdUpperS6 = 2131888405;
  public static final int resIdUpperT = 2131886837;
  public static final int resIdUpperT0 = 2131886889;
  public static final int resIdUpperT1 = 2131886942;
  public static final int resIdUpperT2 = 2131886994;
  public static final int resIdUpperT3 = 2131887563;
  public static final int resIdUpperT4 = 2131887721;
  public static final int resIdUpperT5 = 2131887821;
  public static final int resIdUpperT6 = 2131888408;
  public static final int resIdUpperU = 2131886838;
  public static final int resIdUpperU0 = 2131886890;
  public static final int resIdUpperU1 = 2131886943;
  public static final int resIdUpperU2 = 2131886995;
  public static final int resIdUpperU3 = 2131887564;
  public static final int resIdUpperU4 = 2131887725;
  public static final int resIdUpperU5 = 2131887822;
  public static final int resIdUpperU6 = 2131888409;
  /**
   * From V on, each upper letter has seven fields instead of eight, with no 6 suffix. The upper
   * block therefore holds 21 × 8 + 5 × 7 = 203 fields, against 208 in the lower block.
   */
  public static final int resIdUpperV = 2131886839;
  public static final int resIdUpperV0 = 2131886891;
  public static final int resIdUpperV1 = 2131886944;
  public static final int resIdUpperV2 = 2131887003;
  public static final int resIdUpperV3 = 2131887579;
  public static final int resIdUpperV4 = 2131887726;
  public static final int resIdUpperV5 = 2131887823;
  public static final int resIdUpperW = 2131886840;
  public static final int resIdUpperW0 = 2131886892;
  public static final int resIdUpperW1 = 2131886945;
  public static final int resIdUpperW2 = 2131887005;
  public static final int resIdUpperW3 = 2131887616;
  public static final int resIdUpperW4 = 2131887727;
  public static final int resIdUpperW5 = 2131887824;
  public static final int resIdUpperX = 2131886841;
  public static final int resIdUpperX0 = 2131886893;
  public static final int resIdUpperX1 = 2131886946;
  public static final int resIdUpperX2 = 2131887006;
  public static final int resIdUpperX3 = 2131887620;
  public static final int resIdUpperX4 = 2131887731;
  public static final int resIdUpperX5 = 2131887826;
  public static final int resIdUpperY = 2131886842;
  public static final int resIdUpperY0 = 2131886894;
  public static final int resIdUpperY1 = 2131886947;
  public static final int resIdUpperY2 = 2131887009;
  public static final int resIdUpperY3 = 2131887623;
  public static final int resIdUpperY4 = 2131887732;
  public static final int resIdUpperY5 = 2131887827;
  /**
   * Z's bare value, 2131886843, is one below resIdLowerA0 (2131886844). The bare names of both
   * cases therefore come before every digit-suffixed name in value order.
   */
  public static final int resIdUpperZ = 2131886843;
  public static final int resIdUpperZ0 = 2131886895;
  public static final int resIdUpperZ1 = 2131886948;
  public static final int resIdUpperZ2 = 2131887017;
  public static final int resIdUpperZ3 = 2131887624;
  public static final int resIdUpperZ4 = 2131887733;
  public static final int resIdUpperZ5 = 2131887830;
  /**
   * Lower-case names repeat the pattern, with all 26 letters carrying digits 0 to 6. Bare lower
   * names hold the smallest values in the class, from 2131886123 here to 2131886505 for z. In
   * every digit column the lower-case run comes before the upper-case run.
   */
  public static final int resIdLowerA = 2131886123;
  /**
   * The 0-suffixed lower names are consecutive, from a0 at 2131886844 to z0 at 2131886844 + 25 =
   * 2131886869.
   */
  public static final int resIdLowerA0 = 2131886844;
  /**
   * a1 at 2131886896 is one above resIdUpperZ0. The 1-suffixed lower names then step by one up to
   * y1 at 2131886920, but z1 sits two higher, at 2131886922.
   */
  public static final int resIdLowerA1 = 2131886896;
  /**
   * The 2-suffixed lower names are consecutive, a2 = 2131886949 to z2 = 2131886974. They come
   * directly after resIdUpperZ1 and directly before resIdUpperA2.
   */
  public static final int resIdLowerA2 = 2131886949;
  /**
   * a3 = 2131887031 is followed by a jump to b3 = 2131887242. From there the 3-suffixed lower
   * names climb in small uneven steps to z3 at 2131887331.
   */
  public static final int resIdLowerA3 = 2131887031;
  /**
   * The 4-suffixed lower names start at 2131887626, two above resIdUpperZ3, and end at 2131887679.
   */
  public static final int resIdLowerA4 = 2131887626;
  /**
   * The 5-suffixed lower names run from 2131887735 to 2131887781 for z5, two above resIdUpperZ4.
   */
  public static final int resIdLowerA5 = 2131887735;
  /**
   * The 6-suffixed lower names run from 2131887832 up to 2131888224 for z6, all below
   * resIdUpperA6.
   */
  public static final int resIdLowerA6 = 2131887832;
  public static final int resIdLowerB = 2131886125;
  public static final int resIdLowerB0 = 2131886845;
  public static final int resIdLowerB1 = 2131886897;
  public static final int resIdLowerB2 = 2131886950;
  public static final int resIdLowerB3 = 2131887242;
  public static final int resIdLowerB4 = 2131887628;
  public static final int resIdLowerB5 = 2131887740;
  public static final int resIdLowerB6 = 2131887833;
  public static final int resIdLowerC = 2131886191;
  public static final int resIdLowerC0 = 2131886846;
  public static final int resIdLowerC1 = 2131886898;
  public static final int resIdLowerC2 = 2131886951;
  public static final int resIdLowerC3 = 2131887273;
  public static final int resIdLowerC4 = 2131887629;
  public static final int resIdLowerC5 = 2131887741;
  public static final int resIdLowerC6 = 2131887839;
  public static final int resIdLowerD = 2131886198;
  public static final int resIdLowerD0 = 2131886847;
  public static final int resIdLowerD1 = 2131886899;
  public static final int resIdLowerD2 = 2131886952;
  public static final int resIdLowerD3 = 2131887274;
  public static final int resIdLowerD4 = 2131887630;
  public static final int resIdLowerD5 = 2131887742;
  public static final int resIdLowerD6 = 2131887840;
  public static final int resIdLowerE = 2131886199;
  public static final int resIdLowerE0 = 2131886848;
  public static final int resIdLowerE1 = 2131886900;
  public static final int resIdLowerE2 = 2131886953;
  public static final int resIdLowerE3 = 2131887275;
  public static final int resIdLowerE4 = 2131887631;
  public static final int resIdLowerE5 = 2131887743;
  public static final int resIdLowerE6 = 2131887841;
  public static final int resIdLowerF = 2131886200;
  public static final int resIdLowerF0 = 2131886849;
  public static final int resIdLowerF1 = 2131886901;
  public static final int resIdLowerF2 = 2131886954;
  public static final int resIdLowerF3 = 2131887277;
  public static final int resIdLowerF4 = 2131887634;
  public static final int resIdLowerF5 = 2131887744;
  public static final int resIdLowerF6 = 2131887844;
  public static final int resIdLowerG = 2131886201;
  public static final int resIdLowerG0 = 2131886850;
  public static final int resIdLowerG1 = 2131886902;
  public static final int resIdLowerG2 = 2131886955;
  public static final int resIdLowerG3 = 2131887281;
  public static final int resIdLowerG4 = 2131887636;
  public static final int resIdLowerG5 = 2131887747;
  public static final int resIdLowerG6 = 2131887845;
  /**
   * The bare lower names jump by 225 between g (2131886201) and h (2131886426). Every other pair
   * of neighbouring bare lower letters differs by 1 to 66.
   */
  public static final int resIdLowerH = 2131886426;
  public static final int resIdLowerH0 = 2131886851;
  public static final int resIdLowerH1 = 2131886903;
  public static final int resIdLowerH2 = 2131886956;
  public static final int resIdLowerH3 = 2131887282;
  public static final int resIdLowerH4 = 2131887639;
  public static final int resIdLowerH5 = 2131887750;
  public static final int resIdLowerH6 = 2131887846;
  public static final int resIdLowerI = 2131886427;
  public static final int resIdLowerI0 = 2131886852;
  public static final int resIdLowerI1 = 2131886904;
  public static final int resIdLowerI2 = 2131886957;
  public static final int resIdLowerI3 = 2131887284;
  public static final int resIdLowerI4 = 2131887640;
  public static final int resIdLowerI5 = 2131887752;
  public static final int resIdLowerI6 = 2131887847;
  public static final int resIdLowerJ = 2131886432;
  public static final int resIdLowerJ0 = 2131886853;
  public static final int resIdLowerJ1 = 2131886905;
  public static final int resIdLowerJ2 = 2131886958;
  public static final int resIdLowerJ3 = 2131887285;
  public static final int resIdLowerJ4 = 2131887641;
  public static final int resIdLowerJ5 = 2131887755;
  public static final int resIdLowerJ6 = 2131887848;
  public static final int resIdLowerK = 2131886435;
  public static final int resIdLowerK0 = 2131886854;
  public static final int resIdLowerK1 = 2131886906;
  public static final int resIdLowerK2 = 2131886959;
  public static final int resIdLowerK3 = 2131887286;
  public static final int resIdLowerK4 = 2131887650;
  public static final int resIdLowerK5 = 2131887758;
  public static final int resIdLowerK6 = 2131887849;
  public static final int resIdLowerL = 2131886443;
  public static final int resIdLowerL0 = 2131886855;
  public static final int resIdLowerL1 = 2131886907;
  public static final int resIdLowerL2 = 2131886960;
  public static final int resIdLowerL3 = 2131887287;
  public static final int resIdLowerL4 = 2131887651;
  public static final int resIdLowerL5 = 2131887760;
  public static final int resIdLowerL6 = 2131887885;
  public static final int resIdLowerM = 2131886444;
  public static final int resIdLowerM0 = 2131886856;
  public static final int resIdLowerM1 = 2131886908;
  public static final int resIdLowerM2 = 2131886961;
  public static final int resIdLowerM3 = 2131887288;
  public static final int resIdLowerM4 = 2131887652;
  public static final int resIdLowerM5 = 2131887762;
  public static final int resIdLowerM6 = 2131887886;
  public static final int resIdLowerN = 2131886455;
  public static final int resIdLowerN0 = 2131886857;
  public static final int resIdLowerN1 = 2131886909;
  public static final int resIdLowerN2 = 2131886962;
  public static final int resIdLowerN3 = 2131887290;
  public static final int resIdLowerN4 = 2131887656;
  public static final int resIdLowerN5 = 2131887764;
  public static final int resIdLowerN6 = 2131887928;
  public static final int resIdLowerO = 2131886463;
  public static final int resIdLowerO0 = 2131886858;
  public static final int resIdLowerO1 = 2131886910;
  public static final int resIdLowerO2 = 2131886963;
  public static final int resIdLowerO3 = 2131887291;
  public static final int resIdLowerO4 = 2131887657;
  public static final int resIdLowerO5 = 2131887765;
  public static final int resIdLowerO6 = 2131887932;
  public static final int resIdLowerP = 2131886464;
  public static final int resIdLowerP0 = 2131886859;
  public static final int resIdLowerP1 = 2131886911;
  public static final int resIdLowerP2 = 2131886964;
  public static final int resIdLowerP3 = 2131887292;
  public static final int resIdLowerP4 = 2131887658;
  public static final int resIdLowerP5 = 2131887766;
  public static final int resIdLowerP6 = 2131887972;
  public static final int resIdLowerQ = 2131886465;
  public static final int resIdLowerQ0 = 2131886860;
  public static final int resIdLowerQ1 = 2131886912;
  public static final int resIdLowerQ2 = 2131886965;
  public static final int resIdLowerQ3 = 2131887305;
  public static final int resIdLowerQ4 = 2131887659;
  public static final int resIdLowerQ5 = 2131887767;
  public static final int resIdLowerQ6 = 2131887986;
  public static final int resIdLowerR = 2131886471;
  public static final int resIdLowerR0 = 2131886861;
  public static final int resIdLowerR1 = 2131886913;
  public static final int resIdLowerR2 = 2131886966;
  public static final int resIdLowerR3 = 2131887306;
  public static final int resIdLowerR4 = 2131887661;
  public static final int resIdLowerR5 = 2131887768;
  public static final int resIdLowerR6 = 2131888019;
  public static final int resIdLowerS = 2131886472;
  public static final int resIdLowerS0 = 2131886862;
  public static final int resIdLowerS1 = 2131886914;
  public static final int resIdLowerS2 = 2131886967;
  public static final int resIdLowerS3 = 2131887309;
  public static final int resIdLowerS4 = 2131887662;
  public static final int resIdLowerS5 = 2131887769;
  public static final int resIdLowerS6 = 2131888045;
  public static final int resIdLowerT = 2131886475;
  public static final int resIdLowerT0 = 2131886863;
  public static final int resIdLowerT1 = 2131886915;
  public static final int resIdLowerT2 = 2131886968;
  public static final int resIdLowerT3 = 2131887317;
  public static final int resIdLowerT4 = 2131887663;
  public static final int resIdLowerT5 = 2131887770;
  public static final int resIdLowerT6 = 2131888046;
  public static final int resIdLowerU = 2131886477;
  public static final int resIdLowerU0 = 2131886864;
  public static final int resIdLowerU1 = 2131886916;
  public static final int resIdLowerU2 = 2131886969;
  public static final int resIdLowerU3 = 2131887323;
  public static final int resIdLowerU4 = 2131887667;
  public static final int resIdLowerU5 = 2131887772;
  public static final int resIdLowerU6 = 2131888147;
  public static final int resIdLowerV = 2131886479;
  public static final int resIdLowerV0 = 2131886865;
  public static final int resIdLowerV1 = 2131886917;
  public static final int resIdLowerV2 = 2131886970;
  public static final int resIdLowerV3 = 2131887324;
  public static final int resIdLowerV4 = 2131887669;
  public static final int resIdLowerV5 = 2131887775;
  public static final int resIdLowerV6 = 2131888155;
  public static final int resIdLowerW = 2131886480;
  public static final int resIdLowerW0 = 2131886866;
  public static final int resIdLowerW1 = 2131886918;
  public static final int resIdLowerW2 = 2131886971;
  public static final int resIdLowerW3 = 2131887326;
  public static final int resIdLowerW4 = 2131887670;
  public static final int resIdLowerW5 = 2131887777;
  public static final int resIdLowerW6 = 2131888159;
  public static final int resIdLowerX = 2131886496;
  public static final int resIdLowerX0 = 2131886867;
  public static final int resIdLowerX1 = 2131886919;
  public static final int resIdLowerX2 = 2131886972;
  public static final int resIdLowerX3 = 2131887327;
  public static final int resIdLowerX4 = 2131887676;
  public static final int resIdLowerX5 = 2131887779;
  public static final int resIdLowerX6 = 2131888210;
  public static final int resIdLowerY = 2131886497;
  public static final int resIdLowerY0 = 2131886868;
  public static final int resIdLowerY1 = 2131886920;
  public static final int resIdLowerY2 = 2131886973;
  public static final int resIdLowerY3 = 2131887329;
  public static final int resIdLowerY4 = 2131887678;
  public static final int resIdLowerY5 = 2131887780;
  public static final int resIdLowerY6 = 2131888211;
  public static final int resIdLowerZ = 2131886505;
  public static final int resIdLowerZ0 = 2131886869;
  public static final int resIdLowerZ1 = 2131886922;
  public static final int resIdLowerZ2 = 2131886974;
  public static final int resIdLowerZ3 = 2131887331;
  public static final int resIdLowerZ4 = 2131887679;
  public static final int resIdLowerZ5 = 2131887781;
  /**
   * z6 at 2131888224 is the last lower-case field. The next value in the table, resIdUpperA6 at
   * 2131888237, is 13 higher.
   */
  public static final int resIdLowerZ6 = 2131888224;

    /** Fields read by the app that the table lacked; each reads the R entry of its name. */
    public static final int insufficientStorage = R.string.insufficientStorage;
}
