/*
 * Process-wide holder for the host's AppInfoProvider and for the ChannelProvider that supplies the
 * open channel id. The single instance is built by the nested holder class the first time
 * getInstance runs. The providers are plain fields set and read without synchronization.
 */
package com.meituan.android.qcsc.business.common;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.annotation.Nullable;

/**
 * 业务模块 SDK 需要，由各个依赖者实现的一些功能提供类
 *
 */
public class ServiceManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ServiceManager() {
    }

    public static ServiceManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 470794)) {
            return (ServiceManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 470794);
        }
        return SingletonHolder.sINSTANCE;
    }

    private static class SingletonHolder {
        static final ServiceManager sINSTANCE = new ServiceManager();
    }

    /**
     * Null until setProvider is called, which is why both getters are marked Nullable and return
     * this same field.
     */
    private AppInfoProvider provider;

    @Nullable
    public AppInfoProvider getProvider() {
        return provider;
    }

    public void setProvider(AppInfoProvider provider) {
        this.provider = provider;
    }

    /**
     * Gives the open channel id that every request carries.
     */
    public interface ChannelProvider {
        String getOpenChannelId();
    }

    /**
     * Answers an empty channel id until the host sets its own provider.
     */
    private ChannelProvider channelProvider = new ChannelProvider() {
        @Override
        public String getOpenChannelId() {
            return "";
        }
    };

    public ChannelProvider getChannelProvider() {
        return channelProvider;
    }

    public void setChannelProvider(ChannelProvider channelProvider) {
        // A null argument is ignored, so getChannelProvider never returns null and keeps the
        // empty-id default until a real provider is set.
        if (channelProvider != null) {
            this.channelProvider = channelProvider;
        }
    }

    /**
     * Same as {@link #getProvider()}.
     */
    @Nullable
    public AppInfoProvider getAppInfoProvider() {
        return provider;
    }
}
