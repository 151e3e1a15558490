/*
 * Supplies MSI storage with SharedPreferences named after the current app, a size limit, and the
 * current size of a preferences store. The store name falls back to "msc" when there is no engine
 * or app id. Both getSharedPreferences variants open stores through MSCEnvHelper using its
 * context. Size comes from the shared_prefs XML file under the app data directory when that file
 * exists, and from FileUtils otherwise. The limit drops from the default to the low value only
 * when a rollback switch enables size limits and the app config asks for the low limit.
 */
package com.meituan.msc.modules.api.msi.env;

import android.content.SharedPreferences;

import com.meituan.msc.common.utils.FileUtils;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msi.provider.ResourceProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class MSCStorageProvider implements ResourceProvider {
    /**
     * 10485760 is 10 × 1024 × 1024, and LOW_SIZE_LIMIT is exactly half of it. getStorageLimit
     * returns matching literals rather than these constants, so changing a limit means changing
     * both places.
     */
    public static final long DEFAULT_SIZE_LIMIT = 10485760;
    public static final long LOW_SIZE_LIMIT = 5242880;
    public static ChangeQuickRedirect changeQuickRedirect;
    public AppEngine engine;

    public MSCStorageProvider(AppEngine appEngine) {
        Object[] objArr = {appEngine};
        ChangeQuickRedirect changeQuickRedirect = MSCStorageProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 762117)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 762117);
            return;
        }
        this.engine = appEngine;
    }

    @Override // com.meituan.msi.provider.ResourceProvider
    public long getStorageLimit() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MSCStorageProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11601045)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11601045)).longValue();
        } else if (!MSCHornRollbackConfig.enableStorageSizeLimit() || this.engine == null || !this.engine.getAppConfigModule().isLowStorageLimit()) {
            return 10485760L;
        } else {
            return 5242880L;
        }
    }

    @Override // com.meituan.msi.provider.ResourceProvider
    public long getStorageSize(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = MSCStorageProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5385607)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5385607)).longValue();
        }
        File prefsFile = getPrefsFile(str);
        // A file on disk takes precedence: its byte length is returned directly, and FileUtils is
        // consulted only when no such XML file exists.
        if (prefsFile.exists()) {
            return prefsFile.length();
        }
        return FileUtils.getSharedPreferencesSize(MSCEnvHelper.getContext(), str);
    }

    @Override // com.meituan.msi.provider.ResourceProvider
    public SharedPreferences getSharedPreferences() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MSCStorageProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1995544)) {
            return (SharedPreferences) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1995544);
        }
        // The default store is named by getStorageName(), so it follows the engine's app id.
        return MSCEnvHelper.getSharedPreferences(MSCEnvHelper.getContext(), getStorageName());
    }

    @Override // com.meituan.msi.provider.ResourceProvider
    public String getStorageName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MSCStorageProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 275106)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 275106);
        }
        AppEngine appEngine = this.engine;
        if (appEngine == null) {
            // Every provider with no engine or no app id shares this one name, so all of them read
            // and write the same store.
            return "msc";
        }
        String appId = appEngine.getAppId();
        if (appId == null) {
            return "msc";
        }
        return appId;
    }

    @Override // com.meituan.msi.provider.ResourceProvider
    public SharedPreferences getSharedPreferences(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = MSCStorageProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10253740)) {
            return (SharedPreferences) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10253740);
        }
        return MSCEnvHelper.getSharedPreferences(MSCEnvHelper.getContext(), str);
    }

    public final File getPrefsFile(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = MSCStorageProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2095600)) {
            return (File) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2095600);
        }
        // For name "abc" and dataDir "/data/data/pkg", this yields
        // "/data/data/pkg/shared_prefs/abc.xml". The name is inserted verbatim as the file stem.
        return new File(MSCEnvHelper.getContext().getApplicationInfo().dataDir + "/shared_prefs/" + str + ".xml");
    }
}
