/*
 * Maps User objects to and from rows of the user table through one lazily created instance that
 * takes its database handles from DBManager. saveUser inserts a full row, while the update methods
 * match on uid and rewrite all or a chosen subset of columns. Reads either rebuild one full User
 * ordered by update_time or list a few fields per row ordered by create_time. Which writers
 * refresh update_time therefore decides which account getLatestLoginUser returns. The column names
 * here must stay in step with the schema in DBHelper.
 */
package com.velvonex.base.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvonex.base.bean.User;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class UserDao {

    /**
     * Column names of the user table exactly as DBHelper creates them; CERTIFICATION_FAILURE_TIMES
     * holds the singular name certification_failure_time.
     */
    private static final String UID = "uid";
    private static final String USER_TYPE = "user_type";
    private static final String ACCESS_TOKEN = "access_token";
    private static final String AUTHORIZE_CODE = "authorize_code";
    private static final String USER_NAME = "user_name";
    private static final String PASSWORD = "password";
    private static final String PHONE_NUMBER = "phone_number";
    private static final String REAL_NAME = "real_name";
    private static final String ID_CARD = "id_card";
    private static final String AGE = "age";
    private static final String IS_ADULT = "is_adult";
    private static final String INTERVAL = "interval";
    private static final String CHANGE_PASSWORD = "change_password";
    private static final String BIND_PHONE = "bind_phone";
    private static final String AUTH_IDENTITY = "auth_identity";
    private static final String COUNTRY_CERTIFICATION = "country_certification";
    private static final String STRICT_TOURIST_MODE = "strict_tourist_mode";
    private static final String CERTIFICATION_STATUS = "certification_status";
    private static final String PI = "pi";
    private static final String CERTIFICATION_FAILURE_TIMES = "certification_failure_time";
    private static final String CERTIFICATION_FAILURE_CONTENT = "certification_failure_content";
    private static final String VIP_LEVEL = "vip_level";
    private static final String VIP_SCORE = "vip_score";
    private static final String VIP_NEXT_SCORE = "vip_next_score";
    private static final String CREATE_TIME = "create_time";
    private static final String UPDATE_TIME = "update_time";

    /**
     * Created on the first getInstance call without locking; mDBManager is bound once in the
     * constructor.
     */
    private static UserDao mInstance;
    private final DBManager mDBManager;

    public static UserDao getInstance() {
        if (mInstance == null) {
            mInstance = new UserDao();
        }
        return mInstance;
    }

    private UserDao() {
        mDBManager = DBManager.getInstance();
    }

    /**
     * Inserts one full row and returns the new row id, or -1 when the insert fails, for instance
     * when a row with the same uid exists, since uid is unique. Boolean fields are stored as 1 or
     * 0. create_time and update_time get the same TimeUtil.unixTime value, so a new row ranks with
     * the newest for getLatestLoginUser.
     */
    public long saveUser(User user) {
        SQLiteDatabase db = mDBManager.getWritableDatabase();
        long result = 0;
        ContentValues values = new ContentValues();
        values.put(UID, user.getUserId());
        values.put(USER_TYPE, user.getUserType());
        values.put(ACCESS_TOKEN, user.getAccessToken());
        values.put(AUTHORIZE_CODE, user.getAuthorizeCode());
        values.put(USER_NAME, user.getUserName());
        values.put(PASSWORD, user.getPassword());
        values.put(PHONE_NUMBER, user.getPhoneNumber());
        values.put(REAL_NAME, user.getRealName());
        values.put(ID_CARD, user.getIdCard());
        values.put(AGE, user.getAge());
        values.put(IS_ADULT, user.isAdult() ? 1 : 0);
        values.put(INTERVAL, user.getInterval());
        values.put(CHANGE_PASSWORD, user.whetherChangePassword() ? 1 : 0);
        values.put(BIND_PHONE, user.whetherBindPhone() ? 1 : 0);
        values.put(AUTH_IDENTITY, user.getAuthIdentity());
        values.put(COUNTRY_CERTIFICATION, user.isCountryCertification() ? 1 : 0);
        values.put(STRICT_TOURIST_MODE, user.isStrictTouristMode() ? 1 : 0);
        values.put(CERTIFICATION_STATUS, user.getCertificationStatus());
        values.put(PI, user.getPi());
        values.put(CERTIFICATION_FAILURE_TIMES, user.getCertificationFailureTime());
        values.put(CERTIFICATION_FAILURE_CONTENT, user.getCertificationFailureContent());
        values.put(VIP_LEVEL, user.getVipLevel());
        values.put(VIP_SCORE, user.getVipScore());
        values.put(VIP_NEXT_SCORE, user.getVipNextScore());
        int createTime = TimeUtil.unixTime();
        values.put(CREATE_TIME, createTime);
        values.put(UPDATE_TIME, createTime);
        result = db.insert(DBHelper.USER_TABLE, null, values);
        if (result == -1) {
            Log.e("UserDao saveUser data error");
        } else {
            Log.d("UserDao saveUser data success");
        }
        values.clear();
        return result;
    }

    /**
     * Rewrites the row whose uid equals user.getUserId() and returns the count of changed rows,
     * which is 0 when no row has that uid. create_time is left alone and update_time is refreshed,
     * which moves this row to the front for getLatestLoginUser.
     */
    public long updateUser(User user) {
        SQLiteDatabase db = mDBManager.getWritableDatabase();
        long result = 0;
        ContentValues values = new ContentValues();
        values.put(UID, user.getUserId());
        values.put(USER_TYPE, user.getUserType());
        values.put(ACCESS_TOKEN, user.getAccessToken());
        values.put(AUTHORIZE_CODE, user.getAuthorizeCode());
        values.put(USER_NAME, user.getUserName());
        // A null or empty password leaves the stored password as it is; for example, a User with
        // password "" keeps the old value.
        if (user.getPassword() != null && !user.getPassword().isEmpty())
            values.put(PASSWORD, user.getPassword());
        values.put(REAL_NAME, user.getRealName());
        values.put(ID_CARD, user.getIdCard());
        values.put(AGE, user.getAge());
        values.put(IS_ADULT, user.isAdult() ? 1 : 0);
        values.put(INTERVAL, user.getInterval());
        values.put(CHANGE_PASSWORD, user.whetherChangePassword() ? 1 : 0);
        values.put(BIND_PHONE, user.whetherBindPhone() ? 1 : 0);
        values.put(AUTH_IDENTITY, user.getAuthIdentity());
        values.put(COUNTRY_CERTIFICATION, user.isCountryCertification() ? 1 : 0);
        values.put(STRICT_TOURIST_MODE, user.isStrictTouristMode() ? 1 : 0);
        values.put(CERTIFICATION_STATUS, user.getCertificationStatus());
        values.put(PI, user.getPi());
        values.put(CERTIFICATION_FAILURE_TIMES, user.getCertificationFailureTime());
        values.put(CERTIFICATION_FAILURE_CONTENT, user.getCertificationFailureContent());
        values.put(VIP_LEVEL, user.getVipLevel());
        values.put(VIP_SCORE, user.getVipScore());
        values.put(VIP_NEXT_SCORE, user.getVipNextScore());
        values.put(UPDATE_TIME, TimeUtil.unixTime());
        // The phone number is overwritten only when it is non-null, so a User without one keeps
        // the stored number, while an empty string still overwrites it.
        if (user.getPhoneNumber() != null) {
            values.put(PHONE_NUMBER, user.getPhoneNumber());
        }
        result = db.update(DBHelper.USER_TABLE, values,
                String.format("%s=?", UID), new String[]{user.getUserId()});
        if (result == 0) {
            Log.e("UserDao updateUser error");
        } else {
            Log.d("UserDao updateUser success");
        }
        values.clear();
        return result;
    }

    /**
     * Removes the row with this uid; uid is unique, so at most one row is removed.
     */
    public void deleteUser(String uid) {
        SQLiteDatabase db = mDBManager.getWritableDatabase();
        int res = db.delete(DBHelper.USER_TABLE, String.format("%s=?", UID),
                new String[]{uid});
        if (res == -1) {
            Log.e("UserDao deleteUser data error");
        } else {
            Log.d("UserDao deleteUser data success");
        }
    }

    /**
     * Removes rows stored without a uid under this user name. SQLite's unique constraint allows
     * many NULL uids, so several rows can match. The table name is written literally here rather
     * than taken from DBHelper.USER_TABLE.
     */
    public void deleteUserWithoutId(String userName) {
        SQLiteDatabase db = mDBManager.getWritableDatabase();
        db.execSQL("delete from user where user_name = ? and uid is null", new Object[]{userName});
    }

    /**
     * Writes only phone_number and bind_phone and leaves update_time untouched, so the row keeps
     * its place in getLatestLoginUser's ordering.
     */
    public void updatePhone(User user) {
        SQLiteDatabase db = mDBManager.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(PHONE_NUMBER, user.getPhoneNumber());
        values.put(BIND_PHONE, user.whetherBindPhone() ? 1 : 0);
        long result = db.update(DBHelper.USER_TABLE, values,
                String.format("%s=?", UID), new String[]{user.getUserId()});
        if (result == 0) {
            Log.e("UserDao updatePhone error");
        } else {
            Log.d("UserDao updatePhone success");
        }
        values.clear();
    }

    /**
     * Writes the password as given, null or empty included, unlike updateUser, and refreshes
     * update_time.
     */
    public void updatePassword(User user) {
        SQLiteDatabase db = mDBManager.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(PASSWORD, user.getPassword());
        values.put(CHANGE_PASSWORD, user.whetherChangePassword() ? 1 : 0);
        values.put(UPDATE_TIME, TimeUtil.unixTime());
        long result = db.update(DBHelper.USER_TABLE, values,
                String.format("%s=?", UID), new String[]{user.getUserId()});
        if (result == 0) {
            Log.e("UserDao updatePassword error");
        } else {
            Log.d("UserDao updatePassword success");
        }
        values.clear();
    }

    /**
     * Writes the age, adult flag and certification columns together with real name and id card,
     * and refreshes update_time.
     */
    public void updateCertificationStatus(User user) {
        SQLiteDatabase db = mDBManager.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(AGE, user.getAge());
        values.put(IS_ADULT, user.isAdult() ? 1 : 0);
        values.put(CERTIFICATION_STATUS, user.getCertificationStatus());
        values.put(PI, user.getPi());
        values.put(CERTIFICATION_FAILURE_TIMES, user.getCertificationFailureTime());
        values.put(CERTIFICATION_FAILURE_CONTENT, user.getCertificationFailureContent());
        values.put(REAL_NAME, user.getRealName());
        values.put(ID_CARD, user.getIdCard());
        values.put(UPDATE_TIME, TimeUtil.unixTime());
        long result = db.update(DBHelper.USER_TABLE, values,
                String.format("%s=?", UID), new String[]{user.getUserId()});
        if (result == 0) {
            Log.e("UserDao updateCertificationStatus error");
        } else {
            Log.d("UserDao updateCertificationStatus success");
        }
        values.clear();
    }

    /**
     * Returns the row of userType (0 for any type) with the greatest update_time, or null when no
     * such row exists or the query throws. Rows updated within the same second have no defined
     * order between them.
     */
    public User getLatestLoginUser(int userType) {
        Cursor cursor = null;
        User user = null;
        SQLiteDatabase db = mDBManager.getReadableDatabase();
        try {
            String[] columns = {UID, USER_TYPE, ACCESS_TOKEN, AUTHORIZE_CODE, USER_NAME, PASSWORD,
                    PHONE_NUMBER, REAL_NAME, ID_CARD, AGE, IS_ADULT, INTERVAL, CHANGE_PASSWORD,
                    BIND_PHONE, AUTH_IDENTITY, COUNTRY_CERTIFICATION, STRICT_TOURIST_MODE,
                    CERTIFICATION_STATUS, PI, CERTIFICATION_FAILURE_TIMES, CERTIFICATION_FAILURE_CONTENT,
                    VIP_LEVEL, VIP_SCORE, VIP_NEXT_SCORE};
            // A null selection when userType is 0 drops the type filter. The limit "0,1" means
            // offset 0 and at most one row, so the loop below runs at most once.
            cursor = db.query(DBHelper.USER_TABLE, columns,
                    userType == 0 ? null : String.format("%s=?", USER_TYPE),
                    userType == 0 ? null : new String[]{String.valueOf(userType)}, null, null,
                    String.format("%s desc", UPDATE_TIME), "0,1");
            while (cursor.moveToNext()) {
                user = new User();
                // Indices follow the order of the columns array above, so adding or reordering a
                // column there means shifting these indices. A flag reads as true only when its
                // stored value is exactly 1.
                user.setUserId(cursor.getString(0));
                user.setUserType(cursor.getInt(1));
                user.setAccessToken(cursor.getString(2));
                user.setAuthorizeCode(cursor.getString(3));
                user.setUserName(cursor.getString(4));
                user.setPassword(cursor.getString(5));
                user.setPhoneNumber(cursor.getString(6));
                user.setRealName(cursor.getString(7));
                user.setIdCard(cursor.getString(8));
                user.setAge(cursor.getInt(9));
                user.setAdult(cursor.getInt(10) == 1);
                user.setInterval(cursor.getInt(11));
                user.setWhetherChangePassword(cursor.getInt(12) == 1);
                user.setWhetherBindPhone(cursor.getInt(13) == 1);
                user.setAuthIdentity(cursor.getInt(14));
                user.setCountryCertification(cursor.getInt(15) == 1);
                user.setStrictTouristMode(cursor.getInt(16) == 1);
                user.setCertificationStatus(cursor.getShort(17));
                user.setPi(cursor.getString(18));
                user.setCertificationFailureTime(cursor.getShort(19));
                user.setCertificationFailureContent(cursor.getString(20));
                user.setVipLevel(cursor.getInt(21));
                user.setVipScore(cursor.getDouble(22));
                user.setVipNextScore(cursor.getDouble(23));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block also closes the cursor when the query or the mapping throws; the
            // exception is printed, not rethrown.
            if (cursor != null) {
                cursor.close();
            }
        }
        return user;
    }

    /**
     * Returns true when at least one row has this uid; a failing query is printed and yields
     * false.
     */
    public boolean hasUser(String uid) {
        Cursor cursor = null;
        boolean whetherExist = false;
        SQLiteDatabase db = mDBManager.getReadableDatabase();
        try {
            String[] columns = {UID};
            cursor = db.query(DBHelper.USER_TABLE, columns, String.format("%s=?", UID),
                    new String[]{uid}, null, null,
                    null);
            while (cursor.moveToNext()) {
                whetherExist = true;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return whetherExist;
    }

    /**
     * Lists accounts newest create_time first, covering all types when userType is 0. Each User
     * carries only uid, user name, password, access token and type, and its other fields are not
     * set here. Returns an empty list when nothing matches or the query throws.
     */
    public List<User> queryAllUser(int userType) {
        Cursor cursor = null;
        List<User> list = new ArrayList<>();
        SQLiteDatabase db = mDBManager.getReadableDatabase();
        try {
            if (userType == 0) {
                cursor = db.query(DBHelper.USER_TABLE,
                        new String[]{UID, USER_NAME, PASSWORD, ACCESS_TOKEN, USER_TYPE},
                        null, null, null, null, CREATE_TIME + " desc");
            } else {
                cursor = db.query(DBHelper.USER_TABLE,
                        new String[]{UID, USER_NAME, PASSWORD, ACCESS_TOKEN, USER_TYPE},
                        String.format("%s=?", USER_TYPE), new String[]{String.valueOf(userType)},
                        null, null, CREATE_TIME + " desc");
            }
            while (cursor.moveToNext()) {
                User user = new User();
                user.setUserId(cursor.getString(0));
                user.setUserName(cursor.getString(1));
                user.setPassword(cursor.getString(2));
                user.setAccessToken(cursor.getString(3));
                user.setUserType(cursor.getInt(4));
                list.add(user);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

}
