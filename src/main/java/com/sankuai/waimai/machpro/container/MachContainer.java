/*
 * Wraps a MachInstance held in a public field and forwards page data, events, notifications,
 * script evaluation, module and component lookups, listeners and adapters to it, while the
 * lifecycle, back-press and feedback hooks do nothing. Each method that reaches the instance first
 * offers the call to PatchProxy and only runs its own body when no dispatch is supported. Some
 * forwarders skip a null instance and others dereference it directly, so machInstance must be set
 * before those run. Activity results are turned into a JSONObject kept in activityResult and also
 * handed to the WMRouter module.
 */
package com.sankuai.waimai.machpro.container;

import android.content.Intent;

import com.meituan.android.common.weaver.interfaces.profiling.FFPViewInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.machpro.MachCallback;
import com.sankuai.waimai.machpro.MachEventListener;
import com.sankuai.waimai.machpro.adapter.MachAdapter;
import com.sankuai.waimai.machpro.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.component.list.ListViewAdapter;
import com.sankuai.waimai.machpro.instance.MachInstance;
import com.sankuai.waimai.machpro.module.MachModule;
import com.sankuai.waimai.machpro.util.LogUtil;

import org.json.JSONObject;

public class MachContainer {
    /**
     * Static redirect handed to PatchProxy by every guarded method; whether a given call is
     * diverted depends on what isSupport reports for it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Never assigned in this class; whoever builds the container must set it before calling the
     * forwarders that don't null-check it.
     */
    public MachInstance machInstance;
    /**
     * Null until dispatchActivityResult runs, then replaced by a new object on every call.
     */
    public JSONObject activityResult;
    public String pageId;

    /**
     * The hooks from here to onDestroy have empty bodies and pass nothing to machInstance.
     */
    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public MPComponent findComponent(String nodeRef) {
        Object[] args = {nodeRef};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When isSupport accepts this argument array, the redirect and the given number,
        // accessDispatch's result is cast and returned and the instance is not consulted; the same
        // guard opens each forwarder below.
        if (PatchProxy.isSupport(args, this, redirect, 9536382)) {
            return (MPComponent) PatchProxy.accessDispatch(args, this, redirect, 9536382);
        }
        // No null check here, unlike findModule: a missing machInstance throws
        // NullPointerException.
        return this.machInstance.findComponent(nodeRef);
    }

    public MachModule findModule(String moduleName) {
        Object[] args = {moduleName};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 531396)) {
            return (MachModule) PatchProxy.accessDispatch(args, this, redirect, 531396);
        }
        MachInstance instance = this.machInstance;
        // Returns null rather than throwing when no instance is set; dispatchActivityResult relies
        // on this lookup.
        if (instance != null) {
            return instance.findModule(moduleName);
        }
        return null;
    }

    public void setPageData(MachMap pageData) {
        Object[] args = {pageData};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5410361)) {
            PatchProxy.accessDispatch(args, this, redirect, 5410361);
            return;
        }
        this.machInstance.setPageData(pageData);
    }

    public void bindEventListener(MachEventListener axMachEventListener) {
        Object[] args = {axMachEventListener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10451456)) {
            PatchProxy.accessDispatch(args, this, redirect, 10451456);
            return;
        }
        this.machInstance.bindEventListener(axMachEventListener);
    }

    public void attachDelegate(MachCallback callback) {
        Object[] args = {callback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12255539)) {
            PatchProxy.accessDispatch(args, this, redirect, 12255539);
            return;
        }
        this.machInstance.attachDelegate(callback);
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        // The ints are boxed so they fit the Object array PatchProxy takes.
        Object[] args = {new Integer(requestCode), new Integer(resultCode), data};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6134420)) {
            PatchProxy.accessDispatch(args, this, redirect, 6134420);
            return;
        }
        try {
            // The fresh object is set before the null check, so a call with null data leaves
            // activityResult as an empty JSONObject instead of the previous result.
            this.activityResult = new JSONObject();
            if (data != null) {
                // A missing extra gives 0; extras resultCode 1 and resultData "ok" yield
                // {"resultCode":1,"resultData":"ok"}.
                this.activityResult.put("resultCode", data.getIntExtra("resultCode", 0));
                // getStringExtra returns null when the extra is absent, and org.json put with a
                // null value removes the key, so the object then holds only resultCode.
                this.activityResult.put("resultData", data.getStringExtra("resultData"));
                // Null when there is no instance or no such module; invoking an instance method on
                // null throws, which the catch below absorbs after both fields are already stored.
                MachModule routerModule = findModule("WMRouter");
                // Forward the result to the router module, looked up by reflection
                Class.forName("com.sankuai.waimai.platform.machpro.module.WMRouterModule").getDeclaredMethod("onActivityResult", Intent.class).invoke(routerModule, data);
            }
        } catch (Exception e) {
            // A JSON error, a missing class or method, or an exception from the invoked method is
            // only logged, so the caller never sees it and activityResult keeps whatever was put
            // before the failure.
            LogUtil.error("onActivityResult数据异常！");
        }
    }

    /**
     * Returns null before the first dispatchActivityResult; it has the same signature as
     * ActivityResultProvider.getActivityResult.
     */
    public JSONObject getActivityResult() {
        return this.activityResult;
    }

    public void sendNotification(String name, MachMap detail) {
        Object[] args = {name, detail};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14659058)) {
            PatchProxy.accessDispatch(args, this, redirect, 14659058);
            return;
        }
        // Passes straight through without a null check; notifyPageSwitched is the null-safe path
        // for its one fixed name.
        this.machInstance.sendNotification(name, detail);
    }

    /**
     * Empty; the entry is ignored.
     */
    public void onFeedback(FFPViewInfo.FFPViewInfoEntry customEntry) {
    }

    public void updateData(MachMap data) {
        Object[] args = {data};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16339100)) {
            PatchProxy.accessDispatch(args, this, redirect, 16339100);
            return;
        }
        // Throws NullPointerException when no instance is set.
        this.machInstance.updateData(data);
    }

    public void notifyPageSwitched(MachMap data) {
        Object[] args = {data};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7908209)) {
            PatchProxy.accessDispatch(args, this, redirect, 7908209);
            return;
        }
        MachInstance instance = this.machInstance;
        if (instance != null) {
            // Uses the same channel as sendNotification with the fixed name "pageDidSwitched";
            // skipped silently when there is no instance.
            instance.sendNotification("pageDidSwitched", data);
        }
    }

    /**
     * Empty; back presses are not forwarded to the instance.
     */
    public void onBackPressed() {
    }

    public void sendEvent(String eventType) {
        Object[] args = {eventType};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 764479)) {
            PatchProxy.accessDispatch(args, this, redirect, 764479);
            return;
        }
        MachInstance instance = this.machInstance;
        if (instance != null) {
            instance.sendEvent(eventType);
        }
    }

    public void evaluateScript(String js) {
        Object[] args = {js};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3545334)) {
            PatchProxy.accessDispatch(args, this, redirect, 3545334);
            return;
        }
        // The script string is passed through unchanged; throws NullPointerException when no
        // instance is set.
        this.machInstance.evaluateScript(js);
    }

    public void attachListAdapter(ListViewAdapter listViewAdapter) {
        Object[] args = {listViewAdapter};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5988329)) {
            PatchProxy.accessDispatch(args, this, redirect, 5988329);
            return;
        }
        MachInstance instance = this.machInstance;
        if (instance != null) {
            // Null-safe, unlike addListener and addObserver below, which dereference machInstance
            // directly.
            instance.attachListAdapter(listViewAdapter);
        }
    }

    public void addListener(MachEventListener listener) {
        Object[] args = {listener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8959847)) {
            PatchProxy.accessDispatch(args, this, redirect, 8959847);
            return;
        }
        this.machInstance.addListener(listener);
    }

    public void addObserver(MachCallback observer) {
        Object[] args = {observer};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10228639)) {
            PatchProxy.accessDispatch(args, this, redirect, 10228639);
            return;
        }
        this.machInstance.addObserver(observer);
    }

    public void updateGlobalData(MachMap globalData) {
        Object[] args = {globalData};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10880987)) {
            PatchProxy.accessDispatch(args, this, redirect, 10880987);
            return;
        }
        this.machInstance.updateGlobalData(globalData);
    }

    public Object callFunction(String moduleName, String functionName, MachArray params) {
        Object[] args = {moduleName, functionName, params};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16756671)) {
            // Besides the two finders, the only guarded method that returns the dispatched value
            // to its caller, and here it is returned uncast.
            return PatchProxy.accessDispatch(args, this, redirect, 16756671);
        }
        return this.machInstance.callFunction(moduleName, functionName, params);
    }

    public void setAdapter(MachAdapter adapter) {
        Object[] args = {adapter};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15748960)) {
            PatchProxy.accessDispatch(args, this, redirect, 15748960);
            return;
        }
        // Also unguarded against a null instance.
        this.machInstance.setAdapter(adapter);
    }
}
