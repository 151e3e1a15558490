package com.meituan.android.qcsc.business.mainprocess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.qcsc.business.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayerFragmentTest {

    @Test
    public void mapPaddingIsReadOnceAddedAndTheDelegateIsMadeOnce() {
        LayerFragment fragment = new LayerFragment();
        // not added yet: the padding is not known
        assertEquals(0, fragment.getMapPaddingTop());
        assertFalse(fragment.supportCaptureSpeed());

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "layer").commitNow();

        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.qcsc_mapPaddingTop), fragment.getMapPaddingTop());

        LayerFragment.LayerDelegate delegate = fragment.getOrCreateDelegate();
        assertSame(delegate, fragment.getDelegate());
        assertTrue(delegate instanceof LayerFragment.FragmentDelegate);
        LayerFragment.FragmentDelegate fragmentDelegate = (LayerFragment.FragmentDelegate) delegate;
        assertSame(activity, fragmentDelegate.activity);
        // a plain activity is no HostActivity, so there is no bottom sheet host
        assertNull(fragmentDelegate.host);
    }

    @Test
    public void aLayerOnAnActivityWithoutABottomSheetResetsQuietly() {
        LayerFragment fragment = new LayerFragment();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "layer").commitNow();

        // a plain activity is no HostActivity: the reset leaves nothing to change
        fragment.resetLayer();
        assertFalse(fragment.getOrCreateDelegate().isHomeVisible());
        assertNull(fragment.getOrCreateDelegate().getStateBundle());
    }
}
