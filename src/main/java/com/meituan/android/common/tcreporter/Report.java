/*
 * Builds analytics report objects that carry a name or event type, an app version and a parameter
 * map, through static factories that return one of two subclasses. Name-based reports get their
 * version from AppInfo. AppInfo finds the Application by reflection on ActivityThread and keeps
 * the package versionName in a static field once a non-empty value is read. Typed reports store
 * whatever version the caller passes. Every method and constructor first asks PatchProxy whether a
 * patch is installed for its numeric id, and if so runs the patch instead of its own body.
 */
package com.meituan.android.common.tcreporter;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class Report {
    /**
     * Hook slot passed to PatchProxy.isSupport by each factory of Report, together with that
     * method's id and its boxed arguments.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by VersionedReport; TypedReport leaves it null.
     */
    public String name;
    /**
     * Set only by TypedReport; VersionedReport leaves it null.
     */
    public String eventType;
    public String appVersion;
    /**
     * Never null after an unpatched constructor runs, because a null argument is swapped for an
     * empty HashMap.
     */
    public Map<String, Object> params;

    /**
     * 创建一个携带版本号的埋点对象
     *
     * @param name 埋点名称
     */
    public static Report ofName(String name){
        // Arguments are boxed into an array so a patch can receive them; when isSupport is true
        // the patch's result is returned and no VersionedReport is built here.
        Object[] objArr = {name};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12377350)) {
            return (Report) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12377350);
        }
        // The version comes from AppInfo.getVersionName, so it is an empty string whenever no
        // application context can be found.
        return new VersionedReport(name);
    }

    /**
     * 创建一个携带版本号的埋点对象
     *
     * @param name 埋点名称
     * @param params 额外参数
     */
    public static Report ofNameAndParams(String name, Map<String, Object> params){
        Object[] objArr = {name, params};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9259268)) {
            return (Report) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9259268);
        }
        // A null params is replaced by an empty map inside the constructor, so callers can put
        // entries without a null check.
        return new VersionedReport(name, params);
    }

    /**
     * 创建一个指定事件类型和版本号的埋点对象
     */
    @Deprecated
    public static Report ofTyped(String eventType, String appVersion){
        Object[] objArr = {eventType, appVersion};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16045136)) {
            return (Report) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16045136);
        }
        // appVersion is stored as given, with no lookup, so null or empty values pass straight
        // into the report.
        return new TypedReport(eventType, appVersion);
    }

    /**
     * 创建一个指定事件类型、版本号和额外参数的埋点对象
     */
    @Deprecated
    public static Report ofTypedAndParams(String eventType, String appVersion, Map<String, Object> params){
        Object[] objArr = {eventType, appVersion, params};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10673892)) {
            return (Report) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10673892);
        }
        return new TypedReport(eventType, appVersion, params);
    }

    /**
     * 创建一个指定事件类型和版本号的埋点对象
     */
    public static Report ofTypedNoParams(String eventType, String appVersion){
        Object[] objArr = {eventType, appVersion};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13757093)) {
            return (Report) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13757093);
        }
        // Same body as ofTyped, offered without the deprecation mark.
        return new TypedReport(eventType, appVersion);
    }

    /**
     * 创建一个指定事件类型、版本号和额外参数的埋点对象
     */
    public static Report ofTypedWithParams(String eventType, String appVersion, Map<String, Object> params){
        Object[] objArr = {eventType, appVersion, params};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15624794)) {
            return (Report) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15624794);
        }
        // Same body as ofTypedAndParams.
        return new TypedReport(eventType, appVersion, params);
    }

    /**
     * Report identified by name whose version is looked up at construction rather than supplied.
     */
    public static class VersionedReport extends Report {
        public static ChangeQuickRedirect changeQuickRedirect;
        public VersionedReport(String name) {
            Object[] objArr = {name};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            // When a patch handles the constructor it returns before any assignment, leaving name,
            // appVersion and params null.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9458990)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9458990);
                return;
            }
            this.name = name;
            this.appVersion = AppInfo.getVersionName();
            // A fresh map per instance keeps reports from sharing parameter entries.
            this.params = new HashMap<>();
        }

        public VersionedReport(String name, Map<String, Object> params) {
            Object[] objArr = {name, params};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14560246)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14560246);
                return;
            }
            this.name = name;
            this.appVersion = AppInfo.getVersionName();
            // A non-null map is kept by reference, so later changes the caller makes to it show up
            // in this report.
            this.params = params != null ? params : new HashMap<>();
        }
    }

    /**
     * Report identified by event type, with the version taken from the caller.
     */
    public static class TypedReport extends Report {
        public static ChangeQuickRedirect changeQuickRedirect;
        public TypedReport(String eventType, String appVersion) {
            Object[] objArr = {eventType, appVersion};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4181420)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4181420);
                return;
            }
            this.eventType = eventType;
            this.appVersion = appVersion;
            this.params = new HashMap<>();
        }

        public TypedReport(String eventType, String appVersion, Map<String, Object> params) {
            Object[] objArr = {eventType, appVersion, params};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8873774)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8873774);
                return;
            }
            this.eventType = eventType;
            this.appVersion = appVersion;
            // The caller's map is kept by reference, as in VersionedReport.
            this.params = params != null ? params : new HashMap<>();
        }
    }

    public static class AppInfo {
        /**
         * Filled lazily by getVersionName. Because TextUtils.isEmpty treats null and "" alike, an
         * empty or null read is retried on the next call rather than cached.
         */
        public static String cachedVersion;
        public static ChangeQuickRedirect changeQuickRedirect;

        public static String getVersionName() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5686144)) {
                return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5686144);
            }
            // The context is checked before the cache, so with no context the method returns ""
            // even if a version was cached earlier.
            Context context = getContext();
            if (context == null) {
                return "";
            }
            // Example: if the first read returns "", the field stays "" and the next call reads
            // the package again. Once a non-empty name is stored, later calls skip the
            // PackageManager.
            if (TextUtils.isEmpty(cachedVersion)) {
                cachedVersion = readVersionName(context);
            }
            return cachedVersion;
        }

        /**
         * Reaches the current Application through the static ActivityThread.currentApplication
         * method via reflection, since it takes no Context argument.
         */
        public static Context getContext(){
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14177847)) {
                return (Context) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14177847);
            }
            try{
                Class<?> cls = Class.forName("android.app.ActivityThread");
                Method method = cls.getDeclaredMethod("currentApplication");
                Application application = (Application)method.invoke(null);
                // A null application makes this throw NullPointerException. That error is caught
                // below along with any reflection failure, and the method then returns null.
                return application.getApplicationContext();
            }catch (Throwable t){
                t.printStackTrace();
            }
            return null;
        }

        /**
         * 读取版本号 versionName
         */
        public static String readVersionName(Context context) {
            Object[] objArr = {context};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16488946)) {
                return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16488946);
            }
            // Only the guard here applies to direct callers; getVersionName never passes null.
            if (context == null) {
                return "";
            }
            String version = "";
            try {
                // An unknown package makes getPackageInfo throw, and the exception is swallowed so
                // the method returns "". A package without a versionName makes the method return
                // null instead of "".
                final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        16384);
                if (info != null) {
                    version = info.versionName;
                }
            } catch (Exception e) {
                //ignore
            }
            return version;
        }
    }
}
