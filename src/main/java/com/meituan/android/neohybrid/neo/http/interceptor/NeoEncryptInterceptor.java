/*
 * Encrypts outgoing request bodies, decrypts the matching responses, and reports the time spent on
 * each by URL path. Bypassed requests go through chain.a unchanged, as do requests whose
 * encryption throws, fails or yields no body. Otherwise the encrypted request goes through
 * chain.a, and its response body is decrypted with the cipher key from the same encryption result.
 */
package com.meituan.android.neohybrid.neo.http.interceptor;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.neohybrid.exception.NeoException;
import com.meituan.android.neohybrid.neo.http.NeoHttpHelper;
import com.meituan.android.neohybrid.neo.http.encrypt.ResponseDecryptor;
import com.meituan.android.neohybrid.neo.http.encrypt.RequestEncryptor;
import com.meituan.android.paybase.common.analyse.BaseAnalyseReporter;
import com.meituan.android.paybase.utils.EncryptCostReporter;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.b0;
import com.sankuai.meituan.retrofit2.raw.InterceptorResponse;

import java.io.IOException;

public class NeoEncryptInterceptor extends AbstractNeoInterceptor {

    @Override
    public InterceptorResponse interceptRequest(b0.a chain) throws IOException, NeoException {
        Request request = chain.request();
        if (NeoHttpHelper.shouldBypass(request)) {
            return chain.a(request);
        }
        // Stays empty when parsing throws or the URL has no path, and then neither cost is
        // reported.
        String path = "";
        try {
            path = Uri.parse(request.url()).getPath();
        } catch (Exception e) {
            BaseAnalyseReporter.logException(e, "NeoEncryptInterceptor_neoIntercept", null);
        }
        long startPreEncryptTime = System.currentTimeMillis();

        RequestEncryptor.EncryptResult encryptResult = null;
        // Any exception leaves encryptResult null, which sends the original request in the else
        // branch.
        try {
            encryptResult = RequestEncryptor.encrypt(request.body());
        } catch (Exception ignored) {
        }

        if (!TextUtils.isEmpty(path)) {
            // Reports elapsed milliseconds: a start of 1000 read again at 1015 reports 15.
            EncryptCostReporter.reportEncryptCost(path, System.currentTimeMillis() - startPreEncryptTime);
        }

        //加解密
        if (encryptResult != null && encryptResult.isSuccess()
                && encryptResult.getEncryptedBody() != null) {
            InterceptorResponse response = chain.a(request.newBuilder().body(encryptResult.getEncryptedBody()).build());
            long startDecryptTime = System.currentTimeMillis();
            try {
                ResponseBody newBody;
                try {
                    // If decryption throws, the undecrypted body is kept so the caller still gets
                    // a response.
                    newBody = ResponseDecryptor.decrypt(encryptResult.getCipherKey(), response.body());
                } catch (Exception exception) {
                    newBody = response.body();
                }
                // The returned response is rebuilt from only the url, code, reason and the chosen
                // body.
                return new InterceptorResponse.Builder().url(response.url()).code(response.code()).reason(response.reason()).body(newBody).build();
            } finally {
                // Sits in finally so the decrypt cost is reported even when decryption or building
                // the response throws.
                if (!TextUtils.isEmpty(path)) {
                    EncryptCostReporter.reportDecryptCost(path, System.currentTimeMillis() - startDecryptTime);
                }
            }
        } else {
            return chain.a(request);
        }
    }

}
