/*
 * Drives a settings screen for paying without a password. The screen has a switch, a row of quota
 * buttons, an optional flash-pay switch and agreement links, all filled from a
 * WalletNoPswPayIdentifyResponse passed in the arguments. Taps never flip a switch locally: they
 * call requestSetNoPassPay, which sends one server request whose tag encodes the kind of change.
 * onSuccess routes on that tag, and applySetResponse redraws switches, texts and quota buttons
 * from the server's answer. The fields noPassOn, defaultQuota and flashPayOpen hold the last
 * confirmed state, and the handlers read them to decide what to ask for. Closing flash pay may
 * open a feedback dialog whose choice is sent under tag 102, and the first successful opening may
 * offer a bind-card guide that goes through tag 45 and request code 66.
 */
package com.meituan.android.payaccount.paymanager.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.android.paybase.utils.WebNavigator;
import com.meituan.android.pay.widget.CancelClickFactory;
import com.meituan.android.payaccount.R;
import com.meituan.android.payaccount.bankcardmanager.bankcardlist.BankCardListActivity;
import com.meituan.android.pay.model.bean.GenUrlResponse;
import com.meituan.android.payaccount.password.bean.WalletNoPswPayIdentifyResponse;
import com.meituan.android.payaccount.paymanager.activity.SetNoPassPayActivity;
import com.meituan.android.payaccount.paymanager.bean.Agreement;
import com.meituan.android.payaccount.paymanager.bean.FeedbackItem;
import com.meituan.android.payaccount.paymanager.bean.SetNoPassPayResponse;
import com.meituan.android.payaccount.paymanager.bean.UserFeedback;
import com.meituan.android.payaccount.retrofit.PayAccountRetrofitService;
import com.meituan.android.paybase.common.analytics.Analytics;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.dialog.PayToast;
import com.meituan.android.paybase.net.PayRequestCallback;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.MTPayNeedToPersist;
import com.meituan.android.paybase.utils.PayDeviceUtils;
import com.meituan.android.paybase.utils.ValueUtils;
import com.meituan.android.paybase.utils.DensityUtils;
import com.meituan.android.paybase.widgets.CellView;
import com.meituan.android.paybase.widgets.agreement.AgreementBean;
import com.meituan.android.paybase.widgets.agreement.AgreementView;
import com.meituan.android.paycommon.lib.adapter.BaseListAdapter;
import com.meituan.android.paycommon.lib.retrofit.PayRequestFactory;
import com.meituan.android.paycommon.lib.utils.ErrorHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * Acts as the click listener for the quota buttons and as the callback for all of its own server
 * requests, so every response, error and loading change arrives here keyed by the request tag.
 */
public class SetNoPassPayFragment extends PayBaseFragment implements View.OnClickListener, PayRequestCallback {
    /**
     * Consulted by each PatchProxy.isSupport check below; when that check reports true, the method
     * hands its arguments to PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set once in onCreate from the arguments. When it is null, onViewCreated binds nothing; later
     * handlers read texts, quotas, flash-pay and bind-card data from it.
     */
    private WalletNoPswPayIdentifyResponse walletResponse;
    /**
     * Last confirmed on/off state. Switch taps reset the cell to this value, and after setup only
     * applySetResponse changes it.
     */
    private boolean noPassOn;
    /**
     * Last confirmed quota. A quota tap sends a request only when its amount differs from this
     * value, which also goes to the server as the current quota.
     */
    private int defaultQuota;
    private CellView noPassCell;
    private LinearLayout quoteContainer;
    private TextView noPassDescText;
    private CellView flashPayCell;
    private TextView flashPayDescText;
    /**
     * Scene string from the arguments, attached to the analytics events and to the custom page
     * params.
     */
    private String scene;
    /**
     * Confirmed flash-pay state. It is set only when showFlashPay is true and otherwise keeps its
     * false default.
     */
    private boolean flashPayOpen;
    /**
     * Built after a flash-pay close succeeds (tag 506) and dismissed by its submit or close
     * handler.
     */
    private Dialog feedbackDialog;
    private Button submitButton;
    /**
     * Server message from a flash-pay close, held until the feedback request (tag 102) succeeds so
     * the toast follows the feedback step; set to an empty string once shown.
     */
    private String feedbackMessage;
    /**
     * Id of the picked feedback item, or -1 when none is picked; onFeedbackSubmit sends it only
     * when it is 0 or more.
     */
    private int selectedFeedbackId;
    /**
     * Index of the checked row in the feedback list, or -1; FeedbackAdapter compares each row
     * position against it.
     */
    private int selectedPosition;
    /**
     * True only when the response has a flash-pay block with isShowFlashPay set. It gates the
     * flash-pay UI and the flashPayStatus part of requests.
     */
    private boolean showFlashPay;
    /**
     * What triggered the pending request: 0 for a quota button, 1 for the no-pass switch, 2 for
     * the flash-pay switch, -1 before any tap. requestSetNoPassPay sends it only when above 0, so
     * quota taps and the initial value send null. It keeps its value until the next tap.
     */
    private int clickSource;

    /**
     * Raised on the first successful open (tag 501), so the bind-card guide is offered at most
     * once while the flag stays true.
     */
    @MTPayNeedToPersist
    public boolean bindGuideShown;

    public SetNoPassPayFragment() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "fb9212cd2ceec6d962cf9143ed1576ef", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "fb9212cd2ceec6d962cf9143ed1576ef", new Class[0], Void.TYPE);
            return;
        }
        // A value of -1 here means no feedback row is picked and no tap has happened yet.
        this.selectedFeedbackId = -1;
        this.selectedPosition = -1;
        this.showFlashPay = false;
        this.clickSource = -1;
        this.bindGuideShown = false;
    }

    /**
     * List for the feedback dialog, built in onSuccess and added there with MATCH_PARENT layout
     * params, so its own onMeasure is what bounds its height.
     */
    static final class FeedbackListView extends ListView {
        public static ChangeQuickRedirect patchRedirect;

        public FeedbackListView(Context context) {
            super(context);
            if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "7e2e31f3252cd8b75cf33aa35d01210d", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "7e2e31f3252cd8b75cf33aa35d01210d", new Class[]{Context.class}, Void.TYPE);
            }
        }

        // Caps the list height so the feedback dialog does not grow beyond its maximum content height.
        @Override
        public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, patchRedirect, false, "7a39683759c17aadf795210f1280e5bd", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, patchRedirect, false, "7a39683759c17aadf795210f1280e5bd", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            // Integer.MIN_VALUE is the bit pattern of MeasureSpec.AT_MOST, so the list takes its
            // content height up to the dimension and no more. The width spec passes through
            // unchanged.
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec((int) getResources().getDimension(R.dimen.payaccount_feedback_content_max_height), Integer.MIN_VALUE));
        }
    }

    /**
     * Non-static so that getView can read the outer fragment's selectedPosition; each row shows a
     * FeedbackItem message next to a check box.
     */
    final class FeedbackAdapter extends BaseListAdapter<FeedbackItem> {
        public static ChangeQuickRedirect patchRedirect;

        public FeedbackAdapter(Context context, ArrayList<FeedbackItem> arrayList) {
            super(context, arrayList);
            if (PatchProxy.isSupport(new Object[]{SetNoPassPayFragment.this, context, arrayList}, this, patchRedirect, false, "47f7a07f8640a1d60ec5f1329913e4bd", 4611686018427387904L, new Class[]{SetNoPassPayFragment.class, Context.class, ArrayList.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{SetNoPassPayFragment.this, context, arrayList}, this, patchRedirect, false, "47f7a07f8640a1d60ec5f1329913e4bd", new Class[]{SetNoPassPayFragment.class, Context.class, ArrayList.class}, Void.TYPE);
            }
        }

        /**
         * Reuses the recycled row when one is given. The check box is set in both branches because
         * a recycled row keeps whatever state its previous position left. Only the row equal to
         * selectedPosition is checked, which gives a single choice.
         */
        @Override
        @SuppressLint({"InflateParams"})
        public final View getView(int position, View view, ViewGroup viewGroup) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), view, viewGroup}, this, patchRedirect, false, "908cabe7b3950e5d0912664397bf685b", 4611686018427387904L, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), view, viewGroup}, this, patchRedirect, false, "908cabe7b3950e5d0912664397bf685b", new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.payaccount_feedback_item, (ViewGroup) null);
            }
            ((TextView) view.findViewById(R.id.text)).setText(((FeedbackItem) getItem(position)).getMessage());
            if (position == SetNoPassPayFragment.getSelectedPosition(SetNoPassPayFragment.this)) {
                ((CheckBox) view.findViewById(R.id.button)).setChecked(true);
            } else {
                ((CheckBox) view.findViewById(R.id.button)).setChecked(false);
            }
            return view;
        }
    }

    /**
     * Static accessor that FeedbackAdapter uses to read its fragment's selectedPosition.
     */
    public static int getSelectedPosition(SetNoPassPayFragment setNoPassPayFragment) {
        return setNoPassPayFragment.selectedPosition;
    }

    /**
     * Handles taps on the no-pass switch. Turning on, and turning off while flash pay is hidden or
     * closed, go straight to the server. Turning off while flash pay is shown and open first asks
     * for confirmation, because that request also carries flash-pay status 0. Example: with
     * no-pass on and flash pay open, a confirmed tap calls requestSetNoPassPay(false, quota,
     * false), giving operateType 3, request code 503 and flashPayStatus 0.
     */
    public static void onSwitchClick(SetNoPassPayFragment setNoPassPayFragment, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, setNoPassPayFragment, patchRedirect, false, "8397b335baefab5b7957af1bcea846bd", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, setNoPassPayFragment, patchRedirect, false, "8397b335baefab5b7957af1bcea846bd", new Class[]{View.class}, Void.TYPE);
        } else if (PatchProxy.isSupport(new Object[0], setNoPassPayFragment, patchRedirect, false, "396a25318b5a4e4b73b7f8e91f7a3d56", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], setNoPassPayFragment, patchRedirect, false, "396a25318b5a4e4b73b7f8e91f7a3d56", new Class[0], Void.TYPE);
        } else {
            // Keep the old state until the server confirms the change.
            setNoPassPayFragment.noPassCell.setCheckBoxStatus(setNoPassPayFragment.noPassOn);
            setNoPassPayFragment.clickSource = 1;
            if (!setNoPassPayFragment.noPassOn) {
                // From off, both targets are on. If flash pay is shown and closed, the request
                // also carries flashPayStatus 1, and the request code stays 501.
                setNoPassPayFragment.requestSetNoPassPay(!setNoPassPayFragment.noPassOn, setNoPassPayFragment.defaultQuota, !setNoPassPayFragment.noPassOn);
                setNoPassPayFragment.trackSwitchClick("open");
            } else if (setNoPassPayFragment.showFlashPay && setNoPassPayFragment.flashPayOpen) {
                new PayDialog.Builder(setNoPassPayFragment.getActivity()).setMessage(setNoPassPayFragment.getString(R.string.payaccount_close_no_psw_alert)).setLeftButton(setNoPassPayFragment.getString(R.string.payaccount_keep_using), SetNoPassPayFragment::dismissDialog).setRightButton(setNoPassPayFragment.getString(R.string.payaccount_close), dialog -> onCloseNoPassDialog(setNoPassPayFragment, dialog)).setCancelable(false).setAutoDismiss(true).build().show();
            } else {
                // Flash pay is hidden or closed on this path, so a false flash-pay target adds no
                // flashPayStatus and the request is a plain close under code 503.
                setNoPassPayFragment.requestSetNoPassPay(!setNoPassPayFragment.noPassOn, setNoPassPayFragment.defaultQuota, !setNoPassPayFragment.noPassOn);
                setNoPassPayFragment.trackSwitchClick("close");
            }
        }
    }

    /**
     * Handles taps on the flash-pay switch while no-pass is on. Closing asks for confirmation
     * first. Opening at once sends requestSetNoPassPay(true, quota, true): the no-pass step leaves
     * operateType 1 and code 500, and the flash-pay step then turns the code into 505 with
     * flashPayStatus 1.
     */
    public static void onFlashPaySwitchClick(SetNoPassPayFragment setNoPassPayFragment, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, setNoPassPayFragment, patchRedirect, false, "ab7c1ae5266143e171a70d6e51e39b48", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, setNoPassPayFragment, patchRedirect, false, "ab7c1ae5266143e171a70d6e51e39b48", new Class[]{View.class}, Void.TYPE);
        } else if (PatchProxy.isSupport(new Object[0], setNoPassPayFragment, patchRedirect, false, "1f82dbacd07ad1acd1475fa7e3d54c34", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], setNoPassPayFragment, patchRedirect, false, "1f82dbacd07ad1acd1475fa7e3d54c34", new Class[0], Void.TYPE);
        } else {
            setNoPassPayFragment.flashPayCell.setCheckBoxStatus(setNoPassPayFragment.flashPayOpen);
            setNoPassPayFragment.clickSource = 2;
            if (setNoPassPayFragment.noPassOn) {
                if (setNoPassPayFragment.flashPayOpen) {
                    new PayDialog.Builder(setNoPassPayFragment.getActivity()).setMessage(setNoPassPayFragment.getString(R.string.payaccount_close_flash_pay_alert)).setLeftButton(setNoPassPayFragment.getString(R.string.payaccount_keep_using), SetNoPassPayFragment::dismissFlashPayDialog).setRightButton(setNoPassPayFragment.getString(R.string.payaccount_close), dialog -> onCloseFlashPayDialog(setNoPassPayFragment, dialog)).setCancelable(false).setAutoDismiss(true).build().show();
                } else {
                    setNoPassPayFragment.requestSetNoPassPay(setNoPassPayFragment.noPassOn, setNoPassPayFragment.defaultQuota, !setNoPassPayFragment.flashPayOpen);
                }
            } else {
                // Flash pay can only be switched while no-password pay is on.
                PayToast.show(setNoPassPayFragment.getActivity(), setNoPassPayFragment.getString(R.string.payaccount_open_flash_pay_fail_toast));
            }
        }
    }

    /**
     * Only the quota buttons are given this listener, and their tag carries the amount set in
     * onViewCreated. A tap on the selected amount, or any tap while no-pass is off, sends nothing.
     * Passing flashPayOpen as the flash-pay target keeps flashPayStatus out of the request.
     * Example: with default 100, a tap on 200 sends operateType 2 under code 502.
     */
    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "cb98780b5816b53af4499fd5c90ab2cd", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "cb98780b5816b53af4499fd5c90ab2cd", new Class[]{View.class}, Void.TYPE);
        } else if (view.getId() == R.id.quote_wrap) {
            this.clickSource = 0;
            if (this.noPassOn && ((Integer) view.getTag()).intValue() != this.defaultQuota) {
                requestSetNoPassPay(this.noPassOn, ((Integer) view.getTag()).intValue(), this.flashPayOpen);
            }
            // The click is logged whenever no-pass is on, including taps on the current quota that
            // send no request.
            if (this.noPassOn) {
                Analytics.logEvent("b_d6kdcfgb", "设置小额免密页面_调额按钮", new Analytics.EventBuilder().put("scene", this.scene).put("money", view.getTag()).build(), Analytics.EventType.CLICK, -1);
            }
        }
    }

    /**
     * Confirm button of the turn-off dialog. It dismisses the dialog, then sends the same close
     * request as the direct path, with the flash-pay target off as well.
     */
    public static void onCloseNoPassDialog(SetNoPassPayFragment setNoPassPayFragment, Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, setNoPassPayFragment, patchRedirect, false, "470bab51c06e29b6dd9869725ef3a85f", 4611686018427387904L, new Class[]{Dialog.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, setNoPassPayFragment, patchRedirect, false, "470bab51c06e29b6dd9869725ef3a85f", new Class[]{Dialog.class}, Void.TYPE);
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        setNoPassPayFragment.requestSetNoPassPay(!setNoPassPayFragment.noPassOn, setNoPassPayFragment.defaultQuota, !setNoPassPayFragment.noPassOn);
        setNoPassPayFragment.trackSwitchClick("close");
    }

    /**
     * Keep-using button of the turn-off dialog. It only dismisses, so the switch stays at the
     * state onSwitchClick restored.
     */
    public static void dismissDialog(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, null, patchRedirect, true, "f986957ba395d3938d27e33d37b3bb91", 4611686018427387904L, new Class[]{Dialog.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, null, patchRedirect, true, "f986957ba395d3938d27e33d37b3bb91", new Class[]{Dialog.class}, Void.TYPE);
        } else if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Keep-using button of the flash-pay close dialog; nothing is sent and the flash-pay cell
     * keeps the restored state.
     */
    public static void dismissFlashPayDialog(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, null, patchRedirect, true, "8cfa9fcb23742f1f62574b89d45b383e", 4611686018427387904L, new Class[]{Dialog.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, null, patchRedirect, true, "8cfa9fcb23742f1f62574b89d45b383e", new Class[]{Dialog.class}, Void.TYPE);
        } else if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Confirm button of the flash-pay close dialog. With no-pass on and the quota unchanged, the
     * request starts as operateType 1 and code 500, then becomes code 506 with flashPayStatus 0.
     * onSuccess answers that code with the feedback step.
     */
    public static void onCloseFlashPayDialog(SetNoPassPayFragment setNoPassPayFragment, Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, setNoPassPayFragment, patchRedirect, false, "5fa252e73aaef465fe59e985c74aea98", 4611686018427387904L, new Class[]{Dialog.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, setNoPassPayFragment, patchRedirect, false, "5fa252e73aaef465fe59e985c74aea98", new Class[]{Dialog.class}, Void.TYPE);
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        setNoPassPayFragment.requestSetNoPassPay(setNoPassPayFragment.noPassOn, setNoPassPayFragment.defaultQuota, !setNoPassPayFragment.flashPayOpen);
    }

    /**
     * Submit button of the feedback dialog. It sends the chosen id and the feedback type from
     * walletResponse under tag 102. With no choice nothing is sent, so no tag 102 success arrives
     * to show the stored message. The selection is cleared either way, so a later dialog starts
     * empty.
     */
    public static void onFeedbackSubmit(SetNoPassPayFragment setNoPassPayFragment, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, setNoPassPayFragment, patchRedirect, false, "b3920210e68caca82a8f1c5efc2f1260", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, setNoPassPayFragment, patchRedirect, false, "b3920210e68caca82a8f1c5efc2f1260", new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (setNoPassPayFragment.feedbackDialog != null) {
            setNoPassPayFragment.feedbackDialog.dismiss();
        }
        if (setNoPassPayFragment.selectedFeedbackId >= 0) {
            PayRequestFactory.getInstance().create(PayAccountRetrofitService.class, setNoPassPayFragment, 102).sendUserFeedback(String.valueOf(setNoPassPayFragment.selectedFeedbackId), setNoPassPayFragment.walletResponse.getFlashPay().getUserFeedback().getType());
        }
        setNoPassPayFragment.selectedPosition = -1;
        setNoPassPayFragment.selectedFeedbackId = -1;
    }

    /**
     * Close icon of the feedback dialog. Unlike submit, it always sends a request, so the stored
     * close message is still toasted when that request succeeds.
     */
    public static void onFeedbackClose(SetNoPassPayFragment setNoPassPayFragment, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, setNoPassPayFragment, patchRedirect, false, "da2c6e3a080acff0851ec35395f0d05c", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, setNoPassPayFragment, patchRedirect, false, "da2c6e3a080acff0851ec35395f0d05c", new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (setNoPassPayFragment.feedbackDialog != null) {
            setNoPassPayFragment.feedbackDialog.dismiss();
        }
        // Closing without a choice is reported as feedback id "0".
        PayRequestFactory.getInstance().create(PayAccountRetrofitService.class, setNoPassPayFragment, 102).sendUserFeedback("0", setNoPassPayFragment.walletResponse.getFlashPay().getUserFeedback().getType());
        setNoPassPayFragment.selectedPosition = -1;
        setNoPassPayFragment.selectedFeedbackId = -1;
    }

    /**
     * Stores the picked row's id and index and enables submit. It then redraws the list so that
     * getView moves the check mark to this row.
     */
    public static void onFeedbackItemClick(SetNoPassPayFragment setNoPassPayFragment, AdapterView parent, View itemView, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{parent, itemView, new Integer(position), new Long(id)}, setNoPassPayFragment, patchRedirect, false, "bbeaa132ab756ab02ce1f40baa3e2253", 4611686018427387904L, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, itemView, new Integer(position), new Long(id)}, setNoPassPayFragment, patchRedirect, false, "bbeaa132ab756ab02ce1f40baa3e2253", new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        setNoPassPayFragment.selectedFeedbackId = ((FeedbackItem) parent.getAdapter().getItem(position)).getId();
        setNoPassPayFragment.submitButton.setEnabled(true);
        setNoPassPayFragment.selectedPosition = position;
        ((FeedbackAdapter) parent.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Left button of the bind-card guide; it dismisses the guide without any request.
     */
    public static void onBindCardGuideCancel(CancelClickFactory cancelClickFactory, View view) {
        if (PatchProxy.isSupport(new Object[]{cancelClickFactory, view}, null, patchRedirect, true, "eb63491ffc10f1dab89e455e87709760", 4611686018427387904L, new Class[]{CancelClickFactory.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cancelClickFactory, view}, null, patchRedirect, true, "eb63491ffc10f1dab89e455e87709760", new Class[]{CancelClickFactory.class, View.class}, Void.TYPE);
            return;
        }
        cancelClickFactory.getDialog().dismiss();
    }

    /**
     * Asks for the bind-card URL with request tag 45. onSuccess opens it with request code 66,
     * which onActivityResult matches.
     */
    public static void onBindCardGuideConfirm(SetNoPassPayFragment setNoPassPayFragment, CancelClickFactory cancelClickFactory, View view) {
        if (PatchProxy.isSupport(new Object[]{cancelClickFactory, view}, setNoPassPayFragment, patchRedirect, false, "612f1558d40619176713f6271a084b79", 4611686018427387904L, new Class[]{CancelClickFactory.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cancelClickFactory, view}, setNoPassPayFragment, patchRedirect, false, "612f1558d40619176713f6271a084b79", new Class[]{CancelClickFactory.class, View.class}, Void.TYPE);
            return;
        }
        // The request goes out before the guide is dismissed; its answer comes back through
        // onSuccess under tag 45.
        PayRequestFactory.getInstance().create(PayAccountRetrofitService.class, setNoPassPayFragment, 45).getBindCardUrl("106", null, null, null, null);
        cancelClickFactory.getDialog().dismiss();
    }

    /**
     * Packs the response, as a Serializable, and the scene under the two keys that onCreate reads
     * back, so the keys in both places must match.
     */
    public static SetNoPassPayFragment newInstance(WalletNoPswPayIdentifyResponse walletNoPswPayIdentifyResponse, String str) {
        if (PatchProxy.isSupport(new Object[]{walletNoPswPayIdentifyResponse, str}, null, patchRedirect, true, "ae57a78345e2c273963330f80a0db21e", 4611686018427387904L, new Class[]{WalletNoPswPayIdentifyResponse.class, String.class}, SetNoPassPayFragment.class)) {
            return (SetNoPassPayFragment) PatchProxy.accessDispatch(new Object[]{walletNoPswPayIdentifyResponse, str}, null, patchRedirect, true, "ae57a78345e2c273963330f80a0db21e", new Class[]{WalletNoPswPayIdentifyResponse.class, String.class}, SetNoPassPayFragment.class);
        }
        SetNoPassPayFragment setNoPassPayFragment = new SetNoPassPayFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("PswVerifyResponse", walletNoPswPayIdentifyResponse);
        bundle.putString("sceneForTransmission", str);
        setNoPassPayFragment.setArguments(bundle);
        return setNoPassPayFragment;
    }

    /**
     * Without arguments, walletResponse stays null and onViewCreated leaves the inflated layout
     * untouched.
     */
    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, patchRedirect, false, "ca82ebba37be6495fba3aa547378a76f", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, patchRedirect, false, "ca82ebba37be6495fba3aa547378a76f", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        if (getArguments() != null) {
            this.walletResponse = (WalletNoPswPayIdentifyResponse) getArguments().getSerializable("PswVerifyResponse");
            this.scene = getArguments().getString("sceneForTransmission");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, patchRedirect, false, "2ef33cee35a2787123465a67e90622a6", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, patchRedirect, false, "2ef33cee35a2787123465a67e90622a6", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        return layoutInflater.inflate(R.layout.payaccount_set_no_pass_pay_fragment, viewGroup, false);
    }

    /**
     * Binds the view in a fixed order. The views are looked up, confirmed state is copied from
     * walletResponse, the no-pass cell and its tip are set, the flash-pay block is shown or
     * hidden, the quota buttons are built, and the agreements are appended. The tip must follow
     * setCheckBoxStatus because updateNoPassTip reads the cell's check box, not noPassOn.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, patchRedirect, false, "3ba5df988dd7667414d3d4e1ba2c2f5d", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, patchRedirect, false, "3ba5df988dd7667414d3d4e1ba2c2f5d", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, bundle);
        if (this.walletResponse != null) {
            this.noPassCell = (CellView) view.findViewById(R.id.no_psw_set_cell);
            this.noPassDescText = (TextView) view.findViewById(R.id.desc_text);
            this.quoteContainer = (LinearLayout) view.findViewById(R.id.quote_item_container);
            this.flashPayCell = (CellView) view.findViewById(R.id.flash_pay_cell);
            this.flashPayDescText = (TextView) view.findViewById(R.id.flash_pay_desc_text);
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "431aeefcc7b3ea95e1286f6c57b9ac73", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "431aeefcc7b3ea95e1286f6c57b9ac73", new Class[0], Void.TYPE);
            } else {
                this.noPassOn = this.walletResponse.isNoPassOn();
                this.defaultQuota = this.walletResponse.getDefaultQuota();
                // Without a flash-pay block, or with the block hidden, showFlashPay and
                // flashPayOpen keep their false defaults.
                if (this.walletResponse.getFlashPay() != null && this.walletResponse.getFlashPay().isShowFlashPay()) {
                    this.showFlashPay = true;
                    this.flashPayOpen = this.walletResponse.getFlashPay().isFlashPayOpen();
                }
            }
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b7375684597d9da8fcf599d4021d82c8", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b7375684597d9da8fcf599d4021d82c8", new Class[0], Void.TYPE);
            } else {
                this.noPassCell.setCheckBoxStatus(this.noPassOn);
                this.noPassCell.setCheckBoxClickListener(clicked -> onSwitchClick(this, clicked));
                updateNoPassTip(this.defaultQuota);
            }
            if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "13be7ce09f41a0de8826fa2937818c82", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "13be7ce09f41a0de8826fa2937818c82", new Class[]{View.class}, Void.TYPE);
            } else if (this.showFlashPay) {
                // 0 is View.VISIBLE; the 8 used in the other branch is View.GONE.
                view.findViewById(R.id.flash_pay_container).setVisibility(0);
                this.flashPayCell.setCheckBoxStatus(this.flashPayOpen);
                this.flashPayCell.setCheckBoxClickListener(clicked -> onFlashPaySwitchClick(this, clicked));
                // The cell keeps its current title unless the server sends a non-empty message.
                if (!TextUtils.isEmpty(this.walletResponse.getFlashPay().getMessage())) {
                    this.flashPayCell.setTitle(this.walletResponse.getFlashPay().getMessage());
                }
                updateFlashPayDesc();
            } else {
                view.findViewById(R.id.flash_pay_container).setVisibility(8);
            }
            int quota = this.defaultQuota;
            if (PatchProxy.isSupport(new Object[]{new Integer(quota)}, this, patchRedirect, false, "51fa8366c6af7dc9c5bbb3339f3946c1", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(quota)}, this, patchRedirect, false, "51fa8366c6af7dc9c5bbb3339f3946c1", new Class[]{Integer.TYPE}, Void.TYPE);
            } else if (this.walletResponse.getQuotas() == null || this.walletResponse.getQuotas().length == 0) {
                this.quoteContainer.setVisibility(8);
            } else {
                this.quoteContainer.setVisibility(0);
                int[] quotas = this.walletResponse.getQuotas();
                // At most four quota buttons are shown.
                int min = Math.min(4, quotas.length);
                for (int i2 = 0; i2 < min; i2++) {
                    View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.payaccount_quote_button, (ViewGroup) null);
                    // The amount travels in the tag and is read back by onClick and
                    // applySetResponse.
                    inflate.setTag(Integer.valueOf(quotas[i2]));
                    ImageView imageView = (ImageView) inflate.findViewById(R.id.quote);
                    TextView textView = (TextView) inflate.findViewById(R.id.quota_text);
                    // Buttons get one of three looks. The confirmed quota uses the pressed
                    // background while no-pass is on, every button uses the closed background
                    // while it is off, and other quotas use the unpressed background while it is
                    // on. Example: quotas 100, 200 and 500 with default 200 and no-pass on give
                    // the pressed look to the 200 button only.
                    if (this.noPassOn && quotas[i2] == quota) {
                        imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payaccount_quote_btn_background_pressed));
                        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.paybase__white));
                    } else if (!this.noPassOn) {
                        imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payaccount_quote_btn_background_close));
                        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.paybase__text_color_4));
                    } else {
                        imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payaccount_quote_btn_background_unpressed));
                        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.paybase__base_green));
                    }
                    textView.setText(getString(R.string.payaccount_set_no_pass_pay_quota, Integer.valueOf(quotas[i2])));
                    inflate.setOnClickListener(this);
                    // Zero width with weight 1 splits the row evenly, so up to four buttons each
                    // get an equal share; -2 is WRAP_CONTENT for the height.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(getActivity(), 0.0f), -2);
                    layoutParams.weight = 1.0f;
                    this.quoteContainer.addView(inflate, layoutParams);
                }
            }
            fillAgreements(view);
        }
    }

    /**
     * Appends one AgreementView per non-null agreement to the layout's content container, in list
     * order. A null or empty list adds nothing.
     */
    private void fillAgreements(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "6253bf2445c3b8c9ab46bc2601d5327e", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "6253bf2445c3b8c9ab46bc2601d5327e", new Class[]{View.class}, Void.TYPE);
        } else if (this.walletResponse.getAgreements() != null && this.walletResponse.getAgreements().size() > 0) {
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.content);
            for (Agreement agreement : this.walletResponse.getAgreements()) {
                if (agreement != null) {
                    AgreementView agreementView = new AgreementView(getContext(), null);
                    AgreementBean agreementBean;
                    if (PatchProxy.isSupport(new Object[]{agreement}, this, patchRedirect, false, "f6a294825428080e4aa33fae23c006ec", 4611686018427387904L, new Class[]{Agreement.class}, AgreementBean.class)) {
                        agreementBean = (AgreementBean) PatchProxy.accessDispatch(new Object[]{agreement}, this, patchRedirect, false, "f6a294825428080e4aa33fae23c006ec", new Class[]{Agreement.class}, AgreementBean.class);
                    } else if (agreement == null) {
                        agreementBean = null;
                    } else {
                        // Each bean copies name, prefix and URL from the server agreement and is
                        // built with canCheck false.
                        agreementBean = new AgreementBean();
                        agreementBean.setName(agreement.getAgreementName());
                        agreementBean.setAgreementPrefix(agreement.getAgreementPrefix());
                        agreementBean.setUrl(agreement.getAgreementUrl());
                        agreementBean.setCanCheck(false);
                    }
                    agreementView.setAgreement(agreementBean);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                    int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.paycommon__global_padding);
                    // The side margins come from the global padding dimension in pixels. The top
                    // margin of 8 is also raw pixels, because setMargins takes pixels. 17 is
                    // Gravity.CENTER.
                    layoutParams.setMargins(dimensionPixelSize, 8, dimensionPixelSize, 0);
                    layoutParams.gravity = 17;
                    linearLayout.addView(agreementView, layoutParams);
                }
            }
        }
    }

    /**
     * Chooses the tip by the cell's check box. When checked, the text is tipHead, the quota and
     * tipTail joined; for example, head "H", quota 200 and tail "T" give "H200T". When unchecked,
     * the off text is used. If the needed pieces are missing or empty, the previous text stays.
     */
    private void updateNoPassTip(int quota) {
        if (PatchProxy.isSupport(new Object[]{new Integer(quota)}, this, patchRedirect, false, "f1210fb0be226b6de56156eb867342a8", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(quota)}, this, patchRedirect, false, "f1210fb0be226b6de56156eb867342a8", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (this.noPassCell.isCheckBoxChecked()) {
            if (this.walletResponse.getNoPassOnInfo() != null && !TextUtils.isEmpty(this.walletResponse.getNoPassOnInfo().getTipHead()) && !TextUtils.isEmpty(this.walletResponse.getNoPassOnInfo().getTipTail())) {
                String str = this.walletResponse.getNoPassOnInfo().getTipHead() + quota + this.walletResponse.getNoPassOnInfo().getTipTail();
                this.noPassDescText.setText(str);
            }
        } else if (!TextUtils.isEmpty(this.walletResponse.getNoPassOffInfo())) {
            this.noPassDescText.setText(this.walletResponse.getNoPassOffInfo());
        }
    }

    /**
     * Follows the same pattern as updateNoPassTip for the flash-pay description, keyed on the
     * flash-pay cell's check box. An empty or missing text leaves the old text in place.
     */
    private void updateFlashPayDesc() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "3707f6d44499c1569abba25f4afc1535", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "3707f6d44499c1569abba25f4afc1535", new Class[0], Void.TYPE);
        } else if (this.walletResponse.getFlashPay() != null) {
            if (this.flashPayCell.isCheckBoxChecked()) {
                if (!TextUtils.isEmpty(this.walletResponse.getFlashPay().getOpenContent())) {
                    this.flashPayDescText.setText(this.walletResponse.getFlashPay().getOpenContent());
                }
            } else if (!TextUtils.isEmpty(this.walletResponse.getFlashPay().getCloseContent())) {
                this.flashPayDescText.setText(this.walletResponse.getFlashPay().getCloseContent());
            }
        }
    }

    /**
     * Copies the server's confirmed state into noPassOn, defaultQuota and, when flash pay is
     * shown, flashPayOpen, then redraws the cells, tips and quota buttons from it. A null
     * response, or one without a no-pwd block, changes nothing, so the switches keep the state the
     * tap handlers restored.
     */
    private void applySetResponse(SetNoPassPayResponse setNoPassPayResponse) {
        if (PatchProxy.isSupport(new Object[]{setNoPassPayResponse}, this, patchRedirect, false, "d82851cc4d32378759273c09272de2f9", 4611686018427387904L, new Class[]{SetNoPassPayResponse.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{setNoPassPayResponse}, this, patchRedirect, false, "d82851cc4d32378759273c09272de2f9", new Class[]{SetNoPassPayResponse.class}, Void.TYPE);
        } else if (setNoPassPayResponse != null && setNoPassPayResponse.getNoPwdPay() != null) {
            this.noPassOn = setNoPassPayResponse.getNoPwdPay().isNoPassOn();
            // Must run before updateNoPassTip, which reads this check box to pick the on or off
            // tip.
            this.noPassCell.setCheckBoxStatus(this.noPassOn);
            this.defaultQuota = setNoPassPayResponse.getNoPwdPay().getDefaultQuota();
            updateNoPassTip(this.defaultQuota);
            int quota = this.defaultQuota;
            if (PatchProxy.isSupport(new Object[]{new Integer(quota)}, this, patchRedirect, false, "7912a8f74ccaa3427519bc6ac7a8ecf5", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(quota)}, this, patchRedirect, false, "7912a8f74ccaa3427519bc6ac7a8ecf5", new Class[]{Integer.TYPE}, Void.TYPE);
            } else {
                // Each child is a quota button added in onViewCreated, cast here to FrameLayout
                // and identified by its tag. The three looks follow the same rule used when the
                // buttons were built.
                for (int i2 = 0; i2 < this.quoteContainer.getChildCount(); i2++) {
                    FrameLayout frameLayout = (FrameLayout) this.quoteContainer.getChildAt(i2);
                    ImageView imageView = (ImageView) frameLayout.findViewById(R.id.quote);
                    TextView textView = (TextView) frameLayout.findViewById(R.id.quota_text);
                    if (this.noPassOn && ((Integer) frameLayout.getTag()).intValue() == quota) {
                        imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payaccount_quote_btn_background_pressed));
                        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.paybase__white));
                    } else if (!this.noPassOn) {
                        imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payaccount_quote_btn_background_close));
                        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.paybase__text_color_4));
                    } else {
                        imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.payaccount_quote_btn_background_unpressed));
                        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.paybase__base_green));
                    }
                }
            }
            if (this.showFlashPay) {
                // Flash-pay state is taken from the response only while the block is shown, so a
                // hidden block keeps flashPayOpen false.
                this.flashPayOpen = setNoPassPayResponse.getNoPwdPay().isFlashPayOpen();
                this.flashPayCell.setCheckBoxStatus(this.flashPayOpen);
                updateFlashPayDesc();
            }
        }
    }

    /**
     * Maps the current state and the requested targets to one server call. operateType is 1 for
     * open or keep, 2 for a quota change and 3 for close. The request code tells onSuccess
     * which follow-up to run. Example: switching on from off with flash pay shown and closed gives
     * operateType 1, request code 501 and flashPayStatus 1.
     */
    private void requestSetNoPassPay(boolean noPassTarget, int quota, boolean flashPayTarget) {
        if (PatchProxy.isSupport(new Object[]{new Byte(noPassTarget ? (byte) 1 : (byte) 0), new Integer(quota), new Byte(flashPayTarget ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "a51e991a40d6f8f665f38870b3eefec2", 4611686018427387904L, new Class[]{Boolean.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(noPassTarget ? (byte) 1 : (byte) 0), new Integer(quota), new Byte(flashPayTarget ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "a51e991a40d6f8f665f38870b3eefec2", new Class[]{Boolean.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Request codes: 501 open, 502 change quota, 503 close, 505 open flash pay, 506 close flash pay, 500 otherwise.
        int flashPayStatus = -1;
        int requestCode = 500;
        int operateType;
        // Example: with no-pass on, default 100, target on and quota 100, this is a keep with
        // operateType 1. The code stays 500, so the flash-pay step below can claim it.
        if (this.noPassOn) {
            if (!noPassTarget) {
                operateType = 3;
                requestCode = 503;
            } else if (this.defaultQuota != quota) {
                operateType = 2;
                requestCode = 502;
            } else {
                operateType = 1;
            }
        } else if (noPassTarget) {
            operateType = 1;
            requestCode = 501;
        } else {
            operateType = 3;
        }
        // A flash-pay change claims the request code only when the no-pass step left it at 500.
        // Otherwise the code keeps its no-pass meaning and the change rides along in
        // flashPayStatus. Example: turning no-pass off while flash pay is open keeps 503 and sends
        // status 0.
        if (this.showFlashPay) {
            if (this.flashPayOpen && !flashPayTarget) {
                flashPayStatus = 0;
                if (requestCode == 500) {
                    requestCode = 506;
                    flashPayStatus = 0;
                }
            } else if (!this.flashPayOpen && flashPayTarget) {
                flashPayStatus = 1;
                if (requestCode == 500) {
                    requestCode = 505;
                    flashPayStatus = 1;
                }
            }
        }
        // Both the requested and the current quota are sent. A flashPayStatus of -1, and a
        // clickSource of 0 or -1, become null parameters.
        PayRequestFactory.getInstance().create(PayAccountRetrofitService.class, this, requestCode).setNoPassPay(String.valueOf(operateType), String.valueOf(quota), String.valueOf(this.defaultQuota), PayDeviceUtils.getDeviceInfo(getActivity()), flashPayStatus >= 0 ? String.valueOf(flashPayStatus) : null, this.clickSource > 0 ? String.valueOf(this.clickSource) : null);
    }

    /**
     * Routes each response by the tag its request was created with. The set-no-pass tags all pass
     * through applySetResponse first and then differ: 501 toasts and may offer the bind-card
     * guide, 506 may ask for feedback, and 500, 502, 503 and 505 only toast. Tag 45 opens the
     * returned bind-card URL, and 102 shows the message saved by 506.
     */
    @Override
    public final void onSuccess(int tag, Object obj) {
        if (PatchProxy.isSupport(new Object[]{new Integer(tag), obj}, this, patchRedirect, false, "3c123ea0d5d5175fc72c255c78a2df28", 4611686018427387904L, new Class[]{Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(tag), obj}, this, patchRedirect, false, "3c123ea0d5d5175fc72c255c78a2df28", new Class[]{Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        if (tag == 501) {
            applySetResponse((SetNoPassPayResponse) obj);
            PayToast.show(getActivity(), ((SetNoPassPayResponse) obj).getMessage(), PayToast.ToastType.TOAST_TYPE_SUCCESS);
            // The flag is raised before the need-bind-card check, so even when no guide qualifies,
            // later openings in this instance skip the check.
            if (!this.bindGuideShown) {
                this.bindGuideShown = true;
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7687c43b15f933f3ee9eb21760b7f75d", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7687c43b15f933f3ee9eb21760b7f75d", new Class[0], Void.TYPE);
                } else if (this.walletResponse.isNeedBindCard() && this.walletResponse.getBindCardAlert() != null) {
                    // The guide is attached to the activity's decor view. Its buttons call
                    // onBindCardGuideCancel and onBindCardGuideConfirm with this factory so that
                    // either can dismiss it.
                    CancelClickFactory cancelClickFactory = new CancelClickFactory(getActivity(), getActivity().getWindow().getDecorView());
                    cancelClickFactory.setImage(R.drawable.payaccount_bind_card_guide_image).setContent(this.walletResponse.getBindCardAlert().getContent()).setLeftText(this.walletResponse.getBindCardAlert().getLeftContent()).setRightText(this.walletResponse.getBindCardAlert().getRightContent()).setLeftClickListener(clicked -> onBindCardGuideCancel(cancelClickFactory, clicked)).setRightClickListener(clicked -> onBindCardGuideConfirm(this, cancelClickFactory, clicked)).show();
                }
            }
            return;
        }
        if (tag == 506) {
            applySetResponse((SetNoPassPayResponse) obj);
            // The message is held rather than toasted so that it can follow the feedback step.
            this.feedbackMessage = ((SetNoPassPayResponse) obj).getMessage();
            if (this.walletResponse.getFlashPay().isNeedUserFeedBack()) {
                UserFeedback userFeedback = this.walletResponse.getFlashPay().getUserFeedback();
                if (PatchProxy.isSupport(new Object[]{userFeedback}, this, patchRedirect, false, "a5397f755c0f913a2a5865ab85ab0fb5", 4611686018427387904L, new Class[]{UserFeedback.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{userFeedback}, this, patchRedirect, false, "a5397f755c0f913a2a5865ab85ab0fb5", new Class[]{UserFeedback.class}, Void.TYPE);
                } else if (userFeedback != null) {
                    View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.payaccount_feeback_dialog, (ViewGroup) null);
                    this.feedbackDialog = new Dialog(getActivity(), R.style.payaccount_TransparentDialog);
                    ((TextView) inflate.findViewById(R.id.title)).setText(userFeedback.getTip());
                    this.submitButton = (Button) inflate.findViewById(R.id.submit);
                    this.submitButton.setOnClickListener(clicked -> onFeedbackSubmit(this, clicked));
                    ((ImageView) inflate.findViewById(R.id.close_btn)).setOnClickListener(clicked -> onFeedbackClose(this, clicked));
                    LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.content);
                    ListView feedbackListView = new FeedbackListView(getActivity());
                    linearLayout.addView(feedbackListView, new LinearLayout.LayoutParams(-1, -1));
                    // With an empty select list the list gets no adapter and shows no rows, so no
                    // item click can enable submit.
                    if (!CollectionUtils.isEmpty((Collection) this.walletResponse.getFlashPay().getUserFeedback().getSelectList())) {
                        feedbackListView.setAdapter(new FeedbackAdapter(getActivity(), this.walletResponse.getFlashPay().getUserFeedback().getSelectList()));
                    }
                    // A transparent selector hides the list's default press highlight; the check
                    // box in each row marks the choice instead.
                    feedbackListView.setSelector(new ColorDrawable(0));
                    feedbackListView.setDivider(getResources().getDrawable(R.drawable.payaccount_padding_divider));
                    feedbackListView.setOnItemClickListener((parent, itemView, position, id) -> onFeedbackItemClick(this, parent, itemView, position, id));
                    // Neither back nor an outside touch closes the dialog, so it ends only through
                    // submit or the close icon, and both of those clear the selection.
                    this.feedbackDialog.setCancelable(false);
                    this.feedbackDialog.setCanceledOnTouchOutside(false);
                    this.feedbackDialog.setContentView(inflate, new ViewGroup.LayoutParams(-1, -1));
                    this.feedbackDialog.show();
                }
            } else if (!TextUtils.isEmpty(this.feedbackMessage)) {
                PayToast.show(getActivity(), this.feedbackMessage, PayToast.ToastType.TOAST_TYPE_SUCCESS);
            }
        } else if (ValueUtils.equalsAny(tag, 500, 503, 502, 505)) {
            applySetResponse((SetNoPassPayResponse) obj);
            PayToast.show(getActivity(), ((SetNoPassPayResponse) obj).getMessage(), PayToast.ToastType.TOAST_TYPE_SUCCESS);
        } else if (tag == 45) {
            GenUrlResponse genUrlResponse = (GenUrlResponse) obj;
            if (!TextUtils.isEmpty(genUrlResponse.getUrl())) {
                WebNavigator.openUrlForResult(getActivity(), genUrlResponse.getUrl(), 66);
            }
        } else if (tag == 102 && !TextUtils.isEmpty(this.feedbackMessage)) {
            // The close-flash-pay toast is shown once the feedback has been sent.
            PayToast.show(getActivity(), this.feedbackMessage, PayToast.ToastType.TOAST_TYPE_SUCCESS);
            this.feedbackMessage = "";
        }
    }

    /**
     * A PayException of level 1 on a set-no-pass request is shown as an exception toast with its
     * message. Every other failure, including the bind-card URL and feedback requests, goes to
     * ErrorHandler with SetNoPassPayActivity. The switches stay at the state the tap handlers
     * restored, since applySetResponse does not run.
     */
    @Override
    public final void onError(int tag, Exception exc) {
        if (PatchProxy.isSupport(new Object[]{new Integer(tag), exc}, this, patchRedirect, false, "327102763f02adc4ab79d8da5619fd87", 4611686018427387904L, new Class[]{Integer.TYPE, Exception.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(tag), exc}, this, patchRedirect, false, "327102763f02adc4ab79d8da5619fd87", new Class[]{Integer.TYPE, Exception.class}, Void.TYPE);
        } else if (ValueUtils.equalsAny(tag, 500, 501, 503, 502, 505, 506) && (exc instanceof PayException) && ((PayException) exc).getLevel() == 1) {
            PayToast.show(getActivity(), exc.getMessage(), PayToast.ToastType.TOAST_TYPE_EXCEPTION);
        } else {
            ErrorHandler.handleException(getActivity(), exc, SetNoPassPayActivity.class);
        }
    }

    /**
     * One progress indicator serves every tag: shown when a request starts and hidden when it
     * stops.
     */
    @Override
    public final void onStartLoading(int tag) {
        if (PatchProxy.isSupport(new Object[]{new Integer(tag)}, this, patchRedirect, false, "9e272ca3c239245ee32321aca9d8c73a", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(tag)}, this, patchRedirect, false, "9e272ca3c239245ee32321aca9d8c73a", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            showProgress();
        }
    }

    @Override
    public final void onStopLoading(int tag) {
        if (PatchProxy.isSupport(new Object[]{new Integer(tag)}, this, patchRedirect, false, "1977c3a972b6e597e2efe6d88a8cc6b2", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(tag)}, this, patchRedirect, false, "1977c3a972b6e597e2efe6d88a8cc6b2", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            hideProgress();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, patchRedirect, false, "0045251b040c90c3970d0894f179ab1b", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, patchRedirect, false, "0045251b040c90c3970d0894f179ab1b", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 66 comes from the bind-card page opened in onSuccess. -1 is
        // Activity.RESULT_OK. A pay_result other than 1 with exception code 500202 opens the bank
        // card list. Any other code is ignored.
        if (requestCode == 66 && resultCode == -1 && intent != null && intent.getIntExtra("pay_result", -1) != 1) {
            switch (intent.getIntExtra("exception_code", 0)) {
                case 500202:
                    BankCardListActivity.start(getActivity());
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public final String getPageCid() {
        return "c_1ivg8obq";
    }

    /**
     * Logs a switch click with the scene and the trigger "open" or "close"; only the no-pass
     * switch paths call it.
     */
    private void trackSwitchClick(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, patchRedirect, false, "5bad789ccc89373da7b1aa8cc1539102", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, patchRedirect, false, "5bad789ccc89373da7b1aa8cc1539102", new Class[]{String.class}, Void.TYPE);
        } else {
            Analytics.logEvent("b_dbu95p0p", "设置小额免密页面_提示开关", new Analytics.EventBuilder().put("scene", this.scene).put("trigger", str).build(), Analytics.EventType.CLICK, -1);
        }
    }

    /**
     * Adds the scene to the map returned by the base class and returns that same map.
     */
    @Override
    public final HashMap<String, Object> getCustomParams() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "436314450aabc09dc6e926884480a843", 4611686018427387904L, new Class[0], HashMap.class)) {
            return (HashMap) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "436314450aabc09dc6e926884480a843", new Class[0], HashMap.class);
        }
        HashMap<String, Object> analyticsMap = super.getCustomParams();
        analyticsMap.put("scene", this.scene);
        return analyticsMap;
    }
}
