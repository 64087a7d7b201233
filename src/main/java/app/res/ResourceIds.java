/*
 * Holds a flat table of int constants for resource lookups. Most fields are literal values whose
 * names repeat their own decimal digits, and a trailing set copies entries from the imported R
 * class under the same names. No field reads another and there are no methods, so there is no call
 * order and no shared mutable state; callers only read the fields statically. The class is
 * abstract with no declared constructor, which rules out direct instantiation but still allows
 * subclassing. The literal fields never consult R, so only the trailing set follows whatever R
 * holds.
 */
package app.res;

import photo.music.video.maker.slideshow.R;

/** Resource ids, each named after its numeric value. */
public abstract class ResourceIds {

    /**
     * Each literal field holds exactly the number spelled in its name, so id2131362044 is
     * 2131362044. To find the constant for a known value, write "id" followed by its decimal
     * digits. Keep name and value in step when editing, because a reader takes the value on trust
     * from the name, and a mismatch would silently hand out a different number than the one the
     * name promises.
     */
    public static final int id2131362044 = 2131362044;
    public static final int id2131362159 = 2131362159;
    public static final int id2131362541 = 2131362541;
    public static final int id2131362775 = 2131362775;
    public static final int id2131362916 = 2131362916;
    public static final int id2131363227 = 2131363227;
    public static final int id2131363509 = 2131363509;
    public static final int id2131363829 = 2131363829;

    /**
     * Every name here is built from its value, so two fields with the same number would need the
     * same name, which the compiler rejects. The literal part of the table therefore cannot hold a
     * duplicate value. Nothing stops one of these numbers from also turning up among the R-derived
     * fields at the bottom, since those have ordinary names.
     */
    public static final int id2131362045 = 2131362045;
    public static final int id2131362160 = 2131362160;
    public static final int id2131362542 = 2131362542;
    public static final int id2131362778 = 2131362778;
    public static final int id2131362917 = 2131362917;
    public static final int id2131363228 = 2131363228;
    public static final int id2131363510 = 2131363510;
    public static final int id2131363830 = 2131363830;

    /**
     * These fields are static final ints set from literals, which makes them compile-time
     * constants. They can serve as switch case labels and annotation arguments, and the compiler
     * copies their values into every class that reads them. Changing a number here has no effect
     * on already compiled readers until those readers are compiled again.
     */
    public static final int id2131362046 = 2131362046;
    public static final int id2131362161 = 2131362161;
    public static final int id2131362543 = 2131362543;
    public static final int id2131362784 = 2131362784;
    public static final int id2131362918 = 2131362918;
    public static final int id2131363242 = 2131363242;
    public static final int id2131363511 = 2131363511;
    public static final int id2131363831 = 2131363831;

    public static final int id2131362047 = 2131362047;
    public static final int id2131362163 = 2131362163;
    public static final int id2131362544 = 2131362544;
    public static final int id2131362794 = 2131362794;
    public static final int id2131362919 = 2131362919;
    public static final int id2131363248 = 2131363248;
    public static final int id2131363512 = 2131363512;
    public static final int id2131363834 = 2131363834;

    /**
     * All values sit below Integer.MAX_VALUE, 2147483647, which is why they are plain int literals
     * with no L suffix. The largest in the table, 2131364015, leaves 16119632 of headroom. A
     * literal past the maximum would fail to compile rather than wrap around to a negative number.
     */
    public static final int id2131362048 = 2131362048;
    public static final int id2131362171 = 2131362171;
    public static final int id2131362553 = 2131362553;
    public static final int id2131362796 = 2131362796;
    public static final int id2131362920 = 2131362920;
    public static final int id2131363249 = 2131363249;
    public static final int id2131363513 = 2131363513;
    public static final int id2131363835 = 2131363835;

    /**
     * The values are not contiguous, so code cannot walk a range by adding one. 2131362049 here is
     * followed in the next row by 2131362051, and no field holds 2131362050.
     */
    public static final int id2131362049 = 2131362049;
    public static final int id2131362196 = 2131362196;
    public static final int id2131362554 = 2131362554;
    public static final int id2131362799 = 2131362799;
    public static final int id2131362921 = 2131362921;
    public static final int id2131363268 = 2131363268;
    public static final int id2131363514 = 2131363514;
    public static final int id2131363838 = 2131363838;

    public static final int id2131362051 = 2131362051;
    public static final int id2131362228 = 2131362228;
    public static final int id2131362555 = 2131362555;
    public static final int id2131362804 = 2131362804;
    public static final int id2131362922 = 2131362922;
    public static final int id2131363273 = 2131363273;
    public static final int id2131363515 = 2131363515;
    public static final int id2131363842 = 2131363842;

    public static final int id2131362052 = 2131362052;
    public static final int id2131362229 = 2131362229;
    public static final int id2131362578 = 2131362578;
    public static final int id2131362814 = 2131362814;
    public static final int id2131362923 = 2131362923;
    public static final int id2131363296 = 2131363296;
    public static final int id2131363516 = 2131363516;
    public static final int id2131363845 = 2131363845;

    /**
     * Through this opening run of eight-field rows, the first field of each row rises row by row,
     * from 2131362044 up to 2131362073. The other positions in these rows hold much larger
     * numbers, starting at 2131362159. The blank lines only separate rows and mean nothing to the
     * compiler.
     */
    public static final int id2131362053 = 2131362053;
    public static final int id2131362230 = 2131362230;
    public static final int id2131362579 = 2131362579;
    public static final int id2131362815 = 2131362815;
    public static final int id2131362924 = 2131362924;
    public static final int id2131363298 = 2131363298;
    public static final int id2131363517 = 2131363517;
    public static final int id2131363848 = 2131363848;

    public static final int id2131362054 = 2131362054;
    public static final int id2131362232 = 2131362232;
    public static final int id2131362582 = 2131362582;
    public static final int id2131362817 = 2131362817;
    public static final int id2131362925 = 2131362925;
    public static final int id2131363301 = 2131363301;
    public static final int id2131363529 = 2131363529;
    public static final int id2131363849 = 2131363849;

    public static final int id2131362055 = 2131362055;
    public static final int id2131362233 = 2131362233;
    public static final int id2131362583 = 2131362583;
    public static final int id2131362818 = 2131362818;
    public static final int id2131362926 = 2131362926;
    public static final int id2131363305 = 2131363305;
    public static final int id2131363530 = 2131363530;
    public static final int id2131363852 = 2131363852;

    public static final int id2131362056 = 2131362056;
    public static final int id2131362234 = 2131362234;
    public static final int id2131362590 = 2131362590;
    public static final int id2131362822 = 2131362822;
    public static final int id2131362927 = 2131362927;
    public static final int id2131363308 = 2131363308;
    public static final int id2131363532 = 2131363532;
    public static final int id2131363863 = 2131363863;

    /**
     * No field holds 2131362057, which falls between 2131362056 in the row above and 2131362058
     * here. Whether a value belongs to the table must be tested against the named constants; it
     * cannot be inferred from the values next to it.
     */
    public static final int id2131362058 = 2131362058;
    public static final int id2131362235 = 2131362235;
    public static final int id2131362591 = 2131362591;
    public static final int id2131362826 = 2131362826;
    public static final int id2131362928 = 2131362928;
    public static final int id2131363310 = 2131363310;
    public static final int id2131363553 = 2131363553;
    public static final int id2131363873 = 2131363873;

    public static final int id2131362059 = 2131362059;
    public static final int id2131362238 = 2131362238;
    public static final int id2131362592 = 2131362592;
    public static final int id2131362832 = 2131362832;
    public static final int id2131362932 = 2131362932;
    public static final int id2131363335 = 2131363335;
    public static final int id2131363574 = 2131363574;
    public static final int id2131363875 = 2131363875;

    public static final int id2131362061 = 2131362061;
    public static final int id2131362239 = 2131362239;
    public static final int id2131362593 = 2131362593;
    public static final int id2131362833 = 2131362833;
    public static final int id2131362934 = 2131362934;
    public static final int id2131363336 = 2131363336;
    public static final int id2131363575 = 2131363575;
    public static final int id2131363895 = 2131363895;

    public static final int id2131362062 = 2131362062;
    public static final int id2131362240 = 2131362240;
    public static final int id2131362596 = 2131362596;
    public static final int id2131362836 = 2131362836;
    public static final int id2131362937 = 2131362937;
    public static final int id2131363337 = 2131363337;
    public static final int id2131363576 = 2131363576;
    public static final int id2131363896 = 2131363896;

    /**
     * Being public, static and final, every field can be read from any package without an instance
     * and can never be reassigned. The table therefore stays the same for the whole life of the
     * process.
     */
    public static final int id2131362063 = 2131362063;
    public static final int id2131362241 = 2131362241;
    public static final int id2131362597 = 2131362597;
    public static final int id2131362842 = 2131362842;
    public static final int id2131362938 = 2131362938;
    public static final int id2131363351 = 2131363351;
    public static final int id2131363603 = 2131363603;
    public static final int id2131363898 = 2131363898;

    public static final int id2131362064 = 2131362064;
    public static final int id2131362242 = 2131362242;
    public static final int id2131362598 = 2131362598;
    public static final int id2131362843 = 2131362843;
    public static final int id2131362939 = 2131362939;
    public static final int id2131363361 = 2131363361;
    public static final int id2131363606 = 2131363606;
    public static final int id2131363899 = 2131363899;

    public static final int id2131362065 = 2131362065;
    public static final int id2131362243 = 2131362243;
    public static final int id2131362599 = 2131362599;
    public static final int id2131362844 = 2131362844;
    public static final int id2131362940 = 2131362940;
    public static final int id2131363363 = 2131363363;
    public static final int id2131363638 = 2131363638;
    public static final int id2131363900 = 2131363900;

    /**
     * Across the whole table the literal values run from 2131361855 to 2131364015, a span of 2161
     * possible numbers. The 433 literal fields use roughly one in five of them.
     */
    public static final int id2131362066 = 2131362066;
    public static final int id2131362246 = 2131362246;
    public static final int id2131362600 = 2131362600;
    public static final int id2131362845 = 2131362845;
    public static final int id2131362942 = 2131362942;
    public static final int id2131363416 = 2131363416;
    public static final int id2131363641 = 2131363641;
    public static final int id2131363901 = 2131363901;

    public static final int id2131362067 = 2131362067;
    public static final int id2131362272 = 2131362272;
    public static final int id2131362609 = 2131362609;
    public static final int id2131362846 = 2131362846;
    public static final int id2131362944 = 2131362944;
    public static final int id2131363428 = 2131363428;
    public static final int id2131363642 = 2131363642;
    public static final int id2131363904 = 2131363904;

    public static final int id2131362068 = 2131362068;
    public static final int id2131362281 = 2131362281;
    public static final int id2131362635 = 2131362635;
    public static final int id2131362847 = 2131362847;
    public static final int id2131362945 = 2131362945;
    public static final int id2131363429 = 2131363429;
    public static final int id2131363643 = 2131363643;
    public static final int id2131363905 = 2131363905;

    public static final int id2131362069 = 2131362069;
    public static final int id2131362295 = 2131362295;
    public static final int id2131362641 = 2131362641;
    public static final int id2131362848 = 2131362848;
    public static final int id2131362947 = 2131362947;
    public static final int id2131363430 = 2131363430;
    public static final int id2131363644 = 2131363644;
    public static final int id2131363906 = 2131363906;

    public static final int id2131362071 = 2131362071;
    public static final int id2131362302 = 2131362302;
    public static final int id2131362642 = 2131362642;
    public static final int id2131362849 = 2131362849;
    public static final int id2131362948 = 2131362948;
    public static final int id2131363431 = 2131363431;
    public static final int id2131363645 = 2131363645;
    public static final int id2131363907 = 2131363907;

    public static final int id2131362072 = 2131362072;
    public static final int id2131362309 = 2131362309;
    public static final int id2131362648 = 2131362648;
    public static final int id2131362850 = 2131362850;
    public static final int id2131362949 = 2131362949;
    public static final int id2131363432 = 2131363432;
    public static final int id2131363646 = 2131363646;
    public static final int id2131363908 = 2131363908;

    public static final int id2131362073 = 2131362073;
    public static final int id2131362310 = 2131362310;
    public static final int id2131362650 = 2131362650;
    public static final int id2131362852 = 2131362852;
    public static final int id2131362953 = 2131362953;
    public static final int id2131363433 = 2131363433;
    public static final int id2131363647 = 2131363647;
    public static final int id2131363913 = 2131363913;


    /**
     * From this row on, each row holds nine fields. The new first field starts at 2131361855,
     * below every value in the rows above, so declaration order is not numeric order across the
     * table. Finding the smallest or largest value takes a full scan rather than reading the first
     * or last field.
     */
    public static final int id2131361855 = 2131361855;
    public static final int id2131362077 = 2131362077;
    public static final int id2131362311 = 2131362311;
    public static final int id2131362651 = 2131362651;
    public static final int id2131362853 = 2131362853;
    public static final int id2131362954 = 2131362954;
    public static final int id2131363435 = 2131363435;
    public static final int id2131363649 = 2131363649;
    public static final int id2131363914 = 2131363914;

    /**
     * The added first column rises again row by row, here 2131361927 after 2131361855. It lines up
     * with the older columns only by layout; the compiler sees one flat list of independent
     * fields.
     */
    public static final int id2131361927 = 2131361927;
    public static final int id2131362080 = 2131362080;
    public static final int id2131362312 = 2131362312;
    public static final int id2131362652 = 2131362652;
    public static final int id2131362875 = 2131362875;
    public static final int id2131362960 = 2131362960;
    public static final int id2131363436 = 2131363436;
    public static final int id2131363650 = 2131363650;
    public static final int id2131363916 = 2131363916;

    public static final int id2131361928 = 2131361928;
    public static final int id2131362081 = 2131362081;
    public static final int id2131362341 = 2131362341;
    public static final int id2131362653 = 2131362653;
    public static final int id2131362876 = 2131362876;
    public static final int id2131363024 = 2131363024;
    public static final int id2131363437 = 2131363437;
    public static final int id2131363653 = 2131363653;
    public static final int id2131363922 = 2131363922;

    public static final int id2131361929 = 2131361929;
    public static final int id2131362083 = 2131362083;
    public static final int id2131362344 = 2131362344;
    public static final int id2131362654 = 2131362654;
    public static final int id2131362877 = 2131362877;
    public static final int id2131363032 = 2131363032;
    public static final int id2131363438 = 2131363438;
    public static final int id2131363656 = 2131363656;
    public static final int id2131363928 = 2131363928;

    public static final int id2131361934 = 2131361934;
    public static final int id2131362084 = 2131362084;
    public static final int id2131362345 = 2131362345;
    public static final int id2131362655 = 2131362655;
    public static final int id2131362880 = 2131362880;
    public static final int id2131363035 = 2131363035;
    public static final int id2131363440 = 2131363440;
    public static final int id2131363659 = 2131363659;
    public static final int id2131363929 = 2131363929;

    public static final int id2131361935 = 2131361935;
    public static final int id2131362085 = 2131362085;
    public static final int id2131362346 = 2131362346;
    public static final int id2131362656 = 2131362656;
    public static final int id2131362881 = 2131362881;
    public static final int id2131363038 = 2131363038;
    public static final int id2131363442 = 2131363442;
    public static final int id2131363660 = 2131363660;
    public static final int id2131363931 = 2131363931;

    public static final int id2131361938 = 2131361938;
    public static final int id2131362086 = 2131362086;
    public static final int id2131362391 = 2131362391;
    public static final int id2131362660 = 2131362660;
    public static final int id2131362882 = 2131362882;
    public static final int id2131363062 = 2131363062;
    public static final int id2131363445 = 2131363445;
    public static final int id2131363663 = 2131363663;
    public static final int id2131363936 = 2131363936;

    public static final int id2131361979 = 2131361979;
    public static final int id2131362091 = 2131362091;
    public static final int id2131362394 = 2131362394;
    public static final int id2131362661 = 2131362661;
    public static final int id2131362883 = 2131362883;
    public static final int id2131363076 = 2131363076;
    public static final int id2131363446 = 2131363446;
    public static final int id2131363678 = 2131363678;
    public static final int id2131363937 = 2131363937;

    public static final int id2131361985 = 2131361985;
    public static final int id2131362092 = 2131362092;
    public static final int id2131362395 = 2131362395;
    public static final int id2131362662 = 2131362662;
    public static final int id2131362884 = 2131362884;
    public static final int id2131363083 = 2131363083;
    public static final int id2131363447 = 2131363447;
    public static final int id2131363715 = 2131363715;
    public static final int id2131363938 = 2131363938;

    /**
     * In this row the values rise from first to last field, 2131361986, 2131362094, 2131362407 and
     * on up to 2131363939. The row reads left to right as a sorted slice, but the rows do not join
     * into one sorted sequence.
     */
    public static final int id2131361986 = 2131361986;
    public static final int id2131362094 = 2131362094;
    public static final int id2131362407 = 2131362407;
    public static final int id2131362663 = 2131362663;
    public static final int id2131362886 = 2131362886;
    public static final int id2131363084 = 2131363084;
    public static final int id2131363448 = 2131363448;
    public static final int id2131363716 = 2131363716;
    public static final int id2131363939 = 2131363939;

    public static final int id2131361988 = 2131361988;
    public static final int id2131362095 = 2131362095;
    public static final int id2131362408 = 2131362408;
    public static final int id2131362665 = 2131362665;
    public static final int id2131362889 = 2131362889;
    public static final int id2131363093 = 2131363093;
    public static final int id2131363449 = 2131363449;
    public static final int id2131363717 = 2131363717;
    public static final int id2131363947 = 2131363947;

    public static final int id2131361989 = 2131361989;
    public static final int id2131362104 = 2131362104;
    public static final int id2131362409 = 2131362409;
    public static final int id2131362667 = 2131362667;
    public static final int id2131362891 = 2131362891;
    public static final int id2131363094 = 2131363094;
    public static final int id2131363450 = 2131363450;
    public static final int id2131363736 = 2131363736;
    public static final int id2131363956 = 2131363956;

    public static final int id2131361991 = 2131361991;
    public static final int id2131362105 = 2131362105;
    public static final int id2131362420 = 2131362420;
    public static final int id2131362668 = 2131362668;
    public static final int id2131362892 = 2131362892;
    public static final int id2131363095 = 2131363095;
    public static final int id2131363452 = 2131363452;
    public static final int id2131363747 = 2131363747;
    public static final int id2131363973 = 2131363973;

    public static final int id2131361992 = 2131361992;
    public static final int id2131362106 = 2131362106;
    public static final int id2131362421 = 2131362421;
    public static final int id2131362682 = 2131362682;
    public static final int id2131362894 = 2131362894;
    public static final int id2131363096 = 2131363096;
    public static final int id2131363453 = 2131363453;
    public static final int id2131363763 = 2131363763;
    public static final int id2131363983 = 2131363983;

    public static final int id2131361993 = 2131361993;
    public static final int id2131362107 = 2131362107;
    public static final int id2131362423 = 2131362423;
    public static final int id2131362690 = 2131362690;
    public static final int id2131362895 = 2131362895;
    public static final int id2131363107 = 2131363107;
    public static final int id2131363454 = 2131363454;
    public static final int id2131363789 = 2131363789;
    public static final int id2131364003 = 2131364003;

    public static final int id2131362000 = 2131362000;
    public static final int id2131362114 = 2131362114;
    public static final int id2131362426 = 2131362426;
    public static final int id2131362696 = 2131362696;
    public static final int id2131362896 = 2131362896;
    public static final int id2131363136 = 2131363136;
    public static final int id2131363455 = 2131363455;
    public static final int id2131363791 = 2131363791;
    public static final int id2131364009 = 2131364009;

    public static final int id2131362009 = 2131362009;
    public static final int id2131362142 = 2131362142;
    public static final int id2131362429 = 2131362429;
    public static final int id2131362697 = 2131362697;
    public static final int id2131362898 = 2131362898;
    public static final int id2131363163 = 2131363163;
    public static final int id2131363457 = 2131363457;
    public static final int id2131363797 = 2131363797;
    public static final int id2131364015 = 2131364015;

    /**
     * Rows go back to eight fields here and drop the extra column that the nine-field rows
     * carried. The number of fields per row has no effect on any value. The largest literal,
     * 2131364015, sits at the end of the last nine-field row.
     */
    public static final int id2131362011 = 2131362011;
    public static final int id2131362144 = 2131362144;
    public static final int id2131362431 = 2131362431;
    public static final int id2131362702 = 2131362702;
    public static final int id2131362899 = 2131362899;
    public static final int id2131363165 = 2131363165;
    public static final int id2131363460 = 2131363460;
    public static final int id2131363798 = 2131363798;

    public static final int id2131362012 = 2131362012;
    public static final int id2131362145 = 2131362145;
    public static final int id2131362436 = 2131362436;
    public static final int id2131362704 = 2131362704;
    public static final int id2131362900 = 2131362900;
    public static final int id2131363166 = 2131363166;
    public static final int id2131363465 = 2131363465;
    public static final int id2131363801 = 2131363801;

    public static final int id2131362013 = 2131362013;
    public static final int id2131362147 = 2131362147;
    public static final int id2131362450 = 2131362450;
    public static final int id2131362706 = 2131362706;
    public static final int id2131362901 = 2131362901;
    public static final int id2131363167 = 2131363167;
    public static final int id2131363482 = 2131363482;
    public static final int id2131363802 = 2131363802;

    public static final int id2131362015 = 2131362015;
    public static final int id2131362148 = 2131362148;
    public static final int id2131362454 = 2131362454;
    public static final int id2131362707 = 2131362707;
    public static final int id2131362902 = 2131362902;
    public static final int id2131363168 = 2131363168;
    public static final int id2131363503 = 2131363503;
    public static final int id2131363822 = 2131363822;

    public static final int id2131362016 = 2131362016;
    public static final int id2131362149 = 2131362149;
    public static final int id2131362463 = 2131362463;
    public static final int id2131362708 = 2131362708;
    public static final int id2131362904 = 2131362904;
    public static final int id2131363185 = 2131363185;
    public static final int id2131363504 = 2131363504;
    public static final int id2131363823 = 2131363823;

    public static final int id2131362019 = 2131362019;
    public static final int id2131362150 = 2131362150;
    public static final int id2131362520 = 2131362520;
    public static final int id2131362732 = 2131362732;
    public static final int id2131362905 = 2131362905;
    public static final int id2131363207 = 2131363207;
    public static final int id2131363505 = 2131363505;
    public static final int id2131363825 = 2131363825;

    public static final int id2131362039 = 2131362039;
    public static final int id2131362153 = 2131362153;
    public static final int id2131362537 = 2131362537;
    public static final int id2131362748 = 2131362748;
    public static final int id2131362909 = 2131362909;
    public static final int id2131363208 = 2131363208;
    public static final int id2131363506 = 2131363506;
    public static final int id2131363826 = 2131363826;

    public static final int id2131362040 = 2131362040;
    public static final int id2131362154 = 2131362154;
    public static final int id2131362539 = 2131362539;
    public static final int id2131362749 = 2131362749;
    public static final int id2131362912 = 2131362912;
    public static final int id2131363210 = 2131363210;
    public static final int id2131363507 = 2131363507;
    public static final int id2131363827 = 2131363827;

    /**
     * This last literal row closes the 433 numeric fields: 26 rows of eight, then 17 rows of nine,
     * then 9 rows of eight. Adding a value means adding a field whose name and literal match.
     * Where it goes among the rows changes nothing, because no code here indexes them by position.
     */
    public static final int id2131362042 = 2131362042;
    public static final int id2131362155 = 2131362155;
    public static final int id2131362540 = 2131362540;
    public static final int id2131362757 = 2131362757;
    public static final int id2131362915 = 2131362915;
    public static final int id2131363219 = 2131363219;
    public static final int id2131363508 = 2131363508;
    public static final int id2131363828 = 2131363828;

    /** Fields read by the app that the table lacked; each reads the R entry of its name. */
    public static final int bubbleIcon = R.id.bubbleIcon;
    /**
     * Starting with bubbleIcon just above, these fields take their values from R instead of a
     * literal, so they follow R whenever it changes. Each line compiles only if R.id declares a
     * field with exactly that name. These fields count as compile-time constants, and so can be
     * switch labels, only when the R fields they read are constant themselves. Otherwise they are
     * filled in when ResourceIds is initialized.
     */
    public static final int downloadButton = R.id.downloadButton;
    public static final int photoPreview = R.id.photoPreview;
    public static final int previewBack = R.id.previewBack;
    public static final int previewDone = R.id.previewDone;
    public static final int previewLayout = R.id.previewLayout;
    public static final int previewPager = R.id.previewPager;
    public static final int previewTitle = R.id.previewTitle;
    /**
     * Each name is copied one for one, so ResourceIds.recyclerView and R.id.recyclerView hold the
     * same int. Reading either gives the same result; the field here only offers a second route to
     * that value from inside app.res.
     */
    public static final int recyclerView = R.id.recyclerView;
    public static final int shopItemImage = R.id.shopItemImage;
    /**
     * The idLower and idUpper names are used exactly as they stand. The right-hand side must match
     * a field in R.id, while the left-hand name only has to match the code that reads it. Renaming
     * one side does not rename the other.
     */
    public static final int idLowerD5 = R.id.idLowerD5;
    public static final int idLowerE5 = R.id.idLowerE5;
    public static final int idLowerH1 = R.id.idLowerH1;
    public static final int idLowerH6 = R.id.idLowerH6;
    public static final int idLowerK7 = R.id.idLowerK7;
    public static final int idLowerO7 = R.id.idLowerO7;
    /**
     * Static fields are initialized in textual order during class initialization. Each field here
     * reads only R and never a field of this class, so reordering these lines changes no value.
     */
    public static final int idUpperL2 = R.id.idUpperL2;
    public static final int idUpperQ4 = R.id.idUpperQ4;
    public static final int idUpperT4 = R.id.idUpperT4;
    /**
     * This field reads R.color rather than R.id, so although it sits in a table of ids, its value
     * names a color entry. The int alone does not record which resource type it belongs to, so it
     * fits calls that resolve a color, not calls that find a view.
     */
    public static final int selectedBorderColor = R.color.selectedBorderColor;
}
