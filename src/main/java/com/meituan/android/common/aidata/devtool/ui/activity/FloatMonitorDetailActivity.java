/*
 * Shows one monitor match record, filling four TextViews from the launching Intent's match_name,
 * match_time, match_type and match_detail extras; a missing extra leaves its view blank.
 */
package com.meituan.android.common.aidata.devtool.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.meituan.android.common.aidata.devtool.R;

/**
 * 监控面板里一条命中记录的详情：名字、时间、类型、内容
 */
public class FloatMonitorDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blue_activity_monitor_detail);
        // All four extras are read as strings, so a value put under another type comes back null.
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tv_match_name)).setText(intent.getStringExtra("match_name"));
        ((TextView) findViewById(R.id.tv_match_time)).setText(intent.getStringExtra("match_time"));
        ((TextView) findViewById(R.id.tv_match_type)).setText(intent.getStringExtra("match_type"));
        ((TextView) findViewById(R.id.tv_match_detail)).setText(intent.getStringExtra("match_detail"));
    }
}
