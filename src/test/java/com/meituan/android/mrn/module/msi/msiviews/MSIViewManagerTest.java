package com.meituan.android.mrn.module.msi.msiviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.touch.JSResponderHandler;
import com.facebook.react.uimanager.ThemedReactContext;
import com.meituan.msi.view.MsiView;
import com.meituan.msi.view.ViewLifecycle;
import com.sankuai.rn.qcsc.BareCatalyst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MSIViewManagerTest {

    @Test
    public void theWrapperShowsItsMsiViewAtItsOwnSizeHidesItWhenDroppedAndDestroysItWithTheHost() {
        Application app = RuntimeEnvironment.getApplication();
        ReactApplicationContext reactContext = new ReactApplicationContext(app);
        reactContext.initializeWithInstance(new BareCatalyst());
        // no MSI component registers itself here, so the package makes no manager
        assertTrue(new MSIViewPackage().createViewManagers(reactContext).isEmpty());

        MSIViewManager manager = new MSIViewManager("MRNVideo", reactContext);
        assertEquals("MRNVideo", manager.getName());
        MSIViewWrapper wrapper = manager.createView(
                new ThemedReactContext(reactContext, app), new JSResponderHandler());
        RecordingView msiView = new RecordingView(app);
        wrapper.setMsiView(msiView);
        assertEquals("show", msiView.calls.get(0));

        wrapper.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        wrapper.layout(0, 0, 300, 200);
        assertEquals(300, msiView.getWidth());
        assertEquals(200, msiView.getHeight());

        manager.onDropViewInstance(wrapper);
        assertEquals("hide", msiView.calls.get(1));
        reactContext.onDestroy();
        assertEquals("destroy", msiView.calls.get(2));
        // the wrapper left the host's listeners: a second destroy reaches it no more
        reactContext.onDestroy();
        assertEquals(3, msiView.calls.size());
    }

    static class RecordingView extends MsiView implements ViewLifecycle {
        final List<String> calls = new ArrayList<>();

        RecordingView(Application app) {
            super(app);
        }

        @Override
        public void onDestroy() {
            calls.add("destroy");
        }

        @Override
        public void onHide() {
            calls.add("hide");
        }

        @Override
        public void onShow() {
            calls.add("show");
        }
    }
}
