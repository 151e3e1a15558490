/*
 * Parses a per-page dependency JSON into a map from page path to lists of style, view and logic
 * file paths, and answers lookups on that map. parseFromJson walks each page entry and calls
 * parseDependencyList once per key, which strips a leading /main_app or merged package name from
 * each path. getDependencies does the lookup, the three typed getters pass it their key, and the
 * combined getters merge those lists into a HashSet. Every method first asks PatchProxy and, when
 * it reports support, returns the dispatched result instead of running its own body.
 */
package com.meituan.msc.modules.update;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.msc.common.utils.CollectionUtils;
import com.meituan.msc.common.utils.PathUtils;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 页面文件依赖关系解析
 */
public class PageResourceDependencyUtil {

    public static final String LOG_TAG = "PageResourceDependencyUtil";

    /**
     * These three names are both the field names read from each page's JSON object and the keys of
     * the inner map built from them.
     */
    public static final String LOGIC_KEY = "logic";

    public static final String VIEW_KEY = "view";

    public static final String STYLES_KEY = "styles";

    /**
     * Handed to every PatchProxy check below together with a numeric key unique to each method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取页面视图和样式文件依赖
     *
     * @param dependencyMap 页面依赖关系Map
     * @param pagePath      页面路径
     * @return 视图和样式依赖文件
     */
    @NonNull
    public static HashSet<String> getViewAndStyleDependencies(Map<String, Map<String, List<String>>> dependencyMap,
                                                              String pagePath) {
        // When isSupport is true, accessDispatch's result is returned and the view and style
        // lookups below are skipped.
        if (PatchProxy.isSupport(new Object[]{dependencyMap, pagePath}, null, changeQuickRedirect, 11379599)) {
            return (HashSet<String>) PatchProxy.accessDispatch(new Object[]{dependencyMap, pagePath}, null,
                    changeQuickRedirect, 11379599);
        }
        // A HashSet drops paths listed under both view and styles and does not keep list order.
        HashSet<String> viewAndStyleSet = new HashSet<>();
        viewAndStyleSet.addAll(getViewDependencies(dependencyMap, pagePath));
        viewAndStyleSet.addAll(getStyleDependencies(dependencyMap, pagePath));
        return viewAndStyleSet;
    }

    /**
     * 获取页面逻辑和视图文件依赖
     *
     * @param dependencyMap 页面依赖关系Map
     * @param pagePath      页面路径
     * @return 逻辑和视图依赖文件
     */
    @NonNull
    public static HashSet<String> getViewAndLogicDependencies(Map<String, Map<String, List<String>>> dependencyMap,
                                                              String pagePath) {
        if (PatchProxy.isSupport(new Object[]{dependencyMap, pagePath}, null, changeQuickRedirect, 9674168)) {
            return (HashSet<String>) PatchProxy.accessDispatch(new Object[]{dependencyMap, pagePath}, null,
                    changeQuickRedirect, 9674168);
        }
        // Same merge as the view and style set, but with logic files; a path appearing in both
        // lists is kept once.
        HashSet<String> viewAndLogicSet = new HashSet<>();
        viewAndLogicSet.addAll(getViewDependencies(dependencyMap, pagePath));
        viewAndLogicSet.addAll(getLogicDependencies(dependencyMap, pagePath));
        return viewAndLogicSet;
    }

    /**
     * 获取页面全部文件依赖(视图、逻辑、样式)
     *
     * @param dependencyMap 页面依赖关系Map
     * @param pagePath      页面路径
     * @return 所有依赖文件列表
     */
    @NonNull
    public static HashSet<String> getAllDependencies(Map<String, Map<String, List<String>>> dependencyMap,
                                                     String pagePath) {
        if (PatchProxy.isSupport(new Object[]{dependencyMap, pagePath}, null, changeQuickRedirect, 1190572)) {
            return (HashSet<String>) PatchProxy.accessDispatch(new Object[]{dependencyMap, pagePath}, null,
                    changeQuickRedirect, 1190572);
        }
        // Union of all three lists for the page; an unknown page or null map yields an empty set,
        // since each getter returns an empty list then.
        HashSet<String> allSet = new HashSet<>();
        allSet.addAll(getViewDependencies(dependencyMap, pagePath));
        allSet.addAll(getLogicDependencies(dependencyMap, pagePath));
        allSet.addAll(getStyleDependencies(dependencyMap, pagePath));
        return allSet;
    }

    /**
     * 从JSON中解析出依赖关系
     *
     * @param jsonObject  依赖关系JSON对象
     * @param packageList 被合并的包名列表，依赖路径需要去掉对应的包名
     * @return 依赖关系Map
     */
    @NonNull
    public static Map<String, Map<String, List<String>>> parseFromJson(JSONObject jsonObject,
                                                                       @NonNull List<String> packageList) {
        if (PatchProxy.isSupport(new Object[]{jsonObject, packageList}, null, changeQuickRedirect, 357749)) {
            return (Map<String, Map<String, List<String>>>) PatchProxy.accessDispatch(new Object[]{jsonObject,
                    packageList}, null, changeQuickRedirect, 357749);
        }

        // A null object gives an empty mutable map, so callers can still look up pages and get
        // empty lists.
        if (jsonObject == null) {
            ReporterLogger.log(LOG_TAG, "parseFromJson: jsonObject is null");
            return new HashMap<>();
        }

        try {
            final Map<String, Map<String, List<String>>> dependenciesMap = new HashMap<>();
            final Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String pagePath = it.next();
                // A page whose value is not a JSON object is skipped and gets no entry, so lookups
                // for it return empty lists.
                JSONObject pageDeps = jsonObject.optJSONObject(pagePath);
                if (pageDeps == null) {
                    continue;
                }
                // A key absent from the page object adds nothing here, since parseDependencyList
                // only puts a list when the array exists.
                Map<String, List<String>> depMap = new HashMap<>();
                parseDependencyList(pageDeps, STYLES_KEY, depMap, packageList);
                parseDependencyList(pageDeps, VIEW_KEY, depMap, packageList);
                parseDependencyList(pageDeps, LOGIC_KEY, depMap, packageList);
                dependenciesMap.put(pagePath, depMap);
            }
            return dependenciesMap;
        } catch (Exception e) {
            ReporterLogger.log(LOG_TAG, "parseFromJson error: " + e.getMessage());
            return new HashMap<>();
        }
    }

    /**
     * Fills depMap[key] with cleaned paths from pageDeps' array under key; the map is changed in
     * place and nothing is returned.
     */
    public static void parseDependencyList(JSONObject pageDeps, String key, Map<String, List<String>> depMap,
                                           List<String> packageList) {
        if (PatchProxy.isSupport(new Object[]{pageDeps, key, depMap, packageList}, null, changeQuickRedirect,
                7662340)) {
            PatchProxy.accessDispatch(new Object[]{pageDeps, key, depMap, packageList}, null, changeQuickRedirect,
                    7662340);
            return;
        }
        // optJSONArray yields null for a missing or non-array value, in which case depMap gets no
        // entry for this key.
        final JSONArray array = pageDeps.optJSONArray(key);
        if (array != null) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // optString turns non-string items into their string form; empty entries are
                // skipped.
                String path = array.optString(i);
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                // Example: "/main_app/pages/a.js" becomes "/pages/a.js", and package stripping is
                // not tried for it.
                if (path.startsWith("/main_app/")) {
                    // Only the leading "/main_app" is removed; later occurrences are kept.
                    list.add(path.substring("/main_app".length()));
                    continue;
                }
                //分包，需要去掉包名
                if (!CollectionUtils.isEmpty(packageList)) {
                    // Packages are tried in list order and only the first matching prefix is
                    // removed; the trailing slash in the test keeps "sub1" from matching
                    // "/sub10/...".
                    for (String packageName : packageList) {
                        if (path.startsWith("/" + packageName + "/")) {
                            // Cuts the leading slash plus the name, keeping the next slash: with
                            // package "sub1" (length 4), "/sub1/pages/b.js".substring(5) gives
                            // "/pages/b.js".
                            path = path.substring(packageName.length() + 1);
                            break;
                        }
                    }
                }
                if (!TextUtils.isEmpty(path)) {
                    list.add(path);
                }
            }
            // A present but empty array still stores an empty list under the key.
            depMap.put(key, list);
        }
    }

    /**
     * 获取页面的逻辑文件
     *
     * @param dependencyMap 页面依赖关系Map
     * @param pagePath      页面路径
     * @return 被依赖文件列表
     */
    @NonNull
    public static List<String> getLogicDependencies(Map<String, Map<String, List<String>>> dependencyMap,
                                                    String pagePath) {
        if (PatchProxy.isSupport(new Object[]{dependencyMap, pagePath}, null, changeQuickRedirect, 11299305)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[]{dependencyMap, pagePath}, null,
                    changeQuickRedirect, 11299305);
        }
        // Returns the "logic" list for the page, or an empty list when either is missing.
        return getDependencies(dependencyMap, pagePath, LOGIC_KEY);
    }

    /**
     * 获取页面的样式文件
     *
     * @param dependencyMap 页面依赖关系Map
     * @param pagePath      页面路径
     * @return 被依赖文件列表
     */
    @NonNull
    public static List<String> getStyleDependencies(Map<String, Map<String, List<String>>> dependencyMap,
                                                    String pagePath) {
        if (PatchProxy.isSupport(new Object[]{dependencyMap, pagePath}, null, changeQuickRedirect, 3115491)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[]{dependencyMap, pagePath}, null,
                    changeQuickRedirect, 3115491);
        }
        // Returns the "styles" list for the page, or an empty list when either is missing.
        return getDependencies(dependencyMap, pagePath, STYLES_KEY);
    }

    /**
     * 获取页面的视图文件
     *
     * @param dependencyMap 页面依赖关系Map
     * @param pagePath      页面路径
     * @return 被依赖文件列表
     */
    @NonNull
    public static List<String> getViewDependencies(Map<String, Map<String, List<String>>> dependencyMap,
                                                   String pagePath) {
        if (PatchProxy.isSupport(new Object[]{dependencyMap, pagePath}, null, changeQuickRedirect, 16672856)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[]{dependencyMap, pagePath}, null,
                    changeQuickRedirect, 16672856);
        }
        // Returns the "view" list for the page, or an empty list when either is missing.
        return getDependencies(dependencyMap, pagePath, VIEW_KEY);
    }

    /**
     * Shared lookup behind the three typed getters; every missing input or entry gives a new empty
     * ArrayList rather than null.
     */
    @NonNull
    public static List<String> getDependencies(Map<String, Map<String, List<String>>> dependencyMap, String pagePath, String depKey) {
        if (PatchProxy.isSupport(new Object[]{dependencyMap, pagePath, depKey}, null, changeQuickRedirect, 15988365)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[]{dependencyMap, pagePath, depKey}, null, changeQuickRedirect, 15988365);
        }
        if (dependencyMap == null || TextUtils.isEmpty(pagePath) || TextUtils.isEmpty(depKey)) {
            return new ArrayList<>();
        }
        // Only the lookup path is normalized, not the keys stored by parseFromJson, so a page is
        // found only if its stored key equals the normalized form.
        final Map<String, List<String>> pageDeps = dependencyMap.get(PathUtils.normalizePath(pagePath));
        if (pageDeps == null) {
            return new ArrayList<>();
        }
        List<String> logicDeps = pageDeps.get(depKey);
        if (logicDeps == null) {
            return new ArrayList<>();
        }
        // This is the list held in the map itself, so changes a caller makes to it also change the
        // parsed dependencies.
        return logicDeps;
    }
}
