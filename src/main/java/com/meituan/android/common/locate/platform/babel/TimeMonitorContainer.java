/*
 * Holds one shared instance that starts a HandlerThread and builds four TimeMonitor objects on its
 * Handler, one per fixed table name. The init and startup-locate monitors are related to the
 * first-locate monitor's tag map. getTimeMonitor returns the monitor for a table name, or a
 * detached monitor that does nothing when no Context is available or the name is unknown.
 * preprocess keeps separate begin and end timings per area in a static map, and print merges an
 * area's timings into the matching monitor before pushing it. Each finished push records its
 * table, and after two tables have reported, the thread is quit.
 */
package com.meituan.android.common.locate.platform.babel;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.meituan.android.common.locate.provider.ContextProvider;
import com.meituan.android.common.locate.util.LocateThreadPool;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 会创建一个HandlerThread专门串行打点
 */

public class TimeMonitorContainer {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "TimeMonitorContainer";
    /**
     * Started in the constructor; its looper backs the Handler shared by all four monitors, and
     * the listener in print quits it.
     */
    public HandlerThread mInnerThread = null;
    /**
     * The instance is created eagerly, so the HandlerThread starts as soon as this class is
     * initialised.
     */
    public static final TimeMonitorContainer sInstance = new TimeMonitorContainer();

    //4个定制化的tags
    public TimeMonitor mInitTags;
    public TimeMonitor mLocateTags;
    public TimeMonitor mFirstTags;
    public TimeMonitor mFullspeedTags;
    /**
     * Holds the names of tables whose push reached STOPPED; print skips any name already listed
     * here.
     */
    public CopyOnWriteArrayList<String> mReportedTable;
    //对于每个区域独立打点使用一部分打点区域,只需要统计耗时
    public static ConcurrentHashMap<String, ConcurrentHashMap<String, Object>> mPreprocessArea = new ConcurrentHashMap<String, ConcurrentHashMap<String, Object>>(4);

    /**
     * TimeMonitor calls this only with state 2, after its report task has run.
     */
    public interface PushListener {
        void onStateChanged(int state);
    }

    /**
     * These constants match TimeMonitor.mState: 0 before push, 1 once a report is posted, and 2
     * after the report task has run.
     */
    public interface BabelPushHandler {
        int NORMAL = 0;
        int STARTED = 1;
        int STOPPED = 2;

        void push(PushListener listener);
    }


    public TimeMonitorContainer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bf2d7b812b54210a83ac47a26fe524dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bf2d7b812b54210a83ac47a26fe524dd");
            return;
        }
        // A failure here is only logged and leaves later monitor fields null; getTimeMonitor and
        // checkMerged check for that.
        try {
            mReportedTable = new CopyOnWriteArrayList<>();
            mInnerThread = new HandlerThread(TAG);
            mInnerThread.start();
            Handler handler = new Handler(mInnerThread.getLooper());

            mInitTags = new TimeMonitor(handler, "locator_startup_init");
            mLocateTags = new TimeMonitor(handler, "locator_startup_locate");
            mFirstTags = new TimeMonitor(handler, "locator_first_locate");
            mFullspeedTags = new TimeMonitor(handler, "locate_startup_perf");

            //initTags和locateTags关联到firstTags
            mInitTags.relationTo(mFirstTags);
            // Together with the line above, this makes updateRelation on the init and
            // startup-locate monitors write into the first-locate monitor's own tag map.
            mLocateTags.relationTo(mFirstTags);
        } catch (Throwable ex) {
            LogUtils.log(ex);
        }
    }

    //没有Context时不上报；有Context时异步初始化BabelService
    private Context getEnabledContext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "da6a9a46480945cd90f66656cea50141", 4611686018427387904L)) {
            return (Context) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "da6a9a46480945cd90f66656cea50141");
        }
        final Context context = ContextProvider.getContext();
        if (context != null) {

            // Every call that finds a Context submits another BabelService.init task to the thread
            // pool and returns without waiting for it to finish.
            LocateThreadPool.getInstance().submit(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "32fc8380e0f465ee45964d6928f8fc95", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "32fc8380e0f465ee45964d6928f8fc95");
                        return;
                    }
                    BabelService.init(context);
                }
            });
            return context;
        }
        return null;
    }

    private static void preprocessBegin(final String area, final CategoryConstant.FieldType type) {
        if (PatchProxy.isSupport(new Object[]{area, type}, null, changeQuickRedirect, true, "0b062f1c29173343315cbaa5497040bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{area, type}, null, changeQuickRedirect, true, "0b062f1c29173343315cbaa5497040bb");
            return;
        }
        if (area == null)
            return;

        long startTime = System.currentTimeMillis();
        // The area's map is created the first time the area is used, whether begin or end runs
        // first.
        ConcurrentHashMap<String, Object> tempTags = mPreprocessArea.get(area);
        if (tempTags == null) {
            tempTags = new ConcurrentHashMap<>(8);
            mPreprocessArea.put(area, tempTags);
        }

        if (type != null) {
            // The first begin for a type in an area wins; repeated calls keep the earliest start
            // time.
            if (!tempTags.containsKey(type.startTag())) {
                tempTags.put(type.startTag(), startTime);
            } else {
                return;
            }
        }
    }

    private static void preprocessEnd(final String area, final CategoryConstant.FieldType type) {
        if (PatchProxy.isSupport(new Object[]{area, type}, null, changeQuickRedirect, true, "dc53ac68d4e2c6104228110dcc21242d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{area, type}, null, changeQuickRedirect, true, "dc53ac68d4e2c6104228110dcc21242d");
            return;
        }
        if (area == null)
            return;
        long time = System.currentTimeMillis();
        ConcurrentHashMap<String, Object> tempTags = mPreprocessArea.get(area);
        if (tempTags == null) {
            tempTags = new ConcurrentHashMap<>(8);
            mPreprocessArea.put(area, tempTags);
        }
        if (type != null) {
            // End and cost are set at most once per type in each area.
            if (tempTags.containsKey(type.endTag()) || tempTags.containsKey(type.costTag())) {
                return;
            }

            // If no start was stored, unboxing null throws, and the empty catch leaves startTime
            // at 0, so the cost becomes the current time. A String start also falls back to 0.
            // Example: a start of 1000 and an end at 1300 give a cost of 300.
            long startTime = 0L;
            try {
                startTime = (Long) tempTags.get(type.startTag());
            } catch (Exception ex) {
            }
            tempTags.put(type.endTag(), time);
            tempTags.put(type.costTag(), (time - startTime));
        }
    }

    public static void preprocess(final String area, final CategoryConstant.FieldType type, final boolean endFlag) {
        if (PatchProxy.isSupport(new Object[]{area, type, endFlag ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, "1a9844ede84739f85007fec1ee962867", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{area, type, endFlag ? (byte) 1 : (byte) 0}, null, changeQuickRedirect, true, "1a9844ede84739f85007fec1ee962867");
            return;
        }
        try {
            // endFlag false records a start, and true records end and cost. Any exception is
            // logged, not thrown to the caller.
            if (!endFlag) {
                preprocessBegin(area, type);
            } else {
                preprocessEnd(area, type);
            }
        } catch (Throwable ex) {
            LogUtils.log(ex);
        }
    }

    public static TimeMonitorContainer getInstance() {
        return sInstance;
    }

    public TimeMonitor getTimeMonitor(String channel) {
        if (PatchProxy.isSupport(new Object[]{channel}, this, changeQuickRedirect, false, "5ce94e79aa710440d3b2ca943bccf0f7", 4611686018427387904L)) {
            return (TimeMonitor) PatchProxy.accessDispatch(new Object[]{channel}, this, changeQuickRedirect, false, "5ce94e79aa710440d3b2ca943bccf0f7");
        }
        try {
            // Without a Context, a new monitor with no handler and no table name is returned, so
            // calls on it record nothing and its push returns early.
            if (null == getEnabledContext()) {
                return new TimeMonitor(null, null);
            }
            // A failed constructor shows up here as null fields. The exception is caught below,
            // and the caller also gets the no-op monitor.
            if (mInitTags == null || mFirstTags == null || mLocateTags == null) {
                throw new IllegalStateException("Failed to initialize TimeMonitorContainer ");
            }
            // Each known table name maps to its shared monitor; any other name falls through to
            // the no-op monitor at the end.
            if ("locator_startup_init".equals(channel)) {
                return mInitTags;
            } else if ("locator_first_locate".equals(channel)) {
                return mFirstTags;
            } else if ("locator_startup_locate".equals(channel)) {
                return mLocateTags;
            } else if ("locate_startup_perf".equals(channel)) {
                return mFullspeedTags;
            }
        } catch (Throwable ex) {
            LogUtils.log(ex);
        }
        //返回不打点的空实现
        return new TimeMonitor(null, null);
    }

    private void checkMerged(String channel) {
        if (PatchProxy.isSupport(new Object[]{channel}, this, changeQuickRedirect, false, "dff344aa16a5401f6d1bd943cb259c45", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{channel}, this, changeQuickRedirect, false, "dff344aa16a5401f6d1bd943cb259c45");
            return;
        }
        // The area is looked up under the table name itself. Only the init, first-locate and
        // startup-locate tables receive merged values, so an area named after any other table
        // stays in the static map.
        ConcurrentHashMap<String, Object> tempTags = mPreprocessArea.get(channel);
        if (tempTags != null && tempTags.size() > 0) {
            //检查对应阶段的tag中有没有mergeTags的内容
            if (mInitTags == null || mFirstTags == null || mLocateTags == null) {
                //not initiated
                return;
            }
            if ("locator_startup_init".equals(channel)) {
                mInitTags.mergeTags(tempTags);
            } else if ("locator_first_locate".equals(channel)) {
                mFirstTags.mergeTags(tempTags);
            } else if ("locator_startup_locate".equals(channel)) {
                mLocateTags.mergeTags(tempTags);
            }
        }
    }

    public void print(final String tblname) {
        if (PatchProxy.isSupport(new Object[]{tblname}, this, changeQuickRedirect, false, "039a5740c609b245c157e6b1ed917937", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tblname}, this, changeQuickRedirect, false, "039a5740c609b245c157e6b1ed917937");
            return;
        }
        // The steps run in a fixed order: the context check, the duplicate check, the merge, then
        // the push. The preprocess timings are merged on the calling thread before the report task
        // that reads the map is posted.
        if (null == getEnabledContext()) {
            return;
        }
        try {
            if (TextUtils.isEmpty(tblname)) {
                return;
            }
            // An unknown name gets a no-op monitor whose null handler makes push return early, so
            // that name is never added to mReportedTable.
            TimeMonitor timeMonitor = getTimeMonitor(tblname);
            if (timeMonitor == null) {
                return;
            }
            // A table that is already reported is not merged or pushed again.
            if (mReportedTable == null || mReportedTable.contains(tblname)) {
                return;
            }
            checkMerged(tblname);

            if (timeMonitor instanceof BabelPushHandler) {
                ((BabelPushHandler) timeMonitor).push(new PushListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onStateChanged(int state) {
                        if (PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, false, "020fdd09739f0f3894be99d2b9dbf4fa", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{state}, this, changeQuickRedirect, false, "020fdd09739f0f3894be99d2b9dbf4fa");
                            return;
                        }

                        // This runs on the inner thread after the report task; only STOPPED marks
                        // the table as reported.
                        if (state == BabelPushHandler.STOPPED) {
                            mReportedTable.add(tblname);
                            // Example: after the init and first-locate tables have both reported,
                            // the size is 2 and the HandlerThread is quit. Exceptions thrown by
                            // quit are ignored.
                            if (mReportedTable.size() >= 2) {
                                if (mInnerThread != null) {
                                    try {
                                        mInnerThread.quit();
                                    } catch (Exception ex) {

                                    }
                                }
                            }
                        }
                    }
                });
            }
        } catch (Throwable t) {
            LogUtils.log(t);
        }
    }
}
