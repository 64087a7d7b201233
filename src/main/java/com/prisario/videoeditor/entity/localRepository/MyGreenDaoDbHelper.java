package com.prisario.videoeditor.entity.localRepository;

import android.content.Context;
import android.util.Log;

import com.prisario.videoeditor.entity.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * Open helper of the app database. Unlike {@link DaoMaster.DevOpenHelper} it keeps the user's
 * drafts and works on a schema upgrade: tables added since the stored version are created, the
 * existing ones are left as they are.
 */
public class MyGreenDaoDbHelper extends DaoMaster.OpenHelper {

    public MyGreenDaoDbHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " keeping the stored tables");
        DaoMaster.createAllTables(db, true);
    }
}
