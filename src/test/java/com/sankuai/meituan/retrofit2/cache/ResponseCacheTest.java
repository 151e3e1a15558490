package com.sankuai.meituan.retrofit2.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ResponseCacheTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static RawResponse response(String url, String body) {
        return new RawResponse.RawResponseBuilder().code(200).reason("OK").url(url)
                .headers(Arrays.asList(new Header2("Content-Type", "text/plain"), new Header2("Vary", "City")))
                .body(ResponseBody.create("text/plain", body)).build();
    }

    private static Request request(String url, String city) {
        return new Request.Builder().url(url).addHeader("City", city).build();
    }

    @Test
    public void retrofitCacheServesABodyOnlyAfterItWasReadToTheEnd() throws IOException {
        RetrofitCache cache = new RetrofitCache(folder.newFolder("retrofit"), 1024 * 1024);
        String url = "http://example.com/a";
        RawResponse handedOn = cache.writeResponse(request(url, "1"), response(url, "hello"));
        assertNull(cache.readResponse(request(url, "1")));

        assertEquals("hello", handedOn.body().string());
        handedOn.body().close();

        RawResponse cached = cache.readResponse(request(url, "1"));
        assertNotNull(cached);
        assertEquals(200, cached.code());
        assertEquals("hello", cached.body().string());
        // The stored Vary header makes another City a miss.
        assertNull(cache.readResponse(request(url, "2")));

        cache.remove(request(url, "1"));
        assertNull(cache.readResponse(request(url, "1")));
    }

    @Test
    public void retrofitCacheDropsTheOldBodyWhenANewDownloadIsAbandoned() throws IOException {
        RetrofitCache cache = new RetrofitCache(folder.newFolder("stale"), 1024 * 1024);
        String url = "http://example.com/c";
        RawResponse first = cache.writeResponse(request(url, "1"), response(url, "hello"));
        assertEquals("hello", first.body().string());
        first.body().close();

        cache.writeResponse(request(url, "1"), response(url, "world")).body().close();

        assertNull(cache.readResponse(request(url, "1")));
    }

    @Test
    public void diskResponseCacheKeepsWhatWasReadAndMatchesVaryHeaders() throws IOException {
        DiskResponseCache cache = new DiskResponseCache(folder.newFolder("disk"), 1024 * 1024);
        String url = "http://example.com/b";
        RawResponse handedOn = cache.put(request(url, "1"), response(url, "world"));
        assertEquals("world", handedOn.body().string());

        RawResponse cached = cache.get3(request(url, "1"));
        assertNotNull(cached);
        assertEquals("OK", cached.reason());
        assertEquals("world", cached.body().string());
        assertNull(cache.get3(request(url, "2")));

        cache.remove(request(url, "1"));
        assertNull(cache.get3(request(url, "1")));
    }
}
