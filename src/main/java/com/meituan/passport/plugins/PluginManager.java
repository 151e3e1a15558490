package com.meituan.passport.plugins;

/**
 * The providers the host app plugs into passport.
 */
public class PluginManager {

    private static final PluginManager INSTANCE = new PluginManager();

    private LocationProvider locationProvider;
    private FingerPrintProvider fingerPrintProvider;
    private NetworkProvider networkProvider;
    private QQProvider qqProvider;
    private ImageLoader imageLoader;
    private FeatureSwitch featureSwitch;
    private OperatorPlugin operatorPlugin;
    private EnvironmentHook environmentHook = new EnvironmentHook();
    private OAuthHook oAuthHook;
    private LoginHook loginHook = new LoginHook();
    private PrivacyPlugin privacyPlugin;
    private AppInfoProvider appInfoProvider;
    private ChannelProvider channelProvider;
    private TabPluginInfo tabPluginInfo;
    private final LoadingConfig loadingConfig = new LoadingConfig();

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Throws when a provider that passport's requests need is missing.
     */
    public void checkInit() {
        if (networkProvider == null) {
            throw new IllegalStateException("passport NetworkProvider is not set");
        }
    }

    public synchronized void setLocationProvider(LocationProvider provider) {
        this.locationProvider = provider;
    }

    public synchronized LocationProvider getLocationProvider() {
        return locationProvider;
    }

    public synchronized void setFingerPrintProvider(FingerPrintProvider provider) {
        this.fingerPrintProvider = provider;
    }

    public synchronized FingerPrintProvider getFingerPrintProvider() {
        return fingerPrintProvider;
    }

    public synchronized void setNetworkProvider(NetworkProvider provider) {
        this.networkProvider = provider;
    }

    public synchronized NetworkProvider getNetworkProvider() {
        return networkProvider;
    }

    public synchronized void setQQProvider(QQProvider provider) {
        this.qqProvider = provider;
    }

    public synchronized QQProvider getQQProvider() {
        return qqProvider;
    }

    public synchronized void setImageLoader(ImageLoader loader) {
        this.imageLoader = loader;
    }

    /**
     * The host's loader, or the default one that fails every load.
     */
    public synchronized ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader();
        }
        return imageLoader;
    }

    public synchronized void setFeatureSwitch(FeatureSwitch featureSwitch) {
        this.featureSwitch = featureSwitch;
    }

    public synchronized FeatureSwitch getFeatureSwitch() {
        return featureSwitch;
    }

    /**
     * The host's tab the sign-in was opened from; null when the host gives none.
     */
    public synchronized TabPluginInfo getTabPluginInfo() {
        return tabPluginInfo;
    }

    /**
     * The host's install channel; null when the host gives none.
     */
    public synchronized ChannelProvider getChannelProvider() {
        return channelProvider;
    }

    public synchronized void setOperatorPlugin(OperatorPlugin plugin) {
        this.operatorPlugin = plugin;
    }

    /**
     * The host's operator plugin; null when the host has none.
     */
    public synchronized OperatorPlugin getOperatorPlugin() {
        return operatorPlugin;
    }

    public synchronized void setEnvironmentHook(EnvironmentHook hook) {
        this.environmentHook = hook;
    }

    /**
     * The host's privacy plugin; null when the host has none.
     */
    public synchronized PrivacyPlugin getPrivacyPlugin() {
        return privacyPlugin;
    }

    public synchronized void setAppInfoProvider(AppInfoProvider provider) {
        this.appInfoProvider = provider;
    }

    /**
     * The host's app info; null when the host has none.
     */
    public synchronized AppInfoProvider getAppInfoProvider() {
        return appInfoProvider;
    }

    public LoadingConfig getLoadingConfig() {
        return loadingConfig;
    }

    public synchronized EnvironmentHook getEnvironmentHook() {
        return environmentHook;
    }

    public synchronized void setOAuthHook(OAuthHook hook) {
        this.oAuthHook = hook;
    }

    /**
     * The host's OAuth hook, or the default one that offers no authorization.
     */
    /**
     * The network settings (call factory, retries) of a process that set passport up itself;
     * passport's requests here take none of them, so the hook is not kept.
     */
    public synchronized void setNetworkRetryConfig(NetworkHook hook) {
    }

    public synchronized OAuthHook getOAuthHook() {
        if (oAuthHook == null) {
            oAuthHook = new OAuthHook();
        }
        return oAuthHook;
    }

    public synchronized void setLoginHook(LoginHook hook) {
        if (hook != null) {
            this.loginHook = hook;
        }
    }

    public synchronized LoginHook getLoginHook() {
        return loginHook;
    }
}
