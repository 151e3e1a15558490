/*
 * Draws the currently selected payment method as a tappable bank row and opens a bank-selection
 * dialog when that row is tapped. show looks up bank_container in container, fills it from
 * deskData's selected payment through bindBankView and bindCardName, and attaches a click handler.
 * On a click, onBankClick reports the click, notifies packCallback if one was set, builds a
 * SelectBankDialogFragment and posts showDialog 100 ms later. showDialog shows the dialog through
 * the host fragment's child fragment manager. isShowing depends only on whether the desk yields
 * select-dialog data.
 */
package com.meituan.android.pay.desk.component.view;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.pay.common.payment.data.LabeledPaymentData;
import com.meituan.android.pay.common.payment.utils.PayUtils;
import com.meituan.android.pay.common.payment.utils.PaymentTypeUtils;
import com.meituan.android.pay.common.selectdialog.SelectDialogData;
import com.meituan.android.pay.common.selectdialog.view.SelectBankDialogFragment;
import com.meituan.android.pay.common.selectdialog.view.SelectDialogEnum;
import com.meituan.android.pay.desk.R;
import com.meituan.android.pay.desk.component.DeskComponent;
import com.meituan.android.pay.desk.component.data.DeskData;
import com.meituan.android.pay.desk.component.data.DeskDataHelper;
import com.meituan.android.pay.desk.pack.PackCallback;
import com.meituan.android.paybase.common.analyse.BaseAnalyseReporter;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paycommon.lib.utils.ImageUtils;
import com.meituan.android.paycommon.lib.widgets.PayLabelContainer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SelectedPaymentComponent implements DeskComponent {
    /**
     * Checked by every PatchProxy guard below; a reported dispatch replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public LinearLayout container;
    /**
     * Host fragment: its activity is checked and its child fragment manager is used when the bank
     * dialog is shown.
     */
    public Fragment fragment;
    /**
     * Optional; it stays null unless setPackCallback is called, and onBankClick then skips the
     * notification.
     */
    public PackCallback packCallback;
    public DeskData deskData;

    public SelectedPaymentComponent(Fragment fragment, LinearLayout container, DeskData deskData) {
        if (PatchProxy.isSupport(new Object[]{fragment, container, deskData}, this, changeQuickRedirect, 16131977)) {
            PatchProxy.accessDispatch(new Object[]{fragment, container, deskData}, this, changeQuickRedirect, 16131977);
            return;
        }
        this.fragment = fragment;
        this.container = container;
        this.deskData = deskData;
    }

    @Override
    public boolean isShowing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 109825)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 109825)).booleanValue();
        }
        // Without desk data there is nothing to select from, so the component reports itself as
        // not showing.
        if (deskData == null) {
            return false;
        }
        SelectDialogData selectDialogData = DeskDataHelper.getSelectDialogData(deskData.getDesk());
        return selectDialogData != null;
    }

    @Override
    public void show() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12332943)) {
            if (fragment == null || container == null) {
                return;
            }
            ViewGroup bankContainer = (ViewGroup) container.findViewById(R.id.bank_container);
            // Captured once here and reused by every later click, so changes to the desk reach the
            // dialog only after show runs again.
            final SelectDialogData selectDialogData = DeskDataHelper.getSelectDialogData(deskData.getDesk());
            // A null selected payment hides the whole bank row; see bindBankView.
            bindBankView(bankContainer, deskData.getSelectPayment());
            bankContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBankClick(selectDialogData, v);
                }
            });
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12332943);
        }
    }

    @Override
    public void hide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1861951)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1861951);
        } else {
            DeskViewUtils.addComponentView(container, R.id.mpay__desk_select_payment_view, R.layout.paycommon__selected_bank_container);
        }
    }

    @Override
    public void reset() {

    }

    /**
     * Must be set before the row is tapped if the callback is to hear about payment selector
     * clicks.
     */
    public void setPackCallback(PackCallback packCallback) {
        this.packCallback = packCallback;
    }

    public final void bindBankView(View view, LabeledPaymentData selectedPayment) {
        if (PatchProxy.isSupport(new Object[]{view, selectedPayment}, this, changeQuickRedirect, 12809365)) {
            PatchProxy.accessDispatch(new Object[]{view, selectedPayment}, this, changeQuickRedirect, 12809365);
            return;
        }
        if (view == null) {
            return;
        }
        // The row is hidden, and its text, icon and labels keep whatever they held before.
        if (selectedPayment == null) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        TextView typeView = (TextView) view.findViewById(R.id.bank_name);
        TextView typeExtView = (TextView) view.findViewById(R.id.bank_name_ext);
        bindCardName(selectedPayment, typeView, typeExtView);

        ImageView bankIcon = (ImageView) view.findViewById(R.id.bank_icon);
        TextView bankDesc = (TextView) view.findViewById(R.id.bank_desc);
        PayLabelContainer labelContainer = (PayLabelContainer) view.findViewById(R.id.label_container);
        // Enabled payments get normal text colour, the enable icon, and either a description
        // (status 2) or labels. Never both.
        if (!PayUtils.isPaymentDisabled(selectedPayment)) {
            typeView.setTextColor(view.getResources().getColor(R.color.paycommon__text_normal));
            typeExtView.setTextColor(view.getResources().getColor(R.color.paycommon__text_normal));
            if (selectedPayment.getStatus() == 2) {//状态为2时展示描述文案，隐藏标签
                // The exceed text is preferred over the status info whenever
                // DeskDataHelper.isExceed holds; an empty result hides bankDesc instead of showing
                // a blank line.
                String desc = DeskDataHelper.isExceed(selectedPayment) ? selectedPayment.getExceedDesc() : selectedPayment.getStatusInfo();
                if (!TextUtils.isEmpty(desc)) {
                    bankDesc.setText(desc);
                    bankDesc.setVisibility(View.VISIBLE);
                } else {
                    bankDesc.setVisibility(View.GONE);
                }
                labelContainer.setVisibility(View.GONE);
            } else {
                if (!CollectionUtils.isEmpty(selectedPayment.getLabels())) {
                    // Old label views are removed before the new ones are added, so rebinding the
                    // same row replaces its labels.
                    labelContainer.removeAllViews();
                    labelContainer.setVisibility(View.VISIBLE);
                    labelContainer.addLabels(selectedPayment.getLabels());
                } else {
                    labelContainer.setVisibility(View.GONE);
                }
                bankDesc.setVisibility(View.GONE);
            }

            // Falls back to the default drawable when the icon object or its enable URL is
            // missing; the same drawable is also passed twice to loadImage.
            if (selectedPayment.getIcon() == null || TextUtils.isEmpty(selectedPayment.getIcon().getEnable())) {
                bankIcon.setImageResource(R.drawable.mpay__payment_default_pic);
            } else {
                ImageUtils.loadImage(selectedPayment.getIcon().getEnable(), bankIcon, R.drawable.mpay__payment_default_pic, R.drawable.mpay__payment_default_pic);
            }
        } else {
            // Disabled payments are drawn in the disable colour with labels always hidden, and the
            // description is chosen the same way whatever the status.
            typeView.setTextColor(view.getResources().getColor(R.color.paycommon__text_disable));
            typeExtView.setTextColor(view.getResources().getColor(R.color.paycommon__text_disable));
            labelContainer.setVisibility(View.GONE);
            String desc = DeskDataHelper.isExceed(selectedPayment) ? selectedPayment.getExceedDesc() : selectedPayment.getStatusInfo();
            if (!TextUtils.isEmpty(desc)) {
                bankDesc.setText(desc);
                bankDesc.setVisibility(View.VISIBLE);
            } else {
                bankDesc.setVisibility(View.GONE);
            }
            // Same fallback as the enabled branch, but it reads the disable URL.
            if (selectedPayment.getIcon() == null || TextUtils.isEmpty(selectedPayment.getIcon().getDisable())) {
                bankIcon.setImageResource(R.drawable.mpay__payment_default_pic);
            } else {
                ImageUtils.loadImage(selectedPayment.getIcon().getDisable(), bankIcon, R.drawable.mpay__payment_default_pic, R.drawable.mpay__payment_default_pic);
            }
        }
    }

    public final void bindCardName(LabeledPaymentData selectedPayment, TextView typeView, TextView typeExtView) {
        if (PatchProxy.isSupport(new Object[]{selectedPayment, typeView, typeExtView}, this, changeQuickRedirect, 1518693)) {
            PatchProxy.accessDispatch(new Object[]{selectedPayment, typeView, typeExtView}, this, changeQuickRedirect, 1518693);
            return;
        }

        if (selectedPayment == null) {
            return;
        }

        String bankName = selectedPayment.getName();
        // The extension is shown only when card info exists, its nameExt is non-empty, and
        // PaymentTypeUtils does not hide it for this pay type; otherwise it is the empty string.
        String bankNameExt = (selectedPayment.getCardInfo() != null && !TextUtils.isEmpty(selectedPayment.getCardInfo().getNameExt()) && !PaymentTypeUtils.shouldHideNameExt(selectedPayment.getPayType())) ?
                selectedPayment.getCardInfo().getNameExt() : "";

        // An empty name leaves typeView's previous text in place instead of clearing it.
        if (!TextUtils.isEmpty(bankName)) {
            typeView.setText(bankName);
        }

        if (!TextUtils.isEmpty(bankNameExt)) {
            typeExtView.setText(bankNameExt);
        } else {
            // Cleared explicitly so an extension from an earlier payment does not linger on a
            // reused row.
            typeExtView.setText("");
        }
    }

    private void onBankClick(final SelectDialogData data, final View v) {
        if (PatchProxy.isSupport(new Object[]{data, v}, this, changeQuickRedirect, 8517821)) {
            PatchProxy.accessDispatch(new Object[]{data, v}, this, changeQuickRedirect, 8517821);
            return;
        }
        // Click analytics are reported before any callback or dialog work, with no extra
        // parameters.
        BaseAnalyseReporter.reportClick("b_pypcknl9", null);
        if (packCallback != null) {
            packCallback.onPaymentSelectorClick(v);
        }
        // Built right away with the BACK button type, false and 0 as the last arguments, and a
        // title from PayUtils.getDialogTitle; only the showing is delayed.
        final SelectBankDialogFragment selectBankDialogFragment = SelectBankDialogFragment.newInstance(data, PayUtils.getDialogTitle(data), SelectDialogEnum.ButtonType.BACK, false, 0);

        // Posted 100 ms later on container's handler; the host activity may finish in that gap,
        // which showDialog checks for.
        container.postDelayed(new Runnable() {
            @Override
            public void run() {
                showDialog(selectBankDialogFragment);
            }
        }, 100);
    }

    private void showDialog(SelectBankDialogFragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, 3429710)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, 3429710);
            return;
        }
        // Because of the posted delay, the host may no longer have a live activity; showing a
        // dialog then is skipped.
        if (this.fragment.getActivity() == null || this.fragment.getActivity().isFinishing()) {
            return;
        }
        // The parameter shadows the field: the dialog fragment shows itself through the host
        // fragment's child fragment manager.
        fragment.showDialog(this.fragment.getChildFragmentManager());
    }
}
