/*
 * Runs a fixed list of bridge methods one at a time on a single background thread and checks each
 * key they return against a DataProvider lookup for the same method and key, showing one row per
 * key in a RecyclerView. onActivityCreated builds the list, the adapter and a main-thread Handler,
 * then submits probeAllMethods to the executor. For each method, invokeJsMethod blocks that thread
 * on a latch until the bridge callback stores its JSONObject in the static jsResult, or until one
 * second passes. Each method's rows reach the main thread through the handler and are appended to
 * results, which the adapter reads; onDestroy shuts the executor down, and the loop stops before
 * the next method.
 */
package com.dianping.pndebug;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dianping.prenetwork.DataProvider;
import com.dianping.prenetwork.DataProviderImpl;
import com.dianping.titans.js.BridgeManager;
import com.dianping.titans.js.CommonJsHost;
import com.dianping.titans.js.JsCallback;
import com.dianping.titans.js.jshandler.CaptureJsHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.android.knb.KNBInitCallback;
import com.sankuai.meituan.android.knb.KNBWebManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class KNBFragment extends Fragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static slot for the latest bridge callback, shared by every instance; invokeJsMethod clears
     * it before each call, so a null after the wait means no callback arrived in time.
     */
    public static JSONObject jsResult;
    /**
     * Post-incremented on each invocation, so calls get ids "0", "1", "2" and so on; being static,
     * it keeps counting across fragment instances.
     */
    public static int requestCounter;

    public RecyclerView recyclerView;
    public MyAdapter adapter;
    /**
     * Appended only on the main thread, by the posted runnable; the worker thread fills per-method
     * lists instead and never touches this one.
     */
    public List<ProbeResult> results;
    public Handler handler;
    public ExecutorService executor;
    public List<String> methodNames;

    /**
     * Called from the bridge callback, just before the latch is released; returns its argument
     * unchanged.
     */
    public static JSONObject storeResult(JSONObject jsonObject) {
        jsResult = jsonObject;
        return jsonObject;
    }

    public static void startProbes(KNBFragment knbFragment) {
        knbFragment.probeAllMethods();
    }

    public static MyAdapter getAdapter(KNBFragment knbFragment) {
        return knbFragment.adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.prefetch_knb_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The list, adapter and handler are all set up before the task is submitted, so the
        // background task finds them ready.
        results = new ArrayList<>();
        recyclerView = (RecyclerView) getView().findViewById(R.id.knb_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);
        // A Handler built without a Looper binds to the calling thread's looper, which here is the
        // main thread.
        handler = new Handler();
        // A single thread runs the probes strictly one after another, and another submitted task
        // would wait in the queue.
        executor = Jarvis.newSingleThreadExecutor("network_prefetch");
        executor.submit(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                KNBFragment.startProbes(KNBFragment.this);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (executor != null) {
            // shutdownNow interrupts the running task; an interrupt during the latch wait is
            // caught inside invokeJsMethod, and the loop then sees isShutdown and stops before the
            // next method.
            executor.shutdownNow();
        }
    }

    // Compares every value returned by the JS bridge with the provider's value for the same key
    private void probeAllMethods() {
        // When PatchProxy reports a dispatch for this method, the call is handed to it and the
        // body below is skipped; the same guard opens the other methods here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e2c93f3ecc7107929da5cc4807cc14e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e2c93f3ecc7107929da5cc4807cc14e7");
            return;
        }
        try {
            methodNames = Arrays.asList("getCityInfo", "getAppInfo", "getDeviceInfo", "getUserInfo", "getLocation", "getWifiInfo", "getNetworkType", "getNetworkTime", "getFingerprint");
            DataProvider provider = new DataProviderImpl();
            for (String method : methodNames) {
                // Checked once per method, so a shutdown during a method lets that method's rows
                // finish and be posted.
                if (executor.isShutdown()) {
                    break;
                }
                // A fresh list for each method, so the posted runnable captures only this method's
                // rows.
                final List<ProbeResult> rows = new ArrayList<>();
                JSONObject jsonObject = invokeJsMethod(getActivity(), method);
                if (jsonObject != null) {
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        // These keys are bridge bookkeeping and are not compared; for a response
                        // holding callbackId, status and cityName, only cityName produces a row.
                        if ("callbackId".equals(key) || "result".equals(key)
                                || "status".equals(key) || "errorCode".equals(key)) {
                            continue;
                        }
                        // A JSONException here, or any other exception in the loop, jumps to the
                        // catch below and ends the whole run, not just this key; rows already
                        // posted stay on screen.
                        String knbResult = jsonObject.getString(key);
                        // Only the provider lookup is timed, in wall-clock milliseconds; the
                        // bridge call is not part of costMillis.
                        long start = System.currentTimeMillis();
                        String providerResult = provider.getValue(getActivity(), method, key, null);
                        long end = System.currentTimeMillis();
                        ProbeResult result = new ProbeResult();
                        result.costMillis = end - start;
                        // A match needs a non-null provider value equal to the bridge's string, so
                        // a null from the provider always counts as a mismatch.
                        if (providerResult != null && providerResult.equals(knbResult)) {
                            result.message = "method:" + method + "  key:" + key + "  value:" + knbResult;
                            result.success = true;
                            Log.i("knb", "GCPN KNB----" + result.message);
                            rows.add(result);
                        } else {
                            result.message = "method:" + method + "  key:" + key + " provider result:" + providerResult + " knb result:" + knbResult;
                            result.success = false;
                            Log.e("knb", "GCPN KNB----" + result.message);
                            rows.add(result);
                        }
                    }
                } else {
                    // invokeJsMethod returned null, meaning no callback within one second; this
                    // single row is a failure and its costMillis stays 0.
                    String message = "method:" + method + "  Timeout";
                    ProbeResult result = new ProbeResult();
                    result.message = message;
                    result.success = false;
                    Log.i("knb", "GCPN KNB----" + message);
                    rows.add(result);
                }
                // The handler was created on the main thread in onActivityCreated, so the rows are
                // added and the list refreshed there. This happens once per method, with that
                // method's rows.
                handler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        results.addAll(rows);
                        KNBFragment.getAdapter(KNBFragment.this).notifyDataSetChanged();
                    }
                });
            }
        } catch (Exception e) {
            Log.e("knb", "GCPN----exception");
            e.printStackTrace();
        }
    }
    /**
     * One displayed row: its text, whether it matched, and how long the provider lookup took.
     */
    static class ProbeResult {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String message;
        public boolean success;
        public long costMillis;
    }


    /**
     * An inner class, so it reads the enclosing fragment's results list directly.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public MyAdapter() {
            if (PatchProxy.isSupport(new Object[]{KNBFragment.this}, this, changeQuickRedirect, false, "b11d5a9e4ca78173ee815b8bcddd425d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{KNBFragment.this}, this, changeQuickRedirect, false, "b11d5a9e4ca78173ee815b8bcddd425d");
                return;
            }
        }

        /**
         * Caches the two text views of one row layout so binding does not look them up again.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            public static ChangeQuickRedirect changeQuickRedirect;
            public TextView content;
            public TextView time;
            public MyViewHolder(View itemView) {
                super(itemView);
                if (PatchProxy.isSupport(new Object[]{MyAdapter.this, itemView}, this, changeQuickRedirect, false, "8d394b3b2b6d051c21da75839c6a26c1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{MyAdapter.this, itemView}, this, changeQuickRedirect, false, "8d394b3b2b6d051c21da75839c6a26c1");
                    return;
                }
                content = (TextView) itemView.findViewById(R.id.content);
                time = (TextView) itemView.findViewById(R.id.time);
            }
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "bb5f1ca37d3ee2b31a27f22b62b5591e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "bb5f1ca37d3ee2b31a27f22b62b5591e");
                return;
            }
            // position indexes results, which only grows, and only on the main thread, the same
            // thread that binds.
            ProbeResult result = results.get(position);
            holder.content.setText(result.message);
            holder.time.setText("time:" + result.costMillis + "ms");
            // Lookups over 10 ms show the time in red: 11 ms is red, 10 ms is black.
            if (result.costMillis > 10) {
                holder.time.setTextColor(Color.RED);
            } else {
                holder.time.setTextColor(Color.BLACK);
            }
            // Mismatches and timeouts show their message in red.
            if (result.success) {
                holder.content.setTextColor(Color.BLACK);
            } else {
                holder.content.setTextColor(Color.RED);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "e2e7dd4145ba907c155c17a2d064a741", 4611686018427387904L)) {
                return (MyViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "e2e7dd4145ba907c155c17a2d064a741");
            }
            // Inflates with the parent but without attaching it, as RecyclerView requires for row
            // views.
            return new MyViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.prefetch_knb_item, parent, false));
        }

        @Override
        public int getItemCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5aaaaca26ee7551080aabc3cf6328620", 4611686018427387904L)) {
                return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5aaaaca26ee7551080aabc3cf6328620");
            }
            // Counts what has been appended so far, so the list grows method by method as each
            // post runs.
            return results.size();
        }
    }

    // Invokes a bridge method and waits up to one second for its callback; null on timeout
    public JSONObject invokeJsMethod(Activity activity, String method) {
        if (PatchProxy.isSupport(new Object[]{activity, method}, this, changeQuickRedirect, false, "a0767339c4eabddbaa011555bac5f64b", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{activity, method}, this, changeQuickRedirect, false, "a0767339c4eabddbaa011555bac5f64b");
        } else {
            // When no bridge performer is registered yet, the stored init callback runs once with
            // this activity and is then cleared, so later probes skip the init.
            if (BridgeManager.getJSBPerformer() == null) {
                KNBInitCallback callback = KNBWebManager.getInitCallback();
                if (callback != null) {
                    callback.init(activity);
                    KNBWebManager.setInitCallback(null);
                }
            }

            // The host's screen-capture hook does nothing, since no probed method needs it.
            CommonJsHost jsHost = new CommonJsHost(activity) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void getCapture(String str, CaptureJsHandler.BitmapCallbackListener listener) {
                }
            };
            // A count of one lets the first callback release the wait.
            final CountDownLatch latch = new CountDownLatch(1);
            // Cleared before invoking so that a value left by the previous method cannot be
            // returned for this one.
            jsResult = null;
            BridgeManager bridgeManager = new BridgeManager(jsHost, new JsCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void jsCallback(JSONObject jsonObject) {
                    storeResult(jsonObject);
                    latch.countDown();
                }
            });
            // Each call passes an empty JSON argument object and the counter value as its id; the
            // counter increments after being read.
            bridgeManager.invoke(method, "{}", String.valueOf(requestCounter++));
            try {
                // The boolean from await is ignored; a timeout shows up only as jsResult still
                // being null.
                latch.await(1000L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Called whether or not a callback arrived, after which the stored result is returned.
            bridgeManager.destory();
            return jsResult;
        }
    }
}
