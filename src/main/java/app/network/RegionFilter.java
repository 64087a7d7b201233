/*
 * Decides from the device country code whether ServerRouter should put the beta-server.example
 * host first.
 */
package app.network;

import android.content.Context;

import locale.LocaleUtils;

abstract class RegionFilter {

    /**
     * Returns true only for a non-null context whose non-null code matches none of the 30 listed
     * three-letter codes; a null context or null code returns false. Matching is exact and
     * case-sensitive, so "usa" returns false but "USA" or a two-letter "us" returns true.
     */
    public static boolean isRestrictedCountry(Context context) {
        if (context == null) {
            return false;
        }
        String code = LocaleUtils.getCountryCode(context);
        if (code == null) {
            return false;
        }
        return !("deu".equals(code) ||
                "nld".equals(code) ||
                "bel".equals(code) ||
                "lux".equals(code) ||
                "fra".equals(code) ||
                "ita".equals(code) ||

                "dnk".equals(code) ||
                "irl".equals(code) ||
                "grc".equals(code) ||
                "esp".equals(code) ||
                "prt".equals(code) ||
                "swe".equals(code) ||
                "fin".equals(code) ||
                "aut".equals(code) ||
                "cyp".equals(code) ||
                "est".equals(code) ||
                "lva".equals(code) ||
                "ltu".equals(code) ||
                "pol".equals(code) ||
                "cze".equals(code) ||
                "svk".equals(code) ||
                "svn".equals(code) ||
                "hun".equals(code) ||
                "mlt".equals(code) ||
                "rou".equals(code) ||
                "bgr".equals(code) ||
                "hrv".equals(code) ||
                "che".equals(code) ||

                "usa".equals(code) ||
                "ind".equals(code));
    }
}
