package com.sankuai.xm.ui.activity;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import com.sankuai.xm.ui.UiController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The chat kit's base screen: it runs only once the kit's UI is initialised and closes its activity
 * otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    @Test
    public void fragmentClosesItsActivityWhileTheKitIsNotInitialised() {
        UiController.getInstance().initialized = false;
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().start().resume().get();
        activity.getSupportFragmentManager().beginTransaction().add(new BaseFragment(), "base").commitNow();
        assertTrue(activity.isFinishing());
    }
}
