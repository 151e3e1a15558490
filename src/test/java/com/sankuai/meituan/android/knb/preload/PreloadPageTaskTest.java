/*
 * Runs a page preload task for a KNBWebCompat page and drives it with JsHandlerFactory.publish, as
 * if the page had sent messages. An unrelated action is ignored. The first preload reply with
 * level 1 calls onSuccess with the same PreloadItemExt and sets its level to 1. A repeated reply
 * is not heard, because the task stops listening once it finishes.
 */
package com.sankuai.meituan.android.knb.preload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.dianping.titans.js.JsHandlerFactory;
import com.sankuai.meituan.android.knb.KNBWebCompat;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PreloadPageTaskTest {

    @Test
    public void thePagesPublishedPreloadReplyFinishesTheStepAndStopsListening() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PreloadEntity entity = new PreloadEntity();
        List<PreloadEntity.PreloadConfigItem> items = new ArrayList<>();
        for (String name : Arrays.asList("a", "b")) {
            // PreloadConfigItem is an inner class, so each item must be built from the entity
            // instance.
            PreloadEntity.PreloadConfigItem item = entity.new PreloadConfigItem();
            item.name = name;
            item.content = new JSONObject();
            items.add(item);
        }
        PreloadItemExt preloadItem = new PreloadItemExt();
        preloadItem.page = new KNBWebCompat(activity);
        preloadItem.names = Arrays.asList("a", "b");
        preloadItem.configItems = items;
        final List<Object> results = new ArrayList<>();
        // Both callbacks record into one list, so its size counts every outcome, whether success
        // or error.
        PreloadPageTask task = new PreloadPageTask(new PreloadWebViewManager.PreloadConfigCallback() {
            @Override
            public void onSuccess(PreloadItem item) {
                results.add(item);
            }

            @Override
            public void onError(String message) {
                results.add(message);
            }
        }, activity, 0, 1, preloadItem);
        task.run();

        JsHandlerFactory.publish(new JSONObject("{\"action\":\"other\",\"data\":{\"level\":1,\"name\":\"b\"}}"));
        // A message whose action is not preload adds nothing, so the task filters messages by
        // action.
        assertEquals(0, results.size());
        JsHandlerFactory.publish(new JSONObject("{\"action\":\"preload\",\"data\":{\"level\":1,\"name\":\"b\",\"code\":0}}"));
        assertEquals(1, results.size());
        assertSame(preloadItem, results.get(0));
        // The level carried in the reply, 1, is copied onto the item that was passed back.
        assertEquals(1, preloadItem.level);

        JsHandlerFactory.publish(new JSONObject("{\"action\":\"preload\",\"data\":{\"level\":1,\"name\":\"b\",\"code\":0}}"));
        // The same reply sent again adds nothing, because listening ended with the first success.
        assertEquals(1, results.size());
    }
}
