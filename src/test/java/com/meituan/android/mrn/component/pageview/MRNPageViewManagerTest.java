package com.meituan.android.mrn.component.pageview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.ForkReactRootView;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.rn.qcsc.BareCatalyst;
import com.sankuai.rn.qcsc.base.BaseRNPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MRNPageViewManagerTest {

    public static class NativePage extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }
    }

    @Test
    public void aPageUrlPutsItsFragmentInTheViewAndTheCommandsHideAndShowIt() {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        reactContext.initializeWithInstance(new BareCatalyst());
        MRNPageViewManager manager = null;
        for (ViewManager candidate : new BaseRNPackage().createViewManagers(reactContext)) {
            if ("MRNPageView".equals(candidate.getName())) {
                manager = (MRNPageViewManager) candidate;
            }
        }
        assertNotNull(manager);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        reactContext.onResume(activity);
        MRNPageView view = manager.createViewInstance(new ThemedReactContext(reactContext, activity));
        view.setId(11);
        // the script sets its height: no size goes back (that needs the bridge's native maps)
        manager.setForceHeight(view, true);
        ForkReactRootView root = new ForkReactRootView(activity);
        root.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setContentView(root);

        // no provider names the url: the page is the fragment class of its query
        String url = "imeituan://www.meituan.com/page?fragmentName=" + NativePage.class.getName();
        manager.setPageUrl(view, url);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.fragment instanceof NativePage);
        assertTrue(view.fragment.isAdded());
        assertEquals(url, view.fragment.getArguments().getString("url"));
        assertEquals(11, ((ViewGroup) view.fragment.getView().getParent()).getId());

        manager.receiveCommand(view, PageViewCommands.EVENT_DID_DISAPPEAR, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.fragment.isHidden());
        manager.receiveCommand(view, "didAppear", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(view.fragment.isHidden());

        // dropped by the script: the page goes with it
        Fragment page = view.fragment;
        manager.onDropViewInstance(view);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isAdded());
    }

    @Test
    public void aPageSetBeforeItsRootIsFoundIsAddedOnceTheViewAttachesUnderTheRoot() {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        reactContext.initializeWithInstance(new BareCatalyst());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        reactContext.onResume(activity);
        MRNPageView view = new MRNPageView(new ThemedReactContext(reactContext, activity));
        view.setId(12);
        view.setForceHeight(true);
        // no React root yet: the page waits for an attach
        view.setPageUrl("imeituan://www.meituan.com/page?fragmentName=" + NativePage.class.getName());
        FrameLayout plain = new FrameLayout(activity);
        activity.setContentView(plain);
        plain.addView(view);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(view.fragment.isAdded());

        // attached again, now under the root
        plain.removeView(view);
        ForkReactRootView root = new ForkReactRootView(activity);
        activity.setContentView(root);
        root.addView(view);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.fragment.isAdded());
    }
}
