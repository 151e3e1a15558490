/*
 * Seeds the A/B test SDK with one experiment, "ab_home_card" in group "B", then checks what getAB
 * and getABSync answer through the portal. setUp replaces the SDK's task list before every test,
 * so each test starts from this single experiment. The args helper builds the key argument and an
 * optional platform argument. The tests cover a known key, an unknown key and the two error
 * messages.
 */
package com.meituan.msi.api.abtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.meituan.msi.MsiTestPortal;
import com.meituan.msi.bean.ContainerInfo;
import com.sankuai.meituan.abtestv2.ABTestImpl;
import com.sankuai.meituan.abtestv2.ABTestManagerHolder;
import com.sankuai.meituan.abtestv2.mode.ABTestServerData;
import com.sankuai.meituan.abtestv2.mode.ABTestStrategyBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * getAB and getABSync, served by IABTest (ServiceRegistry's "abTest") through the portal, answer
 * the group of the experiment that the A/B test SDK holds for the key.
 */
@RunWith(RobolectricTestRunner.class)
public class ABTestApiTest {
    MsiTestPortal container;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new MsiTestPortal(activity, new ContainerInfo(ContainerInfo.CONTAINER_MSC, "app1", "1.0"));
        // One strategy bean maps the experiment key to its group, strategyKey "B".
        ABTestStrategyBean bean = new ABTestStrategyBean();
        bean.testKey = "ab_home_card";
        bean.strategyKey = "B";
        ABTestServerData data = new ABTestServerData();
        // replaceTasks then swaps this one-entry list into the SDK instance the holder returns,
        // cast to ABTestImpl.
        data.tasks = Collections.singletonList(bean);
        ((ABTestImpl) ABTestManagerHolder.getInstance(activity)).replaceTasks(data);
    }

    /**
     * Builds the call arguments; when platform is null the property is left out, rather than added
     * as an empty value.
     */
    JsonObject args(String key, String platform) {
        JsonObject args = new JsonObject();
        args.addProperty("key", key);
        if (platform != null) {
            args.addProperty("platform", platform);
        }
        return args;
    }

    @Test
    public void getABAnswersTheGroupOfTheExperiment() {
        JsonObject result = container.invoke("getAB", args("ab_home_card", null));
        assertEquals(200, result.get("statusCode").getAsInt());
        // The group sits two levels down, at data.data.
        assertEquals("B", result.getAsJsonObject("data").get("data").getAsString());

        // An unknown key with platform "arena" is not an error: the sync call answers an empty
        // group string and an empty extra object.
        result = container.invokeSync("getABSync", args("ab_unknown", "arena"));
        assertEquals("", result.getAsJsonObject("data").get("data").getAsString());
        assertTrue(result.getAsJsonObject("data").getAsJsonObject("extra").entrySet().isEmpty());
    }

    @Test
    public void emptyKeyAndOtherPlatformsFail() {
        // An empty key fails with 500 and this exact message.
        JsonObject result = container.invoke("getAB", args("", null));
        assertEquals(500, result.get("statusCode").getAsInt());
        assertEquals("key is empty!", result.get("errMsg").getAsString());

        // "halo" is refused with "platform not supported!", while "arena" and an absent platform
        // are accepted.
        result = container.invoke("getAB", args("ab_home_card", "halo"));
        assertEquals("platform not supported!", result.get("errMsg").getAsString());
    }
}
