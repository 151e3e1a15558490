/*
 * Holds one shared GsonBuilder and caches the Gson built from it on first use. getInstance creates
 * the holder under the class lock. getGson builds the Gson from the builder made in the
 * constructor and returns the cached object on later calls.
 */
package com.meituan.android.yoda.network.retrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GsonHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static GsonHolder instance;
    public GsonBuilder gsonBuilder;
    public Gson gson;

    public GsonHolder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 282454)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 282454);
            return;
        }
        // The builder is created with no custom settings here, so the resulting Gson uses default
        // configuration unless something changes gsonBuilder first.
        gsonBuilder = new GsonBuilder();
    }

    public synchronized static GsonHolder getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8750891)) {
            return (GsonHolder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8750891);
        }
        if (instance == null) {
            instance = new GsonHolder();
        }
        return instance;
    }

    public Gson getGson() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13307725)) {
            return (Gson) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13307725);
        }
        // gsonBuilder is read only at this point, so settings applied to it after the first
        // getGson call never reach the cached Gson.
        if (gson == null) {
            gson = gsonBuilder.create();
        }
        return gson;
    }
}
