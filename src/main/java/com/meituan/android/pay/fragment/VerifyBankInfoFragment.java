/*
 * Builds a bind-card form with one BankFactorView for each factor in bankInfo's factor groups, all
 * typing through one NumberKeyboard. A tap on submit checks every factor, collects each factor's
 * key and digits, and posts them with extraData to bankInfo's submit url. When the answer arrives,
 * it merges extraData into those params and hands the returned BankInfo and the params to an
 * activity implementing BankInfoCallback. The loading callbacks drive the submit button's spinner
 * and its enabled state.
 */
package com.meituan.android.pay.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meituan.android.pay.R;
import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.pay.common.promotion.bean.Agreement;
import com.meituan.android.pay.helper.BankFactorViewFactory;
import com.meituan.android.pay.helper.BankInfoCallback;
import com.meituan.android.pay.model.bean.BankFactor;
import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.android.pay.utils.PayErrorHandler;
import com.meituan.android.pay.widget.factor.BankFactorView;
import com.meituan.android.paybase.common.analyse.BaseAnalyseReporter;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.dialog.DialogUtils;
import com.meituan.android.paybase.net.PayRequestCallback;
import com.meituan.android.paybase.widgets.ProgressButton;
import com.meituan.android.paybase.widgets.keyboard.NumberKeyboard;
import com.meituan.android.paycommon.lib.utils.ErrorHandler;
import com.meituan.android.paycommon.lib.webview.specialcontainer.dialogclose.WebViewDialogCloseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The bind-card page typed by hand (the scan page hands on to it): one field a factor of the card
 * ("bankInfo"), and a submit that sends them, with the "extraData" the page came with, to the
 * card's submit url. The card the server accepts goes to the screen ({@link BankInfoCallback}).
 */
public class VerifyBankInfoFragment extends PayBaseFragment implements View.OnClickListener, PayRequestCallback {

    /**
     * Request code that onSuccess checks before it handles a result.
     */
    private static final int REQUEST_SUBMIT = 3;

    /**
     * Read from the arguments in onCreate; onViewCreated and onClick read its factors, button text
     * and submit url.
     */
    private BankInfo bankInfo;
    private HashMap<String, String> extraData;
    /**
     * Kept in the order of the groups and their factors, which is also the order they are
     * validated and collected in on submit.
     */
    private final List<BankFactorView> factorViews = new ArrayList<>();
    /**
     * Rebuilt on each submit and kept, so onSuccess can pass on the params of the request that
     * answered.
     */
    private HashMap<String, String> submitParams;
    private ProgressButton submitButton;
    private NumberKeyboard keyboard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The keys are "bankInfo" and "extraData"; without arguments both stay null.
            bankInfo = (BankInfo) getArguments().getSerializable("bankInfo");
            extraData = (HashMap<String, String>) getArguments().getSerializable("extraData");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mpay__fragment_verify_bank_info, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // One keyboard is shared by all the factor views and is released in onDestroyView.
        keyboard = new NumberKeyboard(getContext(), (LinearLayout) view.findViewById(R.id.root));
        LinearLayout factors = (LinearLayout) view.findViewById(R.id.bankinfo_container);
        // The groups are flattened, so factors appear one after another down the page in group
        // order.
        if (bankInfo.getFactors() != null) {
            for (List<BankFactor> group : bankInfo.getFactors()) {
                for (BankFactor factor : group) {
                    // The keyboard is passed so the fields use it to type their digits.
                    BankFactorView factorView = BankFactorViewFactory.create(getContext(), view, factor, false, null, null, keyboard, false);
                    factorView.initInput();
                    factorView.initListeners();
                    factors.addView(factorView);
                    // Each view is added to the layout and to the list, so submit can read exactly
                    // what is on screen.
                    factorViews.add(factorView);
                }
            }
        }
        submitButton = (ProgressButton) view.findViewById(R.id.submit_button);
        submitButton.setText(bankInfo.getButtonText());
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A new map on each tap, so an earlier failed submit leaves no values behind.
        submitParams = new HashMap<>();
        for (BankFactorView factorView : factorViews) {
            // The first invalid factor ends the submit, with no request sent and the button still
            // enabled.
            if (!factorView.isValid()) {
                return;
            }
            // For example, a factor keyed "bankcard" with digits typed becomes bankcard mapped to
            // those digits.
            submitParams.put(factorView.getFactorKey(), factorView.digits());
        }
        // Disabled so a second tap cannot send a duplicate request; onStopLoading enables it
        // again.
        submitButton.setEnabled(false);
        // extraData goes to the request separately from the typed factors.
        PayActivity.startRequest(bankInfo.getSubmitUrl(), submitParams, extraData, REQUEST_SUBMIT, this);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        Activity activity = getActivity();
        // Answers to other requests, null results, or an activity without BankInfoCallback are
        // dropped.
        if (requestCode != REQUEST_SUBMIT || result == null || !(activity instanceof BankInfoCallback)) {
            return;
        }
        if (extraData != null) {
            // Keys in extraData overwrite typed factors with the same key in the map handed to the
            // screen.
            submitParams.putAll(extraData);
        }
        ((BankInfoCallback) activity).submitBankInfo((BankInfo) result, submitParams);
    }

    @Override
    public void onError(int requestCode, Exception error) {
        // Errors meant for display show their message in a dialog; all others go to
        // PayErrorHandler.
        if (ErrorHandler.isShowable(error)) {
            DialogUtils.showMessage(getActivity(), error.getMessage());
        } else {
            PayErrorHandler.handleException(getActivity(), error, 3);
        }
    }

    @Override
    public void onStartLoading(int requestCode) {
        // Loading starts and stops through the request callbacks, not through onClick.
        submitButton.startLoading();
    }

    @Override
    public void onStopLoading(int requestCode) {
        submitButton.stopLoading();
        // The button is only enabled again while the page still has its view.
        if (getView() != null) {
            submitButton.setEnabled(true);
        }
    }

    @Override
    public void onDestroyView() {
        if (keyboard != null) {
            // The keyboard is released with the view because it is attached to the view's root
            // layout.
            keyboard.release();
        }
        // Cleared so a recreated view does not keep stale factor views next to the new ones.
        factorViews.clear();
        super.onDestroyView();
    }

    /**
     * An agreement tapped in the page's dialog opens its page, as the desk's agreement rows do.
     */
    public static void onAgreementClicked(VerifyBankInfoFragment fragment, Dialog dialog, String text,
            BaseAnalyseReporter.AnalyseItem analyseItem, Agreement agreement, View view) {
        // With a null agreement or view, the tap does nothing.
        if (agreement != null && view != null) {
            WebViewDialogCloseActivity.openPage(view.getContext(), agreement.getUrl());
        }
    }
}
