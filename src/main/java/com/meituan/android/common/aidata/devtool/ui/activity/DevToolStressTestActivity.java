package com.meituan.android.common.aidata.devtool.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 压测页：Demo 页的 stressTesting 按钮打开；压测的任务链（TaskCallback、MlModelTask 等）不在构建里，这里只显示标题
 */
public class DevToolStressTestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("Stress test");
        setContentView(title);
    }
}
