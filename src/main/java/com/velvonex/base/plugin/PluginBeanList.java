/*
 * Holds the list of PluginBean entries read from the plugin config. Each entry pairs a name with
 * the class that supplies the plugin. invokeGetInstance loads that class, calls its static
 * getInstance and tags the returned plugin with its own bean.
 */
package com.velvonex.base.plugin;

import com.velvonex.base.utils.Log;

import java.util.List;

/**
 * The plugin list of xc_jh_sdk/plugin_config.json.
 */
public class PluginBeanList {

    private List<PluginBean> plugin;

    public List<PluginBean> getPlugin() {
        return plugin;
    }

    public static class PluginBean {

        private String pluginName;
        private String pluginClass;

        public String getPluginName() {
            return pluginName;
        }

        /**
         * Calls the plugin class's static getInstance() and hands it this bean; null on failure.
         */
        BasePlugin invokeGetInstance() {
            try {
                // getMethod finds only a public no-argument getInstance, and invoke(null) needs it
                // to be static. A missing class, a missing method, a wrong type or an exception
                // from the method all end in the catch, which logs the name and returns null.
                BasePlugin plugin = (BasePlugin) Class.forName(pluginClass).getMethod("getInstance").invoke(null);
                if (plugin != null) {
                    // Only a non-null plugin is tagged, so each loaded plugin can reach the entry
                    // that named it.
                    plugin.mPluginBean = this;
                }
                return plugin;
            } catch (Exception e) {
                Log.e("plugin " + pluginName + " load failed: " + e);
                return null;
            }
        }

        @Override
        public String toString() {
            return "PluginBean{" +
                    "pluginName='" + pluginName + '\'' +
                    ", pluginClass='" + pluginClass + '\'' +
                    '}';
        }
    }
}
