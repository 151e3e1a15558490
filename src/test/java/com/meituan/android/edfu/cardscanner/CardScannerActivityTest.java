/*
 * Tests CardScannerActivity as launched through CardScanner.startScanner. setUp grants the camera
 * permission and installs a listener that logs error codes, and tearDown clears the singleton's
 * listener and config. The startScanner helper takes the intent the caller fires, checks its
 * scheme and path, then builds the scanner activity from that same intent. The first case is a
 * mode-1 capture page with a live preview, whose back button finishes the activity with error
 * 1007. The second is a mode-0 page that ends on the inspect presenter with pageMode 1 without
 * finishing. The third is a page with storage access and a registered document picker, which shows
 * AlbumFragment and launches the picker.
 */
package com.meituan.android.edfu.cardscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.meituan.android.edfu.cardscanner.config.RecognizeConfig;
import com.meituan.android.edfu.cardscanner.fragment.AlbumFragment;
import com.meituan.android.edfu.cardscanner.fragment.CardFragment;
import com.meituan.android.edfu.cardscanner.presenter.InspectCardScanPresenter;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CardScannerActivityTest {

    /**
     * Error codes in arrival order. The list is fresh for each test because JUnit builds a new
     * instance per test method.
     */
    private final List<Integer> errors = new ArrayList<>();

    @Before
    public void setUp() {
        // Granted up front for every test, since the capture page runs a camera preview.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CardScanner.getInstance().setListener(new CardScanner.ResultListener2() {
            @Override
            public void onError(int code, String message) {
                errors.add(code);
            }

            @Override
            public void onResult(int code, RecognizeResult result) {
            }
        });
    }

    @After
    public void tearDown() {
        // CardScanner is a singleton, so its listener and config are dropped before the next test.
        CardScanner.getInstance().clearListener();
        CardScanner.getInstance().config = null;
    }

    private CardScannerActivity startScanner(RecognizeConfig config) throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Empties the queue of started intents so the next one read is the one that startScanner
        // fires.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        CardScanner.getInstance().startScanner(caller, config);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals("meituancardscanner", intent.getScheme());
        assertEquals("/commonscanner", intent.getData().getPath());
        // The result is unused. The call throws if CardScannerActivity is not declared in the
        // manifest, which ends the test before the activity is built.
        caller.getPackageManager().getActivityInfo(new ComponentName(caller, CardScannerActivity.class), 0);
        // setup() carries the activity through create, start and resume, so its fragment is
        // attached by the time it is looked up.
        ActivityController<CardScannerActivity> controller = Robolectric.buildActivity(CardScannerActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void theCapturePageOpensTheCameraAndItsBackButtonClosesWithError1007() throws Exception {
        CardScannerActivity activity = startScanner(new RecognizeConfig.Builder().setCardType(10).setTag("pay").setMode(1).setRetryLimit(0).setThreshold(1).build());

        CardFragment fragment = (CardFragment) activity.getSupportFragmentManager().findFragmentByTag(CardScannerActivity.FRAGMENT_TAG);
        assertNotNull(fragment);
        assertTrue(fragment.presenter instanceof InspectCardScanPresenter);
        assertTrue(fragment.cameraView.getCameraController().previewing);

        // The back image sits in the mask view. The looper is idled after the click so any work it
        // posts has run before finishing is checked.
        View back = fragment.maskView.findViewById(AppResources.IdRes.img_back);
        back.performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        assertEquals(1007, (int) errors.get(0));
    }

    @Test
    public void aScanPageWhoseModelCannotLoadSwitchesToTakingAPicture() throws Exception {
        CardScannerActivity activity = startScanner(new RecognizeConfig.Builder().setCardType(10).setTag("pay").setMode(0).setRetryLimit(0).setThreshold(1)
                .setTimeoutEnabled(true).setOverTimeMillis(120000).build());
        CardFragment fragment = (CardFragment) activity.getSupportFragmentManager().findFragmentByTag(CardScannerActivity.FRAGMENT_TAG);
        // The model's library is loaded on a worker thread, which then posts the switch to the main looper.
        long deadline = System.currentTimeMillis() + 10000;
        // Sleeps 10 ms and drains the main looper on each pass until the presenter switches or 10
        // s pass. A timeout falls through to the assertions below, which then fail.
        do {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        } while (!(fragment.presenter instanceof InspectCardScanPresenter) && System.currentTimeMillis() < deadline);
        assertEquals(1, fragment.pageMode);
        assertTrue(fragment.presenter instanceof InspectCardScanPresenter);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theAlbumPageOpensTheSystemPickerForOnePicture() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registers a resolver entry for an open-document image intent, matched on action,
        // category and type, so the package manager finds a picker for the album page.
        Intent picker = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        picker.addCategory(Intent.CATEGORY_OPENABLE);
        picker.setType("image/*");
        ResolveInfo documents = new ResolveInfo();
        documents.activityInfo = new ActivityInfo();
        documents.activityInfo.packageName = "com.android.documentsui";
        documents.activityInfo.name = "com.android.documentsui.picker.PickActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(picker, documents);

        CardScannerActivity activity = startScanner(new RecognizeConfig.Builder().setCardType(10).setTag("pay").setMode(1)
                .setRetryLimit(2).setThreshold(1).build());

        AlbumFragment fragment = (AlbumFragment) activity.getSupportFragmentManager().findFragmentByTag(CardScannerActivity.FRAGMENT_TAG);
        // Already set once setup() returns, as is the picker launch read next from the scanner
        // activity.
        assertTrue(fragment.photoChosen);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, started.getAction());
        assertEquals("image/*", started.getType());
    }
}
