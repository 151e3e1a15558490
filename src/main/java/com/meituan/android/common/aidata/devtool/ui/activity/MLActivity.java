/*
 * A developer screen that runs an ML model by name and shows its prediction. onCreate finds the
 * views, fills the model name from the "dev_model_name" intent extra, and fills the feature box
 * from resources pushed through the "BlueDebug.pushResource" method. The start button parses the
 * two optional JSON boxes into originFeature and outParams and picks an AIData.executeMLModel
 * overload. outParamsProvider reads outParams when the model asks for a resource's parameters, and
 * predictor writes the result into resultText, which the option button copies to the clipboard.
 */
package com.meituan.android.common.aidata.devtool.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.common.aidata.AIData;
import com.meituan.android.common.aidata.ai.mlmodel.predictor.PredictCallback;
import com.meituan.android.common.aidata.devtool.R;
import com.meituan.android.common.aidata.devtool.DevToolUtils;
import com.meituan.android.common.aidata.devtool.bundle.BundleResource;
import com.meituan.android.common.aidata.devtool.method.MethodCenter;
import com.meituan.android.common.aidata.devtool.method.PushResourceMethod;
import com.meituan.android.common.aidata.feature.JsFeatureParams;
import com.meituan.android.common.aidata.feature.utils.FeatureMapUtils;
import com.meituan.android.common.aidata.utils.BlueLogger;
import com.sankuai.meituan.android.ui.widget.ToastWidget;

import org.json.JSONObject;

public class MLActivity extends Activity implements View.OnClickListener {

    public ImageView leftIcon;
    public TextView leftText;
    public TextView titleText;
    public EditText modelNameInput;
    public EditText outFeatureInput;
    public EditText outParamsInput;
    public Button startButton;
    public Button optionButton;
    public TextView resultText;

    /**
     * These hold the most recently parsed input. A later click with that field empty leaves the
     * earlier object in place rather than clearing it.
     */
    public JSONObject originFeature;
    public JSONObject outParams;

    public PredictCallback predictor = new PredictCallback() {
        @Override
        public void onSuccess(@Nullable final JSONObject result) {
            // The result may be null, so it is converted with String.valueOf.
            BlueLogger.info("Devtool MLActivity", "ML predictor complete result  = " + String.valueOf(result));
            // The text update is posted through runOnUiThread because views may be changed only on
            // the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resultText.setText(String.valueOf(result));
                }
            });
        }

        @Override
        public void onFailed(@Nullable Exception e) {
            BlueLogger.info("ml", "errMsg = "
                    + FeatureMapUtils.getErrorMessage(e, "MLModel predict failed"));
        }
    };

    public JsFeatureParams outParamsProvider = new JsFeatureParams() {
        @Override
        public JSONObject getOutParams(String resName) {
            // Returns the nested object stored under resName. For example, with outParams
            // {"a":{"x":1}} and resName "a" it gives {"x":1}; a missing key, a non-object value or
            // an unset outParams gives null.
            return outParams != null ? outParams.optJSONObject(resName) : null;
        }
    };

    @Override
    public void onClick(View view) {
        // Three view ids are handled: the back icon closes the screen, start runs the model, and
        // option copies the result.
        if (view.getId() == R.id.iv_left) {
            finish();
        } else if (view.getId() == R.id.btn_start) {
            String modelName = modelNameInput.getText().toString();
            String outFeature = outFeatureInput.getText().toString();
            String outParamsStr = outParamsInput.getText().toString();
            // A blank model name stops here with a toast, so no model is run.
            if (TextUtils.isEmpty(modelName)) {
                ToastWidget.make(this, getResources()
                        .getString(R.string.text_model_name_cannot_null), 0).show();
            } else {
                // The four branches pick the executeMLModel overload from which inputs are
                // non-empty. Invalid JSON throws JSONException, caught below, so nothing runs and
                // the error message is shown.
                try {
                    if (!TextUtils.isEmpty(outFeature) && !TextUtils.isEmpty(outParamsStr)) {
                        originFeature = new JSONObject(outFeature);
                        outParams = new JSONObject(outParamsStr);
                        BlueLogger.debug("JS predictor origin feature = " + originFeature.toString() + ", out params = " + outParams.toString());
                        AIData.executeMLModel(originFeature, modelName, outParamsProvider, predictor);
                    } else if (!TextUtils.isEmpty(outFeature)) {
                        originFeature = new JSONObject(outFeature);
                        BlueLogger.debug("JS predictor origin feature=" + originFeature.toString());
                        AIData.executeMLModel(originFeature, modelName, predictor);
                    } else if (!TextUtils.isEmpty(outParamsStr)) {
                        outParams = new JSONObject(outParamsStr);
                        AIData.executeMLModel(modelName, outParamsProvider, predictor);
                    } else {
                        // With both JSON boxes empty, only the model name and callback are passed.
                        AIData.executeMLModel(modelName, predictor);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // getMessage may return null, and String.valueOf then shows the text "null"
                    // instead of throwing.
                    ToastWidget.make(this, String.valueOf(e.getMessage()), 0).show();
                }
            }
        } else if (view.getId() == R.id.btn_option) {
            // Appending "" turns the CharSequence from getText into a String.
            DevToolUtils.copyToClipboard(this, resultText.getText() + "");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ml);
        leftIcon = findViewById(R.id.iv_left);
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setOnClickListener(this);
        leftText = findViewById(R.id.tv_left);
        leftText.setVisibility(View.VISIBLE);
        leftText.setText(getResources().getString(R.string.blue_title_debug));
        titleText = findViewById(R.id.tv_title);
        titleText.setText(getResources().getString(R.string.text_title_model_reasoning));

        modelNameInput = findViewById(R.id.edt_model_name);
        // The model name is filled only when the extra is present and non-empty; otherwise the box
        // keeps its layout default.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("dev_model_name"))) {
            modelNameInput.setText(getIntent().getStringExtra("dev_model_name"));
        }
        outFeatureInput = findViewById(R.id.edt_out_feature);
        outParamsInput = findViewById(R.id.edt_out_params);

        StringBuilder builder = new StringBuilder();
        MethodCenter methodCenter = MethodCenter.getInstance();
        PushResourceMethod pushResourceMethod = (PushResourceMethod) methodCenter.getMethod("BlueDebug.pushResource");
        // Every pushed resource is checked. The values are appended with no separator, in the
        // order the map yields them, so two matching resources produce one joined string.
        for (BundleResource bundleResource : pushResourceMethod.getResourceMap().values()) {
            if (7 == bundleResource.type) {
                //类型为7的资源携带Feature数据
                builder.append(bundleResource.value);
            }
        }
        // With no matching resources the feature box stays empty, and a click then takes a branch
        // that passes no origin feature.
        if (!TextUtils.isEmpty(builder)) {
            outFeatureInput.setText(builder.toString());
        }
        startButton = findViewById(R.id.btn_start);
        startButton.setText(getResources().getString(R.string.text_reasoning));
        startButton.setOnClickListener(this);

        optionButton = findViewById(R.id.btn_option);
        optionButton.setOnClickListener(this);

        resultText = findViewById(R.id.tv_result);
        // A scrolling movement method lets long prediction results be scrolled inside the text
        // view.
        resultText.setMovementMethod(ScrollingMovementMethod.getInstance());
    }
}
