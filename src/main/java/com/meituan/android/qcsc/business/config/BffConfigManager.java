/*
 * Keeps a PatchRedirectHolder parsed from JSON and mirrors the raw JSON in multi-process
 * CoreStorage under one fixed key. init opens the storage and reloads the last stored text through
 * saveConfig, which stores the text and swaps in the parsed holder. Before init, saveConfig still
 * parses the text but stores nothing, and getConfig returns the empty holder made in the
 * constructor.
 */
package com.meituan.android.qcsc.business.config;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.qcsc.basesdk.CoreStorage;
import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.android.qcsc.business.model.config.PatchRedirectHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BffConfigManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static BffConfigManager instance;
    private static final String CONFIG_KEY = "qcsc_bff_config";

    private CoreStorage storage;
    private PatchRedirectHolder config;

    public static BffConfigManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7047943)) {
            return (BffConfigManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7047943);
        } else {
            // Created on the first call; every later call returns the same object.
            if (instance == null) {
                instance = new BffConfigManager();
            }
            return instance;
        }
    }

    private BffConfigManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7383585)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,7383585);
        } else {
            config = new PatchRedirectHolder();
        }


    }

    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 10712003)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 10712003);
            return;
        }

        // Storage is opened only on the first init; later calls reuse it and just reload the
        // stored JSON.
        if (storage == null) {
            storage = CoreStorage.getMultiProcess(context);
        }
        String content = storage.getString(CONFIG_KEY, "");
        if (!TextUtils.isEmpty(content)) {
            // Round-trips through saveConfig, which writes the same text back before parsing it.
            saveConfig(content);
        }
    }

    public void saveConfig(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, 15724466)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, 15724466);
            return;
        }

        if (storage != null) {
            // Written even when content is empty, so an empty string blanks the stored JSON while
            // the in-memory holder keeps its last value.
            storage.putString(CONFIG_KEY, content);
        }

        if (!TextUtils.isEmpty(content)) {
            PatchRedirectHolder config = GsonHelper.getGson().fromJson(content, PatchRedirectHolder.class);
            // Gson turns the text "null" into null, and in that case the previous holder is kept.
            if (config != null) {
                this.config = config;
            }
        }
    }

    public PatchRedirectHolder getConfig() {
        return config;
    }

}
