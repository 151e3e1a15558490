package com.meituan.qcs.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.common.aidata.devtool.ResourceIds;
import com.meituan.android.common.aidata.devtool.ui.activity.SqlQueryActivity;
import com.meituan.android.common.aidata.feature.producer.FeatureProducerRequest;
import com.meituan.android.common.horn2.HornFacade;
import com.meituan.android.common.horn2.storage.HornConfig;
import com.meituan.android.mrn.config.IMRNConfigProvider;
import com.meituan.android.mrn.config.MRNConfigRegistry;
import com.meituan.android.neohybrid.app.base.container.NeoActivity;
import com.meituan.android.neohybrid.framework.builder.UrlBuilder;
import com.meituan.android.neohybrid.framework.container.NeoFragment;
import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.bizmodule.lbs.FakeServer;
import com.meituan.android.qcsc.business.bizmodule.lbs.search.SearchLocationActivity;
import com.meituan.qcs.carrier.Carrier;
import com.meituan.qcs.carrier.ThrottleFilter;
import com.meituan.qcs.client.android.ui.splash.SplashActivity;
import com.meituan.qcs.legal.android.lawdialog.LawDialogPrefs;
import com.sankuai.meituan.dev.horn.HornConfigListActivity;
import com.sankuai.meituan.dev.horn.HornConfigListFragment;
import com.sankuai.rn.qcsc.base.BaseRNPackage;
import com.sankuai.rn.qcsc.base.utils.QcscCarrierUtilJavaModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** What the program's start sets up, used after the consent the way its screens use it. */
@RunWith(RobolectricTestRunner.class)
public class MApplicationTest {
    private Application app;
    private SplashActivity splash;

    @Before
    public void startWithConsent() {
        app = RuntimeEnvironment.getApplication();
        LawDialogPrefs.setNeedShowLawDialog(app, false);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        launcher.setClassName(app, app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name);
        splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        assertTrue(((MApplication) app).isInitialized());
    }

    private Intent resolved(Intent intent) {
        intent.setPackage(app.getPackageName());
        return intent.setClassName(app, app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
    }

    @Test
    public void theHomeAddressSearchLooksInTheLocatedCity() {
        FakeServer server = new FakeServer();
        server.replies.put("geo/iapp/v1/crossSuggest", "{\"suggest\":[{\"name\":\"Green Court\",\"lng\":116.4,\"lat\":39.9}]}");
        server.install();
        try {
            // as the saved addresses' home row opens it
            Intent intent = new Intent(app, SearchLocationActivity.class).putExtra("extra_skip_code", 2);
            SearchLocationActivity search = Robolectric.buildActivity(SearchLocationActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("北京", ((TextView) search.findViewById(R.id.qcsc_activity_search_location_city_tv)).getText().toString());
            EditText input = search.findViewById(R.id.qcsc_activity_search_location_key_input);
            RecyclerView list = search.findViewById(R.id.qcsc_activity_search_location_list);
            input.setText("Green");
            input.setText("Court");
            shadowOf(Looper.getMainLooper()).idle();
            for (String query : new String[]{"name=Green", "name=Court"}) {
                assertTrue(query, server.wasSent("geo/iapp/v1/crossSuggest", query));
            }
            assertTrue(server.wasSent("geo/iapp/v1/crossSuggest", "cityId=1"));
            assertEquals(1, list.getAdapter().getItemCount());
            input.setText("");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, list.getAdapter().getItemCount());
        } finally {
            server.uninstall();
        }
    }

    @Test
    public void theAiDataSqlScreenAnswersAQueryOnItsTables() throws Exception {
        SqlQueryActivity query = Robolectric.buildActivity(SqlQueryActivity.class).setup().get();
        query.sqlInput.setText("SELECT count(*) AS n FROM SensorTable");
        query.startButton.performClick();
        FeatureProducerRequest.QUERY_EXECUTOR.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(query.getString(ResourceIds.StringRes2.text_data_amount) + 1
                + query.getString(ResourceIds.StringRes2.text_data_amount_unit), query.amountView.getText().toString());
    }

    @Test
    public void theHornListShowsTheStoredConfigs() throws Exception {
        HornConfig saved = new HornConfig("h72_start_demo", 0);
        saved.customer = "{\"on\":true}";
        saved.version = 1;
        HornFacade.storage.saveConfig(saved);

        Intent link = resolved(new Intent(Intent.ACTION_VIEW, Uri.parse("app://www.app.example/dev/hornconfiglist")));
        HornConfigListActivity screen = Robolectric.buildActivity(HornConfigListActivity.class, link).setup().get();
        HornConfigListFragment cacheTab = (HornConfigListFragment) screen.cacheFragment;
        for (int i = 0; i < 150 && cacheTab.adapter == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(cacheTab.adapter.getItems().contains("h72_start_demo"));
    }

    @Test
    public void theScriptContainersRegistryHoldsTheQcscModules() {
        IMRNConfigProvider qcsc = null;
        for (List<IMRNConfigProvider> providers : MRNConfigRegistry.providersByType.values()) {
            for (IMRNConfigProvider provider : providers) {
                if ("qcsc".equals(provider.getBizName())) {
                    qcsc = provider;
                }
            }
        }
        Set<String> names = new HashSet<>();
        ReactApplicationContext reactContext = new ReactApplicationContext(app);
        for (ReactPackage reactPackage : MRNConfigRegistry.reactModulesByType.get(qcsc.getType())) {
            for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                names.add(module.getName());
            }
        }
        for (String name : new String[]{"MRNBoxModule", "PaymentService", "SAKBusBridge", "QcscStoreModule"}) {
            assertTrue(name, names.contains(name));
        }
    }

    @Test
    public void aScriptCarrierLogReachesTheCarriersQueue() {
        for (NativeModule module : new BaseRNPackage().createNativeModules(new ReactApplicationContext(app))) {
            if (module instanceof QcscCarrierUtilJavaModule) {
                ((QcscCarrierUtilJavaModule) module).log("qcsc", "home", "loaded");
                ((QcscCarrierUtilJavaModule) module).log("qcsc", "home", "shown");
                ((QcscCarrierUtilJavaModule) module).log(null, "", "{}");
            }
        }
        ThrottleFilter queued = (ThrottleFilter) Carrier.instance.eventQueue.filter;
        assertEquals(2, queued.counters.get("qcsc:home").get());
        assertEquals(1, queued.counters.get("null:").get());
    }

    @Test
    public void aNeoLinkOpensItsPage() {
        shadowOf(splash).getNextStartedActivity();
        new UrlBuilder("https://page.example/cashier.html").setScene("hybrid_cashier").open(splash);
        Intent link = shadowOf(splash).getNextStartedActivity();
        assertEquals(NeoActivity.class.getName(), resolved(link).getComponent().getClassName());

        NeoActivity neo = Robolectric.buildActivity(NeoActivity.class, link).setup().get();
        NeoFragment fragment = neo.fragment;
        assertEquals("https://page.example/cashier.html",
                fragment.delegate.getContainerContext().getConfigHost().getConfig().getUrl());
        assertEquals("webview", fragment.delegate.getContainerContext().getJsExecutor().getKernel());
    }
}
