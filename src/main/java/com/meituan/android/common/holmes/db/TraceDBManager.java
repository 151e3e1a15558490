/*
 * Answers trace record queries by tag or by database id and returns them as JSON. getTraceByName
 * and getTraceById build a callback over a one-count latch, pass a Query2 through query and
 * dispatch, and wait up to 800 ms; if no callback arrived they read the local store directly.
 * dispatch either numbers the query, parks it in pending and hands the number to the Dispatcher,
 * or, with no dispatcher, runs the store lookup at once. toJson2 wraps a record list in a Data
 * object and serializes it with Gson, and getInstance supplies one shared manager.
 */
package com.meituan.android.common.holmes.db;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.android.common.holmes.bean.Data;
import com.meituan.android.common.holmes.bean.TraceRecord;
import com.meituan.android.common.holmes.util.GsonProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 处理客户端链路跟操作
 *
 */
public class TraceDBManager {
    /**
     * Read by PatchProxy in the methods below; when it reports a patch, accessDispatch runs
     * instead and the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Retention(RetentionPolicy.SOURCE)
    public @interface TASKTYPE {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface DIRECTION {}

    /**
     * When context or store is null, dispatch answers every query with null at once.
     */
    private Context context;
    private TraceStore store;
    /**
     * When set, queries go through it instead of being read from store on the calling thread.
     */
    private Dispatcher sender;
    /**
     * Last number handed to the dispatcher, kept within 1 to 501 by dispatch.
     */
    private int sequence;
    /**
     * Queries waiting on the dispatcher, keyed by sequence number; a reused number overwrites the
     * older entry.
     */
    private SparseArray<Query2> pending;

    public TraceDBManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "b2af7c9bab60119600a22914a8821ea4", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "b2af7c9bab60119600a22914a8821ea4", new Class[0], void.class);
        } else {
            sequence = 0;
            pending = new SparseArray<>();
        }
    }

    /**
     * Initialization-on-demand holder idiom
     */
    private static final class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static TraceDBManager instance;

        static {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true,
                    "a643c9c19cd499957a81668e3d20eed7", 4611686018427387904L, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true,
                        "a643c9c19cd499957a81668e3d20eed7", new Class[0], void.class);
            } else {
                // Class initialisation runs once and the JVM serialises it, so every getInstance
                // caller sees this one object; if a patch handles the static block instead,
                // instance stays null here.
                instance = new TraceDBManager();
            }
        }

        public static TraceDBManager get() {
            return instance;
        }
    }

    public static TraceDBManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true,
                "4b98e47d81e6749cab506a9f9984cb86", 4611686018427387904L, new Class[0], TraceDBManager.class)) {
            return (TraceDBManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true,
                    "4b98e47d81e6749cab506a9f9984cb86", new Class[0], TraceDBManager.class);
        }
        // The first call triggers InstanceHolder's class initialisation.
        return InstanceHolder.get();
    }

    /**
     * 根据tag和页码查询数据库
     * @param tag 要查询的tag
     * @param limit 记录条数
     * @param page 查询的页码
     * @return TraceRecord集合
     */
    private List<TraceRecord> loadTracesByName(String tag, int limit, int page) {
        if (PatchProxy.isSupport(new Object[]{tag, new Integer(limit), new Integer(page)}, this,
                changeQuickRedirect, false, "ab8f73d6888121c80c917ba8e4b46338", 4611686018427387904L,
                new Class[]{String.class, int.class, int.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{tag, new Integer(limit), new Integer(page)}, this,
                    changeQuickRedirect, false, "ab8f73d6888121c80c917ba8e4b46338",
                    new Class[]{String.class, int.class, int.class}, List.class);
        }
        // Returns null without touching the database when store is unset.
        return store == null ? null : store.queryByName(tag, limit, page);
    }

    /**
     * 根据数据库自增id查询
     * @param id 自增id
     * @param limit 记录条数
     * @return TraceRecord集合
     */
    private List<TraceRecord> loadTracesById(long id, int limit) {
        if (PatchProxy.isSupport(new Object[]{new Long(id), new Integer(limit)}, this, changeQuickRedirect, false,
                "ca519ffe8da96bb294c28506b42acc04", 4611686018427387904L, new Class[]{long.class, int.class},
                List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{new Long(id), new Integer(limit)}, this,
                    changeQuickRedirect, false, "ca519ffe8da96bb294c28506b42acc04",
                    new Class[]{long.class, int.class}, List.class);
        }
        return store == null ? null : store.queryById(id, limit);
    }

    /**
     * 根据tag查询，固定查询第1页的150条记录；最多等待800ms，超时后直接查询本地数据库
     * @param tag 要查询的tag
     * @return 记录集合的json
     */
    @Nullable
    public final String getTraceByName(@NonNull String tag, int limit, int page) {
        // The limit and page arguments are never read; 150 and 1 are passed instead, here and in
        // the query call below.
        if (PatchProxy.isSupport(new Object[]{tag, new Integer(150), new Integer(1)}, this, changeQuickRedirect,
                false, "af4ecc0e7f7051e0c44633ce8eff3491", 4611686018427387904L,
                new Class[]{String.class, int.class, int.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{tag, new Integer(150), new Integer(1)}, this,
                    changeQuickRedirect, false, "af4ecc0e7f7051e0c44633ce8eff3491",
                    new Class[]{String.class, int.class, int.class}, String.class);
        }
        // A one-element array lets the anonymous callback hand its result back to this frame.
        final String[] holder = new String[]{null};
        final CountDownLatch latch = new CountDownLatch(1);
        // The callback may run on this thread inside dispatch, for instance when store is null, in
        // which case the latch is already at zero before await.
        ResultCallback callback = new ResultCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onResult(String data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false,
                        "0ab6eb470765047266f7a1fbf0a83244", 4611686018427387904L, new Class[]{String.class},
                        void.class)) {
                    PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false,
                            "0ab6eb470765047266f7a1fbf0a83244", new Class[]{String.class}, void.class);
                } else {
                    holder[0] = data;
                    latch.countDown();
                }
            }
        };
        query(tag, 150, 1, callback);
        try {
            // An interrupt ends the wait early and is swallowed; the latch count below then
            // decides whether to fall back.
            latch.await(800, TimeUnit.MILLISECONDS);
        } catch (InterruptedException ignored) {
        }

        // A count still at 1 means no answer came within 800 ms, so the local store is read on
        // this thread; an answer that arrives after this point is not returned.
        if (latch.getCount() > 0) {
            holder[0] = toJson2(loadTracesByName(tag, 150, 1));
        }

        return holder[0];
    }

    private void query(final String tag, final int limit, final int page,
                       final ResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{tag, new Integer(limit), new Integer(page), callback}, this,
                changeQuickRedirect, false, "d094a299c01239f67ec5111dc0e705de", 4611686018427387904L,
                new Class[]{String.class, int.class, int.class, ResultCallback.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{tag, new Integer(limit), new Integer(page), callback}, this,
                    changeQuickRedirect, false, "d094a299c01239f67ec5111dc0e705de",
                    new Class[]{String.class, int.class, int.class, ResultCallback.class}, void.class);
            return;
        }
        // Holding the manager's lock keeps the sequence counter and pending map consistent when
        // several threads query at once; the callback may also run while the lock is held.
        synchronized (TraceDBManager.this) {
            Query2 query = new Query2();
            query.type = 0;
            // An empty or null tag leaves name null.
            if (!TextUtils.isEmpty(tag)) {
                query.name = tag;
            }
            query.limit = limit;
            query.page = page;
            query.callback = callback;
            dispatch(query, callback);
        }
    }

    /**
     * 根据id查询，固定查询150条记录；最多等待800ms，超时后直接查询本地数据库
     */
    @Nullable
    public final String getTraceById(long id, final int limit) {
        if (PatchProxy.isSupport(new Object[]{new Long(id), new Integer(150)}, this, changeQuickRedirect, false,
                "01cbd37244b78ba54e9fbac12deb6725", 4611686018427387904L, new Class[]{long.class, int.class},
                String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Long(id), new Integer(150)}, this,
                    changeQuickRedirect, false, "01cbd37244b78ba54e9fbac12deb6725",
                    new Class[]{long.class, int.class}, String.class);
        }
        final String[] holder = new String[]{null};
        final CountDownLatch latch = new CountDownLatch(1);
        ResultCallback callback = new ResultCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onResult(String data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false,
                        "ad2a803bf4f35f2453cb424ab906edc9", 4611686018427387904L, new Class[]{String.class},
                        void.class)) {
                    PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false,
                            "ad2a803bf4f35f2453cb424ab906edc9", new Class[]{String.class}, void.class);
                } else {
                    holder[0] = data;
                    latch.countDown();
                }
            }
        };

        // getTraceById likewise ignores its limit argument and asks for 150 records.
        query(id, 150, callback);
        try {
            latch.await(800, TimeUnit.MILLISECONDS);
        } catch (InterruptedException ignored) {
        }

        // On timeout the local rows are reversed before serialization, matching what dispatch does
        // for an id query without a dispatcher; a null result leaves the return value null.
        if (latch.getCount() > 0) {
            List<TraceRecord> recordEntities = loadTracesById(id, 150);

            if (recordEntities != null) {
                // 对查询结果进行新老数据倒置
                Collections.reverse(recordEntities);
                holder[0] = toJson2(recordEntities);
            }
        }
        return holder[0];
    }

    private void query(final long id, final int limit,
                       final ResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{new Long(id), new Integer(limit), callback}, this,
                changeQuickRedirect, false, "adfdb0f4235f46144403d9937b436120", 4611686018427387904L,
                new Class[]{long.class, int.class, ResultCallback.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id), new Integer(limit), callback}, this,
                    changeQuickRedirect, false, "adfdb0f4235f46144403d9937b436120",
                    new Class[]{long.class, int.class, ResultCallback.class}, void.class);
            return;
        }
        synchronized (TraceDBManager.this) {
            Query2 query = new Query2();
            query.type = 1;
            // Zero or negative ids keep the default 0.
            if (id > 0) {
                query.id = id;
            }

            query.limit = limit;
            query.callback = callback;
            dispatch(query, callback);
        }
    }

    private void dispatch(Query2 query, ResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{query, callback}, this, changeQuickRedirect, false,
                "7410d46e88ecc8bd8d76a66407e60a6f", 4611686018427387904L,
                new Class[]{Query2.class, ResultCallback.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{query, callback}, this, changeQuickRedirect, false,
                    "7410d46e88ecc8bd8d76a66407e60a6f", new Class[]{Query2.class, ResultCallback.class},
                    void.class);
            return;
        }
        // Answered with null synchronously, so a waiting caller's latch opens right away.
        if (context == null || store == null) {
            callback.onResult(null);
            return;
        }

        if (sender != null) {
            // Wraps the counter: at 500 the increment gives 501, and the next call resets to 0 and
            // then gives 1, so numbers run from 1 to 501.
            if (sequence > 500) {
                sequence = 0;
            }
            sequence++;
            // The query, with its callback, is parked under this number before tryDispatch is
            // called; a wrapped number replaces whatever older query held it.
            pending.put(sequence, query);
            // The second argument is the fixed task type 3; a false return answers null at once
            // while the query stays in pending.
            if (!sender.tryDispatch(sequence, 3)) {
                callback.onResult(null);
                return;
            }
        } else {
            // Without a dispatcher the store is read on the calling thread, inside the lock taken
            // by query.
            switch (query.type) {
                case 0: {
                    // 查询结果跟page 有关
                    List<TraceRecord> queryResult = loadTracesByName(query.name, query.limit, query.page);
                    callback.onResult(toJson2(queryResult));
                    break;
                }
                case 1: {
                    List<TraceRecord> queryResult = loadTracesById(query.id, query.limit);
                    // A null result skips onResult entirely, so getTraceById waits its full 800 ms
                    // and then reads the store again.
                    if (queryResult != null) {
                        // 对查询结果进行新老数据倒置
                        Collections.reverse(queryResult);
                        callback.onResult(toJson2(queryResult));
                    }
                    break;
                }
                // Types other than 0 and 1 get no callback.
                default:
                    break;
            }
        }
    }

    @Nullable
    private static String toJson2(@Nullable List<TraceRecord> result) {
        if (PatchProxy.isSupport(new Object[]{result}, null, changeQuickRedirect, true,
                "eb0c08fd57c054c2e1cbe26f85a14a3f", 4611686018427387904L, new Class[]{List.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{result}, null, changeQuickRedirect, true,
                    "eb0c08fd57c054c2e1cbe26f85a14a3f", new Class[]{List.class}, String.class);
        }

        // A null list yields null rather than a JSON object.
        if (result == null) {
            return null;
        }
        // The records become the single inner list of traces, so in the JSON traces holds one
        // array that holds the records.
        Data t = new Data("-1", "trace");
        t.setTraces(Collections.singletonList(result));
        // Uses the patched GsonProvider result when PatchProxy offers one; otherwise builds a Gson
        // that writes NaN and infinities, leaves HTML characters unescaped and writes maps with
        // non-primitive keys as arrays of key-value pairs.
        Gson gson = PatchProxy.isSupport(new Object[0], null, GsonProvider.changeQuickRedirect, true,
                "94089ec90330e571ed79d6b3a6561577", 4611686018427387904L, new Class[0], Gson.class)
                ? (Gson) PatchProxy.accessDispatch(new Object[0], null, GsonProvider.changeQuickRedirect, true,
                "94089ec90330e571ed79d6b3a6561577", new Class[0], Gson.class)
                : new GsonBuilder().serializeSpecialFloatingPointValues().disableHtmlEscaping()
                .enableComplexMapKeySerialization().create();
        // Gson skips the static hooks and the transient extras and, without serializeNulls, leaves
        // out null fields such as tag and listeners; priority 2 and the empty errors, logs and
        // timings are written.
        return gson.toJson(t);
    }

    public interface Dispatcher {
        /**
         * Returns whether the numbered task was accepted; false makes dispatch answer null at
         * once.
         */
        boolean tryDispatch(int sequence, int taskType);
    }

    public interface ResultCallback {
        /**
         * Receives the JSON text, or null when nothing could be read.
         */
        void onResult(@Nullable String result);
    }

    /**
     * Carries one query: name and page apply only to tag queries and id only to id queries, while
     * callback is the same object passed to dispatch.
     */
    private static class Query2 {
        // 0: 按tag查询, 1: 按id查询
        public int type;

        public String name;

        public long id;

        public int limit;

        public int page;

        public ResultCallback callback;
    }
}
