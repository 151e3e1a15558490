/*
 * Keeps a registry of nested-scroll pairings between a main scroll view and a sub scroll view,
 * each named by a view tag, and turns each one into a bind or unbind call on the main view's
 * nested-scroll child. register reads the request map and stores the config under a token built
 * from the two tags. It then binds the pair and returns either the token or an error message
 * through the callback. unregister looks up that token, unbinds and removes the entry. Both entry
 * points depend on the view hierarchy manager captured at construction.
 */
package com.meituan.msc.mmpviews.scroll.nested;

import android.view.View;

import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.mmpviews.scroll.BaseScrollView;
import com.meituan.msc.mmpviews.scroll.ScrollContainer;
import com.meituan.msc.mmpviews.scroll.ScrollShellView;
import com.meituan.msc.mmpviews.shell.InnerViewProvider;
import com.meituan.msc.mmpviews.util.DynamicConverter;
import com.meituan.msc.modules.page.render.rn.RenderCallback;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class NestedScrollManager {
    /**
     * Each method first asks PatchProxy.isSupport; when it returns true, the call goes through
     * accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public ReactApplicationContext context;
    public NativeViewHierarchyManager viewHierarchyManager;

    /**
     * Configs keyed by getToken(); registering the same main/sub pair again replaces the earlier
     * entry, because the key ignores direction, offset and the reverse flag.
     */
    public Map<String, NestedScrollConfig> entries;

    /**
     * One pairing request; as a non-static inner class it can only be created through a manager
     * instance.
     */
    public class NestedScrollConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int mainScrollViewTag, subScrollViewTag, scrollDirection, maxOffset;
        public boolean enableReverseNested;

        public NestedScrollConfig(int mainScrollViewTag, int subScrollViewTag,
                           int scrollDirection, int maxOffset, boolean reverse) {
            Object[] objArr = {NestedScrollManager.this, mainScrollViewTag, subScrollViewTag, scrollDirection, maxOffset, new Byte(reverse ? (byte) 1 : (byte) 0)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5608881)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5608881);
                return;
            }
            this.mainScrollViewTag = mainScrollViewTag;
            this.subScrollViewTag = subScrollViewTag;
            this.scrollDirection = scrollDirection;
            this.maxOffset = maxOffset;
            this.enableReverseNested = reverse;
        }

        /**
         * Joins only the two tags, so main 12 and sub 34 give "12_34", and a request with neither
         * tag gives "-1_-1".
         */
        public String getToken() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9895860)) {
                return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9895860);
            }
            return this.mainScrollViewTag + "_" + this.subScrollViewTag;
        }
    }

    public NestedScrollManager(ReactApplicationContext reactApplicationContext) {
        Object[] objArr = {reactApplicationContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7712136)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7712136);
            return;
        }
        // The map is created before the null checks, so entries exists even when the context chain
        // is incomplete and context and viewHierarchyManager stay null.
        this.entries = new HashMap();
        if (reactApplicationContext == null || reactApplicationContext.getUIManagerModule() == null
                || reactApplicationContext.getUIManagerModule().getImplementation() == null
                || reactApplicationContext.getUIManagerModule().getImplementation().getOperationQueue() == null) {
            return;
        }
        this.context = reactApplicationContext;
        this.viewHierarchyManager = reactApplicationContext.getUIManagerModule().getImplementation().getOperationQueue().getNativeViewHierarchyManager();
    }

    public void register(ReadableMap readableMap, RenderCallback renderCallback) {
        Object[] objArr = {readableMap, renderCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1448983)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1448983);
            return;
        }
        // Views are resolved and bound below, so this checks that the call arrives on the UI
        // thread.
        UiThreadUtil.assertOnUiThread();
        WritableMap createMap = Arguments.createMap();
        try {
            // A missing map or an absent hierarchy manager is reported as "params is null" instead
            // of being thrown.
            if (readableMap == null || this.viewHierarchyManager == null) {
                createMap.putString("errMsg", "params is null");
            } else {
                // Each absent key falls back to -1, or false for the reverse flag, and the config
                // is still stored and applied with those defaults.
                int mainTag = readableMap.hasKey("mainScrollViewTag") ? readableMap.getInt("mainScrollViewTag") : -1;
                int subTag = readableMap.hasKey("subScrollViewTag") ? readableMap.getInt("subScrollViewTag") : -1;
                int direction = readableMap.hasKey("scrollDirection") ? readableMap.getInt("scrollDirection") : -1;
                // maxOffset may arrive as any numeric dynamic and is truncated toward zero, e.g.
                // 120.7 becomes 120.
                int maxOffset = readableMap.hasKey("maxOffset") ? (int) DynamicConverter.toDouble(readableMap.getDynamic("maxOffset")) : -1;
                boolean reverse = readableMap.hasKey("enableReverseNested") ? DynamicConverter.toBoolean(readableMap.getDynamic("enableReverseNested")) : false;
                NestedScrollConfig nestedScrollConfig = new NestedScrollConfig(mainTag, subTag, direction, maxOffset, reverse);
                // The entry is stored before binding, so it stays registered even if applyConfig
                // throws; the callback then gets errMsg and no token.
                this.entries.put(nestedScrollConfig.getToken(), nestedScrollConfig);
                applyConfig(nestedScrollConfig, true);
                createMap.putString("token", nestedScrollConfig.getToken());
            }
        } catch (Throwable throwable) {
            // Any failure, including a key of the wrong type, is caught here so the callback below
            // is still invoked once.
            createMap.putString("errMsg", throwable.getMessage());
        }
        renderCallback.invoke(createMap);
    }

    /**
     * Looks inside a shell for its nested-scroll child: the first child of a non-empty
     * ScrollShellView, otherwise the inner view of an InnerViewProvider; yields null when neither
     * gives a NestedScrollChild.
     */
    public final NestedScrollChild findChildNestedView(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8331998)) {
            return (NestedScrollChild) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8331998);
        }
        View childView = null;
        if (view instanceof ScrollShellView && ((ScrollShellView) view).getChildCount() > 0) {
            childView = ((ScrollShellView) view).getChildAt(0);
        } else if (view instanceof InnerViewProvider) {
            childView = ((InnerViewProvider) view).getInnerView();
        }
        if (childView == null) {
            return null;
        }
        if (childView instanceof NestedScrollChild) {
            return (NestedScrollChild) childView;
        }
        // A scroll view found here was not created with nesting enabled
        if ((childView instanceof ScrollContainer) || (childView instanceof BaseScrollView)) {
            // The problem goes to the runtime's exception handler rather than being thrown, so
            // registration finishes without binding anything.
            this.context.getRuntimeDelegate().handleException(new Exception("嵌套联动ScrollView需要设置enable-nested"));
            return null;
        }
        return null;
    }

    /**
     * Uses the view directly when it already implements NestedScrollChild, otherwise searches
     * inside it through findChildNestedView.
     */
    public final NestedScrollChild resolveNestedView(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12714950) ? (NestedScrollChild) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12714950) : view instanceof NestedScrollChild ? (NestedScrollChild) view : findChildNestedView(view);
    }

    /**
     * Only the main tag is resolved to a view; the sub tag is handed over as a number. An
     * unresolved or non-nesting main view makes this a no-op.
     */
    public final void applyConfig(NestedScrollConfig nestedScrollConfig, boolean enable) {
        Object[] objArr = {nestedScrollConfig, new Byte(enable ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9637158)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9637158);
            return;
        }
        NestedScrollChild resolveNestedView = resolveNestedView(this.viewHierarchyManager.resolveView(nestedScrollConfig.mainScrollViewTag));
        if (resolveNestedView != null) {
            if (enable) {
                resolveNestedView.bindNestedScroll(nestedScrollConfig.subScrollViewTag, nestedScrollConfig.maxOffset, nestedScrollConfig.enableReverseNested);
            } else {
                resolveNestedView.unbindNestedScroll(nestedScrollConfig.subScrollViewTag);
            }
        }
    }

    /**
     * Drops the registration named by the token that register returned.
     */
    public void unregister(ReadableMap readableMap, RenderCallback renderCallback) {
        Object[] objArr = {readableMap, renderCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12963871)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12963871);
            return;
        }
        // A null map, an empty registry or a missing hierarchy manager ends the call without
        // invoking the callback.
        if (readableMap != null && this.entries != null && this.entries.size() != 0 && this.viewHierarchyManager != null) {
            if (!readableMap.hasKey("token")) {
                // A missing token is only logged, and the callback is not invoked in this case
                // either.
                ReporterLogger.log("params not has token");
                return;
            }
            String string = readableMap.getString("token");
            NestedScrollConfig nestedScrollConfig = this.entries.get(string);
            if (nestedScrollConfig != null) {
                applyConfig(nestedScrollConfig, false);
            }
            // Removal runs even when no config matched, and the callback fires with no arguments
            // in both cases.
            this.entries.remove(string);
            renderCallback.invoke();
        }
    }
}
