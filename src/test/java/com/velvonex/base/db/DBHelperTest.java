/*
 * Checks that DBHelper upgrades older on-disk schemas to what a new install gets. freshSchema lets
 * DBHelper create a new database and records its user columns, event columns and table names.
 * assertUpgradesToFresh then writes old tables directly, stamps an old version number and reopens
 * through DBHelper, so its upgrade runs before the comparison.
 */
package com.velvonex.base.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvonex.SdkTestSupport;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    /**
     * Must be the file name DBHelper uses, or the deletes below would not clear its database.
     */
    private static final String DB_NAME = "jh_middleware_sdk_db.db";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = SdkTestSupport.setUp();
    }

    private static Set<String> columns(SQLiteDatabase db, String table) {
        Set<String> names = new TreeSet<>();
        try (Cursor cursor = db.rawQuery("pragma table_info(" + table + ")", null)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            }
        }
        return names;
    }

    private static Set<String> tables(SQLiteDatabase db) {
        Set<String> names = new TreeSet<>();
        // sqlite_master also lists internal tables, such as sqlite_sequence when a table uses
        // AUTOINCREMENT.
        try (Cursor cursor = db.rawQuery("select name from sqlite_master where type = 'table'", null)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        return names;
    }

    private Set<String>[] freshSchema() throws Exception {
        // Clearing the singleton and deleting the file make DBHelper run its create path on an
        // empty file.
        SdkTestSupport.resetStatic(DBHelper.class, "dbHelper");
        app.deleteDatabase(DB_NAME);
        SQLiteDatabase db = DBHelper.getInstance(app).getWritableDatabase();
        // 10 is the version the schema must end at, whether it was created or upgraded.
        assertEquals(10, db.getVersion());
        @SuppressWarnings("unchecked")
        Set<String>[] schema = new Set[]{columns(db, DBHelper.USER_TABLE), columns(db, DBHelper.EVENT_TABLE), tables(db)};
        DBHelper.getInstance(app).close();
        return schema;
    }

    private void assertUpgradesToFresh(int version, String... sql) throws Exception {
        Set<String>[] fresh = freshSchema();
        app.deleteDatabase(DB_NAME);
        // The old database is built with plain SQLiteDatabase and bypasses DBHelper, so DBHelper's
        // create path never runs on it.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(DB_NAME), null);
        for (String statement : sql) {
            old.execSQL(statement);
        }
        // A user_version below 10 makes the next DBHelper open run its upgrade from this number.
        old.setVersion(version);
        old.close();
        SdkTestSupport.resetStatic(DBHelper.class, "dbHelper");
        SQLiteDatabase db = DBHelper.getInstance(app).getWritableDatabase();
        assertEquals(10, db.getVersion());
        assertEquals(fresh[0], columns(db, DBHelper.USER_TABLE));
        assertEquals(fresh[1], columns(db, DBHelper.EVENT_TABLE));
        Set<String> tables = tables(db);
        // The old event and account tables must be gone after the upgrade; the column checks above
        // already cover the current user and event tables.
        assertFalse(tables.contains("event"));
        assertFalse(tables.contains("account"));
    }

    @Test
    public void upgradesVersionFiveToTheFreshSchema() throws Exception {
        // Version 5 layout: account and event tables, with no user table.
        assertUpgradesToFresh(5,
                "create table account (id INTEGER PRIMARY KEY, name varchar(64))",
                "create table event (id INTEGER PRIMARY KEY, event varchar(256))");
    }

    @Test
    public void upgradesVersionNineToTheFreshSchema() throws Exception {
        // Version 9 layout: a user table with the older column set, plus event and
        // game_cycle_time; the upgrade must bring the user columns to the fresh set.
        assertUpgradesToFresh(9,
                "create table user (id INTEGER PRIMARY KEY AUTOINCREMENT, uid varchar(64) unique,"
                        + " user_type char(1), access_token varchar(64), authorize_code varchar(20),"
                        + " user_name varchar(64), password varchar(64), phone_number varchar(20),"
                        + " real_name varchar(20), id_card varchar(20), age SMALLINT(4), is_adult SMALLINT(4),"
                        + " interval varchar(64), auth_identity SMALLINT(4), country_certification SMALLINT(4),"
                        + " strict_tourist_mode SMALLINT(4), certification_status SMALLINT(4), pi varchar(20),"
                        + " certification_failure_time SMALLINT(4), certification_failure_content varchar(128),"
                        + " create_time INTEGER not null, update_time INTEGER not null, change_password SMALLINT(4),"
                        + " bind_phone SMALLINT(4), vip_level SMALLINT(4), vip_score FLOAT, vip_next_score FLOAT)",
                "create table event (id INTEGER PRIMARY KEY, event varchar(256))",
                "create table game_cycle_time (id INTEGER PRIMARY KEY)");
    }
}
