/*
 * Collects timing and text tags for one report table in a concurrent map and sends them once
 * through a Handler. Callers mark a phase with begin and end, which store start, end and cost
 * values under the keys a FieldType supplies, and add free-form tags with record; once a key is
 * set, it is not overwritten. relationTo points this monitor at another monitor's live tag map,
 * and updateRelation copies one phase's three values into that map. push moves mState from 0 to 1
 * and posts a task that reports the map to BabelService on the handler's thread, then sets mState
 * to 2 and notifies the listener.
 */
package com.meituan.android.common.locate.platform.babel;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 会通过Handler串行打点
 */

public class TimeMonitor implements TimeMonitorContainer.BabelPushHandler {
    /**
     * Every method starts with the same guard: when PatchProxy.isSupport accepts the call,
     * PatchProxy.accessDispatch handles it and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    
    // 开始打点的handler
    public Handler mHandler;

    /**
     * Values are Long timestamps and costs, but they are Strings when end is called with
     * forbidChoose and for every value added by record.
     */
    public ConcurrentHashMap<String, Object> mTagSet;//stats组
    /**
     * The constructor does not create this map; it stays null until relationTo points it at
     * another monitor's own tag map, so writes through it appear in that monitor's report.
     */
    public ConcurrentHashMap<String, Object> mRelationSet;//另一组的tags

    /**
     * A null table name, as in monitors built with (null, null), makes begin, end, record and
     * updateRelation return without writing anything.
     */
    public String mTableName;

    //状态
    public volatile int mState = 0;
    /**
     * Only push sets this, and only when it accepts the call; the posted task reads it later on
     * the handler's thread.
     */
    public TimeMonitorContainer.PushListener mListener;


    public TimeMonitor(Handler handler, String table_name) {
        if (PatchProxy.isSupport(new Object[]{handler, table_name}, this, changeQuickRedirect, false, "f4f7ca4a2abf857c15fdfae7549c6779", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{handler, table_name}, this, changeQuickRedirect, false, "f4f7ca4a2abf857c15fdfae7549c6779");
            return;
        }
        mHandler = handler;
        // The capacity of 40 is only a sizing hint.
        mTagSet = new ConcurrentHashMap<String, Object>(40);
        mState = 0;
        mTableName = table_name;
    }

    /**
     * Reads a stored tag back as a long. A String is parsed and a Long is unboxed; null, any other
     * type or an unparsable string gives 0, and a parse failure is logged. Example: "1500" gives
     * 1500, and an Integer gives 0.
     */
    private long convertLong(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "168171026c057f5e261f4a5bd588abf4", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "168171026c057f5e261f4a5bd588abf4");
        }

        try {
            if (obj instanceof String) {
                return Long.parseLong((String) obj);
            } else if (obj instanceof Long) {
                return (Long) obj;
            }
        } catch (Throwable ex) {
            LogUtils.log(ex);
        }

        return 0L;
    }

    public void relationTo(TimeMonitor anotherTimeMonitor) {
        if (PatchProxy.isSupport(new Object[]{anotherTimeMonitor}, this, changeQuickRedirect, false, "3491bddf2158a2301d27ebf5a94fcb41", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{anotherTimeMonitor}, this, changeQuickRedirect, false, "3491bddf2158a2301d27ebf5a94fcb41");
            return;
        }
        // A null argument leaves any earlier relation in place.
        if (anotherTimeMonitor != null) {
            mRelationSet = anotherTimeMonitor.mTagSet;
        }
    }

    public void mergeTags(ConcurrentHashMap<String, Object> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false, "63879421009d51287680d20f3a9bdd96", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false, "63879421009d51287680d20f3a9bdd96");
            return;
        }
        // putAll replaces the values of keys that are already present, so merged entries take
        // precedence over tags recorded here.
        if (map == null) {
            return;
        }
        if (mTagSet != null) {
            mTagSet.putAll(map);
        }
    }

    @Override
    public void push(final TimeMonitorContainer.PushListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "4e410dfb9f92357d098ec5f4ddfae361", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "4e410dfb9f92357d098ec5f4ddfae361");
            return;
        }
        if (mHandler == null)
            return;

        try {
            // A report is posted only while mState is 0; a call made after the state has left 0
            // does nothing, and the constructor is the only place that sets the state back to 0.
            if (mState == 0) {
                mState = 1;
                mListener = listener;
                mHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c5e3bead6f40a4d197a8256cc64431a9", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c5e3bead6f40a4d197a8256cc64431a9");
                            return;
                        }
                        // This runs on the handler's thread. The JSON dump is only written to the
                        // debug log, and a failure while producing it does not stop the report.
                        Gson gson = new Gson();
                        BabelService babelService = BabelService.getService();
                        if (babelService != null) {
                            try {
                                LogUtils.d("fslocator:" + gson.toJson(mTagSet));
                            } catch (Throwable ex) {
                                ex.printStackTrace();
                            }
                            // When BabelService.getService() returns null, nothing is sent, but
                            // the state still moves to 2 and the listener is still called.
                            babelService.report(mTableName, mTagSet);
                        }
                        mState = 2;
                        if (mListener != null) {
                            try {
                                mListener.onStateChanged(mState);
                            } catch (Throwable ex) {
                                LogUtils.log(ex);
                            }
                        }
                    }
                });
            }
        } catch (Throwable ex) {
            LogUtils.log(ex);
        }
    }

    /**
     * 开始打点
     *
     * @param type 打点类型
     */
    public void begin(CategoryConstant.FieldType type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, "61774a2b86f40d16c06ebf49c01be73f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, "61774a2b86f40d16c06ebf49c01be73f");
            return;
        }
        if (mTableName == null)
            return;
        try {
            long time = System.currentTimeMillis();
            if (type != null) {
                // The first begin for a type wins; later calls keep the earliest start time.
                if (!mTagSet.containsKey(type.startTag())) {
                    mTagSet.put(type.startTag(), time);
                } else {
                    return;
                }
            }
        } catch (Throwable ex) {
            LogUtils.log(ex);
        }
    }


    public void end(CategoryConstant.FieldType type, boolean forbidChoose) {
        if (PatchProxy.isSupport(new Object[]{type, forbidChoose ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "98abca48831b995085f2104a03c42bff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type, forbidChoose ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "98abca48831b995085f2104a03c42bff");
            return;
        }
        if (mTableName == null)
            return;

        try {
            long time = System.currentTimeMillis();
            if (type != null) {
                // End and cost are written at most once; if either key already exists, the call
                // does nothing.
                if (!mTagSet.containsKey(type.endTag()) && !mTagSet.containsKey(type.costTag())) {
                    // If begin was never called, the start reads as 0, so the cost equals the
                    // current epoch time in milliseconds.
                    long startTime = convertLong(mTagSet.get(type.startTag()));

                    // forbidChoose stores both values as decimal strings instead of Long, and
                    // convertLong can read either form. Example: a start of 1000 and a current
                    // time of 1250 give end 1250 and cost 250, stored as "1250" and "250" when
                    // forbidChoose is true.
                    if (forbidChoose) {
                        mTagSet.put(type.endTag(), String.valueOf(time));
                        mTagSet.put(type.costTag(), String.valueOf((time - startTime)));
                    } else {
                        mTagSet.put(type.endTag(), time);
                        mTagSet.put(type.costTag(), (time - startTime));
                    }
                }
            }
        } catch (Throwable tr) {
            LogUtils.log(tr);
        }
    }

    public void record(String key, String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, "49a838ef128473cc30bf437011e08b13", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, "49a838ef128473cc30bf437011e08b13");
            return;
        }
        if (mTableName == null)
            return;

        try {
            // A null or empty key or value is dropped, and an existing key keeps its first value.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                if (!mTagSet.containsKey(key)) {
                    mTagSet.put(key, value);
                }
            }
        } catch (Throwable ex) {
            LogUtils.log(ex);
        }
    }

    public void updateRelation(CategoryConstant.FieldType type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, "4096afb11ee09c41b050e201a0bb1c15", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, "4096afb11ee09c41b050e201a0bb1c15");
            return;
        }
        if (mTableName == null)
            return;
        try {
            if (mRelationSet != null) {
                if (type != null) {
                    // The copy happens only if the relation map holds none of the phase's three
                    // keys, so the first monitor to copy a phase fixes its values there. Missing
                    // or unreadable local values are copied as 0, and every copied value is stored
                    // as a Long, even if it is held as a String here.
                    if (!mRelationSet.containsKey(type.startTag()) && !mRelationSet.containsKey(type.endTag()) && !mRelationSet.containsKey(type.costTag())) {
                        long startTime = convertLong(mTagSet.get(type.startTag()));
                        long costTime = convertLong(mTagSet.get(type.costTag()));
                        long endTime = convertLong(mTagSet.get(type.endTag()));

                        mRelationSet.put(type.startTag(), startTime);
                        mRelationSet.put(type.endTag(), endTime);
                        mRelationSet.put(type.costTag(), costTime);
                    }
                }
            }
        } catch (Throwable ex) {
            LogUtils.log(ex);
        }
    }

}
