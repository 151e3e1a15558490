/*
 * Shows a dismissible prompt offering prepay as a way to pay, built from a serialized Prepay
 * passed in through newInstance's arguments. onCreate reads the Prepay and plan type back, then
 * onViewCreated fills the title, tips, optional agreement row and two action buttons, storing each
 * button's target URL in its view tag. onClick reads those tags and reports the user's choice to
 * the host Activity through Listener, which onAttach picks up only if the Activity implements it.
 * Close, use and change-card all remove the fragment; the agreement link does not. Most methods
 * first offer the call to PatchProxy, which can take it over and skip the body.
 */
package com.meituan.android.pay.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.pay.R;
import com.meituan.android.pay.model.bean.MtPaymentListPage;
import com.meituan.android.pay.model.bean.Prepay;
import com.meituan.android.pay.model.bean.PrepayAgreement;
import com.meituan.android.pay.model.bean.PrepayPromptButtons;
import com.meituan.android.pay.model.bean.PrepayTitle;
import com.meituan.android.paybase.common.analytics.Analytics;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.utils.WebNavigator;
import com.meituan.android.paycommon.lib.utils.ImageUtils;
import com.meituan.android.paycommon.lib.utils.report.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class PrepayPromptFragment extends PayBaseFragment implements View.OnClickListener {
    /**
     * Shared by every PatchProxy check in this class, static and instance alike.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in onAttach only when the Activity implements Listener; otherwise it stays null, every
     * callback is skipped, and the buttons still dismiss the fragment.
     */
    private Listener listener;
    /**
     * Its enabled state follows the agreement checkbox; set in onViewCreated and toggled by
     * onAgreementCheckedChanged.
     */
    private TextView useButton;
    private Prepay prepay;
    /**
     * Falls back to 1 when the argument is absent; sent as the "plan" entry of the map given to
     * onUsePrepay.
     */
    private int planType;

    public PrepayPromptFragment() {
        // The constructor has no body besides this dispatch, so fields keep their defaults either
        // way.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fe588b6aa48eb0b9cb10cd1772f5afb3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fe588b6aa48eb0b9cb10cd1772f5afb3", new Class[0], Void.TYPE);
        }
    }

    /**
     * Putting both values in the arguments Bundle lets the system restore them when it re-creates
     * the fragment; onCreate reads them back under the same two keys.
     */
    public static PrepayPromptFragment newInstance(Prepay prepay, int i) {
        if (PatchProxy.isSupport(new Object[]{prepay, new Integer(i)}, null, changeQuickRedirect, true, "b786c029601e2037651345f404830144", 4611686018427387904L, new Class[]{Prepay.class, Integer.TYPE}, PrepayPromptFragment.class)) {
            return (PrepayPromptFragment) PatchProxy.accessDispatch(new Object[]{prepay, new Integer(i)}, null, changeQuickRedirect, true, "b786c029601e2037651345f404830144", new Class[]{Prepay.class, Integer.TYPE}, PrepayPromptFragment.class);
        }
        PrepayPromptFragment prepayPromptFragment = new PrepayPromptFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_prepay", prepay);
        bundle.putInt("extra_plan_type", i);
        prepayPromptFragment.setArguments(bundle);
        return prepayPromptFragment;
    }

    private void dismissSelf() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9ebbbe20b255a2b27e17e3937bc9054d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9ebbbe20b255a2b27e17e3937bc9054d", new Class[0], Void.TYPE);
        } else {
            // commitAllowingStateLoss lets the removal go through even after the Activity has
            // saved its state, though that removal can then be lost on restore.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "90a083557bdce8ddc4939196c05f16d3", 4611686018427387904L, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "90a083557bdce8ddc4939196c05f16d3", new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        super.onAttach(activity);
        // An Activity that does not implement Listener is accepted without error and simply gets
        // no callbacks.
        if (activity instanceof Listener) {
            this.listener = (Listener) activity;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "c25ca136cbf9cd2c3c7ff9bb4415f97e", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "c25ca136cbf9cd2c3c7ff9bb4415f97e", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        // With no arguments, prepay stays null and onViewCreated closes the prompt at once.
        if (getArguments() != null) {
            this.prepay = (Prepay) getArguments().getSerializable("extra_prepay");
            this.planType = getArguments().getInt("extra_plan_type", 1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "7ea8446970d613a8806e71c612b87f02", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "7ea8446970d613a8806e71c612b87f02", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return layoutInflater.inflate(R.layout.mpay__fragment_prepay_prompt, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, changeQuickRedirect, false, "06c74ccef912580bc6f063b1a33668bc", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, changeQuickRedirect, false, "06c74ccef912580bc6f063b1a33668bc", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, bundle);
        // With nothing to show, the host is told the prompt closed and the fragment removes itself
        // before any view is touched.
        if (this.prepay == null) {
            if (this.listener != null) {
                this.listener.onClose();
            }
            dismissSelf();
            return;
        }
        view.findViewById(R.id.prepay_promotion_close).setOnClickListener(this);
        this.useButton = (TextView) view.findViewById(R.id.prepay_use_btn);
        // A null title leaves the layout's own text in place.
        PrepayTitle title = this.prepay.getTitle();
        if (title != null) {
            ((TextView) view.findViewById(R.id.prepay_promotion_title_first)).setText(title.getFirstLine());
        }
        ((TextView) view.findViewById(R.id.prepay_promotion_tips)).setText(this.prepay.getRepaymentTips());
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.prepay_agreement_container);
        PrepayAgreement agreement = this.prepay.getAgreement();
        // 8 is View.GONE; when the row is hidden, useButton keeps the enabled state from the
        // layout.
        if (agreement == null || !agreement.isDisplay()) {
            linearLayout.setVisibility(8);
        } else {
            linearLayout.setVisibility(0);
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.prepay_agreement_checkbox);
            // The server's isChecked sets the starting state, and the listener keeps it in step;
            // e.g. isChecked false gives an unchecked box and a disabled button until the user
            // ticks it.
            if (agreement.isPermitCheckbox()) {
                if (agreement.isChecked()) {
                    checkBox.setChecked(true);
                    this.useButton.setEnabled(true);
                } else {
                    checkBox.setChecked(false);
                    this.useButton.setEnabled(false);
                }
                checkBox.setOnCheckedChangeListener((compoundButton, z) -> onAgreementCheckedChanged(this, compoundButton, z));
            } else {
                // When the checkbox is not allowed, it is hidden and the button is always enabled.
                checkBox.setVisibility(8);
                this.useButton.setEnabled(true);
            }
            ((TextView) view.findViewById(R.id.prepay_agreement_prefix)).setText(agreement.getAgreementPrefix());
            TextView textView = (TextView) view.findViewById(R.id.prepay_agreement_link);
            textView.setText(agreement.getAgreementName());
            textView.setOnClickListener(this);
            // The URL travels in the tag to onClick, which logs an error instead of opening a page
            // when it is null.
            textView.setTag(agreement.getAgreementUrl());
        }
        // Without promptButtons, neither action button gets text, a tag or a click listener, so
        // only close and the agreement link respond.
        PrepayPromptButtons promptButtons = this.prepay.getPromptButtons();
        if (promptButtons != null) {
            // The same drawable is used while loading and when loading fails.
            ImageUtils.loadImage(promptButtons.getImageUrl(), (ImageView) view.findViewById(R.id.prepay_promotion_image), R.drawable.mpay__prepay_img, R.drawable.mpay__prepay_img);
            this.useButton.setText(promptButtons.getPrepayButtonText());
            this.useButton.setOnClickListener(this);
            this.useButton.setTag(promptButtons.getPrepaySubmitUrl());
            TextView textView2 = (TextView) view.findViewById(R.id.prepay_change_card_btn);
            textView2.setText(promptButtons.getHellopayButtonText());
            textView2.setOnClickListener(this);
            textView2.setTag(promptButtons.getHellopaySubmitUrl());
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "9bf7159669cc6950b4167ca79e4c62ca", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "9bf7159669cc6950b4167ca79e4c62ca", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Each branch matches a view given this listener in onViewCreated.
        int id = view.getId();
        if (id == R.id.prepay_promotion_close) {
            if (this.listener != null) {
                this.listener.onClose();
            }
            dismissSelf();
        } else if (id == R.id.prepay_agreement_link) {
            if (view.getTag() != null) {
                WebNavigator.openUrl(getContext(), (String) view.getTag());
            } else {
                ErrorLogger.logError("urlIsNull", "垫付弹窗中协议链接为空");
            }
            Analytics.logEvent("b_qkvyrht1", "点击“小美垫付协议”", null, Analytics.EventType.CLICK, -1);
        } else if (id == R.id.prepay_use_btn) {
            // The host hears of the choice, and the event is logged, only when a listener exists
            // and the tag URL is non-empty; the prompt closes in every case, so an empty URL
            // closes it silently.
            String str = (String) view.getTag();
            if (this.listener != null && !TextUtils.isEmpty(str)) {
                HashMap<String, String> hashMap = new HashMap<>();
                // planType is sent as a decimal string, e.g. 2 becomes "2".
                hashMap.put("plan", String.valueOf(this.planType));
                this.listener.onUsePrepay(str, hashMap);
                Analytics.logEvent("b_50wdf3l3", "点击“使用垫付”", null, Analytics.EventType.CLICK, -1);
            }
            dismissSelf();
        } else if (id == R.id.prepay_change_card_btn) {
            Analytics.logEvent("b_hvnl28p4", "点击“换卡支付”", null, Analytics.EventType.CLICK, -1);
            if (this.listener != null) {
                // Unlike the use button, the tag URL is passed on without an emptiness check,
                // together with the Prepay's payment list page.
                this.listener.onChangeCard((String) view.getTag(), this.prepay.getMtPaymentListPage());
            }
            dismissSelf();
        }
    }

    @Override
    public final boolean isBackEnabled() {
        return true;
    }

    // Enables the use button only while the agreement box is checked
    public static void onAgreementCheckedChanged(PrepayPromptFragment prepayPromptFragment, CompoundButton compoundButton, boolean z) {
        // Static so the lambda in onViewCreated can pass the fragment explicitly; the boolean goes
        // to PatchProxy boxed as a Byte of 1 or 0.
        if (PatchProxy.isSupport(new Object[]{compoundButton, new Byte(z ? (byte) 1 : (byte) 0)}, prepayPromptFragment, changeQuickRedirect, false, "46ee1b01441233b0d017ea0a323bb66c", 4611686018427387904L, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{compoundButton, new Byte(z ? (byte) 1 : (byte) 0)}, prepayPromptFragment, changeQuickRedirect, false, "46ee1b01441233b0d017ea0a323bb66c", new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE);
        } else {
            prepayPromptFragment.useButton.setEnabled(z);
        }
    }

    /**
     * Implemented by the host Activity: onClose serves both the close button and a missing Prepay,
     * onUsePrepay and onChangeCard serve the two action buttons.
     */
    public interface Listener {
        void onChangeCard(String str, MtPaymentListPage mtPaymentListPage);

        void onClose();

        void onUsePrepay(String str, HashMap<String, String> hashMap);
    }
}
