package com.meituan.android.qcsc.business.operation.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.qcsc.business.bizcommon.bizinterface.PopupController;
import com.meituan.android.qcsc.business.bizcommon.bizinterface.PopupHost;
import com.meituan.android.qcsc.business.mainprocess.state.AppState;
import com.meituan.android.qcsc.business.mainprocess.state.AppStateHolder;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.qcs.client.android.MApplication;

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
public class FullScreenOperationKNBFragmentTest {

    /** A screen that shows pop-ups, counting what the pop-up asks of its controller. */
    public static class Host extends FragmentActivity implements PopupHost {
        public int shows;
        public int dismisses;

        @Override
        public PopupController getPopupController() {
            return new PopupController() {
                @Override
                public void show() {
                    shows++;
                }

                @Override
                public void dismiss() {
                    dismisses++;
                }
            };
        }
    }

    private Host host;
    private FullScreenOperationKNBFragment fragment;

    @Before
    public void setUp() {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        host = Robolectric.buildActivity(Host.class).setup().get();
        fragment = new FullScreenOperationKNBFragment();
        Bundle arguments = new Bundle();
        arguments.putString(FullScreenOperationKNBFragment.URL_KEY, "https://example.com/campaign?id=3");
        arguments.putString(FullScreenOperationKNBFragment.DATA_KEY, "{\"campaign\":3}");
        fragment.setArguments(arguments);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "full_screen").commitNow();
    }

    @After
    public void tearDown() {
        AppStateHolder.currentState = null;
    }

    private void report(String status) {
        Intent intent = new Intent(FullScreenOperationKNBFragment.NOTIFICATION_ACTION);
        intent.putExtra(FullScreenOperationKNBFragment.DATA_KEY, "{\"status\":\"" + status + "\"}");
        host.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aLoadedPageOnTheHomeScreenIsShownAndTheTimeoutNoLongerCloses() {
        assertEquals("https://example.com/campaign?id=3&notitlebar=1", fragment.getWebSettings().loadUrl);
        AppStateHolder.currentState = AppState.HOME;

        report(FullScreenOperationKNBFragment.LOADED_STATUS);
        ShadowLooper.idleMainLooper(FullScreenOperationKNBFragment.TIMEOUT_MS + 1000, TimeUnit.MILLISECONDS);

        assertEquals(1, host.shows);
        assertEquals(0, host.dismisses);
    }

    @Test
    public void aPageThatFailsOrLoadsAwayFromHomeIsClosed() {
        report("error");
        assertEquals(1, host.dismisses);

        report(FullScreenOperationKNBFragment.LOADED_STATUS);
        assertEquals(0, host.shows);
        assertEquals(2, host.dismisses);

        report("not json\"");
        assertEquals(3, host.dismisses);
    }

    @Test
    public void aPageThatDoesNotAnswerInTimeIsClosedAndTheFinishOfThePageDismissesIt() {
        ShadowLooper.idleMainLooper(FullScreenOperationKNBFragment.TIMEOUT_MS - 1000, TimeUnit.MILLISECONDS);
        assertEquals(0, host.dismisses);
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(1, host.dismisses);

        assertTrue(fragment.knbWebCompat.finishHandler.onFinish());
        assertEquals(2, host.dismisses);
        assertFalse(host.shows > 0);
    }

    @Test
    public void onAndroid14ThePopupStillHearsThePagesReport() {
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // Android 14 refuses a receiver registered without saying whether other apps may reach it.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        try {
            FullScreenOperationKNBFragment popup = new FullScreenOperationKNBFragment();
            popup.setArguments(fragment.getArguments());
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, popup, "full_screen").commitNow();
        } finally {
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
        AppStateHolder.currentState = AppState.HOME;

        report(FullScreenOperationKNBFragment.LOADED_STATUS);

        assertEquals(1, host.shows);
    }

    @Test
    public void aReportWithoutDataIsAFailedLoad() {
        host.sendBroadcast(new Intent(FullScreenOperationKNBFragment.NOTIFICATION_ACTION).putExtra("other", "x"));
        ShadowLooper.idleMainLooper();

        assertEquals(1, host.dismisses);
        assertEquals(0, host.shows);
    }
}
