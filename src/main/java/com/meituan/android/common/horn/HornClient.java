package com.meituan.android.common.horn;

import android.content.Context;

import com.meituan.android.common.horn.extra.lifecycle.AppLifecycleManager;
import com.meituan.android.common.horn.extra.monitor.HornMonitor;
import com.meituan.android.common.horn.extra.sharkpush.SharkPushService;
import com.meituan.android.common.horn.extra.sync.SyncManager;
import com.meituan.android.common.horn.extra.uuid.UuidProvider;

import java.util.Map;

/**
 * What the app gives the config SDK at init: servers and transport, monitor, push and sync
 * clients, uuid and unionid. Each part is optional: the defaults answer null (no such part),
 * except the lifecycle manager, which is shared.
 */
public abstract class HornClient implements HornEnvironment, HornConfiguration {

    public static final String BASE_URL = "https://portal-portm.example/";
    public static final String BACKUP_BASE_URL = "https://portal-portm-backup.example/";
    public static final AppLifecycleManager LIFECYCLE_MANAGER = new AppLifecycleManager();

    @Override
    public String getBaseUrl() {
        return BASE_URL;
    }

    @Override
    public String getBackupBaseUrl() {
        return BACKUP_BASE_URL;
    }

    @Override
    public com.sankuai.meituan.retrofit2.raw.TransportCall.Factory getCallFactory() {
        return null;
    }

    @Override
    public Map<String, String> getExtraDims() {
        return null;
    }

    @Override
    public SharkPushService getSharkPushService() {
        return null;
    }

    @Override
    public UuidProvider getUuidProvider() {
        return null;
    }

    public HornMonitor getMonitor() {
        return null;
    }

    public AppLifecycleManager getLifecycleManager() {
        return LIFECYCLE_MANAGER;
    }

    /**
     * The client that keeps the push connection of config changes.
     */
    public SyncManager getPikeClient() {
        return null;
    }

    public SyncManager getSyncManager() {
        return null;
    }

    public HornLog.Reporter getReporter() {
        return null;
    }

    /**
     * Registers the type with this client's query values; the callback is told the config, first
     * from the cache, then from the server.
     */
    public void register(String type, HornCallback callback, Map<String, Object> query) {
        com.meituan.android.common.horn2.HornFacade.registerConfigWithQuery(type, callback, query);
    }

    public UnionIdProvider getUnionIdProvider() {
        return new UnionIdProvider() {
            @Override
            public String getUnionId(Context context) {
                return "";
            }
        };
    }

    /**
     * Gives the unionid of the device.
     */
    public interface UnionIdProvider {
        String getUnionId(Context context);
    }
}
