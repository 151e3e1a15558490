package com.meituan.passport.mtui.util;

import android.widget.TextView;

import com.meituan.passport.R;
import com.meituan.passport.utils.SpannableHelper;

/**
 * The terms line of the sign-in UI's one-tap page: the terms of China Mobile's sign-in, with its
 * links drawn plain.
 */
public class TermsHelper {

    public static void setUp(TextView textView) {
        textView.setText(R.string.passport_china_mobile_term_agreed);
        SpannableHelper.apply(textView);
    }
}
