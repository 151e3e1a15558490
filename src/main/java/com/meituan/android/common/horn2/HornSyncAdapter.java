/*
 * Answers SyncStore queries from HornFacade state: the init flag, debug-stored test environment
 * names, the refactor config, the uuid provider and the dispatcher's config checks. Before
 * initialization, getValue returns "" and isReady returns false. The remaining answers are
 * delegated without added logic.
 */
package com.meituan.android.common.horn2;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.horn.extra.sync.SyncStore;
import com.meituan.android.common.horn.extra.uuid.UuidProvider;
import com.meituan.android.common.horn2.bean.HornRefactorConfig;
import com.meituan.android.common.horn2.storage.HornDebugStorage;

public class HornSyncAdapter implements SyncStore {
    @Override
    public String getValue(String element) {
        // Before initialization, no environment name is read.
        if (!HornFacade.initFlag) {
            return "";
        }
        String env = HornDebugStorage.getTestEnvName(element);
        // The marker value is reported as "", the same as having no test environment.
        if (TextUtils.equals(HornConstants.TEST_ENV_MARKER, env)) {
            env = "";
        }

        return env;
    }

    @Override
    public boolean isLoaded() {
        HornRefactorConfig config = HornRefactorConfig.getConfig();
        // A missing config counts as not loaded.
        return config != null && config.enableNewPike;
    }

    @Override
    public String uuid() {
        UuidProvider provider = HornFacade.getHorn().getUuidProvider();
        // Returns "" when either the uuid provider or the application context is absent.
        if (provider != null) {
            Context context = HornFacade.appContext;
            if (context != null) {
                return provider.loadCachedUuid(context);
            }
        }
        return "";
    }

    @Override
    public boolean isAllowed(String s) {
        return HornFacade.dispatcher.isPikeEnabled(s);
    }

    @Override
    public boolean isBlocked(String s) {
        return HornFacade.dispatcher.containsConfig(s);
    }

    @Override
    public boolean isReady() {
        return HornFacade.initFlag;
    }

    @Override
    public boolean isEnabled(String s) {
        return HornFacade.dispatcher.hasStoredConfig(s);
    }
}
