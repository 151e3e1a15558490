/*
 * Keeps a typed object in step with one remote config key. The constructor first restores the last
 * stored JSON string from preferences and parses it, then registers for updates. Each accepted
 * update is parsed into data, announced to the subclass through onConfigChanged, and then written
 * back to preferences under the same key. Most methods first ask PatchProxy whether a patch
 * handles them; if one does, the call is dispatched there and the body is skipped.
 */
package com.meituan.android.mrn.config.horn;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.google.gson.Gson;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.mrn.common.MRNContextHolder;
import com.meituan.android.mrn.common.MRNPreferenceUtils;
import com.meituan.metrics.HornCacheManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseMRNHornConfig<T> implements HornCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Class<T> dataClass;
    public T data;
    public String hornKey;

    /**
     * The stored copy is parsed before registering, so getData can return the last session's value
     * straight away. onConfigChanged is not called here, so no subclass code runs during
     * construction.
     */
    public BaseMRNHornConfig(@NonNull String hornKey, @NonNull Class<T> typeClass) {
        if (PatchProxy.isSupport(new Object[]{hornKey, typeClass}, this, changeQuickRedirect, 866334)) {
            PatchProxy.accessDispatch(new Object[]{hornKey, typeClass}, this, changeQuickRedirect, 866334);
            return;
        }
        this.hornKey = hornKey;
        this.dataClass = typeClass;
        HornCacheManager.getInstance().reportCipUsage(
                MRNPreferenceUtils.getStorage(MRNContextHolder.getContext()), this.hornKey);

        String beforeGetStr = MRNPreferenceUtils.getString(
                MRNContextHolder.getContext(), hornKey, "");
        parseHornConfigData(beforeGetStr);

        Horn.register(hornKey, this);
    }

    public final void parseHornConfigData(String result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, 13982698)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, 13982698);
            return;
        }

        FLog.J("[BaseMRNHornConfig@parseHornConfigData]", " result: " + result);
        // Empty input leaves data as it was, and a parse exception is printed and also leaves data
        // unchanged.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        try {
            data = new Gson().fromJson(result, dataClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onChanged(boolean b, String s) {
        if (PatchProxy.isSupport(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), s}, this, changeQuickRedirect, 9919126)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), s}, this, changeQuickRedirect, 9919126);
            return;
        }
        // An update flagged false, or one that carries an empty string, is ignored and the current
        // data is kept.
        if (!b || TextUtils.isEmpty(s)) {
            return;
        }
        parseHornConfigData(s);
        onConfigChanged();
        // The update is stored only after the subclass has been notified. The raw string is stored
        // even when parsing failed, and the constructor reads that string back the next time it
        // runs.
        HornCacheManager hornCacheManager = HornCacheManager.getInstance();
        hornCacheManager.getCipStorageCenter(MRNContextHolder.getContext(), "mrn_default", 2, hornKey);
        MRNPreferenceUtils.putString(MRNContextHolder.getContext(), hornKey, s);
    }

    public T getData() {
        return data;
    }

    /**
     * Told after a new value of the config has been parsed.
     */
    public abstract void onConfigChanged();
}
