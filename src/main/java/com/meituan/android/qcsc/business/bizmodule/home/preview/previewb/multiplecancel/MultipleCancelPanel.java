/*
 * Shows a bottom-sheet dialog for cancelling several requests at once, and acts as the view half
 * of a presenter pair. A caller uses showCancelPanel to store the order id, request id and tip
 * text and then display the dialog. onCreate then makes a MultipleCancelPresenter and attaches
 * this panel, onCreateView binds three view holders (tip, reason feedback, loading overlay), and
 * onViewCreated fills in the tip. The tip's left button shows the loading overlay and asks the
 * presenter for cancel reasons, which are drawn through the MultipleCancelView callbacks here; the
 * submit button sends the selected reasons, typed text and requestId back to the presenter. The
 * close button, the tip's right button and a successful submit each call presenter.onClose, and a
 * successful submit also opens a FeedbackSuccessPanel on the same FragmentManager.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.multiplecancel;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.multiplecancel.MultipleCancelContract.CancelRequest;
import com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.multiplecancel.MultipleCancelContract.MultipleCancelView;
import com.meituan.android.qcsc.business.model.cancel.CancelReason;
import com.meituan.android.qcsc.widget.MaxHeightRecyclerView;
import com.meituan.android.qcsc.util.ScreenUtils;
import com.meituan.android.qcsc.widget.dialog.BottomPanelDialog;
import com.meituan.qcs.uicomponents.widgets.toast.QcsToaster;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * Implements MultipleCancelView so the presenter can switch the panel between three states: the
 * tip, the loading overlay and the reason list.
 */
public class MultipleCancelPanel extends BottomPanelDialog implements MultipleCancelView {
    /**
     * Passed to every PatchProxy.isSupport call in this class, together with a per-method key
     * string, to decide whether the method's own body runs.
     */
    public static ChangeQuickRedirect quickRedirect;
    private TipHolder tipHolder;
    private CancelFeedbackViewHolder feedbackHolder;
    private LoadingHolder loadingHolder;
    /**
     * Created and attached in onCreate; the close listener and every click handler reach the
     * presenter through this field, so none of them may run before onCreate.
     */
    private MultipleCancelPresenter presenter;
    private View contentView;
    /**
     * Built once in the constructor, so it already exists when onCreateView registers it through
     * setCloseListener.
     */
    private BottomPanelDialog.CloseListener backListener;
    /**
     * These five fields are set only by showCancelPanel. requestId goes into each CancelRequest,
     * orderId and fragmentManager are used after a successful submit, and the tip strings are read
     * in onViewCreated.
     */
    private String requestId;
    private String orderId;
    private String tipTitle;
    private String tipContent;
    private FragmentManager fragmentManager;

    public MultipleCancelPanel() {
        // When PatchProxy.isSupport reports a redirect for this method, accessDispatch runs in its
        // place and the body is skipped; every method in this class opens with the same check.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "48f84552a53eb30c126c68c5e7d314bb", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "48f84552a53eb30c126c68c5e7d314bb", new Class[0], Void.TYPE);
            return;
        }
        this.backListener = new BottomPanelDialog.CloseListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override // com.meituan.android.qcsc.widget.dialog.BottomPanelDialog.CloseListener
            public final void close() {
                if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "de983a60cafb504f55b71336e54d2e23", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "de983a60cafb504f55b71336e54d2e23", new Class[0], Void.TYPE);
                } else {
                    // Relies on presenter having been set in onCreate before the close button can
                    // be pressed.
                    MultipleCancelPanel.this.presenter.onClose();
                }
            }
        };
    }

    @Override // android.support.v4.app.DialogFragment, android.support.v4.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, "dc84de775e3d9aff2ffbfb417a299ff4", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect, false, "dc84de775e3d9aff2ffbfb417a299ff4", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // The presenter is created right after super.onCreate and attached at once, so it exists
        // before onCreateView registers backListener and before any click can arrive.
        super.onCreate(savedInstanceState);
        this.presenter = new MultipleCancelPresenter();
        this.presenter.attachView(this);
    }

    @Override // com.meituan.android.qcsc.widget.dialog.BottomPanelDialog, android.support.v4.app.Fragment
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, "dfaff1b972c1e8b10c2fb4076832f3ed", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, "dfaff1b972c1e8b10c2fb4076832f3ed", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // Inflated without a parent because the view is handed to setContentLayout below, and the
        // base class builds the real view hierarchy in super.onCreateView.
        this.contentView = inflater.inflate(R.layout.qcsc_layout_multiple_cancel_panel, (ViewGroup) null);
        // The holders must be bound before setContentLayout and before onViewCreated, since
        // onViewCreated and every view callback dereference tipHolder, feedbackHolder and
        // loadingHolder without null checks.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "f3a3f612eedc9d227c61144822eea6e7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "f3a3f612eedc9d227c61144822eea6e7", new Class[0], Void.TYPE);
        } else {
            // Binds the tip block: its text view plus two buttons, the left one leading to the
            // reason list and the right one closing the panel.
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "3cda3adc3a74a6f06446acb6047d550c", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "3cda3adc3a74a6f06446acb6047d550c", new Class[0], Void.TYPE);
            } else {
                LinearLayout tip = (LinearLayout) this.contentView.findViewById(R.id.ll_multiple_cancel_tip);
                this.tipHolder = new TipHolder();
                this.tipHolder.root = tip;
                this.tipHolder.textView = (TextView) tip.findViewById(R.id.tv_content);
                this.tipHolder.leftButton = (FrameLayout) tip.findViewById(R.id.fl_left);
                this.tipHolder.leftButton.setOnClickListener(this::onTipLeftClick);
                this.tipHolder.rightButton = (FrameLayout) tip.findViewById(R.id.fl_right);
                this.tipHolder.rightButton.setOnClickListener(this::onTipRightClick);
            }
            // Binds the reason list, the free-text field with its counter, and the submit button.
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "d691e444b6dcf72f8b89be5fcfc47828", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "d691e444b6dcf72f8b89be5fcfc47828", new Class[0], Void.TYPE);
            } else {
                LinearLayout feedback = (LinearLayout) this.contentView.findViewById(R.id.ll_multiple_cancel_feedback);
                this.feedbackHolder = new CancelFeedbackViewHolder();
                this.feedbackHolder.container = feedback;
                this.feedbackHolder.recyclerView = (MaxHeightRecyclerView) feedback.findViewById(R.id.rv_cancel_reasons);
                this.feedbackHolder.editText = (EditText) feedback.findViewById(R.id.et_feedback_text);
                this.feedbackHolder.countView = (TextView) feedback.findViewById(R.id.et_feedback_count);
                this.feedbackHolder.commitButton = (FrameLayout) feedback.findViewById(R.id.fl_submit);
                this.feedbackHolder.commitButton.setOnClickListener(this::onSubmitClick);
                // Called only after every feedback field is assigned, so init receives a fully
                // bound holder.
                this.feedbackHolder.init(getContext());
                // The close button is routed to presenter.onClose, the same teardown the other
                // close paths use, so the presenter is always told when the panel goes away by it.
                setCloseListener(this.backListener);
            }
            // Binds the loading overlay and its message text, shown later by onTipLeftClick.
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "dfdf3eca17e1b219d3d989b7108e9679", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "dfdf3eca17e1b219d3d989b7108e9679", new Class[0], Void.TYPE);
            } else {
                FrameLayout loading = (FrameLayout) this.contentView.findViewById(R.id.fl_loading);
                this.loadingHolder = new LoadingHolder();
                this.loadingHolder.container = loading;
                this.loadingHolder.messageView = (TextView) loading.findViewById(R.id.tv_message);
            }
        }
        // The content view is handed over before super.onCreateView is called, and that call's
        // result is what this method returns.
        setContentLayout(this.contentView);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override // com.meituan.android.qcsc.widget.dialog.BottomPanelDialog, android.support.v4.app.DialogFragment
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, "7e950466485930375ac8223f6052d9d6", 4611686018427387904L, new Class[]{Bundle.class}, Dialog.class)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect, false, "7e950466485930375ac8223f6052d9d6", new Class[]{Bundle.class}, Dialog.class);
        }
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Tapping outside does not cancel the dialog, so an outside tap cannot skip the paths that
        // call presenter.onClose.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override // android.support.v4.app.Fragment
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, quickRedirect, false, "a5457d0e0a88533b440befdfa69985a0", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, quickRedirect, false, "a5457d0e0a88533b440befdfa69985a0", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Starts in the tip state. The tip block is shown (0 is View.VISIBLE) with the stored
        // title and content, and the close button is visible. tipTitle and tipContent come only
        // from showCancelPanel, so they are null if the panel is shown any other way.
        this.tipHolder.root.setVisibility(0);
        setTitle(this.tipTitle);
        setTitleColor(R.color.qcsc_car_type_color);
        this.tipHolder.textView.setText(this.tipContent);
        setCloseHidden(false);
    }

    /**
     * The fields must be set before show, because DialogFragment.show only commits a fragment
     * transaction and onViewCreated reads tipTitle and tipContent later. The tag names this panel
     * inside fm.
     */
    public final void showCancelPanel(FragmentManager fm, String title, String content, String orderId, String requestId) {
        if (PatchProxy.isSupport(new Object[]{fm, title, content, orderId, requestId}, this, quickRedirect, false, "d9adc1fa7e4c104e7f4d28f2c5d3b49d", 4611686018427387904L, new Class[]{FragmentManager.class, String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fm, title, content, orderId, requestId}, this, quickRedirect, false, "d9adc1fa7e4c104e7f4d28f2c5d3b49d", new Class[]{FragmentManager.class, String.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        this.orderId = orderId;
        this.requestId = requestId;
        this.tipTitle = title;
        this.tipContent = content;
        this.fragmentManager = fm;
        show(fm, "multiple_cancel_panel_tag");
    }

    @Override // com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.multiplecancel.MultipleCancelContract.MultipleCancelView
    public final void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "9bd146caac765f0514497347e54ad8d3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "9bd146caac765f0514497347e54ad8d3", new Class[0], Void.TYPE);
        } else {
            // 8 is View.GONE; this removes the overlay that onTipLeftClick made visible.
            this.loadingHolder.container.setVisibility(8);
        }
    }

    @Override // com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.multiplecancel.MultipleCancelContract.MultipleCancelView
    public final void hideTip() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "8c580722f7dd8f4a7483228ed686a18f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "8c580722f7dd8f4a7483228ed686a18f", new Class[0], Void.TYPE);
            return;
        }
        // Also clears the title; showCancelReasons later sets the reason title in its place.
        this.tipHolder.root.setVisibility(8);
        setTitle("");
    }

    @Override // com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.multiplecancel.MultipleCancelContract.MultipleCancelView
    public final void showCancelReasons(List<CancelReason> reasons) {
        if (PatchProxy.isSupport(new Object[]{reasons}, this, quickRedirect, false, "aa5b4853a49680a25c5d3880dec4763d", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{reasons}, this, quickRedirect, false, "aa5b4853a49680a25c5d3880dec4763d", new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Switches to the reason state. The feedback block is shown, the reason title replaces the
        // tip title, and the close button is hidden while reasons are listed.
        this.feedbackHolder.container.setVisibility(0);
        setTitleRes(R.string.qcsc_multiple_cancel_reason_title);
        setCloseHidden(true);
        setTitleColor(R.color.qcsc_car_type_color);
        // reasons must be non-null. An empty list counts as size 0 and takes the smallest height.
        int size = reasons.size();
        // panel height grows with the number of reasons
        if (size <= 3) {
            applyHeight(ScreenUtils.dp2px(getContext(), 329.0f));
        }
        if (size > 3 && size <= 6) {
            applyHeight(ScreenUtils.dp2px(getContext(), 374.0f));
        }
        if (size > 6) {
            applyHeight(ScreenUtils.dp2px(getContext(), 419.0f));
        }
        // Items are handed to the holder after the panel height is fixed.
        this.feedbackHolder.setItems(reasons);
    }

    @Override // com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.multiplecancel.MultipleCancelContract.MultipleCancelView
    public final void onSubmitSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "74c026053973e9dea3ef146e84a96771", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "74c026053973e9dea3ef146e84a96771", new Class[0], Void.TYPE);
            return;
        }
        // presenter.onClose runs before dismiss. The success panel is shown on the stored
        // fragmentManager, since this panel is being removed, and it gets the orderId saved by
        // showCancelPanel.
        this.presenter.onClose();
        dismiss();
        new FeedbackSuccessPanel().showWithTip(this.orderId, this.fragmentManager);
    }

    @Override // com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.multiplecancel.MultipleCancelContract.MultipleCancelView
    public final void showRiskFailedToast() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "9eab67a93a3b08b49b893f81ba559e45", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "9eab67a93a3b08b49b893f81ba559e45", new Class[0], Void.TYPE);
        } else {
            // Uses the tip root view as the toast's anchor; that view exists from onCreateView on,
            // whichever state is showing.
            QcsToaster.show(this.tipHolder.root, R.string.qcsc_silent_risk_failed);
        }
    }

    private void onTipLeftClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, "d862efbd10669192d19cbc0f02f044b1", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, "d862efbd10669192d19cbc0f02f044b1", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Shows the overlay with loading text before the request starts; hideLoading is what
        // removes it again.
        this.loadingHolder.container.setVisibility(0);
        this.loadingHolder.messageView.setText(R.string.qcsc_library_loading);
        this.presenter.requestCancelReasons();
    }

    /**
     * Plain field holder for the tip views, filled in onCreateView and used without null checks
     * afterwards.
     */
    final class TipHolder {
        public LinearLayout root;
        public FrameLayout leftButton;
        public FrameLayout rightButton;
        public TextView textView;

        public TipHolder() {
        }
    }

    /**
     * Plain field holder for the loading overlay, filled in onCreateView; only the container's
     * visibility and the message text are changed later.
     */
    final class LoadingHolder {
        public FrameLayout container;
        public TextView messageView;

        public LoadingHolder() {
        }
    }

    private void onTipRightClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, "f433719ac2929d494d3f1a0cc5135c00", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, "f433719ac2929d494d3f1a0cc5135c00", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Tells the presenter first and then dismisses, the same order that onSubmitSuccess uses.
        this.presenter.onClose();
        dismiss();
    }

    private void onSubmitClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, "0265849d362ef56e018b619bc81c9cef", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, "0265849d362ef56e018b619bc81c9cef", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Builds the request from the current selection, the typed text and the stored requestId.
        // The panel stays open here; only onSubmitSuccess dismisses it.
        this.presenter.submitFeedback(new CancelRequest(this.feedbackHolder.getSelectedIds(), this.feedbackHolder.getFeedbackText(), this.requestId));
    }
}
