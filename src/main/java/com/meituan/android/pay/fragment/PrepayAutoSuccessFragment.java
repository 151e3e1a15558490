/*
 * Shows a pop-up that reports a successful prepay, with a close control, one or two buttons and an
 * optional agreement row with a link and checkbox, all built from a Prepay passed in the arguments
 * under "extra_prepay". The host activity learns the user's choice through
 * OnPrepaySuccessListener, captured in onAttach only if the activity implements it. Each button
 * tells the listener, logs analytics events whose parameters depend on whether the agreement
 * checkbox is visible and checked, and then removes the fragment from its manager. If no Prepay
 * arrives, the listener is asked to close and no content is filled in.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.pay.R2;
import com.meituan.android.pay.model.bean.Prepay;
import com.meituan.android.pay.model.bean.PrepayAgreement;
import com.meituan.android.pay.model.bean.PrepaySuccessButtons;
import com.meituan.android.pay.model.bean.PrepayTitle;
import com.meituan.android.pay.retrofit.CallerVerifier;
import com.meituan.android.paybase.common.analytics.Analytics;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.utils.WebNavigator;
import com.meituan.android.paycommon.lib.utils.ImageUtils;
import com.meituan.android.paycommon.lib.utils.report.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class PrepayAutoSuccessFragment extends PayBaseFragment implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read once in onCreate and may be null, which onViewCreated takes to mean there is nothing to
     * show.
     */
    private Prepay prepay;
    /**
     * Null when the host activity does not implement the interface. Every call site checks for
     * null, so the pop-up still works, but nobody is told of the choice.
     */
    private com.meituan.android.pay.fragment.PrepayAutoSuccessFragment.OnPrepaySuccessListener listener;

    public PrepayAutoSuccessFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "82e2ac4d834dc0f99ce6fd6d1bf26e5a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "82e2ac4d834dc0f99ce6fd6d1bf26e5a", new Class[0], Void.TYPE);
        }
    }

    /**
     * Puts the Prepay into the arguments so onCreate can read it back, including after the
     * framework re-creates the fragment.
     */
    public static com.meituan.android.pay.fragment.PrepayAutoSuccessFragment newInstance(Prepay prepay) {
        if (PatchProxy.isSupport(new Object[]{prepay}, null, changeQuickRedirect, true, "03113fe32a7d3c7d86a72c24a4ac62c5", 4611686018427387904L, new Class[]{Prepay.class}, com.meituan.android.pay.fragment.PrepayAutoSuccessFragment.class)) {
            return (com.meituan.android.pay.fragment.PrepayAutoSuccessFragment) PatchProxy.accessDispatch(new Object[]{prepay}, null, changeQuickRedirect, true, "03113fe32a7d3c7d86a72c24a4ac62c5", new Class[]{Prepay.class}, com.meituan.android.pay.fragment.PrepayAutoSuccessFragment.class);
        } else {
            com.meituan.android.pay.fragment.PrepayAutoSuccessFragment fragment = new com.meituan.android.pay.fragment.PrepayAutoSuccessFragment();
            Bundle args = new Bundle();
            args.putSerializable("extra_prepay", prepay);
            fragment.setArguments(args);
            return fragment;
        }
    }

    /**
     * commitAllowingStateLoss lets the removal go through even after the activity has saved its
     * state, where a plain commit would throw. The trade-off is that the removal can be lost if
     * that saved state is restored later.
     */
    private void removeSelf() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cc69ab71281b133f86b89bcb7b28a44e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cc69ab71281b133f86b89bcb7b28a44e", new Class[0], Void.TYPE);
        } else {
            this.getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "917650ebeeb9ef4574d15f896127d784", 4611686018427387904L, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "917650ebeeb9ef4574d15f896127d784", new Class[]{Activity.class}, Void.TYPE);
        } else {
            super.onAttach(activity);
            // The listener is optional: a host that does not implement the interface gets no
            // callbacks.
            if (activity instanceof com.meituan.android.pay.fragment.PrepayAutoSuccessFragment.OnPrepaySuccessListener) {
                this.listener = (com.meituan.android.pay.fragment.PrepayAutoSuccessFragment.OnPrepaySuccessListener) activity;
            }

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "3e289aea64438eb1995fc1baba594f0a", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "3e289aea64438eb1995fc1baba594f0a", new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            if (this.getArguments() != null) {
                // A missing "extra_prepay" entry gives null, and the cast lets that through, so
                // prepay just stays null.
                this.prepay = (Prepay) this.getArguments().getSerializable("extra_prepay");
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "5084277c5edc9b5f08818a28254c655e", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "5084277c5edc9b5f08818a28254c655e", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {
            return inflater.inflate(R2.layout.mpay__fragment_prepay_auto_success, container, false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "8759a99615afb4e5a07f401b75889655", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "8759a99615afb4e5a07f401b75889655", new Class[]{View.class, Bundle.class}, Void.TYPE);
        } else {
            super.onViewCreated(view, savedInstanceState);
            // With no Prepay the listener is told to close, but this branch does not call
            // removeSelf, and no click listeners are set.
            if (this.prepay == null) {
                if (this.listener != null) {
                    this.listener.onSuccessClose();
                }

            } else {
                View closeBtn = view.findViewById(R2.id.prepay_success_close);
                closeBtn.setOnClickListener(this);
                PrepayTitle title = this.prepay.getTitle();
                // A missing title keeps whatever the layout shows for the two title lines.
                if (title != null) {
                    ((TextView) view.findViewById(R2.id.prepay_success_title_first)).setText(title.getFirstLine());
                    ((TextView) view.findViewById(R2.id.prepay_success_title_second)).setText(title.getSecondLine());
                }

                TextView agreement = (TextView) view.findViewById(R2.id.prepay_success_tips);
                // The repayment tips are set on every non-null Prepay, even when getRepaymentTips
                // returns null.
                agreement.setText(this.prepay.getRepaymentTips());
                LinearLayout agreementContainer = (LinearLayout) view.findViewById(R2.id.prepay_agreement_container);
                PrepayAgreement agreement1 = this.prepay.getAgreement();
                // The agreement row is shown only when the agreement block exists and its display
                // flag is set; otherwise the whole container is hidden.
                if (agreement1 != null && agreement1.isDisplay()) {
                    agreementContainer.setVisibility(View.VISIBLE);
                    CheckBox checkBox = (CheckBox) view.findViewById(R2.id.prepay_agreement_checkbox);
                    // When the server does not allow the checkbox it is hidden, and
                    // isAgreementChecked then returns false because it needs the box to be
                    // visible.
                    if (agreement1.isPermitCheckbox()) {
                        checkBox.setVisibility(View.VISIBLE);
                        checkBox.setEnabled(true);
                        // The starting state follows the server flag. The user can change it
                        // afterwards, and the analytics read the state at the moment of each
                        // click.
                        if (agreement1.isChecked()) {
                            checkBox.setChecked(true);
                        } else {
                            checkBox.setChecked(false);
                        }
                    } else {
                        checkBox.setVisibility(View.GONE);
                    }

                    ((TextView) view.findViewById(R2.id.prepay_agreement_prefix)).setText(agreement1.getAgreementPrefix());
                    TextView link = (TextView) view.findViewById(R2.id.prepay_agreement_link);
                    link.setText(agreement1.getAgreementName());
                    link.setOnClickListener(this);
                    // The URL travels as the view tag; onClick opens it, or logs an error when the
                    // tag is null.
                    link.setTag(agreement1.getAgreementUrl());
                } else {
                    agreementContainer.setVisibility(View.GONE);
                }

                // The right button always gets a listener, even when there is no success-button
                // block to supply its text and the image.
                TextView agreement2 = (TextView) view.findViewById(R2.id.prepay_success_right_btn);
                agreement2.setOnClickListener(this);
                PrepaySuccessButtons successButton = this.prepay.getSuccessButtons();
                if (successButton != null) {
                    ImageView imageView = (ImageView) view.findViewById(R2.id.prepay_success_image);
                    ImageUtils.loadImage(successButton.getImageUrl(), imageView, R2.drawable.mpay__prepay_img, R2.drawable.mpay__prepay_img);
                    agreement2.setText(successButton.getNoFunctionButtonText());
                    // the left button is only shown when it has both a text and a target
                    if (!TextUtils.isEmpty(successButton.getFunctionButtonText()) && !TextUtils.isEmpty(successButton.getButtonLaunchUrl())) {
                        View div = view.findViewById(R2.id.prepay_success_alert_divider);
                        div.setVisibility(View.VISIBLE);
                        TextView leftBtn = (TextView) view.findViewById(R2.id.prepay_success_left_btn);
                        leftBtn.setVisibility(View.VISIBLE);
                        leftBtn.setText(successButton.getFunctionButtonText());
                        // The launch URL is kept as the tag and handed to onLeftButtonLaunch when
                        // the button is clicked.
                        leftBtn.setTag(successButton.getButtonLaunchUrl());
                        leftBtn.setOnClickListener(this);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "20b4d2cbe33bc8c985147109b50fb08f", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "20b4d2cbe33bc8c985147109b50fb08f", new Class[]{View.class}, Void.TYPE);
        } else {
            int id = view.getId();
            // Close tells the listener through onSuccessClose and removes the pop-up, logging no
            // analytics event.
            if (id == R2.id.prepay_success_close) {
                if (this.listener != null) {
                    this.listener.onSuccessClose();
                }

                this.removeSelf();
            } else if (id == R2.id.prepay_agreement_link) {
                // A null tag means the agreement had no URL: an error is logged instead of opening
                // a page, and the click event below is recorded in both cases. The cast expects
                // the tag to be a String.
                if (view.getTag() != null) {
                    WebNavigator.openUrl(this.getContext(), (String) view.getTag());
                } else {
                    ErrorLogger.logError("urlIsNull", "垫付成功弹窗中协议链接为空");
                }

                Analytics.logEvent("b_rez0t1qo", "点击“小美垫付协议”", (Map) null, Analytics.EventType.CLICK, -1);
            } else if (id == R2.id.prepay_success_left_btn) {
                // The first event carries IS_VALID only when the agreement box is visible and
                // checked, and the second carries the shared parameters; after that the stored URL
                // goes to the listener.
                Analytics.logEvent("b_zohgbxcn", "点击立即支付垫款", this.getValidAgreementParams(), Analytics.EventType.CLICK, -1);
                Analytics.logEvent("b_l1ov1n8r", "", this.getCommonLogParams(), Analytics.EventType.CLICK, -1);
                if (this.listener != null) {
                    this.listener.onLeftButtonLaunch((String) view.getTag());
                }

                this.removeSelf();
            } else if (id == R2.id.prepay_success_right_btn) {
                // This nested PatchProxy check only replaces the choice of which click event to
                // log; the shared event, the listener call and the removal below still run.
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "456be6325b5007230471aa4367bf25b6", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "456be6325b5007230471aa4367bf25b6", new Class[0], Void.TYPE);
                } else {
                    boolean isDoubleButton = false;
                    View contentView = this.getView();
                    if (contentView != null) {
                        TextView leftBtn = (TextView) contentView.findViewById(R2.id.prepay_success_left_btn);
                        // 0 is View.VISIBLE. A visible left button means the two-button layout was
                        // shown, and that decides which of the two events is logged.
                        if (leftBtn.getVisibility() == 0) {
                            isDoubleButton = true;
                        }
                    }

                    if (isDoubleButton) {
                        Analytics.logEvent("b_qfl50spr", "点击“双BTN-知道了”", this.getValidAgreementParams(), Analytics.EventType.CLICK, -1);
                    } else {
                        Analytics.logEvent("b_3slrgnss", "点击“单BTN-知道了”", this.getValidAgreementParams(), Analytics.EventType.CLICK, -1);
                    }
                }

                Analytics.logEvent("b_l1ov1n8r", "", this.getCommonLogParams(), Analytics.EventType.CLICK, -1);
                if (this.listener != null) {
                    this.listener.onSuccessConfirm();
                }

                this.removeSelf();
            }

        }
    }

    /**
     * Returns parameters with IS_VALID set to TRUE when the agreement box is visible and checked;
     * otherwise null is passed to logEvent as the parameters.
     */
    private Map<String, Object> getValidAgreementParams() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "24a81252c6c8335d99efcab0361b17c2", 4611686018427387904L, new Class[0], Map.class) ? (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "24a81252c6c8335d99efcab0361b17c2", new Class[0], Map.class) : (this.isAgreementChecked() ? (new Analytics.EventBuilder()).put("IS_VALID", "TRUE").build() : null);
    }

    private Map<String, Object> getCommonLogParams() {
        // Builds the parameters shared by the button events: the current checkbox state plus three
        // values that CallerVerifier.getParam looks up by key when the click happens.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bfba8f8f48f1d2d43eda807a106ec77b", 4611686018427387904L, new Class[0], Map.class) ? (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bfba8f8f48f1d2d43eda807a106ec77b", new Class[0], Map.class) : (new Analytics.EventBuilder()).put("hasChecked", Boolean.valueOf(this.isAgreementChecked())).put("nb_scene", CallerVerifier.getParam("nb_scene")).put("trans_id", CallerVerifier.getParam("trans_id")).put("user_property", CallerVerifier.getParam("user_property")).build();
    }

    /**
     * True only when the view exists, the checkbox is found, and it is visible (0 is View.VISIBLE)
     * and checked. Before onViewCreated, or after the view is gone, getView is null and the result
     * is false.
     */
    private boolean isAgreementChecked() {
        boolean checked = false;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "729aa976ed2e80a8437d37f3528522ac", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            checked = ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "729aa976ed2e80a8437d37f3528522ac", new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            View contentView = this.getView();
            if (contentView != null) {
                CheckBox checkBox = (CheckBox) contentView.findViewById(R2.id.prepay_agreement_checkbox);
                if (checkBox != null && checkBox.getVisibility() == 0 && checkBox.isChecked()) {
                    checked = true;
                }
            }
        }

        return checked;
    }

    /**
     * Always answers true to the isPopup method this fragment overrides from its superclass.
     */
    @Override
    public final boolean isPopup() {
        return true;
    }

    /**
     * The host implements these to learn the outcome: onLeftButtonLaunch gets the left button's
     * URL, onSuccessConfirm follows the right button, and onSuccessClose follows the close control
     * or a missing Prepay.
     */
    public interface OnPrepaySuccessListener {
        void onLeftButtonLaunch(String url);

        void onSuccessConfirm();

        void onSuccessClose();
    }
}
