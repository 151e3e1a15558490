/*
 * Runs every row of the stress-test table one after another and shows progress in a status line.
 * The start button queries all rows and calls runRecord from index 0. Each record goes through a
 * DependencyTask whose runner is a TaskCallback given this activity. The task's result listener
 * posts the next index to the main handler, so one record runs at a time and each step starts on
 * the UI thread. The user field is read from ConfigManager's unionId at creation and is exposed
 * through the static getUser.
 */
package com.meituan.android.common.aidata.devtool.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.common.aidata.async.tasks.DependencyTask;
import com.meituan.android.common.aidata.async.tasks.ResultCallback;
import com.meituan.android.common.aidata.config.ConfigManager;
import com.meituan.android.common.aidata.database.DbManager;
import com.meituan.android.common.aidata.devtool.ui.activity.db.StressTestRecord;
import com.meituan.android.common.aidata.devtool.ui.activity.db.StressTestTable;

import java.util.List;
import java.util.Map;

/**
 * 压测页：Demo 页的 stressTesting 按钮打开；开始按钮把压测表里的记录逐条交给 TaskCallback 跑（配置、用户、模型），
 * 一条结束再跑下一条；登录的画像用户是调试工具的 unionId（猜测）
 */
public class DevToolStressTestActivity extends Activity {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public String user;
    public TextView tvState;
    public Button startButton;

    /**
     * Static accessor so code that holds the activity can read the user captured in onCreate.
     */
    public static String getUser(DevToolStressTestActivity activity) {
        return activity.user;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = ConfigManager.getInstance().getUnionId();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Stress test");
        root.addView(title);
        startButton = new Button(this);
        startButton.setText("Start");
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<StressTestRecord> records = DbManager.getInstance().getTable(StressTestTable.class)
                        .query("SELECT * FROM " + StressTestTable.TABLE_NAME);
                runRecord(records, 0);
            }
        });
        root.addView(startButton);
        tvState = new TextView(this);
        root.addView(tvState);
        setContentView(root);
    }

    /**
     * Recursive step: with records a, b and c it shows running: 1/3 and runs a, then the listener
     * posts index 1, and so on until index 3 shows done: 3. A null list shows done: 0 at once.
     */
    public void runRecord(final List<StressTestRecord> records, final int index) {
        if (records == null || index >= records.size()) {
            tvState.setText("done: " + (records == null ? 0 : records.size()));
            return;
        }
        tvState.setText("running: " + (index + 1) + "/" + records.size());
        new DependencyTask<StressTestRecord, StressTestRecord>(records.get(index))
                .setRunner(new TaskCallback(this))
                .addListener(new ResultCallback<StressTestRecord, StressTestRecord>() {
                    @Override
                    public void onResult(Map<StressTestRecord, StressTestRecord> results, StressTestRecord result,
                                         long time, List<Exception> errors) {
                        // Posting keeps every step, including its tvState update, on the main
                        // thread, whatever thread the listener runs on.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Advances whatever errors were reported, so a failing record does
                                // not stop the run.
                                runRecord(records, index + 1);
                            }
                        });
                    }
                })
                .execute(false);
    }
}
