/*
 * Handles the ID page's prompt request. On success it reads a name from the "prompt" map in the
 * result, formats it into a tip string, colours part of that string red and sets it on the
 * fragment's tips view. Progress is hidden first on both success and error.
 */
package com.meituan.android.yoda.fragment;

import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.YodaCallback;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;

public final class IdPromptCallback implements YodaCallback<YodaResult> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final CompleteIDCardFragment fragment;

    public IdPromptCallback(CompleteIDCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(String requestCode, @NonNull YodaResult data) {
        fragment.hideProgress();
        try {
            // Any exception while parsing or styling, such as a non-map "prompt" value or a span
            // past the end of the text, is caught and ignored, which leaves the tips view
            // unchanged.
            Map responseMap = (Map) data.data.get("prompt");

            if (responseMap != null) {
                String name = (String) responseMap.get("name");
                if (!TextUtils.isEmpty(name)) {
                    String tips = String.format(com.meituan.android.yoda.util.DensityUtils.getString(R.string.yoda_complete_id_verify_tips), name);
                    SpannableStringBuilder style = new SpannableStringBuilder(tips);
                    // The red span starts at index 5 and covers the name plus two more characters.
                    // With a name of length 3, it covers indices 5 up to 10, exclusive.
                    style.setSpan(new ForegroundColorSpan(0xFFFF0000), 5, 5 + name.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (CompleteIDCardFragment.getTipsView(fragment) != null) {
                        CompleteIDCardFragment.getTipsView(fragment).setText(style);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onError(String requestCode, @NonNull com.meituan.android.yoda.retrofit.Error error) {
        fragment.hideProgress();
        fragment.handleError(requestCode, error, false);
    }
}
