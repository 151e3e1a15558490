/*
 * Adds a "siua" header to outgoing requests, with a value built from the bytes that
 * MTGuard.userIdentification returns for the stored context. intercept fetches those bytes on each
 * request. toHeaderValue turns them into a string, and stripChinese filters characters out of that
 * string before the header is attached and the chain proceeds.
 */
package com.meituan.android.qcsc.business.network.interceptor.app;

import android.content.Context;

import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.InterceptorResponse;

import java.io.IOException;

public class AppHeaderInterceptor implements Interceptor {

    public static ChangeQuickRedirect changeQuickRedirect;

    public Context context;

    public AppHeaderInterceptor(Context context) {
        // When the static changeQuickRedirect holds a patch for this member, PatchProxy runs the
        // patch and the body below is skipped; the same guard opens every method in these files.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 8392112)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 8392112);
            return;
        }
        this.context = context;
    }

    @Override
    public InterceptorResponse intercept(Interceptor.Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, 16242444)) {
            return (InterceptorResponse) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, 16242444);
        }
        Request request = chain.request();
        // The bytes are fetched on every call rather than stored, so each request carries the
        // value current at that moment.
        byte[] bytes = MTGuard.userIdentification(context);
        // The header goes onto a rebuilt copy of the request, and the chain proceeds with that
        // copy.
        return chain.a(request.newBuilder().addHeader("siua", toHeaderValue(bytes)).build());
    }

    /**
     * 将MTGuard返回的byte[]转为字符串，并去除其中的汉字和括号.
     */
    public static String toHeaderValue(byte[] bytes) {
        if (PatchProxy.isSupport(new Object[]{bytes}, null, changeQuickRedirect, 11207164)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bytes}, null, changeQuickRedirect, 11207164);
        }
        // A null array gives an empty header value; otherwise the bytes are decoded with the
        // platform default charset before filtering.
        return bytes == null ? "" : stripChinese(new String(bytes));
    }

    public static String stripChinese(String value) {
        if (PatchProxy.isSupport(new Object[]{value}, null, changeQuickRedirect, 7451839)) {
            return (String) PatchProxy.accessDispatch(new Object[]{value}, null, changeQuickRedirect, 7451839);
        }
        if (value == null || value.length() <= 0) {
            return "";
        }
        // The character class matches '(' and ')' plus any character from U+4E00 to U+9FA5, and
        // replaceAll removes every match, so "ab(中)c" becomes "abc".
        String regex = "[(\\u4e00-\\u9fa5)]";
        return value.replaceAll(regex, "");
    }
}
