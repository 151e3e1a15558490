/*
 * Binds a view that has no id to a ViewLaunchConfig with a callback, then expects an id to be
 * generated and used as the flags, launch type 1 and the callback kept as result provider.
 * Attaching a view that already has id 42 keeps that id as the flags with launch type 2, and reset
 * clears them to type 0, flags -1 and no provider.
 */
package com.meituan.android.yoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;

import com.meituan.android.yoda.interfaces.ResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewLaunchConfigTest {

    @Test
    public void aViewWithoutAnIdGetsOneThatTheLaunchKeepsAndResetForgetsTheView() {
        View view = new View(RuntimeEnvironment.application);
        ResultCallback<Integer> callback = new ResultCallback<Integer>() {
            @Override
            public Integer get() {
                return 1;
            }
        };
        ViewLaunchConfig config = ViewLaunchConfig.create().bindView(view, callback);

        // A new View starts with View.NO_ID (-1), so a real id must have been assigned.
        assertNotEquals(View.NO_ID, view.getId());
        assertEquals(view.getId(), config.getFlags());
        assertEquals(1, config.getLaunchType());
        assertSame(callback, config.getResultProvider());

        View named = new View(RuntimeEnvironment.application);
        named.setId(42);
        // Attached with a null callback; only the id, flags and launch type are checked
        // afterwards.
        config.attachView(named, null);
        // A view that has an id keeps it.
        assertEquals(42, named.getId());
        assertEquals(42, config.getFlags());
        assertEquals(2, config.getLaunchType());

        // After reset the launch type is 0, the flags -1 and the result provider null.
        config.reset();
        assertEquals(0, config.getLaunchType());
        assertEquals(-1, config.getFlags());
        assertNull(config.getResultProvider());
    }
}
