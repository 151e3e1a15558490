package com.meituan.android.common.aidata.devtool.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.meituan.android.common.aidata.AIData;
import com.meituan.android.common.aidata.feature.FeatureCallback;
import com.meituan.android.common.aidata.feature.FeatureConfig;
import com.meituan.android.common.aidata.entity.FeatureResult;

import java.util.Collections;

/**
 * 特征查询：按传入的特征名（dev_feature_name，没有时用 dev_model_name）查特征并显示结果；
 * 推送来的特征内容（dev_feature_content）一并显示
 */
public class FeatureQueryActivity extends Activity {

    public TextView resultText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resultText = new TextView(this);
        setContentView(resultText);
        String name = getIntent().getStringExtra("dev_feature_name");
        if (TextUtils.isEmpty(name)) {
            name = getIntent().getStringExtra("dev_model_name");
        }
        final StringBuilder text = new StringBuilder(String.valueOf(name));
        String content = getIntent().getStringExtra("dev_feature_content");
        if (!TextUtils.isEmpty(content)) {
            text.append('\n').append(content);
        }
        resultText.setText(text);
        if (TextUtils.isEmpty(name)) {
            return;
        }
        FeatureConfig config = new FeatureConfig();
        config.featureName = name;
        AIData.getFeature(Collections.singletonList(config), new FeatureCallback() {
            @Override
            public void onSuccess(@Nullable FeatureResult featureResult) {
                show(text + "\n" + (featureResult == null ? "null" : featureResult.getResultJson()));
            }

            @Override
            public void onFailed(@Nullable Exception e) {
                show(text + "\n" + (e == null ? "failed" : e.getMessage()));
            }
        });
    }

    public final void show(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resultText.setText(text);
            }
        });
    }
}
