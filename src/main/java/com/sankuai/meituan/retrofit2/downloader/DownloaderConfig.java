/*
 * Carries the settings the downloader is built from and is assembled through ConfigBuilder. The
 * builder starts with networkType GLOBAL_OFF and the console DEFAULT_LISTENER. build copies the
 * builder's fields into a new DownloaderConfig through private setters. The call factory follows a
 * precedence: a name wins over a factory object, and with neither set the name "defaultokhttp" is
 * used. So exactly one of callFactoryName and callFactory is non-null on the result.
 */
package com.sankuai.meituan.retrofit2.downloader;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.ChainInterceptor;
import com.sankuai.meituan.retrofit2.Logging;
import com.sankuai.meituan.retrofit2.raw.RawCall.RawCallFactory;

import java.util.Objects;

/**
 * <p>
 * 下载框架配置类
 *
 */
public class DownloaderConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Prefixes each message with "[MtDownloader]" and writes it to standard output.
     */
    public static final Logging.LogListener DEFAULT_LISTENER = new Logging.LogListener() {
        @Override
        public void log(String message) {
            System.out.println("[MtDownloader]" + message);
        }
    };

    public static Logging.LogListener getDefaultListener() {
        return DEFAULT_LISTENER;
    }

    public Context context;
    public RawCallFactory callFactory;
    public String callFactoryName;
    public NetworkType networkType;
    public ChainInterceptor retryPolicy;
    public Logging.LogListener listener;
    /**
     * 负责上报下载统计信息
     */
    public StatisticsReporter extra;

    public Context getContext() {
        return context;
    }

    public RawCallFactory getCallFactory() {
        return callFactory;
    }

    public String getCallFactoryName() {
        return callFactoryName;
    }

    public NetworkType getNetworkType() {
        return networkType;
    }

    public ChainInterceptor getRetryPolicy() {
        return retryPolicy;
    }

    public Logging.LogListener getListener() {
        return listener;
    }

    public StatisticsReporter getExtra() {
        return extra;
    }

    /**
     * 构建器
     */
    public static class ConfigBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Context context;

        public RawCallFactory callFactory;
        public String callFactoryName;
        public NetworkType networkType;
        public ChainInterceptor retryPolicy;

        public Logging.LogListener listener;
        public StatisticsReporter extra;

        public ConfigBuilder(@NonNull Context context) {
            if (PatchProxy.isSupport(new Object[] {context}, this, changeQuickRedirect,
                            1118673)) {
                PatchProxy.accessDispatch(new Object[] {context}, this, changeQuickRedirect,
                        1118673);
                return;
            }
            // 默认情况下关闭全局网络配置
            networkType = NetworkType.GLOBAL_OFF;
            // 默认使用DEFAULT_LISTENER日志监听器
            this.listener = getDefaultListener();
            // context is stored without a null check.
            this.context = context;
        }

        /**
         * 根据已设置的参数创建配置
         */
        public DownloaderConfig build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1109050)) {
                return (DownloaderConfig) PatchProxy.accessDispatch(new Object[0], this,
                        changeQuickRedirect, 1109050);
            }
            DownloaderConfig config = new DownloaderConfig();

            config.setContext(context);
            config.setNetworkType(networkType);

            // 添加自定义的CallFactory
            if (callFactoryName != null) {
                // When a name is set, a factory given through callFactory is ignored and not
                // copied into the config.
                config.setCallFactoryName(callFactoryName);
            } else if (callFactory != null) {
                config.setCallFactory(callFactory);
            } else {
                // 默认采用用okhttp作为下载能力容器
                config.setCallFactoryName("defaultokhttp");
            }

            // Without a retry policy, the config's retryPolicy stays null; RetrofitDownloader
            // passes it on as is.
            if (retryPolicy != null) {
                config.setRetryPolicy(retryPolicy);
            }

            // Copied as is, so calling listener(null) on the builder replaces the default and
            // leaves the config with no logger.
            config.setListener(listener);
            config.setExtra(extra);
            return config;
        }

        /**
         * 设置callFactory
         */
        public ConfigBuilder callFactory(RawCallFactory callFactory) {
            if (PatchProxy.isSupport(new Object[] { callFactory }, this, changeQuickRedirect,
                            8648311)) {
                return (ConfigBuilder) PatchProxy.accessDispatch(new Object[] { callFactory }, this,
                        changeQuickRedirect, 8648311);
            }
            // Throws NullPointerException on null. By contrast, callFactoryName, retryPolicy,
            // listener and extra accept null, and networkType ignores it.
            Objects.requireNonNull(callFactory, "callFactory==null");
            this.callFactory = callFactory;
            return this;
        }

        /**
         * 设置callFactoryName
         */
        public ConfigBuilder callFactoryName(String callFactoryName) {
            this.callFactoryName = callFactoryName;
            return this;
        }

        /**
         * 设置网络策略
         */
        public ConfigBuilder networkType(NetworkType networkType) {
            if (PatchProxy.isSupport(new Object[] { networkType }, this, changeQuickRedirect,
                            1303894)) {
                return (ConfigBuilder) PatchProxy.accessDispatch(new Object[] { networkType }, this,
                        changeQuickRedirect, 1303894);
            }
            // A null argument keeps the previous value, so null cannot clear the GLOBAL_OFF
            // default or an earlier choice.
            if (networkType != null) {
                this.networkType = networkType;
            }
            return this;
        }

        /**
         * 重试策略
         */
        public ConfigBuilder retryPolicy(ChainInterceptor retryPolicy) {
            this.retryPolicy = retryPolicy;
            return this;
        }

        public ConfigBuilder listener(Logging.LogListener listener) {
            this.listener = listener;
            return this;
        }

        public ConfigBuilder extra(StatisticsReporter extra) {
            this.extra = extra;
            return this;
        }
    }

    /**
     * This setter and the ones below are called only from build; each returns its argument, and
     * build ignores that return value.
     */
    private Context setContext(Context context) {
        this.context = context;
        return context;
    }

    private RawCallFactory setCallFactory(RawCallFactory callFactory) {
        this.callFactory = callFactory;
        return callFactory;
    }

    private String setCallFactoryName(String callFactoryName) {
        this.callFactoryName = callFactoryName;
        return callFactoryName;
    }

    private NetworkType setNetworkType(NetworkType networkType) {
        this.networkType = networkType;
        return networkType;
    }

    private ChainInterceptor setRetryPolicy(ChainInterceptor retryPolicy) {
        this.retryPolicy = retryPolicy;
        return retryPolicy;
    }

    private Logging.LogListener setListener(Logging.LogListener listener) {
        this.listener = listener;
        return listener;
    }

    private StatisticsReporter setExtra(StatisticsReporter extra) {
        this.extra = extra;
        return extra;
    }
}
