package com.meituan.android.paybase.password.retrievepassword;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meituan.android.paybase.common.activity.PayBaseActivity;

/**
 * The "forgot pay password" page, opened for a result with the caller's request code. Retrieving
 * the password is a flow of the pay servers, which this build does not reach: the page shows the
 * pay error view and answers its caller RESULT_CANCELED (no new password).
 */
public class RetrievePasswordActivity extends PayBaseActivity {

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, RetrievePasswordActivity.class), requestCode);
    }

    /**
     * Opened from a fragment, which gets the answer under the request code; the source tells which
     * page asked.
     */
    public static void startForResult(Fragment fragment, int source, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), RetrievePasswordActivity.class);
        intent.putExtra("source", source);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        showErrorView(this::finish);
    }
}
