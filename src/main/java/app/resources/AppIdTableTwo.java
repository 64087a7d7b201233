/*
 * Supplies int resource ids under fixed names. Of these, 177 are literal constants named by
 * letter, case and suffix, and 24 name raw shader resources by copying fields of the generated
 * R.raw class. Uppercase letters have plain, 0 and 1 entries, while lowercase a to u add a 2 entry
 * that v to z lack. Sorted by value, the literal groups fall as lowercase plain, uppercase plain,
 * lowercase 0, uppercase 0, lowercase 1, uppercase 1, lowercase 2, with no value repeated. No code
 * here reads or changes a field; the class only hands these numbers to other code.
 */
package app.resources;

import photo.music.video.maker.slideshow.R;

/*
 * Table of raw resource ids.
 */
public abstract class AppIdTableTwo {

    /**
     * Uppercase letters carry entries 1, 0 and plain only. Each is a literal that javac inlines
     * into referencing classes, so a changed number takes effect in callers only after they are
     * recompiled.
     */
    public static final int altUpperA1 = 2131820804;
    public static final int altUpperA0 = 2131820711;
    /**
     * Plain uppercase ids start at 2131820638, one above altLowerZ, and run by one through R at
     * 2131820655. S then jumps to 2131820658 and U to 2131820661, so Z ends at 2131820666 rather
     * than A + 25 = 2131820663.
     */
    public static final int altUpperA = 2131820638;
    public static final int altUpperB1 = 2131820806;
    public static final int altUpperB0 = 2131820712;
    public static final int altUpperB = 2131820639;
    public static final int altUpperC1 = 2131820807;
    public static final int altUpperC0 = 2131820713;
    public static final int altUpperC = 2131820640;
    public static final int altUpperD1 = 2131820808;
    public static final int altUpperD0 = 2131820714;
    public static final int altUpperD = 2131820641;
    public static final int altUpperE1 = 2131820809;
    public static final int altUpperE0 = 2131820715;
    public static final int altUpperE = 2131820642;
    public static final int altUpperF1 = 2131820810;
    /**
     * F0 skips 2131820716 after E0, and later letters leave wider gaps, such as J0 at 2131820723
     * to K0 at 2131820740. No letter offset from A0 yields these values.
     */
    public static final int altUpperF0 = 2131820717;
    public static final int altUpperF = 2131820643;
    /**
     * G1 jumps to 2131820818 from F1 at 2131820810, and B1 at 2131820806 already skips one after
     * A1. The uppercase 1 ids must therefore be read from the table, not derived.
     */
    public static final int altUpperG1 = 2131820818;
    public static final int altUpperG0 = 2131820718;
    public static final int altUpperG = 2131820644;
    public static final int altUpperH1 = 2131820819;
    public static final int altUpperH0 = 2131820719;
    public static final int altUpperH = 2131820645;
    public static final int altUpperI1 = 2131820820;
    public static final int altUpperI0 = 2131820721;
    public static final int altUpperI = 2131820646;
    public static final int altUpperJ1 = 2131820821;
    public static final int altUpperJ0 = 2131820723;
    public static final int altUpperJ = 2131820647;
    public static final int altUpperK1 = 2131820822;
    public static final int altUpperK0 = 2131820740;
    public static final int altUpperK = 2131820648;
    public static final int altUpperL1 = 2131820824;
    public static final int altUpperL0 = 2131820742;
    public static final int altUpperL = 2131820649;
    public static final int altUpperM1 = 2131820825;
    public static final int altUpperM0 = 2131820744;
    public static final int altUpperM = 2131820650;
    public static final int altUpperN1 = 2131820826;
    public static final int altUpperN0 = 2131820746;
    public static final int altUpperN = 2131820651;
    public static final int altUpperO1 = 2131820828;
    public static final int altUpperO0 = 2131820747;
    public static final int altUpperO = 2131820652;
    public static final int altUpperP1 = 2131820829;
    public static final int altUpperP0 = 2131820748;
    public static final int altUpperP = 2131820653;
    public static final int altUpperQ1 = 2131820830;
    public static final int altUpperQ0 = 2131820749;
    public static final int altUpperQ = 2131820654;
    public static final int altUpperR1 = 2131820831;
    public static final int altUpperR0 = 2131820750;
    public static final int altUpperR = 2131820655;
    public static final int altUpperS1 = 2131820832;
    public static final int altUpperS0 = 2131820753;
    public static final int altUpperS = 2131820658;
    public static final int altUpperT1 = 2131820833;
    public static final int altUpperT0 = 2131820754;
    public static final int altUpperT = 2131820659;
    public static final int altUpperU1 = 2131820834;
    public static final int altUpperU0 = 2131820755;
    public static final int altUpperU = 2131820661;
    public static final int altUpperV1 = 2131820835;
    public static final int altUpperV0 = 2131820756;
    public static final int altUpperV = 2131820662;
    public static final int altUpperW1 = 2131820836;
    public static final int altUpperW0 = 2131820757;
    public static final int altUpperW = 2131820663;
    public static final int altUpperX1 = 2131820837;
    public static final int altUpperX0 = 2131820759;
    public static final int altUpperX = 2131820664;
    public static final int altUpperY1 = 2131820838;
    public static final int altUpperY0 = 2131820761;
    public static final int altUpperY = 2131820665;
    /**
     * Z1 at 2131820839 sits directly below altLowerA2 at 2131820840.
     */
    public static final int altUpperZ1 = 2131820839;
    public static final int altUpperZ0 = 2131820762;
    /**
     * Z at 2131820666 sits directly below altLowerA0 at 2131820667.
     */
    public static final int altUpperZ = 2131820666;

    /**
     * The lowercase 2 entries run one per letter with no gap from a at 2131820840 to u at
     * 2131820860. For those letters the 2 id is 2131820840 plus the offset, so k2 = 2131820840 +
     * 10 = 2131820850.
     */
    public static final int altLowerA2 = 2131820840;
    public static final int altLowerA1 = 2131820764;
    public static final int altLowerA0 = 2131820667;
    /**
     * Plain lowercase a to c are 2131820544 to 2131820546, and d skips to 2131820550. After m at
     * 2131820560, n jumps to 2131820625, so a letter offset from a holds only within short runs.
     */
    public static final int altLowerA = 2131820544;
    public static final int altLowerB2 = 2131820841;
    public static final int altLowerB1 = 2131820765;
    public static final int altLowerB0 = 2131820668;
    public static final int altLowerB = 2131820545;
    public static final int altLowerC2 = 2131820842;
    public static final int altLowerC1 = 2131820768;
    public static final int altLowerC0 = 2131820669;
    public static final int altLowerC = 2131820546;
    public static final int altLowerD2 = 2131820843;
    public static final int altLowerD1 = 2131820769;
    public static final int altLowerD0 = 2131820672;
    public static final int altLowerD = 2131820550;
    public static final int altLowerE2 = 2131820844;
    public static final int altLowerE1 = 2131820770;
    public static final int altLowerE0 = 2131820673;
    public static final int altLowerE = 2131820551;
    public static final int altLowerF2 = 2131820845;
    public static final int altLowerF1 = 2131820771;
    public static final int altLowerF0 = 2131820674;
    public static final int altLowerF = 2131820552;
    public static final int altLowerG2 = 2131820846;
    public static final int altLowerG1 = 2131820772;
    public static final int altLowerG0 = 2131820675;
    public static final int altLowerG = 2131820553;
    public static final int altLowerH2 = 2131820847;
    public static final int altLowerH1 = 2131820773;
    public static final int altLowerH0 = 2131820676;
    public static final int altLowerH = 2131820554;
    public static final int altLowerI2 = 2131820848;
    public static final int altLowerI1 = 2131820774;
    public static final int altLowerI0 = 2131820677;
    public static final int altLowerI = 2131820555;
    public static final int altLowerJ2 = 2131820849;
    public static final int altLowerJ1 = 2131820775;
    public static final int altLowerJ0 = 2131820679;
    public static final int altLowerJ = 2131820557;
    public static final int altLowerK2 = 2131820850;
    public static final int altLowerK1 = 2131820776;
    public static final int altLowerK0 = 2131820680;
    public static final int altLowerK = 2131820558;
    public static final int altLowerL2 = 2131820851;
    public static final int altLowerL1 = 2131820777;
    public static final int altLowerL0 = 2131820681;
    public static final int altLowerL = 2131820559;
    public static final int altLowerM2 = 2131820852;
    public static final int altLowerM1 = 2131820778;
    public static final int altLowerM0 = 2131820682;
    public static final int altLowerM = 2131820560;
    public static final int altLowerN2 = 2131820853;
    public static final int altLowerN1 = 2131820779;
    public static final int altLowerN0 = 2131820684;
    /**
     * From n to z the plain lowercase ids are consecutive, 2131820625 to 2131820637, which puts z
     * directly below altUpperA.
     */
    public static final int altLowerN = 2131820625;
    public static final int altLowerO2 = 2131820854;
    public static final int altLowerO1 = 2131820780;
    public static final int altLowerO0 = 2131820686;
    public static final int altLowerO = 2131820626;
    public static final int altLowerP2 = 2131820855;
    public static final int altLowerP1 = 2131820781;
    public static final int altLowerP0 = 2131820687;
    public static final int altLowerP = 2131820627;
    public static final int altLowerQ2 = 2131820856;
    public static final int altLowerQ1 = 2131820782;
    public static final int altLowerQ0 = 2131820692;
    public static final int altLowerQ = 2131820628;
    public static final int altLowerR2 = 2131820857;
    public static final int altLowerR1 = 2131820783;
    public static final int altLowerR0 = 2131820693;
    public static final int altLowerR = 2131820629;
    public static final int altLowerS2 = 2131820858;
    /**
     * s1 at 2131820796 follows r1 at 2131820783, a gap of 13. s1 to z1 then run consecutively to
     * 2131820803, one below altUpperA1.
     */
    public static final int altLowerS1 = 2131820796;
    public static final int altLowerS0 = 2131820694;
    public static final int altLowerS = 2131820630;
    public static final int altLowerT2 = 2131820859;
    public static final int altLowerT1 = 2131820797;
    public static final int altLowerT0 = 2131820699;
    public static final int altLowerT = 2131820631;
    public static final int altLowerU2 = 2131820860;
    public static final int altLowerU1 = 2131820798;
    public static final int altLowerU0 = 2131820701;
    public static final int altLowerU = 2131820632;
    /**
     * From v on there is no 2 entry, so altLowerV2 through altLowerZ2 do not exist, and altLowerU2
     * at 2131820860 is the largest literal in the class.
     */
    public static final int altLowerV1 = 2131820799;
    public static final int altLowerV0 = 2131820703;
    public static final int altLowerV = 2131820633;
    public static final int altLowerW1 = 2131820800;
    public static final int altLowerW0 = 2131820704;
    public static final int altLowerW = 2131820634;
    public static final int altLowerX1 = 2131820801;
    public static final int altLowerX0 = 2131820705;
    public static final int altLowerX = 2131820635;
    public static final int altLowerY1 = 2131820802;
    public static final int altLowerY0 = 2131820706;
    public static final int altLowerY = 2131820636;
    public static final int altLowerZ1 = 2131820803;
    public static final int altLowerZ0 = 2131820707;
    public static final int altLowerZ = 2131820637;

    /**
     * The class is abstract, so this public no-argument constructor is reachable only from a
     * subclass. It stores nothing, and all ids are read statically.
     */
    public AppIdTableTwo() {}

    // GLSL sources read with GlUtils.readRawResource (src/main/res/raw/*.glsl).
    public static final int blurTransitionShader = R.raw.blur_transition_shader;
    /**
     * Each shader field takes its value from R.raw instead of a literal, so it follows whatever id
     * the generated R class assigns in a build. The literal fields above keep their written
     * numbers whatever R holds.
     */
    public static final int burstFragmentShader = R.raw.burst_fragment_shader;
    public static final int burstVertexShader = R.raw.burst_vertex_shader;
    public static final int colorSeparationShader = R.raw.color_separation_shader;
    public static final int edgeGlowShader = R.raw.edge_glow_shader;
    public static final int fadeTransitionShader = R.raw.fade_transition_shader;
    public static final int grainShader = R.raw.grain_shader;
    public static final int gridShopTransitionShader = R.raw.grid_shop_transition_shader;
    public static final int hahaMirrorTransitionShader = R.raw.haha_mirror_transition_shader;
    public static final int intensityFragment = R.raw.intensity_fragment;
    public static final int moveInTransitionShader = R.raw.move_in_transition_shader;
    public static final int particleFragmentShader = R.raw.particle_fragment_shader;
    public static final int particleVertexShader = R.raw.particle_vertex_shader;
    public static final int readBookShader = R.raw.read_book_shader;
    public static final int rotateAxisYShader = R.raw.rotate_axis_y_shader;
    public static final int shadeBarCrossShader = R.raw.shade_bar_cross_shader;
    /**
     * Each of the 24 shader fields names a different R.raw entry, so no two names here resolve to
     * the same raw resource.
     */
    public static final int shadeBarCrossYAxisShader = R.raw.shade_bar_cross_y_axis_shader;
    public static final int shadeDiamondShader = R.raw.shade_diamond_shader;
    public static final int shadeDissolveShader = R.raw.shade_dissolve_shader;
    public static final int shadeFourCornerReShader = R.raw.shade_four_corner_re_shader;
    public static final int shadeFourCornerShader = R.raw.shade_four_corner_shader;
    public static final int shadeMultiSquareShader = R.raw.shade_multi_square_shader;
    /**
     * These two fields are named split_action_fragment and wave_action_fragment exactly as
     * written, and references must use those spellings.
     */
    public static final int split_action_fragment = R.raw.split_action_fragment;
    public static final int wave_action_fragment = R.raw.wave_action_fragment;
}
