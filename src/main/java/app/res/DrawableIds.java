/*
 * Publishes a fixed table of int ids as public static final fields, with no methods; callers read
 * the fields directly. A long run of blank finals is filled with literal values by a single static
 * initializer, and five further fields copy their values from R.drawable. Everything is set the
 * first time the class initializes, which Java triggers on the first read of a field that isn't a
 * compile-time constant, and none of the blank finals here is one. Nothing is computed or looked
 * up after that point.
 */
package app.res;

import photo.music.video.maker.slideshow.R;

/**
 * Abstract and holding only static members, so it can't be created with new and acts purely as a
 * holder of ids read through the class name.
 */
public abstract class DrawableIds
{
	/**
	 * Names follow a grid: 26 single-letter roots, each with suffixes 0 to 6, then roots resLa to
	 * resLz, where resLa to resLm take suffixes 0 to 7 and resLn to resLz stop at 6. Every name
	 * here is a blank final, so each must be assigned exactly once in the static block below or
	 * the class won't compile; adding a name means adding its assignment too. With no initializer
	 * they aren't constant variables, so other classes read them at run time instead of inlining
	 * them, and they can't be used as switch case labels.
	 */
	public static final int    resA, resB, resC, resD, resE, resF, resG, resH, resI, resJ, resK, resL, resM, resN, resO, resP, resQ, resR, resS, resT, resU, resV, resW, resX, resY, resZ,
	                           
						       resA0, resA1, resA2, resA3, resA4, resA5, resA6,
							   resB0, resB1, resB2, resB3, resB4, resB5, resB6,
							   resC0, resC1, resC2, resC3, resC4, resC5, resC6,
							   resD0, resD1, resD2, resD3, resD4, resD5, resD6,
							   resE0, resE1, resE2, resE3, resE4, resE5, resE6,
							   resF0, resF1, resF2, resF3, resF4, resF5, resF6,
							   resG0, resG1, resG2, resG3, resG4, resG5, resG6,
							   resH0, resH1, resH2, resH3, resH4, resH5, resH6,
							   resI0, resI1, resI2, resI3, resI4, resI5, resI6,
							   resJ0, resJ1, resJ2, resJ3, resJ4, resJ5, resJ6,
							   resK0, resK1, resK2, resK3, resK4, resK5, resK6,
							   resL0, resL1, resL2, resL3, resL4, resL5, resL6,
							   resM0, resM1, resM2, resM3, resM4, resM5, resM6,
							   resN0, resN1, resN2, resN3, resN4, resN5, resN6,
							   resO0, resO1, resO2, resO3, resO4, resO5, resO6,
							   resP0, resP1, resP2, resP3, resP4, resP5, resP6,
							   resQ0, resQ1, resQ2, resQ3, resQ4, resQ5, resQ6,
							   resR0, resR1, resR2, resR3, resR4, resR5, resR6,
							   resS0, resS1, resS2, resS3, resS4, resS5, resS6,
							   resT0, resT1, resT2, resT3, resT4, resT5, resT6,
							   resU0, resU1, resU2, resU3, resU4, resU5, resU6,
							   resV0, resV1, resV2, resV3, resV4, resV5, resV6,
							   resW0, resW1, resW2, resW3, resW4, resW5, resW6,
							   resX0, resX1, resX2, resX3, resX4, resX5, resX6,
							   resY0, resY1, resY2, resY3, resY4, resY5, resY6,
							   resZ0, resZ1, resZ2, resZ3, resZ4, resZ5, resZ6,
							   
							   resLa, resLb, resLc, resLd, resLe, resLf, resLg, resLh, resLi, resLj, resLk, resLl, resLm,
							   resLn, resLo, resLp, resLq, resLr, resLs, resLt, resLu, resLv, resLw, resLx, resLy, resLz,
							   resLa0, resLa1, resLa2, resLa3, resLa4, resLa5, resLa6, resLa7,
							   resLb0, resLb1, resLb2, resLb3, resLb4, resLb5, resLb6, resLb7,
							   resLc0, resLc1, resLc2, resLc3, resLc4, resLc5, resLc6, resLc7,
							   resLd0, resLd1, resLd2, resLd3, resLd4, resLd5, resLd6, resLd7,
							   resLe0, resLe1, resLe2, resLe3, resLe4, resLe5, resLe6, resLe7,
							   resLf0, resLf1, resLf2, resLf3, resLf4, resLf5, resLf6, resLf7,
							   resLg0, resLg1, resLg2, resLg3, resLg4, resLg5, resLg6, resLg7,
							   resLh0, resLh1, resLh2, resLh3, resLh4, resLh5, resLh6, resLh7,
							   resLi0, resLi1, resLi2, resLi3, resLi4, resLi5, resLi6, resLi7,
							   resLj0, resLj1, resLj2, resLj3, resLj4, resLj5, resLj6, resLj7,
							   resLk0, resLk1, resLk2, resLk3, resLk4, resLk5, resLk6, resLk7,
							   resLl0, resLl1, resLl2, resLl3, resLl4, resLl5, resLl6, resLl7,
							   resLm0, resLm1, resLm2, resLm3, resLm4, resLm5, resLm6, resLm7,
							   resLn0, resLn1, resLn2, resLn3, resLn4, resLn5, resLn6,
							   resLo0, resLo1, resLo2, resLo3, resLo4, resLo5, resLo6,
							   resLp0, resLp1, resLp2, resLp3, resLp4, resLp5, resLp6,
							   resLq0, resLq1, resLq2, resLq3, resLq4, resLq5, resLq6,
							   resLr0, resLr1, resLr2, resLr3, resLr4, resLr5, resLr6,
							   resLs0, resLs1, resLs2, resLs3, resLs4, resLs5, resLs6,
							   resLt0, resLt1, resLt2, resLt3, resLt4, resLt5, resLt6,
							   resLu0, resLu1, resLu2, resLu3, resLu4, resLu5, resLu6,
							   resLv0, resLv1, resLv2, resLv3, resLv4, resLv5, resLv6,
							   resLw0, resLw1, resLw2, resLw3, resLw4, resLw5, resLw6,
							   resLx0, resLx1, resLx2, resLx3, resLx4, resLx5, resLx6,
							   resLy0, resLy1, resLy2, resLy3, resLy4, resLy5, resLy6,
							   resLz0, resLz1, resLz2, resLz3, resLz4, resLz5, resLz6;
	
	/**
	 * Runs once, when the class initializes. It runs before the R-based field initializers further
	 * down, because static initializers and static field initializers run in source order. No
	 * assignment reads another field, so the order of the lines inside the block doesn't change
	 * any value. Every literal is below Integer.MAX_VALUE (2147483647), so none wraps to a
	 * negative int.
	 */
	static
	{
		// Ids can't be derived from one another by a fixed step. resA is 2131231132 but resB is
		// 2131231134, a gap of 2, while resB to resC is a gap of 1; each id has to be read from
		// its own field.
		resA		= 2131231132;
		// Suffix-0 ids for resA0 through resZ0 happen to run without gaps, 2131231190 up to
		// 2131231215. Other suffixes don't share this property, so code shouldn't rely on it.
		resA0		= 2131231190;
		resA1		= 2131231242;
		resA2		= 2131231294;
		resA3		= 2131231466;
		resA4		= 2131231748;
		// This shows a suffix column with a gap: resA5 is 2131231990 while resB5 is 2131232034.
		// Indexing by letter offset from resA5 would therefore give wrong ids.
		resA5		= 2131231990;
		resA6		= 2131232189;
		resB		= 2131231134;
		resB0		= 2131231191;
		resB1		= 2131231243;
		resB2		= 2131231295;
		resB3		= 2131231467;
		resB4		= 2131231749;
		resB5		= 2131232034;
		resB6		= 2131232192;
		resC		= 2131231135;
		resC0		= 2131231192;
		resC1		= 2131231244;
		resC2		= 2131231296;
		resC3		= 2131231468;
		resC4		= 2131231750;
		resC5		= 2131232062;
		resC6		= 2131232194;
		resD		= 2131231136;
		resD0		= 2131231193;
		resD1		= 2131231245;
		resD2		= 2131231297;
		resD3		= 2131231469;
		resD4		= 2131231751;
		resD5		= 2131232063;
		resD6		= 2131232195;
		resE		= 2131231137;
		resE0		= 2131231194;
		resE1		= 2131231246;
		resE2		= 2131231298;
		resE3		= 2131231470;
		resE4		= 2131231752;
		resE5		= 2131232064;
		resE6		= 2131232196;
		resF		= 2131231138;
		resF0		= 2131231195;
		resF1		= 2131231247;
		resF2		= 2131231299;
		resF3		= 2131231471;
		resF4		= 2131231753;
		resF5		= 2131232065;
		resF6		= 2131232197;
		resG		= 2131231139;
		resG0		= 2131231196;
		resG1		= 2131231248;
		resG2		= 2131231300;
		resG3		= 2131231472;
		resG4		= 2131231757;
		resG5		= 2131232066;
		resG6		= 2131232198;
		resH		= 2131231140;
		resH0		= 2131231197;
		resH1		= 2131231249;
		resH2		= 2131231301;
		resH3		= 2131231473;
		resH4		= 2131231759;
		resH5		= 2131232067;
		resH6		= 2131232199;
		resI		= 2131231141;
		resI0		= 2131231198;
		resI1		= 2131231250;
		resI2		= 2131231303;
		resI3		= 2131231474;
		resI4		= 2131231760;
		resI5		= 2131232068;
		resI6		= 2131232200;
		resJ		= 2131231142;
		resJ0		= 2131231199;
		resJ1		= 2131231251;
		resJ2		= 2131231304;
		resJ3		= 2131231475;
		resJ4		= 2131231761;
		resJ5		= 2131232069;
		resJ6		= 2131232201;
		resK		= 2131231143;
		resK0		= 2131231200;
		resK1		= 2131231252;
		resK2		= 2131231305;
		resK3		= 2131231476;
		resK4		= 2131231762;
		resK5		= 2131232070;
		resK6		= 2131232202;
		resL		= 2131231144;
		resL0		= 2131231201;
		resL1		= 2131231253;
		resL2		= 2131231306;
		resL3		= 2131231477;
		resL4		= 2131231776;
		resL5		= 2131232071;
		resL6		= 2131232203;
		resM		= 2131231145;
		resM0		= 2131231202;
		resM1		= 2131231254;
		resM2		= 2131231307;
		resM3		= 2131231478;
		resM4		= 2131231777;
		resM5		= 2131232072;
		resM6		= 2131232204;
		resN		= 2131231146;
		resN0		= 2131231203;
		resN1		= 2131231255;
		resN2		= 2131231308;
		resN3		= 2131231479;
		resN4		= 2131231778;
		resN5		= 2131232073;
		resN6		= 2131232208;
		resO		= 2131231147;
		resO0		= 2131231204;
		resO1		= 2131231256;
		resO2		= 2131231309;
		resO3		= 2131231480;
		resO4		= 2131231779;
		resO5		= 2131232074;
		resO6		= 2131232211;
		resP		= 2131231148;
		resP0		= 2131231205;
		resP1		= 2131231257;
		resP2		= 2131231310;
		resP3		= 2131231495;
		resP4		= 2131231784;
		resP5		= 2131232075;
		resP6		= 2131232212;
		resQ		= 2131231149;
		resQ0		= 2131231206;
		resQ1		= 2131231258;
		resQ2		= 2131231311;
		resQ3		= 2131231539;
		resQ4		= 2131231785;
		resQ5		= 2131232076;
		resQ6		= 2131232213;
		resR		= 2131231150;
		resR0		= 2131231207;
		resR1		= 2131231259;
		resR2		= 2131231341;
		resR3		= 2131231551;
		resR4		= 2131231786;
		resR5		= 2131232077;
		resR6		= 2131232214;
		resS		= 2131231151;
		resS0		= 2131231208;
		resS1		= 2131231260;
		resS2		= 2131231342;
		resS3		= 2131231585;
		resS4		= 2131231787;
		resS5		= 2131232078;
		resS6		= 2131232217;
		resT		= 2131231152;
		resT0		= 2131231209;
		resT1		= 2131231261;
		resT2		= 2131231345;
		resT3		= 2131231586;
		resT4		= 2131231802;
		resT5		= 2131232079;
		resT6		= 2131232222;
		resU		= 2131231153;
		resU0		= 2131231210;
		resU1		= 2131231262;
		resU2		= 2131231346;
		resU3		= 2131231590;
		resU4		= 2131231803;
		resU5		= 2131232080;
		resU6		= 2131232223;
		resV		= 2131231154;
		resV0		= 2131231211;
		resV1		= 2131231263;
		resV2		= 2131231347;
		resV3		= 2131231595;
		resV4		= 2131231804;
		resV5		= 2131232081;
		resV6		= 2131232245;
		resW		= 2131231155;
		resW0		= 2131231212;
		resW1		= 2131231264;
		resW2		= 2131231348;
		resW3		= 2131231650;
		resW4		= 2131231806;
		resW5		= 2131232082;
		resW6		= 2131232262;
		resX		= 2131231156;
		resX0		= 2131231213;
		resX1		= 2131231265;
		resX2		= 2131231349;
		resX3		= 2131231668;
		resX4		= 2131231812;
		resX5		= 2131232083;
		resX6		= 2131232273;
		resY		= 2131231157;
		resY0		= 2131231214;
		resY1		= 2131231266;
		resY2		= 2131231350;
		resY3		= 2131231669;
		resY4		= 2131231813;
		resY5		= 2131232084;
		resY6		= 2131232275;
		resZ		= 2131231158;
		resZ0		= 2131231215;
		resZ1		= 2131231267;
		resZ2		= 2131231351;
		resZ3		= 2131231694;
		resZ4		= 2131231823;
		resZ5		= 2131232085;
		resZ6		= 2131232276;
		// Starts the second series. resLa is 2131230890, below resA's 2131231132, so the numeric
		// order of ids doesn't follow their declaration order.
		resLa		= 2131230890;
		resLa0		= 2131231159;
		resLa1		= 2131231216;
		resLa2		= 2131231268;
		resLa3		= 2131231352;
		resLa4		= 2131231697;
		resLa5		= 2131231824;
		resLa6		= 2131232086;
		// Suffix 7 exists only for roots resLa through resLm. Any code that walks suffixes 0 to 7
		// must stop at 6 from resLn onward, since those names aren't declared.
		resLa7		= 2131232277;
		resLb		= 2131230891;
		resLb0		= 2131231160;
		resLb1		= 2131231217;
		resLb2		= 2131231269;
		resLb3		= 2131231353;
		resLb4		= 2131231712;
		resLb5		= 2131231825;
		resLb6		= 2131232087;
		resLb7		= 2131232279;
		resLc		= 2131230892;
		resLc0		= 2131231161;
		resLc1		= 2131231218;
		resLc2		= 2131231270;
		resLc3		= 2131231354;
		resLc4		= 2131231724;
		resLc5		= 2131231826;
		resLc6		= 2131232089;
		resLc7		= 2131232280;
		resLd		= 2131230913;
		resLd0		= 2131231162;
		resLd1		= 2131231219;
		resLd2		= 2131231271;
		resLd3		= 2131231355;
		resLd4		= 2131231725;
		resLd5		= 2131231827;
		resLd6		= 2131232090;
		resLd7		= 2131232281;
		resLe		= 2131230926;
		resLe0		= 2131231163;
		resLe1		= 2131231220;
		resLe2		= 2131231272;
		resLe3		= 2131231356;
		resLe4		= 2131231726;
		resLe5		= 2131231828;
		resLe6		= 2131232091;
		resLe7		= 2131232282;
		resLf		= 2131230927;
		resLf0		= 2131231164;
		resLf1		= 2131231221;
		resLf2		= 2131231273;
		resLf3		= 2131231357;
		resLf4		= 2131231727;
		resLf5		= 2131231829;
		resLf6		= 2131232092;
		resLf7		= 2131232283;
		resLg		= 2131230968;
		resLg0		= 2131231165;
		resLg1		= 2131231222;
		resLg2		= 2131231274;
		resLg3		= 2131231358;
		resLg4		= 2131231728;
		resLg5		= 2131231830;
		resLg6		= 2131232093;
		resLg7		= 2131232289;
		resLh		= 2131230971;
		resLh0		= 2131231166;
		resLh1		= 2131231223;
		resLh2		= 2131231275;
		resLh3		= 2131231407;
		resLh4		= 2131231729;
		resLh5		= 2131231831;
		resLh6		= 2131232094;
		resLh7		= 2131232335;
		resLi		= 2131230978;
		resLi0		= 2131231167;
		resLi1		= 2131231224;
		resLi2		= 2131231276;
		resLi3		= 2131231420;
		resLi4		= 2131231730;
		resLi5		= 2131231833;
		resLi6		= 2131232095;
		resLi7		= 2131232336;
		resLj		= 2131230999;
		resLj0		= 2131231168;
		resLj1		= 2131231225;
		resLj2		= 2131231277;
		resLj3		= 2131231423;
		resLj4		= 2131231731;
		resLj5		= 2131231849;
		resLj6		= 2131232096;
		resLj7		= 2131232337;
		resLk		= 2131231002;
		resLk0		= 2131231169;
		resLk1		= 2131231226;
		resLk2		= 2131231278;
		resLk3		= 2131231424;
		resLk4		= 2131231732;
		resLk5		= 2131231850;
		resLk6		= 2131232097;
		resLk7		= 2131232377;
		resLl		= 2131231003;
		resLl0		= 2131231170;
		resLl1		= 2131231227;
		resLl2		= 2131231279;
		resLl3		= 2131231451;
		resLl4		= 2131231733;
		resLl5		= 2131231851;
		resLl6		= 2131232098;
		resLl7		= 2131232378;
		resLm		= 2131231004;
		resLm0		= 2131231171;
		resLm1		= 2131231228;
		resLm2		= 2131231280;
		resLm3		= 2131231452;
		resLm4		= 2131231734;
		resLm5		= 2131231861;
		resLm6		= 2131232099;
		resLm7		= 2131232439;
		// First root of the second series with only seven suffixes, 0 to 6. Its group therefore
		// has no resLn7 assignment.
		resLn		= 2131231005;
		resLn0		= 2131231172;
		resLn1		= 2131231229;
		resLn2		= 2131231281;
		resLn3		= 2131231453;
		resLn4		= 2131231735;
		resLn5		= 2131231867;
		resLn6		= 2131232100;
		resLo		= 2131231030;
		resLo0		= 2131231173;
		resLo1		= 2131231230;
		resLo2		= 2131231282;
		resLo3		= 2131231454;
		resLo4		= 2131231736;
		resLo5		= 2131231889;
		resLo6		= 2131232101;
		resLp		= 2131231114;
		resLp0		= 2131231174;
		resLp1		= 2131231231;
		resLp2		= 2131231283;
		resLp3		= 2131231455;
		resLp4		= 2131231737;
		resLp5		= 2131231956;
		resLp6		= 2131232102;
		resLq		= 2131231122;
		resLq0		= 2131231175;
		resLq1		= 2131231232;
		resLq2		= 2131231284;
		resLq3		= 2131231456;
		resLq4		= 2131231738;
		resLq5		= 2131231964;
		resLq6		= 2131232103;
		resLr		= 2131231123;
		resLr0		= 2131231176;
		resLr1		= 2131231233;
		resLr2		= 2131231285;
		resLr3		= 2131231457;
		resLr4		= 2131231739;
		resLr5		= 2131231965;
		resLr6		= 2131232104;
		resLs		= 2131231124;
		resLs0		= 2131231177;
		resLs1		= 2131231234;
		resLs2		= 2131231286;
		resLs3		= 2131231458;
		resLs4		= 2131231740;
		resLs5		= 2131231966;
		resLs6		= 2131232110;
		resLt		= 2131231125;
		resLt0		= 2131231178;
		resLt1		= 2131231235;
		resLt2		= 2131231287;
		resLt3		= 2131231459;
		resLt4		= 2131231741;
		resLt5		= 2131231967;
		resLt6		= 2131232111;
		resLu		= 2131231126;
		resLu0		= 2131231179;
		resLu1		= 2131231236;
		resLu2		= 2131231288;
		resLu3		= 2131231460;
		resLu4		= 2131231742;
		resLu5		= 2131231968;
		resLu6		= 2131232173;
		resLv		= 2131231127;
		resLv0		= 2131231180;
		resLv1		= 2131231237;
		resLv2		= 2131231289;
		resLv3		= 2131231461;
		resLv4		= 2131231743;
		resLv5		= 2131231969;
		resLv6		= 2131232175;
		resLw		= 2131231128;
		resLw0		= 2131231181;
		resLw1		= 2131231238;
		resLw2		= 2131231290;
		resLw3		= 2131231462;
		resLw4		= 2131231744;
		resLw5		= 2131231971;
		resLw6		= 2131232179;
		resLx		= 2131231129;
		resLx0		= 2131231182;
		resLx1		= 2131231239;
		resLx2		= 2131231291;
		resLx3		= 2131231463;
		resLx4		= 2131231745;
		resLx5		= 2131231981;
		resLx6		= 2131232182;
		resLy		= 2131231130;
		resLy0		= 2131231183;
		resLy1		= 2131231240;
		resLy2		= 2131231292;
		resLy3		= 2131231464;
		resLy4		= 2131231746;
		resLy5		= 2131231984;
		resLy6		= 2131232183;
		resLz		= 2131231131;
		resLz0		= 2131231189;
		resLz1		= 2131231241;
		resLz2		= 2131231293;
		resLz3		= 2131231465;
		resLz4		= 2131231747;
		resLz5		= 2131231985;
		// Last assignment in the block. Java rejects the class if any declared blank final above
		// is left unassigned, or is assigned twice, so the declaration list and this block must
		// change together.
		resLz6		= 2131232186;
	}

    /** Fields read by the app that the table lacked; each reads the R entry of its name. */
    public static final int adjustHandleHorizontal = R.drawable.adjustHandleHorizontal;
    public static final int adjustHandleVertical = R.drawable.adjustHandleVertical;
    /**
     * doneIconNormal and doneIconSelected copy two separate R entries. Nothing in this class links
     * them, so a caller picks between them by its own state.
     */
    public static final int doneIconNormal = R.drawable.doneIconNormal;
    public static final int doneIconSelected = R.drawable.doneIconSelected;
    /**
     * Initialized last in the class, after the static block has already assigned every literal id.
     * An initializer placed here could therefore read any of those blank finals and see its
     * assigned value rather than zero.
     */
    public static final int selectedForeground = R.drawable.selectedForeground;
}
