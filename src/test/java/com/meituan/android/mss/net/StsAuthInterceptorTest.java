package com.meituan.android.mss.net;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.meituan.android.mss.MssSTSModel;
import com.meituan.android.mss.StsCredentials;
import com.meituan.android.mss.utils.SignUtils;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.b0;
import com.sankuai.meituan.retrofit2.raw.InterceptorResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class StsAuthInterceptorTest {

    static class Chain implements b0.a {
        final Request request;
        Request sent;

        Chain(Request request) {
            this.request = request;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public InterceptorResponse a(Request request) {
            sent = request;
            return null;
        }
    }

    static String hmac(String text, String key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
        return Base64.encodeToString(mac.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    @Test
    public void aPutIsSignedWithTheTemporaryKeysAndCarriesTheToken() throws Exception {
        StsAuthInterceptor interceptor = new StsAuthInterceptor("app", new StsCredentials() {
            @Override
            public MssSTSModel request() {
                return new MssSTSModel("AK", "SK", "TOKEN");
            }
        });
        Chain chain = new Chain(new Request.Builder().url("https://store.test/bucket/a%20b.png").method("PUT")
                .body(RequestBodyBuilder.build("x", "image/png")).build());
        interceptor.intercept(chain);

        String date = chain.sent.header("Date");
        String stringToSign = "PUT\n\nimage/png\n" + date + "\nx-amz-security-token:TOKEN\n/bucket/a%20b.png";
        assertEquals("AWS AK:" + hmac(stringToSign, "SK"), chain.sent.header("Authorization"));
        assertEquals("TOKEN", chain.sent.header("x-amz-security-token"));
        assertEquals("store.test", chain.sent.header("Host"));
    }

    @Test
    public void failingCredentialsStillSignWithEmptyKeys() throws Exception {
        StsAuthInterceptor interceptor = new StsAuthInterceptor("app", new StsCredentials() {
            @Override
            public MssSTSModel request() {
                throw new IllegalStateException("no sts");
            }
        });
        Chain chain = new Chain(new Request.Builder().url("https://store.test/b/o").method("GET").build());
        interceptor.intercept(chain);

        assertEquals("", chain.sent.header("x-amz-security-token"));
        assertEquals("AWS :", chain.sent.header("Authorization"));
    }

    @Test
    public void onlyTheSubResourcesOfTheQueryAndTheAmzHeadersAreSigned() {
        ArrayList<Header2> headers = new ArrayList<>();
        headers.add(new Header2("X-Amz-Meta-B", " 2 "));
        headers.add(new Header2("Cache-Control", "no-cache"));
        headers.add(new Header2("x-amz-meta-a", "1"));
        String stringToSign = SignUtils.buildStringToSign("PUT", "md5", null, "DATE",
                "https://store.test/b/o?uploadId=U&foo=1&partNumber=2", headers);
        assertEquals("PUT\nmd5\n\nDATE\nx-amz-meta-a:1\nx-amz-meta-b:2\n/b/o?partNumber=2&uploadId=U", stringToSign);
    }
}
