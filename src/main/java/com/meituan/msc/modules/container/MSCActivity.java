package com.meituan.msc.modules.container;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * Container screen of a mini-program. The app to open comes from the intent: the "appId" extra,
 * else the "appId" query of the intent's uri; the page from the "targetPath" extra or query.
 * An intent that names no app closes the screen at once.
 */
public class MSCActivity extends Activity {
    public static final String EXTRA_APP_ID = "appId";
    public static final String EXTRA_TARGET_PATH = "targetPath";

    private String appId;
    private String targetPath;
    private TextView contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appId = readParam(getIntent(), EXTRA_APP_ID);
        targetPath = readParam(getIntent(), EXTRA_TARGET_PATH);
        if (TextUtils.isEmpty(appId)) {
            finish();
            return;
        }
        contentView = new TextView(this);
        contentView.setText(TextUtils.isEmpty(targetPath) ? appId : appId + targetPath);
        setContentView(contentView);
    }

    private static String readParam(Intent intent, String name) {
        if (intent == null) {
            return null;
        }
        String value = intent.getStringExtra(name);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        Uri data = intent.getData();
        if (data != null && data.isHierarchical()) {
            return data.getQueryParameter(name);
        }
        return null;
    }

    public String getAppId() {
        return appId;
    }

    public String getTargetPath() {
        return targetPath;
    }
}
