/*
 * Times cache operations from a developer screen. onCreate inflates the layout, then initViews
 * looks up the views and attaches the click handlers, so the handlers rely on those lookups having
 * run first. Each handler reads a number from an edit box and calls the CacheManager singleton. It
 * then shows the elapsed wall-clock milliseconds of that one cache call in its text view. Setup
 * work, such as building the records, is done before the start time is taken.
 */
package com.meituan.android.common.aidata.devtool.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.android.common.aidata.cache.CacheManager;
import com.meituan.android.common.aidata.data.EventData;
import com.meituan.android.common.aidata.devtool.ResourceIds;

import java.util.ArrayList;

public class DbTestActivity extends Activity {

    public Button queryButton = null;
    public Button insertButton = null;
    public Button deleteButton = null;
    public EditText queryCountEdit = null;
    public EditText insertCountEdit = null;
    public EditText deleteCountEdit = null;
    public EditText queryEdit = null;
    public TextView queryTimeView = null;
    public TextView insertTimeView = null;
    public TextView deleteTimeView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initViews, because findViewById searches this content view.
        setContentView(ResourceIds.LayoutRes2.dbtest_activity_result_dev);
        initViews();
    }

    public final void initViews() {
        insertCountEdit = (EditText) findViewById(ResourceIds.ResourceId.insertCountEt);
        deleteCountEdit = (EditText) findViewById(ResourceIds.ResourceId.delCountEt);
        queryEdit = (EditText) findViewById(ResourceIds.ResourceId.query);
        queryTimeView = (TextView) findViewById(ResourceIds.ResourceId.queryTime);
        insertTimeView = (TextView) findViewById(ResourceIds.ResourceId.insertTime);
        deleteTimeView = (TextView) findViewById(ResourceIds.ResourceId.delTime);

        insertButton = (Button) findViewById(ResourceIds.ResourceId.insertBtn);
        insertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long startTime;
                long endTime;
                String insertCount = insertCountEdit.getText().toString();
                int count = 0;
                // Empty text leaves count at 0; non-numeric text makes Integer.parseInt throw
                // NumberFormatException inside the click handler.
                if (!TextUtils.isEmpty(insertCount)) {
                    count = Integer.parseInt(insertCount);
                }
                // One record goes through insert, and more than one goes through a single
                // insertAll call; a zero or negative count skips the cache.
                if (count == 1) {
                    EventData dbData = new EventData();
                    dbData.eventType = "MC";
                    dbData.content = "djfafa;";
                    dbData.cacheId = 0;
                    startTime = System.currentTimeMillis();
                    CacheManager.getInstance().insert(dbData);
                    endTime = System.currentTimeMillis();
                } else if (count > 1) {
                    ArrayList<EventData> dbDatas = new ArrayList<>();
                    int cacheId = 0;
                    for (int i = 0; i < count; i++) {
                        EventData dbData = new EventData();
                        dbData.eventType = "MC";
                        dbData.content = "djfafa;";
                        // Ids run from 0 upward; for example, a count of 3 yields records with
                        // cacheId 0, 1 and 2.
                        dbData.cacheId = cacheId++;
                        dbDatas.add(dbData);
                    }
                    // The clock starts only after the list is built, so the shown figure covers
                    // the insertAll call alone.
                    startTime = System.currentTimeMillis();
                    CacheManager.getInstance().insertAll(dbDatas);
                    endTime = System.currentTimeMillis();
                } else {
                    // Both are zero, so the screen reports 0 when nothing was inserted.
                    startTime = 0;
                    endTime = 0;
                }
                // The text view is written only when the layout supplied it.
                if (insertTimeView != null) {
                    insertTimeView.setText("插入耗时：" + (endTime - startTime));
                }
            }
        });

        queryButton = (Button) findViewById(ResourceIds.ResourceId.queryBtn);
        queryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit comes from queryEdit, not from the insert box.
                String queryCount = queryEdit.getText().toString();
                int count = 0;
                if (!TextUtils.isEmpty(queryCount)) {
                    // Empty text gives 0, so the query asks for at most zero rows.
                    count = Integer.parseInt(queryCount);
                }
                String sql = "select * from BaseTable limit ?";
                long startTime = System.currentTimeMillis();
                // The count is bound as a string to the single placeholder, capping how many rows
                // are read from BaseTable.
                CacheManager.getInstance().query(sql, new String[]{String.valueOf(count)}, null);
                long endTime = System.currentTimeMillis();

                if (queryTimeView != null) {
                    queryTimeView.setText("查询耗时：" + (endTime - startTime));
                }
            }
        });

        deleteButton = (Button) findViewById(ResourceIds.ResourceId.delBtn);
        // The button is hidden at creation, so its handler runs only if the button is made visible
        // again.
        deleteButton.setVisibility(View.GONE);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String insertCount = insertCountEdit.getText().toString();
                int count = 0;
                if (!TextUtils.isEmpty(insertCount)) {
                    count = Integer.parseInt(insertCount);
                }
                long startTime = System.currentTimeMillis();
                EventData dbData = new EventData();
                dbData.cacheId = 0;
                // The record passed to delete has only cacheId set, to 0.
                CacheManager.getInstance().delete(dbData);
                long endTime = System.currentTimeMillis();
                if (deleteTimeView != null) {
                    deleteTimeView.setText("查询耗时：" + (endTime - startTime));
                }
            }
        });

    }


}
