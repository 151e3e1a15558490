package com.meituan.android.mrn.component.pullrefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.facebook.react.uimanager.DisplayMetricsHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PullRefreshLoadingLayoutTest {

    @Before
    public void setUp() {
        // set by the React instance as it starts
        DisplayMetricsHolder.setWindowDisplayMetrics(RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
    }

    @Test
    public void aPullPastTheHeadersHeightTurnsToReleaseAndBack() {
        PullRefreshLoadingLayout header = new PullRefreshLoadingLayout(RuntimeEnvironment.getApplication());
        assertTrue(header.headerHeight > 0);

        header.onPullImpl(0.5f);
        assertEquals(PullRefreshLoadingLayout.PULL_TO_REFRESH, header.state);
        assertEquals("下拉刷新", header.tipTextView.getText().toString());

        header.onPullImpl(1.0f);
        assertEquals(PullRefreshLoadingLayout.RELEASE_TO_REFRESH, header.state);
        assertEquals("松手刷新", header.tipTextView.getText().toString());

        header.refreshingImpl();
        assertEquals(View.INVISIBLE, header.pullImageView.getVisibility());
        assertEquals(View.VISIBLE, header.refreshingImageView.getVisibility());

        header.resetImpl();
        assertEquals(PullRefreshLoadingLayout.PULL_TO_REFRESH, header.state);
        assertEquals(View.INVISIBLE, header.refreshingImageView.getVisibility());
    }

    @Test
    public void holdingAtTheHeadersHeightStaysInRelease() {
        PullRefreshLoadingLayout header = new PullRefreshLoadingLayout(RuntimeEnvironment.getApplication());

        header.onPullImpl(1.0f);
        header.onPullImpl(1.0f);
        assertEquals(PullRefreshLoadingLayout.RELEASE_TO_REFRESH, header.state);
        assertEquals("松手刷新", header.tipTextView.getText().toString());
    }

    @Test
    public void anImageIsAResourceByNameOrNoneForAMissingAsset() {
        PullRefreshLoadingLayout header = new PullRefreshLoadingLayout(RuntimeEnvironment.getApplication());

        assertNotNull(header.loadDrawable("mrn-pull-new-image", "rn_qcsc_home"));
        assertNull(header.loadDrawable("asset:/missing.png", "rn_qcsc_home"));
        assertNull(header.loadDrawable("dio:///missing/image.png", "rn_qcsc_home"));
    }
}
