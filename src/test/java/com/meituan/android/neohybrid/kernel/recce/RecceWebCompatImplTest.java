package com.meituan.android.neohybrid.kernel.recce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.neohybrid.NeoTestSupport;
import com.meituan.android.neohybrid.app.base.app.MTAppAdapterImpl;
import com.meituan.android.neohybrid.app.base.container.NeoActivity;
import com.meituan.android.neohybrid.framework.NeoSdk;
import com.meituan.android.neohybrid.framework.builder.UrlBuilder;
import com.meituan.android.neohybrid.framework.container.NeoBaseActivity;
import com.meituan.android.neohybrid.framework.container.NeoFragment;
import com.meituan.android.neohybrid.protocol.app.AppInfo;
import com.meituan.android.neohybrid.protocol.callback.CallbackResult;
import com.meituan.android.neohybrid.protocol.container.JsExecutor;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.recce.exception.RecceException;
import com.meituan.android.recce.exception.RecceExceptionHandler;
import com.meituan.android.recce.views.base.rn.root.RecceRootView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * A neo page whose url is a recce one runs on the "recce" kernel that ServiceRegistry names.
 */
@RunWith(RobolectricTestRunner.class)
public class RecceWebCompatImplTest {

    @Before
    public void setUp() {
        // The host's app info, whose extra info (a JSON object) goes with the page's business data.
        AppInfo base = NeoTestSupport.appInfo();
        // Wraps the stub: a method returning JsonObject gets a new empty object on each call, and
        // every other method is forwarded to the stub by reflection, so the stub's defaults still
        // apply.
        AppInfo appInfo = (AppInfo) Proxy.newProxyInstance(AppInfo.class.getClassLoader(), new Class[]{AppInfo.class},
                (proxy, method, args) -> method.getReturnType() == JsonObject.class ? new JsonObject() : method.invoke(base, args));
        // Clearing NeoSdk's static flag and context lets init2 run again with this adapter, the
        // same way initSdk does with the plain one.
        NeoSdk.initialized.set(false);
        NeoSdk.context = null;
        MTAppAdapterImpl adapter = new MTAppAdapterImpl();
        adapter.initAdapter(appInfo, NeoTestSupport.networkConfig());
        NeoSdk.init2(RuntimeEnvironment.getApplication(), adapter);
    }

    @Test
    public void aRecceUrlRunsOnTheRecceKernelWhoseCallsFailWithoutTheEngine() {
        Uri uri = new UrlBuilder("recce://pay/test_bundle").setScene("test_scene").buildUri();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ActivityController<NeoActivity> controller = Robolectric.buildActivity(NeoActivity.class, intent).setup();
        // Running the main looper's pending tasks lets work posted during setup finish before the
        // fragment is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        NeoFragment fragment = (NeoFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag(NeoBaseActivity.FRAGMENT_TAG);
        ContainerContext context = fragment.delegate.getContainerContext();
        JsExecutor executor = context.getJsExecutor();
        assertEquals("recce", executor.getKernel());
        assertTrue(fragment.delegate.kernel.getView() instanceof RecceRootView);

        // The page's bundle can't run here: a call into it answers the engine's error.
        JsonObject answer = new JsonParser().parse(executor.invokeJsForResult("getAmount", new Object[]{"1"})).getAsJsonObject();
        assertEquals(RecceException.RECCE_SO_UN_AVAILABLE, answer.get("code").getAsInt());
        final List<CallbackResult> results = new ArrayList<>();
        // The callback form answers exactly once before the call returns, since the results are
        // counted right after it.
        executor.invokeJsWithCallback("getAmount", new Object[0], results::add);
        assertEquals(1, results.size());
        // The recce kernel does not consume the back press here.
        assertFalse(fragment.delegate.kernel.onBackPressed());
        controller.pause().stop().destroy();
    }

    @Test
    public void theBundleAskingToClosePageFinishesTheScreenButAnotherErrorDoesNot() {
        // The same url as in the first test, with page_type=page appended to the built uri's
        // query.
        Uri uri = new UrlBuilder("recce://pay/test_bundle").setScene("test_scene").buildUri()
                .buildUpon().appendQueryParameter("page_type", "page").build();
        ActivityController<NeoActivity> controller = Robolectric.buildActivity(NeoActivity.class,
                new Intent(Intent.ACTION_VIEW, uri)).setup();
        NeoFragment fragment = (NeoFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag(NeoBaseActivity.FRAGMENT_TAG);
        RecceRootView rootView = (RecceRootView) fragment.delegate.kernel.getView();
        RecceExceptionHandler handler = rootView.getRecceBusinessContext().getExceptionHandler();

        // An error with code 500 and an ordinary message leaves the screen open, while the same
        // code with the message "KernelCallClosePage" finishes it, so the outcome rests on the
        // message and not on the code.
        handler.handleNotifyError(500, "bundle failed", "recce://pay/test_bundle");
        assertFalse(controller.get().isFinishing());
        handler.handleNotifyError(500, "KernelCallClosePage", "recce://pay/test_bundle");
        assertTrue(controller.get().isFinishing());
    }
}
