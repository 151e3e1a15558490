/*
 * Shows a tappable view that builds a picker request from its props and sends it through the
 * runtime's API portal as an "insert" call. The picker can be a selector, multi-column selector,
 * date, time or region picker. Setters store the props and most of them mark the view dirty. While
 * a picker is open (invoked), sendColumnUpdates pushes changed columns as "update" calls. Region
 * mode is sent as a multiSelector: RegionHelper loads region data on a background executor and
 * turns index triples into columns and names. dispatch turns the picker's confirm, column-change
 * and cancel callbacks into view events for JS.
 */
package com.meituan.msc.mmpviews.msiviews.picker;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.exception.MSCRuntimeException;
import com.meituan.msc.common.executor.TaskExecutor;
import com.meituan.msc.jse.bridge.ConversionUtil;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.DynamicFromObject;
import com.meituan.msc.jse.bridge.MSCReadableArray;
import com.meituan.msc.jse.bridge.MSCWritableMap;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.mmpviews.msiviews.MSIViewEvent;
import com.meituan.msc.mmpviews.radio.TapDetector;
import com.meituan.msc.mmpviews.shell.ShellViewGroup;
import com.meituan.msc.mmpviews.view.TouchGuardView;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.uimanager.TouchTargetHelper;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.api.ResultCallback;
import com.meituan.msi.bean.ApiResponse2;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.dispather.MsiEventDispatcher;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PickerView extends TouchGuardView implements RegionHelper.Listener, MsiEventDispatcher {

    public static final String TAG = "MSCPicker";

    public static final String MODE_SELECTOR = "selector";
    public static final String MODE_MULTI_SELECTOR = "multiSelector";
    public static final String MODE_DATE = "date";
    public static final String MODE_TIME = "time";
    public static final String MODE_REGION = "region";

    /**
     * Value of the "operation" field in uiArgs: insert opens a picker, update changes columns of
     * one that is already open.
     */
    public static final String OP_INSERT = "insert";
    public static final String OP_UPDATE = "update";

    public static final String FIELD_YEAR = "year";
    public static final String FIELD_MONTH = "month";
    public static final String FIELD_DAY = "day";

    /**
     * Fallback bounds for date and time mode, used when start or end is missing or cannot be
     * parsed with DATE_FORMAT or TIME_FORMAT.
     */
    public static final String DEFAULT_START_DATE = "1900-01-01";
    public static final String DEFAULT_END_DATE = "2500-12-31";
    public static final String DEFAULT_START_TIME2 = "00:00";
    public static final String DEFAULT_END_TIME = "23:59";

    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String TIME_FORMAT = "HH:mm";


    public String headerText;

    public String mode;

    /**
     * Column data sent as the picker "array". In multiSelector and region mode it is an array of
     * arrays, one per column.
     */
    public Dynamic range;

    /**
     * Region selection as an index triple (province, city, district positions), kept apart from
     * value, which holds names in region mode.
     */
    public Dynamic regionValue;

    public Dynamic value;

    // for time or date
    public String start;

    public String end;

    public String fields;

    public String level;

    public TapDetector touchHelper = new TapDetector();

    public String rangeKey;

    public boolean disabled = false;

    // by default, it is '全部'
    public String customItem = "\u5168\u90e8";

    /**
     * Set by setMode (only on a real change) and by setRange, setRegionValue and setValue. Cleared
     * after sendColumnUpdates runs, so updates are sent only when something changed.
     */
    public boolean dirty = false;

    /**
     * True between a successful invokePicker and the confirm or cancel callback. sendColumnUpdates
     * does nothing unless the picker is open.
     */
    public boolean invoked = false;

    /**
     * Strict parse check. Non-lenient mode rejects out-of-range fields such as "25:00" for HH:mm.
     * DateFormat.parse(String) ignores trailing text, so "2020-01-01x" still counts as parsable.
     * Returns false for null or empty input.
     */
    public static boolean isParsableDate(String dateStr, String format) {
        if (TextUtils.isEmpty(dateStr)) return false;
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault()); // 使用默认区域设置
        sdf.setLenient(false); // 禁止宽松解析
        try {
            sdf.parse(dateStr); // 尝试解析日期字符串
            return true;
        } catch (ParseException e) {
            return false; // 解析失败
        }
    }

    /**
     * An empty or null mode counts as known because invokePicker and sendColumnUpdates default it
     * to selector. Any other unlisted mode makes invokePicker return without sending anything.
     */
    public final boolean isKnownMode() {
        List<String> list = Arrays.asList(MODE_SELECTOR, MODE_MULTI_SELECTOR, MODE_DATE, MODE_TIME, MODE_REGION);
        return TextUtils.isEmpty(mode) || list.contains(mode);
    }


    /**
     * Returns the sign of the date comparison, for example compareDates("08:00", "09:30", "HH:mm")
     * < 0. Throws IllegalArgumentException if either string fails to parse. invokePicker only
     * calls it after validating or replacing every operand.
     */
    public final int compareDates(String date1, String date2, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault()); // 使用默认区域设置
        try {
            Date d1 = sdf.parse(date1);
            Date d2 = sdf.parse(date2);
            return d1.compareTo(d2);
        } catch (ParseException e) {
            throw new IllegalArgumentException("One of the datetime strings is not parsable: " + e.getMessage());
        }
    }


    /**
     * Guards against binding the tap listener to this view's own delegate more than once when
     * several non-shell children are added.
     */
    public boolean childrenTouchBound = false;

    /**
     * Depth-first search of the view and all its descendants. Used to check that a tap resolved to
     * a target inside this picker.
     */
    public final boolean hasViewWithId(View view, int id) {
        if (view.getId() == id) return true;
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                if (hasViewWithId(vg.getChildAt(i), id)) return true;
            }
        }
        return false;
    }

    public RegionHelper pickerHelper;


    /**
     * Shared by this view and its shell children. It returns false so the event is never consumed
     * and normal touch handling goes on. Only a gesture that TapDetector classes as a tap, and
     * whose hit target lies inside this view tree, opens the picker.
     */
    public View.OnTouchListener childTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (touchHelper.isTap(event)) {
                // 单击了控件产生点击效果
                int targetTag = TouchTargetHelper.findTargetTagForTouch(event.getX(), event.getY(), PickerView.this, new float[2], null);
                if (hasViewWithId(PickerView.this, targetTag)) {
                    invokePicker();
                }
            }
            return false;
        }
    };

    /**
     * The region data load is scheduled on the logic executor with zero delay, so it runs off the
     * constructing thread. RegionHelper gets this view as its listener.
     */
    public PickerView(Context context) {
        super(context);
        pickerHelper = new RegionHelper(this);
        TaskExecutor.logic.schedule(new Runnable() {
            @Override
            public void run() {
                pickerHelper.loadData(PickerView.this);
            }
        }, 0, TimeUnit.MINUTES);
    }

    // 递归地去收集 JSONArray 中 JSONObject 的指定字段值
    public final void collectByKey(JSONArray sourceArray, JSONArray targetArray, String key) {
        // Example: with key "name", [{"name":"a"},{"id":1},["x",{"name":"b"}]] gives ["a",["b"]].
        // Objects without the key and plain values such as "x" are dropped, and each nested array
        // keeps its nesting.
        for (int i = 0; i < sourceArray.length(); i++) {
            Object item = sourceArray.opt(i);
            if (item instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) item;
                if (jsonObject.has(key)) {
                    targetArray.put(jsonObject.opt(key));
                }
            } else if (item instanceof JSONArray) {
                JSONArray nestedArray = new JSONArray();
                collectByKey((JSONArray) item, nestedArray, key);
                targetArray.put(nestedArray);
            }
        }
    }

    /**
     * Wraps args in the envelope the API portal expects. uiArgs (page id, view id, layout bounds
     * relative to the parent, operation) is filled only when the context is a ReactContext;
     * otherwise an empty object is sent.
     */
    public final JSONObject buildRequest(JSONObject args, String op) throws JSONException {
        JSONObject invoke = new JSONObject();
        invoke.put("scope", "default");
        invoke.put("name", "picker");
        invoke.put("args", args);
        JSONObject uiArgs = new JSONObject();
        if (getContext() instanceof ReactContext) {
            uiArgs.put("pageId", ((ReactContext) getContext()).getRuntimeDelegate().getPageId());
            uiArgs.put("viewId", "" + getId());
            JSONObject position = new JSONObject();
            position.put("width", getWidth());
            position.put("height", getHeight());
            position.put("top", getTop());
            position.put("left", getLeft());
            uiArgs.put("position", position);
            uiArgs.put("operation", op);

        }
        invoke.put("uiArgs", uiArgs);
        invoke.put("innerArgs", new JSONObject());
        // The counter is a static shared by all pickers, so each request gets a distinct id for
        // the life of the process.
        invoke.put("callbackId", MSCPickerViewManager.callbackIdCounter++);
        JSONObject metrics = new JSONObject();
        metrics.put("startTime", System.currentTimeMillis());
        invoke.put("metrics", metrics);
        return invoke;
    }


    /**
     * Rebuilds the range columns for the chosen province and city and stores the triple. Both
     * setters mark the view dirty, so a following sendColumnUpdates will push the new columns
     * while the picker is open.
     */
    public final void updateRegionValue(int itemPi, int itemCi, int itemDi) {
        JSONArray selectedRange = pickerHelper.buildRange(itemPi, itemCi);
        this.setRange(new DynamicFromObject(new MSCReadableArray(selectedRange)));
        JSONArray selectedValue = new JSONArray();
        selectedValue.put(itemPi);
        selectedValue.put(itemCi);
        selectedValue.put(itemDi);
        this.setRegionValue(new DynamicFromObject(new MSCReadableArray(selectedValue)));
    }


    /**
     * Builds per-mode data (current, array or range, fields) and sends an insert request. The
     * switch has no default because isKnownMode has already filtered the mode. A JSONException is
     * printed and the picker stays not invoked.
     */
    public final void invokePicker() {
        if (disabled) return;
        if (!isKnownMode()) {
            return;
        }
        try {
            JSONObject invokeArgs = new JSONObject();
            // Defaulting writes back to the field, so later dispatch callbacks see selector mode
            // too.
            if (TextUtils.isEmpty(mode)) {
                mode = MODE_SELECTOR;
            }
            String targetMode = mode;
            Dynamic targetValue = this.value;
            JSONObject data = new JSONObject();
            switch (mode) {
                case MODE_SELECTOR:
                    // for number
                    if (targetValue != null && targetValue.getType() == ReadableType.Number) {
                        data.put("current", targetValue.asInt());
                    } else {
                        data.put("current", 0);
                    }
                    if (range != null && range.getType() == ReadableType.Array) {
                        JSONArray array = ((MSCReadableArray) range.asArray()).getRealData();
                        if (MODE_SELECTOR.equals(mode) || MODE_MULTI_SELECTOR.equals(mode)) {
                            // With rangeKey set, only that field of each range object is shown,
                            // and the key is passed along as arrayKey.
                            if (!TextUtils.isEmpty(rangeKey)) {
                                data.put("arrayKey", rangeKey);
                                JSONArray selectedArray = new JSONArray();
                                collectByKey(array, selectedArray, rangeKey);
                                data.put("array", selectedArray);
                            } else {
                                data.put("array", array);
                            }
                        } else {
                            data.put("array", array);
                        }
                    } else {
                        data.put("array", new JSONArray());
                    }
                    break;
                case MODE_MULTI_SELECTOR:
                    // Multi-selector current is the index array as given, one entry per column.
                    // Anything else becomes an empty array.
                    if (targetValue != null && targetValue.getType() == ReadableType.Array) {
                        data.put("current", ((MSCReadableArray) targetValue.asArray()).getRealData());
                    } else {
                        data.put("current", new JSONArray());
                    }
                    if (range != null && range.getType() == ReadableType.Array) {
                        JSONArray array = ((MSCReadableArray) range.asArray()).getRealData();
                        if (MODE_SELECTOR.equals(mode) || MODE_MULTI_SELECTOR.equals(mode)) {
                            if (!TextUtils.isEmpty(rangeKey)) {
                                data.put("arrayKey", rangeKey);
                                JSONArray selectedArray = new JSONArray();
                                collectByKey(array, selectedArray, rangeKey);
                                data.put("array", selectedArray);
                            } else {
                                data.put("array", array);
                            }
                        } else {
                            data.put("array", array);
                        }
                    } else {
                        data.put("array", new JSONArray());
                    }
                    break;
                case MODE_DATE:
                case MODE_TIME:
                    String format = MODE_DATE.equals(mode) ? DATE_FORMAT : TIME_FORMAT;
                    String defaultStart = MODE_DATE.equals(mode) ? DEFAULT_START_DATE : DEFAULT_START_TIME2;
                    String defaultEnd = MODE_DATE.equals(mode) ? DEFAULT_END_DATE : DEFAULT_END_TIME;
                    String current;
                    // A valid string value is used as is. Otherwise the picker starts at the
                    // current date or time in the same format.
                    if (targetValue != null && targetValue.getType() == ReadableType.String && isParsableDate(targetValue.asString(), format)) {
                        current = targetValue.asString();
                    } else {
                        Calendar calendar = Calendar.getInstance();
                        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault()); // 使用默认区域设置
                        current = sdf.format(calendar.getTime());
                    }
                    JSONObject rangeObj = new JSONObject();
                    boolean startRevised = false;
                    // Invalid bounds are replaced with defaults and written back to start and end,
                    // so the replacement remains for later calls.
                    if (!isParsableDate(start, format)) {
                        start = defaultStart;
                        startRevised = true;
                    }
                    rangeObj.put("start", start);
                    boolean endRevised = false;
                    if (!isParsableDate(end, format)) {
                        end = defaultEnd;
                        endRevised = true;
                    }
                    // Only when both bounds were valid as given but reversed, for example start
                    // 2020-05-01 and end 2020-01-01, does start fall back to 1900-01-01. Defaulted
                    // bounds skip this check.
                    if (!startRevised && !endRevised && compareDates(start, end, format) > 0) {
                        start = defaultStart;
                    }
                    // Clamps current into the range. For example, current 2021-03-03 with end
                    // 2020-01-01 becomes 2020-01-01.
                    if (compareDates(current, start, format) < 0) {
                        current = start;
                    }
                    if (compareDates(current, end, format) > 0) {
                        current = end;
                    }
                    data.put("current", current);
                    rangeObj.put("end", end);
                    data.put("range", rangeObj);
                    if (MODE_DATE.equals(mode)) {
                        // Date mode sends a fields granularity, defaulting to day. Time mode sends
                        // none.
                        if (fields == null) {
                            fields = FIELD_DAY;
                        }
                        data.put("fields", fields);
                    }
                    break;
                // Region is presented as a three-column multiSelector driven by the regionValue
                // indexes. Because mode is region here, the inner selector check fails and range
                // is sent whole, without rangeKey filtering.
                case MODE_REGION:
                    targetMode = "multiSelector";
                    targetValue = regionValue;
                    if (targetValue == null || targetValue.getType() != ReadableType.Array) {
                        targetValue = new DynamicFromObject(new MSCReadableArray());
                        ReporterLogger.log(TAG, null, "invokePicker: region value null", regionValue);
                    }
                    data.put("current", ((MSCReadableArray) targetValue.asArray()).getRealData());
                    if (range != null && range.getType() == ReadableType.Array) {
                        JSONArray array = ((MSCReadableArray) range.asArray()).getRealData();
                        if (MODE_SELECTOR.equals(mode) || MODE_MULTI_SELECTOR.equals(mode)) {
                            if (!TextUtils.isEmpty(rangeKey)) {
                                data.put("arrayKey", rangeKey);
                                JSONArray selectedArray = new JSONArray();
                                collectByKey(array, selectedArray, rangeKey);
                                data.put("array", selectedArray);
                            } else {
                                data.put("array", array);
                            }
                        } else {
                            data.put("array", array);
                        }
                    } else {
                        data.put("array", new JSONArray());
                    }
                    break;
            }
            invokeArgs.put("mode", targetMode);
            invokeArgs.put("data", data);
            invokeApi(buildRequest(invokeArgs, OP_INSERT));
            // Set only after the request is handed off. A JSONException thrown earlier leaves
            // invoked unchanged.
            invoked = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the request asynchronously. Success is ignored because results come back as events
     * through dispatch. Failure, or a missing API portal, is only logged.
     */
    public final void invokeApi(JSONObject invoke) {
        ApiPortal apiPortal = ((ReactContext) getContext()).getRuntimeDelegate().getApiPortal();
        if (apiPortal == null) {
            ReporterLogger.log(TAG, null, "[invokePickerApiInner] apiPortal null, request:", invoke);
            return;
        }
        apiPortal.asyncInvoke(new ApiResponse2.ApiResponseBuilder()
                        .setStartTime(System.currentTimeMillis())
                        .setInvokeData(invoke.toString())
                        .build(),
                new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onFail(String data) {
                        ReporterLogger.log(TAG, null, "invokeAsync onFail:", data);
                    }
                });
    }

    /**
     * Sends one update request per range column while the picker is open. Each request carries the
     * column index, the column array when the entry is itself an array, and the selected index
     * taken from value, or from regionValue in region mode.
     */
    public void sendColumnUpdates() {
        if (!dirty || !invoked) return;
        try {
            JSONObject invokeArgs = new JSONObject();
            if (TextUtils.isEmpty(mode)) {
                mode = MODE_SELECTOR;
            }
            Dynamic targetValue = this.value;
            String targetMode = mode;
            if (MODE_REGION.equals(mode)) {
                targetMode = MODE_MULTI_SELECTOR;
                targetValue = regionValue;
            }
            invokeArgs.put("mode", targetMode);
            JSONObject data = new JSONObject();
            // Only multi-column modes (multiSelector and region) get column updates. For other
            // modes the call just clears dirty.
            if (MODE_MULTI_SELECTOR.equals(targetMode)) {
                if (range != null && range.getType() == ReadableType.Array) {
                    JSONArray array = ((MSCReadableArray) range.asArray()).getRealData();
                    for (int i = 0; i < array.length(); i++) {
                        Object inner = array.opt(i);
                        int current = 0;
                        if (inner instanceof JSONArray) {
                            // multi column
                            data.put("array", inner);
                        } else {
                            // flat selector
                            data.put("current", inner);
                        }
                        data.put("column", i);
                        // Index lookup: an array value gives its entry for column i, or 0 if it is
                        // too short. A number value applies the same index to every column. For
                        // example, value [1,3] and three columns give currents 1, 3, 0.
                        if (targetValue != null && targetValue.getType() == ReadableType.Array) {
                            if (targetValue.asArray().size() > i) {
                                current = targetValue.asArray().getInt(i);
                            }
                        } else if (targetValue != null && targetValue.getType() == ReadableType.Number) {
                            current = targetValue.asInt();
                        }
                        data.put("current", current);
                        invokeArgs.put("data", data);
                        invokeApi(buildRequest(invokeArgs, OP_UPDATE));
                    }
                }
            }
            dirty = false;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point for picker callbacks. viewId in uiData is the React tag used as the target of
     * the JS event. Event data may arrive as JSONObject, null or another object, which is
     * converted through a JSON string.
     */
    @Override
    public void dispatch(EventType eventType, String from, String type, BroadcastEvent event) {
        Map<String, String> uiData = event.getUiData();
        if (uiData == null || uiData.isEmpty() || !uiData.containsKey("viewId")) {
            ReporterLogger.log(TAG, null, "[dispatch] uiData null,name:", from, ",msg:", type, ",uiData:", uiData);
            return;
        }
        int tag = -1;
        int pageId = -1;
        String eventName = from;
        try {

            // If pageId is absent, parsing it throws after tag is already set. The exception is
            // caught and logged, so only a missing or bad viewId leads to the exception below.
            tag = Integer.parseInt(uiData.get("viewId"));
            pageId = Integer.parseInt(uiData.get("pageId"));
        } catch (Throwable e) {
            ReporterLogger.log(TAG, e, "[dispatch]");
        }
        if (tag == -1) {
            throw new MSCRuntimeException("[MSCPicker@dispatchEvent] view tag null!");
        }
        Object data = event.getData();
        JSONObject parsedData = null;
        try {
            if (data instanceof JSONObject) {
                parsedData = (JSONObject) data;
            } else if (data == null) {
                parsedData = new JSONObject();
            } else {
                parsedData = new JSONObject(ConversionUtil.toJsonString(data));
            }
        } catch (Throwable e) {
            ReporterLogger.log(TAG, e, "[dispatch]");
        }
        JSONObject dataObj = parsedData;
        if (dataObj == null) {
            dataObj = new JSONObject();
        }
        WritableMap addData = new MSCWritableMap();
        ReactContext context = (ReactContext) getContext();
        if (!(getContext() instanceof ReactContext)) {
            ReporterLogger.log(TAG, null, "dispatch msi view event ,but ReactContext null", pageId, from, tag, addData);
            return;
        }
        // Confirm becomes onChange and closes the picker state. The value shape depends on mode:
        // an index array, region names, a date or time string, or, for selector, the chosen index
        // as a string (index 2 gives "2").
        if ("onPickerConfirm".equals(from)) {
            switch (mode) {
                case MODE_MULTI_SELECTOR:
                    addData.putArray("value", new MSCReadableArray(dataObj.optJSONArray("current")));
                    break;
                case MODE_REGION:
                    JSONArray current = dataObj.optJSONArray("current");
                    // Region confirm needs the full triple. A shorter current leaves value unset
                    // while still emitting onChange.
                    if (current == null || current.length() < 3) break;
                    int itemPi = current.optInt(0);
                    int itemCi = current.optInt(1);
                    int itemDi = current.optInt(2);
                    addData.putArray("value", new MSCReadableArray(pickerHelper.getRegionNames(itemPi, itemCi, itemDi)));
                    setRegionValue(new DynamicFromObject(new MSCReadableArray(current)));
                    break;
                case MODE_DATE:
                case MODE_TIME:
                    addData.putString("value", dataObj.optString("value"));
                    break;
                case MODE_SELECTOR:
                    addData.putString("value", "" + dataObj.optInt("index"));
                    break;
            }
            invoked = false;
            eventName = "onChange";
        } else if ("onMultiPickerColumnChange".equals(from)) {
            if (MODE_REGION.equals(mode)) {
                Dynamic oldValue = regionValue;
                if (oldValue == null || oldValue.getType() != ReadableType.Array) {
                    oldValue = new DynamicFromObject(new MSCReadableArray());
                }

                JSONArray updateArray = ((MSCReadableArray) oldValue.asArray()).getRealData();
                // Sets the changed column and zeroes every later column, then rebuilds the range
                // and pushes the updates. For example, [2,5,3] with column 0 and current 4 becomes
                // [4,0,0]. This runs once per column, so the updates are sent again each pass, and
                // sendColumnUpdates only sends while both dirty and invoked are set.
                for (int i = 0; i < oldValue.asArray().size(); i++) {
                    try {
                        if (i == dataObj.optInt("column")) {
                            updateArray.put(i, dataObj.optInt("current"));
                        } else if (i > dataObj.optInt("column")) {
                            // reset downside
                            updateArray.put(i, 0);
                        }
                        int itemPi = updateArray.optInt(0);
                        int itemCi = updateArray.optInt(1);
                        int itemDi = updateArray.optInt(2);
                        updateRegionValue(itemPi, itemCi, itemDi);
                        sendColumnUpdates();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                eventName = "onColumnChange";
            }
            addData.putInt("value", dataObj.optInt("current"));
            addData.putInt("column", dataObj.optInt("column"));
        } else if ("onPickerCancel".equals(from)) {
            eventName = "onCancel";
            invoked = false;
        }
        MSIViewEvent eventForJs = new MSIViewEvent(eventName, tag, addData);
        context.getUIImplementation().getEventDispatcher().dispatchEvent(eventForJs);
    }


    /**
     * Region mode only: on becoming visible, the custom item is passed to the helper before the
     * name-to-index lookup, then the columns and triple are set up. The value names are converted
     * to indexes through getRegionIndexes. Without an array value the triple starts at 0, 0, 0.
     */
    @Override
    public void onVisibilityChange(boolean visible) {
        if (!visible) return;
        if (MODE_REGION.equals(mode)) {
            pickerHelper.setCustomItem(customItem);
            if (value != null && value.getType() == ReadableType.Array) {
                JSONArray inner = ((MSCReadableArray) value.asArray()).getRealData();
                String itemPi = inner.optString(0);
                String itemCi = inner.optString(1);
                String itemDi = inner.optString(2);
                JSONArray values = pickerHelper.getRegionIndexes(itemPi, itemCi, itemDi);
                updateRegionValue(values.optInt(0), values.optInt(1), values.optInt(2));
            } else {
                updateRegionValue(0, 0, 0);
            }
        }
    }

    @Override
    public void dispatchInner(String name, String msg) {

    }

    /**
     * Shell children get the tap listener on their own delegate. The first other child binds the
     * listener on this view's delegate, and later ones are skipped by childrenTouchBound.
     */
    public void setChildrenTouchListener(View view) {
        if (view instanceof ShellViewGroup) {
            ((ShellViewGroup) view).getDelegate().setTouchListener(childTouchListener);
        } else if (!childrenTouchBound) {
            childrenTouchBound = true;
            getDelegate().setTouchListener(childTouchListener);
        }

    }


    public void setChildrenTouchListener(List<View> children) {
        for (View view : children) {
            setChildrenTouchListener(view);
        }
    }

    public void setCustomItem(String customItem) {
        this.customItem = customItem;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setFields(String fields) {
        this.fields = fields;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Marks dirty only when the mode really changes, so setting the same mode again does not cause
     * column updates.
     */
    public void setMode(String mode) {
        if (!TextUtils.equals(this.mode, mode)) {
            this.mode = mode;
            dirty = true;
        }
    }

    /**
     * Always marks dirty, even if the same range is set again. updateRegionValue depends on this
     * to push rebuilt region columns.
     */
    public void setRange(Dynamic range) {
        this.range = range;
        dirty = true;
    }

    public void setRangeKey(String rangeKey) {
        this.rangeKey = rangeKey;
    }

    public void setRegionValue(Dynamic value) {
        this.regionValue = value;
        dirty = true;
    }

    public void setStart(String start) {
        this.start = start;
    }

    /**
     * In region mode this holds region names, which onVisibilityChange turns into regionValue
     * indexes. In other modes it is the selected index, index array or date/time string.
     */
    public void setValue(Dynamic value) {
        this.value = value;
        dirty = true;
    }
}
