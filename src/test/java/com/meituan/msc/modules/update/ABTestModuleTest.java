package com.meituan.msc.modules.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.meituan.msc.common.abtest.AbTestHelper;
import com.meituan.msc.common.abtest.AbTestProvider;
import com.meituan.msc.modules.container.MSCActivity1;
import com.meituan.msc.modules.engine.AppEngine;
import com.sankuai.meituan.abtestv2.mode.ABTestStrategy;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ABTestModuleTest {

    @Test
    public void engineModuleAnswersLocalStrategiesAndDropsInvalidItems() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MSCActivity1.class)
                .setData(Uri.parse("rideapp://rides.example/msc?appId=app2"));
        AppEngine engine = Robolectric.buildActivity(MSCActivity1.class, intent).setup().get().getEngine();
        ABTestModule module = (ABTestModule) engine.getModule(AbTestProvider.class);
        ABTestStrategy strategy = new ABTestStrategy();
        strategy.testKey = "k";
        strategy.strategyKey = "s1";
        strategy.flowStrategyKey = "f1";
        strategy.params = Collections.singletonMap("a", "1");
        module.abTestManager.cache.put("k", strategy);
        assertEquals("s1", AbTestHelper.getValueForModule(engine, "k"));

        JSONObject result = module.getMSCABSync(new JSONArray("[{\"testKey\":\"k\",\"cacheType\":1},"
                + "{\"testKey\":\"\",\"cacheType\":1},{\"testKey\":\"k2\",\"cacheType\":3},{\"testKey\":\"k3\"}]"));
        assertEquals(1, result.length());
        JSONObject ab = result.getJSONObject("k");
        assertEquals("s1", ab.getString("strategyKey"));
        assertEquals("f1", ab.getString("flowStrategy"));
        assertEquals("1", ab.getJSONObject("params").getString("a"));
        module.onDestroy();
        assertTrue(module.abTestManager.cache.isEmpty());
    }
}
