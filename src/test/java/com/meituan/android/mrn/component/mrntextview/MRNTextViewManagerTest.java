package com.meituan.android.mrn.component.mrntextview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.text.SpannableString;
import android.text.TextUtils;

import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.views.text.ReactTextUpdate;
import com.sankuai.rn.qcsc.BareCatalyst;
import com.sankuai.rn.qcsc.base.BaseRNPackage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MRNTextViewManagerTest {
    private MRNTextViewManager manager;
    private ThemedReactContext context;

    @Before
    public void setUp() {
        ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        for (ViewManager candidate : new BaseRNPackage().createViewManagers(reactContext)) {
            if ("MRNTextView".equals(candidate.getName())) {
                manager = (MRNTextViewManager) candidate;
            }
        }
        // The bridge itself is native: a bare instance with no queues stands in for it.
        reactContext.initializeWithInstance(new BareCatalyst());
        context = new ThemedReactContext(reactContext, RuntimeEnvironment.getApplication());
    }

    @Test
    public void wordWrappingCutsTheTextToWholeLinesOnceItHasAWidth() {
        MRNTextView view = manager.createViewInstance(context);
        manager.setNumberOfLines(view, 2);
        manager.setEllipsizeMode(view, "wordWrapping");
        assertNull(view.getEllipsize());

        String text = "one\ntwo\nthree\nfour";
        view.setText(new ReactTextUpdate(new SpannableString(text), -1, false));
        assertEquals(text, view.getText().toString());

        view.layout(0, 0, 120, 200);
        assertEquals("one\ntwo\n", view.getText().toString());
    }

    @Test
    public void leavingWordWrappingStopsTheCut() {
        MRNTextView view = manager.createViewInstance(context);
        manager.setNumberOfLines(view, 2);
        manager.setEllipsizeMode(view, "wordWrapping");
        manager.setEllipsizeMode(view, "tail");

        String text = "one\ntwo\nthree\nfour";
        view.layout(0, 0, 120, 200);
        view.setText(new ReactTextUpdate(new SpannableString(text), -1, false));
        assertEquals(text, view.getText().toString());
    }

    @Test
    public void otherModesSetThePlatformEllipsis() {
        MRNTextView view = manager.createViewInstance(context);
        manager.setEllipsizeMode(view, "head");
        assertEquals(TextUtils.TruncateAt.START, view.getEllipsize());
        manager.setEllipsizeMode(view, "clip");
        assertNull(view.getEllipsize());
        try {
            manager.setEllipsizeMode(view, "fade");
            fail();
        } catch (JSApplicationIllegalArgumentException expected) {
            // React Native's own answer to a mode it doesn't know
        }
    }

    @Test
    public void mixedArrangementStaysOffWhileItsSwitchesAre() {
        MRNTextShadowNode node = manager.createShadowNodeInstance();
        node.setUseMixedArrangement(true);
        assertEquals("打车abc", node.c("打车abc"));
    }
}
