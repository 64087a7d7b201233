/*
 * Builds a table, once per class load, that turns a MagicFilterType constant into a small positive
 * int. The static initializer writes 1 for Lookup, 2 for Lookup1, and so on up to 210 for
 * PopularToon, giving each listed constant its position in the list. The table is indexed by a
 * constant's ordinal(), but the stored number depends only on the order of this list, not on where
 * the constant sits in the enum. Any constant that is not listed, or that cannot be resolved at
 * run time, keeps the default 0. Java runs these initializers, in the order written, before the
 * class is first used, so readers always see a fully built table.
 */
package app.filter.mapping;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

// Maps each filter type's ordinal to the case index used when switching over filter types.
abstract class MagicFilterTypeSwitchMap {
    /**
     * The array is sized from values().length, so every ordinal from 0 to length minus one is a
     * valid index and no lookup can go out of bounds; an enum of 300 constants gives 300 slots.
     * Java zero-fills the array, so any constant not assigned below reads 0. That 0 never collides
     * with an assigned value, because assigned values start at 1. The reference is final but the
     * elements are not, so code in this package can still overwrite a slot after initialization.
     */
    static final int[] magicFilterTypeIds = new int[MagicFilterType.values().length];

    static {
        // Each assignment sits in its own try so that one failure does not stop the rest. If the
        // enum present at run time lacks a constant referenced here, resolving the field raises
        // NoSuchFieldError. The catch discards it, that constant's slot stays 0, and the next
        // block still runs. Without a try around each entry, the first missing constant would end
        // the static initializer with an error, and the class would fail to initialize.
        try {
            // Numbering starts at 1, not 0, so an assigned slot can always be told apart from an
            // untouched default. For example, if Lookup had ordinal 0, slot 0 would change from 0
            // to 1.
            magicFilterTypeIds[MagicFilterType.Lookup.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // The value written is this entry's position in the list, not its ordinal. Lookup1
            // gets 2 wherever it is declared in the enum, so reordering the enum changes which
            // slot is written but not the number read back for Lookup1.
            magicFilterTypeIds[MagicFilterType.Lookup1.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Lookup2.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Lookup3.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Lookup4.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Lookup5.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Lookup6.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Lookup7.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Lookup8.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Lookup9.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Lookup10.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Lookup11.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Lookup12.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Lookup13.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Lookup14.ordinal()] = 15;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // The Lookup entries are listed in suffix order, so each one's value is its suffix
            // plus one. Lookup15 gets 16 here, and the bare Lookup counts as suffix 0 and gets 1.
            magicFilterTypeIds[MagicFilterType.Lookup15.ordinal()] = 16;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Lookup16.ordinal()] = 17;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Lookup17.ordinal()] = 18;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Lookup18.ordinal()] = 19;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Lookup19.ordinal()] = 20;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Lookup20.ordinal()] = 21;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Lookup21.ordinal()] = 22;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Lookup22.ordinal()] = 23;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Lookup23.ordinal()] = 24;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Lookup24.ordinal()] = 25;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Lookup25.ordinal()] = 26;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Lookup26.ordinal()] = 27;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Lookup27.ordinal()] = 28;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Lookup28.ordinal()] = 29;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Lookup29 closes the Lookup run at 30, so the thirty Lookup entries fill 1 through 30
            // with no gaps. If a new entry were inserted in the middle of this list with the
            // numbering kept consecutive, every later value would move up by one. Any comparison
            // against a fixed number, such as 31 for Yellow, would then have to change with it.
            magicFilterTypeIds[MagicFilterType.Lookup29.ordinal()] = 30;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // From here the list is no longer one numbered family; entries take numbers in the
            // order written. Many base names are followed directly by a Popular-prefixed one, such
            // as EveningGlow at 32 and PopularEveningGlow at 33, so such neighbours get
            // consecutive numbers.
            magicFilterTypeIds[MagicFilterType.Yellow.ordinal()] = 31;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.EveningGlow.ordinal()] = 32;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.PopularEveningGlow.ordinal()] = 33;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.HeightLight.ordinal()] = 34;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // HeightLight at 34 has no Popular neighbour, so Fog follows it directly at 35, and
            // PopularFog comes after Fog at 36.
            magicFilterTypeIds[MagicFilterType.Fog.ordinal()] = 35;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.PopularFog.ordinal()] = 36;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Contract.ordinal()] = 37;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // BW1 through BW4 do not get consecutive numbers, because PopularBW1 sits between BW1
            // and BW2. Their values are 38, 40, 41 and 42 rather than 38 to 41.
            magicFilterTypeIds[MagicFilterType.BW1.ordinal()] = 38;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.PopularBW1.ordinal()] = 39;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.BW2.ordinal()] = 40;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.BW3.ordinal()] = 41;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.BW4.ordinal()] = 42;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Yellowing.ordinal()] = 43;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.PopularYellowing.ordinal()] = 44;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.SelectiveColor.ordinal()] = 45;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.PopularSelectiveColor.ordinal()] = 46;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Sketch.ordinal()] = 47;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Each name here must match its enum constant letter for letter, including casing such
            // as PopularSKETCH. A name absent from the enum used at compile time is rejected by
            // the compiler. The catch only covers a constant that existed at compile time but is
            // missing from the enum present at run time.
            magicFilterTypeIds[MagicFilterType.PopularSKETCH.ordinal()] = 48;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Invert.ordinal()] = 49;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.PopularINVERTCOLOR.ordinal()] = 50;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Thermal.ordinal()] = 51;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.PopularThermal.ordinal()] = 52;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Ink.ordinal()] = 53;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.PopularInk.ordinal()] = 54;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Relief.ordinal()] = 55;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.PopularRelief.ordinal()] = 56;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Pixelize.ordinal()] = 57;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.PopularPIXELIZE.ordinal()] = 58;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Crayon.ordinal()] = 59;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Crayon at 59 has no Popular neighbour, so Frosted follows it directly at 60 and
            // PopularFrosted takes 61. Whether a base entry has a Popular neighbour can be seen
            // only from this list, not from the numbers themselves.
            magicFilterTypeIds[MagicFilterType.Frosted.ordinal()] = 60;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.PopularFrosted.ordinal()] = 61;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.EdgeDetection.ordinal()] = 62;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.PopularEdgeDetection.ordinal()] = 63;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Distance.ordinal()] = 64;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.PopularDistance.ordinal()] = 65;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.BlueOrange.ordinal()] = 66;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.PopularBlueOrange.ordinal()] = 67;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Interference.ordinal()] = 68;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.PopularInterference.ordinal()] = 69;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Logefied.ordinal()] = 70;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.PopularLogefied.ordinal()] = 71;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.NoiseWarp.ordinal()] = 72;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.PopularNoiseWarp.ordinal()] = 73;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.TileMosaic.ordinal()] = 74;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.PopularTileMosaic.ordinal()] = 75;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Triangles.ordinal()] = 76;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.PopularTriangles.ordinal()] = 77;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Cracke at 78 is followed by PopularCRACKED at 79 even though the spellings differ.
            // Neighbouring entries are linked only by their order here; each name must still match
            // its own enum constant exactly.
            magicFilterTypeIds[MagicFilterType.Cracke.ordinal()] = 78;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.PopularCRACKED.ordinal()] = 79;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // The eighteen MultiplyBlend entries run unbroken from 80 to 97, so MultiplyBlend n
            // gets n plus 79. MultiplyBlend18 ends the run at 97, and Beauty1 starts at 98.
            magicFilterTypeIds[MagicFilterType.MultiplyBlend1.ordinal()] = 80;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.MultiplyBlend2.ordinal()] = 81;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.MultiplyBlend3.ordinal()] = 82;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.MultiplyBlend4.ordinal()] = 83;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.MultiplyBlend5.ordinal()] = 84;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.MultiplyBlend6.ordinal()] = 85;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.MultiplyBlend7.ordinal()] = 86;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.MultiplyBlend8.ordinal()] = 87;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.MultiplyBlend9.ordinal()] = 88;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.MultiplyBlend10.ordinal()] = 89;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.MultiplyBlend11.ordinal()] = 90;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.MultiplyBlend12.ordinal()] = 91;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.MultiplyBlend13.ordinal()] = 92;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.MultiplyBlend14.ordinal()] = 93;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.MultiplyBlend15.ordinal()] = 94;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.MultiplyBlend16.ordinal()] = 95;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.MultiplyBlend17.ordinal()] = 96;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.MultiplyBlend18.ordinal()] = 97;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // The Beauty run is split: PopularBEAUTY at 99 and PopularWARM at 100 sit between
            // Beauty1 and Beauty2. Beauty2 through Beauty12 therefore take 101 to 111, so Beauty n
            // gets n plus 99 for n of 2 or more, while Beauty1 is the exception at 98.
            magicFilterTypeIds[MagicFilterType.Beauty1.ordinal()] = 98;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.PopularBEAUTY.ordinal()] = 99;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.PopularWARM.ordinal()] = 100;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Beauty2.ordinal()] = 101;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Beauty3.ordinal()] = 102;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Beauty4.ordinal()] = 103;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Beauty5.ordinal()] = 104;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Beauty6.ordinal()] = 105;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Beauty7.ordinal()] = 106;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Beauty8.ordinal()] = 107;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Beauty9.ordinal()] = 108;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Beauty10.ordinal()] = 109;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Beauty11.ordinal()] = 110;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Beauty12.ordinal()] = 111;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // After Beauty12 at 111, the base-then-Popular pattern resumes, with Pink at 112 and
            // PopularPINK at 113. Adding a new pair here with gapless numbering would raise
            // Vintage and every entry after it by two.
            magicFilterTypeIds[MagicFilterType.Pink.ordinal()] = 112;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.PopularPINK.ordinal()] = 113;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Vintage.ordinal()] = 114;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.PopularVINTAGE.ordinal()] = 115;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Lolita.ordinal()] = 116;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.PopularLOLITA.ordinal()] = 117;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Rococo.ordinal()] = 118;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.PopularROCOCO.ordinal()] = 119;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Rosy.ordinal()] = 120;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.PopularROSY.ordinal()] = 121;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Cool.ordinal()] = 122;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.PopularCOOL.ordinal()] = 123;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Antique.ordinal()] = 124;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Some groups have three members: Antique, Antique1 and PopularANTIQUE take 124, 125
            // and 126. The Latte group just below repeats this at 127 to 129, with the numbered
            // variant placed before the Popular one.
            magicFilterTypeIds[MagicFilterType.Antique1.ordinal()] = 125;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.PopularANTIQUE.ordinal()] = 126;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Latte.ordinal()] = 127;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Latte1.ordinal()] = 128;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.PopularLATTE.ordinal()] = 129;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Romance.ordinal()] = 130;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.PopularROMANCE.ordinal()] = 131;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Nostalgia.ordinal()] = 132;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.PopularNostalgia.ordinal()] = 133;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.SkinWhiten.ordinal()] = 134;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.PopularSkinWhiten.ordinal()] = 135;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.DayLight.ordinal()] = 136;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // DayLight, WhiteCat, Sakura and Emerald have no Popular neighbour, so runs of single
            // entries take consecutive numbers, such as DayLight 136 and WhiteCat 137. BlackCat at
            // 138 and PopularBlackCat at 139 then form a pair again.
            magicFilterTypeIds[MagicFilterType.WhiteCat.ordinal()] = 137;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.BlackCat.ordinal()] = 138;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.PopularBlackCat.ordinal()] = 139;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Sakura.ordinal()] = 140;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Emerald.ordinal()] = 141;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Evergreen.ordinal()] = 142;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.PopularEvergreen.ordinal()] = 143;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.HighWarm.ordinal()] = 144;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.PopularHighWarm.ordinal()] = 145;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Sweets.ordinal()] = 146;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.PopularSWEETY.ordinal()] = 147;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Healthy.ordinal()] = 148;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Tender.ordinal()] = 149;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Healthy, Tender and Normalwarm are three single entries in a row at 148 to 150. A
            // name with unusual casing such as Normalwarm is written exactly as declared in the
            // enum.
            magicFilterTypeIds[MagicFilterType.Normalwarm.ordinal()] = 150;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.N1977.ordinal()] = 151;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.PopularN1977.ordinal()] = 152;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Sunrise.ordinal()] = 153;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.PopularSUNRISE.ordinal()] = 154;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Sunset.ordinal()] = 155;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.PopularSUNSET.ordinal()] = 156;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Hudson.ordinal()] = 157;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.PopularHUDSON.ordinal()] = 158;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Lomo.ordinal()] = 159;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.PopularLOMO.ordinal()] = 160;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Retro.ordinal()] = 161;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.PopularRETRO.ordinal()] = 162;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Sutro.ordinal()] = 163;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Brooklyn.ordinal()] = 164;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // The Amaro group places the Popular entry second rather than last: Amaro 165,
            // PopularAmaro 166, Amaro1 167 and Amaro2 168. Neither the suffix nor the Popular
            // prefix predicts a number; only the position in this list does.
            magicFilterTypeIds[MagicFilterType.Amaro.ordinal()] = 165;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.PopularAmaro.ordinal()] = 166;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Amaro1.ordinal()] = 167;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Amaro2.ordinal()] = 168;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Brannan.ordinal()] = 169;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.PopularBRANNAN.ordinal()] = 170;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Calm.ordinal()] = 171;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.PopularCALM.ordinal()] = 172;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Hefe.ordinal()] = 173;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.PopularHEFE.ordinal()] = 174;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Rise.ordinal()] = 175;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Walden.ordinal()] = 176;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.PopularWalden.ordinal()] = 177;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Walden and its variants follow the same layout at 176 to 178, with PopularWalden
            // between Walden and Walden1.
            magicFilterTypeIds[MagicFilterType.Walden1.ordinal()] = 178;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.EarlyBird.ordinal()] = 179;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.PopularEarlyBird.ordinal()] = 180;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Toaster.ordinal()] = 181;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Wave.ordinal()] = 182;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.PopularWave.ordinal()] = 183;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Freud.ordinal()] = 184;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // PopularPORTRAIT at 185 follows Freud at 184. As with every entry, its number comes
            // only from the slot it occupies in this list.
            magicFilterTypeIds[MagicFilterType.PopularPORTRAIT.ordinal()] = 185;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Pixar.ordinal()] = 186;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.PopularPixar.ordinal()] = 187;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Kevin.ordinal()] = 188;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Nashville.ordinal()] = 189;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.PopularNASHVILLE.ordinal()] = 190;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.Inkwell.ordinal()] = 191;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // This constant is referenced by its full name as it stands, doubled prefix included,
            // and follows Inkwell at 191.
            magicFilterTypeIds[MagicFilterType.PopularPopularINKWELL.ordinal()] = 192;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.NashvilleGreen.ordinal()] = 193;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.NashvillePink.ordinal()] = 194;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // The Adjust entries form one unbroken run of fourteen, from AdjustBrightness at 195
            // to AdjustCurve at 208, and none of them has a Popular neighbour. Inserting any other
            // entry inside this run would split that contiguous range of numbers.
            magicFilterTypeIds[MagicFilterType.AdjustBrightness.ordinal()] = 195;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.AdjustContrast.ordinal()] = 196;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.AdjustHue.ordinal()] = 197;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.AdjustSaturation.ordinal()] = 198;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.AdjustExposure.ordinal()] = 199;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.AdjustHighlight.ordinal()] = 200;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.AdjustWhiteBalance.ordinal()] = 201;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.AdjustVignette.ordinal()] = 202;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.AdjustBulge.ordinal()] = 203;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.AdjustSharpen.ordinal()] = 204;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.AdjustGrain.ordinal()] = 205;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.AdjustSeparation.ordinal()] = 206;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.AdjustEdgeGlow.ordinal()] = 207;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            magicFilterTypeIds[MagicFilterType.AdjustCurve.ordinal()] = 208;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Toon and PopularToon close the list at 209 and 210, so 210 is the largest value
            // written. With 210 assignments numbered 1 to 210 in order, every assigned value is
            // distinct, and any enum constant not named above reads 0.
            magicFilterTypeIds[MagicFilterType.Toon.ordinal()] = 209;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            // Adding a new entry after this one with 211 leaves every existing number unchanged.
            // Adding it anywhere earlier with gapless numbering renumbers every entry below it.
            magicFilterTypeIds[MagicFilterType.PopularToon.ordinal()] = 210;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
