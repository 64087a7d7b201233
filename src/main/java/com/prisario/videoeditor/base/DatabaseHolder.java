package com.prisario.videoeditor.base;

import com.prisario.videoeditor.entity.DaoMaster;
import com.prisario.videoeditor.entity.DaoSession;
import com.prisario.videoeditor.entity.localRepository.MyGreenDaoDbHelper;

import org.greenrobot.greendao.database.Database;

import tp.d_2;
import tp.e_2;

public final class DatabaseHolder {
    public static final DatabaseHolder INSTANCE = new DatabaseHolder();
    private static final d_2 sessionLazy;

    private DatabaseHolder() {
    }

    /**
     * Opens a writable database through MyApplication.Companion.getContext(), so the application
     * context must exist before this factory runs.
     */
    private static final DaoSession createSession() {
        MyGreenDaoDbHelper openHelper = new MyGreenDaoDbHelper(MyApplication.Companion.getContext(), "prisario-photoVideoMaker-db");
        Database db = openHelper.getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * Every caller gets the DaoSession held by the single INSTANCE.
     */
    public final DaoSession getSession() {
        return (DaoSession)sessionLazy.getValue();
    }

    static {
        sessionLazy = e_2.a(() -> {
            return createSession();
        });
    }
}
