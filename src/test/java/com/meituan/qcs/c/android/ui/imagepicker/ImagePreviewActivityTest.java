/*
 * Picks two images in ImagePickActivity with a limit of 3, opens the preview at the first pick,
 * and builds ImagePreviewActivity from the intent that the picker started. It checks the position
 * counter, the checked box and the count on the send button, then checks that unchecking the
 * current image drops it from the preview's picks.
 */
package com.meituan.qcs.c.android.ui.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;

import com.meituan.qcs.client.android.MApplication;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImagePreviewActivityTest {

    @Test
    public void thePickerPreviewsItsPicksAndUncheckingOneDropsIt() {
        MApplication app = (MApplication) RuntimeEnvironment.getApplication();
        app.initApp();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ImagePickActivity picker = Robolectric.buildActivity(ImagePickActivity.class,
                ImagePickActivity.createIntent(app, 3, "Done", new ArrayList<Uri>(), new ArrayList<Uri>())).setup().get();
        // The return values are not checked here; with a limit of 3, both picks fit.
        picker.setImagePicked(Uri.parse("content://media/external/images/media/1"), true);
        picker.setImagePicked(Uri.parse("content://media/external/images/media/2"), true);
        // Position 0 is the first pick, hence "1/2" below: the position counted from one over the
        // two picks.
        picker.openPreview(0, true);
        Intent intent = shadowOf(picker).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), intent.getComponent().getClassName());

        // The preview is built from the captured intent, so it receives exactly the extras that
        // the picker put in it.
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
        assertEquals("1/2", preview.countView.getText().toString());
        assertTrue(preview.selectCheckBox.isChecked());
        // The send label must end with the pick count in parentheses, "(2)" for two picks; the
        // label itself serves as the failure message.
        assertTrue(preview.sendButton.getText().toString(), preview.sendButton.getText().toString().endsWith("(2)"));

        // Unchecking the shown image removes it, so 2 picks become 1 and the label ends in "(1)".
        preview.selectCheckBox.setChecked(false);
        assertEquals(1, preview.pickedUris.size());
        assertTrue(preview.sendButton.getText().toString(), preview.sendButton.getText().toString().endsWith("(1)"));
    }
}
