package com.meituan.msi.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.msi.MsiTestPortal;
import com.meituan.msi.api.ResultCallback;
import com.meituan.msi.bean.ApiResponse2;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.api.component.picker.dialog.BasePickerDialog;
import com.meituan.msi.api.component.picker.dialog.DatePickerDialog;
import com.meituan.msi.api.dialog.ModalParam;
import com.meituan.msi.api.selectedDialog.SelectedDialog;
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
    public void showModalShowsItsMessageAndAnswersTheButtonThatClosedIt() {
        JsonObject args = new JsonObject();
        args.addProperty("title", "Delete");
        args.addProperty("content", "Delete this?");
        MsiTestPortal container = new MsiTestPortal(activity, new ContainerInfo(ContainerInfo.CONTAINER_MSC, "app1", "1.0"));
        assertNull(container.invoke("showModal", args));
        ModalDialog dialog = (ModalDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(R.id.dlg_msg);
        assertEquals("Delete this?", message.getText().toString());
        assertEquals(View.VISIBLE, message.getVisibility());

        dialog.findViewById(R.id.dlg_right_btn).performClick();
        JsonObject data = new JsonParser().parse(container.lastAnswer).getAsJsonObject().getAsJsonObject("data");
        assertTrue(data.get("confirm").getAsBoolean());
        assertFalse(data.get("cancel").getAsBoolean());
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
    public void actionSheetListsItemsAndACancelRowAndAnswersTheTappedRow() {
        JsonObject args = new JsonObject();
        JsonArray items = new JsonArray();
        items.add("Camera");
        items.add("Album");
        args.add("itemList", items);
        MsiTestPortal container = new MsiTestPortal(activity, new ContainerInfo(ContainerInfo.CONTAINER_MSC, "app1", "1.0"));
        container.invoke("showActionSheet", args);
        SelectedDialog dialog = (SelectedDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup rows = (ViewGroup) ((ViewGroup) dialog.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, rows.getChildCount());
        assertEquals(SelectedDialog.CANCEL_LABEL, ((TextView) rows.getChildAt(2)).getText().toString());
        rows.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, new JsonParser().parse(container.lastAnswer).getAsJsonObject().getAsJsonObject("data").get("tapIndex").getAsInt());

        container.invoke("showActionSheet", args);
        ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(400, new JsonParser().parse(container.lastAnswer).getAsJsonObject().get("statusCode").getAsInt());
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

    static String pickerCall(String mode, JsonObject data) {
        JsonObject args = new JsonObject();
        args.addProperty("mode", mode);
        args.add("data", data);
        JsonObject uiArgs = new JsonObject();
        uiArgs.addProperty("viewId", "7");
        uiArgs.addProperty("pageId", "3");
        JsonObject json = new JsonObject();
        json.addProperty("name", "picker");
        json.add("args", args);
        json.add("uiArgs", uiArgs);
        return json.toString();
    }

    @Test
    public void pickerViewsDatePickerSendsTheChosenDayToTheViewAndRejectsABadRange() {
        MsiTestPortal container = new MsiTestPortal(activity, new ContainerInfo(ContainerInfo.CONTAINER_MSC, "app1", "1.0"));
        JsonObject data = new JsonObject();
        data.addProperty("fields", "day");
        data.addProperty("current", "2024-02-29");
        JsonObject range = new JsonObject();
        range.addProperty("start", "2024-01-01");
        range.addProperty("end", "2024-12-31");
        data.add("range", range);
        final List<String> answers = new ArrayList<>();
        ResultCallback<String> callback = new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                answers.add(result);
            }

            @Override
            public void onFail(String result) {
                answers.add(result);
            }
        };
        container.portal.asyncInvoke(new ApiResponse2.ApiResponseBuilder().setInvokeData(pickerCall("date", data)).build(), callback);
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(29, dialog.dayPicker.getMaxValue());
        dialog.confirmButton.performClick();
        BroadcastEvent confirm = container.events.get(container.events.size() - 1);
        assertEquals("onPickerConfirm", confirm.getName());
        assertEquals("7", confirm.uiData.get("viewId"));
        assertEquals("2024-02-29", ((Map<?, ?>) confirm.data).get("value"));
        assertFalse(dialog.isShowing());

        data.addProperty("current", "2025-01-01");
        container.portal.asyncInvoke(new ApiResponse2.ApiResponseBuilder().setInvokeData(pickerCall("date", data)).build(), callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(400, new JsonParser().parse(answers.get(answers.size() - 1)).getAsJsonObject().get("statusCode").getAsInt());
    }

    @Test
    public void datePickerWithARangeButNoCurrentDateIsAParamError() {
        MsiTestPortal container = new MsiTestPortal(activity, new ContainerInfo(ContainerInfo.CONTAINER_MSC, "app1", "1.0"));
        JsonObject data = new JsonObject();
        data.addProperty("fields", "day");
        JsonObject range = new JsonObject();
        range.addProperty("start", "2024-01-01");
        range.addProperty("end", "2024-12-31");
        data.add("range", range);
        final List<String> answers = new ArrayList<>();
        container.portal.asyncInvoke(new ApiResponse2.ApiResponseBuilder().setInvokeData(pickerCall("date", data)).build(),
                new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        answers.add(result);
                    }

                    @Override
                    public void onFail(String result) {
                        answers.add(result);
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(400, json(answers.get(0)).get("statusCode").getAsInt());
    }

    static JsonObject json(String text) {
        return new JsonParser().parse(text).getAsJsonObject();
    }

    @Test
    public void pickerViewsSelectorTimeAndColumnPickersSendTheirChoices() {
        MsiTestPortal container = new MsiTestPortal(activity, new ContainerInfo(ContainerInfo.CONTAINER_MSC, "app1", "1.0"));
        ResultCallback<String> ignore = new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFail(String result) {
                container.lastAnswer = result;
            }
        };
        container.portal.asyncInvoke(new ApiResponse2.ApiResponseBuilder().setInvokeData(
                pickerCall("selector", json("{current: 1, array: ['a', 'b', 'c']}"))).build(), ignore);
        shadowOf(Looper.getMainLooper()).idle();
        ((BasePickerDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        assertEquals(1, ((Map<?, ?>) container.events.get(container.events.size() - 1).data).get("index"));

        container.portal.asyncInvoke(new ApiResponse2.ApiResponseBuilder().setInvokeData(
                pickerCall("time", json("{current: '09:30', range: {start: '09:15', end: '18:00'}}"))).build(), ignore);
        shadowOf(Looper.getMainLooper()).idle();
        BasePickerDialog time = (BasePickerDialog) ShadowDialog.getLatestDialog();
        ((android.widget.NumberPicker) time.pickerContainer.getChildAt(1)).setValue(0);
        time.confirmButton.performClick();
        assertEquals("09:15", ((Map<?, ?>) container.events.get(container.events.size() - 1).data).get("value"));

        container.portal.asyncInvoke(new ApiResponse2.ApiResponseBuilder().setInvokeData(
                pickerCall("multiSelector", json("{current: [0, 1], array: [['x', 'y'], ['1', '2']]}"))).build(), ignore);
        shadowOf(Looper.getMainLooper()).idle();
        BasePickerDialog columns = (BasePickerDialog) ShadowDialog.getLatestDialog();
        String update = pickerCall("multiSelector", json("{column: 1, current: 2, array: ['1', '2', '3']}"))
                .replace("\"pageId\":\"3\"", "\"pageId\":\"3\",\"operation\":\"update\"");
        container.portal.asyncInvoke(new ApiResponse2.ApiResponseBuilder().setInvokeData(update).build(), ignore);
        shadowOf(Looper.getMainLooper()).idle();
        columns.confirmButton.performClick();
        assertEquals("[0,2]", new com.google.gson.Gson().toJson(((Map<?, ?>) container.events.get(container.events.size() - 1).data).get("current")));

        container.portal.asyncInvoke(new ApiResponse2.ApiResponseBuilder().setInvokeData(
                pickerCall("selector", json("{array: []}"))).build(), ignore);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(400, json(container.lastAnswer).get("statusCode").getAsInt());
    }
}
