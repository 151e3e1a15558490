/*
 * Runs a bank-card completion step in a verification flow. It inflates its layout, empties the
 * bank, user and card text views, sets up a six-box numeric TextInputView, and requests prompt
 * data through fetchInfo with a BankCardPromptCallback while a progress indicator shows. When the
 * input view reports true through onValue, the entered digits are encoded or encrypted, depending
 * on a HornConfig switch, and sent to verify under "bankCardNumber". The result callbacks hide the
 * progress indicator, and onError may also toast and clear the input.
 */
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
import com.meituan.android.yoda.R;
import com.meituan.android.yoda.horn.HornConfig;
import com.meituan.android.yoda.interfaces.ValueCallback;
import com.meituan.android.yoda.model.behavior.BehaviorUtils;
import com.meituan.android.yoda.monitor.log.YodaLogger;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.CryptoUtils;
import com.meituan.android.yoda.util.DensityUtils;
import com.meituan.android.yoda.util.DimenUtils;
import com.meituan.android.yoda.widget.view.BaseImageView;
import com.meituan.android.yoda.widget.view.BaseTextView;
import com.meituan.android.yoda.widget.view.TextInputView;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.HashMap;

/**
 * Implementing ValueCallback<Boolean> lets the input view call back into this fragment, because
 * initViews registers it as boolListener.
 */
public class CompleteBankCardFragment extends BaseFragment implements ValueCallback<Boolean> {

    /**
     * Stays null until onViewCreated runs initViews, and onValue and onError dereference it
     * without checks.
     */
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
        View view = inflater.inflate(R.layout.yoda_fragment_complete_bank_card_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The bank info request starts from initViews, so it is issued again each time the view is
        // recreated.
        initViews(view);
    }

    private void initViews(View view) {
        bankBlockView = (RelativeLayout) view.findViewById(R.id.yoda_complete_bank_block_view);
        bankNameView = (BaseTextView)view.findViewById(R.id.yoda_bank_card_name);
        // All three text views start empty, and nothing in this class writes to them afterwards.
        bankNameView.setText("");
        userNameView = (BaseTextView)view.findViewById(R.id.yoda_bank_card_user_name);
        userNameView.setText("");
        bankCardView = (BaseTextView)view.findViewById(R.id.yoda_bank_card_number);
        bankCardView.setText("");
        inputView = (TextInputView) view.findViewById(R.id.yoda_bank_card_input_text_view);
        bankIconView = (BaseImageView) view.findViewById(R.id.yoda_bank_icon);
        bankIconView.setVisibility(View.GONE);

        // Each setter returns a TextInputView that is reassigned to styledInput, so the direct
        // field writes between setters apply to whatever the previous setter returned.
        TextInputView styledInput = inputView.setStrokeColor(Color.parseColor("#999999"));
        styledInput.filledColor = Color.parseColor("#000000");
        styledInput = styledInput.setStrokeWidth(DimenUtils.dpToPx(0.5F));
        styledInput.groupGap = DimenUtils.dpToPx(11.0F);
        styledInput.boxWidth = DimenUtils.dpToPx(37f);
        styledInput = styledInput.setTextSize(DimenUtils.dpToPx(27.0F));
        styledInput.boxStyle = 1;
        styledInput = styledInput.setNumberInputType(2);
        // Every text change goes through the static recordInput helper, which records it against
        // this fragment's inputView.
        styledInput.textListener = text -> recordInput(this, text);
        styledInput.hideKeyboardOnFilled = true;
        // This registration is the only route by which onValue gets called from the input view.
        styledInput.boolListener = this;
        // nothing to do when the input is complete
        styledInput.completeListener = () -> { };
        // The box count is set on inputView itself rather than on the chained styledInput.
        inputView.setInputCount(6);

        requestBankInfo();
    }

    public static void recordInput(CompleteBankCardFragment fragment, String s) {
        BehaviorUtils.recordInput(fragment.inputView, s);
    }

    private void requestBankInfo() {
        // The progress indicator shown here is not hidden anywhere in this class before the fetch
        // callback takes over.
        showProgress();
        fetchInfo(null, new BankCardPromptCallback(this));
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
    public final void onValue(Boolean fake) {
        // Only true triggers a submission and false does nothing. A null Boolean would throw while
        // unboxing.
        if (fake) {
            Statistics.getChannel("techportal")
                    .writeModelClick(AppUtil.generatePageInfoKey(this), "b_techportal_0jjqthz3_mc", null,
                            "c_techportal_739etd3c");
            YodaLogger.log(logTag, "start verify.", true);
            inputView.clearFocus();
            final HashMap<String, String> submitParamMap = new HashMap<>();
            String submitResult;
            // With simple encryption on, only the entered string is encoded. Otherwise it is
            // encrypted with the inherited requestCode's bytes plus a fixed byte array, so
            // requestCode must be non-null on this path.
            if (HornConfig.getInstance().useSimpleEncryption()){
                submitResult = CryptoUtils.encode(inputView.getFullStr());
            } else {
                submitResult = CryptoUtils.encrypt(inputView.getFullStr(),
                        requestCode.getBytes(),
                        CryptoUtils.hexToBytes("15161718191a1b1c1d1e1f2021222324")
                );
            }
            submitParamMap.put("bankCardNumber", submitResult);
            // Progress is hidden again by onSuccess, onError, onNextVerify, onChangeVerify,
            // onFailed or onCancel, whichever the verify flow calls.
            showProgress();
            verify(submitParamMap, verifyListener);
        }
    }

    @Override
    public final void onSuccess(String requestCode, String respData) {
        hideProgress();
    }

    @Override
    public final void onError(String requestCode, Error error) {
        hideProgress();
        // When shouldToast approves, the error message is shown and the boxes are emptied.
        if (shouldToast(requestCode, error)) {
            DensityUtils.showToast(getActivity(), error.message);
            inputView.clearInput();
        }
        // The input is also cleared whenever handleError returns false, so a single error can
        // clear it twice.
        if (!handleError(requestCode, error, true)) {
            inputView.clearInput();
        }
    }

    @Override
    public final void onNextVerify(String params, int code, @Nullable Bundle result) {
        hideProgress();
    }

    @Override
    public final void onChangeVerify(String params, int code, @Nullable Bundle result) {
        hideProgress();
    }

    @Override
    public final int getBackMode() {
        return 0;
    }

    @Override
    public final int getPageType() {
        return 111;
    }

    @Override
    public final String getCid() {
        // Same page id used for the click statistic written in onValue.
        return "c_techportal_739etd3c";
    }

    @Override
    public final void onReset(boolean isCritical) {
        //nothing
    }

    public final void onFailed(String errMsg) {
        hideProgress();
    }

    @Override
    public final void onCancel(String errMsg) {
        hideProgress();
    }

    public final void onClickChanged(boolean isClick) {

    }
}
