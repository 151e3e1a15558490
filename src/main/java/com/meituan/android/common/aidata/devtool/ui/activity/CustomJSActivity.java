/*
 * Lets a developer run a named JS bundle by hand and see its result. onCreate binds the views,
 * fills the name from the custom_js intent extra and fills the parameters from the type-7
 * resources held by the pushResource method. Pressing start registers a fresh auto-run observer
 * for that name, whose results go to the float monitor panel. It then executes the bundle once
 * with jsCallback, which writes the outcome into resultView. The option button copies that text to
 * the clipboard.
 */
package com.meituan.android.common.aidata.devtool.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.common.aidata.AIData;
import com.meituan.android.common.aidata.devtool.DevToolUtils;
import com.meituan.android.common.aidata.devtool.ResourceIds;
import com.meituan.android.common.aidata.devtool.bundle.BundleResource;
import com.meituan.android.common.aidata.devtool.method.MethodCenter;
import com.meituan.android.common.aidata.devtool.method.PushResourceMethod;
import com.meituan.android.common.aidata.devtool.ui.helper.FloatMonitorPanelHelper;
import com.meituan.android.common.aidata.jsengine.JSEngineCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomJSActivity extends Activity implements View.OnClickListener {

    public ImageView backButton;

    public TextView leftTitleView;

    public TextView titleView;

    public TextView resultView;

    public Button startButton;

    public EditText nameInput;

    public EditText paramsInput;

    public Button optionButton;

    /**
     * Shared by every manual run. Each engine callback is posted to the UI thread before it
     * touches resultView, and a failure shows only the exception message.
     */
    public JSEngineCallback jsCallback = new JSEngineCallback() {
        @Override
        public void onFailed(final Exception exception) {
            CustomJSActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resultView.setText(exception.getMessage());
                }
            });
        }

        @Override
        public void onSuccess(final Object value) {
            CustomJSActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resultView.setText(value.toString());
                }
            });
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutRes2.blue_activity_custom_js);

        backButton = findViewById(ResourceIds.ResourceId.iv_left);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        leftTitleView = findViewById(ResourceIds.ResourceId.tv_left);
        leftTitleView.setVisibility(View.VISIBLE);
        leftTitleView.setText(getResources().getString(ResourceIds.StringRes2.blue_title_debug));

        titleView = findViewById(ResourceIds.ResourceId.tv_title);
        titleView.setText(getResources().getString(ResourceIds.StringRes2.blue_custom_js_execute));

        nameInput = findViewById(ResourceIds.ResourceId.edt_custom_js_name);
        // The extra is applied only when it is non-empty; otherwise the field keeps its layout
        // default.
        if (!TextUtils.isEmpty(this.getIntent().getStringExtra("custom_js"))) {
            nameInput.setText(this.getIntent().getStringExtra("custom_js"));
        }

        paramsInput = findViewById(ResourceIds.ResourceId.edt_out_params);
        StringBuilder sb = new StringBuilder();
        // getMethod must return a registered pushResource method here, because its map is read
        // without a check. The contents of every type-7 resource are appended one after another
        // with no separator.
        PushResourceMethod pushResourceMethod = (PushResourceMethod) MethodCenter.getInstance().getMethod("BlueDebug.pushResource");
        for (BundleResource bundleResource : pushResourceMethod.getResourceMap().values()) {
            if (bundleResource.type == 7) {
                sb.append(bundleResource.content);
            }
        }
        paramsInput.setText(sb);

        startButton = findViewById(ResourceIds.ResourceId.btn_start);
        startButton.setText(getResources().getString(ResourceIds.StringRes2.blue_execute));
        startButton.setOnClickListener(this);

        optionButton = findViewById(ResourceIds.ResourceId.btn_option);
        optionButton.setOnClickListener(this);

        resultView = findViewById(ResourceIds.ResourceId.tv_result);
        // Together these settings let long results scroll inside the text view, with a scroll bar
        // that fades after 1000 ms.
        resultView.setVerticalScrollBarEnabled(true);
        resultView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        resultView.setScrollBarFadeDuration(1000);
        resultView.setVerticalFadingEdgeEnabled(true);
        resultView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.ResourceId.iv_left) {
            finish();
        } else if (v.getId() == ResourceIds.ResourceId.btn_start) {
            final String jsName = nameInput.getText().toString();
            Editable paramsStr = paramsInput.getText();
            if (!TextUtils.isEmpty(jsName)) {
                // Any observer left under this name by an earlier press is removed before the new
                // one is added.
                AIData.removeAutoRunJSObserver(jsName);
                // Unlike jsCallback, this callback records outcomes in the float monitor panel,
                // marking a success true and a failure false, and it is flagged as auto-run below.
                JSEngineCallback callback = new JSEngineCallback() {

                    @Override
                    public void onFailed(Exception exception) {
                        FloatMonitorPanelHelper.getInstance().addMatchRecord(1, jsName, exception.getMessage(), false);
                    }

                    @Override
                    public void onSuccess(Object value) {
                        FloatMonitorPanelHelper.getInstance().addMatchRecord(1, jsName, value.toString(), true);
                    }
                };
                callback.setAutoRun(true);
                AIData.addAutoRunJSObserver(jsName, callback);
                // Parameters are sent in one of three forms. Empty input sends null, text that
                // parses as a JSON object such as {"id":1} sends that JSONObject, and any other
                // text, such as id=1, hits the JSONException path and is sent as the raw Editable.
                if (TextUtils.isEmpty(paramsStr)) {
                    AIData.executeJSBundle(jsName, null, jsCallback);
                } else {
                    try {
                        AIData.executeJSBundle(jsName, new JSONObject(paramsStr.toString()), jsCallback);
                    } catch (JSONException e) {
                        AIData.executeJSBundle(jsName, paramsStr, jsCallback);
                    }
                }
            } else {
                // An empty name shows a snackbar and runs nothing.
                SnackbarBuilder.make(CustomJSActivity.this, getResources().getString(ResourceIds.StringRes2.blue_js_name_empty), 0).show();
            }
        } else if (v.getId() == ResourceIds.ResourceId.btn_option) {
            // Prefixing an empty string turns the CharSequence from getText into a String.
            DevToolUtils.copyToClipboard(this, "" + resultView.getText());
        }
    }
}
