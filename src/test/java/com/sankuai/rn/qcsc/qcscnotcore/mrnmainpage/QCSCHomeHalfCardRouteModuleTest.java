package com.sankuai.rn.qcsc.qcscnotcore.mrnmainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.mrn.HomeOverlayView;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.mrn.MrnHomePopLayerFragment;
import com.meituan.android.qcsc.business.bizmodule.home.newHome.MrnHomeFragment;
import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.rn.qcsc.qcscnotcore.QcscNotCorePackage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QCSCHomeHalfCardRouteModuleTest {

    private static final String CARD = "imeituan://www.meituan.com/mrn?mrn_biz=qcsc&mrn_entry=halfcard";

    private WeakReference<HomeOverlayView> homeLayer;
    private ReactApplicationContext reactContext;
    private QCSCHomeHalfCardRouteModule route;

    @Before
    public void setUp() {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        homeLayer = MrnHomeFragment.mrnViewRef;
        reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        for (NativeModule module : new QcscNotCorePackage().createNativeModules(reactContext)) {
            if ("QCSCHomeHalfCardRoute".equals(module.getName())) {
                route = (QCSCHomeHalfCardRouteModule) module;
            }
        }
        assertNotNull(route);
    }

    @After
    public void tearDown() {
        MrnHomeFragment.mrnViewRef = homeLayer;
    }

    private static Fragment card(FragmentActivity activity) {
        activity.getSupportFragmentManager().executePendingTransactions();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MrnHomePopLayerFragment) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void theScriptPutsItsCardOnTheHomeLayerAndTakesItOff() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        activity.setContentView(content);
        HomeOverlayView layer = new HomeOverlayView(activity, null);
        content.addView(layer);
        layer.setFragmentManager(activity.getSupportFragmentManager());
        MrnHomeFragment.mrnViewRef = new WeakReference<>(layer);
        reactContext.onResume(activity);

        route.showHomeHalfCard(CARD);
        ShadowLooper.idleMainLooper();
        MrnHomePopLayerFragment shown = (MrnHomePopLayerFragment) card(activity);
        assertNotNull(shown);
        assertEquals(Uri.parse(CARD), shown.q5());
        assertTrue(layer.isShowing());

        final List<Object> answers = new ArrayList<>();
        route.dismissHomeHalfCard(new Promise() {
            @Override
            public void resolve(Object value) {
                answers.add(value);
            }

            @Override
            public void reject(String code, String message) {
            }

            @Override
            public void reject(String code, Throwable e) {
            }

            @Override
            public void reject(String code, String message, Throwable e) {
            }

            @Override
            public void reject(String message) {
            }

            @Override
            public void reject(Throwable reason) {
            }
        });
        ShadowLooper.idleMainLooper();
        assertEquals("", answers.get(0));
        assertNull(card(activity));
    }

    @Test
    public void withNoHomeLayerNothingIsShown() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MrnHomeFragment.mrnViewRef = new WeakReference<>(null);
        reactContext.onResume(activity);
        route.showHomeHalfCard(CARD);
        ShadowLooper.idleMainLooper();
        assertNull(card(activity));
    }

    @Test
    public void aCardWithNoUrlIsNotShown() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        activity.setContentView(content);
        HomeOverlayView layer = new HomeOverlayView(activity, null);
        content.addView(layer);
        layer.setFragmentManager(activity.getSupportFragmentManager());
        MrnHomeFragment.mrnViewRef = new WeakReference<>(layer);
        reactContext.onResume(activity);
        route.showHomeHalfCard(null);
        ShadowLooper.idleMainLooper();
        assertNull(card(activity));
    }
}
