package com.sankuai.android.jarvis;

import java.util.concurrent.ExecutorService;

/**
 * Holds the Jarvis switches (proxying of DelegatingThreadPoolExecutor pools, debug logs), the
 * config, the reporter and the shared executor that JarvisThreadPoolProxy hands its tasks to.
 */
public class JarvisManager {

    private static final JarvisManager INSTANCE = new JarvisManager();

    private volatile boolean proxyEnabled;
    private volatile boolean debugEnabled;
    private volatile BaseJarvisConfig config = new DefaultJarvisConfig();
    private volatile JarvisReporter reporter;

    public static JarvisManager getInstance() {
        return INSTANCE;
    }

    public boolean isProxyEnabled() {
        return proxyEnabled;
    }

    public void setProxyEnabled(boolean proxyEnabled) {
        this.proxyEnabled = proxyEnabled;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    public BaseJarvisConfig getConfig() {
        return config;
    }

    public void setConfig(BaseJarvisConfig config) {
        if (config != null) {
            this.config = config;
        }
    }

    public JarvisReporter getReporter() {
        return reporter;
    }

    public void setReporter(JarvisReporter reporter) {
        this.reporter = reporter;
    }

    /** The shared executor that runs the tasks of every JarvisThreadPoolProxy. */
    public ExecutorService getExecutor() {
        return Jarvis.obtainExecutor();
    }
}
