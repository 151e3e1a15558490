/*
 * Read-only detail screen for one bundle resource, with every field filled from intent extras in
 * onCreate. The integer "bundleType" is mapped to a feature, operator or model label.
 * "downloadResult" is mapped to a failed, complete or downloading label, and the remaining string
 * extras are shown as given.
 */
package com.meituan.android.common.aidata.devtool.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.meituan.android.common.aidata.devtool.R;

public class ResDetailActivity extends AppCompatActivity {
    /**
     * Default used for int extras that are absent, so a missing value can be told apart from the
     * real codes.
     */
    public static final int NOT_SET = -1;
    public static final int BUNDLE_TYPE_FEATURE = 1;
    public static final int BUNDLE_TYPE_OPERATOR = 2;
    public static final int BUNDLE_TYPE_MODEL = 3;

    public TextView typeText;
    public TextView bizNameText;
    public TextView resNameText;
    public TextView resIdText;
    public TextView nativeVersionText;
    public TextView downloadStateText;
    public TextView downloadAddressText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_res_detail);

        typeText = findViewById(R.id.tv_res_type);
        bizNameText = findViewById(R.id.tv_biz_name);
        resNameText = findViewById(R.id.tv_res_name);
        resIdText = findViewById(R.id.tv_res_id);
        nativeVersionText = findViewById(R.id.tv_res_native_version);
        downloadStateText = findViewById(R.id.tv_download_state);
        downloadAddressText = findViewById(R.id.tv_download_address);

        // A missing extra defaults to the feature label. An unknown code such as 4 matches no
        // branch and leaves the type text as laid out.
        int type = getIntent().getIntExtra("bundleType", BUNDLE_TYPE_FEATURE);
        if (type == BUNDLE_TYPE_FEATURE) {
            typeText.setText(getResources().getString(R.string.text_feature));
        } else if (type == BUNDLE_TYPE_OPERATOR) {
            typeText.setText(getResources().getString(R.string.text_operator));
        } else if (type == BUNDLE_TYPE_MODEL) {
            typeText.setText(getResources().getString(R.string.blue_text_model));
        }
        bizNameText.setText(getIntent().getStringExtra("biz"));
        resNameText.setText(getIntent().getStringExtra("name"));
        // Appending "" turns the int into text, so a missing resource id shows "-1".
        resIdText.setText(getIntent().getIntExtra("resourceId", NOT_SET) + "");
        nativeVersionText.setText(getIntent().getStringExtra("version"));
        // 0 means failed, 1 complete and 2 downloading. A missing extra (-1) or any other value
        // leaves the state text unchanged.
        int downloadResult = getIntent().getIntExtra("downloadResult", NOT_SET);
        if (downloadResult == 0) {
            downloadStateText.setText(getResources().getString(R.string.text_download_failed));
        } else if (downloadResult == 1) {
            downloadStateText.setText(getResources().getString(R.string.text_download_complete));
        } else if (downloadResult == 2) {
            downloadStateText.setText(getResources().getString(R.string.text_downloading));
        }
        downloadAddressText.setText(getIntent().getStringExtra("resourceUrl"));
    }
}
