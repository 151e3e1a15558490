package com.meituan.android.yoda.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.yoda.YodaResources.YodaLayoutIds;
import com.meituan.android.yoda.YodaResources.YodaViewIds;
import com.meituan.android.yoda.horn.HornConfig;
import com.meituan.android.yoda.interfaces.ValueCallback;
import com.meituan.android.yoda.model.YodaLogger;
import com.meituan.android.yoda.model.behavior.BehaviorRecorder;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.CryptoUtils;
import com.meituan.android.yoda.util.DimenUtils;
import com.meituan.android.yoda.widget.view.BaseImageView;
import com.meituan.android.yoda.widget.view.BaseTextView;
import com.meituan.android.yoda.widget.view.TextInputView;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.HashMap;

public class CompleteBankCardFragment extends BaseFragment implements ValueCallback<Boolean> {

    public TextInputView inputView;
    public BaseTextView userNameView;
    public BaseTextView bankNameView;
    public BaseTextView bankCardView;
    public BaseImageView bankIconView;
    public RelativeLayout bankBlockView;

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState){
        View view = inflater.inflate(YodaLayoutIds.yoda_fragment_complete_bank_card_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        bankBlockView = (RelativeLayout) view.findViewById(YodaViewIds.yoda_complete_bank_block_view);
        bankNameView = (BaseTextView)view.findViewById(YodaViewIds.yoda_bank_card_name);
        bankNameView.setText("");
        userNameView = (BaseTextView)view.findViewById(YodaViewIds.yoda_bank_card_user_name);
        userNameView.setText("");
        bankCardView = (BaseTextView)view.findViewById(YodaViewIds.yoda_bank_card_number);
        bankCardView.setText("");
        inputView = (TextInputView) view.findViewById(YodaViewIds.yoda_bank_card_input_text_view);
        bankIconView = (BaseImageView) view.findViewById(YodaViewIds.yoda_bank_icon);
        bankIconView.setVisibility(View.GONE);

        TextInputView styledInput = inputView.setStrokeColor(Color.parseColor("#999999"));
        styledInput.filledColor = Color.parseColor("#000000");
        styledInput = styledInput.setStrokeWidth(DimenUtils.dpToPx(0.5F));
        styledInput.groupGap = DimenUtils.dpToPx(11.0F);
        styledInput.boxWidth = DimenUtils.dpToPx(37f);
        styledInput = styledInput.setTextSize(DimenUtils.dpToPx(27.0F));
        styledInput.boxStyle = 1;
        styledInput = styledInput.setNumberInputType(2);
        styledInput.onTextListener = text -> recordInput(this, text);
        styledInput.hideKeyboardOnFilled = true;
        styledInput.onBooleanListener = this;
        // nothing to do when the input is complete
        styledInput.onCompleteListener = () -> { };
        inputView.setInputCount(6);

        requestBankInfo();
    }

    public static void recordInput(CompleteBankCardFragment fragment, String s) {
        BehaviorRecorder.record(fragment.inputView, s);
    }

    private void requestBankInfo() {
        showLoading();
        requestInfo(null, new CompleteBankCardFragment$1(this));
    }

    public static String formatCardNumberFor(CompleteBankCardFragment fragment, String bankCard) {
        return fragment.formatCardNumber(bankCard);
    }

    // groups the card number in blocks of four digits
    private String formatCardNumber(String bankCard) {
        StringBuilder sb = new StringBuilder();
        char[] characters = bankCard.toCharArray();
        for(int i = 0; i < characters.length; i++){
            sb.append(characters[i]);
            if (i % 4 == 3) {
                sb.append(" ");
            }
        }
        return sb.toString();
    }

    @Override
    public final void submitVerify(Boolean fake) {
        if (fake) {
            Statistics.getChannel("techportal")
                    .writeModelClick(AppUtil.generatePageInfoKey(this), "b_techportal_0jjqthz3_mc", null,
                            "c_techportal_739etd3c");
            YodaLogger.log(logTag, "start verify.", true);
            inputView.clearFocus();
            final HashMap<String, String> submitParamMap = new HashMap<>();
            String submitResult;
            if (HornConfig.getInstance().useSimpleEncryption()){
                submitResult = CryptoUtils.encrypt(inputView.getFullStr());
            } else {
                submitResult = CryptoUtils.encryptWithKey(inputView.getFullStr(),
                        getRequestCode().getBytes(),
                        CryptoUtils.hexToBytes("15161718191a1b1c1d1e1f2021222324")
                );
            }
            submitParamMap.put("bankCardNumber", submitResult);
            showLoading();
            verify(submitParamMap, verifyListener);
        }
    }

    @Override
    public final void onResponse(String requestCode, String respData) {
        hideLoading();
    }

    @Override
    public final void onVerifyError(String requestCode, Error error) {
        hideLoading();
        if (shouldToastError(requestCode, error)) {
            DimenUtils.showToast(getActivity(), error.message);
            inputView.clearInput();
        }
        if (!handleError(requestCode, error, true)) {
            inputView.clearInput();
        }
        inputView.clearInput();
        handleError(requestCode, error, true);
    }

    @Override
    public final void onCompleted(String params, int code, @Nullable Bundle result) {
        hideLoading();
    }

    @Override
    public final void onCancelled(String params, int code, @Nullable Bundle result) {
        hideLoading();
    }

    @Override
    public final int getViewMode() {
        return 0;
    }

    @Override
    public final int getVerifyType() {
        return 111;
    }

    @Override
    public final String getPageCid() {
        return "c_techportal_739etd3c";
    }

    @Override
    public final void onReset() {
        //nothing
    }

    @Override
    public final void onFailed(String errMsg) {
        hideLoading();
    }

    @Override
    public final void onInterrupted(String errMsg) {
        hideLoading();
    }

    @Override
    public final void onClickChanged(boolean isClick) {

    }
}
