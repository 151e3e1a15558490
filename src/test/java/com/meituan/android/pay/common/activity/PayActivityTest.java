/*
 * Drives PayActivity under Robolectric through the container launch link it resolves from. launch
 * builds that link with a container type and the hybridBusiness adapter. resolve checks that the
 * manifest maps the link to PayActivity and adds a page url and a 1000 ms load_timeout. The tests
 * check which fragment fills R.id.container and how the screen reacts to a render report, a
 * timeout after 2 s of looper time, an unknown container type, a neo scene's config and the
 * open_refresh retry dialog.
 */
package com.meituan.android.pay.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;

import com.meituan.android.neohybrid.NeoJsHost;
import com.meituan.android.neohybrid.core.config.NeoConfig;
import com.meituan.android.pay.common.activity.launcher.LauncherFactory;
import com.meituan.android.pay.common.component.container.PayContainerHybridNeoFragment;
import com.meituan.android.pay.common.component.container.PayContainerLauncher;
import com.meituan.android.pay.common.component.container.adapter.HybridBusinessAdapter;
import com.meituan.android.pay.common.component.container.PayContainerHybridTitansFragment;
import com.meituan.android.paycommon.lib.R;
import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.qcs.payment.android.app.wallet.WalletConfigurator;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The pay container screen as pay.hybridBusinessInvocation opens it: the container/launch link
 * resolves to it, it shows the Titans page hidden until the page reports it is rendered, and a
 * page that is not ready in time closes the screen with the cancel code.
 */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    /**
     * The query holds containerType and businessAdapterType, and setPackage limits resolution to
     * this app's own components.
     */
    private static Intent launch(String containerType) {
        Uri uri = Uri.parse(LauncherFactory.launchScheme).buildUpon()
                .appendQueryParameter("containerType", containerType)
                .appendQueryParameter("businessAdapterType", "hybridBusiness").build();
        return resolve(new Intent(Intent.ACTION_VIEW, uri).setPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    private static Intent resolve(Intent intent) {
        // Robolectric's package manager resolves against the app manifest. If nothing matches,
        // info is null and the test fails on the next line.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(PayActivity.class.getName(), info.activityInfo.name);
        // An explicit class name makes buildActivity get exactly the resolved component. The 1000
        // ms load_timeout is shorter than the 2 s the tests idle, so the timeout has passed by
        // then.
        return intent.setClassName(info.activityInfo.packageName, info.activityInfo.name)
                .putExtra("url", "https://example.test/page.html")
                .putExtra("load_timeout", 1000L);
    }

    @Test
    public void theTitansPageShowsOnceItIsRendered() throws Exception {
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, launch("HybridTitans")).setup().get();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(page instanceof PayContainerHybridTitansFragment);
        View container = activity.findViewById(R.id.container);
        // The container starts INVISIBLE, not GONE, while the page is not yet rendered.
        assertEquals(View.INVISIBLE, container.getVisibility());

        // The pay config provider is set and MTPayConfig is initialised before any pay bridge is
        // called through NeoJsHost.
        PayConfig.setProvider(new WalletConfigurator.WalletProvider(RuntimeEnvironment.getApplication()));

        MTPayConfig.init(activity);
        new NeoJsHost(activity).call("pay.hybridRenderSuccess", new JSONObject());
        assertEquals(View.VISIBLE, container.getVisibility());
        // Running 2 s of looper time passes the 1000 ms load timeout. Once the page is rendered,
        // that timeout must not close the screen.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPageNotReadyInTimeClosesTheScreen() {
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, launch("HybridTitans")).setup().get();
        // Without a render report, 2 s of looper time outruns the 1000 ms timeout.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
        // 703711 is the same result code that HybridBusinessInvocationJSHandlerTest feeds back to
        // its handler.
        assertEquals(703711, shadowOf(activity).getResultCode());
    }

    @Test
    public void anUnknownContainerClosesTheScreen() {
        // "Other" matches no container type, so the activity finishes during setup.
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, launch("Other")).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNeoSceneOpensTheNeoPageWithItsConfig() {
        PayConfig.setProvider(new WalletConfigurator.WalletProvider(RuntimeEnvironment.getApplication()));
        MTPayConfig.init(RuntimeEnvironment.getApplication());
        // newForScene sets the scene "bind_card". The adapter type matches the launch links above,
        // but the container type is HybridNeo.
        PayContainerLauncher launcher = PayContainerLauncher.newForScene("bind_card").setContainerType("HybridNeo")
                .setBusinessAdapterType("hybridBusiness");
        launcher.getPayContainerData().setUrl("https://example.test/neo.html");

        // resolve also adds a page.html url extra, yet the config below starts with neo.html, so
        // the url held in the launcher data is the one the neo page uses.
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, resolve(launcher.toIntent())).setup().get();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(page instanceof PayContainerHybridNeoFragment);
        NeoConfig config = ((PayContainerHybridNeoFragment) page).getNeoCore().getConfig();
        // The url gains an app_pay_sdk_version query parameter appended after the given address.
        assertTrue(config.getUrl(), config.getUrl().startsWith("https://example.test/neo.html?app_pay_sdk_version="));
        assertEquals("bind_card", config.getScene());
        // The ui config's titleBarColor is expected to be #f4f4f4 even though this test never sets
        // it.
        assertEquals("#f4f4f4", config.uiConfig().titleBarColor);
    }

    @Test
    public void withRefreshALatePageIsOfferedAnotherLoad() {
        // With open_refresh true, the timeout does not finish the screen and shows a dialog
        // instead.
        PayActivity activity = Robolectric.buildActivity(PayActivity.class,
                launch("HybridTitans").putExtra("open_refresh", true)).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(activity.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the reload started by the positive button, so the adapter's loadCount is 2:
        // the first load plus this one.
        ShadowLooper.idleMainLooper();
        PayContainerHybridTitansFragment page = (PayContainerHybridTitansFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.container);
        assertEquals(2, ((HybridBusinessAdapter) page.businessAdapter).loadCount);
    }
}
