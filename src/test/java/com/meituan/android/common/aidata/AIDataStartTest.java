package com.meituan.android.common.aidata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.common.aidata.ai.bundle.JsBundleManager;
import com.meituan.android.common.aidata.ai.bundle.download.update.UpdateBundleInfo;
import com.meituan.android.common.aidata.ai.bundle.model.AIBundle;
import com.meituan.android.common.aidata.config.ConfigManager;
import com.meituan.android.common.aidata.config.FeatureSwitch;
import com.meituan.android.common.aidata.devtool.R;
import com.meituan.android.common.aidata.devtool.ui.activity.HornConfigDetailActivity;
import com.meituan.android.common.aidata.resources.config.ResourceConfigManager;
import com.meituan.android.common.horn2.HornFacade;
import com.meituan.android.common.horn2.storage.HornConfig;
import com.meituan.msi.MsiTestPortal;
import com.meituan.msi.bean.ContainerInfo;
import com.meituan.qcs.client.android.ui.splash.SplashActivity;
import com.meituan.qcs.legal.android.lawdialog.LawDialogPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The data tool's scripts and configs after the program's start. */
@RunWith(RobolectricTestRunner.class)
public class AIDataStartTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SplashActivity splash;

    private void startWithConsent() {
        LawDialogPrefs.setNeedShowLawDialog(app, false);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        launcher.setClassName(app, app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name);
        splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    /** Calls the blue msi API as a page does and waits up to thirty seconds for its answer. */
    private static JsonObject call(MsiTestPortal page, String bundleId, String parameters) throws Exception {
        JsonObject args = new JsonObject();
        args.addProperty("bundleID", bundleId);
        args.add("parameters", new JsonParser().parse(parameters));
        page.lastAnswer = null;
        page.invoke("blue.executeJSBundle", args);
        for (int i = 0; i < 1500 && page.lastAnswer == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return new JsonParser().parse(page.lastAnswer).getAsJsonObject();
    }

    @Test
    public void aSavedBundleRunsWithItsParameters() throws Exception {
        startWithConsent();
        File dir = new File(app.getFilesDir(), "aidata_ai/sum_js@1");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "main.js"))) {
            out.write("function main(params) { return {sum: params.a + params.b, biz: params.biz}; }".getBytes("UTF-8"));
        }
        // as a finished download keeps it
        JsBundleManager.getInstance().saveBundle("qcs", new AIBundle(new UpdateBundleInfo("sum_js", "1"), dir.getPath(), true, false));
        MsiTestPortal page = new MsiTestPortal(splash, new ContainerInfo(ContainerInfo.CONTAINER_MSC, "app1", "1.0"));

        JsonObject first = call(page, "sum_js", "{\"a\":1,\"b\":2,\"biz\":\"qcs\"}");
        assertEquals(first.toString(), 200, first.get("statusCode").getAsInt());
        JsonObject result = first.getAsJsonObject("data").getAsJsonObject("jsResult");
        assertEquals(3, result.get("sum").getAsInt());
        assertEquals("qcs", result.get("biz").getAsString());
        JsonObject second = call(page, "sum_js", "{\"a\":10,\"b\":-4}");
        assertEquals(6, second.getAsJsonObject("data").getAsJsonObject("jsResult").get("sum").getAsInt());

        JsonObject missing = call(page, "no_such_js", "{}");
        assertTrue(missing.toString(), missing.toString().contains("js bundle not loaded: no_such_js"));
    }

    @Test
    public void aConfigAnsweredByHornReachesTheDataTool() throws Exception {
        FeatureSwitch.enabled = false;
        HornFacade.storage.init(app);
        // what Horn answered an earlier run
        HornConfig features = new HornConfig(ConfigManager.AIDATA_CLOUD_PUBLIC_FEATURE, 0);
        features.customer = "{\"f_city\":1}";
        features.version = 1;
        HornFacade.storage.saveConfig(features);
        HornConfig packages = new HornConfig(ConfigManager.AIDATA_PACKAGE_CONFIG, 0);
        packages.customer = "{\"feature_src_list\":\"{\\\"qcs\\\":[\\\"cep_order\\\"]}\",\"cep_order\":\"3\"}";
        packages.version = 1;
        HornFacade.storage.saveConfig(packages);

        startWithConsent();

        assertEquals("3", ResourceConfigManager.getInstance().getCepCacheMap().get("cep_order").version);
        Intent detail = new Intent(app, HornConfigDetailActivity.class)
                .putExtra("dev_horn_config_name", ConfigManager.AIDATA_CLOUD_PUBLIC_FEATURE);
        HornConfigDetailActivity screen = Robolectric.buildActivity(HornConfigDetailActivity.class, detail).setup().get();
        assertEquals("{\"f_city\":1}", ((TextView) screen.findViewById(R.id.tv_horn_config_content)).getText().toString());
    }
}
