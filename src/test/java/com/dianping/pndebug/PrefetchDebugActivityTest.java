package com.dianping.pndebug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dianping.prenetwork.PrefetchManager;
import com.dianping.prenetwork.PrefetchModel;
import com.dianping.prenetwork.debug.PrefetchDebug;
import com.dianping.prenetwork.debug.PrefetchDebugManager;
import com.meituan.android.aurora.AuroraApplication;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PrefetchDebugActivityTest {

    @Before
    public void setUp() {
        // The user has accepted the privacy terms, so the link opens its screen, not the splash.
        ((AuroraApplication<?>) RuntimeEnvironment.getApplication()).markInitialized();
        ServiceRegistry.initialize();
        PrefetchDebug.instance = null;
        PrefetchDebug.resetPending = false;
        PrefetchDebugManager.instance = null;
        PrefetchManager.getInstance().debugEnabled = true;
    }

    /** Opened the way the prefetch engine opens its settings: the prenetwork://setting link. */
    private PrefetchDebugActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        PrefetchDebug.openSettings(app);
        // The app's own start may have queued its launch screen before.
        Intent intent = shadowOf(app).getNextStartedActivity();
        while (intent != null && intent.getData() == null) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("prenetwork://setting", intent.getDataString());
        List<ResolveInfo> infos = app.getPackageManager().queryIntentActivities(intent, 0);
        assertEquals(1, infos.size());
        assertEquals(PrefetchDebugActivity.class.getName(), infos.get(0).activityInfo.name);
        return Robolectric.buildActivity(PrefetchDebugActivity.class, intent).setup().get();
    }

    /** Shows the tab of that title, which holds a fragment of that class; its view. */
    private View page(PrefetchDebugActivity activity, String title, Class<? extends Fragment> type) {
        int index = activity.titles.indexOf(title);
        activity.viewPager.setCurrentItem(index, false);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = activity.fragments.get(index);
        assertEquals(type, fragment.getClass());
        return fragment.getView();
    }

    private static PrefetchModel model(String page, String url) {
        PrefetchModel model = new PrefetchModel();
        model.schemaUrl = page;
        model.fullUrl = url;
        model.statisticsValid = true;
        return model;
    }

    @Test
    public void withNoMismatchOrJsErrorsOnlyTheFourFixedTabsShow() {
        PrefetchDebugActivity activity = open();
        assertEquals(Arrays.asList("时间轴", "缓存池", "日志", "KNB"), activity.titles);
        assertEquals(4, activity.tabLayout.getTabCount());
    }

    @Test
    public void timelineAndCacheTabsListTheRulesOfEachPage() {
        List<PrefetchModel> page = new ArrayList<>(Collections.singletonList(model("imeituan://home", "https://api/a")));
        PrefetchDebug.getInstance().modelHistory.add(page);
        PrefetchDebug.getInstance().addModel(model("imeituan://order", "https://api/b"));
        PrefetchDebugActivity activity = open();

        RecyclerView timeline = page(activity, "时间轴", PageFragment.class).findViewById(R.id.page_recyclerview);
        assertEquals(1, timeline.getAdapter().getItemCount());
        assertEquals("页面：imeituan://home", ((TextView) timeline.getChildAt(0).findViewById(R.id.text_page)).getText().toString());

        RecyclerView cache = page(activity, "缓存池", CacheFragment.class).findViewById(R.id.page_recyclerview);
        // A header row and a rule row for each page, the current page's last.
        assertEquals(4, cache.getAdapter().getItemCount());
        assertEquals("页面：imeituan://home", ((TextView) cache.getChildAt(0).findViewById(R.id.text_page)).getText().toString());
        assertEquals("https://api/a", ((TextView) cache.getChildAt(1).findViewById(R.id.text_request)).getText().toString());
    }

    @Test
    public void logTabShowsTheCheckedStagesOnly() {
        PrefetchDebug.getInstance().addLogEntry("Disk read pn_home.json");
        PrefetchDebug.getInstance().addLogEntry("Model ready https://api/a");
        PrefetchDebugActivity activity = open();
        View log = page(activity, "日志", LogFragment.class);
        RecyclerView list = log.findViewById(R.id.log_recyclerview);
        assertEquals(2, list.getAdapter().getItemCount());

        CheckBox all = log.findViewById(R.id.all);
        all.setChecked(true);
        all.setChecked(false);
        assertEquals(0, list.getAdapter().getItemCount());
        ((CheckBox) log.findViewById(R.id.disk)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.text_log)).getText().toString().endsWith("Disk read pn_home.json"));
    }

    @Test
    public void mismatchAndJsTabsComeFirstWhenTheRecorderHasTheirData() {
        Map<String, Object> prefetched = new HashMap<>();
        prefetched.put("id", "1");
        Map<String, Object> formal = new HashMap<>();
        formal.put("id", "2");
        // A new page: the recorder starts its pairs over under the page's url.
        PrefetchDebug.resetPending = true;
        PrefetchDebug.getInstance().beginRecord("imeituan://home");
        PrefetchDebug.getInstance().recordMapPair("imeituan://home", prefetched, formal);
        PrefetchDebug.getInstance().commitMaps();
        PrefetchDebug.getInstance().addKeyValue("Platform.cityId", "ReferenceError: Platform is not defined");
        PrefetchDebugActivity activity = open();
        assertEquals(Arrays.asList("不匹配", "JS", "时间轴", "缓存池", "日志", "KNB"), activity.titles);

        View mismatch = page(activity, "不匹配", MismatchFragment.class);
        assertEquals("页面：imeituan://home", ((TextView) mismatch.findViewById(R.id.text_page)).getText().toString());
        String requests = ((TextView) mismatch.findViewById(R.id.text_request)).getText().toString();
        assertTrue(requests, requests.contains("{id=1}") && requests.contains("{id=2}"));

        RecyclerView js = page(activity, "JS", JsFragment.class).findViewById(R.id.page_recyclerview);
        assertEquals(1, js.getAdapter().getItemCount());
        assertEquals("Platform.cityId", ((TextView) js.getChildAt(0).findViewById(R.id.text_js)).getText().toString());
    }

    @Test
    public void jsTabListsSeveralDozenErrorsOfThreeMomentsNewestFirst() {
        // Forty errors caught at three moments, so many share a time.
        for (int i = 0; i < 40; i++) {
            PrefetchDebug.getInstance().addKeyValue("Platform.key" + i, "ReferenceError");
            PrefetchDebug.getInstance().keyValues.get(i).timestamp = 1000L * (i % 3);
        }
        PrefetchDebugActivity activity = open();
        RecyclerView js = page(activity, "JS", JsFragment.class).findViewById(R.id.page_recyclerview);
        assertEquals(40, js.getAdapter().getItemCount());
        assertEquals("Platform.key2", ((TextView) js.getChildAt(0).findViewById(R.id.text_js)).getText().toString());
    }

    @Test
    public void knbTabComparesEachBridgeMethodWithTheEngineValue() throws Exception {
        PrefetchDebugActivity activity = open();
        page(activity, "KNB", KNBFragment.class);
        KNBFragment knb = (KNBFragment) activity.fragments.get(activity.titles.indexOf("KNB"));
        for (int i = 0; i < 500 && (knb.results == null || knb.results.size() < 9); i++) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // No bridge handler is registered here: every method answers with an error, and the
        // engine's provider, which asks the same bridge for what it does not know itself, gives
        // the same answer, so each row matches.
        assertEquals(9, knb.results.size());
        assertEquals("method:getCityInfo  key:errorMsg  value:no handler for getCityInfo", knb.results.get(0).message);
        assertTrue(knb.results.get(0).success);
        RecyclerView list = knb.getView().findViewById(R.id.knb_recyclerview);
        assertEquals(Color.BLACK, ((TextView) list.getChildAt(0).findViewById(R.id.content)).getCurrentTextColor());
    }
}
