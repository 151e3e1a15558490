package com.meituan.android.pay.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.paybase.common.fragment.PayBaseFragment;

import java.util.HashMap;

/**
 * The page of a verify added to the password (the card's other verify type, see
 * {@link com.meituan.android.pay.desk.payment.verify.VerifyType}). Only how it is opened is written:
 * pushed on the pay screen with its type, the desk's data for it, the pay's params and extra data;
 * the page itself is not.
 */
public class AdditionVerifyFragment extends PayBaseFragment {

    public static final String KEY_VERIFY_TYPE = "verify_type";
    public static final String KEY_VERIFY_INFO = "addition_verify_info";
    public static final String KEY_PARAMS = "params";
    public static final String KEY_EXTRA_PARAMS = "extra_params";
    public static final String KEY_EXTRA = "addition_verify_extra";

    public static void show(FragmentActivity activity, int verifyType, String verifyInfo, HashMap<String, String> params,
            HashMap<String, String> extraParams, String extra) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AdditionVerifyFragment fragment = new AdditionVerifyFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(KEY_VERIFY_TYPE, verifyType);
        arguments.putString(KEY_VERIFY_INFO, verifyInfo);
        arguments.putSerializable(KEY_PARAMS, params);
        arguments.putSerializable(KEY_EXTRA_PARAMS, extraParams);
        arguments.putString(KEY_EXTRA, extra);
        fragment.setArguments(arguments);
        FragmentNavigator.addFragment(activity, fragment, null);
    }
}
