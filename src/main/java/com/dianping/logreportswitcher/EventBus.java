package com.dianping.logreportswitcher;

/**
 * Holds the host app's AppInfoProvider and ConfigStorage for the log report switcher.
 */
public class EventBus {

    public static final EventBus INSTANCE = new EventBus();

    public volatile AppInfoProvider appInfoProvider;
    public volatile ConfigStorage configStorage;

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void init(AppInfoProvider appInfoProvider, ConfigStorage configStorage) {
        this.appInfoProvider = appInfoProvider;
        this.configStorage = configStorage;
    }

    /** The host app's debug flag; false until a provider is set. */
    public boolean isDebug() {
        AppInfoProvider provider = appInfoProvider;
        return provider != null && provider.isDebug();
    }
}
