/*
 * Holds one module's configuration record, as Gson fills it from short JSON keys, plus the local
 * time the object was created. deepCopy duplicates part of the record and clones its JSON payload;
 * mapIsEquals compares two parameter maps. Both methods first offer the call to PatchProxy through
 * changeQuickRedirect and return its dispatched result when isSupport reports a match; otherwise
 * the local body runs.
 */
package com.dianping.luban;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dianping.com.nvlinker.util.ReflectionHelper;

import java.util.Map;

public class LubanModuleInfo {
    @SerializedName("c1")
    public int error;

    @SerializedName("o")
    public int opType;

    @SerializedName("m1")
    public String moduleName;

    @SerializedName("t")
    public String timeStamp;

    @SerializedName("d")
    public String dataVersion;

    @SerializedName("d2")
    public String oldVersion;

    @SerializedName("m2")
    public Map<String, String> moduleParam;

    @SerializedName("md5")
    public String md5;

    @SerializedName("m3")
    public String oldMd5;

    @SerializedName("u1")
    public String utm;

    @SerializedName("p")
    public String patch;

    @SerializedName("d1")
    public JsonObject data;

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Gson skips transient fields, so this is never read from or written to JSON; it holds when
     * this object was created.
     */
    public transient long time = System.currentTimeMillis();

    public LubanModuleInfo deepCopy() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eafdc207431761d0dbbc17430681058a", 4611686018427387904L)) {
            return (LubanModuleInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eafdc207431761d0dbbc17430681058a");
        }

        // Only the fields assigned below are carried over, so error, oldVersion, oldMd5 and patch
        // stay unset, and the copy gets its own creation time. moduleParam is shared by reference,
        // not cloned.
        LubanModuleInfo module = new LubanModuleInfo();
        module.timeStamp = this.timeStamp;
        module.dataVersion = this.dataVersion;
        module.moduleName = this.moduleName;
        module.moduleParam = this.moduleParam;
        module.opType = this.opType;

        module.md5 = this.md5;
        module.moduleParam = this.moduleParam;
        module.opType = this.opType;
        module.utm = this.utm;

        //部分版本的JsonObject没有deepCopy方法，调用失败时通过反射调用
        try {
            if (this.data != null) {
                module.data = this.data.deepCopy();
            }
        } catch (Throwable ignored) {
            // If the reflective call also fails, the error is swallowed and the copy's data stays
            // null.
            try {
                if (this.data != null) {
                    module.data = (JsonObject) ReflectionHelper.Method(this.data, "deepCopy");
                }
            } catch (Throwable ignored2) {

            }
        }
        return module;
    }

    public static boolean mapIsEquals(Map<String, String> first, Map<String, String> second) {
        if (PatchProxy.isSupport(new Object[]{first, second}, null, changeQuickRedirect, true, "d6ca1e637c407ce235d0cb29a1a8f2a9", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{first, second}, null, changeQuickRedirect, true, "d6ca1e637c407ce235d0cb29a1a8f2a9");
        }

        // A null map counts as size 0, so null and an empty map compare equal.
        int firstSize = first == null ? 0 : first.size();
        int secondSize = second == null ? 0 : second.size();

        if (firstSize != secondSize) {
            return false;
        }

        // Two empty maps are equal; returning here also keeps null maps from being dereferenced in
        // the loop.
        if (firstSize == 0) {
            return true;
        }

        // Pairs where either value is null or empty are skipped. Example: {"a":"1"} and {"b":"2"}
        // are both size 1, second.get("a") is null, so that key is skipped and the maps compare
        // equal.
        for (String key : first.keySet()) {
            String firstV = first.get(key);
            String secondV = second.get(key);
            if (!TextUtils.isEmpty(firstV) && !TextUtils.isEmpty(secondV) && !firstV.equals(secondV)) {
                return false;
            }
        }

        return true;
    }
}
