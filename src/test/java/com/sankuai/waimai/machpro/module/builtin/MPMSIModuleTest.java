package com.sankuai.waimai.machpro.module.builtin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonParser;
import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.component.ComponentConstants;
import com.sankuai.waimai.machpro.instance.MachInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A MachPro page's script calls msi's APIs through the page's "MSIModule".
 */
@RunWith(RobolectricTestRunner.class)
public class MPMSIModuleTest {
    Activity activity;
    MachInstance instance;
    MPMSIModule module;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContextSingleton.setContext(activity.getApplication());
        instance = new MachInstance(activity);
        module = (MPMSIModule) instance.findModule(ComponentConstants.ModuleNames.MSI_MODULE);
    }

    static int status(String result) {
        return new JsonParser().parse(result).getAsJsonObject().get("statusCode").getAsInt();
    }

    @Test
    public void thePagesScriptCallsMsiApisThroughItsModule() {
        assertSame(module, instance.findModule(ComponentConstants.ModuleNames.MSI_MODULE));
        assertEquals(200, status(module.invokeSync("{\"name\":\"getAppAuthorizeSetting\"}")));
        assertEquals(404, status(module.invokeSync("{\"name\":\"noSuchApi\"}")));

        final List<Object> answers = new ArrayList<>();
        module.invoke("{\"name\":\"makePhoneCall\",\"args\":{\"phoneNumber\":\"10086\"}}", new MPJSCallBack() {
            @Override
            public void invoke(Object... args) {
                answers.add(args[0]);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("tel:10086", started.getDataString());
        assertEquals(1, answers.size());
        assertEquals(200, status((String) answers.get(0)));
    }

    @Test
    public void aViewThatAnApiPutsOnThePageGoesIntoThePagesContainer() {
        View view = new View(activity);
        view.setVisibility(View.GONE);
        module.apiPortal.getPageContext().getCurrentPage().insertView(1, view, null);
        assertSame(instance.getContainerView(), view.getParent());
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void anotherActivityClosingLeavesThePageResumed() {
        final LifecycleRegistry[] registry = new LifecycleRegistry[1];
        LifecycleOwner owner = new LifecycleOwner() {
            @Override
            public Lifecycle getLifecycle() {
                return registry[0];
            }
        };
        registry[0] = new LifecycleRegistry(owner);
        registry[0].handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        module.mLifecycleRegistry = registry[0];

        Robolectric.buildActivity(Activity.class).setup().pause().stop().destroy();

        assertEquals(Lifecycle.State.RESUMED, module.mLifecycleRegistry.getCurrentState());
    }
}
