package com.sankuai.waimai.mach.widget;

import static org.junit.Assert.assertFalse;

import android.view.MotionEvent;
import android.view.View;

import com.sankuai.waimai.mach.parser.ActionHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A Mach view's touch scripts run through the view's event handler.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewEventHandlerTest {

    @Test
    public void touchingAViewWithTouchScriptsButNoMachDoesNotCrash() {
        View view = new View(RuntimeEnvironment.getApplication());
        MachLayoutParams params = new MachLayoutParams(10, 10);
        params.touchUpScript = new ActionHandler("onTouchStart");
        params.touchCancelScript = new ActionHandler("onTouchCancel");
        new ViewEventHandler(view).bindParams(params);

        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1, 1, 0);

        assertFalse(view.dispatchTouchEvent(down));
        assertFalse(view.dispatchTouchEvent(cancel));
    }
}
