/*
 * Lets the user edit the raw config stored under ResourceConfigManager.configName() and returns
 * the edited text to the caller. The EditText starts from ConfigManager's stored text. The confirm
 * button packs that text into an Intent extra and finishes with RESULT_OK.
 */
package com.meituan.android.common.aidata.devtool.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.meituan.android.common.aidata.config.ConfigManager;
import com.meituan.android.common.aidata.resources.config.ResourceConfigManager;
import com.meituan.android.common.aidata.devtool.R;

/**
 * 编辑资源包配置：打开时填入当前生效的配置原文，确定后把编辑后的配置以 "config" 交回打开它的页面
 */
public class DevToolConfigHornActivity extends Activity {
    public static final String EXTRA_CONFIG = "config";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blue_activity_config_horn);
        final EditText configView = (EditText) findViewById(R.id.et_horn_config);
        String config = ConfigManager.getInstance().getHornConfig(ResourceConfigManager.configName());
        // With no stored config the field keeps whatever the layout gives it.
        if (config != null) {
            configView.setText(config);
        }
        findViewById(R.id.btn_horn_config_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // The text is sent even when unchanged or empty. Leaving by back skips setResult,
                // so the caller gets the default canceled result with no data.
                data.putExtra(EXTRA_CONFIG, configView.getText().toString());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
