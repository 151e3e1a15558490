package com.sankuai.rn.qcsc.qcscnotcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.View;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.android.qcsc.business.bizmodule.home.dialogtask.FeeRemindTask;
import com.meituan.android.qcsc.business.operation.adtouch.AdTouchManager;
import com.meituan.android.qcsc.business.operation.adtouch.AdTouchScheduler;
import com.sankuai.rn.qcsc.qcscnotcore.dialog.QCSFeeRemindModule;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview.PreviewHandlerProvider;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview.TemContractDialogHandler;
import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.rn.qcsc.BareCatalyst;
import com.sankuai.rn.qcsc.qcscnotcore.driver.QcscDriverUtilModule;
import com.sankuai.rn.qcsc.qcscnotcore.mrnpreview.QCSYodaModule;
import com.sankuai.rn.qcsc.qcscnotcore.mrnpreview.QcscMRNPreviewNativeModule;
import com.sankuai.rn.qcsc.qcscnotcore.mrnpreview.sliderprice.MrnQcscSliderPrice;
import com.sankuai.rn.qcsc.qcscnotcore.mrnpreview.sliderprice.MrnQcscSliderPriceManager;
import com.meituan.android.qcsc.business.widget.priceSeek.DoubleSeekBarLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class QcscNotCorePackageTest {

    private List<NativeModule> modules;
    private ReactApplicationContext reactContext;

    @Before
    public void setUp() {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        modules = new QcscNotCorePackage().createNativeModules(reactContext);
    }

    @After
    public void tearDown() {
        PreviewHandlerProvider.getInstance().unregister();
    }

    private NativeModule find(String name) {
        for (NativeModule module : modules) {
            if (name.equals(module.getName())) {
                return module;
            }
        }
        return null;
    }

    @Test
    public void theContractDialogGoesToThePreviewPageInFrontWithAWholePrice() {
        QcscMRNPreviewNativeModule preview = (QcscMRNPreviewNativeModule) find("QcscMRNPreviewModule");
        assertNotNull(preview);
        final List<Object> calls = new ArrayList<>();
        Promise promise = new NoPromise();

        // No page registered: nothing is shown.
        preview.showTemContractDialog(1, 12.9, "title", "content", promise);
        ShadowLooper.idleMainLooper();
        assertEquals(0, calls.size());

        PreviewHandlerProvider.getInstance().register(new TemContractDialogHandler() {
            @Override
            public void showDialog(int type, long price, String title, String content, Promise p) {
                calls.add(type);
                calls.add(price);
                calls.add(title);
                calls.add(p);
            }
        });
        preview.showTemContractDialog(2, 12.9, "title", "content", promise);
        ShadowLooper.idleMainLooper();
        assertEquals(2, calls.get(0));
        assertEquals(12L, calls.get(1));
        assertEquals("title", calls.get(2));
        assertSame(promise, calls.get(3));
    }

    @Test
    public void callingTheDriverWithoutAPageDoesNothing() {
        QcscDriverUtilModule driver = (QcscDriverUtilModule) find("QcscDriverUtil");
        assertNotNull(driver);
        driver.callDriver("order-1", "cipher", "1");
    }

    @Test
    public void theRiskCheckStartsOnlyWithParamsAPageAndNoneOpen() {
        QCSYodaModule yoda = (QCSYodaModule) find("QCSYodaModule");
        assertNotNull(yoda);
        final List<Object> answers = new ArrayList<>();
        Callback callback = new Callback() {
            @Override
            public void invoke(Object... args) {
                answers.add(args);
            }
        };
        yoda.showYoda("", "title", callback, callback);
        yoda.showYoda("{\"requestCode\":\"r1\"}", "title", callback, callback);
        // Without params or a page nothing starts, so no check is marked open.
        assertEquals(false, QCSYodaModule.sHitMTSI);
        assertEquals(0, answers.size());
    }

    @Test
    public void aFeeReminderWaitsInThePresubmitQueueAndIsDroppedElsewhere() {
        QCSFeeRemindModule fee = (QCSFeeRemindModule) find("QCSFeeRemindModule");
        assertNotNull(fee);
        AdTouchManager manager = AdTouchManager.getInstance();
        AdTouchScheduler presubmit = manager.getTask(AdTouchManager.PRESUBMIT_TAG);
        String scene = manager.currentScene;
        try {
            presubmit.getTaskQueue().clear();
            manager.currentScene = AdTouchManager.HOMEPAGE_TAG;
            fee.showFeeRemindViewWithParams(new TitleMap("fee"), new NoPromise());
            assertEquals(0, presubmit.getTaskQueue().size());

            manager.currentScene = AdTouchManager.PRESUBMIT_TAG;
            fee.showFeeRemindViewWithParams(new TitleMap("fee"), new NoPromise());
            assertEquals(1, presubmit.getTaskQueue().size());
            FeeRemindTask task = (FeeRemindTask) presubmit.getTaskQueue().peek();
            assertEquals("fee", task.noticeInfo.title);
        } finally {
            presubmit.getTaskQueue().clear();
            manager.currentScene = scene;
        }
    }

    @Test
    public void thePriceSliderShowsThePropRangeInWholeYuanWithTheSelectionInside() {
        MrnQcscSliderPriceManager manager = null;
        for (ViewManager candidate : new QcscNotCorePackage().createViewManagers(reactContext)) {
            if ("SliderPriceSelector".equals(candidate.getName())) {
                manager = (MrnQcscSliderPriceManager) candidate;
            }
        }
        assertNotNull(manager);
        // The bridge itself is native: a bare instance with no queues stands in for it.
        reactContext.initializeWithInstance(new BareCatalyst());
        MrnQcscSliderPrice slider = manager.createViewInstance(new ThemedReactContext(reactContext, RuntimeEnvironment.getApplication()));
        slider.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        slider.layout(0, 0, 1080, 200);

        // Prices come in fen: the range widens to whole yuan and the selection is kept inside it.
        manager.setPriceBarData(slider, "{\"min\":1250,\"max\":3310,\"selectedMinValue\":500,"
                + "\"selectedMaxValue\":2001,\"allCarListHasTaxi\":true}");
        DoubleSeekBarLayout bar = slider.seekBarLayout;
        assertEquals(12f, bar.minPrice, 0f);
        assertEquals(34f, bar.maxPrice, 0f);
        assertEquals(12f, bar.checkMinPrice, 0f);
        assertEquals(21f, bar.checkMaxPrice, 0f);
        assertEquals(true, bar.hasTaxi);

        // Empty data keeps what is shown.
        manager.setPriceBarData(slider, "");
        assertEquals(34f, bar.maxPrice, 0f);
    }

    private static class TitleMap implements ReadableMap {
        private final Map<String, String> values = new HashMap<>();

        TitleMap(String title) {
            values.put("title", title);
        }

        @Override
        public boolean hasKey(String name) {
            return values.containsKey(name);
        }

        @Override
        public boolean isNull(String name) {
            return values.get(name) == null;
        }

        @Override
        public boolean getBoolean(String name) {
            return false;
        }

        @Override
        public double getDouble(String name) {
            return 0;
        }

        @Override
        public int getInt(String name) {
            return 0;
        }

        @Override
        public String getString(String name) {
            return values.get(name);
        }

        @Override
        public ReadableArray getArray(String name) {
            return null;
        }

        @Override
        public ReadableMap getMap(String name) {
            return null;
        }

        @Override
        public ReadableType getType(String name) {
            return ReadableType.String;
        }

        @Override
        public ReadableMapKeySetIterator keySetIterator() {
            final Iterator<String> keys = values.keySet().iterator();
            return new ReadableMapKeySetIterator() {
                @Override
                public boolean hasNextKey() {
                    return keys.hasNext();
                }

                @Override
                public String nextKey() {
                    return keys.next();
                }
            };
        }
    }

    private static class NoPromise implements Promise {
        @Override
        public void resolve(Object value) {
        }

        @Override
        public void reject(String code, String message) {
        }

        @Override
        public void reject(String code, Throwable e) {
        }

        @Override
        public void reject(String code, String message, Throwable e) {
        }

        @Override
        public void reject(String message) {
        }

        @Override
        public void reject(Throwable reason) {
        }
    }
}
