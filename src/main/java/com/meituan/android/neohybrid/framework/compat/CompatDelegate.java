/*
 * Forwards a host screen's lifecycle to the kernel and to the plugin dispatchers, and reports most
 * calls to the event reporter under TAG. onCreate records creation timestamps in the container
 * store and BusCache; onCreateView then initialises the kernel, creates its view and loads the
 * configured URL; onDestroy2 tears the kernel down and clears the dispatchers and stores. The
 * arguments bundle is saved under ARGUMENTS_KEY by onSaveInstanceState and read back in onCreate
 * when arguments is null. onCreateView, onActivityCreated and the start, resume, pause and stop
 * callbacks return early without a kernel; the others use it directly, or inside a try in
 * onDestroy2.
 */
package com.meituan.android.neohybrid.framework.compat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.neohybrid.protocol.config.NeoConfig;
import com.meituan.android.neohybrid.protocol.utils.ProtocolUtils;
import com.meituan.android.sakbus.utils.BusCache;

public class CompatDelegate extends AbstractCompatDelegate {
    /**
     * Bundle key under which onSaveInstanceState stores arguments and onCreate reads them back.
     */
    public static final String ARGUMENTS_KEY = "neo_extra_container_arguments_key";

    public static final String TAG = "d";


    public static CompatDelegate newInstance(Context context, @NonNull Bundle extras) {
        return new CompatDelegate(context, extras);
    }

    /**
     * Turns a JSON config into a Bundle with ProtocolUtils.toBundle, then builds the delegate as
     * newInstance does.
     */
    public static CompatDelegate createFromString(Context context, @NonNull String jsonConfig) {
        return newInstance(context, ProtocolUtils.toBundle(jsonConfig));
    }

    public CompatDelegate(Context context, @NonNull Bundle extras) {
        super(context, extras);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        this.services.report("onCompatCreate", TAG);

        // arguments comes from the constructor's extras, so the saved bundle is used only when
        // those were null.
        if (arguments == null) {
            if (savedInstanceState != null) {
                arguments = savedInstanceState.getBundle(ARGUMENTS_KEY);
            }
        }

        // Records whether the container is being recreated from saved state.
        this.containerContext.getContainerStore().put("is_saved_state", savedInstanceState != null);
        // The create timestamp is stored only for non-preload containers, while the total create
        // timestamp below is stored for both kinds.
        if (!this.containerContext.getConfigHost().getConfig().isPreload()) {
            this.containerContext.getContainerStore().put("neo_container_create_timestamp",
                    System.currentTimeMillis());
        }
        this.containerContext.getContainerStore().put("neo_container_total_create_timestamp",
                System.currentTimeMillis());
        // Marks the start point from which onCreateView measures duration_kernel_create.
        BusCache.markStart("neo_container_create_timestamp");
        this.lifecycleHandler.dispatchCreate();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Without a kernel the activity is already finishing: no view is made, and the lifecycle
        // callbacks below return at once.
        if (kernel == null) {
            return null;
        }
        // The kernel must be initialised with the container context and arguments before it
        // creates its view and loads the URL.
        kernel.initialize(containerContext, arguments);
        View view = kernel.onCreateView(inflater, container);
        BusCache.markStart("loadBundleStartTimestamp");
        // Measures from the mark set in onCreate to the load start that was just marked.
        BusCache.recordDurationBetween("duration_kernel_create", "neo_container_create_timestamp",
                "loadBundleStartTimestamp");
        // Loads the URL from the config in use now, so a config replaced earlier by restoreConfig
        // changes what loads.
        this.kernel.loadUrl(config.getUrl());
        this.pluginHub.dispatchStop();
        this.lifecycleHandler.dispatchViewCreated(view);
        return view;
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (kernel == null) {
            return;
        }
        services.report("onCompatActivityCreated", TAG);
        // savedInstanceState is null on a fresh start and is passed to the kernel unchanged.
        kernel.onRestoreState(savedInstanceState);
    }

    @Override
    public final void onViewCreated(View view) {
        this.services.report("onCompatViewCreated", TAG);
        this.lifecycleHandler.dispatchViewDestroyed(view);
    }

    @Override
    public final void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        this.services.report("onCompatRequestPermissionsResult", TAG);
        kernel.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void onResume() {
        if (kernel == null) {
            return;
        }
        this.services.report("onCompatResume", TAG);
        kernel.onResume();
        this.lifecycleHandler.dispatchDestroyView();
    }

    @Override
    public final void onStart() {
        if (kernel == null) {
            return;
        }
        services.report("onCompatStart", TAG);
        kernel.onStart();
        lifecycleHandler.dispatchDestroy();
    }

    @Override
    public final void onStop() {
        if (kernel == null) {
            return;
        }
        services.report("onCompatStop", TAG);
        lifecycleHandler.dispatchRestart();
        kernel.onStop();
    }

    @Override
    public final void onPause() {
        if (kernel == null) {
            return;
        }
        services.report("onCompatPause", TAG);
        // Plugins are notified before the kernel pauses; onStop keeps the same order, the reverse
        // of onStart and onResume.
        lifecycleHandler.dispatchPause();
        kernel.onPause();
    }

    @Override
    public final void onDestroy2() {
        // The steps run in order inside one try, so an exception at any step, a null kernel
        // included, skips the clearing steps after it.
        try {
            services.report("onCompatDestroy", TAG);
            kernel.onDestroy();
            lifecycleHandler.dispatchStart();
            lifecycleHandler.clearLifecycles();
            pluginHub.clearLifecycles();
            containerContext.getContainerAdapter().clear();
            containerContext.getContainerStore().clear();
        } catch (Exception e) {
            // 销毁过程中的异常直接忽略
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        this.services.report("onCompatActivityResult", TAG);
        kernel.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public final boolean onBackPressed() {
        this.services.report("onCompatBackPressed", TAG);
        return kernel.onBackPressed();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        services.report("onCompatSaveInstanceState", TAG);
        kernel.onSaveInstanceState(outState);
        // Pairs with the ARGUMENTS_KEY read in onCreate.
        outState.putBundle(ARGUMENTS_KEY, arguments);
    }


    @Override
    public void restoreConfig(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A new config affects only later reads of config: the kernel choice and the URL held
            // by pluginHub were taken from the earlier config in the constructor. A null bundle
            // keeps the current config.
            config = new NeoConfig(savedInstanceState);
        }
    }

    @Override
    public void onPreloadUsed() {
        this.services.report("onCompatPreloadUsed", TAG);
        this.kernel.onPreloadUsed();
        this.lifecycleHandler.dispatchStop();
    }
}
