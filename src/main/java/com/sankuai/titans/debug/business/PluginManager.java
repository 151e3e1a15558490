/*
 * Process-wide holder for debug plugins, a plugin config and JS inject entries, shared between the
 * code that registers them and DebugActivity. The list fields are final and grow only by appending
 * until a clear call. Getters return the live lists, so every caller reads and changes the same
 * storage.
 */
package com.sankuai.titans.debug.business;

import com.sankuai.titans.debug.adapter.old.IOldPlugin;
import com.sankuai.titans.debug.adapter.plugin.ITitansDebugPluginConfig;
import com.sankuai.titans.debug.adapter.plugin.JsInjectEntity;
import com.sankuai.titans.protocol.lifecycle.ITitansPlugin;

import java.util.ArrayList;
import java.util.List;

public class PluginManager {

    public final List<ITitansPlugin> mPluginList = new ArrayList<>();
    public final List<IOldPlugin> mOldPluginList = new ArrayList<>();

    public ITitansDebugPluginConfig mPluginConfig;

    /**
     * Entries are added here one at a time through addJsInjectEntity. mOldJsInjectList is filled
     * in bulk by addOldJeInjectList and emptied by clearOldJsInjectList.
     */
    public final List<JsInjectEntity> mAddJsInjectList = new ArrayList<>();
    public final List<JsInjectEntity> mOldJsInjectList = new ArrayList<>();

    private PluginManager() {

    }

    public static PluginManager getInstance() {
        return SingleTon.sInstance;
    }

    /**
     * Appends rather than replaces, so calling this twice without clearPluginList keeps both
     * batches; null is ignored. setOldPluginList behaves the same way.
     */
    public void setPluginList(List<ITitansPlugin> list) {
        if (list == null) {
            return;
        }
        mPluginList.addAll(list);
    }

    public void clearPluginList() {
        mPluginList.clear();
    }

    public List<ITitansPlugin> getPluginList() {
        return mPluginList;
    }

    public void setOldPluginList(List<IOldPlugin> list) {
        if (list == null) {
            return;
        }
        mOldPluginList.addAll(list);
    }

    public void clearOldPluginList() {
        mOldPluginList.clear();
    }

    public List<IOldPlugin> getOldPluginList() {
        return mOldPluginList;
    }


    /**
     * Null is ignored, so once a config is set, this method cannot reset it to null.
     */
    public void setPluginConfig(ITitansDebugPluginConfig config) {
        if (config == null) {
            return;
        }
        mPluginConfig = config;
    }

    public ITitansDebugPluginConfig getPluginConfig() {
        return mPluginConfig;
    }

    public void addJsInjectEntity(JsInjectEntity jsInjectEntity) {
        if (jsInjectEntity == null) {
            return;
        }
        mAddJsInjectList.add(jsInjectEntity);
    }

    public List<JsInjectEntity> getAddJsInjectList() {
        return mAddJsInjectList;
    }

    public void clearOldJsInjectList() {
        mOldJsInjectList.clear();
    }

    /**
     * Null or empty lists are ignored; otherwise all entries go after the existing ones.
     */
    public void addOldJeInjectList(List<JsInjectEntity> injectList) {
        if (injectList == null || injectList.size() == 0) {
            return;
        }
        mOldJsInjectList.addAll(injectList);
    }

    public List<JsInjectEntity> getOldJsInjectList() {
        return mOldJsInjectList;
    }

    /**
     * The JVM initializes this nested class, and so creates the instance, on the first getInstance
     * call, and it does so only once even when several threads call at the same time.
     */
    private static final class SingleTon {
        public static final PluginManager sInstance = new PluginManager();
    }
}
