/*
 * Shows the car-number report flow as a bottom panel dialog. It inflates one layout holding four
 * panes (data loading, report form, result, retry) plus a separate rotating loading overlay, and
 * each show method makes one pane visible while hiding the others. The presenter is created and
 * attached in onCreate, asked to reload once the view exists, and stopped when the view is
 * destroyed. Taps on the two choice rows and the retry button go to the presenter, and success or
 * failure goes on to an optional ResultListener. The order id and channel id are set by
 * showForOrder and survive recreation through the saved-state bundle.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.reportnumber;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.widget.dialog.QcscBottomPanelDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoDrawable;
import com.squareup.picasso.PicassoDrawableTarget;

public class ReportNumberPanel extends QcscBottomPanelDialog implements ReportNumberContract.ReportNumberView {


    /**
     * Status codes sent to presenter.selectResult: the matching row sends STATUS_SUCCESS (1) and
     * the differing row sends STATUS_IDLE (0).
     */
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_UNKNOWN = 3;

    /**
     * Patch hook checked at the top of most methods below; when PatchProxy.isSupport is true,
     * accessDispatch handles the call and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Root of the inflated layout; set by inflateContent and passed to setPendingContent in
     * onCreateView.
     */
    public View contentView;
    public ReportNumberContract.ReportNumberPresenter presenter;
    /**
     * All holders stay null until inflateContent runs, which is why the show methods null-check
     * each holder before touching its views.
     */
    public ReportHolder reportHolder;
    public DataLoadingHolder dataLoadingHolder;
    public LoadingHolder loadingHolder;
    public ResultHolder resultHolder;
    public RetryHolder retryHolder;
    /**
     * Optional; while it is null, notifySuccess and notifyFail do nothing.
     */
    public ResultListener resultListener;
    /**
     * Written by showForOrder and restored in onCreate from the bundle keys order_id and
     * channel_id.
     */
    public String orderId;
    public int channelId;


    /**
     * Switches to the retry pane: the data-loading pane, the result text and icon, and the report
     * form are hidden, and only the retry container is shown. The separate loading overlay keeps
     * whatever state setLoadingVisible last gave it.
     */
    @Override
    public void showRetry() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5405189)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5405189);
            return;
        }

        setDataLoadingVisible(false);

        if (resultHolder != null) {
            setViewVisibility(resultHolder.container, View.GONE);
            setViewVisibility(resultHolder.resultIcon, View.GONE);
        }

        if (reportHolder != null) {
            setViewVisibility(reportHolder.container, View.GONE);
        }

        if (retryHolder != null) {
            setViewVisibility(retryHolder.container, View.VISIBLE);
        }
    }


    /**
     * Inflates with a null parent, so the root gets no layout params from a container; the dialog
     * base receives it later through setPendingContent. Every init call searches the same root and
     * fills only its own holder.
     */
    public final void inflateContent(LayoutInflater inflater) {

        if (PatchProxy.isSupport(new Object[]{inflater}, this, changeQuickRedirect, 10041604)) {
            PatchProxy.accessDispatch(new Object[]{inflater}, this, changeQuickRedirect, 10041604);
            return;
        }

        View view = inflater.inflate(AppResources.LayoutRes.qcsc_layout_report_panel, null);
        contentView = view;
        initReportViews(view);
        initLoadingViews(view);
        initResultViews(view);
        initRetryViews(view);
    }

    public final void initRetryViews(View view) {

        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 12459937)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 12459937);
            return;
        }

        // A new holder replaces any earlier one, so calling inflateContent again rebinds the retry
        // pane to the new views.
        retryHolder = new RetryHolder();

        View container = view.findViewById(AppResources.IdRes.rl_report_number_retry);
        retryHolder.container = container;

        retryHolder.retryButton = (Button) container.findViewById(AppResources.IdRes.btn_retry);
        retryHolder.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter is created in onCreate, so a tap that comes before then is
                // ignored.
                if (presenter != null) {
                    presenter.reload();
                }
            }
        });
    }

    public final void initResultViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 1734715)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 1734715);
            return;
        }

        // The container is the same view as the result text, so when another show method hides the
        // container it hides the text itself.
        resultHolder = new ResultHolder();
        resultHolder.resultText = (TextView) view.findViewById(AppResources.IdRes.tv_result);
        resultHolder.resultIcon = view.findViewById(AppResources.IdRes.iv_result);
        // the result text itself serves as the container
        resultHolder.container = resultHolder.resultText;
    }

    @Override
    public void showResult(String message) {

        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 9350964)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 9350964);
            return;
        }

        // Reports a view event with fixed ids each time a result is shown.
        LxReporter.trackViewWithCidDefault(null, "b_cjolw3zw","c_19uibtt");

        // Hides the data-loading pane first; the other panes are switched below, and the title
        // changes to the result title, which showReportInfo later switches back.
        setDataLoadingVisible(false);

        if (resultHolder != null) {
            setViewVisibility(resultHolder.container, View.VISIBLE);
            setViewVisibility(resultHolder.resultIcon, View.VISIBLE);
            // The text is set even when message is null, in which case the TextView shows nothing.
            resultHolder.resultText.setText(message);
        }

        if (reportHolder != null) {
            setViewVisibility(reportHolder.container, View.GONE);
        }

        if (retryHolder != null) {
            setViewVisibility(retryHolder.container, View.GONE);
        }

        setTitleRes(AppResources.StringRes.qcsc_report_result_title);
    }

    @Override
    public void notifySuccess() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 15541807)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 15541807);
            return;
        }

        // Only forwards to the listener; no pane visibility changes here.
        if (resultListener != null) {
            resultListener.onSuccess();
        }
    }

    @Override
    public void setLoadingVisible(boolean visible) {

        // The boolean is boxed as a Byte of 1 or 0 for the dispatch argument array.
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 10580025)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 10580025);
            return;
        }

        // Controls the overlay with the rotating image, which is separate from the data-loading
        // pane that the show methods switch.
        if (loadingHolder != null) {
            setViewVisibility(loadingHolder.container, visible ? View.VISIBLE : View.GONE);

            if (visible) {
                // Each call with true loads and starts a new infinite rotate animation; a call
                // with false hides the overlay and clears the animation so the image stops
                // spinning.
                loadingHolder.progressImage.startAnimation(AnimationUtils.loadAnimation(this.getContext(),
                        AppResources.AnimRes.qcsc_rotate_infinite));

            } else {
                loadingHolder.progressImage.clearAnimation();
            }
        }
    }

    /**
     * Builds the pane that showLoading displays while data is fetched; its message is fixed to the
     * library loading string.
     */
    public final void initDataLoading(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 12317010)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 12317010);
            return;
        }

        View container = view.findViewById(AppResources.IdRes.fl_data_loading);

        dataLoadingHolder = new DataLoadingHolder();
        this.dataLoadingHolder.container = container;

        dataLoadingHolder.progressBar = (ProgressBar) container.findViewById(AppResources.IdRes.pb_simple_loading);
        dataLoadingHolder.messageView = (TextView) container.findViewById(AppResources.IdRes.tv_simple_message);
        dataLoadingHolder.messageView.setText(AppResources.StringRes.qcsc_library_loading);
    }

    /**
     * Builds the overlay used by setLoadingVisible; the progress_bar id here is cast to an
     * ImageView that receives the rotate animation, not to a ProgressBar.
     */
    public final void initLoading(View view) {

        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 15201081)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 15201081);
            return;
        }

        View container = view.findViewById(AppResources.IdRes.fl_loading);

        loadingHolder = new LoadingHolder();

        loadingHolder.container = container;

        loadingHolder.progressImage = (ImageView) container.findViewById(AppResources.IdRes.progress_bar);
        loadingHolder.messageView = (TextView) container.findViewById(AppResources.IdRes.tv_message);
        loadingHolder.messageView.setText(AppResources.StringRes.qcsc_library_loading);
    }

    /**
     * Both loading views are looked up in the same root view, so neither depends on the other
     * being built first.
     */
    public final void initLoadingViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 12833209)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 12833209);
            return;
        }

        initDataLoading(view);
        initLoading(view);
    }

    /**
     * The presenter is created and attached before any view exists, so onViewCreated can call
     * reload without a null check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 16591550)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 16591550);
            return;
        }

        super.onCreate(savedInstanceState);
        presenter = new ReportNumberPresenter();
        presenter.attachView(this);

        // Restores the ids written by onSaveInstanceState; on a first creation the bundle is null
        // and the fields keep the values set by showForOrder.
        if (savedInstanceState != null) {
            orderId = savedInstanceState.getString("order_id");
            channelId = savedInstanceState.getInt("channel_id");
        }
    }

    /**
     * The content is built before the base onCreateView runs, because it goes to the base dialog
     * through setPendingContent. The title starts as the report title.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 8522168)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 8522168);
        }

        setTitleRes(AppResources.StringRes.qcsc_report_title);
        inflateContent(inflater);
        setPendingContent(contentView);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * presenter.stop runs after the base teardown; the presenter field itself is not cleared here.
     */
    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10731756)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10731756);
            return;
        }

        super.onDestroyView();
        if (presenter != null) {
            presenter.stop();
        }
    }

    /**
     * These keys must match the ones read back in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, 13289661)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, 13289661);
            return;
        }

        super.onSaveInstanceState(outState);
        outState.putString("order_id", orderId);
        outState.putInt("channel_id", channelId);
    }

    /**
     * Data is requested only once the view hierarchy exists, so presenter callbacks find the
     * holders already set.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 16402262)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 16402262);
            return;
        }

        super.onViewCreated(view, savedInstanceState);
        this.presenter.reload();
    }

    /**
     * Shows only the data-loading pane and hides the result, report and retry panes; the title is
     * left unchanged.
     */
    @Override
    public void showLoading() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14477674)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14477674);
            return;
        }

        setDataLoadingVisible(true);

        if (resultHolder != null) {
            setViewVisibility(resultHolder.container, View.GONE);
            setViewVisibility(resultHolder.resultIcon, View.GONE);
        }

        if (reportHolder != null) {
            setViewVisibility(reportHolder.container, View.GONE);
        }

        if (retryHolder != null) {
            setViewVisibility(retryHolder.container, View.GONE);
        }
    }

    /**
     * Switches to the report form, fills it from reportInfo and restores the report title that
     * showResult replaced.
     */
    @Override
    public void showReportInfo(ReportInfo reportInfo) {
        if (PatchProxy.isSupport(new Object[]{reportInfo}, this, changeQuickRedirect, 11087983)) {
            PatchProxy.accessDispatch(new Object[]{reportInfo}, this, changeQuickRedirect, 11087983);
            return;
        }

        // Reports a view event with fixed ids each time the report form is shown.
        LxReporter.trackViewWithCidDefault(null, "b_r35hoabd","c_19uibtt");

        setDataLoadingVisible(false);

        if (resultHolder != null) {
            setViewVisibility(resultHolder.container, View.GONE);
            setViewVisibility(resultHolder.resultIcon, View.GONE);
        }

        if (reportHolder != null) {
            setViewVisibility(reportHolder.container, View.VISIBLE);
        }

        if (retryHolder != null) {
            setViewVisibility(retryHolder.container, View.GONE);
        }

        // bindReportInfo does no null checks, so reportInfo must be non-null and the report views
        // must already be inflated.
        bindReportInfo(reportInfo);

        setTitleRes(AppResources.StringRes.qcsc_report_title);

    }

    @Override
    public void notifyFail() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 4138044)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 4138044);
            return;
        }

        // Only forwards to the listener; the panel's panes are not changed.
        if (resultListener != null) {
            resultListener.onFail();
        }
    }

    /**
     * Shared by every show method: only showLoading passes true, and showRetry, showResult and
     * showReportInfo pass false.
     */
    public void setDataLoadingVisible(boolean visible) {

        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 11188962)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 11188962);
            return;
        }

        if (dataLoadingHolder != null) {
            setViewVisibility(dataLoadingHolder.container, visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Builds the report form and wires its two choice rows to presenter.selectResult.
     */
    public final void initReportViews(View view) {

        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 1827735)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 1827735);
            return;
        }

        View container = view.findViewById(AppResources.IdRes.rl_report_number);

        reportHolder = new ReportHolder();

        reportHolder.container = container;

        reportHolder.titleText = (TextView) container.findViewById(AppResources.IdRes.tv_report_title);
        reportHolder.carNumberText = (TextView) container.findViewById(AppResources.IdRes.tv_car_number);
        reportHolder.numberTipText = (TextView) container.findViewById(AppResources.IdRes.tv_number_tip);

        reportHolder.tipText = (TextView) container.findViewById(AppResources.IdRes.tv_tip);

        reportHolder.identicalText = (TextView) container.findViewById(AppResources.IdRes.tv_identical);
        reportHolder.differText = (TextView) container.findViewById(AppResources.IdRes.tv_differ);

        reportHolder.identicalLayout = (FrameLayout) container.findViewById(AppResources.IdRes.fl_identical);
        reportHolder.differLayout = (FrameLayout) container.findViewById(AppResources.IdRes.fl_differ);


        // Tapping the matching row sends STATUS_SUCCESS (1).
        reportHolder.identicalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.selectResult(STATUS_SUCCESS);
                }
            }
        });


        // Tapping the differing row sends STATUS_IDLE (0).
        reportHolder.differLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (presenter != null) {
                    presenter.selectResult(STATUS_IDLE);
                }
            }
        });
    }


    /**
     * Forwards the car number to the presenter; the call is ignored when no presenter is attached.
     */
    public void submitReport(String carNumber) {

        if (PatchProxy.isSupport(new Object[]{carNumber}, this, changeQuickRedirect, 3209078)) {
            PatchProxy.accessDispatch(new Object[]{carNumber}, this, changeQuickRedirect, 3209078);
            return;
        }

        if (presenter != null) {
            presenter.submitCarNumber(carNumber);
        }
    }


    public void setResultListener(ResultListener listener) {
        this.resultListener = listener;
    }

    /**
     * Null views are skipped, and visibility is written only when it differs. For example, a view
     * already GONE that is asked for GONE is left untouched.
     */
    public final void setViewVisibility(View view, int visibility) {

        if (PatchProxy.isSupport(new Object[]{view, visibility}, this, changeQuickRedirect, 10564720)) {
            PatchProxy.accessDispatch(new Object[]{view, visibility}, this, changeQuickRedirect, 10564720);
            return;
        }

        if ((view != null) && (view.getVisibility() != visibility)) {
            view.setVisibility(visibility);
        }
    }

    /**
     * A null or empty order id returns before anything is stored or shown. Otherwise the ids are
     * stored first. If the dialog is already added, the method returns without a second show. For
     * example, a call with order "A" and channel 2 on a panel that is already showing only updates
     * the fields that getOrderId and getChannelId return.
     */
    public void showForOrder(FragmentManager fragmentManager, String tag, String orderId, int channelId) {

        if (PatchProxy.isSupport(new Object[]{fragmentManager, tag, orderId, channelId}, this, changeQuickRedirect, 5174409)) {
            PatchProxy.accessDispatch(new Object[]{fragmentManager, tag, orderId, channelId}, this, changeQuickRedirect, 5174409);
            return;
        }

        if (TextUtils.isEmpty(orderId)) {
            return;
        }

        this.orderId = orderId;
        this.channelId = channelId;

        if (isAdded()) {
            return;
        }

        show(fragmentManager, tag);
    }

    /**
     * Each tip text is set first. Then a Picasso request loads a named icon whose callback puts it
     * on the left of that text as a compound drawable, so the text appears before its icon
     * arrives.
     */
    public final void bindReportInfo(ReportInfo reportInfo) {

        if (PatchProxy.isSupport(new Object[]{reportInfo}, this, changeQuickRedirect, 1534111)) {
            PatchProxy.accessDispatch(new Object[]{reportInfo}, this, changeQuickRedirect, 1534111);
            return;
        }

        reportHolder.titleText.setText(reportInfo.title);

        reportHolder.identicalText.setText(reportInfo.identicalTip);
        Picasso.F2(this.getContext()).i1("qcsc_icon_tag_good.png")
                .g0(new PicassoDrawableTarget() {
                    @Override
                    public void onResourceReady(PicassoDrawable drawable, Picasso.LoadedFrom from) {
                        reportHolder.identicalText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    }
                });

        reportHolder.differText.setText(reportInfo.differTip);
        Picasso.F2(this.getContext()).i1("qcsc_icon_tag_bad.png")
                .g0(new PicassoDrawableTarget() {
                    @Override
                    public void onResourceReady(PicassoDrawable drawable, Picasso.LoadedFrom from) {
                        reportHolder.differText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    }
                });

        // The car number comes from reportInfo, while the two tip lines below come from string
        // resources.
        reportHolder.carNumberText.setText(reportInfo.carNumber);

        reportHolder.numberTipText.setText(AppResources.StringRes.qcsc_report_car_tip);
        reportHolder.tipText.setText(AppResources.StringRes.qcsc_report_tip);
    }

    /**
     * Returns the id from showForOrder or the restored bundle, or null if neither has set it.
     */
    @Override
    public String getOrderId() {
        return orderId;
    }

    /**
     * Exposes the fragment's host activity through the view contract.
     */
    @Override
    public Activity getHostActivity() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 13162400)) {
            return (Activity) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 13162400);
        }

        return getActivity();
    }

    /**
     * Reports whether the host activity, from getActivity, is finishing.
     */
    @Override
    public boolean isHostFinishing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12298810)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12298810);
        }

        return getActivity().isFinishing();
    }

    @Override
    public int getChannelId() {
        return channelId;
    }

    /**
     * Adds only the patch hook before the base onDestroy.
     */
    @Override
    public void onDestroy() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5697280)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5697280);
            return;
        }
        super.onDestroy();
    }

    /**
     * Adds only the patch hook before the base onStop.
     */
    @Override
    public void onStop() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1298149)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1298149);
            return;
        }
        super.onStop();
    }

    /**
     * Views of the rotating-image overlay switched by setLoadingVisible.
     */
    public static class LoadingHolder {

        public View container;

        public ImageView progressImage;

        public TextView messageView;
    }

    /**
     * Views of the pane shown by showLoading and hidden by the other show methods.
     */
    public static class DataLoadingHolder {

        public View container;

        public ProgressBar progressBar;

        public TextView messageView;
    }

    /**
     * A non-static inner class, so each instance keeps a reference to the panel; container and
     * resultText hold the same view.
     */
    public class ResultHolder {

        public View container;

        public TextView resultText;

        public View resultIcon;
    }

    /**
     * Retry pane views; retryButton calls presenter.reload.
     */
    public class RetryHolder {

        public View container;

        public Button retryButton;
    }

    /**
     * Views of the report form, filled by initReportViews and written by bindReportInfo.
     */
    public static class ReportHolder {

        public View container;

        public TextView titleText;

        public TextView carNumberText;
        public TextView numberTipText;

        public TextView tipText;

        public TextView identicalText;

        public TextView differText;

        public FrameLayout identicalLayout;
        public FrameLayout differLayout;
    }

    /**
     * Uses the fixed tag "ReportNumberPanel" and otherwise follows the same rules as showForOrder.
     */
    public void showPanel(FragmentManager fragmentManager, String orderId, int channelId) {

        if (PatchProxy.isSupport(new Object[]{fragmentManager, orderId, channelId}, this, changeQuickRedirect, 16240628)) {
            PatchProxy.accessDispatch(new Object[]{fragmentManager, orderId, channelId}, this, changeQuickRedirect, 16240628);
            return;
        }

        showForOrder(fragmentManager, "ReportNumberPanel", orderId, channelId);
    }

    /**
     * Host callback: notifySuccess calls onSuccess and notifyFail calls onFail, only when a
     * listener is set.
     */
    public interface ResultListener {

        void onSuccess();

        void onFail();
    }

    /**
     * Data passed to showReportInfo: title, identicalTip, differTip and carNumber fill the report
     * form through bindReportInfo.
     */
    public static class ReportInfo {

        public String title;

        public String identicalTip;

        public String differTip;

        public String carNumber;

        public String header;

        public String note;

        public String footer;
    }
}
