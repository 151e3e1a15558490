// Stands in for React Native 0.20.1's DevSupportManager with the toggles of the React Native fork
// that mrn's dev panel calls (remote JS debugging, performance monitor, element inspector); the
// served 0.20.1 has no such toggles, so they change nothing. The other members are 0.20.1's.
package com.facebook.react.devsupport;

import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.modules.debug.DeveloperSettings;

public interface DevSupportManager extends NativeModuleCallExceptionHandler {

    void showNewJavaError(String message, Throwable e);

    void addCustomDevOption(String optionName, DevOptionHandler optionHandler);

    void showNewJSError(String message, ReadableArray details, int errorCookie);

    void updateJSError(String message, ReadableArray details, int errorCookie);

    void showDevOptionsDialog();

    void setDevSupportEnabled(boolean isDevSupportEnabled);

    boolean getDevSupportEnabled();

    DeveloperSettings getDevSettings();

    void onNewReactContextCreated(ReactContext reactContext);

    void onReactInstanceDestroyed(ReactContext reactContext);

    String getSourceMapUrl();

    String getSourceUrl();

    String getJSBundleURLForRemoteDebugging();

    String getDownloadedJSBundleFile();

    boolean hasUpToDateJSBundleInCache();

    void reloadSettings();

    void handleReloadJS();

    void isPackagerRunning(DevServerHelper.PackagerStatusCallback callback);

    default void toggleRemoteJSDebug(boolean enabled) {
    }

    default void togglePerfMonitor(boolean enabled) {
    }

    default void toggleElementInspector(boolean enabled) {
    }
}
