package com.meituan.android.qcsc.business.basebizmodule.security.icon;

import android.app.Activity;

import com.meituan.android.qcsc.business.config.CommonConfigManager;
import com.meituan.android.qcsc.business.model.config.LocationConfig;
import com.meituan.android.qcsc.business.model.securityCenter.SecurityCenterEntity;
import com.meituan.android.qcsc.business.network.api.ISecurityService;
import com.meituan.android.qcsc.business.util.QcscLogUtil;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Fetches scene guidance for an order and pushes it to the attached View2. It also sends scene
 * reports through a SceneReporter created on first use. loadScene and refreshScene both call
 * requestScene, which cancels any fetch still in flight and runs the call on the io scheduler. It
 * delivers the result on the main thread, where handleSceneInfo or showEmptyScene updates the
 * view. attachView must run before a result arrives, since the callbacks use view without a null
 * check. stop cancels both the pending fetch and the pending report.
 */
public class ScenePresenter implements SceneContract.Presenter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the one in-flight scene fetch; each requestScene call replaces it and stop clears it.
     */
    public Subscription subscription;
    public SceneContract.View2 view;
    /**
     * Created on the first reportScene call and reused after that; its listener forwards success
     * to whatever view is attached at that moment.
     */
    public SceneReporter reporter;

    public ScenePresenter() {
    }

    @Override
    public void attachView(SceneContract.View2 view) {
        this.view = view;
    }

    public final void requestScene(String orderId) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{orderId}, this, changeQuickRedirect, 8092265)) {
            // Dropping the earlier subscription means only the latest request reaches the view.
            // For example, loadScene("A") followed by refreshScene("B") before A returns shows
            // only B's result.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            subscription = fetchSceneGuide(orderId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberAdapter<SecurityCenterEntity>() {
                                   @Override
                                   public void onApiError(QcsNetworkException apiError) {
                                       // The error path shows the empty state, then logs the
                                       // exception message, or an empty string when no exception
                                       // object is given.
                                       showEmptyScene();
                                       QcscLogUtil.logWithExtra("module_bff_monitor", "safe_assistant","网络请求错误", apiError != null? apiError.getMessage(): "");
                                   }

                                   @Override
                                   public void onSuccess(SecurityCenterEntity entity) {
                                       handleSceneInfo(entity);
                                       QcscLogUtil.logMessage("module_bff_monitor", "safe_assistant");
                                   }
                               }
                    );
        } else {
            PatchProxy.accessDispatch(new Object[]{orderId}, this, changeQuickRedirect, 8092265);
        }
    }

    public final void showEmptyScene() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2682124)) {
            view.showSceneInfo(null);
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2682124);
        }
    }

    public final Observable<SecurityCenterEntity> fetchSceneGuide(String orderId) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{orderId}, this, changeQuickRedirect, 16054425)) {
            LocationConfig config = CommonConfigManager.getInstance().getConfig();

            // The V2 endpoint is used only when a config is loaded and its safeAssistantCanReqV2
            // flag is true; a null config falls back to getSceneGuideInfoBff.
            if (null!=config && config.safeAssistantCanReqV2) {
                return ApiManager.getInstance().getApi(ISecurityService.class).getSceneGuideInfoBffV2(orderId);
            }
            return ApiManager.getInstance().getApi(ISecurityService.class).getSceneGuideInfoBff(orderId);
        } else {
            return (Observable) PatchProxy.accessDispatch(new Object[]{orderId}, this, changeQuickRedirect, 16054425);
        }
    }

    public final void handleSceneInfo(SecurityCenterEntity entity) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, 5866392)) {
            // A successful response without an entity is shown the same way as a failed request,
            // as the empty scene.
            if (entity == null) {
                showEmptyScene();
                return;
            }
            view.showSceneInfo(entity);
        } else {
            PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, 5866392);
        }
    }

    @Override
    public void reportScene(Activity context, int sceneId, String orderId, int module, String content) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{context, sceneId, orderId, module, content}, this, changeQuickRedirect, 2387343)) {
            // A reused reporter cancels its previous request before sending, and
            // SceneReporter.report unsubscribes again itself, so only the newest report stays
            // live.
            if (reporter != null) {
                reporter.cancel();
            } else {
                reporter = new SceneReporter(new SceneReporter.Listener() {
                    @Override
                    public void onReported() {
                        view.showReportSuccess();
                    }
                });
            }
            reporter.report(context, sceneId, orderId, module, content);
        } else {
            PatchProxy.accessDispatch(new Object[]{context, Integer.valueOf(sceneId), orderId, Integer.valueOf(module), content}, this, changeQuickRedirect, 2387343);
        }
    }

    @Override
    public void stop() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1648187)) {
            // The subscription is nulled, but the reporter is kept after cancel, so a later
            // reportScene reuses it.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
                subscription = null;
            }
            if (reporter != null) {
                reporter.cancel();
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1648187);
        }
    }

    @Override
    public void refreshScene(String orderId) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{orderId}, this, changeQuickRedirect, 4384653)) {
            requestScene(orderId);
        } else {
            PatchProxy.accessDispatch(new Object[]{orderId}, this, changeQuickRedirect, 4384653);
        }
    }

    @Override
    public void loadScene(String orderId) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{orderId}, this, changeQuickRedirect, 1591604)) {
            requestScene(orderId);
        } else {
            PatchProxy.accessDispatch(new Object[]{orderId}, this, changeQuickRedirect, 1591604);
        }
    }
}
