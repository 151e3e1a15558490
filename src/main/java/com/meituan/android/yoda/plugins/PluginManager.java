package com.meituan.android.yoda.plugins;

/**
 * Registers plugins of the verification SDK; a net environment plugin becomes the provider of
 * {@link YodaPlugins}.
 */
public class PluginManager {

    private static final PluginManager INSTANCE = new PluginManager();

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    public void register(NetEnvPlugin plugin) {
        YodaPlugins.getInstance().setNetEnvProvider(plugin);
    }

    public void setNetEnvProvider(NetEnvProvider provider) {
        YodaPlugins.getInstance().setNetEnvProvider(provider);
    }

    public void setFingerprintProvider(FingerprintProvider provider) {
        YodaPlugins.getInstance().setFingerprintProvider(provider);
    }

    /** Lets go of the providers the host plugged in. */
    public void recycle() {
        YodaPlugins.getInstance().setNetEnvProvider(null);
        YodaPlugins.getInstance().setFingerprintProvider(null);
    }

    /** Runs a task of the SDK off the caller's thread, on the SDK's dispatcher. */
    public void execute(Runnable task) {
        com.meituan.android.yoda.util.TaskDispatcher.getInstance().post(task);
    }
}
