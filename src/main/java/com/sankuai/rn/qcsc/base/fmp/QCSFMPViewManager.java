/*
 * Provides a React Native view container that reports first-meaningful-paint timing. Each draw of
 * the container posts a callback for the next frame. That callback reports an event tagged with
 * the current task name. If the hosting engine's start time can be found and is recent enough, it
 * also reports the elapsed load time to the monitor. The manager keeps the task name and the most
 * recent ThemedReactContext in instance fields, and every layout it creates reads them.
 */
package com.sankuai.rn.qcsc.base.fmp;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Choreographer;
import android.widget.RelativeLayout;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.meituan.android.mrn.engine.MrnEngineInstance;
import com.meituan.android.qcsc.business.monitor.MonitorReporter;
import com.meituan.android.qcsc.business.util.EventReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.rn.qcsc.QcscTracer;
import com.sankuai.rn.qcsc.base.common.CommonModule;

import java.util.HashMap;
import java.util.Map;

public class QCSFMPViewManager extends ViewGroupManager<QCSFMPViewManager.FmpLayout> {

    public static final String QCS_FMP_VIEW_DATA = "";
    /**
     * Upper bound in milliseconds (10 * 1000 = 10000) on the engine-to-paint gap that still gets
     * reported as a load time.
     */
    public static final long MAX_DURATION_TIME = 10 * 1000L;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared by all layouts from this manager: whatever setTaskName stored last is what each later
     * frame callback reports.
     */
    public String taskName;

    /**
     * An inner class, so it reads the manager's taskName and mReactApplicationContext fields
     * directly rather than holding its own copies.
     */
    class FmpLayout extends RelativeLayout {

        public FmpLayout(Context context) {
            super(context);
            if (PatchProxy.isSupport(new Object[]{QCSFMPViewManager.this, context}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{QCSFMPViewManager.this, context}, this, changeQuickRedirect, false, "");
                return;
            }
            // A ViewGroup skips onDraw by default, and the timing report is triggered from onDraw,
            // so drawing must be enabled here.
            setWillNotDraw(false);
        }

        public FmpLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
            if (PatchProxy.isSupport(new Object[]{QCSFMPViewManager.this, context, attrs}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{QCSFMPViewManager.this, context, attrs}, this, changeQuickRedirect, false, "");
            }
        }

        public FmpLayout(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            if (PatchProxy.isSupport(new Object[]{QCSFMPViewManager.this, context, attrs, defStyleAttr}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{QCSFMPViewManager.this, context, attrs, defStyleAttr}, this, changeQuickRedirect, false, "");
            }
        }

        public FmpLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
            if (PatchProxy.isSupport(new Object[]{QCSFMPViewManager.this, context, attrs, defStyleAttr, defStyleRes}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{QCSFMPViewManager.this, context, attrs, defStyleAttr, defStyleRes}, this, changeQuickRedirect, false, "");
            }
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // No report can be tied to an engine before createViewInstance has stored a context.
            if (mReactApplicationContext == null) {
                return;
            }
            // 在下一帧记录首屏展示时间，并上报从引擎启动到此刻的耗时
            Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
                @Override
                public void doFrame(long frameTimeNanos) {
                    Map<String, Object> itemData = new HashMap<>();
                    itemData.put("fmpShowTime", System.currentTimeMillis());
                    // The page start time is not known here, so -1 is sent in its place.
                    itemData.put("pageStartTime", -1);
                    itemData.put("taskName", taskName);
                    EventReporter.reportEvent(QCS_FMP_VIEW_DATA, itemData);

                    long startTime = 0;
                    MrnEngineInstance engine = null;
                    // The engine is looked up by the JS module name taken from the context's b()
                    // result in CommonModule.reactApplicationMap, with each link null-checked
                    // along the way.
                    if (mReactApplicationContext != null && mReactApplicationContext.b() != null) {
                        engine = CommonModule.reactApplicationMap.get(mReactApplicationContext.b().getJSModuleName());
                    }

                    // Every step of the performance chain may be missing; if any link is null,
                    // startTime stays 0 and the timing report below is skipped.
                    if (engine != null && engine.getPerformance() != null && engine.getPerformance().getStartRecord() != null && engine.getPerformance().getStartRecord().engine != null) {
                        startTime = engine.getPerformance().getStartRecord().engine.startTime;
                    }
                    long currentTime = System.currentTimeMillis();
                    // Example: an engine start at 1000 ms and a current time of 4500 ms give 3500,
                    // which is reported. A current time of 12000 ms gives 11000, which exceeds
                    // 10000 and is dropped.
                    if (startTime != 0 && (currentTime - startTime) <= MAX_DURATION_TIME) {
                        Log.d(QCS_FMP_VIEW_DATA, taskName + " load time from engine: " + (currentTime - startTime));
                        // The monitor key is the base name followed by the task name, so each task
                        // is tracked under its own key.
                        MonitorReporter.report(QCS_FMP_VIEW_DATA + taskName, String.valueOf(currentTime - startTime), new HashMap<String, Object>());
                    }
                }
            });
        }
    }

    /**
     * Set again by each createViewInstance call, so it always holds the context of the most
     * recently created layout.
     */
    public ThemedReactContext mReactApplicationContext;

    public QCSFMPViewManager() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        return;
    }
    // Starts empty so the frame callback never puts null into the event map before the taskName
    // prop arrives.
    taskName = "";
}

    @NonNull
    @Override
    public String getName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
        }
        return QCS_FMP_VIEW_DATA;
    }

    @Override
    @NonNull
    public FmpLayout createViewInstance(@NonNull final ThemedReactContext reactContext) {
        if (PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            return (FmpLayout) PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, false, "");
        }else {
            QcscTracer.trace(getName() + ".createViewInstance");
            // The context is stored before the layout is built because the layout's draw path
            // checks this field.
            this.mReactApplicationContext = reactContext;
            FmpLayout fmpLayout = new FmpLayout(reactContext);
            return fmpLayout;
        }
    }

    @Override
    public void updateExtraData(@NonNull FmpLayout view, Object extraData) {
    }

    @ReactProp(name = "taskName")
    public void setTaskName(@NonNull FmpLayout view, String taskName) {
        // Writes the manager-wide field rather than anything on the given view, so the last value
        // set applies to every layout.
        this.taskName = taskName;
    }
}
