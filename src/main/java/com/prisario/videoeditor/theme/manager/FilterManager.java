/*
 * Supplies the editor's filter catalogue: a fixed list of category entries, a list of
 * MagicFilterType values for each category, and a name lookup for ten filter types.
 * getFilterEntities builds its list fresh on every call. Each category getter fills its backing
 * field on its first call and returns that same list afterwards, so the shared instance from
 * getInstance keeps one copy of every list. getFiltersByCategory is the public route to those
 * getters, keyed by the same numbers that appear as the last argument of each entry in
 * getFilterEntities. getFilterLabel passes the result of getFilterName on to DownloadManager.
 */
package com.prisario.videoeditor.theme.manager;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;
import com.prisario.videoeditor.entity.FilterEntity;

import java.util.ArrayList;
import java.util.List;

import photo.music.video.maker.slideshow.R;

import sm.DownloadManager;
import sm.ResourcePaths;

public class FilterManager {

    /**
     * Backing lists for the category getters; each starts empty and is filled by its getter on the
     * first call. The number passed to each constructor is only an initial capacity, not a limit,
     * so lists such as popularFilters grow past it without error.
     */
    protected final ArrayList retroFilters = new ArrayList(19);
    protected final ArrayList multiplyBlendFilters = new ArrayList(17);
    protected final ArrayList instagramFilters = new ArrayList(18);
    protected final ArrayList lookupFilters2 = new ArrayList(16);
    protected final ArrayList lookupFilters = new ArrayList(14);
    protected final ArrayList effectFilters = new ArrayList(18);
    protected final ArrayList bwFilters = new ArrayList(9);
    protected final ArrayList colorFilters = new ArrayList(17);
    protected final ArrayList adoreFilters = new ArrayList(10);
    protected final ArrayList beautyFilters = new ArrayList(8);
    protected final ArrayList popularFilters = new ArrayList(8);

    /**
     * Maps each of ten filter types, and its Popular twin, to one entry of
     * ResourcePaths.FILTER_NAMES, so that array needs at least ten entries. For example, Bleach
     * and PopularBleach both reach case 3 and return FILTER_NAMES[3]. Null and every other type
     * return the empty string rather than throwing.
     */
    public static String getFilterName(MagicFilterType filterType) {
        // This check has to come before the switch, because switching on a null enum reference
        // throws NullPointerException.
        if (filterType == null) {
            return "";
        }
        switch (filterType) {
            case Adore:
            case PopularAdore:       //Adore
                return ResourcePaths.FILTER_NAMES[0];
            case Washout:
            case PopularWashout:    //Washout
                return ResourcePaths.FILTER_NAMES[1];
            case WashoutColor:
            case PopularWashoutColor:  //WashoutColor
                return ResourcePaths.FILTER_NAMES[2];
            case Bleach:
            case PopularBleach:      //Bleach
                return ResourcePaths.FILTER_NAMES[3];
            case BlueCrush:
            case PopularBlueCrush:    //BlueCrush
                return ResourcePaths.FILTER_NAMES[4];
            case Instant:
            case PopularInstant:      //Instant
                return ResourcePaths.FILTER_NAMES[5];
            case Process:
            case PopularProcess:      //Process
                return ResourcePaths.FILTER_NAMES[6];
            case Punch:
            case PopularPunch:      //Punch
                return ResourcePaths.FILTER_NAMES[7];
            case Fairytale:
            case PopularFairytale:   //Fairytale
                return ResourcePaths.FILTER_NAMES[8];
            case LunVintage:
            case PopularLunVintage:    //LunVintage
                return ResourcePaths.FILTER_NAMES[9];
            // Every type outside the ten pairs lands here, including all Lookup, Beauty and
            // MultiplyBlend types.
            default:
                return "";
        }
    }

    /**
     * Resolves the name with getFilterName, then hands it to DownloadManager.getDownloadPath; for
     * types outside the ten named ones, the argument is the empty string that getFilterName
     * returns.
     */
    public static String getFilterLabel(MagicFilterType filterType) {
        return DownloadManager.getDownloadPath(getFilterName(filterType));
    }

    /**
     * Builds a new list of twelve category entries on each call, so a caller can change its copy
     * without affecting other callers. The last constructor argument of each entry matches a case
     * in getFiltersByCategory: 90 for the popular set, and 0 to 9 for the others, each used once.
     * The first entry passes -1, which has no case there, so passing it to getFiltersByCategory
     * would fall through to the default and return the beauty list.
     */
    public static List getFilterEntities() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(new FilterEntity(R.string.filter_none, "N", R.drawable.vm_vector_filter_none, -869390813, -1));
        // Carries 90, the popular category number that getFiltersByCategory checks first.
        arrayList.add(new FilterEntity(R.string.filter_set_popular, "P", R.drawable.retro, -872378113, 90));
        arrayList.add(new FilterEntity(R.string.filter_set_people, "P", 2131231271, -868893241, 1));
        arrayList.add(new FilterEntity(R.string.filter_set_colorful, "C", 2131231158, -855664309, 2));
        arrayList.add(new FilterEntity(R.string.filter_set_natural, "N", 2131231252, -866535904, 9));
        arrayList.add(new FilterEntity(R.string.filter_set_food, "F", 2131231208, -868893241, 8));
        arrayList.add(new FilterEntity(R.string.filter_set_movie, "M", 2131231237, -855929241, 7));
        arrayList.add(new FilterEntity(R.string.filter_set_art, "A", 2131231122, -861687975, 6));
        arrayList.add(new FilterEntity(R.string.filter_set_sky, "S", 2131231284, -860447423, 4));
        arrayList.add(new FilterEntity(R.string.filter_set_daily, "D", 2131231177, -866662513, 0));
        arrayList.add(new FilterEntity(R.string.filter_set_bw, "B", 2131231148, -867546550, 5));
        arrayList.add(new FilterEntity(R.string.filter_set_download, "D", 2131231197, -858419257, 3));
        return arrayList;
    }

    /**
     * Returns the one shared FilterManager held by SingletonHolder. The JVM initialises that
     * holder class only on its first use, so the instance is created on the first call here, and
     * only once even if several threads call at the same time.
     */
    public static FilterManager getInstance() {
        return SingletonHolder.instance;
    }

    private abstract static class SingletonHolder {
        /**
         * Created during initialisation of the holder class, not when FilterManager itself is
         * loaded.
         */
        private static FilterManager instance = new FilterManager();
    }

    /**
     * Category 6 filters, filled on the first call. Later calls return the same list object, so
     * anything a caller adds or removes persists for every later caller, and if a caller empties
     * the list, the next call refills it.
     */
    protected List getEffectFilters() {
        // Emptiness is the only marker of whether the list has been filled; there is no separate
        // flag.
        if (effectFilters.isEmpty()) {
            effectFilters.add(MagicFilterType.Thermal);
            effectFilters.add(MagicFilterType.Ink);
            effectFilters.add(MagicFilterType.Relief);
            effectFilters.add(MagicFilterType.Crayon);
            effectFilters.add(MagicFilterType.Frosted);
            effectFilters.add(MagicFilterType.Pixelize);
            effectFilters.add(MagicFilterType.TileMosaic);
            effectFilters.add(MagicFilterType.NoiseWarp);
            effectFilters.add(MagicFilterType.Triangles);
            effectFilters.add(MagicFilterType.Logefied);
            effectFilters.add(MagicFilterType.Wave);
            effectFilters.add(MagicFilterType.EdgeDetection);
            effectFilters.add(MagicFilterType.Distance);
            effectFilters.add(MagicFilterType.BlueOrange);
            effectFilters.add(MagicFilterType.Invert);
            effectFilters.add(MagicFilterType.Interference);
            effectFilters.add(MagicFilterType.Sketch);
            effectFilters.add(MagicFilterType.Toon);
            effectFilters.add(MagicFilterType.Cracke);
        }
        return effectFilters;
    }

    /**
     * Category 5: BW1 to BW5 followed by four named types, fixed after this first fill.
     */
    protected List getBwFilters() {
        if (bwFilters.isEmpty()) {
            bwFilters.add(MagicFilterType.BW1);
            bwFilters.add(MagicFilterType.BW2);
            bwFilters.add(MagicFilterType.BW3);
            bwFilters.add(MagicFilterType.BW4);
            bwFilters.add(MagicFilterType.BW5);
            bwFilters.add(MagicFilterType.Steel);
            bwFilters.add(MagicFilterType.Inkwell);
            bwFilters.add(MagicFilterType.Yellowing);
            bwFilters.add(MagicFilterType.SelectiveColor);
        }
        return bwFilters;
    }

    /**
     * Category 2: the eighteen MultiplyBlend types in numeric order. That is one more than the
     * capacity given to the field, which the list absorbs by growing.
     */
    protected List getMultiplyBlendFilters() {
        if (multiplyBlendFilters.isEmpty()) {
            multiplyBlendFilters.add(MagicFilterType.MultiplyBlend1);
            multiplyBlendFilters.add(MagicFilterType.MultiplyBlend2);
            multiplyBlendFilters.add(MagicFilterType.MultiplyBlend3);
            multiplyBlendFilters.add(MagicFilterType.MultiplyBlend4);
            multiplyBlendFilters.add(MagicFilterType.MultiplyBlend5);
            multiplyBlendFilters.add(MagicFilterType.MultiplyBlend6);
            multiplyBlendFilters.add(MagicFilterType.MultiplyBlend7);
            multiplyBlendFilters.add(MagicFilterType.MultiplyBlend8);
            multiplyBlendFilters.add(MagicFilterType.MultiplyBlend9);
            multiplyBlendFilters.add(MagicFilterType.MultiplyBlend10);
            multiplyBlendFilters.add(MagicFilterType.MultiplyBlend11);
            multiplyBlendFilters.add(MagicFilterType.MultiplyBlend12);
            multiplyBlendFilters.add(MagicFilterType.MultiplyBlend13);
            multiplyBlendFilters.add(MagicFilterType.MultiplyBlend14);
            multiplyBlendFilters.add(MagicFilterType.MultiplyBlend15);
            multiplyBlendFilters.add(MagicFilterType.MultiplyBlend16);
            multiplyBlendFilters.add(MagicFilterType.MultiplyBlend17);
            multiplyBlendFilters.add(MagicFilterType.MultiplyBlend18);
        }
        return multiplyBlendFilters;
    }

    /**
     * Category 0: nineteen types, cached in retroFilters after the first call.
     */
    protected List getRetroFilters() {
        if (retroFilters.isEmpty()) {
            retroFilters.add(MagicFilterType.HighWarm);
            retroFilters.add(MagicFilterType.Normalwarm);
            retroFilters.add(MagicFilterType.Nostalgia);
            retroFilters.add(MagicFilterType.Yellow);
            retroFilters.add(MagicFilterType.N1977);
            retroFilters.add(MagicFilterType.EveningGlow);
            retroFilters.add(MagicFilterType.SkinWhiten);
            retroFilters.add(MagicFilterType.Sunrise);
            retroFilters.add(MagicFilterType.Sunset);
            retroFilters.add(MagicFilterType.Romance);
            retroFilters.add(MagicFilterType.Nashville);
            retroFilters.add(MagicFilterType.Lomo);
            retroFilters.add(MagicFilterType.Pink);
            retroFilters.add(MagicFilterType.Hudson);
            retroFilters.add(MagicFilterType.Vintage);
            retroFilters.add(MagicFilterType.Retro);
            retroFilters.add(MagicFilterType.Lolita);
            retroFilters.add(MagicFilterType.Rococo);
            retroFilters.add(MagicFilterType.Rosy);
        }
        return retroFilters;
    }

    /**
     * Category 3: the same ten base types that getFilterName maps to FILTER_NAMES, in a different
     * order. Fairytale and LunVintage come second and third here but last in the switch.
     */
    protected List getAdoreFilters() {
        if (adoreFilters.isEmpty()) {
            adoreFilters.add(MagicFilterType.Adore);
            adoreFilters.add(MagicFilterType.Fairytale);
            adoreFilters.add(MagicFilterType.LunVintage);
            adoreFilters.add(MagicFilterType.Washout);
            adoreFilters.add(MagicFilterType.WashoutColor);
            adoreFilters.add(MagicFilterType.Bleach);
            adoreFilters.add(MagicFilterType.BlueCrush);
            adoreFilters.add(MagicFilterType.Instant);
            adoreFilters.add(MagicFilterType.Process);
            adoreFilters.add(MagicFilterType.Punch);
        }
        return adoreFilters;
    }

    /**
     * Selects a cached list by category number and fills it on demand through its getter. For
     * example, 2 returns the MultiplyBlend list and 90 the popular list. Every number outside 0 to
     * 9 and 90, such as the -1 of the first entry in getFilterEntities, takes the default and gets
     * the same beauty list as case 1. The returned list is the shared field itself, not a copy.
     */
    public List getFiltersByCategory(int category) {
        switch (category) {
            case 90:
                return getPopularFilters();
            case 0:
                return getRetroFilters();
            case 1:
                return getBeautyFilters();
            case 2:
                return getMultiplyBlendFilters();
            case 3:
                return getAdoreFilters();
            case 4:
                return getColorFilters();
            case 5:
                return getBwFilters();
            case 6:
                return getEffectFilters();
            case 7:
                return getLookupFilters();
            case 8:
                return getLookupFilters2();
            case 9:
                return getInstagramFilters();
            default:
                return getBeautyFilters();
        }
    }

    /**
     * Category 8: Lookup14 to Lookup29, sixteen types that continue the numbering where
     * getLookupFilters stops.
     */
    protected List getLookupFilters2() {
        if (lookupFilters2.isEmpty()) {
            lookupFilters2.add(MagicFilterType.Lookup14);
            lookupFilters2.add(MagicFilterType.Lookup15);
            lookupFilters2.add(MagicFilterType.Lookup16);
            lookupFilters2.add(MagicFilterType.Lookup17);
            lookupFilters2.add(MagicFilterType.Lookup18);
            lookupFilters2.add(MagicFilterType.Lookup19);
            lookupFilters2.add(MagicFilterType.Lookup20);
            lookupFilters2.add(MagicFilterType.Lookup21);
            lookupFilters2.add(MagicFilterType.Lookup22);
            lookupFilters2.add(MagicFilterType.Lookup23);
            lookupFilters2.add(MagicFilterType.Lookup24);
            lookupFilters2.add(MagicFilterType.Lookup25);
            lookupFilters2.add(MagicFilterType.Lookup26);
            lookupFilters2.add(MagicFilterType.Lookup27);
            lookupFilters2.add(MagicFilterType.Lookup28);
            lookupFilters2.add(MagicFilterType.Lookup29);
        }
        return lookupFilters2;
    }

    /**
     * Category 7: Lookup and Lookup1 to Lookup13, fourteen types in all.
     */
    protected List getLookupFilters() {
        if (lookupFilters.isEmpty()) {
            lookupFilters.add(MagicFilterType.Lookup);
            lookupFilters.add(MagicFilterType.Lookup1);
            lookupFilters.add(MagicFilterType.Lookup2);
            lookupFilters.add(MagicFilterType.Lookup3);
            lookupFilters.add(MagicFilterType.Lookup4);
            lookupFilters.add(MagicFilterType.Lookup5);
            lookupFilters.add(MagicFilterType.Lookup6);
            lookupFilters.add(MagicFilterType.Lookup7);
            lookupFilters.add(MagicFilterType.Lookup8);
            lookupFilters.add(MagicFilterType.Lookup9);
            lookupFilters.add(MagicFilterType.Lookup10);
            lookupFilters.add(MagicFilterType.Lookup11);
            lookupFilters.add(MagicFilterType.Lookup12);
            lookupFilters.add(MagicFilterType.Lookup13);
        }
        return lookupFilters;
    }

    /**
     * Category 9: eighteen types; Amaro1, Amaro2 and Walden1 come at the end rather than next to
     * Amaro and Walden.
     */
    protected List getInstagramFilters() {
        if (instagramFilters.isEmpty()) {
            instagramFilters.add(MagicFilterType.Sakura);
            instagramFilters.add(MagicFilterType.Pixar);
            instagramFilters.add(MagicFilterType.Healthy);
            instagramFilters.add(MagicFilterType.Amaro);
            instagramFilters.add(MagicFilterType.Calm);
            instagramFilters.add(MagicFilterType.Brannan);
            instagramFilters.add(MagicFilterType.Rise);
            instagramFilters.add(MagicFilterType.Walden);
            instagramFilters.add(MagicFilterType.Hefe);
            instagramFilters.add(MagicFilterType.EarlyBird);
            instagramFilters.add(MagicFilterType.Kevin);
            instagramFilters.add(MagicFilterType.Toaster);
            instagramFilters.add(MagicFilterType.Tender);
            instagramFilters.add(MagicFilterType.Emerald);
            instagramFilters.add(MagicFilterType.Evergreen);
            instagramFilters.add(MagicFilterType.Amaro1);
            instagramFilters.add(MagicFilterType.Amaro2);
            instagramFilters.add(MagicFilterType.Walden1);
        }
        return instagramFilters;
    }

    /**
     * Serves both category 1 and the default branch for unknown categories. It holds twelve Beauty
     * types, more than the field's initial capacity of eight.
     */
    protected List getBeautyFilters() {
        if (beautyFilters.isEmpty()) {
            beautyFilters.add(MagicFilterType.Beauty1);
            beautyFilters.add(MagicFilterType.Beauty2);
            beautyFilters.add(MagicFilterType.Beauty3);
            beautyFilters.add(MagicFilterType.Beauty4);
            beautyFilters.add(MagicFilterType.Beauty5);
            beautyFilters.add(MagicFilterType.Beauty6);
            beautyFilters.add(MagicFilterType.Beauty7);
            beautyFilters.add(MagicFilterType.Beauty8);
            beautyFilters.add(MagicFilterType.Beauty9);
            beautyFilters.add(MagicFilterType.Beauty10);
            beautyFilters.add(MagicFilterType.Beauty11);
            beautyFilters.add(MagicFilterType.Beauty12);
        }
        return beautyFilters;
    }

    /**
     * Category 90: fifty-three Popular types in five groups separated by blank lines. The last
     * group of ten is the Popular twins of the adore list in the same order, and these are the
     * only Popular types that getFilterName names; every earlier Popular type here gets the empty
     * string from it.
     */
    protected List getPopularFilters() {
        if (popularFilters.isEmpty()) {
            popularFilters.add((MagicFilterType.PopularBEAUTY));
            popularFilters.add((MagicFilterType.PopularHighWarm));
            popularFilters.add((MagicFilterType.PopularNostalgia));
            popularFilters.add((MagicFilterType.PopularPINK));
            popularFilters.add((MagicFilterType.PopularEveningGlow));
            popularFilters.add((MagicFilterType.PopularSKETCH));
            popularFilters.add((MagicFilterType.PopularSkinWhiten));
            popularFilters.add((MagicFilterType.PopularSUNRISE));
            popularFilters.add((MagicFilterType.PopularSUNSET));

            popularFilters.add((MagicFilterType.PopularBW1));
            popularFilters.add((MagicFilterType.PopularROMANCE));
            popularFilters.add((MagicFilterType.PopularNASHVILLE));
            popularFilters.add((MagicFilterType.PopularYellowing));

            popularFilters.add((MagicFilterType.PopularPixar));
            popularFilters.add((MagicFilterType.PopularAmaro));
            popularFilters.add((MagicFilterType.PopularWalden));
            popularFilters.add((MagicFilterType.PopularBRANNAN));
            popularFilters.add((MagicFilterType.PopularBlackCat));
            popularFilters.add((MagicFilterType.PopularEarlyBird));
            popularFilters.add((MagicFilterType.PopularHUDSON));
            popularFilters.add((MagicFilterType.PopularCOOL));
            popularFilters.add((MagicFilterType.PopularANTIQUE));
            popularFilters.add((MagicFilterType.PopularLATTE));
            popularFilters.add((MagicFilterType.PopularEvergreen));
            popularFilters.add((MagicFilterType.PopularN1977));

            popularFilters.add((MagicFilterType.PopularSelectiveColor));
            popularFilters.add((MagicFilterType.PopularToon));
            popularFilters.add((MagicFilterType.PopularBlueOrange));
            popularFilters.add((MagicFilterType.PopularDistance));
            popularFilters.add((MagicFilterType.PopularEdgeDetection));
            popularFilters.add((MagicFilterType.PopularFog));
            popularFilters.add((MagicFilterType.PopularPORTRAIT));
            popularFilters.add((MagicFilterType.PopularFrosted));
            popularFilters.add((MagicFilterType.PopularInk));
            popularFilters.add((MagicFilterType.PopularInterference));
            popularFilters.add((MagicFilterType.PopularINVERTCOLOR));
            popularFilters.add((MagicFilterType.PopularLogefied));
            popularFilters.add((MagicFilterType.PopularNoiseWarp));
            popularFilters.add((MagicFilterType.PopularRelief));
            popularFilters.add((MagicFilterType.PopularThermal));
            popularFilters.add((MagicFilterType.PopularTileMosaic));
            popularFilters.add((MagicFilterType.PopularTriangles));
            popularFilters.add((MagicFilterType.PopularWave));

            popularFilters.add((MagicFilterType.PopularAdore));
            popularFilters.add((MagicFilterType.PopularFairytale));
            popularFilters.add((MagicFilterType.PopularLunVintage));
            popularFilters.add((MagicFilterType.PopularWashout));
            popularFilters.add((MagicFilterType.PopularWashoutColor));
            popularFilters.add((MagicFilterType.PopularBleach));
            popularFilters.add((MagicFilterType.PopularBlueCrush));
            popularFilters.add((MagicFilterType.PopularInstant));
            popularFilters.add((MagicFilterType.PopularProcess));
            popularFilters.add((MagicFilterType.PopularPunch));
        }
        return popularFilters;
    }

    /**
     * Category 4: seventeen types, with numbered variants such as Antique1 and Latte1 placed right
     * after their base type.
     */
    protected List getColorFilters() {
        if (colorFilters.isEmpty()) {
            colorFilters.add(MagicFilterType.HeightLight);
            colorFilters.add(MagicFilterType.WhiteCat);
            colorFilters.add(MagicFilterType.BlackCat);
            colorFilters.add(MagicFilterType.DayLight);
            colorFilters.add(MagicFilterType.Fog);
            colorFilters.add(MagicFilterType.Sutro);
            colorFilters.add(MagicFilterType.Sweets);
            colorFilters.add(MagicFilterType.Freud);
            colorFilters.add(MagicFilterType.Contract);
            colorFilters.add(MagicFilterType.Antique);
            colorFilters.add(MagicFilterType.Antique1);
            colorFilters.add(MagicFilterType.Cool);
            colorFilters.add(MagicFilterType.Brooklyn);
            colorFilters.add(MagicFilterType.Latte);
            colorFilters.add(MagicFilterType.Latte1);
            colorFilters.add(MagicFilterType.NashvilleGreen);
            colorFilters.add(MagicFilterType.NashvillePink);
        }
        return colorFilters;
    }
}
