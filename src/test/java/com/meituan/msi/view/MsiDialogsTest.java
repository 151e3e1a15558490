package com.meituan.msi.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meituan.msi.MsiTestPortal;
import com.meituan.msi.api.component.picker.bean.DatePickerParam;
import com.meituan.msi.api.component.picker.dialog.BasePickerDialog;
import com.meituan.msi.api.component.picker.dialog.DatePickerDialog;
import com.meituan.msi.api.dialog.ModalParam;
import com.meituan.msi.api.selectedDialog.SelectedDialog;
import com.meituan.msi.api.selectedDialog.SelectedItem;
import com.meituan.msi.api.shortcut.ShortcutDialog;
import com.meituan.msi.bean.ContainerInfo;
import com.meituan.msi.need.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * msi's dialogs, opened from an activity as their APIs open them.
 */
@RunWith(RobolectricTestRunner.class)
public class MsiDialogsTest {
    Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void modalDialogShowsItsMessageAndClosesOnAButton() {
        ModalParam param = new ModalParam();
        param.content = "Delete this?";
        ModalDialog dialog = new ModalDialog(activity, param);
        dialog.setContent(param.content);
        final List<String> clicks = new ArrayList<>();
        dialog.setRightButton("OK", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.add("ok");
            }
        });
        dialog.show();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(R.id.dlg_msg);
        assertEquals("Delete this?", message.getText().toString());
        assertEquals(View.VISIBLE, message.getVisibility());

        dialog.findViewById(R.id.dlg_right_btn).performClick();
        assertEquals(Collections.singletonList("ok"), clicks);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void editableModalDialogShowsTheInputWithItsHint() {
        ModalParam param = new ModalParam();
        param.editable = true;
        param.placeholderText = "Your name";
        ModalDialog dialog = new ModalDialog(activity, param);
        dialog.show();
        TextView input = dialog.findViewById(R.id.dlg_edit_msg);
        assertEquals(View.VISIBLE, input.getVisibility());
        assertEquals("Your name", input.getHint().toString());
    }

    @Test
    public void pinShortcutWithoutCustomDialogShowsTheShortcutDialog() {
        JsonObject pin = new JsonObject();
        pin.addProperty("key", "ride_dialog");
        pin.addProperty("name", "Ride");
        pin.addProperty("protocol", "imeituan://www.meituan.com/qcs/home");
        pin.addProperty("useCustomDialog", false);
        new MsiTestPortal(activity, new ContainerInfo(ContainerInfo.CONTAINER_MSC, "app1", "1.0")).invoke("addPinShortcut", pin);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShortcutDialog);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.message_dialog_right_view).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void selectedDialogListsItemsAndACancelRow() {
        final List<String> clicks = new ArrayList<>();
        List<SelectedItem> items = new ArrayList<>();
        items.add(new SelectedItem(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.add("camera");
            }
        }, "Camera"));
        SelectedDialog dialog = new SelectedDialog(activity, items);
        dialog.show();
        assertTrue(dialog.isShowing());
        ViewGroup rows = (ViewGroup) ((ViewGroup) dialog.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, rows.getChildCount());
        assertEquals(SelectedDialog.CANCEL_LABEL, ((TextView) rows.getChildAt(1)).getText().toString());
        rows.getChildAt(0).performClick();
        assertEquals(Collections.singletonList("camera"), clicks);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fullWidthDialogIsNotShownOverAFinishingActivity() {
        FullWidthDialog dialog = new FullWidthDialog(activity);
        dialog.show();
        assertTrue(dialog.isShowing());
        dialog.dismiss();

        activity.finish();
        FullWidthDialog late = new FullWidthDialog(activity);
        late.show();
        assertFalse(late.isShowing());
    }

    @Test
    public void datePickerAnswersTheChosenDayAndRejectsABadRange() {
        DatePickerDialog dialog = new DatePickerDialog(activity);
        final List<Map<String, Object>> results = new ArrayList<>();
        dialog.setCallback(new BasePickerDialog.PickerCallback() {
            @Override
            public void onResult(Map<String, Object> result) {
                results.add(result);
            }
        });
        DatePickerParam param = new DatePickerParam();
        param.fields = "day";
        param.current = "2024-02-29";
        param.range = new DatePickerParam.Range();
        param.range.start = "2024-01-01";
        param.range.end = "2024-12-31";
        dialog.showWithParam(param);
        assertTrue(dialog.isShowing());
        assertEquals(29, dialog.dayPicker.getMaxValue());
        dialog.confirmButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertEquals("2024-02-29", results.get(0).get("value"));
        assertFalse(dialog.isShowing());

        param.current = "2025-01-01";
        try {
            new DatePickerDialog(activity).showWithParam(param);
            fail("a date outside the range is refused");
        } catch (IllegalArgumentException expected) {
            assertNotNull(expected.getMessage());
        }
    }
}
