/*
 * The static upload*Event builders create a JSON event with type, tag and TimeUtil.unixTime(), and
 * add result and order fields where they apply. They return text only. saveEvent stores such a
 * text as one row of DBHelper.EVENT_TABLE through DBManager's writable database, so callers pass
 * the builders' output to it.
 */
package com.velvonex.base.statistics;

import android.content.ContentValues;

import com.google.gson.JsonObject;
import com.velvonex.base.bean.Order;
import com.velvonex.base.db.DBHelper;
import com.velvonex.base.db.DBManager;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.TimeUtil;

/**
 * Makes the text of tracking events and keeps them as rows of the event table until they are
 * reported.
 */
public class EventTrackingUtil {

    private static EventTrackingUtil instance;

    public static EventTrackingUtil getInstance() {
        if (instance == null) {
            instance = new EventTrackingUtil();
        }
        return instance;
    }

    public void saveEvent(String event) {
        ContentValues values = new ContentValues();
        values.put("event", event);
        // SQLiteDatabase.insert returns -1 on error, so the logged id shows a failed insert.
        long id = DBManager.getInstance().getWritableDatabase().insert(DBHelper.EVENT_TABLE, null, values);
        Log.d("saveEvent " + id + ": " + event);
    }

    public static String uploadRegisterEvent(String tag, int success) {
        JsonObject event = event("register", tag);
        event.addProperty("result", success);
        return event.toString();
    }

    public static String uploadLoginEvent(String tag) {
        return event("login", tag).toString();
    }

    /**
     * For example, tag "x", success 1 and an order of money 600 give
     * {"type":"pay","tag":"x","time":…,"result":1,"cp_order_id":…,"order_id":…,"money":600}.
     */
    public static String uploadPayEvent(int success, String tag, Order order) {
        JsonObject event = event("pay", tag);
        event.addProperty("result", success);
        event.addProperty("cp_order_id", order.getCpOrderId());
        // Reads the backend id that ChannelApi.pay stores, so it is filled only after a successful
        // get-order.
        event.addProperty("order_id", order.getVelvonexOrderId());
        event.addProperty("money", order.getMoney());
        return event.toString();
    }

    private static JsonObject event(String type, String tag) {
        JsonObject event = new JsonObject();
        event.addProperty("type", type);
        event.addProperty("tag", tag);
        // Properties keep insertion order, so type, tag and time lead every event's text.
        event.addProperty("time", TimeUtil.unixTime());
        return event;
    }
}
