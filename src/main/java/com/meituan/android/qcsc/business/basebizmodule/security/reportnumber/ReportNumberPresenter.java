/*
 * Drives a screen where the user checks and reports a car number for an order. reload() fetches
 * the check info, and handleCarCheck either shows an already-reported tip or builds the panel
 * through showReportInfo, keeping it in panelInfo. selectResult later reads panelInfo to choose
 * the text shown after a report is submitted. Requests run on the io scheduler and deliver results
 * on the main thread. Each subscription joins one composite so stop() can cancel them all.
 * attachView must come before reload or selectResult, because both dereference view without a null
 * check.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.reportnumber;

import android.text.TextUtils;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.model.reportnumber.ReportNumberInfo;
import com.meituan.android.qcsc.business.model.reportnumber.ReportNumberResult;
import com.meituan.android.qcsc.business.network.api.ISecurityService;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.qcs.uicomponents.widgets.toast.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ReportNumberPresenter implements ReportNumberContract.ReportNumberPresenter {
    public ReportNumberContract.ReportNumberView view;
    /**
     * Holds every request started by reload and selectResult, so stop() can cancel any that are
     * still pending.
     */
    public CompositeSubscription subscriptions;
    public String carNumber;
    /**
     * Set only by showReportInfo. It stays null until a car check returns an unreported order, and
     * while null, selectResult shows no result text but still notifies success.
     */
    public ReportNumberPanel.ReportInfo panelInfo;

    public ReportNumberPresenter() {
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void attachView(ReportNumberContract.ReportNumberView view) {
        this.view = view;
    }

    @Override
    public void submitCarNumber(String carNumber) {
        // Only stored; no method in this class reads carNumber back.
        this.carNumber = carNumber;
    }

    @Override
    public void selectResult(int labelCode) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("label_code", labelCode);
        map.put("order_id", this.view.getOrderId());
        // The click is logged with the label code and order id before the request starts, so it is
        // tracked even if the request fails.
        LxReporter.trackClickWithPageId("c_19uibtt", "b_vjigxccd", map);

        // Each callback path that does not return early hides the loader again; a finishing host
        // leaves it shown.
        this.view.setLoadingVisible(true);
        Subscription subscription = ApiManager.getInstance().getApi(ISecurityService.class)
                .reportCar(this.view.getOrderId(), this.view.getChannelId(), labelCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberAdapter<ReportNumberResult>() {
                    @Override
                    public void onApiError(QcsNetworkException e) {
                        // Stops all UI work once the host activity is finishing, so no toast or
                        // view call reaches a closing window.
                        if (view.isHostFinishing()) {
                            return;
                        }
                        view.setLoadingVisible(false);
                        ToastUtils.showStringRes(view.getHostActivity(), AppResources.string.qcsc_library_submit_failed);

                        view.notifyFail();
                    }

                    @Override
                    public void onSuccess(ReportNumberResult result) {
                        if (view.isHostFinishing()) {
                            return;
                        }
                        view.setLoadingVisible(false);
                        if (result != null) {
                            // A non-empty server message is shown as a toast before the state is
                            // checked, so it can appear even when the state then counts as a
                            // failure.
                            if (!TextUtils.isEmpty(result.result)) {
                                ToastUtils.showText(view.getHostActivity(), result.result);
                            }

                            // State 1 shows footer (reportResultTips) and state 2 shows note
                            // (hasReportTips); any other value, such as 0, goes to notifyFail.
                            switch (result.state) {
                                case 1:
                                    if (panelInfo != null) {
                                        view.showResult(panelInfo.footer);
                                    }
                                    view.notifySuccess();

                                    break;
                                case 2:
                                    if (panelInfo != null) {
                                        view.showResult(panelInfo.note);
                                    }
                                    view.notifySuccess();

                                    break;
                                default:
                                    view.notifyFail();
                                    break;
                            }

                        } else {
                            ToastUtils.showStringRes(view.getHostActivity(), AppResources.string.qcsc_library_submit_failed);

                            view.notifyFail();
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * A null info goes to the retry view. hasReport == 1 shows only the tip, without building the
     * panel, so panelInfo keeps its earlier value.
     */
    public final void handleCarCheck(ReportNumberInfo info) {
        if (info != null) {
            if (info.hasReport == 1) {
                view.showResult(info.hasReportTips);
            } else {
                showReportInfo(info);
            }
        } else {
            this.view.showRetry();
        }
    }

    /**
     * Maps the server tip fields onto the panel model; note and footer are kept for selectResult
     * to use after submission.
     */
    public final void showReportInfo(ReportNumberInfo info) {
        ReportNumberPanel.ReportInfo panelInfo = new ReportNumberPanel.ReportInfo();
        panelInfo.title = info.questionTips;
        panelInfo.differTip = info.notSameTips;
        panelInfo.identicalTip = info.sameTips;
        panelInfo.carNumber = info.carNumber;
        panelInfo.note = info.hasReportTips;
        panelInfo.footer = info.reportResultTips;
        this.panelInfo = panelInfo;

        view.showReportInfo(panelInfo);
    }

    @Override
    public void reload() {
        // The loading state covers the whole fetch; both the error and the success path replace it
        // with retry or content.
        this.view.showLoading();
        Subscription subscription = ApiManager.getInstance().getApi(ISecurityService.class)
                .getCarCheck(this.view.getOrderId(), this.view.getChannelId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberAdapter<ReportNumberInfo>() {
                    @Override
                    public void onApiError(QcsNetworkException e) {
                        if (view.isHostFinishing()) {
                            return;
                        }
                        ReportNumberPresenter.this.view.showRetry();
                    }

                    @Override
                    public void onSuccess(ReportNumberInfo result) {
                        if (view.isHostFinishing()) {
                            return;
                        }
                        handleCarCheck(result);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void stop() {
        if (this.subscriptions != null) {
            // clear() unsubscribes and removes the current subscriptions but keeps the composite
            // open, so reload can add new ones after stop.
            this.subscriptions.clear();
        }
    }
}
