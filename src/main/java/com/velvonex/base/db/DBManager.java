/*
 * Returns SQLite databases from DBHelper.getInstance, using the context that AppManager holds.
 * ChannelApi.init must therefore have set that context before any database call. Each call asks
 * DBHelper again instead of keeping a database here.
 */
package com.velvonex.base.db;

import android.database.sqlite.SQLiteDatabase;

import com.velvonex.base.utils.AppManager;

/**
 * Hands out the SDK database through the DBHelper of the application context.
 */
public class DBManager {

    /**
     * Created by the first getInstance call and reused; it has no state of its own.
     */
    private static DBManager instance;

    public static DBManager getInstance() {
        if (instance == null) {
            instance = new DBManager();
        }
        return instance;
    }

    /**
     * EventTrackingUtil.saveEvent inserts its event rows through this.
     */
    public SQLiteDatabase getWritableDatabase() {
        return DBHelper.getInstance(AppManager.getInstance().getContext()).getWritableDatabase();
    }

    public SQLiteDatabase getReadableDatabase() {
        return DBHelper.getInstance(AppManager.getInstance().getContext()).getReadableDatabase();
    }
}
