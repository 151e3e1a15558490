/*
 * Handles the result of the prompt fetch that CompletePhoneFragment starts, and applies it to that
 * fragment. On success it hides progress and parses the "prompt" entry of the result data. A
 * non-empty masked mobile is applied to the input and ends the handling. Any other result falls
 * through to error handling or a network-error toast.
 */
package com.meituan.android.yoda.fragment;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.Prompt;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.YodaCallback;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;

public final class PhonePromptCallback implements YodaCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final CompletePhoneFragment fragment;

    public PhonePromptCallback(CompletePhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(String requestCode, @NonNull Object result) {
        YodaResult yodaResult = (YodaResult) result;
        this.fragment.hideProgress();
        try {
            // A missing "prompt" entry or a bad cast throws inside the try, and the code then goes
            // on to the status checks.
            Prompt prompt = CompletePhoneFragment.parsePromptOf(this.fragment, yodaResult.data.get("prompt").toString());
            if (prompt != null && !TextUtils.isEmpty(prompt.mobile)) {
                CompletePhoneFragment.applyMaskedMobileOf(this.fragment, prompt.mobile);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only a status of 0 with an error attached goes to handleError, and every other unparsed
        // result shows the generic network-error toast.
        if (yodaResult.status == 0 && yodaResult.error != null) {
            this.fragment.handleError(requestCode, yodaResult.error, false);
            return;
        }
        DensityUtils.showToast(this.fragment.getActivity(), R.string.yoda_error_net);
    }

    @Override
    public final void onError(String requestCode, @NonNull Error error) {
        // Both failure paths call handleError with false, unlike the fragment's own onError, which
        // passes true.
        this.fragment.hideProgress();
        this.fragment.handleError(requestCode, error, false);
    }
}
