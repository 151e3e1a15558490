package com.meituan.android.pay.setpassword;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.pay.R;
import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.android.pay.process.PayProcessHelper;
import com.meituan.android.paybase.password.verifypassword.PasswordPageText;

import java.util.HashMap;

/**
 * The native pay's step that sets the pay password: the setting page with the step's tip; the new
 * password ("pay_password") goes to the step's submit url, with the bound card's id
 * ("id_bindcard") when the pay has one. The answer goes on as the pay's next step.
 */
public class SetPasswordFragment extends com.meituan.android.paycommon.lib.paypassword.setpassword.SetPasswordFragment {

    /**
     * @param scene the ask's scene (4 for the sign pay), kept in the arguments as the setting
     *              screen keeps its own
     */
    public static SetPasswordFragment newInstance(int scene, PasswordPageText pageText, String bindCardId, BankInfo bankInfo) {
        SetPasswordFragment fragment = new SetPasswordFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("scene", scene);
        arguments.putSerializable("page_text", pageText);
        arguments.putString("id_bindcard", bindCardId);
        arguments.putSerializable("bankInfo", bankInfo);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PasswordPageText pageText = (PasswordPageText) getArguments().getSerializable("page_text");
        if (pageText != null && !TextUtils.isEmpty(pageText.getPageTip())) {
            TextView tip = (TextView) view.findViewById(R.id.tip);
            tip.setText(pageText.getPageTip());
            tip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void submitPassword(String password) {
        BankInfo bankInfo = (BankInfo) getArguments().getSerializable("bankInfo");
        HashMap<String, String> params = new HashMap<>();
        params.put("pay_password", password);
        HashMap<String, String> extraParams = new HashMap<>();
        if (!TextUtils.isEmpty(getArguments().getString("id_bindcard"))) {
            extraParams.put("id_bindcard", getArguments().getString("id_bindcard"));
        }
        PayProcessHelper.submitStep(getActivity(), bankInfo == null ? null : bankInfo.getSubmitUrl(), params, extraParams,
                this::handleError);
    }
}
