/*
 * Keeps the NeoPlugin implementations found through ServiceRegistry and picks the ones a container
 * should use. init rebuilds the static name-to-plugin map from every NeoPlugin service name.
 * getPluginsForContext first merges online route and global switches into the container's
 * NeoConfig. It then returns the plugins whose names remain, looked up in that map. findPlugin
 * queries ServiceRegistry directly and ignores the map. Until init has run, getPluginsForContext
 * returns an empty list.
 */
package com.meituan.android.neohybrid.app.base.plugin;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.framework.NeoSdk;
import com.meituan.android.neohybrid.protocol.config.NeoConfig;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.plugin.NeoPlugin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PluginManagerImpl
  implements com.meituan.android.neohybrid.protocol.plugin.PluginManager {

  public static final String TAG = "PluginManager";
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Static, so every instance shares it; init replaces it with a new map.
   */
  public static Map<String, NeoPlugin> plugins = new HashMap<>();

  @Override
  public NeoPlugin findPlugin(String name) {
    // A registered patch for this id supplies the result instead.
    if (PatchProxy.isSupport(new Object[]{name},this,changeQuickRedirect,15290991)) return (NeoPlugin)PatchProxy.accessDispatch(new Object[]{name},this,changeQuickRedirect,15290991);

    // If several services share the name, only the first is returned; null or empty gives null.
    List<NeoPlugin> plugins = ServiceRegistry.loadServices(NeoPlugin.class, name);
    if (plugins != null && plugins.size() > 0) {
      return plugins.get(0);
    }
    return null;
  }
  @Override
  public List<NeoPlugin> getPluginsForContext(ContainerContext containerContext) {
    if (PatchProxy.isSupport(new Object[]{containerContext},this,changeQuickRedirect,11136289)) return (List)PatchProxy.accessDispatch(new Object[]{containerContext},this,changeQuickRedirect,11136289);

    // With no context there is no config to filter by, so every non-null plugin in the map is
    // returned.
    if (containerContext == null) {
      List<NeoPlugin> pluginList = new ArrayList<>();
      for (Map.Entry<String, NeoPlugin> entry : plugins.entrySet()) {
        if (entry.getValue() != null) {
          pluginList.add(entry.getValue());
        }
      }
      return pluginList;
    }
    // The config is changed in place below, so the online settings persist on it for later
    // readers.
    NeoConfig config = containerContext.getConfigHost().getConfig();
    // 处理从线上拿到的plugin插件列表
    JsonObject onlineConfig = NeoSdk.getContext().getServiceManager().getServiceRegistry().get(JsonObject.class);
    // Without online config only the locally configured plugin names are used.
    if (onlineConfig != null) {
      if (onlineConfig.has("routes")) {
        JsonArray routesarr = onlineConfig.get("routes").getAsJsonArray();
        for (JsonElement e : routesarr) {
          // TextUtils.equals tolerates a null scene; when several routes match, each one
          // overwrites the plugin config, so the last match wins.
          if (e.getAsJsonObject().has("neo_scene") && TextUtils.equals(e.getAsJsonObject().get("neo_scene").getAsString(), config.getScene())) {
            if (e.getAsJsonObject().has("plugin_config")) {
              // The plugin config is stored as the JSON array's text.
              config.setPluginConfig(e.getAsJsonObject().get("plugin_config").getAsJsonArray().toString());
            }
          }
        }
      }
      if (onlineConfig.has("global")) {
        JsonObject globalConfig = onlineConfig.get("global").getAsJsonObject();
        Set<Map.Entry<String, JsonElement>> entries = globalConfig.entrySet();
        for (Map.Entry<String, JsonElement> entry : entries) {
          String key = entry.getKey();
          // Each global value must be a boolean. For example, {"exception": false} removes
          // "exception" even if the page listed it, and true adds it.
          boolean value = entry.getValue().getAsBoolean();
          if (value) {
            config.getPluginNames().add(key);
          } else {
            config.getPluginNames().remove(key);
          }
        }
      }
    }
    List<NeoPlugin> pluginList = new ArrayList<>();
    // 第一层过滤
    for (String s : config.getPluginNames()) {
      // Names with no loaded plugin are skipped, and the result follows the order of
      // getPluginNames.
      NeoPlugin plugin = plugins.get(s);
      if (plugin != null) {
        pluginList.add(plugin);
      }
    }
    // Reports the final list for this container.
    NeoSdk.getContext().getServiceManager().getReportService().report("containerPluginList:" + Arrays.toString(pluginList.toArray()), TAG);

    return pluginList;
  }
  @SuppressWarnings("unchecked")
  @Override
  public void init() {
    if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,13932878)) {PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,13932878);return;}

    // Starts from an empty map, so plugins no longer registered drop out.
    plugins = new HashMap<>();
    // The registry is keyed by interface class name, and each value maps plugin names to services.
    Map<String, ?> pluginServiceMap = (Map<String, ?>) ServiceRegistry.getAllServices()
      .get(
        NeoPlugin.class.getName()
      );
    NeoSdk.getContext().getServiceManager().getReportService().report("PluginManagerImpl init " + pluginServiceMap, TAG);
    if (pluginServiceMap != null && pluginServiceMap.size() > 0) {

      for (Map.Entry<String, ?> entry : pluginServiceMap.entrySet()) {
        String pluginName = entry.getKey();
        List<NeoPlugin> plugin = ServiceRegistry
          .loadServices(
            NeoPlugin.class,
            pluginName
          );
        if (plugin != null && plugin.size() > 0) {
          // Only the first implementation per name is kept.
          plugins.put(pluginName, ServiceRegistry.loadServices(NeoPlugin.class, pluginName).get(0));
        }
      }
    }
  }
}
