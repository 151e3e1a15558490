/*
 * Supplies one shared manager for the backup URL configuration on top of BaseQcscConfigManager. It
 * names BackupUrlConfig as the config type and hands back a single BackupUrlConfig, made in the
 * constructor, as the default.
 */
package com.meituan.android.qcsc.business.config;

import com.meituan.android.qcsc.business.model.config.BackupUrlConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BackupUrlConfigManager extends BaseQcscConfigManager<BackupUrlConfig> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private BackupUrlConfig backupUrlConfig;

    private BackupUrlConfigManager() {
        // If PatchProxy.isSupport reports a redirect for this call, accessDispatch runs instead
        // and the field below is never set, so getDefaultConfig would return null.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5259340)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5259340);
        } else {
            this.backupUrlConfig = new BackupUrlConfig();
        }
    }

    /**
     * Holder idiom: the JVM initializes INSTANCE only when getInstance first touches this class,
     * so creation is lazy and happens once without locks.
     */
    private static class BackupUrlConfigManagerHolder {

        public static ChangeQuickRedirect changeQuickRedirect;
        //单例模式
        static BackupUrlConfigManager INSTANCE = new BackupUrlConfigManager();

        static BackupUrlConfigManager getInstance() {
            return INSTANCE;
        }
    }

    public static BackupUrlConfigManager getInstance(){
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11197629)) {
            return (BackupUrlConfigManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11197629);
        } else {
            return BackupUrlConfigManagerHolder.getInstance();
        }
    }

    @Override
    public Class<BackupUrlConfig> getConfigClass() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2208543)) {
            return (Class<BackupUrlConfig>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2208543);
        } else {
            return BackupUrlConfig.class;
        }
    }

    @Override
    public BackupUrlConfig getDefaultConfig() {
        // Always the same object, so every caller of the default shares it.
        return this.backupUrlConfig;
    }
}
