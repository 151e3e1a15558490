/*
 * Fabricates analytics events of a chosen type and sends them through AIData or a Statistics
 * channel, and lists events the data layer reports back live. The spinner picks a type and the
 * generate button dispatches to one write method per type. Most of these take their payload map
 * from the JSON typed into the vallab field, or fill in a fixed map when that text does not parse,
 * then add a "custom" sub-map and pass the cid, bid, category and checkbox states from the form.
 * The filter dialog builds an EventParams and registers a single DataListener, replacing any
 * earlier one, that posts matching events into the list; onDestroy unregisters it. The exposure
 * handle returned by the MV_EXPOSURE action is kept in a static field, so the MD and repeat-MV
 * actions act on the latest exposure.
 */
package com.meituan.android.common.aidata.devtool.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.meituan.android.common.aidata.AIData;
import com.meituan.android.common.aidata.data.api.DataListener;
import com.meituan.android.common.aidata.data.DataManager;
import com.meituan.android.common.aidata.data.EventParams;
import com.meituan.android.common.aidata.devtool.DevToolUtils;
import com.meituan.android.common.aidata.devtool.ResourceIds;
import com.meituan.android.common.aidata.devtool.ui.adapter.FilterEventAdapter;
import com.meituan.android.common.aidata.entity.CachedEvent;
import com.meituan.android.common.aidata.resources.manager.CacheManager;
import com.meituan.android.common.aidata.utils.AppUtil;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.entity.EventInfo;
import com.meituan.android.common.statistics.entity.EventName;
import com.meituan.android.common.statistics.exposure.ExposureInfo;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class DevToolEventPageActivity extends Activity {

    private Spinner eventTypeSpinner;
    private ArrayAdapter<String> eventTypeAdapter;
    /**
     * Spinner entries in display order; position 0 ("PV") is selected at start. Each string must
     * equal a case label in the generate button's switch. A string with no matching case falls
     * into the default branch, so pressing the button would send nothing.
     */
    private static final String[] eventTypes = new String[] {
            "PV",
            "PD",
            "MC",
            "MV",
            "MVL",
            "UD",
            "MV_EXPOSURE",
            "MD",
            "MV_EXPOSURE_REPEAT",
            "Feature",
            "BO",
            "BP",
            "mge-mc",
            "mge-mv",
            "SC",
    };

    /**
     * JSON object text read by parseFilterParams on almost every generate click. It is bound in
     * initFilterViews, not in initViews.
     */
    private EditText vallabInput;
    private EditText cidInput;
    private EditText bidInput;
    private EditText categoryInput;
    /**
     * When checked, most write paths pass AppUtil.generatePageInfoKey(this) as the page-info key,
     * otherwise null. BO, BP, MVL, mge and SC generate the key regardless of this box.
     */
    private CheckBox pageInfoCheckBox;
    /**
     * Passed as the final boolean of AIData.writeModuleEvent and AIData.writeCustomEvent, so it
     * affects only the MV, MC and UD actions.
     */
    private CheckBox localCheckBox;
    private Button genEventButton = null;
    private Button filterButton = null;
    private Button resetButton = null;
    private Button printCacheButton = null;
    private ListView displayList = null;
    private FilterEventAdapter adapter = null;
    /**
     * The dialog and its seven field references are reassigned each time the filter button is
     * pressed, so they point at the most recently inflated dialog view.
     */
    private AlertDialog filterDialog = null;
    private EditText filterCategory = null;
    private EditText filterNm = null;
    private EditText filterCid = null;
    private EditText filterBid = null;
    private EditText filterVallab = null;
    private EditText filterNt = null;
    private EditText filterIsAuto = null;

    /**
     * At most one listener is registered through this field. subscribeRealTimeData unregisters the
     * old one before replacing it, and onDestroy unregisters it and nulls it.
     */
    private DataListener dataCallback = null;

    /**
     * Static, so it is shared by every instance of this activity and outlives a recreated
     * activity. It stays null until the first MV_EXPOSURE action, and until then MD and
     * MV_EXPOSURE_REPEAT do nothing.
     */
    private static ExposureInfo exposureInfo;

    /**
     * Re-applies the chosen position and keeps the spinner visible. When nothing is selected it
     * falls back to position 0.
     */
    private class EventTypeSelectedListener implements Spinner.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            eventTypeSpinner.setSelection(position);
            parent.setVisibility(View.VISIBLE);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            eventTypeSpinner.setSelection(0);
            parent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies each top-level key of the vallab JSON object into a new raw HashMap, keeping the
     * org.json value types. For example, {"poi_id":"5","item":2} yields two entries: a String and
     * an Integer, and nested objects stay JSONObject. Text that is not a JSON object, including an
     * empty field, throws JSONException and returns null, which callers take as the cue to build
     * their fixed map. Callers then put their own "custom" entry, overwriting any "custom" key
     * typed here.
     */
    private HashMap parseFilterParams() {
        String string = vallabInput.getText().toString();
        HashMap hashMap = new HashMap();
        try {
            JSONObject object = new JSONObject(string);
            Iterator<String> iterator = object.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                hashMap.put(key, object.get(key));
            }
            return hashMap;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Wires the result list and its adapter, the filter and reset buttons and the vallab input. It
     * runs at the end of initViews, after setContentView, so every findViewById here resolves
     * against the page layout.
     */
    private void initFilterViews() {
        displayList = (ListView) findViewById(ResourceIds.Id.dispalyList);
        adapter = new FilterEventAdapter();
        displayList.setAdapter(adapter);
        filterButton = (Button) findViewById(ResourceIds.Id.filterBtn);
        vallabInput = (EditText) findViewById(ResourceIds.Id.vallabInput);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh dialog view is inflated on every click, so no values carry over from an
                // earlier filter dialog.
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View dialogView = inflater.inflate(ResourceIds.LayoutRes2.event_filter_dialog_layout_dev, null, false);
                filterCategory = dialogView.findViewById(ResourceIds.Id.filterCategory);
                filterNm = dialogView.findViewById(ResourceIds.Id.filterNm);
                filterCid = dialogView.findViewById(ResourceIds.Id.filterCid);
                filterBid = dialogView.findViewById(ResourceIds.Id.filterBid);
                filterVallab = dialogView.findViewById(ResourceIds.Id.filterVallab);
                filterNt = dialogView.findViewById(ResourceIds.Id.filterNt);
                filterIsAuto = dialogView.findViewById(ResourceIds.Id.filterIsAuto);
                filterDialog = new AlertDialog.Builder(DevToolEventPageActivity.this)
                        .setTitle("请输入过滤条件")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {//添加确定按钮
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Built only when the positive button is pressed. Empty text
                                // fields become empty strings, not null.
                                EventParams eventParams = new EventParams();
                                eventParams.category = filterCategory.getText().toString();
                                eventParams.nm = filterNm.getText().toString();
                                eventParams.cid = filterCid.getText().toString();
                                eventParams.bid = filterBid.getText().toString();
                                eventParams.valLab = filterVallab.getText().toString();
                                String ntString = filterNt.getText().toString();
                                if (ntString != null) {
                                    // Text such as "1,2" splits into {"1","2"} before
                                    // DevToolUtils.parseIntArray converts it. An empty field
                                    // splits into a single empty string.
                                    eventParams.nt = DevToolUtils.parseIntArray(ntString.split(","));
                                }
                                // The isAuto field is comma-split and converted the same way as
                                // nt.
                                String isAutoString = filterIsAuto.getText().toString();
                                if (ntString != null) {
                                    eventParams.isAuto = DevToolUtils.parseIntArray(isAutoString.split(","));
                                }
                                // Replaces any earlier subscription with one for these parameters.
                                // The negative button leaves the current subscription untouched.
                                subscribeRealTimeData(eventParams);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {//添加返回按钮
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // do nothing
                            }
                        }).setView(dialogView)
                        .create();
                filterDialog.show();
            }
        });

        // Reset only empties the visible list through clearFilters; the current subscription stays
        // registered and keeps adding matches.
        resetButton = (Button) findViewById(ResourceIds.Id.resetBtn);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFilters();
            }
        });
    }

    /**
     * Must run after setContentView, because every view is looked up in the inflated layout.
     */
    private void initViews() {
        eventTypeSpinner = (Spinner) findViewById(ResourceIds.Id.event_type_list);
        eventTypeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, eventTypes);
        eventTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        eventTypeSpinner.setAdapter(eventTypeAdapter);
        eventTypeSpinner.setOnItemSelectedListener(new EventTypeSelectedListener());
        eventTypeSpinner.setVisibility(View.VISIBLE);
        // Starts on "PV", so pressing generate right away runs writePvEvent.
        eventTypeSpinner.setSelection(0);

        cidInput = (EditText) findViewById(ResourceIds.Id.cidInput);
        bidInput = (EditText) findViewById(ResourceIds.Id.bidInput);
        categoryInput = (EditText) findViewById(ResourceIds.Id.categoryInput);
        pageInfoCheckBox = (CheckBox) findViewById(ResourceIds.Id.pageInfoCheckBox);
        localCheckBox = (CheckBox) findViewById(ResourceIds.Id.localCheckBox);
        genEventButton = (Button) findViewById(ResourceIds.Id.genEvent);
        genEventButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter holds Strings, so the selected item is the type name itself. A null
                // or empty value returns without writing anything.
                String eventType = (String) eventTypeSpinner.getSelectedItem();
                if (TextUtils.isEmpty(eventType)) {
                    return;
                }

                // Each type maps to one writer. "mge-mc" and "mge-mv" share writeMgeEvent with the
                // event type "click" or "view". MD and MV_EXPOSURE_REPEAT act on the exposure
                // stored by MV_EXPOSURE.
                switch (eventType) {
                    case "PV":
                        writePvEvent();
                        break;
                    case "PD":
                        writePdEvent();
                        break;
                    case "MV":
                        writeModelViewEvent();
                        break;
                    case "MC":
                        writeClickModuleEvent();
                        break;
                    case "MV_EXPOSURE":
                        writeModelExposure2();
                        break;
                    case "MD":
                        writeMdExposure();
                        break;
                    case "MV_EXPOSURE_REPEAT":
                        writeMvRepeatExposure();
                        break;
                    case "Feature":
                        writeUpstreamFeature();
                        break;
                    case "BO":
                        writeBizOrderEvent();
                        break;
                    case "MVL":
                        writeModelViewMergable();
                        break;
                    case "BP":
                        writeBizPayEvent();
                        break;
                    case "mge-mc":
                        writeMgeEvent("click");
                        break;
                    case "mge-mv":
                        writeMgeEvent("view");
                        break;
                    case "UD":
                        writeScrollEvent();
                        break;
                    case "SC":
                        writeSystemCheckEvent();
                        break;
                    default:
                        break;
                }
            }
        });

        printCacheButton = (Button) findViewById(ResourceIds.Id.btn_print_cache);
        printCacheButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<CachedEvent> list = CacheManager.getInstance().getCachedEvents();
                String sizeMessage = "cache event size=" + list.size();
                // Iterates while holding the monitor of the CacheManager singleton, so any code
                // that synchronizes on the same instance cannot run during the loop.
                synchronized (CacheManager.getInstance()) {
                    for (CachedEvent obj : list) {
                        String eventMessage = "cache event=" + obj.toString();
                    }
                }
            }
        });

        initFilterViews();
    }

    /**
     * Unregisters the previous listener first, so a new filter never leaves two listeners adding
     * to the same list. Null events are dropped. Adapter updates are posted through runOnUiThread
     * so the list changes only on the main thread, whichever thread delivers onData.
     */
    private void subscribeRealTimeData(EventParams params) {
        // 解注册之前的callback
        if (dataCallback != null) {
            DataManager.getInstance().unregisterDataListener(dataCallback);
        }

        dataCallback = new DataListener() {
            @Override
            public void onData(final CachedEvent cachedEvent) {
                if (cachedEvent != null) {
                    DevToolEventPageActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.addEntity(cachedEvent);
                        }
                    });
                }
            }
        };
        // The same dataCallback instance is the one that the next call and onDestroy pass to
        // DataManager.unregisterDataListener.
        AIData.subscribeRealTimeData(params, dataCallback);
    }

    /**
     * Sends a MODEL_VIEW module event. The payload is the parsed vallab JSON, or a fixed map of
     * about thirty keys plus a "trace" JSONObject when parsing fails. A "custom" map is then
     * added, and a tag is updated on the default Statistics channel before AIData.writeModuleEvent
     * is called with the form values.
     */
    private void writeModelViewEvent() {
        HashMap mc = parseFilterParams();
        if (mc == null) {
            mc = new HashMap();
            mc.put("index", "124");
            mc.put("shoppuuid", "shopuuid111");
            mc.put("sort_id", "sort_id333");
            mc.put("query_id", "query_id222");
            mc.put("keyword", "以客户为中心，吃得更好，生活更美好");
            mc.put("dealgroup_id", "999");
            mc.put("category_id", "category_id2222");
            mc.put("cat_id", "cat_id222");
            mc.put("ad_id", "ad_id222");
            mc.put("order_id", "order_id333");
            mc.put("title", "title444");
            mc.put("biz_id", "biz_id333");
            mc.put("stid", "stid333");
            mc.put("ct_poi", "ct_poi333");
            mc.put("abtest", "abtest222");
            mc.put("coupon_id", "coupon_id2222");
            mc.put("sku_id", "sku_id333");
            mc.put("deal_id", "deal_id444");
            mc.put("goods_id", "goods_id666");
            mc.put("maiton_id", "maiton_id666");
            mc.put("promotion_id", "promotion_id666");
            mc.put("trace_id", "trace_id777");
            mc.put("cinema_id", "cinema_id888");
            mc.put("select_id", "select_id999");
            mc.put("search_id", "search_id000");
            mc.put("region_id", "region_id888");
            mc.put("element_id", "element_id777");
            mc.put("val_act", "val_act888");
            mc.put("activity_id", "activity_id222");
            mc.put("movie_id", "movie_id555");
            mc.put("poi_id", "poi_id222");
            mc.put("type", "type11111");
            // nextInt(10000) returns 0 to 9999, so the id falls in 10000 to 19999. For example, a
            // draw of 4321 gives "14321". The two ids are drawn independently and usually differ.
            mc.put("global_id", "" + (new Random().nextInt(10000) + 10000));
            mc.put("id", "" + (new Random().nextInt(10000) + 10000));
            // JSONObject.put declares JSONException. If it is thrown, "trace" is left out and the
            // event is still written.
            JSONObject trace = new JSONObject();
            try {
                trace.put("cate", "cate111");
                trace.put("brand", "brand111");
                mc.put("trace", trace);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Added after the branch, so it also applies to parsed vallab input and replaces any
        // "custom" key the user typed.
        HashMap custom = new HashMap();
        custom.put("key1", "mv_value1");
        custom.put("dealgroup_id", "bbbbb");
        custom.put("ab", "ab");
        custom.put("ccc", "cccc");
        custom.put("ddd", "dddd");
        mc.put("custom", custom);

        HashMap<String, Object> tagInfos = new HashMap<>();
        tagInfos.put("AA", "aaa");
        // Sets tag AA=aaa under the "homepage" key on the default channel. This runs on every MV
        // click, before the event is written.
        Statistics.getChannel().updateTag("homepage", tagInfos);

        // getText() on an EditText is guarded for null, but an empty field still passes "" rather
        // than null.
        AIData.writeModuleEvent(
                EventName.MODEL_VIEW,
                pageInfoCheckBox.isChecked() ? AppUtil.generatePageInfoKey(this) : null,
                bidInput.getText() != null ? bidInput.getText().toString() : null,
                mc,
                cidInput.getText() != null ? cidInput.getText().toString() : null,
                categoryInput.getText() != null ? categoryInput.getText().toString() : null,
                localCheckBox.isChecked());
    }

    /**
     * Sends a CLICK module event through the same path as MV, with a smaller fixed map (four keys
     * plus two random ids in 10000 to 19999) and no tag update.
     */
    private void writeClickModuleEvent() {
        HashMap mc = parseFilterParams();
        if (mc == null) {
            mc = new HashMap();
            mc.put("activity_id", "mc_acitivity");
            mc.put("movie_id", "mc_movie");
            mc.put("poi_id", "mc_poid");
            mc.put("item", 1);
            mc.put("global_id", "" + (new Random().nextInt(10000) + 10000));
            mc.put("id", "" + (new Random().nextInt(10000) + 10000));
        }
        HashMap custom = new HashMap();
        custom.put("key1", "value1");
        mc.put("custom", custom);
        AIData.writeModuleEvent(
                EventName.CLICK,
                pageInfoCheckBox.isChecked() ? AppUtil.generatePageInfoKey(this) : null,
                bidInput.getText() != null ? bidInput.getText().toString() : null,
                mc,
                cidInput.getText() != null ? cidInput.getText().toString() : null,
                categoryInput.getText() != null ? categoryInput.getText().toString() : null,
                localCheckBox.isChecked());
    }

    /**
     * Ignores the vallab input and always sends the fixed map, via writeModelExposure on the
     * channel named by the category field. The returned ExposureInfo overwrites the static field,
     * so later MD and repeat-MV actions refer only to this newest exposure.
     */
    private void writeModelExposure2() {
        HashMap mdp = new HashMap();
        mdp.put("activity_id", "mv_acitivity");
        mdp.put("movie_id", "mv_movie");
        mdp.put("poi_id", "mv_poid");
        mdp.put("item", 1);
        HashMap custom = new HashMap();
        custom.put("key1", "mv_value1");
        mdp.put("custom", custom);
        exposureInfo = Statistics.getChannel(
                categoryInput.getText() != null ? categoryInput.getText().toString() : null).writeModelExposure(
                pageInfoCheckBox.isChecked() ? AppUtil.generatePageInfoKey(this) : null,
                bidInput.getText() != null ? bidInput.getText().toString() : null,
                mdp,
                cidInput.getText() != null ? cidInput.getText().toString() : null);
    }

    /**
     * Calls md() on the stored exposure; it does nothing if no MV_EXPOSURE action has run yet.
     */
    private void writeMdExposure() {
        if (exposureInfo != null) {
            exposureInfo.md();
        }
    }

    /**
     * Calls mv() again on the stored exposure, so the same exposure can be reported several times.
     * It does nothing before the first MV_EXPOSURE.
     */
    private void writeMvRepeatExposure() {
        if (exposureInfo != null) {
            exposureInfo.mv();
        }
    }

    /**
     * Sends only the payload map as FeatureAndLabel upstream data; the cid, bid, category and
     * checkbox values on the form are not passed.
     */
    private void writeUpstreamFeature() {
        HashMap mdp = parseFilterParams();
        if (mdp == null) {
            mdp = new HashMap();
            mdp.put("activity_id", "ud_acitivity");
            mdp.put("movie_id", "ud_movie");
            mdp.put("poi_id", "ud_poid");
            mdp.put("item", 1);
        }
        HashMap custom = new HashMap();
        custom.put("key1", "ud_value1");
        mdp.put("custom", custom);
        AIData.writeUpstreamDataWithType(AIData.UpstreamDataType.FeatureAndLabel, mdp);
    }

    /**
     * Builds the payload, then checks that category and cid are non-empty before writing. Category
     * is checked first, so when both are empty only the category snackbar appears and nothing is
     * written.
     */
    private void writePvEvent() {
        HashMap mdp = parseFilterParams();
        if (mdp == null) {
            mdp = new HashMap();
            mdp.put("activity_id", "pv_acitivity");
            mdp.put("movie_id", "pv_movie");
            mdp.put("poi_id", "pv_poid");
            mdp.put("item", 1);
        }
        HashMap custom = new HashMap();
        custom.put("key1", "pv_value1");
        List<String> values = new ArrayList<>();
        values.add("k1");
        values.add("k2");
        custom.put("list", values);
        mdp.put("custom", custom);
        if (TextUtils.isEmpty(categoryInput.getText().toString())) {
            SnackbarBuilder.make(this, getResources().getString(ResourceIds.StringRes.blue_text_empty_category),
                    -1).show();
            return;
        }
        if (TextUtils.isEmpty(cidInput.getText().toString())) {
            SnackbarBuilder.make(this, getResources().getString(ResourceIds.StringRes.blue_text_empty_cid),
                    -1).show();
            return;
        }
        // Passes the page-info key, payload, cid and category. No bid or local flag is passed for
        // PV.
        AIData.writePV(
                pageInfoCheckBox.isChecked() ? AppUtil.generatePageInfoKey(this) : null,
                mdp,
                cidInput.getText() != null ? cidInput.getText().toString() : null,
                categoryInput.getText() != null ? categoryInput.getText().toString() : null);
    }

    /**
     * Calls AIData.writePD with only the page-info key (when the box is checked) and the category
     * text.
     */
    private void writePdEvent() {
        HashMap mdp = parseFilterParams();
        if (mdp == null) {
            mdp = new HashMap();
            mdp.put("activity_id", "pv_acitivity");
            mdp.put("movie_id", "pv_movie");
            mdp.put("poi_id", "pv_poid");
            mdp.put("item", 1);
        }
        HashMap custom = new HashMap();
        custom.put("key1", "pv_value1");
        mdp.put("custom", custom);
        AIData.writePD(
                pageInfoCheckBox.isChecked() ? AppUtil.generatePageInfoKey(this) : null,
                categoryInput.getText() != null ? categoryInput.getText().toString() : null);
    }

    /**
     * Sends a custom event named "scroll" through AIData.writeCustomEvent, with the same argument
     * order as the module events, including the local flag.
     */
    private void writeScrollEvent() {
        HashMap mdp = parseFilterParams();
        if (mdp == null) {
            mdp = new HashMap();
            mdp.put("activity_id", "ud_acitivity");
            mdp.put("movie_id", "ud_movie");
            mdp.put("poi_id", "ud_poid");
            mdp.put("item", 1);
        }
        HashMap custom = new HashMap();
        custom.put("key1", "ud_value1");
        mdp.put("custom", custom);
        AIData.writeCustomEvent("scroll",
                pageInfoCheckBox.isChecked() ? AppUtil.generatePageInfoKey(this) : null,
                bidInput.getText() != null ? bidInput.getText().toString() : null,
                mdp,
                cidInput.getText() != null ? cidInput.getText().toString() : null,
                categoryInput.getText() != null ? categoryInput.getText().toString() : null,
                localCheckBox.isChecked()
        );
    }

    /**
     * Bypasses AIData and writes a business-order event on the Statistics channel named by the
     * category field. The page-info key is always generated, and the last argument is fixed at
     * false.
     */
    private void writeBizOrderEvent() {
        HashMap mc = parseFilterParams();
        if (mc == null) {
            mc = new HashMap();
            mc.put("activity_id", "mc_acitivity");
            mc.put("movie_id", "mc_movie");
            mc.put("poi_id", "mc_poid");
            mc.put("item", 1);
            mc.put("global_id", "" + (new Random().nextInt(10000) + 10000));
            mc.put("id", "" + (new Random().nextInt(10000) + 10000));
        }
        HashMap custom = new HashMap();
        custom.put("key1", "value1");
        mc.put("custom", custom);
        Statistics.getChannel(categoryInput.getText() != null ? categoryInput.getText().toString() : null)
                .writeBizOrder(
                AppUtil.generatePageInfoKey(this),
                bidInput.getText() != null ? bidInput.getText().toString() : null,
                mc,
                cidInput.getText() != null ? cidInput.getText().toString() : null, false);
    }

    /**
     * Writes a business-pay event on the category's channel with the page-info key, bid and
     * payload. No cid is passed.
     */
    private void writeBizPayEvent() {
        HashMap mc = parseFilterParams();
        if (mc == null) {
            mc = new HashMap();
            mc.put("activity_id", "mc_acitivity");
            mc.put("movie_id", "mc_movie");
            mc.put("poi_id", "mc_poid");
            mc.put("item", 1);
            mc.put("global_id", "" + (new Random().nextInt(10000) + 10000));
            mc.put("id", "" + (new Random().nextInt(10000) + 10000));
        }
        HashMap custom = new HashMap();
        custom.put("key1", "value1");
        mc.put("custom", custom);
        Statistics.getChannel(categoryInput.getText() != null ? categoryInput.getText().toString() : null)
                .writeBizPay(
                AppUtil.generatePageInfoKey(this),
                bidInput.getText() != null ? bidInput.getText().toString() : null,
                mc);
    }

    /**
     * Uses the same payload as writeModelViewEvent, but sends it through the channel's
     * writeModeViewMergable with an always-generated page-info key and without the tag update.
     */
    private void writeModelViewMergable() {
        HashMap mc = parseFilterParams();
        if (mc == null) {
            mc = new HashMap();
            mc.put("index", "124");
            mc.put("shoppuuid", "shopuuid111");
            mc.put("sort_id", "sort_id333");
            mc.put("query_id", "query_id222");
            mc.put("keyword", "以客户为中心，吃得更好，生活更美好");
            mc.put("dealgroup_id", "999");
            mc.put("category_id", "category_id2222");
            mc.put("cat_id", "cat_id222");
            mc.put("ad_id", "ad_id222");
            mc.put("order_id", "order_id333");
            mc.put("title", "title444");
            mc.put("biz_id", "biz_id333");
            mc.put("stid", "stid333");
            mc.put("ct_poi", "ct_poi333");
            mc.put("abtest", "abtest222");
            mc.put("coupon_id", "coupon_id2222");
            mc.put("sku_id", "sku_id333");
            mc.put("deal_id", "deal_id444");
            mc.put("goods_id", "goods_id666");
            mc.put("maiton_id", "maiton_id666");
            mc.put("promotion_id", "promotion_id666");
            mc.put("trace_id", "trace_id777");
            mc.put("cinema_id", "cinema_id888");
            mc.put("select_id", "select_id999");
            mc.put("search_id", "search_id000");
            mc.put("region_id", "region_id888");
            mc.put("element_id", "element_id777");
            mc.put("val_act", "val_act888");
            mc.put("activity_id", "activity_id222");
            mc.put("movie_id", "movie_id555");
            mc.put("poi_id", "poi_id222");
            mc.put("type", "type11111");
            mc.put("global_id", "" + (new Random().nextInt(10000) + 10000));
            mc.put("id", "" + (new Random().nextInt(10000) + 10000));
            JSONObject trace = new JSONObject();
            try {
                trace.put("cate", "cate111");
                trace.put("brand", "brand111");
                mc.put("trace", trace);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        HashMap custom = new HashMap();
        custom.put("key1", "mv_value1");
        custom.put("dealgroup_id", "bbbbb");
        custom.put("ab", "ab");
        custom.put("ccc", "cccc");
        custom.put("ddd", "dddd");
        mc.put("custom", custom);

        Statistics.getChannel(categoryInput.getText() != null ? categoryInput.getText().toString() : null)
                .writeModeViewMergable(
                AppUtil.generatePageInfoKey(this),
                bidInput.getText() != null ? bidInput.getText().toString() : null,
                mc,
                cidInput.getText() != null ? cidInput.getText().toString() : null);
    }

    /**
     * Builds an EventInfo by hand, with nm set to EventName.MGE, event_type set to the given
     * string ("click" or "view"), the payload as val_lab, and cid and bid from the form. It is
     * written on the category's channel together with a freshly generated page-info key.
     */
    private void writeMgeEvent(String eventType) {
        HashMap mc = parseFilterParams();
        if (mc == null) {
            mc = new HashMap();
            mc.put("index", "111");
            mc.put("element_id", "222");
            mc.put("val_act", "333");
            mc.put("activity_id", "mc_acitivity");
            mc.put("movie_id", "mc_movie");
            mc.put("poi_id", "mc_poid");
            mc.put("item", 1);
            mc.put("global_id", "" + (new Random().nextInt(10000) + 10000));
            mc.put("id", "" + (new Random().nextInt(10000) + 10000));
        }
        HashMap custom = new HashMap();
        custom.put("key1", "value1");
        mc.put("custom", custom);

        EventInfo eventInfo = new EventInfo();
        eventInfo.nm = EventName.MGE;
        eventInfo.event_type = eventType;
        eventInfo.val_lab = mc;
        eventInfo.val_cid = cidInput.getText() != null ? cidInput.getText().toString() : null;
        eventInfo.val_bid = bidInput.getText() != null ? bidInput.getText().toString() : null;
        Statistics.getChannel(categoryInput.getText() != null ? categoryInput.getText().toString() : null)
                .writeEvent(
                AppUtil.generatePageInfoKey(this),
                eventInfo);
    }

    /**
     * Writes a system-check event on the category's channel, using the same fixed map as MC when
     * vallab does not parse.
     */
    private void writeSystemCheckEvent() {
        HashMap mc = parseFilterParams();
        if (mc == null) {
            mc = new HashMap();
            mc.put("activity_id", "mc_acitivity");
            mc.put("movie_id", "mc_movie");
            mc.put("poi_id", "mc_poid");
            mc.put("item", 1);
            mc.put("global_id", "" + (new Random().nextInt(10000) + 10000));
            mc.put("id", "" + (new Random().nextInt(10000) + 10000));
        }
        HashMap custom = new HashMap();
        custom.put("key1", "value1");
        mc.put("custom", custom);
        Statistics.getChannel(categoryInput.getText() != null ? categoryInput.getText().toString() : null)
                .writeSystemCheck(
                AppUtil.generatePageInfoKey(this),
                bidInput.getText() != null ? bidInput.getText().toString() : null,
                mc,
                cidInput.getText() != null ? cidInput.getText().toString() : null);
    }

    /**
     * The layout has to be set before initViews, because every view lookup depends on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutRes2.event_page_dev);
        initViews();
    }

    /**
     * Unregisters the listener before the activity goes away. The anonymous DataListener holds a
     * reference to this activity, so without this it would keep receiving events and posting to a
     * dead list.
     */
    @Override
    protected void onDestroy() {
        if (dataCallback != null) {
            DataManager.getInstance().unregisterDataListener(dataCallback);
            dataCallback = null;
        }
        super.onDestroy();
    }

    /**
     * Only empties the adapter; the subscription and dataCallback are left as they are.
     */
    private void clearFilters() {
        adapter.clear();
    }
}
