/*
 * Runs the cancel-reason feedback dialog. It opens on a tip with title, subtitle, retry and close
 * buttons; retry loads reasons through the presenter, which then shows the reason list and a
 * free-text box, and submit posts the chosen codes and text. showPanel stores the texts, order id
 * and FragmentManager before show; onCreate creates and attaches the presenter; onCreateView
 * inflates and wires the tip, feedback and loading groups; onViewCreated fills the tip. The
 * presenter answers through the CancelView methods, and a successful submit dismisses this panel
 * and opens FeedbackSuccessPanel with the stored message.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.multiplecancel;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.common.ui.utils.DimenUtils;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.model.trip.TripErrorInfo;
import com.meituan.android.qcsc.business.widget.dialog.QcscBottomPanelDialog;
import com.meituan.android.qcsc.widget.dialog.BottomPanelDialog;
import com.meituan.qcs.uicomponents.widgets.toast.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class MultipleCancelPanel extends QcscBottomPanelDialog implements MultipleCancelContract.CancelView {
    /**
     * Fragment tag used when showing this panel.
     */
    public static final String TAG = "multiple_cancel_panel_tag";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * title and subTitle are read in onViewCreated, orderId goes into every CancelRequest, and
     * successMessage is passed to FeedbackSuccessPanel.
     */
    public String title;
    public String subTitle;
    public String orderId;
    public String successMessage;

    // region: Data Structures

    public class TipViews {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Root of the tip block; made visible in onViewCreated, hidden by hideTip once reasons
         * arrive, and used as the anchor for the error toast.
         */
        public LinearLayout layout;
        public TextView contentText;
        /**
         * leftButton triggers onRetryClicked and rightButton triggers onCloseClicked; both are
         * wired in initTipViews.
         */
        public FrameLayout leftButton;
        public FrameLayout rightButton;
    }

    public class LoadingViews {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Loading overlay, shown by onRetryClicked and hidden by hideLoading after the fetch
         * succeeds or fails.
         */
        public FrameLayout layout;
        public TextView messageView;
    }

    /**
     * Built in the constructor and handed to the base dialog in initFeedbackViews; it stops the
     * presenter's pending requests.
     */
    public BottomPanelDialog.CloseListener closeListener;
    // endregion

    public CancelFeedbackViewHolder feedbackHolder;

    public View contentView;
    public TipViews tipViews;
    public LoadingViews loadingViews;
    /**
     * Created and attached in onCreate, so it is null until then.
     */
    public MultipleCancelPresenter presenter;
    /**
     * Kept so onCancelSuccess can show the success panel after this panel is dismissed.
     */
    public FragmentManager fragmentManager;

    // region: Event

    private void onSubmitClicked(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 548808)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 548808);
            return;
        }
        // The holder's selected positions become the request codes, and its feedback text becomes
        // the message; CancelRequest turns an empty text into "".
        presenter.postCancelReason(new MultipleCancelContract.CancelRequest(
                this.feedbackHolder.getSelectedPositions(),
                this.feedbackHolder.getFeedbackText(),
                orderId
        ));
    }

    private void onRetryClicked(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 11905238)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 11905238);
            return;
        }
        // The overlay is shown before the fetch; the presenter hides it again in either callback.
        loadingViews.layout.setVisibility(View.VISIBLE);
        loadingViews.messageView.setText(AppResources.StringRes2.qcsc_library_loading);
        presenter.fetchCancelReasons();
    }

    private void onCloseClicked(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 13148480)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 13148480);
            return;
        }
        // Clearing the subscriptions before dismissing keeps pending responses from calling back
        // into a closed panel.
        presenter.stop();
        dismiss();
    }
    // endregion

    // region: Lifecycle

    public MultipleCancelPanel() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 1738226)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 1738226);
            return;
        }
        // The listener reads presenter only when it fires, so creating it here, before onCreate
        // sets presenter, is fine.
        closeListener = new BottomPanelDialog.CloseListener() {
            @Override
            public void close() {
                presenter.stop();
            }
        };
    }

    public final void initViews() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 334434)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 334434);
            return;
        }
        // Each init looks up views inside contentView, so contentView must already be inflated, as
        // onCreateView does.
        initTipViews();
        initFeedbackViews();
        initLoadingViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 15714961)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 15714961);
            return;
        }
        super.onCreate(savedInstanceState);
        // A new presenter is made on each onCreate and bound to this view before any button can
        // trigger a request.
        presenter = new MultipleCancelPresenter();
        presenter.attachView(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 13012027)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 13012027);
        }
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A tap outside the panel does not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 79812)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 79812);
        }
        contentView = inflater.inflate(AppResources.LayoutRes2.qcsc_layout_multiple_cancel_panel, null);
        // initViews runs after contentView is assigned and before the content is passed to the
        // base dialog.
        initViews();
        setPendingContent(contentView);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 15605557)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 15605557);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The dialog always opens on the tip state, with the title and subtitle stored by
        // showPanel.
        this.tipViews.layout.setVisibility(View.VISIBLE);
        setTitle(title);
        setTitleColor(AppResources.ColorRes2.qcsc_car_type_color);
        this.tipViews.contentText.setText(subTitle);
        // While the tip shows, the header close control is hidden and the tip's right button
        // closes the panel; showReasons turns the header control back on.
        setCloseHidden(true);
    }
    // endregion
    public final void initFeedbackViews() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 6060124)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 6060124);
            return;
        }

        LinearLayout feedbackLayout = contentView.findViewById(AppResources.IdRes2.ll_multiple_cancel_feedback);

        this.feedbackHolder = new CancelFeedbackViewHolder();
        feedbackHolder.container = feedbackLayout;
        feedbackHolder.recyclerView = feedbackLayout.findViewById(AppResources.IdRes2.rv_cancel_reasons);
        feedbackHolder.editText = feedbackLayout.findViewById(AppResources.IdRes2.et_feedback_text);
        feedbackHolder.counterText = feedbackLayout.findViewById(AppResources.IdRes2.et_feedback_count);
        feedbackHolder.submitButton = feedbackLayout.findViewById(AppResources.IdRes2.fl_submit);
        // Submitting builds a request from the holder's current state.
        feedbackHolder.submitButton.setOnClickListener(view -> onSubmitClicked(view));

        // init runs only after all of the holder's views are assigned.
        feedbackHolder.init(getContext());

        // Hands the listener built in the constructor to the base dialog.
        setCloseListener(closeListener);
    }

    public final void initTipViews() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 11759785)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 11759785);
            return;
        }
        LinearLayout tipLayout = contentView.findViewById(AppResources.IdRes2.ll_multiple_cancel_tip);

        this.tipViews = new TipViews();
        tipViews.layout = tipLayout;
        tipViews.contentText = tipLayout.findViewById(AppResources.IdRes2.tv_content);
        tipViews.leftButton = tipLayout.findViewById(AppResources.IdRes2.fl_left);
        tipViews.leftButton.setOnClickListener(view -> onRetryClicked(view));
        tipViews.rightButton = tipLayout.findViewById(AppResources.IdRes2.fl_right);
        tipViews.rightButton.setOnClickListener(view -> onCloseClicked(view));
    }

    public final void initLoadingViews() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 9185773)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 9185773);
            return;
        }
        FrameLayout loading = contentView.findViewById(AppResources.IdRes2.fl_loading);

        this.loadingViews = new LoadingViews();
        loadingViews.layout = loading;
        loadingViews.messageView = loading.findViewById(AppResources.IdRes2.tv_message);
    }

    /**
     * Call this instead of plain show: the stored title, subtitle, order id, success message and
     * FragmentManager are all read later in the view lifecycle and on success.
     */
    public void showPanel(FragmentManager fragmentManager, String title, String subTitle, String message, String orderId) {
        if (PatchProxy.isSupport(new Object[]{fragmentManager, title, subTitle, message, orderId}, this, changeQuickRedirect, 14206974)) {
            PatchProxy.accessDispatch(new Object[]{fragmentManager, title, subTitle, message, orderId}, this, changeQuickRedirect, 14206974);
            return;
        }
        this.successMessage = message;
        this.orderId = orderId;
        this.title = title;
        this.subTitle = subTitle;
        this.fragmentManager =fragmentManager;
        show(fragmentManager, TAG);
    }

    // region: View

    @Override
    public void hideTip() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 3506509)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 3506509);
            return;
        }
        // Clearing the title is safe because the presenter calls showReasons right after, and
        // showReasons sets the reasons title.
        this.tipViews.layout.setVisibility(View.GONE);

        setTitle("");
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 15909596)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 15909596);
            return;
        }
        loadingViews.layout.setVisibility(View.GONE);
    }

    @Override
    public void showReasons(List<TripErrorInfo> reasons) {
        if (PatchProxy.isSupport(new Object[]{reasons}, this, changeQuickRedirect, 2412413)) {
            PatchProxy.accessDispatch(new Object[]{reasons}, this, changeQuickRedirect, 2412413);
            return;
        }
        // The reason list and its title replace the tip, and the header close control is shown
        // again.
        this.feedbackHolder.container.setVisibility(View.VISIBLE);
        setTitleRes(AppResources.StringRes2.qcsc_multiple_cancel_reason_title);
        setCloseHidden(false);
        setTitleColor(AppResources.ColorRes2.qcsc_car_type_color);
        // panel height grows with the number of reasons
        if (reasons.size() <=3) {
            // Exactly one band applies. For example, 0 to 3 reasons give 329 dp, 5 reasons give
            // 374 dp, and 7 or more give 419 dp, each band 45 dp taller. dpToPx converts the value
            // to pixels for the screen density.
            applyHeight(DimenUtils.dpToPx(getContext(), 329.0F));
        }
        if (reasons.size() >3 && reasons.size() <=6) {
            applyHeight(DimenUtils.dpToPx(getContext(), 374.0F));
        }
        if (reasons.size() >6) {
            applyHeight(DimenUtils.dpToPx(getContext(), 419.0F));
        }
        // The holder gets the list after the panel has been resized.
        feedbackHolder.setReasons(reasons);
    }

    @Override
    public void onCancelSuccess() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 11291342)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 11291342);
            return;
        }
        // The order is stop, dismiss, then open a fresh FeedbackSuccessPanel through the
        // FragmentManager saved in showPanel, showing successMessage.
        presenter.stop();
        dismiss();
        new FeedbackSuccessPanel().showPanel(successMessage, fragmentManager);
    }

    @Override
    public void onCancelError() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 6691293)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 6691293);
            return;
        }
        // Called by the presenter when fetching reasons fails; the tip stays visible, so the user
        // can press retry again.
        ToastUtils.showOnViewRes(this.tipViews.layout, AppResources.StringRes2.qcsc_silent_risk_failed);
    }
    // endregion
}
