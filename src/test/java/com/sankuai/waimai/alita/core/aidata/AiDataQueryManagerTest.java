package com.sankuai.waimai.alita.core.aidata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.meituan.android.common.aidata.data.SensorDataHandler;
import com.meituan.android.common.aidata.data.bean.SensorBean;
import com.meituan.android.common.aidata.database.SensorDataHelper;
import com.meituan.qcs.client.android.ui.splash.SplashActivity;
import com.meituan.qcs.legal.android.lawdialog.LawDialogPrefs;
import com.sankuai.waimai.alita.core.engine.EnginePool;
import com.sankuai.waimai.alita.core.jsexecutor.JsContext;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** An Alita script's sqlQuery after the program's start reads the AI data's feature store. */
@RunWith(RobolectricTestRunner.class)
public class AiDataQueryManagerTest {

    @After
    public void tearDown() {
        EnginePool.getInstance().destroyAll();
        EnginePool.instance = null;
    }

    @Test
    public void sqlQueryFindsRowsOfTheFeatureStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LawDialogPrefs.setNeedShowLawDialog(app, false);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        launcher.setClassName(app, app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name);
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        // the store of this start (an earlier test's SensorDataHelper holds that test's files)
        SensorDataHelper.instance = null;
        SensorBean feature = new SensorBean();
        feature.collectId = "collect_home";
        feature.seq = 3;
        feature.pvCid = "c_home";
        SensorDataHandler.getInstance().insertRecord(feature);

        JsContext engine = EnginePool.getInstance().getEngineForKey("feature_query");
        engine.evaluate("var results = {}; function nativeModuleCallback(id, r) { results[id] = r; }");
        engine.evaluate("AlitaNative.invokeNativeModule('task', 'alita', 'sqlQuery', JSON.stringify(["
                + "{name: 'home', sql: {select: 'collect_id, seq', from: 'SensorTable', where: \"pv_cid = 'c_home'\"}},"
                + "{name: 'typo', sql: {select: 'seq', from: 'SensorTabel'}}]), 'q')");
        final CountDownLatch done = new CountDownLatch(1);
        engine.post(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));

        JSONObject data = new JSONObject(engine.evaluate("results['q']")).getJSONObject("data");
        assertEquals("collect_home", data.getJSONArray("home").getJSONObject(0).getString("collect_id"));
        assertEquals(3, data.getJSONArray("home").getJSONObject(0).getInt("seq"));
        assertEquals(0, data.getJSONArray("typo").length());
    }
}
