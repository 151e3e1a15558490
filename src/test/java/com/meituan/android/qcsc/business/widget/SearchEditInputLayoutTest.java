package com.meituan.android.qcsc.business.widget;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchEditInputLayoutTest {

    @After
    public void leaveTouchMode() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    @Test
    public void focusWithKeyboardFocusesAFieldThatWasMadeUnfocusable() {
        // as on a phone that the user has touched
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SearchEditInputLayout layout = new SearchEditInputLayout(activity);
        activity.setContentView(layout);
        layout.setEditTextFocusable(false);

        layout.focusEditWithKeyboard();

        assertTrue(layout.hasEditFocus());
        // the focus change raises the tip
        assertTrue(layout.tipRaised);
    }
}
