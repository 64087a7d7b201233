/*
 * Moves app-wall data kept in the music_preference shared preferences into DraftEditorState and
 * AppWallSettings. migrate reads the stored XML and scalar settings. migrateGiftList parses the
 * XML through parseGifts, merges each gift's stored counters and clicked or updated flags, and
 * saves the gifts plus the leftover package lists. removeMigratedKeys then deletes the old keys,
 * and the scalar values go to importSettings. The work happens only while preference_appwall_data
 * exists, and that key is among those removed, so once removal has committed, a second call does
 * nothing.
 */
package appwall.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import appwall.AdManager;
import appwall.AppWallConfig;

import com.prisario.appwall.GiftEntity;
import com.lb.library.CollectionUtils;

import app.util2.DebugLog;
import settings.AppWallSettings;
import util.CloseUtils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;

public abstract class GiftMigration {

    private static List getClickedPackages(SharedPreferences sharedPreferences) {
        // Splits the stored value on '&' and drops empty pieces: "a&&b&" gives a and b. A missing
        // key gives an empty list.
        List<String> list = new ArrayList<>();
        String value = sharedPreferences.getString("preference_clicked_packagenames", null);
        if (value != null) {
            for (String packageName : value.split("&")) {
                if (!TextUtils.isEmpty(packageName)) {
                    list.add(packageName);
                }
            }
        }
        return list;
    }

    private static void collectKeys(List list, Set<String> set, String prefix) {
        // Adds each key that starts with the prefix, so a prefix such as "preference_rate_show_"
        // collects the per-package keys read in migrateGiftList.
        for (String key : set) {
            if (key != null && key.startsWith(prefix)) {
                list.add(key);
            }
        }
    }

    private static List getUpdatePackages(SharedPreferences sharedPreferences) {
        // Uses the same splitting as getClickedPackages, for the list of updated packages.
        List<String> list = new ArrayList<>();
        String value = sharedPreferences.getString("preference_update_packagenames", null);
        if (value != null) {
            for (String packageName : value.split("&")) {
                if (!TextUtils.isEmpty(packageName)) {
                    list.add(packageName);
                }
            }
        }
        return list;
    }

    private static void migrateGiftList(AppWallConfig appWallConfig, SharedPreferences sharedPreferences, String appWallData, String giftVersion) {
        try {
            // Image paths use the stored base URL if present, and the config's base URL otherwise.
            List giftEntities = parseGifts(appWallData,
                    sharedPreferences.getString("preference_image_base_url", appWallConfig.getImageBaseUrl()),
                    appWallConfig.getMarketUrlSuffix(), giftVersion);
            if (giftEntities != null) {
                List clickedPackages = getClickedPackages(sharedPreferences);
                List updatePackages = getUpdatePackages(sharedPreferences);
                for (GiftEntity giftEntity : (List<GiftEntity>) giftEntities) {
                    giftEntity.setRateCount(sharedPreferences.getInt("preference_rate_show_" + giftEntity.getPackageName(), 0));
                    giftEntity.setDisplayCount(sharedPreferences.getInt("preference_display_count_" + giftEntity.getPackageName(), 0));
                    giftEntity.setListCount(sharedPreferences.getInt("preference_list_show_" + giftEntity.getPackageName(), 0));
                    // Matched packages are removed from the lists, so what remains after the loop
                    // are packages with no gift. indexOf removes only the first match, so a
                    // package stored twice stays once in the leftover list.
                    int clickedIndex = clickedPackages.indexOf(giftEntity.getPackageName());
                    if (clickedIndex >= 0) {
                        giftEntity.setClicked(1);
                        clickedPackages.remove(clickedIndex);
                    }
                    int updateIndex = updatePackages.indexOf(giftEntity.getPackageName());
                    if (updateIndex >= 0) {
                        giftEntity.setUpdated(true);
                        updatePackages.remove(updateIndex);
                    }
                }
                // parseGifts returns its list even after a parse error, so these saves can store a
                // partial list.
                DraftEditorState.getInstance().saveGifts(giftEntities, true, true);
                DraftEditorState.getInstance().savePackages(clickedPackages, updatePackages);
            }
            if (DebugLog.isEnabled()) {
                Log.e("GiftMigration", "migrateGiftList giftEntities:" + CollectionUtils.toText(giftEntities));
            }
        } catch (Exception e) {
            if (DebugLog.isEnabled()) {
                e.printStackTrace();
            }
        }
    }

    private static void removeMigratedKeys(SharedPreferences sharedPreferences) {
        // Gathers every key starting with one of the migrated prefixes and removes them all in a
        // single commit; nothing is written when no key matches.
        Map allPreferences = sharedPreferences.getAll();
        if (allPreferences != null && !allPreferences.isEmpty()) {
            ArrayList arrayList = new ArrayList();
            Set<String> keySet = allPreferences.keySet();
            collectKeys(arrayList, keySet, "preference_gift_version");
            collectKeys(arrayList, keySet, "preference_update_interval");
            collectKeys(arrayList, keySet, "preference_update_subinterval");
            collectKeys(arrayList, keySet, "preference_appwall_data");
            collectKeys(arrayList, keySet, "preference_last_appwall_update");
            collectKeys(arrayList, keySet, "preference_clicked_packagenames");
            collectKeys(arrayList, keySet, "preference_update_packagenames");
            collectKeys(arrayList, keySet, "preference_image_base_url");
            collectKeys(arrayList, keySet, "preference_last_succeed_url");
            collectKeys(arrayList, keySet, "preference_rate_show_");
            collectKeys(arrayList, keySet, "preference_display_count_");
            collectKeys(arrayList, keySet, "preference_list_show_");
            if (!arrayList.isEmpty()) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                for (String key : (List<String>) arrayList) {
                    editor.remove(key);
                }
                // commit writes synchronously, so the keys are gone before importSettings runs.
                editor.commit();
            }
        }
    }

    public static void migrate(Context context, AppWallConfig appWallConfig) {
        if (context != null && AppWallSettings.isEnabled()) {
            try {
                SharedPreferences sharedPreferences = context.getSharedPreferences("music_preference", 0);
                String appWallData = sharedPreferences.getString("preference_appwall_data", null);
                // Absent data means nothing was stored or the migration already ran, since this
                // key is removed below.
                if (appWallData != null) {
                    AdManager.getInstance().prepare();
                    // All old values are read before removeMigratedKeys deletes them; the defaults
                    // apply only to keys that were never stored.
                    String giftVersion = sharedPreferences.getString("preference_gift_version", "");
                    long interval = sharedPreferences.getLong("preference_update_interval", 518400000L);
                    long subInterval = sharedPreferences.getLong("preference_update_subinterval", 36000000L);
                    String lastUrl = sharedPreferences.getString("preference_last_succeed_url", null);
                    long lastTime = sharedPreferences.getLong("preference_last_appwall_update", 0L);
                    migrateGiftList(appWallConfig, sharedPreferences, appWallData, giftVersion);
                    removeMigratedKeys(sharedPreferences);
                    HashMap hashMap = new HashMap();
                    hashMap.put("interval", Long.valueOf(interval));
                    hashMap.put("subInterval", Long.valueOf(subInterval));
                    hashMap.put("lastUrl", lastUrl);
                    hashMap.put("lastTime", Long.valueOf(lastTime));
                    hashMap.put("version", giftVersion);
                    hashMap.put("migration", Boolean.FALSE);
                    AppWallSettings.getInstance().importSettings(hashMap);
                }
            } catch (Exception e) {
                if (DebugLog.isEnabled()) {
                    e.printStackTrace();
                }
            } catch (Error error) {
                if (DebugLog.isEnabled()) {
                    error.printStackTrace();
                }
            }
        }
    }

    /**
     * Streams the XML: each gift start tag begins a new entity, and the title, detail, image,
     * market, package, type and target tags fill the most recent one.
     */
    public static List parseGifts(String xml, String imageBaseUrl, String marketUrlSuffix, String version) {
        List<GiftEntity> giftEntities = new ArrayList<>();
        ByteArrayInputStream byteArrayInputStream = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(xml.getBytes());
            XmlPullParser newPullParser = Xml.newPullParser();
            newPullParser.setInput(byteArrayInputStream, "UTF-8");
            int eventType = newPullParser.getEventType();
            // Tags seen before the first gift fill this placeholder, which is never added to the
            // list.
            GiftEntity giftEntity = new GiftEntity();
            while (eventType != 1) {
                if (eventType == 2) {
                    String name = newPullParser.getName();
                    if ("gift".equals(name)) {
                        GiftEntity newEntity = new GiftEntity();
                        giftEntities.add(newEntity);
                        giftEntity = newEntity;
                    } else if ("title".equals(name)) {
                        giftEntity.setTitle(newPullParser.nextText());
                    } else if ("detailed".equals(name)) {
                        giftEntity.setDetail(newPullParser.nextText());
                    } else if ("icon_imagePath".equals(name)) {
                        // The base URL is prefixed to image paths and the suffix is appended to
                        // the market URL, both as plain string joins.
                        giftEntity.setIconPath(imageBaseUrl + newPullParser.nextText());
                    } else if ("posterPath".equals(name)) {
                        giftEntity.setPosterPath(imageBaseUrl + newPullParser.nextText());
                    } else if ("marketUrl".equals(name)) {
                        giftEntity.setMarketUrl(newPullParser.nextText() + marketUrlSuffix);
                    } else if ("packageName".equals(name)) {
                        giftEntity.setPackageName(newPullParser.nextText());
                    } else if ("apptype".equals(name)) {
                        giftEntity.setAppType(newPullParser.nextText());
                    } else if ("showTarget".equals(name)) {
                        giftEntity.setShowTarget(newPullParser.nextText());
                    }
                }
                eventType = newPullParser.next();
            }
        } catch (Exception e) {
            // A parse error keeps the entities read so far; they are still indexed and versioned
            // below.
            DebugLog.log("GiftMigration", e);
        } finally {
            CloseUtils.closeQuietly(byteArrayInputStream);
        }
        int size = giftEntities.size();
        // Indexes follow document order, so the third gift gets index 2, and every entity gets the
        // same version string.
        for (int i = 0; i < size; i++) {
            GiftEntity entity = giftEntities.get(i);
            entity.setIndex(i);
            entity.setVersion(version);
        }
        return giftEntities;
    }
}
