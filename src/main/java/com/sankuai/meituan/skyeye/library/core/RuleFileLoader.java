package com.sankuai.meituan.skyeye.library.core;

import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;

/**
 * Loads the report rules from the remote config "skyeye_rules" (a name of ours): the cached
 * text first, on the cache worker, then each text the config service sends.
 */
public class RuleFileLoader {
    public static final String HORN_TYPE = "skyeye_rules";

    public final FileLoadCallback callback;

    public RuleFileLoader(FileLoadCallback callback) {
        this.callback = callback;
    }

    public void load() {
        CacheWorkHandler.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String cached = Horn.accessCache(HORN_TYPE);
                if (!TextUtils.isEmpty(cached)) {
                    callback.onLoaded(cached);
                }
            }
        });
        Horn.register(HORN_TYPE, new HornCallback() {
            @Override
            public void onChanged(boolean enable, String result) {
                if (enable && !TextUtils.isEmpty(result)) {
                    callback.onLoaded(result);
                }
            }
        });
    }

    public interface FileLoadCallback {
        void onLoaded(String sourcesList);
    }
}
