/*
 * Creates and migrates the SQLite database behind the SDK's local storage, which holds a user
 * table, an event table and an order polling table. One lazily built instance is handed out by
 * getInstance. The platform's open helper calls onCreate for a new file and onUpgrade when the
 * stored schema version is below VERSION. onUpgrade starts at the case for the old version and
 * falls through, so each later step runs in ascending order and an upgraded database ends with the
 * tables onCreate builds directly.
 */
package com.velvonex.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velvonex.base.utils.Log;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * Package-visible so DAOs in this package, such as UserDao, address the same tables that
     * onCreate builds.
     */
    static final String ORDER_POLLING_TABLE = "order_polling";
    static final String USER_TABLE = "user";
    public static final String EVENT_TABLE = "event_table";

    /**
     * Kept for the life of the process once created; the helper holds the Context from the first
     * getInstance call.
     */
    private static DBHelper dbHelper;

    /**
     * Schema version stored in the database file. Raising it makes the helper call onUpgrade with
     * the old stored number, so each raise needs a new case chained ahead of default and the same
     * change made in onCreate.
     */
    private static final int VERSION = 10;

    private static final String DB_NAME = "jh_middleware_sdk_db.db";

    private DBHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    /**
     * Lazy creation with no locking; the context argument is used only on the first call and
     * ignored afterwards.
     */
    public static DBHelper getInstance(Context context) {
        if (dbHelper == null) {
            dbHelper = new DBHelper(context);
        }
        return dbHelper;
    }

    /**
     * Builds the full version-10 schema in one pass for a database with no stored version. 'if not
     * exists' lets it run without failing where a table is already present. uid is unique, so
     * inserting a second row with the same uid fails.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("DbHelper onCreate");
        String userSQL = "create table if not exists " + USER_TABLE + " (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "uid varchar(64) unique," +
                "user_type char(1)," +
                "access_token varchar(64)," +
                "authorize_code varchar(20)," +
                "user_name varchar(64)," +
                "password varchar(64)," +
                "phone_number varchar(20)," +
                "real_name varchar(20)," +
                "id_card varchar(20)," +
                "age SMALLINT(4)," +
                "is_adult SMALLINT(4)," +
                "interval varchar(64)," +
                "change_password SMALLINT(4)," +
                "bind_phone SMALLINT(4)," +
                "auth_identity SMALLINT(4)," +
                "country_certification SMALLINT(4)," +
                "strict_tourist_mode SMALLINT(4)," +
                "certification_status SMALLINT(4)," +
                "pi varchar(20)," +
                "certification_failure_time SMALLINT(4)," +
                "certification_failure_content varchar(128)," +
                "vip_level SMALLINT(4)," +
                "vip_score FLOAT," +
                "vip_next_score FLOAT," +
                "create_time INTEGER not null," +
                "update_time INTEGER not null" +
                ");";
        db.execSQL(userSQL);
        String eventSQL = "create table if not exists " + EVENT_TABLE + " (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "event varchar(256)" +
                ");";
        db.execSQL(eventSQL);
        String orderPollingSQL = "create table if not exists " + ORDER_POLLING_TABLE + "(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "money INTEGER not null," +
                "pay_type varchar(20) not null default 'unkown'," +
                "order_id varchar(64) not null, " +
                "product_id varchar(128) not null," +
                "product_name varchar(64) not null," +
                "product_description varchar(64) not null," +
                "product_count INTEGER not null," +
                "is_arrived SMALLINT(1) not null, " +
                "retry_time SMALLINT(1) not null," +
                "create_time INTEGER not null," +
                "update_time INTEGER not null);";
        db.execSQL(orderPollingSQL);
    }

    /**
     * The cases have no break, so the old version picks the first step and every following step
     * runs too. For example, oldVersion 7 runs seven-to-eight, eight-to-nine and nine-to-ten in
     * that order. Versions 1 to 4 share one start point, and a number not listed reaches default
     * and changes nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("DbHelper onUpgrade " + oldVersion + " to " + newVersion);
        switch (oldVersion) {
            case 1:
            case 2:
            case 3:
            case 4:
                updateFourToFive(db);
            case 5:
                updateFiveToSix(db);
            case 6:
                updateSixToSeven(db);
            case 7:
                updateSevenToEight(db);
            case 8:
                updateEightToNine(db);
            case 9:
                updateNineToTen(db);
            default:
                break;
        }
    }

    /**
     * Drops six tables that the current schema does not have; 'if exists' keeps each drop harmless
     * when that table was never created.
     */
    private void updateFourToFive(SQLiteDatabase db) {
        String sql = "drop table if exists config";
        db.execSQL(sql);
        sql = "drop table if exists switch_info";
        db.execSQL(sql);
        sql = "drop table if exists tips_info";
        db.execSQL(sql);
        sql = "drop table if exists apk_update_info";
        db.execSQL(sql);
        sql = "drop table if exists agreement_info";
        db.execSQL(sql);
        sql = "drop table if exists pay_info";
        db.execSQL(sql);
    }

    /**
     * Replaces the account table with a user table that lacks the change_password, bind_phone and
     * vip columns. The seven-to-eight and eight-to-nine steps that follow in onUpgrade add those
     * columns, so if this statement created them, those ALTER statements would hit existing
     * columns.
     */
    private void updateFiveToSix(SQLiteDatabase db) {
        String accountSQL = "drop table if exists account";
        db.execSQL(accountSQL);
        String userSQL = "create table if not exists " + USER_TABLE + " (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "uid varchar(64) unique," +
                "user_type char(1)," +
                "access_token varchar(64)," +
                "authorize_code varchar(20)," +
                "user_name varchar(64)," +
                "password varchar(64)," +
                "phone_number varchar(20)," +
                "real_name varchar(20)," +
                "id_card varchar(20)," +
                "age SMALLINT(4)," +
                "is_adult SMALLINT(4)," +
                "interval varchar(64)," +
                "auth_identity SMALLINT(4)," +
                "country_certification SMALLINT(4)," +
                "strict_tourist_mode SMALLINT(4)," +
                "certification_status SMALLINT(4)," +
                "pi varchar(20)," +
                "certification_failure_time SMALLINT(4)," +
                "certification_failure_content varchar(128)," +
                "create_time INTEGER not null," +
                "update_time INTEGER not null" +
                ");";
        db.execSQL(userSQL);
    }

    private void updateSixToSeven(SQLiteDatabase db) {
        String sql = "drop table if exists third_account";
        db.execSQL(sql);
    }

    /**
     * ADD COLUMN fails when the column already exists, so this step relies on the user table
     * lacking these two columns, as updateFiveToSix creates it; existing rows get NULL in both.
     */
    private void updateSevenToEight(SQLiteDatabase db) {
        String alterChangePassword = "ALTER TABLE " + USER_TABLE + " ADD COLUMN change_password SMALLINT(4)";
        String alterBindPhone = "ALTER TABLE " + USER_TABLE + " ADD COLUMN bind_phone SMALLINT(4)";
        db.execSQL(alterChangePassword);
        db.execSQL(alterBindPhone);
    }

    /**
     * Follows the previous step's pattern for the three vip columns; rows already present hold
     * NULL in them.
     */
    private void updateEightToNine(SQLiteDatabase db) {
        String alterVipLevel = "ALTER TABLE " + USER_TABLE + " ADD COLUMN vip_level SMALLINT(4)";
        String alterVipScore = "ALTER TABLE " + USER_TABLE + " ADD COLUMN vip_score FLOAT";
        String alterVipNextScore = "ALTER TABLE " + USER_TABLE + " ADD COLUMN vip_next_score FLOAT";
        db.execSQL(alterVipLevel);
        db.execSQL(alterVipScore);
        db.execSQL(alterVipNextScore);
    }

    /**
     * Drops a table named 'event', which is distinct from EVENT_TABLE, then creates EVENT_TABLE
     * with the same definition onCreate uses.
     */
    private void updateNineToTen(SQLiteDatabase db) {
        String sql = "drop table if exists game_cycle_time";
        db.execSQL(sql);
        sql = "drop table if exists event";
        db.execSQL(sql);
        String eventSQL = "create table if not exists " + EVENT_TABLE + " (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "event varchar(256)" +
                ");";
        db.execSQL(eventSQL);
    }
}
