package com.meituan.android.mrn.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.android.mrn.R;
import com.meituan.android.mrn.components.NavigationKeys;
import com.meituan.android.mrn.config.MRNExceptionCallbackManager;
import com.meituan.android.mrn.engine.DebugFlags;
import com.meituan.android.mrn.engine.EngineCacheUtils;
import com.meituan.android.mrn.engine.EngineState;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNEngine;
import com.meituan.android.mrn.engine.MRNEnginePool;
import com.meituan.android.mrn.engine.MRNStorageManager;
import com.meituan.android.mrn.host.BundleHostStore;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.android.mrn.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MRNDevScreensTest {

    @Test
    public void theLoadScreenPointsItsPageAtTheDebugEntry() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MRNDevLoadActivity.class);
        intent.setData(Uri.parse("imeituan://www.meituan.com/mrn?mrn_biz=qcsc"));

        MRNDevLoadActivity activity = Robolectric.buildActivity(MRNDevLoadActivity.class, intent).create().get();

        Uri data = activity.getIntent().getData();
        assertEquals("mrn-debug", data.getQueryParameter("mrn_entry"));
        assertEquals("mrndebug_load", data.getQueryParameter("mrn_component"));
        assertEquals("qcsc", data.getQueryParameter("mrn_biz"));
    }

    @Test
    public void theNativeErrorScreenWaitsForTheLogThenSaysWhenThereIsNone() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MRNJNIErrorActivity.class);
        MRNJNIErrorActivity activity = Robolectric.buildActivity(MRNJNIErrorActivity.class, intent).setup().get();

        TextView errorView = (TextView) activity.findViewById(R.id.mrn_jni_error);
        assertNotNull(errorView);
        assertEquals("异常捕获中...", errorView.getText().toString());

        // The log is read off the main thread; its (empty) answer is shown a second later.
        long deadline = System.currentTimeMillis() + 10000;
        while (errorView.getText().toString().startsWith("异常捕获中") && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            org.robolectric.shadows.ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertEquals("主人，目前没有找到 ReactNativeJNI 奔溃信息哦", errorView.getText().toString());
    }

    @Test
    public void theRouterScreenShowsTheLastUrlDecodedAndGoesBackOnUp() {
        RuntimeEnvironment.getApplication().getSharedPreferences(PreferenceUtil.PREFERENCES_NAME, Context.MODE_PRIVATE)
                .edit().putString(NavigationKeys.LAST_URL, "imeituan%3A%2F%2Fwww.meituan.com%2Fmrn%3Fmrn_biz%3Dqcsc").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MRNDevRouterActivity.class);

        MRNDevRouterActivity activity = Robolectric.buildActivity(MRNDevRouterActivity.class, intent).setup().get();

        EditText url = (EditText) activity.findViewById(R.id.url);
        assertEquals("imeituan://www.meituan.com/mrn?mrn_biz=qcsc", url.getText().toString());
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theRouterScreenShowsALastUrlThatCantBeDecodedAsItIs() {
        RuntimeEnvironment.getApplication().getSharedPreferences(PreferenceUtil.PREFERENCES_NAME, Context.MODE_PRIVATE)
                .edit().putString(NavigationKeys.LAST_URL, "imeituan://www.meituan.com/mrn?off=50%").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MRNDevRouterActivity.class);

        MRNDevRouterActivity activity = Robolectric.buildActivity(MRNDevRouterActivity.class, intent).setup().get();

        EditText url = (EditText) activity.findViewById(R.id.url);
        assertEquals("imeituan://www.meituan.com/mrn?off=50%", url.getText().toString());
    }

    @Test
    public void theReloadScreenLoadsItsPageAgain() {
        final int[] loads = new int[1];
        MRNExceptionCallbackManager.register("rn_qcsc_reload", (container, errorInfo) -> {
            loads[0]++;
            return true;
        });
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MRNDevReloadActivity.class);
            intent.setData(Uri.parse("imeituan://www.meituan.com/mrn?mrn_biz=qcsc&mrn_entry=reload"));
            Robolectric.buildActivity(MRNDevReloadActivity.class, intent).create();
            // once as the screen opens, once more for the reload
            assertEquals(2, loads[0]);
        } finally {
            MRNExceptionCallbackManager.unregister("rn_qcsc_reload");
        }
    }

    @Test
    public void theEngineScreenListsThePoolAndDestroysOnlyIdleEngines() {
        MRNEnginePool.instance = null;
        MRNEngine idle = MRNEnginePool.getInstance().createInstance(MRNEngine.EngineType.QUICKJS);
        idle.bundle = new MRNBundle();
        idle.bundle.name = "rn_qcsc_home";
        idle.bundle.version = "1.2.0";
        MRNEngine used = MRNEnginePool.getInstance().createInstance(MRNEngine.EngineType.QUICKJS);
        used.state = EngineState.USED;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MRNDevEngineActivity.class);
        MRNDevEngineActivity activity = Robolectric.buildActivity(MRNDevEngineActivity.class, intent).setup().get();

        ListView list = (ListView) activity.findViewById(R.id.mrn_engine_list);
        assertEquals(2, list.getAdapter().getCount());
        int idleRow = list.getAdapter().getItem(0) == idle ? 0 : 1;
        View row = list.getAdapter().getView(idleRow, null, list);
        assertEquals("rn_qcsc_home", ((TextView) row.findViewById(R.id.mrn_engine_name)).getText().toString());
        assertEquals("READY", ((TextView) row.findViewById(R.id.mrn_engine_status)).getText().toString());
        row.findViewById(R.id.mrn_engine_recycle).performClick();
        assertEquals("销毁成功", ShadowToast.getTextOfLatestToast());
        assertTrue(idle.isDestroyed());
        assertEquals(1, list.getAdapter().getCount());

        list.getAdapter().getView(0, null, list).findViewById(R.id.mrn_engine_recycle).performClick();
        assertEquals("引擎正在使用，不可销毁", ShadowToast.getTextOfLatestToast());
        assertEquals(1, MRNEnginePool.getInstance().getCount());

        EditText recycleTime = (EditText) activity.findViewById(R.id.mrn_bundle_recycle_time);
        View recycle = activity.findViewById(R.id.mrn_bundle_recycle_btn);
        recycle.performClick();
        assertEquals("请输入数字", ShadowToast.getTextOfLatestToast());
        recycleTime.setText("3000000000");
        recycle.performClick();
        assertEquals("格式错误，请输入数字", ShadowToast.getTextOfLatestToast());
        recycleTime.setText("30");
        recycle.performClick();
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        MRNEnginePool.instance = null;
    }

    @Test
    public void theMetaScreenShowsTheCurrentEnginesBundleMeta() throws Exception {
        MRNEnginePool.instance = null;
        MRNEngine engine = MRNEnginePool.getInstance().createInstance(MRNEngine.EngineType.V8);
        engine.state = EngineState.USED;
        engine.bundle = new MRNBundle();
        java.io.File dir = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "rn_qcsc_meta");
        dir.mkdirs();
        engine.bundle.location = dir.getPath();
        java.io.FileWriter meta = new java.io.FileWriter(new java.io.File(dir, "meta.json"));
        meta.write("{\"name\":\"rn_qcsc_home\",\"biz\":\"qcsc\",\"bundleType\":1,\"version\":\"1.2.0\","
                + "\"dependencies\":[{\"name\":\"rn_mrn_base\",\"version\":\"3.0.0\"}],\"timestamp\":1700000000}");
        meta.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MRNDevMetaInfoActivity.class);

        MRNDevMetaInfoActivity activity = Robolectric.buildActivity(MRNDevMetaInfoActivity.class, intent).setup().get();
        String text = ((TextView) activity.findViewById(R.id.metaInfo_text)).getText().toString();
        assertTrue(text.contains("\"biz\": \"qcsc\""));
        assertTrue(text.contains("\"name\": \"rn_mrn_base\""));
        assertTrue(text.indexOf("dependencies") < text.indexOf("timestamp"));

        // a bundle without its meta can't be shown
        new java.io.File(dir, "meta.json").delete();
        activity = Robolectric.buildActivity(MRNDevMetaInfoActivity.class, intent).setup().get();
        assertEquals("信息获取失败！", ((TextView) activity.findViewById(R.id.metaInfo_text)).getText().toString());
        MRNEnginePool.instance = null;
    }

    @Test
    public void theBundleHostScreenFiltersSetsHostsAndInstallsAZip() throws Exception {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        // the bundles installed by hand are kept for the process: forget those of earlier tests
        DebugFlags.getInstance().reset();
        java.io.File bundles = MRNStorageManager.getInstance().getBundleDownloadDir();
        writeMeta(new java.io.File(bundles, "rn_qcsc_home"), "rn_qcsc_home");
        writeMeta(new java.io.File(bundles, "rn_qcsc_trip"), "rn_qcsc_trip");
        new java.io.File(bundles, "no_meta").mkdirs();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MRNDevSetBundleHostActivity.class);
        MRNDevSetBundleHostActivity activity = Robolectric.buildActivity(MRNDevSetBundleHostActivity.class, intent).setup().get();

        ListView list = (ListView) activity.findViewById(R.id.mrn_bundle_list);
        assertEquals(2, list.getAdapter().getCount());
        EditText filter = (EditText) activity.findViewById(R.id.mrn_bundle_add_edit);
        filter.setText("trip");
        assertEquals(1, list.getAdapter().getCount());

        // a row's host is edited in a dialog and kept by bundle name; the whole list shows again
        list.getAdapter().getView(0, null, list).findViewById(R.id.mrn_bundle_host).performClick();
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dialog.findViewById(R.id.mrn_bundle_host)).setText("http://localhost:8081");
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("http://localhost:8081", BundleHostStore.getHost(activity, "rn_qcsc_trip", null));
        assertEquals(2, list.getAdapter().getCount());

        // a picked zip holding the bundle's folder is unpacked and listed
        java.io.File zip = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "rn_qcsc_demo.zip");
        java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(zip));
        out.putNextEntry(new java.util.zip.ZipEntry("rn_qcsc_demo/meta.json"));
        out.write("{\"name\":\"rn_qcsc_demo\",\"version\":\"0.1.0\"}".getBytes("UTF-8"));
        out.closeEntry();
        out.close();
        activity.onActivityResult(1, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(zip)));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("安装成功:"));
        assertEquals(3, list.getAdapter().getCount());
        DebugFlags.getInstance().reset();
    }

    private static void writeMeta(java.io.File dir, String name) throws Exception {
        dir.mkdirs();
        java.io.FileWriter meta = new java.io.FileWriter(new java.io.File(dir, "meta.json"));
        meta.write("{\"name\":\"" + name + "\",\"version\":\"1.0.0\"}");
        meta.close();
    }

    @Test
    public void theDevPanelFragmentShowsThePageBlockAndSwitchesTheEnvironment() {
        EngineCacheUtils.setEnv(RuntimeEnvironment.getApplication(), EngineCacheUtils.ENV_PRODUCT);
        MRNEnginePool.instance = null;
        MRNEnginePool.getInstance().createInstance(MRNEngine.EngineType.QUICKJS);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MRNDevDialogActivity.class);
        MRNDevDialogActivity activity = Robolectric.buildActivity(MRNDevDialogActivity.class, intent).setup().get();

        MRNDevFragment fragment = (MRNDevFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        // The dialog screen opens it with type 1, not from the debug page, so the current page's block shows.
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.mrn_current_page_operation).getVisibility());
        TextView environment = (TextView) fragment.getView().findViewById(R.id.mrn_change_environment);
        assertEquals("环境切换 (product)", environment.getText().toString());

        environment.performClick();
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Shadows.shadowOf(dialog).clickOnItem(1);
        assertEquals("环境切换 (test)", environment.getText().toString());
        assertEquals(EngineCacheUtils.ENV_TEST, EngineCacheUtils.getEnv(RuntimeEnvironment.getApplication()));
        // the engines made under the old environment are dropped
        assertEquals(0, MRNEnginePool.getInstance().getCount());
        EngineCacheUtils.setEnv(RuntimeEnvironment.getApplication(), EngineCacheUtils.ENV_PRODUCT);
        MRNEnginePool.instance = null;
    }

    @Test
    public void theDevPanelClosesAfterAScanWithNoPageOpen() {
        MRNEnginePool.instance = null;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MRNDevDialogActivity.class);
        MRNDevDialogActivity activity = Robolectric.buildActivity(MRNDevDialogActivity.class, intent).setup().get();
        MRNDevFragment fragment = (MRNDevFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);

        fragment.onActivityResult(1234, android.app.Activity.RESULT_OK, new Intent().putExtra("url", "http://localhost:8081/index.bundle"));

        assertTrue(activity.isFinishing());
    }

    @Test
    public void theDevPanelOpensTheRemoteBundleScreenWhichShowsItsCheckRequest() {
        EngineCacheUtils.setEnv(RuntimeEnvironment.getApplication(), EngineCacheUtils.ENV_TEST);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MRNDevDialogActivity.class);
        MRNDevDialogActivity activity = Robolectric.buildActivity(MRNDevDialogActivity.class, intent).setup().get();

        activity.findViewById(R.id.mrn_dev_remote_bundle).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MRNDevUpdateConfigActivity.class.getName(), next.getComponent().getClassName());

        MRNDevUpdateConfigActivity update = Robolectric.buildActivity(MRNDevUpdateConfigActivity.class, next).setup().get();
        // No city is kept, so the check names city 1.
        assertEquals("https://bundles-test.example/appupdate/mrn/checkUpdate?ci=1",
                ((TextView) update.findViewById(R.id.tv_remote_address)).getText().toString());
        assertTrue(((TextView) update.findViewById(R.id.tv_remote_body)).getText().toString().contains("\"platform\":\"Android\""));
        EngineCacheUtils.setEnv(RuntimeEnvironment.getApplication(), EngineCacheUtils.ENV_PRODUCT);
    }
}
