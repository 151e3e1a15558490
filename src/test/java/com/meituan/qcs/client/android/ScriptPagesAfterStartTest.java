package com.meituan.qcs.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.mrn.config.MRNConfigRegistry;
import com.meituan.android.mrn.debug.MRNDevSetBundleHostActivity;
import com.meituan.android.mrn.engine.DebugFlags;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.qcsc.business.basebizmodule.jsj.FlightAirportDialog;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.mrn.MrnHomePopLayerFragment;
import com.meituan.android.qcsc.business.bizmodule.home.newHome.MrnHomeFragment;
import com.meituan.android.qcsc.business.bizmodule.home.preview.plane.MRNPlanePreviewFragment;
import com.meituan.android.qcsc.business.bizmodule.lbs.FakeServer;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.CityHolder;
import com.meituan.android.qcsc.business.model.location.CityInfo2;
import com.meituan.android.recce.RecceTestPages;
import com.meituan.android.recce.bridge.Callback2;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.qcs.c.android.ui.main.QcscHomeActivity;
import com.meituan.qcs.client.android.ui.splash.SplashActivity;
import com.meituan.qcs.legal.android.lawdialog.LawDialogPrefs;
import com.sankuai.rn.qcsc.base.utils.QCSIMUtilModule;
import com.sankuai.rn.qcsc.qcscnotcore.flight.PlanePreviewNativeModule;
import com.sankuai.rn.qcsc.qcscnotcore.mrnmainpage.QCSCHomeHalfCardRouteModule;
import com.sankuai.rn.qcsc.qcscnotcore.mrnmainpage.QcscCityInfoModule;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The script pages' native side after the program's start, called as the container's bridge calls it. */
@RunWith(RobolectricTestRunner.class)
public class ScriptPagesAfterStartTest {
    private Application app;
    private SplashActivity splash;
    private ReactApplicationContext reactContext;

    @Before
    public void startWithConsent() {
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        app = RuntimeEnvironment.getApplication();
        LawDialogPrefs.setNeedShowLawDialog(app, false);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        launcher.setClassName(app, app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name);
        splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        assertTrue(((MApplication) app).isInitialized());
        reactContext = new ReactApplicationContext(app);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The native modules of the qcsc pages, by name, from the packages the registry filed under the pages' type. */
    private Map<String, NativeModule> qcscModules() {
        Map<String, NativeModule> byName = new HashMap<>();
        for (ReactPackage reactPackage : MRNConfigRegistry.reactModulesByType.get("qcsc")) {
            for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                byName.put(module instanceof QCSIMUtilModule ? QCSIMUtilModule.class.getName() : module.getName(), module);
            }
        }
        return byName;
    }

    private QcscHomeActivity openHome(ActivityController<QcscHomeActivity> controller) {
        QcscHomeActivity home = controller.start().resume().visible().get();
        idle();
        return home;
    }

    private ActivityController<QcscHomeActivity> homeFromTheSplash() {
        Intent next = shadowOf(splash).getNextStartedActivity().setPackage(app.getPackageName());
        next.setClassName(app, app.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        assertEquals(QcscHomeActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(QcscHomeActivity.class, next).create();
    }

    private static class Answer implements Promise, Callback2 {
        final CountDownLatch done = new CountDownLatch(1);
        volatile Object resolved;
        volatile String rejected;

        @Override
        public void resolve(Object value) {
            resolved = value;
            done.countDown();
        }

        @Override
        public void reject(String code, String message) {
            rejected = code;
            done.countDown();
        }

        @Override
        public void reject(String code, Throwable e) {
            reject(code, e.getMessage());
        }

        @Override
        public void reject(String code, String message, Throwable e) {
            reject(code, message);
        }

        @Override
        public void reject(String message) {
            reject(message, message);
        }

        @Override
        public void reject(Throwable reason) {
            reject(reason.getMessage(), reason.getMessage());
        }

        @Override
        public void onSuccess(String message) {
            resolve(message);
        }

        @Override
        public void onFail(int code, String payload, String message) {
            reject(message, message);
        }

        @Override
        public void onFail(String message) {
            reject(message, message);
        }

        Answer await() throws InterruptedException {
            for (int i = 0; i < 600 && done.getCount() > 0; i++) {
                idle();
                done.await(50, TimeUnit.MILLISECONDS);
            }
            return this;
        }
    }

    @Test
    public void theQcscPackagesGiveTheirModulesByName() {
        assertNotNull("the pages' config key finds the qcsc providers", MRNConfigRegistry.getConfigForKey("rn_qcsc_home", null));
        Map<String, NativeModule> modules = qcscModules();
        for (String name : new String[]{"PaymentService", "QcscStoreModule", "QcscCityInfoModule",
                QCSCHomeHalfCardRouteModule.MODULE_NAME, "QcscMrnPlaneSubmit", QCSIMUtilModule.class.getName()}) {
            assertTrue(name, modules.containsKey(name));
        }
    }

    @Test
    public void theCityModuleReadsAndSetsTheProgramsCities() {
        QcscCityInfoModule cities = (QcscCityInfoModule) qcscModules().get("QcscCityInfoModule");
        CityInfo2 submitOrderCity = CityHolder.getInstance().submitOrderCity;
        CityInfo2 locationCity = CityHolder.getInstance().locationCity;
        try {
            citiesReadAndSet(cities);
        } finally {
            CityHolder.getInstance().submitOrderCity = submitOrderCity;
            CityHolder.getInstance().locationCity = locationCity;
        }
    }

    private static void citiesReadAndSet(QcscCityInfoModule cities) {
        CityInfo2 shanghai = new CityInfo2();
        shanghai.setCityId("10");
        shanghai.setCityName("上海");
        shanghai.setLat(31.23);
        CityHolder.getInstance().setSubmitOrderCity(shanghai);
        JsonObject departure = new JsonParser().parse(cities.getDefaultDepartureCityInfo()).getAsJsonObject();
        assertEquals("10", departure.get("cityId").getAsString());
        assertEquals("上海", departure.get("cityName").getAsString());
        assertEquals(CityHolder.getInstance().getLocationCity().getCityName(),
                new JsonParser().parse(cities.getDefaultLocationCityInfo()).getAsJsonObject().get("cityName").getAsString());

        // the same city from the page keeps the program's details of it
        cities.updateDepartureCityInfo("{\"openStatus\":1,\"cityId\":10,\"cityName\":\"上海\"}");
        assertEquals(31.23, CityHolder.getInstance().getSubmitOrderCity().getLat(), 0);
        cities.updateDepartureCityInfo("{\"openStatus\":1,\"cityId\":30,\"cityName\":\"深圳\"}");
        cities.updateLocationCityInfo("{\"openStatus\":1,\"cityId\":20,\"cityName\":\"广州\"}");
        assertEquals("深圳", CityHolder.getInstance().getSubmitOrderCity().getCityName());
        assertEquals("20", CityHolder.getInstance().getLocationCity().getCityId());
        // a page sending no city leaves the program's
        cities.updateLocationCityInfo("");
        assertEquals("广州", CityHolder.getInstance().getLocationCity().getCityName());
    }

    @Test
    public void recceRequestAnswersThePageFromTheServer() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = ("{\"path\":\"" + exchange.getRequestURI().getPath() + "\"}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        Activity activity = RecceTestPages.newActivity();
        RecceContext page = RecceTestPages.openPage(activity, "recce://pay/test_bundle");
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            for (String path : new String[]{"/order/info", "/order/list"}) {
                Answer answer = request(page, base + path).await();
                assertNull(answer.rejected);
                JsonObject result = new JsonParser().parse((String) answer.resolved).getAsJsonObject();
                assertEquals(200, result.get("statusCode").getAsInt());
                assertEquals(path, result.getAsJsonObject("data").get("path").getAsString());
            }
            assertEquals("request path is null", request(page, "").await().rejected);
        } finally {
            page.destroyHost();
            server.stop(0);
        }
    }

    private static Answer request(RecceContext page, String url) {
        JsonArray args = new JsonArray();
        args.add(url);
        args.add(new JsonObject());
        args.add(new JsonObject());
        args.add(new JsonParser().parse("{\"timeout\":5,\"enableShark\":false}"));
        args.add(0);
        Answer answer = new Answer();
        page.getBridgeHandler().getBridgeManager().invoke("Request", args, answer);
        return answer;
    }

    @Test
    public void theHalfCardShowsOnAHomeKeptOverACollection() {
        ActivityController<QcscHomeActivity> controller = homeFromTheSplash();
        // a collection comes between the home page's onCreate and the making of its view
        boolean[] collected = {false};
        controller.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
                if (f instanceof MrnHomeFragment) {
                    WeakReference<Object> control = new WeakReference<>(new Object());
                    for (int i = 0; i < 50 && control.get() != null; i++) {
                        System.gc();
                    }
                    collected[0] = control.get() == null;
                }
            }
        }, true);
        QcscHomeActivity home = openHome(controller);
        MrnHomeFragment page = (MrnHomeFragment) home.getHost().getTopFragment();
        assertTrue("a collection ran", collected[0]);
        assertNotNull(MrnHomeFragment.mrnViewRef.get());

        QCSCHomeHalfCardRouteModule route = (QCSCHomeHalfCardRouteModule) qcscModules().get(QCSCHomeHalfCardRouteModule.MODULE_NAME);
        reactContext.onResume(home);
        route.showHomeHalfCard("imeituan://www.meituan.com/mrn?mrn_biz=qcsc&mrn_entry=halfcard");
        idle();
        page.getChildFragmentManager().executePendingTransactions();
        boolean shown = false;
        for (Fragment fragment : page.getChildFragmentManager().getFragments()) {
            shown |= fragment instanceof MrnHomePopLayerFragment;
        }
        assertTrue(shown);
        assertTrue(MrnHomeFragment.mrnViewRef.get().isShowing());
        // back takes the card off first
        assertTrue(page.onBackPressed());
    }

    @Test
    public void aBundleInstalledOnTheDeveloperScreenIsListedAndFound() throws Exception {
        DebugFlags.getInstance().reset();
        try {
            // as the container's developer panel opens it
            MRNDevSetBundleHostActivity screen = Robolectric.buildActivity(MRNDevSetBundleHostActivity.class,
                    new Intent(app, MRNDevSetBundleHostActivity.class)).setup().get();
            ListView list = screen.findViewById(com.meituan.android.mrn.AppResources.ResourceId.mrn_bundle_list);
            int before = list.getAdapter().getCount();
            for (String name : new String[]{"rn_qcsc_trip", "rn_qcsc_wallet"}) {
                screen.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(zipOf(name))));
                assertTrue(ShadowToast.getTextOfLatestToast().startsWith("安装成功:"));
            }
            // a picked file that is not a bundle
            File notABundle = new File(app.getCacheDir(), "notes.zip");
            new ZipOutputStream(new FileOutputStream(notABundle)).close();
            screen.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notABundle)));
            assertEquals("安装失败:", ShadowToast.getTextOfLatestToast());
            assertEquals(before + 2, list.getAdapter().getCount());

            android.widget.EditText filter = screen.findViewById(com.meituan.android.mrn.AppResources.ResourceId.mrn_bundle_add_edit);
            filter.setText("trip");
            assertEquals(1, list.getAdapter().getCount());
            filter.setText("");
            assertEquals(before + 2, list.getAdapter().getCount());

            assertEquals("1.0.0", MRNBundleManager.sharedInstance().getBundle("rn_qcsc_trip").version);
            assertNotNull(MRNBundleManager.sharedInstance().getBundle("rn_qcsc_wallet", "1.0.0"));
            assertNull(MRNBundleManager.sharedInstance().getBundle("rn_qcsc_wallet", "2.0.0"));
            MRNDevSetBundleHostActivity again = Robolectric.buildActivity(MRNDevSetBundleHostActivity.class,
                    new Intent(app, MRNDevSetBundleHostActivity.class)).setup().get();
            assertEquals(before + 2, ((ListView) again.findViewById(com.meituan.android.mrn.AppResources.ResourceId.mrn_bundle_list))
                    .getAdapter().getCount());
        } finally {
            DebugFlags.getInstance().reset();
        }
    }

    private File zipOf(String name) throws Exception {
        File zip = new File(app.getCacheDir(), name + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry(name + "/meta.json"));
            out.write(("{\"name\":\"" + name + "\",\"biz\":\"qcsc\",\"version\":\"1.0.0\"}").getBytes("UTF-8"));
            out.closeEntry();
        }
        return zip;
    }

    @Test
    public void theAirportPickerAnswersTheChosenAirport() throws Exception {
        FakeServer server = new FakeServer();
        server.replies.put("geo/iapp/v3/suggestTo", "{\"suggest\":[{\"poiId\":\"a1\",\"name\":\"T2\",\"lat\":40.07,\"lng\":116.59},"
                + "{\"poiId\":\"a2\",\"name\":\"T3\",\"lat\":40.08,\"lng\":116.6}]}");
        server.install();
        try {
            QcscHomeActivity home = openHome(homeFromTheSplash());
            home.sendBroadcast(new Intent(MrnHomeFragment.ACTION_GOTO_PREVIEW).putExtra("data",
                    "{\"departure\":{\"name\":\"T3\",\"coordinate\":{\"latitude\":40.08,\"longitude\":116.6}},"
                            + "\"destination\":{\"displayName\":\"Hotel\",\"lat\":39.9,\"lng\":116.4},"
                            + "\"callserver\":{\"serveType\":3}}"));
            idle();
            MRNPlanePreviewFragment page = (MRNPlanePreviewFragment) home.getHost().getTopFragment();
            PlanePreviewNativeModule script = (PlanePreviewNativeModule) qcscModules().get("QcscMrnPlaneSubmit");

            // the trip's airport is picked first; the user takes it, then the other one
            for (String chosen : new String[]{"a2", "a1"}) {
                Answer answer = new Answer();
                script.showChangeAirportPicker("a2", "", "plane", answer);
                idle();
                FlightAirportDialog picker = airportPicker(page);
                assertTrue(server.wasSent("geo/iapp/v3/suggestTo", "cityId=" + CityHolder.getInstance().getSubmitOrderCityOrDefault().getCityId()));
                if ("a1".equals(chosen)) {
                    picker.picker.setSelectedItemPosition(0);
                }
                picker.okButton.performClick();
                JsonObject airport = new JsonParser().parse((String) answer.await().resolved).getAsJsonObject();
                assertEquals(chosen, airport.get("poiId").getAsString());
            }
            // closed without a choice
            Answer closed = new Answer();
            script.showChangeAirportPicker("a2", "", "plane", closed);
            idle();
            airportPicker(page).getDialog().findViewById(com.meituan.android.qcsc.business.AppResources.IdRes2.btn_jsj_close).performClick();
            assertEquals("cancel", closed.await().rejected);
            assertNull(closed.resolved);
        } finally {
            server.uninstall();
        }
    }

    private static FlightAirportDialog airportPicker(Fragment page) {
        page.getChildFragmentManager().executePendingTransactions();
        FlightAirportDialog picker = (FlightAirportDialog) page.getChildFragmentManager().findFragmentByTag("airPortDialogFragment");
        assertNotNull(picker);
        return picker;
    }
}
