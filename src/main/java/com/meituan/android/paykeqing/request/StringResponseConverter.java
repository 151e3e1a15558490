/*
 * Passes each String through unchanged, for responses that are plain text rather than JSON.
 */
package com.meituan.android.paykeqing.request;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.retrofit2.Converter;

import java.io.IOException;

public class StringResponseConverter implements Converter<String, String> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String convert(String str) throws IOException {
        return str;
    }
}
