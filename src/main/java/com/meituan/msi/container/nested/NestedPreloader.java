package com.meituan.msi.container.nested;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.meituan.msi.container.nested.api.PreloadCallback;
import com.meituan.msi.container.nested.api.PreloadResultCallback;
import com.meituan.msi.container.nested.bean.PreloadBundle;
import com.meituan.msi.container.nested.core.NestedProviderRegistry;
import com.meituan.msi.container.nested.utils.StepTimer;
import com.meituan.msi.log.MsiLogger;
import com.meituan.msi.util.NestedPagePreloadHornConfig;
import com.meituan.msi.util.TaskScheduler;

import java.util.List;

/**
 * Static entry points for preloading a page's nested sub-containers. Results go to a
 * PreloadResultCallback, where code 0 means success. Code 10002 means preloading is switched off,
 * and code 10001 means there is no usable configuration.
 */
public class NestedPreloader {

    public static final String TAG = "MSINested";  // Log identifier

    // Dispatch failure result to callback and log completion
    public static void dispatchFailure(PreloadResultCallback resultCallback,
                                       int code,
                                       String msg) {
        // With a null callback, nothing is reported and the completion timing is skipped.
        if (resultCallback != null) {
            logCompletion();
            resultCallback.onResult(
                    null,   // No preload bundle on failure
                    code,   // Error code
                    msg     // Descriptive message
            );
        }
    }

    // Dispatch success result to callback and log completion
    public static void dispatchSuccess(PreloadBundle bundle, PreloadResultCallback resultCallback, String message) {
        if (resultCallback != null) {
            logCompletion();
            resultCallback.onResult(bundle, 0, message);
        }
    }

    // Process all eligible subcontainers for the current page
    public static void preloadSubContainers(Context context, String pagePath, String applicationId, String containerName, List<NestedPagePreloadHornConfig.PreloadConfig.PageConfig> allPageConfigs, PreloadResultCallback resultCallback) {
        // Every matching page config is handled, not just the first. If none matches, a 10001
        // failure is reported.
        boolean matched = false;
        for (NestedPagePreloadHornConfig.PreloadConfig.PageConfig pageConfig : allPageConfigs) {
            // equals is called on the arguments, so pagePath, applicationId and containerName must
            // be non-null.
            if (pagePath.equals(pageConfig.getPagePath()) &&          // Match page path
                    applicationId.equals(pageConfig.getAppId()) &&       // Match application ID
                    containerName.equals(pageConfig.getContainerName())) {       // Match container name

                matched = true;
                final List<NestedPagePreloadHornConfig.PreloadConfig.BundleConfig> subBundles = pageConfig.getBundleConfigs();
                // Returning here also abandons any later matching page configs in the outer loop.
                if (subBundles.isEmpty()) {
                    dispatchFailure(resultCallback, 10001, "current container has no preloadable subcontainers");
                    return;
                }

                // Iterate through each subcontainer for preloading
                for (NestedPagePreloadHornConfig.PreloadConfig.BundleConfig subBundle : subBundles) {
                    // One bundle and one loadPage call are made per sub-bundle config. The result
                    // callback can therefore fire once for each of them, e.g. three times for
                    // three sub-bundles.
                    final PreloadBundle preloadBundle = new PreloadBundle(
                            subBundle.getContainerName(),
                            subBundle.getSubBundles()
                    );

                    // Initiate page loading with callback handler
                    NestedProviderRegistry.loadPage(
                            context,
                            subBundle.getPagePath(),
                            preloadBundle,     // Preload configuration bundle
                            createPreloadCallback(preloadBundle, resultCallback)
                    );
                }
            }
        }
        if (!matched) {
            dispatchFailure(resultCallback, 10001, "current container has no matching preload configuration");
        }
    }

    // Builds the completion message from the elapsed time; nothing is logged
    public static void logCompletion() {
        // This is measured from StepTimer.recordStepThree, which only preloadAsync calls before
        // starting.
        final long completeTime = StepTimer.getElapsedSinceStepThree();
        new StringBuilder().append("Preload operation completed in ").append(completeTime).append(" ms.");
    }

    // Main entry point - initiates the preload process
    public static void preloadIfEnabled(Context context,
                                        String applicationId,
                                        String pagePath,
                                        String containerName,
                                        PreloadResultCallback resultCallback) {

        // Check if nested preloading is enabled through HORN configuration
        final NestedPagePreloadHornConfig.PreloadConfig hornConfig = NestedPagePreloadHornConfig.getConfig();
        // The enabled switch is checked before the page list, so a disabled config reports 10002
        // even when the list is empty.
        if (!hornConfig.isEnabled()) {
            dispatchFailure(resultCallback, 10002, "preload is disabled by configuration");
            return;
        }

        // Ensure valid configuration exists before proceeding
        final List<NestedPagePreloadHornConfig.PreloadConfig.PageConfig> allPageConfigs = hornConfig.getPageConfigs();
        // Code 10001 is shared with the "no preloadable subcontainers" case, so the message is
        // what tells the two apart.
        if (allPageConfigs == null || allPageConfigs.isEmpty()) {
            dispatchFailure(resultCallback, 10001, "remote configuration is empty");
            return;
        }

        // Locate matching configuration and process subcontainers
        preloadSubContainers(context, pagePath, applicationId, containerName, allPageConfigs, resultCallback);
    }

    public static void notifyPreloadSuccess(PreloadBundle bundle, PreloadResultCallback resultCallback, String message) {
        dispatchSuccess(bundle, resultCallback, message);
    }

    public static void notifyPreloadFailure(PreloadResultCallback resultCallback, int code, String message) {
        dispatchFailure(resultCallback, code, message);
    }

    /**
     * Runs synchronously on the caller's thread. Use preloadAsync to move the work off it.
     */
    public static void preload(Context context, String applicationId, String pagePath,
                               String containerName, PreloadResultCallback resultCallback) {
        preloadIfEnabled(context, applicationId, pagePath, containerName, resultCallback);
    }

    // Create callback handler for preload operations ; Factory method for creating unified preload callbacks
    public static PreloadCallback createPreloadCallback(final PreloadBundle bundle, final PreloadResultCallback resultCallback) {
        // The success payload from the provider is dropped. The caller gets back the bundle that
        // was requested.
        return new PreloadCallback() {
            @Override
            public void onSuccess(JsonObject data) {
                notifyPreloadSuccess(bundle, resultCallback, "preload success");
            }

            @Override
            public void onFail(int code, String message) {
                notifyPreloadFailure(resultCallback, code, message);
            }
        };
    }

    /**
     * Public API for initiating preload operations
     * async load nativeContainer's preload subpackage
     *
     * @param context         Android context
     * @param applicationId   Target application identifier
     * @param pagePath        Primary page path. E.g. pages/nested/mall-NativeContainer/index
     * @param containerName nativeContainer bundleName value, used with pagePath. E.g. mall-NativeContainer
     * @param resultCallback  Callback for operation result.
     */
    public static void preloadAsync(@NonNull final Context context,
                                    @NonNull final String applicationId,
                                    @NonNull final String pagePath,
                                    @NonNull final String containerName,
                                    final PreloadResultCallback resultCallback) {
        // The work runs through TaskScheduler. This class does not post the result back to the
        // main thread.
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                MsiLogger.log("MSINestedPageView nativePreloadNestedPage");
                // The timer is recorded before the lookup, so the logged time also covers config
                // matching.
                StepTimer.recordStepThree();
                preload(context, applicationId, pagePath, containerName, resultCallback);
            }
        });
    }
}
