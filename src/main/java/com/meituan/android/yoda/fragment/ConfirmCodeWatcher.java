/*
 * Keeps the code-entry row in step with typing: after each edit of the SMS code field, it shows or
 * hides the clear-code control and asks SmsFragment to work out again whether the verify button
 * may be enabled.
 */
package com.meituan.android.yoda.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ConfirmCodeWatcher implements TextWatcher {

    public static ChangeQuickRedirect quickRedirect;
    public final SmsFragment fragment;

    public ConfirmCodeWatcher(SmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // When PatchProxy reports a replacement for this method, the call is forwarded to it and
        // the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{s}, this, quickRedirect, false, "bcc8c9899a8fbb23e40aeac93e35ad1c", 4611686018427387904L, new Class[]{Editable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, quickRedirect, false, "bcc8c9899a8fbb23e40aeac93e35ad1c", new Class[]{Editable.class}, Void.TYPE);
            return;
        }
        // Any character shows the clear control. An empty field hides it, as after the clear
        // control is tapped or VerifySmsCodeListener empties the field on a failed verify.
        if (!TextUtils.isEmpty(s.toString())) {
            SmsFragment.getClearConfirmCodeView(fragment).setVisibility(View.VISIBLE);
        } else {
            SmsFragment.getClearConfirmCodeView(fragment).setVisibility(View.GONE);
        }
        // 以下2项都输入了，才能提交
        SmsFragment.refreshVerifyState(fragment);
    }
}
