package com.meituan.android.common.aidata.devtool.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.android.common.aidata.AIData;
import com.meituan.android.common.aidata.devtool.ResourceIds;
import com.meituan.android.common.aidata.feature.FeatureCallback;
import com.meituan.android.common.aidata.feature.FeatureConfig;
import com.meituan.android.common.aidata.entity.FeatureResult;

import java.util.Collections;

/**
 * 特征查询：按输入框里的特征名查特征并显示结果；输入框预填传入的特征名（dev_feature_name，
 * 没有时用 dev_model_name）并立即查询，推送来的特征内容（dev_feature_content）一并显示
 */
public class FeatureQueryActivity extends Activity {

    public EditText nameInput;
    public TextView resultText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutRes2.blue_activity_feature_query);
        nameInput = findViewById(ResourceIds.ResourceId.et_feature);
        resultText = findViewById(ResourceIds.ResourceId.tv_result);
        resultText.setMovementMethod(ScrollingMovementMethod.getInstance());
        findViewById(ResourceIds.ResourceId.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                query(nameInput.getText().toString(), null);
            }
        });
        String name = getIntent().getStringExtra("dev_feature_name");
        if (TextUtils.isEmpty(name)) {
            name = getIntent().getStringExtra("dev_model_name");
        }
        nameInput.setText(name);
        query(name, getIntent().getStringExtra("dev_feature_content"));
    }

    /**
     * 查询该特征并显示结果；名字为空时不查
     */
    public final void query(String name, String content) {
        if (TextUtils.isEmpty(name)) {
            resultText.setText(null);
            return;
        }
        final StringBuilder text = new StringBuilder(name);
        if (!TextUtils.isEmpty(content)) {
            text.append('\n').append(content);
        }
        resultText.setText(text);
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
