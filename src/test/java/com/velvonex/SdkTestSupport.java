/*
 * Prepares each Robolectric test. setUp binds AppManager to the test application, clears the
 * DBHelper and PluginManager singletons and the billing client's owned list, makes sure the
 * backend runs and fills in its settings. events reads the stored event names, resetStatic nulls a
 * static field by reflection, and idleUntil pumps the main looper until a condition holds.
 */
package com.velvonex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.os.Looper;

import com.huawei.hms.iap.IapClient;
import com.velvonex.base.db.DBHelper;
import com.velvonex.base.db.DBManager;
import com.velvonex.base.plugin.PluginManager;
import com.velvonex.base.url.RequestUrl;
import com.velvonex.base.utils.AppManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import sdkbackend.SdkBackendServer;

/**
 * Points the SDK at the test application, a fresh database, an empty billing stand-in and one
 * backend stand-in on localhost that every test of the run shares (Url reads its host once).
 */
public final class SdkTestSupport {

    /** The app key of the shipped manifest. */
    public static final String APP_KEY = "d1289e02adad51ee0bbb04b7a08ed3ce";
    /**
     * Passed to the server when it is made; setUp writes its keys after that call, and again on
     * every test.
     */
    public static final Properties BACKEND_SETTINGS = new Properties();
    private static SdkBackendServer backend;

    private SdkTestSupport() {
    }

    public static Application setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppManager.getInstance().setContext(app);
        resetStatic(DBHelper.class, "dbHelper");
        resetStatic(PluginManager.class, "pluginManager");
        // Cleared through reflection so purchases recorded by one test do not carry into the next.
        Field owned = IapClient.class.getDeclaredField("OWNED");
        owned.setAccessible(true);
        ((List<?>) owned.get(null)).clear();
        backend();
        BACKEND_SETTINGS.setProperty("app_key", APP_KEY);
        BACKEND_SETTINGS.setProperty("use_sdk_report", "1");
        BACKEND_SETTINGS.setProperty("privacy_url", "https://privacy.velvonex.example/policy.html");
        return app;
    }

    /**
     * synchronized so concurrent callers cannot start two servers; later calls return the running
     * one.
     */
    public static synchronized SdkBackendServer backend() throws Exception {
        if (backend == null) {
            backend = new SdkBackendServer(BACKEND_SETTINGS);
            // The URL takes start's return value as its port, which is the port actually bound
            // when 0 asks for any free one.
            RequestUrl.BASE_URL = "http://127.0.0.1:" + backend.start(0);
        }
        return backend;
    }

    /** The event table's rows, oldest first. */
    public static List<String> events() {
        List<String> events = new ArrayList<>();
        try (Cursor cursor = DBManager.getInstance().getReadableDatabase()
                .query(DBHelper.EVENT_TABLE, new String[]{"event"}, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                events.add(cursor.getString(0));
            }
        }
        return events;
    }

    public static void resetStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until done holds, for work that answers from another thread. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The 15-second deadline turns a condition that never holds into a failed assertion
        // instead of a hanging test.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            // Each pass sleeps 10 ms so other threads can progress, then runs the tasks queued on
            // the main looper, where answers posted from those threads wait.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
