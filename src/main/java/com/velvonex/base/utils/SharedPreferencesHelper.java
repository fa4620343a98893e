package com.velvonex.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The SDK's key-value store in one preferences file. Objects are kept as Gson JSON under their
 * class's name.
 */
public class SharedPreferencesHelper {

    private static final String FILE_NAME = "velvonex_sdk_sp";

    private static SharedPreferences sp() {
        return AppManager.getInstance().getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static void save(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return sp().getBoolean(key, defaultValue);
    }

    public static void saveObject(Object object) {
        save(object.getClass().getName(), new Gson().toJson(object));
    }

    /**
     * Never null: a new default instance when nothing was saved for the class.
     */
    public static <T> T getObject(Class<T> clazz) {
        String json = getString(clazz.getName());
        if (!json.isEmpty()) {
            T object = new Gson().fromJson(json, clazz);
            if (object != null) {
                return object;
            }
        }
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
