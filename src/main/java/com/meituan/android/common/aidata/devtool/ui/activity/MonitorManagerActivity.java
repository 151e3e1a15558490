/*
 * Screen for adding or removing a monitor on a resource name, using either a CEP subscription or
 * an auto-run JS observer. The "cep_option" extra selects the action: 1 adds, 2 removes, and a
 * missing extra counts as 1. The radio group switches useCep, which picks the mechanism. On
 * confirm, adding with CEP subscribes with RuleParams keyed by the name and forwards matches to
 * FloatMonitorPanelHelper's rule listener. Adding with JS registers a callback that writes each
 * outcome into the same helper, and removing undoes whichever mechanism is selected.
 */
package com.meituan.android.common.aidata.devtool.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meituan.android.common.aidata.AIData;
import com.meituan.android.common.aidata.AIDataCore;
import com.meituan.android.common.aidata.data.rule.RuleParams;
import com.meituan.android.common.aidata.devtool.R;
import com.meituan.android.common.aidata.devtool.ui.helper.FloatMonitorPanelHelper;
import com.meituan.android.common.aidata.jsengine.JSEngineCallback;

import java.util.Collections;

public class MonitorManagerActivity extends AppCompatActivity
        implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    public RadioGroup selectGroup;
    public EditText resNameInput;
    public TextView cancelButton;
    public TextView confirmButton;

    /**
     * Starts true, so confirming without touching the radio group takes the CEP path.
     */
    public boolean useCep = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blue_activity_monitor_manager);
        selectGroup = findViewById(R.id.rg_select);
        resNameInput = findViewById(R.id.edt_input_res_name);
        cancelButton = findViewById(R.id.tv_cancel);
        confirmButton = findViewById(R.id.tv_confirm);
        selectGroup.setOnCheckedChangeListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id leaves the flag as it was.
        if (checkedId == R.id.rb_cep) {
            useCep = true;
        } else if (checkedId == R.id.rb_custom_js) {
            useCep = false;
        }
    }

    @Override
    public void onClick(View v) {
        // Read on every click. Values other than 1 or 2 perform no action, and confirm still
        // closes the screen.
        int cepOption = getIntent().getIntExtra("cep_option", 1);
        if (v.getId() == R.id.tv_cancel) {
            finish();
        } else if (v.getId() == R.id.tv_confirm) {
            // Appending "" turns the Editable into a String. An empty field is still used, as the
            // name "".
            final String resName = resNameInput.getText() + "";
            if (cepOption == 1) {
                if (useCep) {
                    RuleParams ruleParams = new RuleParams.Builder()
                            .setKeys(Collections.singletonList(resName))
                            .build();
                    AIData.subscribeCepServiceCallback(ruleParams, FloatMonitorPanelHelper.getInstance().getRuleListener());
                } else {
                    // Any observer for this name is removed before the new callback is added, so
                    // the name is registered afresh with this callback.
                    AIData.removeAutoRunJSObserver(resName);
                    JSEngineCallback callback = new JSEngineCallback() {
                        @Override
                        public void onSuccess(Object executeValue) {
                            // Success and failure are both recorded as type 1 under the resource
                            // name. Success stores the returned value's text with true, and
                            // failure stores the exception message with false.
                            FloatMonitorPanelHelper.getInstance().addMatchRecord(1, resName, executeValue.toString(), true);
                        }

                        @Override
                        public void onFailed(Exception e) {
                            FloatMonitorPanelHelper.getInstance().addMatchRecord(1, resName, e.getMessage(), false);
                        }
                    };
                    callback.setCallbackOnCep(true);
                    AIData.addAutoRunJSObserver(resName, callback);
                }
            } else if (cepOption == 2) {
                if (useCep) {
                    AIDataCore.getInstance().unsubscribeCep(resName);
                } else {
                    AIData.removeAutoRunJSObserver(resName);
                }
            }
            // The screen closes after every confirm, whatever the option.
            finish();
        }
    }
}
