package com.meituan.android.qcsc.business.operation.unit.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.base.BaseActivity;
import com.meituan.android.qcsc.business.operation.model.OperationModel;
import com.meituan.android.singleton.ContextSingleton;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ShareRedDialogTest {

    public static class Host extends BaseActivity {
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Host host;

    @Before
    public void setUp() {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    private OperationModel operation(String imageUrl) {
        OperationModel model = new OperationModel();
        model.operationId = 12;
        model.title = "A red packet for you";
        model.message = "Share the trip to get it";
        model.imageUrl = imageUrl;
        OperationModel.Button button = new OperationModel.Button();
        button.text = "Share now";
        model.buttons = Collections.singletonList(button);
        return model;
    }

    private ShareRedDialog shownDialog() {
        return (ShareRedDialog) host.getSupportFragmentManager().findFragmentByTag("ShareRedDialog");
    }

    /** Runs the main looper until the image request, loaded on the loader's threads, has ended. */
    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void theDialogShowsItsTextsOnceTheImageIsLoadedAndTheShareButtonOpensTheShareSheet() throws Exception {
        // the image url gets the width suffix of 80% of the screen width before it is loaded
        Point size = new Point();
        host.getWindowManager().getDefaultDisplay().getSize(size);
        File image = new File(folder.getRoot(), "red.png@" + (int) (0.8F * size.x) + "w");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShareRedDialog.show(host, operation(new File(folder.getRoot(), "red.png").getAbsolutePath()), "order-1", "c_page");
        host.getSupportFragmentManager().executePendingTransactions();
        final View root = shownDialog().getView().findViewById(AppResources.IdRes.rootView);
        waitFor(() -> root.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, root.getVisibility());
        View view = shownDialog().getView();
        assertEquals("A red packet for you", ((TextView) view.findViewById(AppResources.IdRes.operation_title)).getText().toString());
        assertEquals("Share the trip to get it", ((TextView) view.findViewById(AppResources.IdRes.operation_msg)).getText().toString());
        Button share = view.findViewById(AppResources.IdRes.operation_share);
        assertEquals("Share now", share.getText().toString());

        share.performClick();
        ShadowLooper.idleMainLooper();

        Intent chooser = Shadows.shadowOf(host.getApplication()).getNextStartedActivity();
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("order-1"));
        assertNull(shownDialog());
    }

    @Test
    public void anImageThatCannotBeLoadedClosesTheDialog() throws Exception {
        ShareRedDialog.show(host, operation(new File(folder.getRoot(), "missing.png").getAbsolutePath()), "order-1", "c_page");
        host.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(shownDialog());

        waitFor(() -> shownDialog() == null);

        assertNull(shownDialog());
    }

    @Test
    public void aDialogWithoutOperationDataClosesItselfWithoutCrashing() {
        ShareRedDialog.show(host, null, "order-1", "c_page");
        host.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();

        assertNull(shownDialog());
    }
}
