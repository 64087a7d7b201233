/*
 * Maps a GiftEntity onto the gift table through TableAdapter: rows are matched by package name,
 * and only the counter column for the category given to the constructor is written.
 */
package appwall.migration;

import android.content.ContentValues;

import com.prisario.appwall.GiftEntity;

import util.TableAdapter;

public class GiftDbAdapter implements TableAdapter {

    private String category;

    public GiftDbAdapter(String category) {
        this.category = category;
    }

    @Override
    public String[] getSelectionArgs(Object entity) {
        return getWhereArgs((GiftEntity) entity);
    }

    @Override
    public String getTableName() {
        return "gift";
    }

    @Override
    public String getSelection(Object entity) {
        return getWhereClause((GiftEntity) entity);
    }

    public String[] getWhereArgs(GiftEntity giftEntity) {
        // Pairs with the single placeholder in getWhereClause, so the entity's package name
        // selects the row.
        return new String[]{giftEntity.getPackageName()};
    }

    @Override
    public void fillValues(ContentValues contentValues, Object entity) {
        putCount(contentValues, (GiftEntity) entity);
    }

    public String getWhereClause(GiftEntity giftEntity) {
        return "package = ?";
    }

    public void putCount(ContentValues contentValues, GiftEntity giftEntity) {
        // Each category writes one column; for example, "rate" stores the rate count in r_count.
        // An unknown or null category matches no branch and leaves the values untouched.
        if ("rate".equals(category)) {
            contentValues.put("r_count", Integer.valueOf(giftEntity.getRateCount()));
        } else if ("list".equals(category)) {
            contentValues.put("l_count", Integer.valueOf(giftEntity.getListCount()));
        } else if ("popdialog".equals(category)) {
            contentValues.put("d_count", Integer.valueOf(giftEntity.getDialogCount()));
        } else if ("sidebar".equals(category)) {
            contentValues.put("s_count", Integer.valueOf(giftEntity.getSidebarCount()));
        } else if ("interstitial".equals(category)) {
            contentValues.put("i_count", Integer.valueOf(giftEntity.getInterstitialCount()));
        } else if ("banner".equals(category)) {
            contentValues.put("b_count", Integer.valueOf(giftEntity.getBannerCount()));
        }
    }
}
