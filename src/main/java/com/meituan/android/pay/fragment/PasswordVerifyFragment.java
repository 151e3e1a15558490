package com.meituan.android.pay.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.pay.R;
import com.meituan.android.pay.activity.PayActivity;
import com.meituan.android.pay.desk.component.bean.standardcomponent.ChangeVerifyTypeDialog;
import com.meituan.android.pay.desk.component.bean.standardcomponent.VerifyPageInfo;
import com.meituan.android.pay.desk.component.data.DeskData;
import com.meituan.android.pay.desk.component.data.DeskDataHelper;
import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.android.pay.process.ntv.pay.PayProcess;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.net.PayRequestCallback;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.widgets.keyboard.SafeKeyBoardView;
import com.meituan.android.paybase.widgets.password.SafePasswordView;

import java.util.HashMap;

/**
 * The native pay's password page: six digits typed on the safe keyboard go with the pay's params
 * ("pay_password") to the pay card's submit url. The server's answer ends the verify: a paid
 * answer is a verify passed; one that counts wrong passwords keeps the page, clears the password
 * and offers what the server's dialog says; an error shows under the password. The desk's data
 * comes in the arguments (under "", as the half page puts it).
 */
public abstract class PasswordVerifyFragment extends PayBaseFragment implements SafeKeyBoardView.KeyboardListener,
        SafePasswordView.PasswordChangeListener, PayRequestCallback {

    public static final int REQ_VERIFY_PASSWORD = 301;

    protected SafePasswordView safePasswordView;
    protected SafeKeyBoardView safeKeyBoardView;
    protected TextView verifyTypeSwitchText;
    protected TextView errorTipView;
    protected DeskData deskData;
    protected VerifyPageInfo verifyPageInfo;
    protected String additionVerifyExtra;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            deskData = (DeskData) getArguments().getSerializable("");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        safePasswordView = (SafePasswordView) view.findViewById(R.id.safe_password);
        safeKeyBoardView = (SafeKeyBoardView) view.findViewById(R.id.safe_keyboard);
        verifyTypeSwitchText = (TextView) view.findViewById(R.id.verify_type_switch);
        errorTipView = (TextView) view.findViewById(R.id.error_tip);
        safePasswordView.setListener(this);
        safeKeyBoardView.setListener(this);
    }

    public abstract int getLayoutId();

    /** The flags of the page's back button. */
    public int getPageFlags() {
        return 0;
    }

    /** The screen that runs the pay, or null when the page is not on one. */
    public PayProcess.ProcessHost getProcessHost() {
        return getActivity() instanceof PayProcess.ProcessHost ? (PayProcess.ProcessHost) getActivity() : null;
    }

    public PayProcess getPayProcess() {
        PayProcess.ProcessHost host = getProcessHost();
        return host == null ? null : host.getPayProcess();
    }

    /** The pay type of the desk, for the reports. */
    public String getPayTypeInfo() {
        return DeskDataHelper.getPayType(deskData);
    }

    /** The detail of the dialog offering another way. */
    public String getDialogContent() {
        ChangeVerifyTypeDialog dialog = verifyPageInfo == null ? null : verifyPageInfo.getChangeVerifyTypeDialog();
        return dialog == null ? null : dialog.getContent();
    }

    /** The verify is sent; the page shows its loading. */
    public void onVerifyStart() {
        showProgress();
    }

    public void dismissLoading() {
        hideProgress();
    }

    /** The verify ended: passed, or failed with the server's error code (null for a wrong password). */
    public void onVerifyResult(String errorCode, boolean successful) {
        if (!successful) {
            safePasswordView.clear();
        }
    }

    /** A wrong password was answered with the card (its count of wrong passwords, its other verify type). */
    public abstract void showChangeVerifyTypeDialog(BankInfo info);

    @Override
    public void onKeyInput(String key) {
        errorTipView.setVisibility(View.GONE);
        safePasswordView.input(key);
    }

    @Override
    public void onKeyDelete() {
        safePasswordView.delete();
    }

    @Override
    public void onPasswordChanged(String input, boolean finished) {
        if (!finished) {
            return;
        }
        PayProcess process = getPayProcess();
        BankInfo card = process == null ? null : process.getBankInfo();
        if (card == null) {
            return;
        }
        HashMap<String, String> password = new HashMap<>();
        password.put("pay_password", input);
        PayActivity.startRequest(card.getSubmitUrl(), process.getParams(password), null, REQ_VERIFY_PASSWORD, this);
    }

    @Override
    public void onStartLoading(int requestCode) {
        onVerifyStart();
    }

    @Override
    public void onStopLoading(int requestCode) {
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if (!isAdded()) {
            return;
        }
        BankInfo answer = (BankInfo) result;
        if (answer != null && answer.getPasswordErrorCount() > 0) {
            hideProgress();
            onVerifyResult(null, false);
            verifyPageInfo = answer.getVerifyPageInfo();
            additionVerifyExtra = verifyPageInfo == null ? null : verifyPageInfo.getAdditionVerifyExtra();
            showChangeVerifyTypeDialog(answer);
            return;
        }
        onVerifyResult(null, true);
        dismissLoading();
    }

    @Override
    public void onError(int requestCode, Exception error) {
        if (!isAdded()) {
            return;
        }
        hideProgress();
        onVerifyResult(error instanceof PayException ? String.valueOf(((PayException) error).getCode()) : null, false);
        String message = error == null ? null : error.getMessage();
        if (!TextUtils.isEmpty(message)) {
            errorTipView.setText(message);
            errorTipView.setVisibility(View.VISIBLE);
        }
    }
}
