package util;

import android.content.ContentValues;

/**
 * Maps one kind of object to a database table: the table's name, the where clause and its
 * arguments that match the object's row, and the column values written for it.
 */
public interface TableAdapter {

    String getTableName();

    String getSelection(Object obj);

    String[] getSelectionArgs(Object obj);

    void fillValues(ContentValues contentValues, Object obj);
}
