/*
 * Shows one named horn config: the name from the dev_horn_config_name extra and its text from
 * ConfigManager, or a placeholder string when that text is null or empty.
 */
package com.meituan.android.common.aidata.devtool.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.meituan.android.common.aidata.config.ConfigManager;
import com.meituan.android.common.aidata.devtool.R;

/**
 * 一项 horn 配置的原文；配置名由 dev_horn_config_name 传入
 */
public class HornConfigDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blue_activity_horn_config_detail);
        String name = getIntent().getStringExtra("dev_horn_config_name");
        // The name is passed through unchecked; the empty-text fallback below covers a null or
        // empty answer.
        String content = ConfigManager.getInstance().getHornConfig(name);
        ((TextView) findViewById(R.id.tv_horn_config_name)).setText(name);
        ((TextView) findViewById(R.id.tv_horn_config_content)).setText(TextUtils.isEmpty(content) ? getString(R.string.blue_text_horn_config_empty) : content);
    }
}
