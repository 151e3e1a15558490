/*
 * Manages a container's loading dialog and the visibility of its root view across container and
 * view lifecycle events. When the view is attached, the root view is put in the container store,
 * its visibility is set from the "loading" plugin config, and a main-thread timer is started for
 * the configured loading duration. onDestroyView builds the loading dialog and stores it too.
 * dismissLoading and showLoadingView find these objects by their store tags, so they act only
 * after those callbacks have stored them. A timeout, a page error or a state save dismisses the
 * dialog, and on timeout the config chooses between showing an error in place and tearing the page
 * down.
 */
package com.meituan.android.neohybrid.app.base.plugin.command;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.app.base.view.DefaultLoadingImpl;
import com.meituan.android.neohybrid.framework.NeoSdk;
import com.meituan.android.neohybrid.protocol.config.LoadingConfig;
import com.meituan.android.neohybrid.protocol.container.ConfigHost;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.context.PageContext;
import com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifecycle;
import com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifecycleAdapter;
import com.meituan.android.neohybrid.protocol.lifecycle.ContextLifecycle;
import com.meituan.android.neohybrid.protocol.lifecycle.ViewLifecycle;
import com.meituan.android.neohybrid.protocol.lifecycle.ViewLifecycleAdapter;
import com.meituan.android.neohybrid.protocol.plugin.NeoPlugin;
import com.meituan.android.neohybrid.protocol.services.BridgeService;
import com.meituan.android.neohybrid.protocol.view.LoadingDialog;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import java.util.List;

public class LoadingPlugin implements NeoPlugin {
    public static final String TAG = "LoadingPlugin";
    /**
     * Store key for the LoadingDialog; dismissLoading removes the entry, which is how a later
     * timeout learns the loading phase already ended.
     */
    public static final String loadingDialogTag = LoadingPlugin.class.getSimpleName() + "_loading_dialog";
    /**
     * Store key for the root view that showLoadingView makes visible.
     */
    public static final String loadingViewTag = LoadingPlugin.class.getSimpleName() + "_view";
    /**
     * Resolved once during class initialisation, so NeoSdk's context and service manager must be
     * ready before this class is first touched.
     */
    public static final BridgeService statisticsService =
            NeoSdk.getContext().getServiceManager().getBridgeService();

    @Override
    public ContainerLifecycle getContainerLifecycle() {
        return new ContainerLifecycleAdapter() {

            @Override
            public void onPageError(PageContext pageContext, int errorCode, String errorMessage) {
                // 页面出错时关闭loading对话框，并显示容器视图。
                dismissLoading(pageContext.getContainerContext());
                showLoadingView(pageContext.getContainerContext());
            }
        };
    }

    @Override
    public ViewLifecycle getViewLifecycle() {
        return new ViewLifecycleAdapter() {

            @Override
            public void onViewAttached(final ContainerContext containerContext, final View rootView) {
                super.onViewAttached(containerContext, rootView);

                final ConfigHost configHost = containerContext.getConfigHost();
                final LoadingConfig loadingConfig = (LoadingConfig) configHost.getConfig().getPluginConfig("loading");
                containerContext.getContainerStore().put(loadingViewTag, rootView);
                // Component pages always show the root view; other pages take the visibility
                // constant from the config.
                if (configHost.getConfig().getPageType().equals("component")) {
                    rootView.setVisibility(View.VISIBLE);
                } else {
                    rootView.setVisibility(loadingConfig.isLoadingContainerVisible());
                }
                // The timer fires no matter what happens meanwhile; handleLoadingTimeout then
                // stops at once if the dialog was already dismissed and removed.
                new Handler(Looper.getMainLooper())
                        .postDelayed(() -> handleLoadingTimeout(containerContext, loadingConfig, rootView,
                                configHost), loadingConfig.getLoadingDuration());
            }

            private void handleLoadingTimeout(ContainerContext containerContext,
                                              LoadingConfig loadingConfig, View rootView, ConfigHost configHost) {

                // dismissLoading returns true only while a dialog is still stored, so the timeout
                // statistics and actions run at most once, and only if loading had not already
                // ended.
                if (!dismissLoading(containerContext)) {
                    return;
                }

                //统计数据:加载超时
                statisticsService.dispatchEvent(containerContext, "pay", "", "SC",
                        "c_pay_neo", "b_pay_neo_loading_timeout_sc", null, null);

                statisticsService.dispatchMetrics(containerContext, "neo_loading_timeout", null, null);

                // An empty action or "show" takes the else branch: the root view is shown and the
                // error appears in place. "hidden" tears the page down. Any other non-empty value
                // does nothing after the dialog is dismissed.
                if (!TextUtils.isEmpty(loadingConfig.getLoadingTimeoutAction()) && !"show".equals(loadingConfig.getLoadingTimeoutAction())) {
                    if ("hidden".equals(loadingConfig.getLoadingTimeoutAction())) {
                        long delay;
                        // With a toast text, the delay is 2000 ms and the snackbar lasts that long
                        // before teardown. Without one, teardown is posted with a 0 ms delay.
                        if (!TextUtils.isEmpty(loadingConfig.getLoadingTimeoutHiddenToast())) {
                            delay = 2000L;
                        } else {
                            delay = 0L;
                        }
                        if (delay == 2000L) {
                            SnackbarBuilder.make(
                                    rootView,
                                    loadingConfig.getLoadingTimeoutHiddenToast(),
                                    (int) delay
                            ).show();
                        }
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            // The error is shown before the container view is destroyed. Only
                            // non-component pages also finish their activity.
                            containerContext.getContainerView().showError(504, "Loading Timeout");
                            containerContext.getContainerView().onDestroy();
                            if (!configHost.getConfig().getPageType().equals("component")) {
                                containerContext.getActivity().finish();
                            }
                        }, delay);
                    }
                } else {
                    showLoadingView(containerContext);
                    containerContext.getContainerView().showError(504, "Loading Timeout");
                }
            }

            @Override
            public void onSaveInstanceState(ContainerContext containerContext) {
                super.onSaveInstanceState(containerContext);
                // Dismissing here also removes the dialog from the store, so a timer that fires
                // later does nothing.
                dismissLoading(containerContext);
            }

            @Override
            public void onDestroyView(ContainerContext containerContext) {
                super.onDestroyView(containerContext);
                LoadingConfig loadingConfig = (LoadingConfig) containerContext.getConfigHost().getConfig()
                        .getPluginConfig("loading");

                // The config's loading type selects the registered LoadingDialog implementation.
                List<LoadingDialog> implementations = ServiceRegistry.loadServices(LoadingDialog.class,
                        loadingConfig.getLoadingType());

                // The first registered implementation is used. With none registered, it falls back
                // to DefaultLoadingImpl.
                LoadingDialog loadingDialog = implementations != null && implementations.size() > 0 ?
                        implementations.get(0) : new DefaultLoadingImpl();
                loadingDialog.createDialog(containerContext.getContext());

                // The dialog is stored even when it is not shown, so a later dismissLoading still
                // finds it, returns true and removes it.
                containerContext.getContainerStore().put(loadingDialogTag, loadingDialog);
                if (loadingConfig.isLoadingVisible()) {
                    loadingDialog.show(loadingConfig.getLoadingText());
                }

                //数据统计-在show时发送埋点
                JsonObject statisticsInfo = new JsonObject();
                // This event is sent whether or not isLoadingVisible allowed the dialog to show.
                statisticsInfo.addProperty("message", "loading_show");
                statisticsService.dispatchEvent(containerContext, "pay", null, "SC",
                        "c_pay_neo", "b_pay_neo_common_sc", statisticsInfo, null);
            }
        };
    }

    /**
     * Returns true whenever a LoadingDialog was stored, shown or not, and removes it. Returns
     * false when the context or activity is missing, destroyed or finishing, or when nothing is
     * stored. The dismiss event is sent only if the dialog was actually showing.
     */
    public final boolean dismissLoading(ContainerContext containerContext) {
        if (containerContext == null || containerContext.getActivity() == null) {
            return false;
        }
        Activity activity = containerContext.getActivity();
        // When the activity is finishing or destroyed, the stored dialog stays in the store
        // untouched.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return false;
        }
        Object object = containerContext.getContainerStore().get(loadingDialogTag);
        if (object instanceof LoadingDialog) {
            LoadingDialog loadingDialog = (LoadingDialog) object;
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();

                //数据统计
                JsonObject statisticsInfo = new JsonObject();
                statisticsInfo.addProperty("message", "loading_dismiss");
                statisticsService.dispatchEvent(containerContext, "pay", null, "SC", "c_pay_neo",
                        "b_pay_neo_common_sc", statisticsInfo, null);
            }
            containerContext.getContainerStore().remove(loadingDialogTag);
            return true;
        }
        return false;
    }

    /**
     * Does nothing if the activity is gone or no view was stored by onViewAttached.
     */
    public final void showLoadingView(ContainerContext containerContext) {
        if (containerContext == null || containerContext.getActivity() == null) {
            return;
        }
        Activity activity = containerContext.getActivity();
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        Object object = containerContext.getContainerStore().get(loadingViewTag);
        if (object instanceof View) {
            View rootView = (View) object;
            // Posting queues the change on the view's message queue, so it applies after the
            // current work on that thread.
            rootView.post(() -> rootView.setVisibility(View.VISIBLE));
        }
    }

    @Override
    public ContextLifecycle getContextLifecycle() {
        return null;
    }
}
