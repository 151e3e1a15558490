/*
 * Checks that the mapi debug layout, inflated through GAAppCompatActivity's layout inflater, has a
 * NovaLinearLayout as the first child of its root.
 */
package com.dianping.judas;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.dianping.widget.view.NovaLinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GAAppCompatActivityTest {

    @Test
    public void layoutsInflatedInItUseTheNovaWidgets() {
        GAAppCompatActivity activity = Robolectric.buildActivity(GAAppCompatActivity.class).setup().get();

        // With a null parent, inflate returns the layout's root view itself, so getChildAt(0) is
        // the outer content view.
        View root = activity.getLayoutInflater().inflate(com.dianping.dataservice.mapi.R.layout.activity_mapi_debug, null);
        View content = ((ViewGroup) root).getChildAt(0);
        assertTrue(content instanceof NovaLinearLayout);
    }
}
