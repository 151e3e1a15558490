/*
 * Fills the bank-card completion form from the "prompt" map in a request's result. The holder
 * name, bank name, bank icon and formatted card number are written into views held as fields of
 * the given fragment, and the bank block is then made visible. Both the success and error paths
 * first hide the fragment's progress indicator. On error, the request and error are handed to the
 * fragment's own error handling.
 */
package com.meituan.android.yoda.fragment;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.YodaCallback;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.robust.ChangeQuickRedirect;
import com.squareup.picasso.Picasso;

import java.util.Map;

public final class BankCardPromptCallback implements YodaCallback<YodaResult> {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final CompleteBankCardFragment fragment;

    public BankCardPromptCallback(CompleteBankCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(String request, @NonNull YodaResult result) {
        fragment.hideProgress();
        try {
            // A result without a "prompt" entry leaves prompt null and skips all filling. A value
            // of another type throws ClassCastException, which the outer catch absorbs.
            Map prompt = (Map) result.data.get("prompt");
            if (prompt != null) {
                //设置姓名
                String name = (String) prompt.get("name");
                if (!TextUtils.isEmpty(name)){
                    if (fragment.userNameView != null) {
                        fragment.userNameView.setText(name);
                    }
                }
                //设置银行
                String bankName = null;
                String bankShortHand = null;
                if (prompt.containsKey("bankName"))  {
                    bankName = (String) prompt.get("bankName");
                }
                if (prompt.containsKey("bankNameShorthand")) {
                    bankShortHand = (String) prompt.get("bankNameShorthand");
                }
                // With a bank name present, the name view gets a 25dp left margin. The margin is
                // set only while it is still 0, so a second result does not rewrite the layout
                // params. Without a bank name the margin is reset to 0.
                if (!TextUtils.isEmpty(bankName)) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fragment.userNameView.getLayoutParams();
                    if (layoutParams.leftMargin == 0) {
                        layoutParams.leftMargin = (int) com.meituan.android.yoda.util.DimenUtils.dpToPx(25f);
                        fragment.userNameView.setLayoutParams(layoutParams);
                    }
                    if (fragment.bankNameView != null) {
                        fragment.bankNameView.setText(bankName);
                    }
                } else {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fragment.userNameView.getLayoutParams();
                    layoutParams.leftMargin = 0;
                    fragment.userNameView.setLayoutParams(layoutParams);
                }

                if (!TextUtils.isEmpty(bankShortHand)) {
                    // The icon address is built from the shorthand, so a shorthand "X" gives a
                    // path ending in "/X.png".
                    String iconUrl = "http://static.cdn.example/v1/mss_BUCKET_ID/yoda-resources/" + bankShortHand + ".png";
                    if (fragment.bankIconView != null ) {
                        // Each Picasso call has its own try, so a failure in the first still lets
                        // the second run, and neither stops the card number below.
                        try {
                            Picasso.l(fragment.getContext());
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        try {
                            Picasso.t(fragment.getContext())
                                    .d(iconUrl)
                                    .a(fragment.bankIconView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                String bankCard = (String) prompt.get("bankCard");
                if (!TextUtils.isEmpty(bankCard)) {
                    // Formatting goes through the fragment's static helper, which takes the
                    // fragment as an explicit argument.
                    String formatBankCard =  CompleteBankCardFragment.formatCardNumberFor(fragment, bankCard);
                    if (fragment.bankCardView != null) {
                        fragment.bankCardView.setText(formatBankCard);
                    }
                }
            }
        } catch (Exception e) {
            // malformed prompt data is skipped; the bank block still shows
            e.printStackTrace();
        }
        // This sits outside the try, so the bank block is shown even when the prompt is absent or
        // fails to parse.
        if (fragment.bankBlockView != null) {
            fragment.bankBlockView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onError(String request, @NonNull Error error) {
        // Progress is hidden before the error is handled, matching the success path.
        fragment.hideProgress();
        fragment.handleError(request, error, false);
    }
}
