/*
 * Checks NeoHostedFragment, the page fragment that a core gets from NeoBuilder when its NSR config
 * carries a url. The first test builds the core by hand and sees the page loaded while no activity
 * is attached. It then hands the core to a NeoCommonActivity's fragment and sees the same prebuilt
 * view returned. The second test turns on enable_nsr for one scene through HornConfigManager and
 * checks that only that scene's screen gets a hosted fragment; it resets the config in a finally
 * block because the manager is shared across tests.
 */
package com.meituan.android.neohybrid.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.meituan.android.neohybrid.container.NeoCommonActivity;
import com.meituan.android.neohybrid.core.horn.HornConfigManager;
import com.meituan.android.neohybrid.core.horn.bean.NeoHornConfig;
import com.meituan.android.neohybrid.neo.nsr.NsrConfig;
import com.meituan.android.neohybrid.neo.tunnel.NeoTunnelRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * A core built with an NSR config gets a NeoHostedFragment that opens its page ahead on the
 * application context, and moves to the activity of the container that takes it.
 */
@RunWith(RobolectricTestRunner.class)
public class NeoHostedFragmentTest {
    private static final String PAGE = "https://page.example/nsr.html";

    @Test
    public void rendersAheadAndMovesToTheContainer() {
        // With an empty url, the core is built without any fragment.
        assertNull(NeoBuilder.newBuilder().setNsrConfig(new NsrConfig(RuntimeEnvironment.getApplication(), ""))
                .setInitType(NeoCoreType.BASE).build().getFragment());

        NeoHost host = NeoBuilder.newBuilder().setNsrConfig(new NsrConfig(RuntimeEnvironment.getApplication(), PAGE))
                .setInitType(NeoCoreType.PRELOAD).build();
        assertTrue(host.getFragment() instanceof NeoHostedFragment);
        NeoHostedFragment page = (NeoHostedFragment) host.getFragment();
        // Before any container takes the core, the view is already built and the page loaded, yet
        // the fragment has no activity.
        assertNotNull(page.prebuiltContent);
        assertNull(page.getActivity());
        assertEquals(PAGE, Shadows.shadowOf(page.getWebView()).getLastLoadedUrl());
        assertEquals("1", NeoTunnelRegistry.getInstance().resolveValue(host, ""));

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("iapp://www.app.example/neo?url=" + PAGE));
        NeoCommonActivity activity = Robolectric.buildActivity(NeoCommonActivity.class, intent).setup().get();
        // Passing the activity's fragment to onCreate moves the page to that activity, and
        // onCreateView then returns the prebuilt view instead of a new one.
        host.onCreate(activity.fragment, null);
        assertSame(activity, page.getActivity());
        assertSame(page.prebuiltContent, host.onCreateView(activity.getLayoutInflater(), null));
    }

    @Test
    public void aSceneWithNsrOpensItsPageAheadInTheContainer() {
        // Only the scene "nsr" gets enable_nsr; the intent names that scene through neo_scene and
        // passes nsr_url, so the container builds the page ahead itself.
        HornConfigManager.getInstance().update(NeoHornConfig.class, "{\"scene_config\":{\"nsr\":{\"enable_nsr\":true}}}");
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("iapp://www.app.example/neo?url=" + PAGE
                    + "&neo_scene=nsr&nsr_url=" + PAGE));
            NeoCommonActivity activity = Robolectric.buildActivity(NeoCommonActivity.class, intent).setup().get();
            NeoHostedFragment page = (NeoHostedFragment) activity.fragment.getNeoCore().getFragment();
            assertSame(activity, page.getActivity());
            assertEquals(PAGE, Shadows.shadowOf(page.getWebView()).getLastLoadedUrl());

            // Without the switch the scene's page is made the plain way.
            Intent plain = new Intent(Intent.ACTION_VIEW, Uri.parse("iapp://www.app.example/neo?url=" + PAGE
                    + "&neo_scene=other&nsr_url=" + PAGE));
            // Only neo_scene differs from the first intent, so the fragment type depends on the
            // scene's switch and not on nsr_url.
            NeoCommonActivity other = Robolectric.buildActivity(NeoCommonActivity.class, plain).setup().get();
            assertTrue(other.fragment.getNeoCore().getFragment() instanceof NeoDefaultFragment);
        } finally {
            // Writing "{}" brings back the defaults, so enable_nsr does not carry into other
            // tests.
            HornConfigManager.getInstance().update(NeoHornConfig.class, "{}");
        }
    }
}
