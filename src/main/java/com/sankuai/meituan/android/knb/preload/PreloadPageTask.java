/*
 * Drives one WebView page through successive preload levels, one script per level, until it
 * reaches the target level. run() advances curLevel by one step. If there is no page yet, it
 * creates one through PreloadWebViewManager and injects the first script once the page reports
 * back. If a page already exists, it injects the script for the new level at once. The task then
 * listens for "preload" messages, and doNext checks that each reply matches the current step
 * before it fails, finishes or injects the next level. run() must be called first, because it
 * registers the listener, and curLevel is shared by run(), the page callback and doNext().
 */
package com.sankuai.meituan.android.knb.preload;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.KNBWebCompat;
import com.sankuai.meituan.android.knb.listener.OnMessageReceiveListener;
import com.sankuai.meituan.android.knb.util.EnvUtil;

import java.util.List;

import org.json.JSONObject;

public class PreloadPageTask implements OnMessageReceiveListener, Runnable {
    /**
     * Whenever PatchProxy.isSupport returns true in a method below, the call is handed to
     * PatchProxy.accessDispatch and the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    public KNBWebCompat webCompat;
    public int curLevel;
    /**
     * Target level to reach; curLevel is the index in relPreloadConfigItemList of the step now in
     * progress.
     */
    public int level;
    public List<String> preloadNames;
    public String name;
    public PreloadWebViewManager.PreloadConfigCallback callback;
    public List<PreloadEntity.PreloadConfigItem> relPreloadConfigItemList;
    public PreloadItemExt preloadItem;

    public PreloadPageTask(PreloadWebViewManager.PreloadConfigCallback callback, Context context, int curLevel, int level, PreloadItemExt preloadItem) {
        Object[] objArr = {callback, context, new Integer(curLevel), new Integer(level), preloadItem};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "287780f4371e67cab7f1076929d42bea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "287780f4371e67cab7f1076929d42bea");
            return;
        }
        this.callback = callback;
        this.context = context;
        this.level = level;
        this.curLevel = curLevel;
        this.preloadItem = preloadItem;
        // An existing page lets run() skip page creation and inject scripts straight away.
        this.webCompat = this.preloadItem != null ? this.preloadItem.page : null;
        this.preloadNames = preloadItem.names;
        this.relPreloadConfigItemList = preloadItem.configItems;
        this.name = PreloadWebViewManager.getInstance().getLastItem(this.preloadNames);
    }

    @Override
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f45c45881e2e5ca1e18abc381aa021e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f45c45881e2e5ca1e18abc381aa021e8");
            return;
        }
        // Example: curLevel -1, level 2 and three config items. run() moves to step 0, and each
        // reply with code 0 moves one step on, until step 2 reports success. If curLevel + 1 is
        // not below the list size, nothing happens: no page, no listener and no callback.
        int nextLevel = this.curLevel + 1;
        if (nextLevel < this.relPreloadConfigItemList.size()) {
            final PreloadEntity.PreloadConfigItem item = this.relPreloadConfigItemList.get(nextLevel);
            // curLevel is updated before the page is created so that the load callback sees the
            // new value.
            this.curLevel = nextLevel;
            if (this.webCompat == null) {
                this.webCompat = PreloadWebViewManager.getInstance().preloadWebViewPage(this.context, item.name, this.preloadItem != null ? this.preloadItem.querys : null, new ValueCallback<String>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onReceiveValue(String str) {
                        Object[] objArr = {str};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "63c0f1cccef71cf4743606381509b0a1", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "63c0f1cccef71cf4743606381509b0a1");
                            return;
                        }
                        if (EnvUtil.self().debugTitans()) {
                            String.format("executePreloadJS console curLevel:%d,name:%s", Integer.valueOf(PreloadPageTask.this.curLevel), item.name);
                        }
                        // The first script is injected only when this task starts from index 0 on
                        // a new page. A later step reached meanwhile through doNext makes curLevel
                        // non-zero, and then nothing is injected here.
                        if (PreloadPageTask.this.curLevel == 0) {
                            PreloadPageTask.this.executePreloadJS(PreloadPageTask.this.curLevel, item.name, item.content);
                        }
                    }
                });
                // If page creation returns null, the error is reported and the method returns
                // before any listener is registered.
                if (this.webCompat == null) {
                    if (this.callback != null) {
                        this.callback.onError("page init failed ");
                        return;
                    }
                    return;
                }
            } else {
                if (EnvUtil.self().debugTitans()) {
                    String.format("upgrade level:%d,nextLevel:%d,name:%s,content:%s", Integer.valueOf(this.level), Integer.valueOf(nextLevel), item.name, item.content.toString());
                }
                executePreloadJS(nextLevel, item.name, item.content);
            }
            // Both branches reach this point with a non-null page, so replies from its scripts are
            // routed to onMessageReceive.
            this.webCompat.registerMessageReceiverListener(this);
        }
    }

    /**
     * Needs a non-null webCompat. The name is placed inside single quotes without escaping, and
     * content is inserted as a JSON object literal. Example: level 1, name "a" and content {"k":1}
     * give javascript:window.TitansLoader.invokePreload(1, 'a', {"k":1});
     */
    private void executePreloadJS(int level2, String name2, JSONObject content) {
        Object[] objArr = {Integer.valueOf(level2), name2, content};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a9a90b7c5d236db528e0bce520467265", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a9a90b7c5d236db528e0bce520467265");
            return;
        }
        String jsString = String.format("javascript:window.TitansLoader.invokePreload(%d, '%s', %s);", Integer.valueOf(level2), name2, content.toString());
        this.webCompat.getWebHandler().loadJs(jsString);
    }

    /**
     * Replies whose level or name differ from the current step are ignored, so stale or duplicate
     * messages do not advance the state.
     */
    public void doNext(int level, String name, int code) {
        Object[] objArr = {Integer.valueOf(level), name, Integer.valueOf(code)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c5fdec5233eae66ab940262f6d79f6a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c5fdec5233eae66ab940262f6d79f6a3");
        } else if (level == this.curLevel) {
            if (TextUtils.equals(name, this.relPreloadConfigItemList.get(this.curLevel).name)) {
                if (EnvUtil.self().debugTitans()) {
                    String.format("console level:%d,code:%d,name:%s", Integer.valueOf(level), Integer.valueOf(code), name);
                }
                // A nonzero code ends the task: the listener is removed and the error is reported.
                // The page is destroyed only when Titans debugging is off, so with debugging on it
                // stays alive.
                if (code != 0) {
                    this.webCompat.unregisterMessageReceiverListener(this);
                    if (!EnvUtil.self().debugTitans()) {
                        PreloadWebViewManager.getInstance().destroyPreloadWebViewPage(this.webCompat);
                    }
                    if (this.callback != null) {
                        this.callback.onError("js error code=" + code);
                    }
                } else if (this.curLevel == this.level) {
                    this.preloadItem.page = this.webCompat;
                    this.preloadItem.level = this.level;
                    if (this.callback != null) {
                        this.callback.onSuccess(this.preloadItem);
                    }
                    this.webCompat.unregisterMessageReceiverListener(this);
                } else if (this.curLevel < this.level) {
                    // Requires the list to have an entry at index level, otherwise get throws
                    // IndexOutOfBoundsException. The script is sent before curLevel moves, and the
                    // reply is matched against the new value.
                    int nextLevel = this.curLevel + 1;
                    PreloadEntity.PreloadConfigItem item = this.relPreloadConfigItemList.get(nextLevel);
                    if (EnvUtil.self().debugTitans()) {
                        String.format("will load js console nextLevel:%d,content:%s,name:%s", Integer.valueOf(nextLevel), item.content.toString(), item.name);
                    }
                    executePreloadJS(nextLevel, item.name, item.content);
                    this.curLevel = nextLevel;
                }
            }
        }
    }

    @Override
    public void onMessageReceive(JSONObject jSONObject) {
        Object[] objArr = {jSONObject};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "96a7a6d6bcb1b33539e4658ab3acf6f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "96a7a6d6bcb1b33539e4658ab3acf6f5");
            return;
        }
        // Missing level or code fields read as 0 through optInt.
        doNext(jSONObject.optInt("level"), jSONObject.optString("name"), jSONObject.optInt("code"));
    }

    @Override
    public String messageType() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "429ac81cdf2022f58a3c55d5de0c3b57", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "429ac81cdf2022f58a3c55d5de0c3b57");
        }
        return "preload";
    }
}
