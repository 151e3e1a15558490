/*
 * Keeps a small cache of preloaded KNB web pages keyed by page name, and hands them to activities
 * that ask for them. Names and config items come from PreloadConfig per level, and an entry may
 * inherit from an entry one level lower, so each page has a name chain running from root to leaf.
 * preloadPage matches a request to a cached item by that chain, then either hands the item off or
 * reuses it and schedules a fresh copy; creation and upgrade work goes through PreloadPageTask
 * posted to the main looper. obtainPreloadWebViewPage is the activity-side entry: it reads the
 * preload flag from the launch URL, takes a cached page, rebinds its context to the activity and
 * passes the launch URL to the page script.
 */
package com.sankuai.meituan.android.knb.preload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.android.knb.KNBConfig;
import com.sankuai.meituan.android.knb.KNBWebCompactFactory;
import com.sankuai.meituan.android.knb.KNBWebCompat;
import com.sankuai.meituan.android.knb.KNBWebManager;
import com.sankuai.meituan.android.knb.listener.AbsOnWebClientListener;
import com.sankuai.meituan.android.knb.util.EnvUtil;
import com.sankuai.meituan.android.knb.util.UriUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class PreloadWebViewManager {

    /**
     * Lazy holder: the JVM initialises this class, and so builds the single manager, only when
     * getInstance first touches it.
     */
    static class PreloadWebViewManagerHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final PreloadWebViewManager instance = new PreloadWebViewManager();
    }

    /**
     * Cache of ready pages, keyed by the last name of each item's chain, which is the item's own
     * config name; putPreloadItem, preloadPage, disposePage and obtainPreloadWebViewPage all read
     * or change it.
     */
    public HashMap<String, PreloadItemExt> mPreloadWebViewMap;

    public static PreloadWebViewManager getInstance() {
        return PreloadWebViewManagerHolder.instance;
    }

    //预请求配置文件的更新回调
    public void setup(String name) {
        // Only the "preload" config name triggers a pull; any other name is ignored.
        if (TextUtils.equals(name, "preload")) {
            KNBConfig.pullPreloadConfig();
        }
    }

    /**
     * Result of a page creation: onSuccess gets the built item, onError a message; both may be
     * delivered later from a main-thread task.
     */
    public interface PreloadConfigCallback {

        void onSuccess(PreloadItem item);

        void onError(String message);
    }

    private PreloadWebViewManager() {
        mPreloadWebViewMap = new HashMap<String, PreloadItemExt>(2);
    }

    /**
     * Returns the cached item to reuse, or null. Items are tried longest chain first, and the
     * first one in the level range that shares a name at the same chain position with targetNames
     * wins.
     */
    private PreloadItemExt findFitPrelodItem(List<String> targetNames, int targetLevel, int lowerLimitLevel) {
        //根据优先级排序，越长，优先级越高
        if (mPreloadWebViewMap.values().size() > 0) {
            PreloadItemExt[] sortItems = new PreloadItemExt[mPreloadWebViewMap.values().size()];
            mPreloadWebViewMap.values().toArray(sortItems);
            Arrays.sort(sortItems, sizeCompareIml);
            for (PreloadItemExt cItem : sortItems) {
                // Both bounds are inclusive, so with lowerLimitLevel 0 and targetLevel 3, items at
                // levels 0 to 3 qualify.
                if (cItem.level >= lowerLimitLevel && cItem.level <= targetLevel) {
                    // Chains start at the root, so position 0 compares root ancestors: item [a, x]
                    // matches target [a, b, c] at i = 0 even though the leaves differ.
                    for (int i = 0; i < cItem.names.size() && i < targetNames.size(); i++) {
                        //同一位置的名字相同即返回
                        if (TextUtils.equals(cItem.names.get(i), targetNames.get(i))) {
                            return cItem;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 前置于webviewpage创建, 失败返回null
     */
    public PreloadItem preloadPage(final Context context, final int level, int lowerLimit, final String name, final boolean dispose,
                                   final JSONObject querys, final PreloadConfigCallback callback) {
        // A lowerLimit of -1 allows a new page to be built when nothing matches; any other value
        // only looks up the cache. A built page is reported only through the callback and this
        // call then returns null, while a reused page is returned and also passed to the callback.
        try {
            List<PreloadEntity.PreloadConfigItem> configItems = new ArrayList<>(4);
            List<String> names = new ArrayList<>(4);
            staticPrepare(configItems, names, name, level);
            // names and configItems hold the requested chain and are reused below if the found
            // item has to be upgraded.
            PreloadItemExt fitPreloadItem = findFitPrelodItem(names, level, lowerLimit);
            if (fitPreloadItem == null) {
                // Lookup-only mode with no match ends here without building anything.
                if (lowerLimit != -1) {
                    if (callback != null) {
                        callback.onError("no preload item and no create");
                    }
                    return null;
                }
                // Wraps the caller's callback so the dispose flag is set on the new item before
                // the caller sees it.
                createPreloadItem(context, level, name, querys, new PreloadConfigCallback() {

                    @Override
                    public void onSuccess(PreloadItem item) {
                        item.dispose = dispose;
                        if (callback != null) {
                            callback.onSuccess(item);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        if (callback != null) {
                            callback.onError(message);
                        }
                    }
                });
            } else {
                // The caller takes ownership of the page: removing it from the cache keeps it from
                // being handed out twice.
                if (dispose) {
                    //移除该item，失效当前WebviewPage
                    fitPreloadItem.dispose = true;
                    mPreloadWebViewMap.remove(getLastItem(fitPreloadItem.names));
                } else {
                    // The item stays in use, so its level, name, dispose flag and queries are
                    // copied now; the upgrade below may change the item's level and names before
                    // the delayed rebuild runs.
                    final int reCreateLevel = fitPreloadItem.level;
                    final String reCreateName = getLastItem(fitPreloadItem.names);
                    final boolean reCreateDispose = fitPreloadItem.dispose;
                    final JSONObject oldQuerys = fitPreloadItem.querys;
                    final PreloadItemExt oldItem = fitPreloadItem;
                    //延迟0.3s创建
                    fitPreloadItem.page.getWebView().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // Removes the old entry only if it is still the same object, so a
                            // newer entry stored under this name in the meantime is kept;
                            // putPreloadItem would otherwise skip the rebuilt item because the key
                            // still exists.
                            if (mPreloadWebViewMap.get(reCreateName) == oldItem) {
                                mPreloadWebViewMap.remove(reCreateName);
                            }
                            createPreloadItem(context, reCreateLevel, reCreateName, oldQuerys, new PreloadConfigCallback() {

                                @Override
                                public void onSuccess(PreloadItem item) {
                                    item.dispose = reCreateDispose;
                                }

                                @Override
                                public void onError(String message) {
                                }
                            });
                        }
                    }, 300);
                }

                // A lower-level match is lifted in place to the requested level, using the chain
                // already built above.
                if (fitPreloadItem.level < level) {
                    upgradePreloadItem(fitPreloadItem, level, configItems, names, null);
                }
                if (callback != null) {
                    callback.onSuccess(fitPreloadItem);
                }
                // The returned item may still be loading its upgrade, since upgradePreloadItem
                // only posts the work.
                return fitPreloadItem;
            }
        } catch (Exception e) {
            if (EnvUtil.self().debugTitans()) {
                e.getMessage();
            }
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        }
        // Reached after an exception, and also after the create branch, whose result arrives
        // through the callback.
        return null;
    }

    /**
     * Builds the item's chain synchronously, then posts the page load to the main looper; the
     * cache entry is added only when that load reports success.
     */
    public void createPreloadItem(Context aContext, final int level, final String name, final JSONObject querys, final PreloadConfigCallback callback) {
        if (EnvUtil.self().debugTitans()) {
            String.format("createPreloadItem console level:%d,name:%s", level, name);
        }
        final PreloadConfigCallback pageCallback = new PreloadConfigCallback() {

            @Override
            public void onSuccess(PreloadItem mItem) {
                //首次成功才保存到mPreloadWebViewMap
                putPreloadItem(getLastItem(mItem.names), (PreloadItemExt) mItem);
                if (callback != null) {
                    callback.onSuccess(mItem);
                }
            }

            @Override
            public void onError(String message) {
                if (EnvUtil.self().debugTitans()) {
                    String.format("createPreloadItem error:%s", message);
                }
                if (callback != null) {
                    callback.onError(message);
                }
            }
        };
        final PreloadItemExt preloadItemExt = createPreloadItemExt(name, level);
        preloadItemExt.querys = querys;
        // An empty chain means the name was not found in the level config, so nothing is loaded
        // and the caller gets "no configItems".
        if (!preloadItemExt.names.isEmpty() && !preloadItemExt.configItems.isEmpty()) {
            PreloadPageTask preloadPageTask = new PreloadPageTask(pageCallback, aContext, -1, level, preloadItemExt);
            // PreloadPageTask is given -1 as the previous level, marking a page built from
            // scratch.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(preloadPageTask);
        } else {
            if (callback != null) {
                callback.onError("no configItems");
            }
        }
    }

    /**
     * Changes the item in place before the task runs, so anyone holding the item sees the new
     * level and chain at once; callback may be null, as preloadPage passes.
     */
    public void upgradePreloadItem(PreloadItemExt fitPreloadItem, int level, List<PreloadEntity.PreloadConfigItem> configItems, List<String> names, PreloadConfigCallback callback) {
        int oldLevel = fitPreloadItem.level;
        fitPreloadItem.level = level;
        fitPreloadItem.names = names;
        fitPreloadItem.configItems = configItems;
        // Passes the old and new level so the task knows both; no context is given because the
        // item already has its page.
        PreloadPageTask preloadPageTask = new PreloadPageTask(callback, null, oldLevel, level, fitPreloadItem);
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(preloadPageTask);
    }

    /**
     * Makes an item with only names and configItems filled in; page, level and queries are left
     * for the caller and the task to set.
     */
    public PreloadItemExt createPreloadItemExt(String aName, int level) {
        PreloadItemExt preloadItemExt = new PreloadItemExt();
        List<PreloadEntity.PreloadConfigItem> configItems = new ArrayList<>(4);
        List<String> names = new ArrayList<>(4);
        staticPrepare(configItems, names, aName, level);
        preloadItemExt.names = names;
        preloadItemExt.configItems = configItems;
        return preloadItemExt;
    }

    /**
     * An empty level or name clears the whole cache and destroys every page; otherwise one entry
     * is dropped only when both its name and its level match.
     */
    public void disposePage(String preLevel, String preName) {
        if (TextUtils.isEmpty(preLevel) || TextUtils.isEmpty(preName)) {
            for (PreloadItem item : mPreloadWebViewMap.values()) {
                destroyPreloadWebViewPage(item.page);
            }
            mPreloadWebViewMap.clear();
            return;
        }
        PreloadItem item = mPreloadWebViewMap.get(preName);
        try {
            // A non-numeric level is logged and leaves the cache unchanged.
            int level = Integer.parseInt(preLevel);
            if ((item != null) && (item.level == level)) {
                mPreloadWebViewMap.remove(preName);
                destroyPreloadWebViewPage(item.page);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void disposePage(WebView webView) {
        if (webView != null) {
            Set<String> keys = mPreloadWebViewMap.keySet();
            String key = null;
            PreloadItemExt item = null;
            // Finds the entry by WebView identity; a WebView not in the cache leaves key null and
            // nothing happens.
            for (String str : keys) {
                item = mPreloadWebViewMap.get(str);
                if (item != null && item.page != null && item.page.getWebView() == webView) {
                    key = str;
                    break;
                }
            }
            // The entry is removed before destroy, so a failing onDestroy never leaves a dead page
            // cached.
            if (key != null) {
                mPreloadWebViewMap.remove(key);
                //先删除当前该item再回收
                destroyPreloadWebViewPage(item.page);
            }
        }
    }

    /**
     * Exceptions from onDestroy are swallowed and printed only in debug builds, so disposal never
     * throws to the caller.
     */
    public void destroyPreloadWebViewPage(KNBWebCompat page) {
        try {
            page.onDestroy();
        } catch (Exception e) {
            if (KNBWebManager.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills names and configItems from root to aName. With "c" at level 3 inheriting "b" at level
     * 2, and "b" inheriting "a" at level 1, the result is [a, b, c]. A name missing at its level,
     * or a negative level, stops the recursion and leaves the lists as they are.
     */
    public void staticPrepare(List<PreloadEntity.PreloadConfigItem> configItems, List<String> names, String aName, int level) {
        if (level >= 0) {
            List<PreloadEntity.PreloadConfigItem> levelConfigs = PreloadConfig.getInstance().getConfigItem("level" + level);
            if (levelConfigs != null) {
                for (PreloadEntity.PreloadConfigItem configItem : levelConfigs) {
                    if (TextUtils.equals(aName, configItem.name)) {
                        // Recursing before adding puts ancestors first, which the position match
                        // in findFitPrelodItem relies on.
                        if (!TextUtils.isEmpty(configItem.inherit)) {
                            staticPrepare(configItems, names, configItem.inherit, level - 1);
                        }
                        names.add(configItem.name);
                        configItems.add(configItem);
                        return;
                    }
                }
            }
        }
    }

    /**
     * 预请求webpage
     *
     */
    public KNBWebCompat preloadWebViewPage(Context aContext, String url, JSONObject querys, final ValueCallback<String> callback) {
        // Builds a page for url and starts its lifecycle up to onActivityCreated without any
        // activity; null comes back for an unparsable or opaque URI.
        Uri uri = null;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            if (KNBWebManager.isDebug()) {
                e.printStackTrace();
            }
        }
        // Opaque URIs such as "mailto:x" have no hierarchical path or query, so they are rejected.
        if (uri == null || uri.isOpaque()) {
            return null;
        }
        KNBWebCompat webViewPage = KNBWebCompactFactory.getKNBCompact(3);
        Bundle args = new Bundle();
        // Every query value is stored as a string through optString, whatever its JSON type.
        if (querys != null) {
            Iterator<String> keyIterator = querys.keys();
            String key;
            while (keyIterator.hasNext()) {
                key = keyIterator.next();
                args.putString(key, querys.optString(key));
            }
        }
        UriUtil.fillQueryParameterInBundle(uri, args);
        // The wrapper lets obtainPreloadWebViewPage later swap the base context to the real
        // activity without rebuilding the WebView.
        MutableContextWrapper mutableContext = new MutableContextWrapper(aContext);
        webViewPage.onCreate(mutableContext, args);
        webViewPage.onCreateView(LayoutInflater.from(mutableContext), null);
        webViewPage.setOnWebViewClientListener(new AbsOnWebClientListener() {

            public String lastUrl;

            @Override
            public void onPageFinished(String url) {
                if (EnvUtil.self().debugTitans()) {
                    String.format("preloadWebViewPage onPageFinished 000 url=%s", url);
                }
                //url已经加载过了，就不回调了
                if (!isLoaded(url)) {
                    // callback must be non-null here. Only a repeat of the last reported URL is
                    // suppressed, so A, A, B, A reports A, B, A.
                    callback.onReceiveValue(url);
                    lastUrl = url;
                }
            }

            private boolean isLoaded(String url) {
                return TextUtils.equals(url, lastUrl);
            }

            @Override
            public void onPageStarted(String url, Bitmap icon) {
                super.onPageStarted(url, icon);
                if (EnvUtil.self().debugTitans()) {
                    String.format("preloadWebViewPage onPageStarted 000 url=%s", url);
                }
            }
        });
        // Called with null, since the page has no saved state while it is being preloaded.
        webViewPage.onActivityCreated(null);
        return webViewPage;
    }

    private void putPreloadItem(String name, PreloadItemExt preloadItemExt) {
        // Duplicate names are ignored, not overwritten.
        if (!mPreloadWebViewMap.containsKey(name)) {
            EnvUtil.self().debugTitans();
            mPreloadWebViewMap.put(name, preloadItemExt);
        }
    }

    /**
     * 获取预请求Page
     */
    public KNBWebCompat obtainPreloadWebViewPage(Activity activity) {
        // With preloading switched off in config, the page is always built the normal way.
        if (!PreloadConfig.enablePreload()) {
            return null;
        }
        try {
            KNBWebCompat knbCompat = null;
            Intent baseIntent = activity.getIntent();
            if (baseIntent.getData() == null) {
                return null;
            }
            // The target is the "url" query parameter of the intent data when present, otherwise
            // the whole data URI.
            String urlEx = baseIntent.getData().getQueryParameter("url");
            if (TextUtils.isEmpty(urlEx)) {
                urlEx = baseIntent.getData().toString();
            }
            if (TextUtils.isEmpty(urlEx)) {
                return null;
            }
            Uri srcUri = Uri.parse(urlEx);
            String preloadType = srcUri.getQueryParameter("preload");
            if (!TextUtils.isEmpty(preloadType)) {
                // A non-numeric preload value throws here and ends in the catch below with null;
                // values other than 1 and 2 fall through to null.
                int type = Integer.parseInt(preloadType);
                switch (type) {
                    case 1://预请求WebPage
                    case 2://重用预请求
                        // Query and fragment are stripped so the key matches the name used in the
                        // cache.
                        String url = UriUtil.clearQueryAndFragment(urlEx);
                        PreloadItem item = mPreloadWebViewMap.get(url);
                        if (item == null) {
                            // Level 3 with lower limit 0 only searches the cache at levels 0 to 3
                            // and never builds a page; dispose true removes the match from the
                            // cache.
                            item = preloadPage(activity.getApplicationContext(), 3, 0, url, true, null, null);
                        } else {
                            mPreloadWebViewMap.remove(url);
                        }
                        if (item != null) {
                            knbCompat = item.page;
                            View view = knbCompat.getWebView();
                            // Rebinds the page built on the application context to this activity
                            // so view code that needs an activity context works.
                            if (view.getContext() instanceof MutableContextWrapper) {
                                MutableContextWrapper mutableContext = (MutableContextWrapper) view.getContext();
                                mutableContext.setBaseContext(activity);
                            }
                            knbCompat.setActivity(activity);
                            // Type 2 builds a replacement under the same name and queries 0.3 s
                            // later, so the next launch finds a cached page again.
                            if (type == 2) {
                                //延迟0.3s创建
                                final Context context = activity.getApplicationContext();
                                final int reCreateLevel = item.level;
                                final String reCreateName = getLastItem(item.names);
                                final JSONObject querys = item instanceof PreloadItemExt ? ((PreloadItemExt) item).querys : null;
                                knbCompat.getWebView().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        createPreloadItem(context, reCreateLevel, reCreateName, querys, null);
                                    }
                                }, 300);
                            }
                            //收集分析参数新增的query
                            StringBuilder query = new StringBuilder();
                            // Keeps only parameters the analyze listener adds: with source "a=1"
                            // and result "a=1&utm=x", query becomes "utm=x".
                            if (KNBWebManager.getAnalyzeParamsListener() != null) {
                                String newUrl = KNBWebManager.getAnalyzeParamsListener().appendAnalyzeParams(urlEx);
                                if (!TextUtils.equals(newUrl, urlEx)) {
                                    Uri newSrcUri = Uri.parse(newUrl);
                                    Set<String> srckeys = srcUri.getQueryParameterNames();
                                    Set<String> allkeys = newSrcUri.getQueryParameterNames();
                                    for (String key : allkeys) {
                                        if (!srckeys.contains(key)) {
                                            if (query.length() > 0) {
                                                query.append("&");
                                            }
                                            query.append(key);
                                            query.append("=");
                                            query.append(newSrcUri.getQueryParameter(key));
                                        }
                                    }
                                }
                            }
                            // Both strings go through escapeJsString because they sit inside
                            // single quotes in the script; the values are set only if the page
                            // already defines window.TitansLoader.
                            knbCompat.getWebHandler().loadJs(String.format("javascript:if (window.TitansLoader) {window.TitansLoader.rawURL = '%s';" +
                                    "window.TitansLoader.titansQuery = '%s';} console.log('window.TitansLoader=' + JSON.stringify(window.TitansLoader))",
                                    escapeJsString(urlEx), escapeJsString(query.toString())));
                            return knbCompat;
                        }
                        break;
                }
            }
        } catch (Exception e) {
            if (KNBWebManager.isDebug()) {
                e.printStackTrace();
            }
        }
        // Every failed path ends here, so the caller creates its own page whenever null comes
        // back.
        return null;
    }

    //转义后可安全放入js单引号字符串
    private static String escapeJsString(String value) {
        // Backslashes are doubled first; done after the quote step, the backslashes added for
        // quotes would be doubled too.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * names must be non-empty when not null; the last entry is the leaf name used as the cache
     * key.
     */
    public String getLastItem(List<String> names) {
        if (names != null) {
            return names.get(names.size() - 1);
        }
        return null;
    }

    /**
     * Orders items by chain length, longest first, so the most specific match in findFitPrelodItem
     * is tried first.
     */
    public Comparator sizeCompareIml = new Comparator<PreloadItem>() {

        @Override
        public int compare(PreloadItem left, PreloadItem right) {
            return right.names.size() - left.names.size();
        }
    };
}
