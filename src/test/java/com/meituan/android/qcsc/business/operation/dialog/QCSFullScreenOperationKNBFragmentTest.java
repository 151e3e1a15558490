package com.meituan.android.qcsc.business.operation.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.qcsc.business.bizcommon.bizinterface.BizHost;
import com.meituan.android.qcsc.business.bizcommon.bizinterface.BizHostProvider;
import com.meituan.android.qcsc.business.bizcommon.bizinterface.FragmentCallback;
import com.meituan.android.qcsc.business.mainprocess.state.PageState;
import com.meituan.android.qcsc.business.mainprocess.state.PageStateController;
import com.meituan.android.qcsc.business.util.WebSkipUtils;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.qcs.client.android.MApplication;
import com.sankuai.titans.base.TitansFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class QCSFullScreenOperationKNBFragmentTest {

    /** A biz screen whose host counts the pop-up's calls: interactive = close, backable = shown. */
    public static class Host extends FragmentActivity implements BizHostProvider, BizHost {
        public int closes;
        public int shows;

        @Override
        public BizHost getHost() {
            return this;
        }

        @Override
        public boolean isInteractive() {
            closes++;
            return true;
        }

        @Override
        public boolean isBackable() {
            shows++;
            return true;
        }

        @Override
        public void pushFragment(Fragment fragment, Bundle data, boolean reserve, int enterAnim, int exitAnim) {
        }

        @Override
        public void showFragment(Fragment fragment, Bundle data, boolean reserve) {
        }

        @Override
        public Fragment getTopFragment() {
            return null;
        }

        @Override
        public void showDialog(FullScreenOperationContract dialog) {
        }

        @Override
        public FullScreenOperationContract getDialog() {
            return null;
        }

        @Override
        public void addListener(FragmentCallback listener) {
        }

        @Override
        public void removeListener(FragmentCallback listener) {
        }

        @Override
        public void addSimpleFragment(Fragment fragment, Bundle data) {
        }

        @Override
        public void removeFragment(Fragment fragment) {
        }

        @Override
        public void addFragment(Fragment fragment, Bundle data, String tag, boolean reserve) {
        }

        @Override
        public void addFragmentWithStack(Fragment fragment, Bundle data, String fragmentTag, boolean reverse, boolean isReserve) {
        }

        @Override
        public void dismissDialog(FullScreenOperationContract dialog) {
        }
    }

    private Host host;
    private QCSFullScreenOperationKNBFragment fragment;
    private int dismissed;

    @Before
    public void setUp() {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        host = Robolectric.buildActivity(Host.class).setup().get();
        fragment = new QCSFullScreenOperationKNBFragment();
        Bundle arguments = new Bundle();
        arguments.putString(FullScreenOperationContract.URL_KEY, "https://example.com/campaign?id=3");
        arguments.putString(FullScreenOperationContract.DATA_KEY, "{\"campaign\":3}");
        fragment.setArguments(arguments);
        fragment.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissed++;
            }
        });
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "full_screen").commitNow();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        // The common url parameters are kept by the shared instance; other tests expect none.
        WebSkipUtils.InstanceHolder.INSTANCE = new WebSkipUtils();
        PageStateController.currentState = PageStateController.DEFAULT;
    }

    private void report(String status) {
        Intent intent = new Intent(FullScreenOperationContract.CAMPAIGN_ACTION);
        intent.putExtra(FullScreenOperationContract.DATA_KEY, "{\"status\":\"" + status + "\"}");
        host.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void thePageOpensInATitansContainerAndALoadedPageOnHomeIsShownWithoutTimeout() {
        TitansFragment titans = (TitansFragment) fragment.getChildFragmentManager().findFragmentByTag("titans");
        assertNotNull(titans);
        assertTrue(titans.getUrl().startsWith("https://example.com/campaign?id=3"));
        PageStateController.currentState = PageState.HOME;

        report(FullScreenOperationContract.LOADED_STATUS);
        ShadowLooper.idleMainLooper(FullScreenOperationContract.LOAD_TIMEOUT_MS + 1000, TimeUnit.MILLISECONDS);

        assertEquals(1, host.shows);
        assertEquals(0, host.closes);
    }

    @Test
    public void aLateOrFailedOrAwayFromHomePageIsClosed() {
        ShadowLooper.idleMainLooper(FullScreenOperationContract.LOAD_TIMEOUT_MS + 1000, TimeUnit.MILLISECONDS);
        assertEquals(1, host.closes);
        report("error");
        assertEquals(2, host.closes);
        PageStateController.currentState = PageState.WAIT;
        report(FullScreenOperationContract.LOADED_STATUS);
        assertEquals(3, host.closes);
        report("not json\"");
        assertEquals(4, host.closes);
        assertEquals(0, host.shows);

        assertTrue(fragment.getIContainerAdapter().getActivityFinishListener().onActivityFinish());
        assertEquals(5, host.closes);
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertEquals(1, dismissed);
    }

    @Test
    public void aReportWithoutDataIsAFailedLoadAndTheTimeoutDoesNotCloseAgain() {
        Intent intent = new Intent(FullScreenOperationContract.CAMPAIGN_ACTION);
        intent.putExtra("other", "x");
        host.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
        assertEquals(1, host.closes);

        ShadowLooper.idleMainLooper(FullScreenOperationContract.LOAD_TIMEOUT_MS + 1000, TimeUnit.MILLISECONDS);
        assertEquals(1, host.closes);
        assertEquals(0, host.shows);
    }
}
