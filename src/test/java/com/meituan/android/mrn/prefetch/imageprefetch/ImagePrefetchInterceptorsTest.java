/*
 * Covers two parts of image prefetch: the request interceptor registered for the
 * mrn_image_prefetch channel, and the prefetcher with its frequency control. The interceptor is
 * found through the service loader and fed a stub chain whose proceed answers at once. The test
 * requires the callback to get that very response object. The prefetcher is then given a local PNG
 * twice, at 0x20 and 10x20, and the test polls the frequency control, idling the main looper,
 * until the 10x20 key shows up.
 */
package com.meituan.android.mrn.prefetch.imageprefetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.facebook.react.uimanager.DisplayMetricsHolder;
import com.meituan.android.mrn.module.utils.RequestCallback;
import com.meituan.android.mrn.network.IMRNRequestModuleInterceptors;
import com.meituan.android.mrn.network.RequestModuleInterceptor;
import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImagePrefetchInterceptorsTest {

    @Test
    public void theImageChannelPassesTheResponseOnAndPrefetchesAnImageOnceAtItsSize() throws Exception {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        // the sizes the engine's start would hand React Native
        DisplayMetricsHolder.setWindowDisplayMetrics(RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
        // Exactly one implementation is registered under this key. The interceptor is then looked
        // up in its channel map by the same name.
        List<IMRNRequestModuleInterceptors> services = ServiceLoader.load(IMRNRequestModuleInterceptors.class, "mrn_image_prefetch");
        assertEquals(1, services.size());
        RequestModuleInterceptor interceptor = services.get(0).getRequestModuleInterceptorsByChannel().get("mrn_image_prefetch");

        // The request carries an mrnPrefetchImage option naming a bundle and a prefetch key. The
        // assertion below only pins that the response is passed on untouched.
        final JSONObject request = new JSONObject("{\"options\":{\"mrnPrefetchImage\":{\"bundleName\":\"rn_qcsc_none\",\"imagePrefetchKey\":\"home\"}}}");
        final JSONObject response = new JSONObject("{\"data\":{\"data\":{}}}");
        final JSONObject[] answered = new JSONObject[1];
        interceptor.intercept(new RequestModuleInterceptor.Chain() {
            @Override
            public JSONObject getRequest() {
                return request;
            }

            @Override
            public String getMethod() {
                return "request";
            }

            @Override
            public void proceed(JSONObject sent, RequestCallback callback) {
                // Answers synchronously, so answered[0] is already set when intercept returns.
                callback.onSuccess(response);
            }
        }, new RequestCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                answered[0] = result;
            }

            @Override
            public void onFailure(String message, Throwable throwable, JSONObject result) {
            }
        });
        // assertSame, not assertEquals: the interceptor must hand on the same JSONObject, not a
        // copy.
        assertSame(response, answered[0]);

        // only http(s) links with an image ending count as images
        assertTrue(ImagePrefetcher.isImageUrl("https://img.example/a.png?w=2"));
        assertFalse(ImagePrefetcher.isImageUrl("https://img.example/page.html"));

        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "prefetch.png");
        FileOutputStream out = new FileOutputStream(image);
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        String url = Uri.fromFile(image).toString();
        ImagePrefetcher.getInstance().prefetchImage(url, 0, 20);
        ImagePrefetcher.getInstance().prefetchImage(url, 10, 20);
        // The frequency key is the URL followed by _w<width>_h<height>, here _w10_h20 for the
        // second call.
        String key = url + "_w10_h20";
        // Up to 200 rounds of 10 ms, about two seconds, each idling the main looper so callbacks
        // posted there can run.
        for (int i = 0; i < 200 && !PrefetchFrequencyControl.getInstance().isRecentlyPrefetched(key); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(PrefetchFrequencyControl.getInstance().isRecentlyPrefetched(key));
        // The call with width 0 leaves no _w0_h0 entry.
        assertFalse(PrefetchFrequencyControl.getInstance().isRecentlyPrefetched(url + "_w0_h0"));
    }
}
