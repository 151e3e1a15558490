package com.meituan.qcs.c.android.ui.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.meituan.qcs.client.android.MApplication;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImagePickActivityTest {

    private MApplication app;

    @Before
    public void setUp() {
        app = (MApplication) RuntimeEnvironment.getApplication();
        app.initApp();
    }

    @Test
    public void thePickerKeepsToItsLimitAndReturnsThePicks() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = ImagePickActivity.createIntent(app, 1, "Done", new ArrayList<Uri>(), new ArrayList<Uri>());
        ImagePickActivity activity = Robolectric.buildActivity(ImagePickActivity.class, intent).setup().get();

        Uri first = Uri.parse("content://media/external/images/media/1");
        Uri second = Uri.parse("content://media/external/images/media/2");
        assertTrue(activity.setImagePicked(first, true));
        assertFalse(activity.setImagePicked(second, true));
        assertEquals(1, activity.pickedUris.size());

        activity.finishWithResult(Activity.RESULT_OK);
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        ArrayList<Uri> results = result.getParcelableArrayListExtra(ImagePickBaseActivity.EXTRA_RESULTS);
        assertEquals(1, results.size());
        assertEquals(first, results.get(0));
    }

    @Test
    public void aPickerOpenedWithoutExtrasTakesOnePicture() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, ImagePickActivity.class);
        ImagePickActivity activity = Robolectric.buildActivity(ImagePickActivity.class, intent).setup().get();

        assertTrue(activity.setImagePicked(Uri.parse("content://media/external/images/media/1"), true));
        assertEquals(1, activity.pickedUris.size());
    }

    @Test
    public void theCameraScreenHandsOverToTheAlbumAndForwardsTheResult() {
        Intent intent = TakePhotoActivity.createIntent(app, 3, "Done", new ArrayList<Uri>(), new ArrayList<Uri>());
        TakePhotoActivity camera = Robolectric.buildActivity(TakePhotoActivity.class, intent).setup().get();

        camera.findViewById(com.meituan.qcs.client.android.R.id.btn_album).performClick();

        Intent next = shadowOf(camera).getNextStartedActivity();
        assertEquals(ImagePickActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra(ImagePickBaseActivity.EXTRA_LIMIT, 0));
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        assertTrue(camera.isFinishing());
    }
}
