package com.meituan.android.common.aidata.devtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.client.android.DecodeResult;
import com.meituan.android.common.aidata.AIData;
import com.meituan.android.common.aidata.AIDataCore;
import com.meituan.android.common.aidata.cep.CepResult;
import com.meituan.android.common.aidata.devtool.ui.activity.AIDataDemoActivity;
import com.meituan.android.common.aidata.devtool.ui.activity.CaptureActivity;
import com.meituan.android.common.aidata.devtool.ui.activity.DebugActivity;
import com.meituan.android.common.aidata.devtool.ui.activity.DevToolKNBWebviewActivity;
import com.meituan.android.common.aidata.devtool.ui.activity.DevToolLoganActivity;
import com.meituan.android.common.aidata.devtool.ui.activity.FloatMonitorDetailActivity;
import com.meituan.android.common.aidata.devtool.ui.activity.HornConfigDetailActivity;
import com.meituan.android.common.aidata.devtool.ui.activity.HornConfigFragment;
import com.meituan.android.common.aidata.config.ConfigManager;
import com.meituan.android.common.aidata.config.FeatureSwitch;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import com.meituan.android.common.aidata.devtool.ui.activity.MonitorManagerActivity;
import com.meituan.android.common.aidata.devtool.ui.activity.ResDetailActivity;
import com.meituan.android.common.aidata.devtool.ui.helper.FloatMonitorPanelHelper;
import com.meituan.android.common.aidata.devtool.ui.view.FloatBlueEntryWindowService;
import com.meituan.android.common.aidata.devtool.ui.view.FloatMonitorPanelService;
import com.meituan.android.common.aidata.devtool.ui.view.DoublePromptDialog;
import com.meituan.android.common.aidata.devtool.ui.view.InputDialog;
import com.meituan.android.common.aidata.devtool.ui.view.SinglePromptDialog;
import com.meituan.android.common.aidata.jsengine.JSEngineCallback;

import org.apache.flink.cep.mlink.bean.StreamData;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DevToolScreensTest {

    @Before
    public void setUp() {
        AIData.init(RuntimeEnvironment.getApplication());
    }

    private Intent nextStarted() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void floatEntry_opensDebugScreen_whoseDialogStartsEachBiz() {
        FloatBlueEntryWindowService service = Robolectric.buildService(FloatBlueEntryWindowService.class).create().startCommand(0, 1).get();
        service.entryView.findViewById(ResourceIds.ResourceId.iv_blue_entry).performClick();
        Intent intent = nextStarted();
        assertEquals(DebugActivity.class.getName(), intent.getComponent().getClassName());

        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class, intent).setup().get();
        activity.findViewById(R.id.tv_start_service).performClick();
        DoublePromptDialog dialog = activity.startServiceDialog;
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing());
        ((TextView) dialog.findViewById(ResourceIds.ResourceId.tv_dialog_content)).setText("hotel_t,food_t");
        dialog.findViewById(ResourceIds.ResourceId.tv_dialog_positive).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AIData.isBizStarted("hotel_t"));
        assertTrue(AIData.isBizStarted("food_t"));
        assertFalse(dialog.isShowing());
        assertTrue(((TextView) activity.findViewById(R.id.tv_started_biz)).getText().toString().contains("food_t"));
    }

    private void watch(FloatMonitorPanelService panel, int button, String name) {
        panel.rootView.findViewById(button).performClick();
        MonitorManagerActivity activity = Robolectric.buildActivity(MonitorManagerActivity.class, nextStarted()).setup().get();
        ((EditText) activity.findViewById(R.id.edt_input_res_name)).setText(name);
        activity.findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void monitorPanel_keepsEachAddedWatch_andDropsARemovedOne() {
        FloatMonitorPanelService panel = Robolectric.buildService(FloatMonitorPanelService.class).create().bind().get();
        watch(panel, ResourceIds.ResourceId.tv_add_watch, "cep_watch_1");
        watch(panel, ResourceIds.ResourceId.tv_add_watch, "cep_watch_2");
        int before = FloatMonitorPanelHelper.getInstance().getMatchDataList().size();
        ArrayList<StreamData> events = new ArrayList<>();
        events.add(new StreamData());
        assertEquals(1, AIData.notifyCepMatched("cep_watch_1", "rule1", events, 1, new CepResult(null)));
        assertEquals(1, AIData.notifyCepMatched("cep_watch_2", "rule1", events, 1, new CepResult(null)));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 2, FloatMonitorPanelHelper.getInstance().getMatchDataList().size());

        watch(panel, ResourceIds.ResourceId.tv_remove_watch, "cep_watch_1");
        assertEquals(0, AIData.notifyCepMatched("cep_watch_1", "rule1", events, 1, new CepResult(null)));
        assertEquals(1, AIData.notifyCepMatched("cep_watch_2", "rule1", events, 1, new CepResult(null)));
    }

    @Test
    public void monitorPanel_closedByItsButton_isThenDestroyedWithoutError() {
        ServiceController<FloatMonitorPanelService> panel = Robolectric.buildService(FloatMonitorPanelService.class).create().bind();
        panel.get().rootView.findViewById(ResourceIds.ResourceId.tv_close).performClick();
        panel.unbind().destroy();
    }

    @Test
    public void monitorPanel_dragsByItsToolBarBesideTheButtons() {
        FloatMonitorPanelService panel = Robolectric.buildService(FloatMonitorPanelService.class).create().bind().get();
        panel.rootView.measure(View.MeasureSpec.makeMeasureSpec(972, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        panel.rootView.layout(0, 0, 972, panel.rootView.getMeasuredHeight());
        long now = SystemClock.uptimeMillis();
        panel.rootView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 900, 10, 0));
        panel.rootView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 900, 110, 0));
        assertEquals(900, panel.layoutParams.y);
    }

    @Test
    public void monitorManager_jsWatch_isCepTriggered_andRemovedByUnsubscribe() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonitorManagerActivity.class).putExtra("cep_option", 1);
        MonitorManagerActivity activity = Robolectric.buildActivity(MonitorManagerActivity.class, intent).setup().get();
        activity.findViewById(R.id.rb_custom_js).performClick();
        ((EditText) activity.findViewById(R.id.edt_input_res_name)).setText("js_watch_1");
        activity.findViewById(R.id.tv_confirm).performClick();
        JSEngineCallback callback = AIDataCore.getInstance().getAutoRunJSObserver("js_watch_1");
        assertNotNull(callback);
        assertTrue(callback.isCallbackOnCep());

        Intent remove = new Intent(RuntimeEnvironment.getApplication(), MonitorManagerActivity.class).putExtra("cep_option", 2);
        MonitorManagerActivity removeActivity = Robolectric.buildActivity(MonitorManagerActivity.class, remove).setup().get();
        ((EditText) removeActivity.findViewById(R.id.edt_input_res_name)).setText("js_watch_1");
        removeActivity.findViewById(R.id.tv_confirm).performClick();
        assertEquals(null, AIDataCore.getInstance().getAutoRunJSObserver("js_watch_1"));
    }

    @Test
    public void resDetail_showsTheBundleFromItsIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResDetailActivity.class)
                .putExtra("biz", "hotel").putExtra("name", "model_a").putExtra("resourceId", 12)
                .putExtra("version", "1.2.0").putExtra("resourceUrl", "https://example.invalid/a.zip");
        ResDetailActivity activity = Robolectric.buildActivity(ResDetailActivity.class, intent).setup().get();
        assertEquals("hotel", ((TextView) activity.findViewById(R.id.tv_biz_name)).getText().toString());
        assertEquals("model_a", ((TextView) activity.findViewById(R.id.tv_res_name)).getText().toString());
        assertEquals("12", ((TextView) activity.findViewById(R.id.tv_res_id)).getText().toString());
        assertEquals("https://example.invalid/a.zip", ((TextView) activity.findViewById(R.id.tv_download_address)).getText().toString());
    }

    @Test
    public void capture_returnsWhitelistUrl_orTheRawText() {
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        activity.handleDecode(new DecodeResult("wss://debug.invalid/s?whitelist=https%3A%2F%2Fwl.invalid%2Fx", null, 0));
        assertEquals(1001, Shadows.shadowOf(activity).getResultCode());
        assertEquals("https://wl.invalid/x", Shadows.shadowOf(activity).getResultIntent().getStringExtra("scanned_url"));

        CaptureActivity other = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        other.handleDecode(new DecodeResult("plain text", null, 0));
        assertEquals(1002, Shadows.shadowOf(other).getResultCode());
        assertEquals("plain text", Shadows.shadowOf(other).getResultIntent().getStringExtra("scanned_url"));
    }

    @Test
    public void simpleScreens_openFromTheirIntents() {
        assertNotNull(Robolectric.buildActivity(AIDataDemoActivity.class).setup().get().findViewById(ResourceIds.ResourceId.toolbar));
        DevToolLoganActivity logan = Robolectric.buildActivity(DevToolLoganActivity.class).setup().get();
        assertNotNull(logan.findViewById(ResourceIds.ResourceId.btn_report_logan));
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), FloatMonitorDetailActivity.class).putExtra("match_name", "rule_x");
        FloatMonitorDetailActivity detailActivity = Robolectric.buildActivity(FloatMonitorDetailActivity.class, detail).setup().get();
        assertEquals("rule_x", ((TextView) detailActivity.findViewById(R.id.tv_match_name)).getText().toString());
    }

    @Test
    public void promptDialogs_passClicksToTheirListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] clicks = new int[1];
        SinglePromptDialog single = new SinglePromptDialog.Builder().setContext(activity).setContent("done").setButtonText("ok")
                .setConfirmListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clicks[0]++;
                    }
                }).build();
        single.show();
        assertEquals("done", ((TextView) single.findViewById(ResourceIds.ResourceId.tv_content)).getText().toString());
        single.findViewById(ResourceIds.ResourceId.btn_confirm).performClick();
        assertEquals(1, clicks[0]);

        final String[] seen = new String[1];
        InputDialog input = new InputDialog.Builder().setActivity(activity)
                .setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        seen[0] = InputDialog.inputText;
                    }
                }).build();
        input.show();
        ((EditText) input.findViewById(ResourceIds.ResourceId.edt_input_content)).setText("wss://debug.invalid");
        input.findViewById(ResourceIds.ResourceId.tv_dialog_positive).performClick();
        assertEquals("wss://debug.invalid", seen[0]);
        assertEquals("", InputDialog.inputText);
        assertFalse(input.isShowing());
    }

    @Test
    public void hornConfigList_opensTheDetailOfTheTappedConfig() {
        FeatureSwitch.enabled = false;
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HornConfigFragment fragment = new HornConfigFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals(2, fragment.hornConfigNames.size());
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.rv_horn_config);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        first.itemView.findViewById(R.id.cstr_horn).performClick();
        Intent intent = nextStarted();
        assertEquals(HornConfigDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(ConfigManager.AIDATA_PACKAGE_CONFIG, intent.getStringExtra("dev_horn_config_name"));

        ConfigManager.getInstance().setHornConfig(ConfigManager.AIDATA_PACKAGE_CONFIG, "{\"enable\":true}");
        HornConfigDetailActivity detail = Robolectric.buildActivity(HornConfigDetailActivity.class, intent).setup().get();
        assertEquals("{\"enable\":true}", ((TextView) detail.findViewById(R.id.tv_horn_config_content)).getText().toString());
    }

    @Test
    public void knbScreenLoadsTheUrlOfItsIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DevToolKNBWebviewActivity.class)
                .putExtra("url", "https://example.com/devtool");
        DevToolKNBWebviewActivity activity = Robolectric.buildActivity(DevToolKNBWebviewActivity.class, intent).setup().get();
        assertEquals("https://example.com/devtool", Shadows.shadowOf(activity.webCompat.getWebView()).getLastLoadedUrl());
    }
}
