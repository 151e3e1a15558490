/*
 * Identity conversion: each String is returned exactly as given, with no encoding, trimming or
 * null check.
 */
package com.meituan.android.recce.common.bridge.request.convertor;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.retrofit2.Converter;

import java.io.IOException;

public class StringResponseConverter implements Converter<String, String> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String convert(String value) throws IOException {
        return value;
    }
}
