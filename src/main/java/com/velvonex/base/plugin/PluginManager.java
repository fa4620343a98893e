/*
 * Loads the plugins listed in an asset JSON file and forwards host events to each loaded plugin.
 * The private constructor, reached through init, parses the file into plugin descriptions keyed by
 * name, creates each plugin through its description's invokeGetInstance and then calls
 * onApplicationOnCreate. That call fetches statistics info and, in its callback, notifies plugins
 * while refreshing mWhetherUseSdkReport from stored SDKStatisticsInfo. The other forwarding
 * methods share one pattern: walk the loaded plugins, skip null entries and deliver only while the
 * cached flag is true.
 */
package com.velvonex.base.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.velvonex.base.bean.ConfigInfo;
import com.velvonex.base.bean.Order;
import com.velvonex.base.bean.Role;
import com.velvonex.base.bean.UserInfo;
import com.velvonex.base.network.HttpCallBack;
import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.base.network.ResponseResult;
import com.velvonex.base.utils.AppManager;
import com.velvonex.base.utils.FileUtils;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.SharedPreferencesHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

public class PluginManager {

    /**
     * Both maps are static and keyed by plugin name; HashMap gives no fixed order, so plugins
     * receive events in no defined sequence.
     */
    private final static HashMap<String, BasePlugin> mPluginLists = new HashMap<>();
    private final static HashMap<String, PluginBeanList.PluginBean> mPluginBeans = new HashMap<>();
    private final static String CONFIG_FILE_DIR = "xc_jh_sdk" + File.separator;
    /**
     * The file is read from the app's assets as "xc_jh_sdk/plugin_config.json".
     */
    private final static String PLUGIN_CONFIG = CONFIG_FILE_DIR + "plugin_config.json";
    private static PluginManager pluginManager;
    private boolean hasLoaded;
    /**
     * Starts true, so every forwarding method delivers events until whetherUseSdkReport is called
     * and stores the stored setting.
     */
    private boolean mWhetherUseSdkReport;

    /**
     * Parsing loads every plugin and starts the statistics request, so all of that happens inside
     * the first init call.
     */
    private PluginManager() {
        mWhetherUseSdkReport = true;
        parse();
    }

    /**
     * Creates the instance only on the first call; later calls return the same one.
     */
    public static PluginManager init() {
        if (pluginManager == null) {
            pluginManager = new PluginManager();
        }
        return pluginManager;
    }

    /**
     * Returns null until init has been called.
     */
    public static PluginManager getInstance() {
        return pluginManager;
    }

    /**
     * parse PLUGIN_CONFIG from assets, then load all plugins
     */
    private void parse() {
        StringBuilder pluginContent = FileUtils.readAssetsFile(PLUGIN_CONFIG);

        // Empty content only logs an error; loading below still runs and, with no descriptions,
        // loads nothing.
        if (!TextUtils.isEmpty(pluginContent.toString())) {
            try {
                PluginBeanList pluginBeanList = new Gson().fromJson(pluginContent.toString(), PluginBeanList.class);
                // A missing or empty list is logged as an error; two entries with the same name
                // leave only the later one in the map.
                if (pluginBeanList.getPlugin() != null && !(pluginBeanList.getPlugin().size() == 0)) {
                    for (PluginBeanList.PluginBean pluginBean : pluginBeanList.getPlugin()) {
                        mPluginBeans.put(pluginBean.getPluginName(), pluginBean);
                    }
                    Log.d(PLUGIN_CONFIG + " parse: \n" + mPluginBeans.toString());
                } else {
                    Log.e(PLUGIN_CONFIG + " parse error.");
                }
            } catch (Exception e) {
                Log.e(PLUGIN_CONFIG + " parse exception." + e.getMessage());
            }
        } else {
            Log.e(PLUGIN_CONFIG + " parse is blank");

        }
        // Runs on every branch above, so plugins are loaded whether parsing succeeded or not.
        loadAllPlugins();
    }

    public synchronized void loadAllPlugins() {
        // A second call returns here, so plugins are not created twice and onApplicationOnCreate
        // is not repeated.
        if (hasLoaded) {
            return;
        }
        Set<String> set = mPluginBeans.keySet();
        for (String key : set) {
            loadPlugin(key);
        }
        Log.d("loadAllPlugins:" + mPluginLists.toString());
        // Marked loaded before the statistics request starts.
        hasLoaded = true;
        onApplicationOnCreate(AppManager.getInstance().getContext());
    }

    private void loadPlugin(String pluginName) {
        PluginBeanList.PluginBean pluginBean = mPluginBeans.get(pluginName);
        // Names come from this same map in loadAllPlugins, so this branch covers only a name that
        // has no description.
        if (pluginBean == null) {
            Log.e("The plugin [" + pluginName + "] does not exists in " + PLUGIN_CONFIG);
            return;
        }
        // A null instance is skipped and never enters mPluginLists, so it receives no events.
        BasePlugin plugin = pluginBean.invokeGetInstance();
        if (plugin != null) {
            plugin.initPlugin();
            mPluginLists.put(pluginName, plugin);
        }
    }

    /**
     * Gated by the cached flag as last stored, not by a fresh read of the stored setting.
     */
    public void onInit(Context context) {
        Set<String> set = mPluginLists.keySet();
        for (String key : set) {
            BasePlugin plugin = mPluginLists.get(key);
            if (plugin != null && mWhetherUseSdkReport) {
                plugin.onInit(context);
            }
        }
    }

    public void onLoginResponse(Context context, UserInfo userInfo) {
        Set<String> set = mPluginLists.keySet();
        for (String key : set) {
            BasePlugin plugin = mPluginLists.get(key);
            if (plugin != null && mWhetherUseSdkReport) {
                plugin.onLoginResponse(context, userInfo);
            }
        }
    }

    public void onRegister(Context context, boolean isRegisterSuccess) {
        Set<String> set = mPluginLists.keySet();
        for (String key : set) {
            BasePlugin plugin = mPluginLists.get(key);
            if (plugin != null && mWhetherUseSdkReport) {
                plugin.onRegister(context, isRegisterSuccess);
            }
        }
    }

    /**
     * Payment events reach BasePlugin hooks that, unless overridden, record a tracking event for
     * each plugin.
     */
    public void onPaySuccess(Context context, Order order) {
        Set<String> set = mPluginLists.keySet();
        for (String key : set) {
            BasePlugin plugin = mPluginLists.get(key);
            if (plugin != null && mWhetherUseSdkReport) {
                plugin.onPaySuccess(context, order);
            }
        }
    }

    public void onPayFail(Context context, Order order) {
        Set<String> set = mPluginLists.keySet();
        for (String key : set) {
            BasePlugin plugin = mPluginLists.get(key);
            if (plugin != null && mWhetherUseSdkReport) {
                plugin.onPayFail(context, order);
            }
        }
    }


    /**
     * Forwarded with the action type unchanged; the base hook does nothing with it.
     */
    public void uploadRoleInfo(Context context, Role role, int actionType) {
        Set<String> set = mPluginLists.keySet();
        for (String key : set) {
            BasePlugin plugin = mPluginLists.get(key);
            if (plugin != null && mWhetherUseSdkReport) {
                plugin.uploadRoleInfo(context, role, actionType);
            }
        }
    }

    public void onExit(Context context) {
        Set<String> set = mPluginLists.keySet();
        for (String key : set) {
            BasePlugin plugin = mPluginLists.get(key);
            if (plugin != null && mWhetherUseSdkReport) {
                plugin.onExit(context);
            }
        }
    }

    public void onCreate(Context context) {
        Set<String> set = mPluginLists.keySet();
        for (String key : set) {
            BasePlugin plugin = mPluginLists.get(key);
            if (plugin != null && mWhetherUseSdkReport) {
                plugin.onCreate(context);
            }
        }
    }

    public void onResume(Context context) {
        Set<String> set = mPluginLists.keySet();
        for (String key : set) {
            BasePlugin plugin = mPluginLists.get(key);
            if (plugin != null && mWhetherUseSdkReport) {
                plugin.onResume(context);
            }
        }
    }

    public void onPause(Context context) {
        Set<String> set = mPluginLists.keySet();
        for (String key : set) {
            BasePlugin plugin = mPluginLists.get(key);
            if (plugin != null && mWhetherUseSdkReport) {
                plugin.onPause(context);
            }
        }
    }

    public void onDestroy(Context context) {
        Set<String> set = mPluginLists.keySet();
        for (String key : set) {
            BasePlugin plugin = mPluginLists.get(key);
            if (plugin != null && mWhetherUseSdkReport) {
                plugin.onDestroy(context);
            }
        }
    }

    public void onApplicationOnCreate(final Context context) {
        // The response itself is not inspected; plugins are notified whatever result arrives.
        HttpHelperUtils.getStatisticsInfo(new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(ResponseResult<JSONObject> responseResult) {
                Set<String> set = mPluginLists.keySet();
                for (String key : set) {
                    BasePlugin plugin = mPluginLists.get(key);
                    // the msa plugin is always notified, the others only when SDK reporting is enabled
                    if ((plugin != null && whetherUseSdkReport()) || (plugin != null && "plugin_msa".equals(plugin.mPluginBean.getPluginName()))) {
                        // For each non-null plugin the condition calls whetherUseSdkReport first,
                        // refreshing the cached flag that every other forwarding method reads;
                        // with no plugins loaded the flag is never refreshed here.
                        plugin.onApplicationOnCreate(context);
                    }
                }
            }
        });
    }

    public boolean whetherUseSdkReport() {
        // Reads the stored statistics settings and overwrites the cached flag, so calling it
        // changes what all later forwarding calls deliver.
        ConfigInfo.SDKStatisticsInfo sdkStatisticsInfo = SharedPreferencesHelper.getObject(ConfigInfo.SDKStatisticsInfo.class);
        mWhetherUseSdkReport = sdkStatisticsInfo.whetherUseSdkReport();
        return mWhetherUseSdkReport;
    }
}
