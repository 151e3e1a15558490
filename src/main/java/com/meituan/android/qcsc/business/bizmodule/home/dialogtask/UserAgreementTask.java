/*
 * Decides, once the scheduler lets it run on the default pages, whether a logged-in user must see
 * the privacy protocol dialog, and handles accept and decline. setController calls fetchUserConfig
 * only when one of the task's tags is showing. fetchUserConfig requests the remote user config on
 * an IO thread and delivers the PrivacyInfo on the main thread to checkUserAgreement. That method
 * either shows the dialog through LoginDialogManager and leaves the task running, or reports the
 * shown event and finishes. userConfigSubscription holds the latest request, so a new fetch
 * cancels the previous one.
 */
package com.meituan.android.qcsc.business.bizmodule.home.dialogtask;

import android.app.Activity;
import android.view.View;

import com.meituan.android.qcsc.basesdk.env.EnvManager;
import com.meituan.android.qcsc.business.alita.QcscAlitaManager;
import com.meituan.android.qcsc.business.basebizmodule.security.privacy.LawDialogUtils;
import com.meituan.android.qcsc.business.basebizmodule.security.privacy.PrivacyDialogFactory;
import com.meituan.android.qcsc.business.config.AbTestConfig;
import com.meituan.android.qcsc.business.mainprocess.HomeUrlHandler;
import com.meituan.android.qcsc.business.mainprocess.LoginDialogManager;
import com.meituan.android.qcsc.business.mainprocess.state.PageState;
import com.meituan.android.qcsc.business.mainprocess.state.PageStateController;
import com.meituan.android.qcsc.business.model.user.PrivacyInfo;
import com.meituan.android.qcsc.business.network.api.IUserService;
import com.meituan.android.qcsc.business.operation.adtouch.AdTouchConfig;
import com.meituan.android.qcsc.business.operation.adtouch.AdTouchManager;
import com.meituan.android.qcsc.business.operation.adtouch.AdTouchScheduler;
import com.meituan.android.qcsc.business.operation.adtouch.task.PrioritizedTask;
import com.meituan.android.qcsc.business.statistics.EventReporter;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.passport.UserCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserAgreementTask extends PrioritizedTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Latest config request. The same Subscription is also handed to LoginDialogManager.
     */
    public Subscription userConfigSubscription;

    /**
     * Passes 10000 and the default page set to PrioritizedTask; there is no other state to set up.
     */
    public UserAgreementTask() {
        super(10000, AdTouchConfig.getDefaultPages());
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 4326768)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 4326768);
        }
    }

    /**
     * Accept opens the page, reports typed event 4 through EventReporter and clears the stored
     * privacy dialog; it does not call finish itself.
     */
    private void onAcceptClick(Activity activity, View view) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{activity, view}, this, changeQuickRedirect2, 1427277)) {
            PatchProxy.accessDispatch(new Object[]{activity, view}, this, changeQuickRedirect2, 1427277);
            return;
        }
        launchLogin(activity);
        EventReporter.reportTyped(activity, 4);
        LoginDialogManager.clearPrivacyDialog();
    }

    @Override // com.meituan.android.qcsc.business.operation.adtouch.task.PrioritizedTask
    public void onFinish() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 7824388)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 7824388);
            return;
        }
        super.onFinish();
    }

    @Override // com.meituan.android.qcsc.business.operation.adtouch.task.PrioritizedTask
    public void onHide() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 8809037)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 8809037);
            return;
        }
        super.onHide();
    }

    /**
     * Decline finishes the task first, then clears the stored dialog, saves
     * privacyInfo.privacyVersion through LawDialogUtils and reports the shown event.
     */
    private void onDeclineClick(Activity activity, PrivacyInfo privacyInfo, View view) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{activity, privacyInfo, view}, this, changeQuickRedirect2, 3830157)) {
            PatchProxy.accessDispatch(new Object[]{activity, privacyInfo, view}, this, changeQuickRedirect2, 3830157);
            return;
        }
        finish();
        LoginDialogManager.clearPrivacyDialog();
        LawDialogUtils.saveLawDialogState(activity, privacyInfo.privacyVersion);
        reportAgreementShown();
    }

    /**
     * Unlike the two AOI tasks, the controller is stored only when a tag is showing; otherwise the
     * call has no effect.
     */
    @Override // com.meituan.android.qcsc.business.operation.adtouch.task.PrioritizedTask
    public void setController(AdTouchScheduler controller) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{controller}, this, changeQuickRedirect2, 5898452)) {
            PatchProxy.accessDispatch(new Object[]{controller}, this, changeQuickRedirect2, 5898452);
            return;
        }
        if (AdTouchManager.getInstance().isShowingIn(getTags())) {
            super.setController(controller);
            fetchUserConfig(AdTouchManager.getInstance().getActivity());
        }
    }

    /**
     * Opens the URL from HomeUrlHandler.buildFinishUrl only while the activity is alive; on a
     * finished activity nothing happens.
     */
    public final void launchLogin(Activity activity) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect2, 5815888)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect2, 5815888);
            return;
        }
        if (IntentUtils.isActivityAlive(activity)) {
            IntentUtils.openAppPage(activity, HomeUrlHandler.buildFinishUrl());
        }
    }

    /**
     * Trace: dialogState 1 shows privacyTextOld, any other non-zero state such as 2 shows
     * privacyTextNew, and 0 skips the dialog. The dialog is also skipped when privacy checks are
     * disabled, or when the user is in agreement group B and privacyInfo allows adjusting the show
     * time.
     */
    public final void checkUserAgreement(Activity activity, PrivacyInfo privacyInfo) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{activity, privacyInfo}, this, changeQuickRedirect2, 3886982)) {
            PatchProxy.accessDispatch(new Object[]{activity, privacyInfo}, this, changeQuickRedirect2, 3886982);
            return;
        }
        // A dead activity or a logged-out user falls straight through to finish without any
        // report.
        if (IntentUtils.isActivityAlive(activity) && UserCenter.getInstance(activity).isLogin()) {
            int dialogState = LawDialogUtils.getLawDialogState(activity, privacyInfo);
            if (EnvManager.getEnvConfig().isPrivacyCheckEnabled() && (!AbTestConfig.isAgreementGroupB() || !privacyInfo.allowAdjustShowTime)) {
                int i = 1;
                if (dialogState != 0) {
                    if (dialogState != 1) {
                        i = 0;
                    }
                    LoginDialogManager.showPrivacyDialog(PrivacyDialogFactory.showProtocolDialog(activity, i != 0 ? privacyInfo.privacyTextOld : privacyInfo.privacyTextNew, privacyInfo.protocols,
                            view -> onAcceptClick(activity, view),
                            view -> onDeclineClick(activity, privacyInfo, view)), activity.getApplicationContext());
                    // Returning here keeps the task alive while the dialog is up; the decline
                    // handler is what finishes it.
                    return;
                }
            }
            // Reached when no dialog is needed; the shown event is still reported before
            // finishing.
            reportAgreementShown();
        }
        finish();
    }

    /**
     * Static bridge that the subscriber uses to run checkUserAgreement on the task.
     */
    public static void onUserConfigLoaded(UserAgreementTask task, Activity activity, PrivacyInfo privacyInfo) {
        task.checkUserAgreement(activity, privacyInfo);
    }

    /**
     * Unsubscribes only a non-null subscription that is still active; null or already-finished
     * subscriptions are ignored.
     */
    public final void cancelSubscription(Subscription subscription) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{subscription}, this, changeQuickRedirect2, 362515)) {
            PatchProxy.accessDispatch(new Object[]{subscription}, this, changeQuickRedirect2, 362515);
        } else if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public final void fetchUserConfig(Activity activity) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect2, 2724191)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect2, 2724191);
            return;
        }
        // Drops the previous request, so only the newest response reaches checkUserAgreement.
        cancelSubscription(this.userConfigSubscription);
        SubscriberAdapter<PrivacyInfo> subscriber = new SubscriberAdapter<PrivacyInfo>() {

            @Override
            public void onApiError(QcsNetworkException apiErrorResult) {
                // On error the task runs onFinish, then finish, then reports the shown event; no
                // dialog appears for this run.
                UserAgreementTask.this.onFinish();
                UserAgreementTask.this.finish();
                UserAgreementTask.onConfigError(UserAgreementTask.this);
            }

            @Override
            public void onSuccess(PrivacyInfo result) {
                // onFinish runs before the agreement check. A null result stops here without
                // finish being called.
                UserAgreementTask.this.onFinish();
                if (result != null) {
                    UserAgreementTask.onUserConfigLoaded(UserAgreementTask.this, activity, result);
                }
            }
        };
        // subscribeOn moves the request to an IO thread, and observeOn delivers the callbacks on
        // the main thread, where the dialog and activity can be used. The resulting Subscription
        // is both stored and registered with LoginDialogManager.
        LoginDialogManager.setLogoutSubscription(this.userConfigSubscription = ApiManager.getInstance().getApi(IUserService.class).getRemoteUserConfig().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber));
    }

    /**
     * Static bridge from the error callback to reportAgreementShown.
     */
    public static void onConfigError(UserAgreementTask task) {
        task.reportAgreementShown();
    }

    /**
     * Sends a fixed run event with the state parameters of PageStateController.defaultStage and no
     * extra payload.
     */
    public final void reportAgreementShown() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 15834193)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 15834193);
        } else {
            QcscAlitaManager.getInstance().buildAndSendRunEvent("alita_qcsc-advertisement-homepagepopup", "MV", "b_qcs_showed_user_agreement", PageState.getStateParams(PageStateController.defaultStage), null);
        }
    }
}
