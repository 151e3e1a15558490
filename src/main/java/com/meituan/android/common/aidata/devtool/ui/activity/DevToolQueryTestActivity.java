/*
 * Developer screen that builds a query from text fields (select, from, where, group by, having,
 * order by, limit and a token), runs it off the main thread, and shows the row count and elapsed
 * time. onCreate sets the layout, then initViews finds the fields and wires the buttons. The query
 * button reads every field and calls runQuery. runQuery submits the work to a single-thread
 * executor, logs each returned cell through printValue, and posts showResult back to the UI
 * thread. The queryTime field carries the elapsed time from the worker to showResult, and
 * onDestroy shuts the executor down.
 */
package com.meituan.android.common.aidata.devtool.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.android.common.aidata.AIData;
import com.meituan.android.common.aidata.cache.result.CacheResult2;
import com.meituan.android.common.aidata.cache.result.CacheResultValue;
import com.meituan.android.common.aidata.devtool.ui.adapter.QueryResultAdapter;
import com.meituan.android.common.aidata.devtool.ResourceIds;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.List;
import java.util.concurrent.ExecutorService;

public class DevToolQueryTestActivity extends Activity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "DBTestActivity";
    /**
     * A single worker thread, so queries run one at a time in the order they were submitted.
     */
    public ExecutorService executor;
    public Button queryBtn;
    public Button resetBtn;
    public ListView displayList;
    public QueryResultAdapter resultAdapter;
    public EditText selectEt;
    public EditText whereEt;
    public EditText groupByEt;
    public EditText havingEt;
    public EditText orderByEt;
    public EditText limitEt;

    public EditText tokenEt;
    public View fromContainer;
    public EditText fromEt;
    public CheckBox subTableCheckBox;
    public TextView queryTotalView;
    public TextView queryTimeView;
    /**
     * Milliseconds taken by the last query; the worker thread writes it and showResult reads it on
     * the UI thread.
     */
    public long queryTime;

    public DevToolQueryTestActivity() {
        // When isSupport reports a redirect for this method's id, accessDispatch handles the call
        // and the body is skipped; every other method repeats this guard with its own id.
        if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10611556)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10611556);
            return;
        }
        // Created in the constructor, so it already exists when a query is first submitted and
        // when onDestroy shuts it down.
        executor = Jarvis.newSingleThreadExecutor("Test-Query");
        // The views stay null until initViews runs after setContentView; showResult checks its two
        // labels for null.
        queryBtn = null;
        resetBtn = null;
        displayList = null;
        resultAdapter = null;
        selectEt = null;
        whereEt = null;
        groupByEt = null;
        havingEt = null;
        orderByEt = null;
        limitEt = null;
        queryTotalView = null;
        queryTimeView = null;
        queryTime = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 8243286)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 8243286);
            return;
        }
        super.onCreate(savedInstanceState);
        // Must come before initViews, because findViewById only finds views in the layout that is
        // already set.
        setContentView(ResourceIds.LayoutRes2.query_test_activity_layout_dev);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown refuses new tasks, but a query already submitted still finishes and posts its
        // result.
        executor.shutdown();
    }

    public final void initViews() {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13519012)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13519012);
            return;
        }
        displayList = findViewById(ResourceIds.ResourceId.dispalyList);
        resultAdapter = new QueryResultAdapter();
        displayList.setAdapter(resultAdapter);

        selectEt = findViewById(ResourceIds.ResourceId.selectET);
        fromEt = findViewById(ResourceIds.ResourceId.fromET);
        fromContainer = findViewById(ResourceIds.ResourceId.container_from);
        subTableCheckBox = findViewById(ResourceIds.ResourceId.cb_query_sub_table);
        // Keeps the from field visible only while sub-table mode is checked; GONE makes it take no
        // space when unchecked.
        subTableCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                fromContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        whereEt = findViewById(ResourceIds.ResourceId.whereET);
        groupByEt = findViewById(ResourceIds.ResourceId.groupByET);
        havingEt = findViewById(ResourceIds.ResourceId.havingET);
        orderByEt = findViewById(ResourceIds.ResourceId.orderByET);
        limitEt = findViewById(ResourceIds.ResourceId.limitEt);

        tokenEt = findViewById(ResourceIds.ResourceId.tokenEt);

        queryBtn = findViewById(ResourceIds.ResourceId.queryBtn);
        queryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String select = selectEt.getText().toString();
                final boolean isSubQuery = subTableCheckBox.isChecked();
                // Without sub-table mode the typed from text is ignored and the fixed name
                // "BaseTable" is passed instead.
                final String from = isSubQuery ? fromEt.getText().toString() : "BaseTable";
                final String where = whereEt.getText().toString();
                final String groupBy = groupByEt.getText().toString();
                final String having = havingEt.getText().toString();
                final String orderBy = orderByEt.getText().toString();
                final String limit = limitEt.getText().toString();

                final String token = tokenEt.getText().toString();
                // Every value is read here on the UI thread, so the worker task never touches a
                // view; empty fields arrive as empty strings, not null.
                runQuery(token, select, from, where, groupBy, having, orderBy, limit, isSubQuery);
            }
        });

        resetBtn = findViewById(ResourceIds.ResourceId.resetBtn);
        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties only the list adapter; the total and time labels keep their last values.
                clearResults();
            }
        });

        queryTotalView = findViewById(ResourceIds.ResourceId.queryTotalBtn);
        queryTimeView = findViewById(ResourceIds.ResourceId.queryTCBtn);
    }

    public final void clearResults() {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 254085)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 254085);
            return;
        }
        resultAdapter.clear();
    }

    public final void runQuery(final String token, final String select, final String from,
                          final String where, final String groupBy, final String having,
                          final String orderBy, final String limit, boolean isSubQuery) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{token, select, from, where, groupBy, having, orderBy, limit, new Byte(isSubQuery ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 10828588)) {
            PatchProxy.accessDispatch(new Object[]{token, select, from, where, groupBy, having, orderBy, limit, new Byte(isSubQuery ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 10828588);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Wall-clock time around the query call only; for example, a start of 1000 and an
                // end of 1042 give a queryTime of 42.
                long queryStartTime = System.currentTimeMillis();
                final List<CacheResult2> result;
                // The checkbox state chooses between querySubTable and query, and both receive the
                // same arguments.
                if (isSubQuery) {
                    result = AIData.querySubTable(token, select, from, where, groupBy, having, orderBy, limit);
                } else {
                    result = AIData.query(token, select, from, where, groupBy, having, orderBy, limit);
                }
                queryTime = System.currentTimeMillis() - queryStartTime;
                Log.d(TAG, "=========== query time: " + queryTime);
                // A null result skips the logging, but showResult is still posted and shows a
                // count of zero.
                if (result != null) {
                    Log.d(TAG, "==================== result.size() is: " + result.size());
                    // Rows are logged with 1-based numbers, and each column's type code and value
                    // go to printValue.
                    for (int rowIndex = 0; rowIndex < result.size(); rowIndex++) {
                        final CacheResult2 row = result.get(rowIndex);
                        final int colCount = row.getColumnCount();
                        Log.d(TAG, "------------ row: " + (rowIndex + 1));
                        for (int index = 0; index < colCount; index++) {
                            final int type = row.getType(index);
                            final CacheResultValue item = row.getValue(index);
                            printValue(type, item);
                        }
                    }
                }
                // Labels may only be changed on the main thread, so showResult is posted there
                // whether or not a result came back.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showResult(result);
                    }
                });
            }
        });
    }

    public final void printValue(int type, CacheResultValue item) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{new Integer(type), item}, this, changeQuickRedirect, 8805178)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), item}, this, changeQuickRedirect, 8805178);
            return;
        }
        // Only codes 1, 2, 11 and 21 log anything, each through its own getter; code 0 and any
        // unlisted code leave item unread.
        switch (type) {
            case 0:
                break;
            case 1:
                int i = item.getInt();
                Log.d(TAG, "type is int: " + i);
                break;
            case 2:
                long l = item.getLong();
                Log.d(TAG, "type is long: " + l);
                break;
            case 11:
                double d = item.getDouble();
                Log.d(TAG, "type is double: " + d);
                break;
            case 21:
                // This case logs the value's toString rather than calling a typed getter.
                String s = item.toString();
                Log.d(TAG, "type is String: " + s);
                break;
        }
    }

    public final void showResult(List<CacheResult2> result) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, 1088615)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, 1088615);
            return;
        }
        // A label is updated only if it was found; a null result is shown as a count of 0.
        if (null != queryTotalView) {
            if (null != result) {
                queryTotalView.setText("查询总条数：" + result.size());
            } else {
                queryTotalView.setText("查询总条数：" + 0);
            }
        }
        if (null != queryTimeView) {
            // Shown as a bare millisecond number, taken from the field set by the last finished
            // query.
            queryTimeView.setText("查询总耗时：" + queryTime);
        }
    }
}
