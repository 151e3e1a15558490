/*
 * Shows a single TextView, built in code, reading unionId: followed by ConfigManager's unionId,
 * fetched once at creation; a null id shows as the word null.
 */
package com.meituan.android.common.aidata.devtool.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.meituan.android.common.aidata.config.ConfigManager;

/**
 * 用户 id 页：Demo 页的 user 按钮打开；显示调试工具上报用的 unionId
 */
public class DevToolUserIdActivity extends Activity {
    public TextView tvUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvUserId = new TextView(this);
        tvUserId.setText("unionId: " + ConfigManager.getInstance().getUnionId());
        setContentView(tvUserId);
    }
}
