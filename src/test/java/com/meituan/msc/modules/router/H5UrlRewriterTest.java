package com.meituan.msc.modules.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.meituan.android.common.horn2.HornFacade;
import com.meituan.android.common.horn2.storage.HornConfig;
import com.meituan.msc.common.executor.TaskExecutor;
import com.meituan.msc.modules.container.MSCActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
public class H5UrlRewriterTest {

    @After
    public void tearDown() {
        H5UrlRewriter.setRewriteConfig(null);
    }

    static Intent webLink(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("iexampleapp://web").buildUpon().appendQueryParameter("url", url).build());
    }

    /**
     * A web link whose url the table maps opens the container's entry on the mapped app and page,
     * the url kept as the page's "q"; a url the table lacks leaves the intent as it was.
     */
    @Test
    public void mappedWebLinkOpensTheContainer() {
        Context context = RuntimeEnvironment.getApplication();
        String table = "{\"https://m.example.com/ride/home\":{\"appId\":\"app1\",\"pagePath\":\"/pages/index/index\"}}";
        // once an earlier test has started Horn, it may answer the router's registration late, from
        // its cache: the cache holds the same table
        HornFacade.storage.init(context);
        HornConfig saved = new HornConfig(H5UrlRewriter.URL_REWRITE_HORN_KEY, 0);
        saved.customer = table;
        HornFacade.storage.saveConfig(saved);
        H5UrlRouter router = new H5UrlRouter(context, Uri.parse("iexampleapp://web"));
        // the router's init stores the cached table in the background: let it land first
        ThreadPoolExecutor executor = (ThreadPoolExecutor) TaskExecutor.defaultExecutor;
        while (executor.getCompletedTaskCount() < executor.getTaskCount()) {
            Thread.yield();
        }
        H5UrlRewriter.setRewriteConfig(RouteTrie.fromJson(table));
        String url = "https://m.example.com/ride/home";
        Intent intent = webLink(url);

        assertTrue(router.isEnabled());
        assertTrue(router.route(context, intent.getData(), intent, false));

        Uri data = intent.getData();
        assertEquals("/msc", data.getPath());
        assertEquals("app1", data.getQueryParameter("appId"));
        assertEquals(url, Uri.parse(data.getQueryParameter("targetPath")).getQueryParameter("q"));
        assertEquals(MSCActivity.class.getName(), intent.getComponent().getClassName());

        Intent other = webLink("https://m.example.com/other");
        assertFalse(H5UrlRewriter.rewriteIntent(context, other));
        assertEquals("iexampleapp", other.getData().getScheme());
    }
}
