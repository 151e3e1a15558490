/*
 * Runs on the UI thread and answers every call at once: success means a dialog was shown or a
 * column was replaced, while the user's later choices travel separately as view events through the
 * call's dispatcher. Only multi-column pickers keep state. showColumns stores their NumberPicker
 * columns in openColumns under the view id, an update call looks them up there, and dismissing the
 * dialog removes them. Bad or missing data surfaces as IllegalArgumentException or a Gson
 * exception, and picker answers those with a 400.
 */
package com.meituan.msi.api.component.picker;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.NumberPicker;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.component.picker.bean.DatePickerParam;
import com.meituan.msi.api.component.picker.bean.SinglePickerParam;
import com.meituan.msi.api.component.picker.bean.TimePickerParam;
import com.meituan.msi.api.component.picker.bean.UpdateMultiPickerParam;
import com.meituan.msi.api.component.picker.dialog.BasePickerDialog;
import com.meituan.msi.api.component.picker.dialog.DatePickerDialog;
import com.meituan.msi.bean.ApiCallback;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.dispather.Dispatcher2;
import com.meituan.msi.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The picker of a page's picker view ("picker"): the "insert" operation opens the dialog of the
 * mode, "update" replaces a column of an open multi-column picker. What the user does comes back
 * to the view (uiArgs viewId/pageId) as events: onPickerConfirm, onPickerCancel and
 * onMultiPickerColumnChange.
 */
public class PickerApi implements IMsiApi {
    /**
     * Matched against param.mode in picker's switch; any other mode answers 400 without showing
     * anything.
     */
    public static final String MODE_SELECTOR = "selector";
    public static final String MODE_MULTI_SELECTOR = "multiSelector";
    public static final String MODE_DATE = "date";
    public static final String MODE_TIME = "time";
    public static final String OP_UPDATE = "update";

    /**
     * Confirm carries the mode's result ("index" for selector, "value" for time, "current" for
     * multiSelector, or whatever the date dialog reports); cancel carries an empty map.
     */
    public static final String EVENT_CONFIRM = "onPickerConfirm";
    public static final String EVENT_CANCEL = "onPickerCancel";
    public static final String EVENT_COLUMN_CHANGE = "onMultiPickerColumnChange";

    /** The columns of each open multi-column picker, by its view id. */
    public final Map<String, NumberPicker[]> openColumns = new HashMap<>();

    /**
     * An update is told apart from an insert only by uiArgs "operation"; everything else opens a
     * dialog. Success is sent before the user acts, so it never carries the choice.
     */
    @MsiApiMethod(name = "picker", request = PickerParam.class, onUiThread = true)
    public void picker(PickerParam param, final ApiCallback callback) {
        // uiArgs is used without a null check, so a picker call must come with its view's uiArgs.
        final JsonObject uiArgs = callback.getRequest().getUiArgs();
        // Missing data becomes an empty object, so Gson yields a parameter with unset fields; a
        // mode that needs an array then fails in fill with a 400.
        JsonObject data = param.data != null ? param.data : new JsonObject();
        try {
            if (uiArgs.has("operation") && OP_UPDATE.equals(uiArgs.get("operation").getAsString())) {
                // Null when this view id has no open multi-column picker, either because none was
                // opened or because its dialog was dismissed.
                NumberPicker[] columns = openColumns.get(text(uiArgs.get("viewId")));
                UpdateMultiPickerParam update = JsonUtils.GSON.fromJson(data, UpdateMultiPickerParam.class);
                // Example: a picker with 3 columns accepts column 0 to 2; column 3 or -1 answers
                // 400 and leaves the dialog untouched.
                if (columns == null || update.column < 0 || update.column >= columns.length) {
                    callback.onError(400, "no open picker column " + update.column);
                    return;
                }
                // Replaces the column's items and clamps current into the new range; an empty
                // array throws, and the catch turns that into a 400.
                fill(columns[update.column], texts(update.array), update.current);
                callback.onSuccess(null);
                return;
            }
            // A dialog needs a live activity to attach to, so a missing or finishing one fails the
            // call with 500 before anything is built.
            Activity activity = callback.getActivity();
            if (activity == null || activity.isFinishing()) {
                callback.onError(500, "activity is not available");
                return;
            }
            BasePickerDialog dialog;
            switch (param.mode) {
                // The date dialog handles its own confirm through setCallback and shows itself
                // from the parsed param, so it returns here instead of reaching the shared show
                // below.
                case MODE_DATE:
                    DatePickerDialog datePicker = new DatePickerDialog(activity);
                    datePicker.setCallback(new BasePickerDialog.PickerCallback() {
                        @Override
                        public void onResult(Map<String, Object> result) {
                            dispatch(callback, uiArgs, EVENT_CONFIRM, result);
                        }
                    });
                    onCancel(datePicker, callback, uiArgs);
                    datePicker.showWithParam(JsonUtils.GSON.fromJson(data, DatePickerParam.class));
                    callback.onSuccess(null);
                    return;
                case MODE_SELECTOR:
                    dialog = showSelector(activity, JsonUtils.GSON.fromJson(data, SinglePickerParam.class), callback, uiArgs);
                    break;
                case MODE_TIME:
                    dialog = showTime(activity, JsonUtils.GSON.fromJson(data, TimePickerParam.class), callback, uiArgs);
                    break;
                case MODE_MULTI_SELECTOR:
                    dialog = showColumns(activity, data, callback, uiArgs);
                    break;
                default:
                    callback.onError(400, "unsupported mode: " + param.mode);
                    return;
            }
            // Cancelling (back key or touching outside) sends onPickerCancel; the confirm paths
            // call dismiss rather than cancel, so they do not also send it.
            onCancel(dialog, callback, uiArgs);
            dialog.show();
            callback.onSuccess(null);
        } catch (IllegalArgumentException | JsonParseException | IllegalStateException e) {
            callback.onError(400, "param error: " + e.getMessage());
        }
    }

    /**
     * Single column; confirm reports the zero-based position within array, not the item's text,
     * then dismisses.
     */
    public BasePickerDialog showSelector(Activity activity, SinglePickerParam param, final ApiCallback callback,
                                         final JsonObject uiArgs) {
        final BasePickerDialog dialog = new BasePickerDialog(activity);
        final NumberPicker picker = dialog.createPickers(1, null)[0];
        fill(picker, texts(param.array), param.current);
        dialog.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> result = new HashMap<>();
                result.put("index", picker.getValue());
                dispatch(callback, uiArgs, EVENT_CONFIRM, result);
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /** Hours and minutes; the chosen time is kept within the range (HH:mm, "00:00" to "23:59" when not given). */
    public BasePickerDialog showTime(Activity activity, TimePickerParam param, final ApiCallback callback,
                                     final JsonObject uiArgs) {
        // Missing range ends default to the whole day; start also serves as the initial time when
        // current is absent.
        final String start = param.range != null && param.range.start != null ? param.range.start : "00:00";
        final String end = param.range != null && param.range.end != null ? param.range.end : "23:59";
        int[] current = parseTime(param.current != null ? param.current : start);
        final BasePickerDialog dialog = new BasePickerDialog(activity);
        final NumberPicker[] pickers = dialog.createPickers(2, null);
        NumberPicker.Formatter twoDigits = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        };
        // Only the hour column is held to the range; minutes always span 0 to 59, so with range
        // 09:30-17:15 a user can still turn to 09:05 or 17:45, which confirm then corrects.
        pickers[0].setMinValue(parseTime(start)[0]);
        pickers[0].setMaxValue(parseTime(end)[0]);
        pickers[1].setMinValue(0);
        pickers[1].setMaxValue(59);
        // Values are set after the bounds, because NumberPicker fits a value into the current
        // minimum and maximum.
        for (int i = 0; i < 2; i++) {
            pickers[i].setFormatter(twoDigits);
            pickers[i].setValue(current[i]);
        }
        dialog.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zero-padded HH:mm text sorts like time, provided start and end are zero-padded
                // too. Example with range 09:30-17:15: 09:05 becomes 09:30 and 17:45 becomes
                // 17:15.
                String value = String.format(Locale.US, "%02d:%02d", pickers[0].getValue(), pickers[1].getValue());
                if (value.compareTo(start) < 0) {
                    value = start;
                } else if (value.compareTo(end) > 0) {
                    value = end;
                }
                Map<String, Object> result = new HashMap<>();
                result.put("value", value);
                dispatch(callback, uiArgs, EVENT_CONFIRM, result);
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /** One column per list of "array", each at its index of "current"; a column turned is told to the view. */
    public BasePickerDialog showColumns(Activity activity, JsonObject data, final ApiCallback callback,
                                        final JsonObject uiArgs) {
        // A missing array gives zero columns; a missing or non-array current puts every column at
        // index 0.
        JsonArray array = data.has("array") ? data.getAsJsonArray("array") : new JsonArray();
        JsonArray current = data.has("current") && data.get("current").isJsonArray() ? data.getAsJsonArray("current") : new JsonArray();
        final BasePickerDialog dialog = new BasePickerDialog(activity);
        final NumberPicker[] columns = dialog.createPickers(array.size(), null);
        for (int i = 0; i < columns.length; i++) {
            final int column = i;
            List<JsonElement> items = new ArrayList<>();
            // A column entry that is not itself a list throws IllegalStateException, which picker
            // answers with a 400.
            for (JsonElement item : array.get(i).getAsJsonArray()) {
                items.add(item);
            }
            // Example: current [1, 7] on columns of 3 and 4 items starts them at positions 1 and
            // 3, because fill clamps.
            fill(columns[i], texts(items), i < current.size() ? current.get(i).getAsInt() : 0);
            // Fires on every turn, before any confirm, with the column's index and its new
            // position; a page can follow it with an update call to refill other columns.
            columns[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    Map<String, Object> result = new HashMap<>();
                    result.put("column", column);
                    result.put("current", newVal);
                    dispatch(callback, uiArgs, EVENT_COLUMN_CHANGE, result);
                }
            });
        }
        // Registered under the view id so that update calls can reach these columns while the
        // dialog is open; a later picker for the same view id overwrites the entry.
        final String viewId = text(uiArgs.get("viewId"));
        openColumns.put(viewId, columns);
        // Any dismissal, whether confirm or cancel, drops the entry, so an update that arrives
        // after the dialog closes answers 400.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                openColumns.remove(viewId);
            }
        });
        dialog.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All positions go out together as an int array, e.g. [1, 3].
                int[] values = new int[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    values[i] = columns[i].getValue();
                }
                Map<String, Object> result = new HashMap<>();
                result.put("current", values);
                dispatch(callback, uiArgs, EVENT_CONFIRM, result);
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Only cancellation is wired here; each mode's confirm handler sends its own event and
     * dismisses, which does not fire this listener.
     */
    public static void onCancel(BasePickerDialog dialog, final ApiCallback callback, final JsonObject uiArgs) {
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                dispatch(callback, uiArgs, EVENT_CANCEL, new HashMap<String, Object>());
            }
        });
    }

    /** Sends the event to the picker's view, named by the call's uiArgs. */
    public static void dispatch(ApiCallback callback, JsonObject uiArgs, String name, Map<String, Object> data) {
        // The call has already succeeded by now, so without a dispatcher the event is simply
        // dropped; there is no failure left to report.
        Dispatcher2 dispatcher = callback.getDispatcher();
        if (dispatcher == null) {
            return;
        }
        BroadcastEvent event = new BroadcastEvent(name, data);
        event.setEventType(EventType.VIEW_EVENT);
        // Ids are sent as text; a missing id becomes an empty string.
        event.addUiData("viewId", text(uiArgs.get("viewId")));
        event.addUiData("pageId", text(uiArgs.get("pageId")));
        dispatcher.dispatch(event);
    }

    /** Shows the texts in the picker, at the index current; a picker needs at least one. */
    public static void fill(NumberPicker picker, String[] values, int current) {
        // Checked before the picker is touched, since the maximum would otherwise become -1;
        // picker turns the exception into a 400.
        if (values.length == 0) {
            throw new IllegalArgumentException("array is empty");
        }
        // The old displayed values are cleared before the range changes, because NumberPicker
        // indexes its displayed array by value and would read past the old array when a list
        // grows, e.g. from 3 items to 5.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        // Example: current 7 on 3 items selects the last (2), and -1 selects the first.
        picker.setValue(Math.max(0, Math.min(current, values.length - 1)));
    }

    /**
     * A missing list gives no texts, which fill then rejects.
     */
    public static String[] texts(List<JsonElement> items) {
        if (items == null) {
            return new String[0];
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = text(items.get(i));
        }
        return texts;
    }

    /**
     * A JSON null or missing element shows as an empty string.
     */
    public static String text(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return "";
        }
        // Strings come through unquoted and numbers and booleans as their text, while objects and
        // arrays show as their JSON, e.g. {"a":1} literally.
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    /** [hour, minute] of an HH:mm text. */
    public static int[] parseTime(String time) {
        // Only the colon count is checked: "09:30" gives [9, 30], " 9 : 5 " gives [9, 5] after
        // trimming, and "0930" or "09:30:00" throws. Values are not range-checked here.
        String[] parts = time.split(":");
        if (parts.length != 2) {
            throw new IllegalArgumentException("bad time: " + time);
        }
        return new int[]{Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim())};
    }
}
