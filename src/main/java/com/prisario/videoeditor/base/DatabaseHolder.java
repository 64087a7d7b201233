/*
 * Singleton that opens the app's greenDAO database on first use and hands out a single shared
 * DaoSession. The session is created lazily through a Kotlin Lazy, so MyApplication's context must
 * be available before the first call to getSession.
 */
package com.prisario.videoeditor.base;

import com.prisario.videoeditor.entity.DaoMaster;
import com.prisario.videoeditor.entity.DaoSession;
import com.prisario.videoeditor.entity.localRepository.MyGreenDaoDbHelper;

import org.greenrobot.greendao.database.Database;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class DatabaseHolder {
    public static final DatabaseHolder INSTANCE = new DatabaseHolder();
    private static final Lazy sessionLazy;

    private DatabaseHolder() {
    }

    private static final DaoSession createSession() {
        MyGreenDaoDbHelper openHelper = new MyGreenDaoDbHelper(MyApplication.Companion.getContext(), "prisario-photoVideoMaker-db");
        Database db = openHelper.getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public final DaoSession getSession() {
        return (DaoSession)sessionLazy.getValue();
    }

    static {
        // Kotlin's default lazy is synchronized, so concurrent first calls open the database only
        // once.
        sessionLazy = LazyKt.lazy(() -> {
            return createSession();
        });
    }
}
