/*
 * Passes a String through unchanged; the factory hands it out only when the requested type is
 * exactly String.
 */
package com.meituan.android.recce.common.bridge.request.convertor;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.retrofit2.l;

import java.io.IOException;

public class StringResponseConverter implements l<String, String> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String a(String value) throws IOException {
        return value;
    }
}
