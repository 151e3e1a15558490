/*
 * Shows a bare screen whose only view is a TextView reading AES, built in code with no layout
 * resource.
 */
package com.meituan.android.common.aidata.devtool.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * AES 页：Demo 页的 aes 按钮打开；树里没有代码说明它做什么，这里只显示标题
 */
public class DevToolAesActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("AES");
        setContentView(title);
    }
}
