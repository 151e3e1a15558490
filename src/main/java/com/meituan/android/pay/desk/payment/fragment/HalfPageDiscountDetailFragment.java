/*
 * Shows a half page of payment discount labels in which the user switches single discounts, or all
 * of them, on and off, then hands the edited labels back. newInstance stores the list in the
 * arguments and onCreate reads it back. onCreateView then wires the adapter, the select-all check
 * box and the total text to that one list. Toggles change the shared PayLabel objects, and the
 * views are redrawn from them. Confirm, the title-bar close button and the back key each report
 * the list to the listener, go back and log a click.
 */
package com.meituan.android.pay.desk.payment.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.android.pay.common.analyse.PayAnalytics;
import com.meituan.android.pay.common.promotion.bean.LabelSwitch;
import com.meituan.android.pay.common.promotion.bean.PayLabel;
import com.meituan.android.pay.common.promotion.utils.PromotionUtils;
import com.meituan.android.pay.desk.R;
import com.meituan.android.pay.desk.component.fragment.OnDiscountChangedListener;
import com.meituan.android.pay.desk.payment.discount.DiscountUtils;
import com.meituan.android.paybase.common.analyse.AnalyseInfo;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.DensityUtils;
import com.meituan.android.paybase.utils.PayStaticsUtils;
import com.meituan.android.paycommon.lib.utils.NavigationUtils;
import com.meituan.android.paycommon.lib.utils.ViewUtils;
import com.meituan.android.paycommon.lib.widgets.TitleBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.RobustBitConfig;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description: 聚合优惠详情 fragment
 */
public class HalfPageDiscountDetailFragment extends PayBaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = "HalfPageDiscountDetailF";
    public static final String PAY_LABELS_KEY = "pay_labels";

    public TextView totalText;
    public CheckBox checkBox;

    /**
     * This list is shared with the adapter and handed to the listener. Switch changes are written
     * into its PayLabel elements through LabelSwitch.setCheck, so the listener receives these same
     * objects.
     */
    public ArrayList<PayLabel> payLabels;
    public HalfPageDiscountAdapter discountAdapter;

    /**
     * The host sets this through setListener. While it is null, leaving the page only navigates
     * back.
     */
    public OnDiscountChangedListener listener;

    public static HalfPageDiscountDetailFragment newInstance(ArrayList<PayLabel> payLabels) {
        if(PatchProxy.isSupport(new Object[]{payLabels}, null, changeQuickRedirect, true, "020b7377778e1a4ce80a830bfddec79c", RobustBitConfig.DEFAULT_VALUE)){
            return (HalfPageDiscountDetailFragment)PatchProxy.accessDispatch(new Object[]{payLabels}, null, changeQuickRedirect, true, "020b7377778e1a4ce80a830bfddec79c");
        }
        HalfPageDiscountDetailFragment discountDetailFragment = new HalfPageDiscountDetailFragment();
        Bundle bundle = new Bundle();
        // If payLabels is null, the null is stored as is; isAllSwitchChecked and setAllSwitches
        // treat a null list as empty.
        bundle.putSerializable(PAY_LABELS_KEY, payLabels);
        discountDetailFragment.setArguments(bundle);
        return discountDetailFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // If there are no arguments, payLabels stays null.
        if (args != null) {
            //noinspection unchecked
            payLabels = (ArrayList<PayLabel>) args.getSerializable(PAY_LABELS_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mpay__half_page_discount_detail, container, false);
        totalText = (TextView) view.findViewById(R.id.mpay__half_page_discount_total);
        Button confirmButton = (Button) view.findViewById(R.id.mpay__half_page_discount_confirm);
        // Confirm sends the labels to the listener and leaves the page first, and only then logs
        // the click.
        confirmButton.setOnClickListener(v -> {
            notifyListenerAndFinish();
            PayAnalytics.logEvent(
                    "c_pay_gneprdpr",
                    "b_pay_tp2s4e38_mc",
                    "支付优惠聚合半页-确认按钮",
                    buildAnalyseMap(),
                    PayStaticsUtils.EventType.CLICK);
        });
        ListView discountList = (ListView) view.findViewById(R.id.mpay__half_page_discount_list);
        discountAdapter = new HalfPageDiscountAdapter(getContext(), payLabels);
        discountList.setAdapter(discountAdapter);
        checkBox = (CheckBox) view.findViewById(R.id.mpay__half_page_discount_check_box);
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // syncCheckBox's setChecked also triggers this listener, and isPressed filters out
            // those programmatic calls. Without this check, turning one label off would run
            // refreshViews, which unchecks this box and would then clear every switch through
            // setAllSwitches(false).
            if (!buttonView.isPressed()) {
                return;
            }
            // The data is rewritten first, then the rows and the total are redrawn. The box
            // already shows the new state, so syncCheckBox is not needed here.
            setAllSwitches(payLabels, isChecked);
            discountAdapter.notifyDataSetChanged();
            updateTotalText();
        });
        // First render: the total text and the select-all state are both derived from the incoming
        // labels.
        refreshViews();
        // Any change reported through the adapter's checkedChangeListener recomputes the total and
        // the select-all box from all labels.
        discountAdapter.checkedChangeListener = (buttonView, isChecked) -> {
            refreshViews();
        };
        PayAnalytics.logPageView(getPageName(), "c_pay_gneprdpr", null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Because hasCustomTitle returns true, the page builds its own title bar inside the layout
        // container. Closing it reports the labels and goes back, just like confirm.
        new TitleBar.Builder(getContext())
                .setTitle("支付优惠")
                .setContainer((ViewGroup) view.findViewById(R.id.mpay__half_page_discount_detail_container))
                .setStyle(4)
                .setOnCloseListener(new TitleBar.OnCloseListener() {

                    @Override
                    public void onClose(View view) {
                        notifyListenerAndFinish();
                        PayAnalytics.logEvent(
                                "c_pay_gneprdpr",
                                "b_pay_qnvl8o10_mc",
                                "支付优惠聚合半页-返回按钮",
                                buildAnalyseMap(),
                                PayStaticsUtils.EventType.CLICK);
                    }
                })
                .setStyle(4).build();
        // 20 dp converted to pixels for the screen density. For example, at density 3 this is 60
        // px, added to each side of the check box's touch area.
        int padding = DensityUtils.dpToPx(getContext(), 20.0F);
        if (checkBox != null) {
            ViewUtils.expandTouchArea(checkBox, padding, padding, padding, padding);
        }
    }

    private void refreshViews() {
        updateTotalText();
        // This setChecked call reaches the check-box listener, which ignores it because the box is
        // not pressed.
        syncCheckBox();
    }

    private void syncCheckBox() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8583acf2586ecdf6e9531a8e0a399864", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8583acf2586ecdf6e9531a8e0a399864");
            return;
        }
        if (checkBox != null) {
            checkBox.setChecked(isAllSwitchChecked());
        }
    }

    /**
     * Returns true only if at least one label is switchable by the adapter with a check that
     * isCheckChangeable accepts, and every such label has check 1. All other labels are ignored,
     * and so is any check value other than 0 or 1. Examples: changeable checks 1 then 0 return
     * false at the second label; one changeable label at 1 plus a fixed label returns true; with
     * no changeable labels the result is false.
     */
    private boolean isAllSwitchChecked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6f134c21d28839701701b6962cc6bc3e", RobustBitConfig.DEFAULT_VALUE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6f134c21d28839701701b6962cc6bc3e");
        }
        if (CollectionUtils.isEmpty(payLabels)) {
            return false;
        }
        boolean hasSwitch = false;
        for (PayLabel payLabel : payLabels) {
            if (discountAdapter.isSwitchable(payLabel)) {
                LabelSwitch labelSwitch = payLabel.getLabelSwitch();
                if (labelSwitch != null && PromotionUtils.isCheckChangeable(labelSwitch.getCheck())) {
                    // A single unchecked changeable switch decides the result, so the method
                    // returns at once.
                    if (labelSwitch.getCheck() == 0) {
                        return false;
                    } else if (1 == labelSwitch.getCheck()) {
                        hasSwitch = true; // 有开关且没有未开启
                    }
                }
            }
        }
        return hasSwitch;
    }

    private void updateTotalText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e22a0c172c6ca6a7cbd16f96ccd81e4f", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e22a0c172c6ca6a7cbd16f96ccd81e4f");
            return;
        }
        // discountAdapter is null until onCreateView runs, so a call before then leaves the text
        // unchanged.
        if (totalText != null && discountAdapter != null) {
            // DiscountUtils sums over all labels, so the total reflects the switches as they were
            // just edited.
            totalText.setText(String.format(getString(R.string.mpay__half_page_discount_total), DiscountUtils.getTotalDiscount(payLabels)));
        }
    }

    /**
     * Only labels the adapter marks switchable, and whose current check passes isCheckChangeable,
     * are set to 1 or 0. Every other label keeps its state, so select-all never changes discounts
     * that cannot be changed.
     */
    private void setAllSwitches(ArrayList<PayLabel> payLabels, boolean check) {
        if (PatchProxy.isSupport(new Object[]{payLabels, check ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "27ff1efced1cabec83761fe60f53cde9", RobustBitConfig.DEFAULT_VALUE)) {
            PatchProxy.accessDispatch(new Object[]{payLabels, check ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "27ff1efced1cabec83761fe60f53cde9");
            return;
        }
        if (CollectionUtils.isEmpty(payLabels)) {
            return;
        }
        for (PayLabel payLabel : payLabels) {
            if (discountAdapter.isSwitchable(payLabel)) {
                LabelSwitch labelSwitch = payLabel.getLabelSwitch();
                if (labelSwitch != null && PromotionUtils.isCheckChangeable(labelSwitch.getCheck())) {
                    labelSwitch.setCheck(check ? 1 : 0);
                }
            }
        }
    }

    /**
     * The listener gets the same list object, with every switch change made on this page. goBack
     * runs even when no listener is set.
     */
    private void notifyListenerAndFinish() {
        if (listener != null) {
            listener.onDiscountChanged(payLabels);
        }
        NavigationUtils.goBack(getActivity());
    }

    public final void setListener(OnDiscountChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public final boolean hasCustomTitle() {
        return true;
    }

    /**
     * Handles back the same way as the title-bar close: it reports the labels, logs the same event
     * id and returns true.
     */
    @Override
    public final boolean onBackPressed() {
        notifyListenerAndFinish();
        PayAnalytics.logEvent(
                "c_pay_gneprdpr",
                "b_pay_qnvl8o10_mc",
                "支付优惠聚合半页-返回按钮",
                buildAnalyseMap(),
                PayStaticsUtils.EventType.CLICK);
        return true;
    }

    /**
     * trans_id falls back to "-999" when AnalyseInfo.transId is null or empty, so every click
     * event carries the key.
     */
    private HashMap<String, Object> buildAnalyseMap() {
        return new AnalyseUtils.MapBuilder()
                .add("nb_version", PayBaseConfig.getProvider().getPayVersion())
                .add("trans_id", TextUtils.isEmpty(AnalyseInfo.transId) ? "-999" : AnalyseInfo.transId)
                .map;
    }
}
