/*
 * Runs a verification page that shows a pay date and pay number fetched from the server and asks
 * the user to type six digits into a boxed input, which are then submitted for verification.
 * onViewCreated wires the views first and then calls loadPayInfo, whose callback fills the title,
 * icon, date, number, guide text and refresh control through small static bridges. A refresh click
 * or a specific verify error reloads the info. Verify results mostly just hide the progress
 * indicator; other errors go to the shared handleError.
 */
package com.meituan.android.yoda.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.Prompt;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.config.ui.UiConfig;
import com.meituan.android.yoda.interfaces.YodaCallback;
import com.meituan.android.yoda.model.behavior.BehaviorUtils;
import com.meituan.android.yoda.network.NetworkClient;
import com.meituan.android.yoda.plugins.YodaPlugins;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.DensityUtils;
import com.meituan.android.yoda.util.ActivityUtils;
import com.meituan.android.yoda.util.RouterUtils;
import com.meituan.android.yoda.widget.view.BaseTextView;
import com.meituan.android.yoda.widget.view.TextInputView;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.HashMap;
import java.util.Map;

public class MerchantTradeNumber extends BaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TextView dateText;
    public TextView numberText;
    public BaseTextView findHowText;
    public TextView titleText;
    public TextView refreshText;
    public View refreshView;
    public View contentView;
    public TextInputView inputView;
    public TextView findHowTipText;

    /**
     * Static bridges that let the anonymous callback in loadPayInfo reach this instance's private
     * members; each one only forwards the call or returns the field.
     */
    public static void updateGroupCount(MerchantTradeNumber number, int remainCount) {
        number.updateGroupCount(remainCount);
    }

    public static View getContentView(MerchantTradeNumber number) {
        return number.contentView;
    }

    public static void updatePayTypeIcon(MerchantTradeNumber number, String payType) {
        number.updatePayTypeIcon(payType);
    }

    public static TextInputView getInputView(MerchantTradeNumber number) {
        return number.inputView;
    }

    public static void setPayDate(MerchantTradeNumber number, String payDate) {
        number.setPayDate(payDate);
    }

    public static void hideContent(MerchantTradeNumber number) {
        number.hideContentView();
    }

    public static void setPayNo(MerchantTradeNumber number, String payNo) {
        number.setPayNo(payNo);
    }

    public static void setGuideDesc(MerchantTradeNumber number, String guideDesc) {
        number.setGuideDesc(guideDesc);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_merchanttradenumber, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.initViews(view);
        this.loadPayInfo();
        this.bindOtherTypeEntry(view, R.id.yoda_merchantTradeNumber_choose_other_type, "", this::sendPayOrderRequest);
    }

    private void initViews(View view) {
        this.titleText = (TextView)view.findViewById(R.id.yoda_merchantTradeNumber_title);
        this.refreshView = view.findViewById(R.id.yoda_merchantTradeNumber_refresh_viewGroup);
        this.refreshView.setOnClickListener(this::onRefreshClick);
        this.refreshText = (TextView)view.findViewById(R.id.yoda_merchantTradeNumber_refresh_textView);
        // The refresh label takes the configured primary color only for non-default styles, while
        // the find-how link below takes it in every style.
        if (!UiConfig.getInstance().isDefaultStyle()) {
            this.refreshText.setTextColor(UiConfig.getInstance().getPrimaryColor());
        }

        this.contentView = view.findViewById(R.id.yoda_merchantTradeNumber_content_viewGroup);
        this.dateText = (TextView)view.findViewById(R.id.yoda_merchantTradeNumber_date);
        this.numberText = (TextView)view.findViewById(R.id.yoda_merchantTradeNumber_number);
        this.findHowText = (BaseTextView)view.findViewById(R.id.yoda_merchantTradeNumber_findHow);
        this.bindBid(this.findHowText, "b_x17z9t6v");
        this.findHowText.setTextColor(UiConfig.getInstance().getPrimaryColor());
        this.inputView = (TextInputView)view.findViewById(R.id.yoda_merchantTradeNumber_textInputView);
        // The input is sized in dp and sp so the six boxes look the same across densities. Each
        // setter returns the view, which lets the calls chain; the public fields are set between
        // those calls.
        this.inputView.boxWidth = DensityUtils.dp2px(45.0F);
        this.inputView.boxHeight = DensityUtils.dp2px(38.0F);
        TextInputView configured = this.inputView.setStrokeWidth(DensityUtils.dp2px(0.5F));
        configured = configured.setStrokeColor(Color.parseColor("#DCDCDC")).setFillColor(-1).setTextSize(DensityUtils.sp2px(25.0F));
        configured.groupGap = DensityUtils.dp2px(15.0F);
        configured = configured.setNumberInputType(2);
        configured.showCursorOnFocus = true;
        configured = configured.setInputCount(6);
        // Input callbacks: the boolean listener may schedule a keyboard hide, and each key is
        // recorded for behavior tracking.
        configured.boolListener = this::postHideKeyboard;
        configured.textListener = this::recordBehavior;
        this.findHowTipText = (TextView)view.findViewById(R.id.yoda_merchantTradeNumber_findHow_tip);
    }

    private void loadPayInfo() {
        // Shows progress, then asks for the pay info with version set to v1. Both callbacks hide
        // progress before anything else, so the indicator never stays up after a reply.
        this.showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("version", "v1");
        this.fetchInfo(params, new YodaCallback<YodaResult>() {
            @Override
            public final void onSuccess(String requestCode, @NonNull YodaResult response) {
                MerchantTradeNumber.this.hideProgress();
                Prompt prompt = MerchantTradeNumber.this.parsePrompt(response, Map.class);
                // A parsed prompt fills the page in order: icon and title, date, number (which
                // resizes its text), the refresh control from remaincount, the guide text, and
                // finally focus on the input.
                if (prompt != null) {
                    MerchantTradeNumber.getContentView(MerchantTradeNumber.this).setVisibility(View.VISIBLE);

                    try {
                        // A failure while setting the icon or title is swallowed so that the date,
                        // number and input still get filled.
                        MerchantTradeNumber.updatePayTypeIcon(MerchantTradeNumber.this, prompt.paytype);
                    } catch (Exception e) {
                    }

                    MerchantTradeNumber.setPayDate(MerchantTradeNumber.this, prompt.paydate);
                    MerchantTradeNumber.setPayNo(MerchantTradeNumber.this, prompt.payno);
                    MerchantTradeNumber.updateGroupCount(MerchantTradeNumber.this, prompt.remaincount);
                    MerchantTradeNumber.setGuideDesc(MerchantTradeNumber.this, prompt.guideDesc);
                    MerchantTradeNumber.getInputView(MerchantTradeNumber.this).requestFocus();
                } else {
                    // With no prompt and status 0 plus an error, the content is hidden and the
                    // error handled. Any other reply without a prompt only shows a network toast,
                    // and only if the activity is still alive and not finishing.
                    if (response.status == 0 && response.error != null) {
                        MerchantTradeNumber.hideContent(MerchantTradeNumber.this);
                        MerchantTradeNumber.this.handleError(requestCode, response.error, false);
                    } else {
                        if (MerchantTradeNumber.this.getActivity() != null && !MerchantTradeNumber.this.getActivity().isFinishing()) {
                            DensityUtils.showToast(MerchantTradeNumber.this.getActivity(), R.string.yoda_error_net);
                        }

                    }
                }
            }

            @Override
            public final void onError(String requestCode, @NonNull Error error) {
                MerchantTradeNumber.this.hideProgress();
                // hideContent sets GONE, and the next line then sets INVISIBLE, so the content
                // ends up invisible but keeps its layout space.
                MerchantTradeNumber.hideContent(MerchantTradeNumber.this);
                MerchantTradeNumber.getContentView(MerchantTradeNumber.this).setVisibility(View.INVISIBLE);
                MerchantTradeNumber.this.handleError(requestCode, error, false);
            }
        });
    }

    private void sendPayOrderRequest() {
        // The typed digits, joined by getFullStr, are sent as payOrderId.
        this.showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("payOrderId", this.inputView.getFullStr());
        this.verify(params, this.verifyListener);
    }

    @Override
    public final void onError(String requestCode, Error error) {
        // For any other error, handleError's return value decides the next step: when it returns
        // false, the typed digits are cleared so the user starts over.
        this.hideProgress();
        // This error code means the pay info has to be loaded again
        if (error != null && error.code == 121072) {
            this.loadPayInfo();
        } else {
            if (!this.handleError(requestCode, error, true)) {
                this.inputView.clearInput();
            }
        }

    }

    public final void onMobileChanged(boolean isMobile) {
    }

    @Override
    public final void onSuccess(String requestCode, String ticket) {
        // This and the other verify outcomes below only dismiss the progress indicator. Any
        // further navigation is left outside this class.
        this.hideProgress();
    }

    @Override
    public final void onNextVerify(String requestCode, int errCode, @Nullable Bundle bundle) {
        this.hideProgress();
    }

    @Override
    public final void onChangeVerify(String requestCode, int errCode, @Nullable Bundle bundle) {
        this.hideProgress();
    }

    public final void onRetry(String retryCode) {
    }

    @Override
    public final void onCancel(String requestCode) {
        this.hideProgress();
    }

    public final void onVisible() {
    }

    @Override
    public final String getCid() {
        return "c_ju1938mx";
    }

    @Override
    public final int getPageType() {
        return 97;
    }

    @Override
    public final int getBackMode() {
        return 0;
    }

    // Shrinks the pay number text until it fits the screen width
    private void adjustPayNoTextSize() {
        // getActivity() is null once the fragment is detached, and that throws here; setPayNo
        // catches the exception.
        WindowManager wm = this.getActivity().getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // The usable width is the screen width minus 34dp. For example, a 1080 px wide screen at
        // density 3 leaves 1080 - 102 = 978 px.
        float payNoMaxWidth = (float)dm.widthPixels - DensityUtils.dp2pxFloat(34.0F);

        // Shrinks the paint by 1 px per pass until the measured text fits. Text at 60 px that
        // measures 1100 px steps down until it measures at most 978 px.
        while(this.numberText.getPaint().measureText(this.numberText.getText().toString()) > payNoMaxWidth) {
            this.numberText.getPaint().setTextSize(this.numberText.getPaint().getTextSize() - 1.0F);
        }

        // The date row takes the final number size so both rows stay visually matched.
        this.dateText.getPaint().setTextSize(this.numberText.getPaint().getTextSize());
    }

    private void updateGroupCount(int remainCount) {
        // Three or more remaining groups show the "another group" text. With 1 or 2 left, the
        // count goes into the formatted text, so 2 gives the left-group string with 2. Zero or a
        // negative count hides the control and disables it, so no refresh can happen.
        if (remainCount >= 3) {
            this.refreshText.setText(R.string.yoda_complete_merchant_trade_number_another_group);
            this.refreshView.setVisibility(View.VISIBLE);
            this.refreshView.setEnabled(true);
        } else if (remainCount > 0) {
            this.refreshText.setText(String.format(DensityUtils.getString(R.string.yoda_complete_merchant_trade_number_left_group), remainCount));
            this.refreshView.setVisibility(View.VISIBLE);
            this.refreshView.setEnabled(true);
        } else {
            this.refreshView.setVisibility(View.INVISIBLE);
            this.refreshView.setEnabled(false);
        }

    }

    private void updatePayTypeIcon(String payType) {
        // payType is compared case-insensitively against a string resource. A null or any other
        // value falls into the second branch, which sets the other icon and title. Each branch
        // also sets its own find-how click handler.
        if (DensityUtils.getString(R.string.yoda_complete_merchant_trade_number_use_zhifubao).equalsIgnoreCase(payType)) {
            this.titleText.setCompoundDrawablesWithIntrinsicBounds(this.getResources().getDrawable(R.drawable.yoda_icon_alipay), null, null, null);
            this.titleText.setText(R.string.yoda_complete_merchant_trade_number_via_order_info);
            this.findHowText.setOnClickListener(v -> this.copyPayLink(payType, v));
        } else {
            this.titleText.setCompoundDrawablesWithIntrinsicBounds(this.getResources().getDrawable(R.drawable.yoda_icon_wechat), null, null, null);
            this.titleText.setText(R.string.yoda_complete_merchant_trade_number_use_wechat);
            this.findHowText.setOnClickListener(v -> this.copyPayLink2(payType, v));
        }

    }

    private void setGuideDesc(String guideDesc) {
        // An empty or null guide hides the tip as INVISIBLE, which keeps its layout space so the
        // views around it do not shift.
        if (!TextUtils.isEmpty(guideDesc)) {
            this.findHowTipText.setText(guideDesc);
            this.findHowTipText.setVisibility(View.VISIBLE);
        } else {
            this.findHowTipText.setVisibility(View.INVISIBLE);
        }

    }

    private void setPayDate(String payDate) {
        this.dateText.setText(payDate);
    }

    private void setPayNo(String payNo) {
        this.numberText.setText(payNo);
        try {
            this.adjustPayNoTextSize();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideContentView() {
        // GONE removes the content from the layout, and the keyboard is closed because the input
        // is no longer usable.
        this.contentView.setVisibility(View.GONE);
        ActivityUtils.hideKeyboard(this.inputView);
    }

    private void hideKeyboard() {
        ActivityUtils.hideKeyboard(this.inputView);
    }

    private void recordBehavior(String key) {
        BehaviorUtils.recordInput(this.inputView, key);
    }

    /**
     * The Boolean is unboxed, so the listener must never pass null. The hide is deferred through
     * runDelayed rather than run inline.
     */
    private void postHideKeyboard(Boolean hideKeyboard) {
        if (hideKeyboard) {
            this.runDelayed(this::hideKeyboard, 66L);
        }

    }

    private void onRefreshClick(View view) {
        // A refresh reruns the same fetch as the first load, so progress, content and the refresh
        // control are all rebuilt from the new reply.
        this.loadPayInfo();
    }

    private void copyPayLink(String payType, View v) {
        // The page opens only while this page is on its screen; otherwise the click does nothing.
        if (this.getActivity() != null) {
            String url = this.buildPayUrl(payType);
            RouterUtils.openUrl(this.getActivity(), url);
        }

    }

    private void copyPayLink2(String payType, View v) {
        // Same as copyPayLink; buildPayUrl again picks the URL from payType, so both handlers open
        // the same page for the same payType.
        if (this.getActivity() != null) {
            String url = this.buildPayUrl(payType);
            RouterUtils.openUrl(this.getActivity(), url);
        }

    }

    private String buildPayUrl(String payType) {
        // The host depends on the current network environment. The path and query are fixed, and
        // only payordertype differs between the branches, chosen by the same case-insensitive
        // resource comparison as updatePayTypeIcon.
        return DensityUtils.getString(R.string.yoda_complete_merchant_trade_number_use_zhifubao).equalsIgnoreCase(payType) ? NetworkClient.getHost(YodaPlugins.getInstance().getNetEnv()) + "payno/orderidexa?requestCode=j32f-42&payordertype=alipay&appType=4" : NetworkClient.getHost(YodaPlugins.getInstance().getNetEnv()) + "payno/orderidexa?requestCode=j32f-42&payordertype=wxpay&appType=4";
    }
}
