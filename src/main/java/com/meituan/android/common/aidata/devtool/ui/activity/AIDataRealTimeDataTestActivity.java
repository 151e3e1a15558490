/*
 * Developer screen for real-time data and experiment overrides. One button subscribes a shared
 * listener to real-time data under the typed token, and the others write or clear the nt and
 * rttEnv values held in static fields of ArenaAbTestConfig. Those fields outlive the activity, so
 * initViews reads them back into the inputs each time the screen is created, and onClick writes
 * them when a button is pressed.
 */
package com.meituan.android.common.aidata.devtool.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.meituan.android.common.aidata.AIData;
import com.meituan.android.common.aidata.data.api.DataListener;
import com.meituan.android.common.aidata.devtool.ResourceIds;
import com.meituan.android.common.aidata.entity.CachedEvent;
import com.meituan.android.common.aidata.utils.NumberUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AIDataRealTimeDataTestActivity extends AppCompatActivity implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "AIDataRealTimeDataTest";
    /**
     * Static, so every subscription made from any instance of this screen registers this same
     * listener object.
     */
    private static final DataListener REAL_TIME_DATA_LISTENER = new DataListener() {
        @Override
        public void onData(CachedEvent event) {
            new StringBuilder().append("receive real time data: ").append(event);
        }
    };
    public EditText tokenInput, ntInput, rttEnvInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When a patch is registered for this method, the call is handed to PatchProxy and the
        // original body is skipped; the same guard opens initViews and onClick.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 3068035)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 3068035);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutRes2.activity_ai_data_real_time_data_test);
        initViews();
    }

    public final void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3327535)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3327535);
            return;
        }
        tokenInput = findViewById(ResourceIds.ResourceId.tokenEt);
        findViewById(ResourceIds.ResourceId.btn_subscribe_data).setOnClickListener(this);

        ntInput = findViewById(ResourceIds.ResourceId.et_nt);
        // -1 marks nt as unset, so the box is left empty instead of showing "-1".
        if (ArenaAbTestConfig.nt != -1) {
            ntInput.setText(String.valueOf(ArenaAbTestConfig.nt));
        }

        findViewById(ResourceIds.ResourceId.btn_set_nt).setOnClickListener(this);
        findViewById(ResourceIds.ResourceId.btn_reset_nt).setOnClickListener(this);

        rttEnvInput = findViewById(ResourceIds.ResourceId.et_rtt_env);
        // rttEnv is shown as it is stored, which is an empty string after the clear button has
        // been used.
        rttEnvInput.setText(ArenaAbTestConfig.rttEnv);

        findViewById(ResourceIds.ResourceId.btn_set_custom_rtt_env).setOnClickListener(this);
        findViewById(ResourceIds.ResourceId.btn_load_preset_rtt_env).setOnClickListener(this);
        findViewById(ResourceIds.ResourceId.btn_clear_rtt_env).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 16591871)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 16591871);
            return;
        }
        final int id = v.getId();
        if (id == ResourceIds.ResourceId.btn_subscribe_data) {
            // Subscribes with whatever token is in the box, even an empty one, and passes null as
            // the second argument.
            AIData.subscribeRealTimeData(tokenInput.getText().toString(), null, REAL_TIME_DATA_LISTENER);
        } else if (id == ResourceIds.ResourceId.btn_set_nt) {
            final String nt = ntInput.getText().toString();
            // Input that cannot be parsed, such as "" or "abc", falls back to -1, which leaves nt
            // in the same unset state as the reset button.
            ArenaAbTestConfig.nt = NumberUtils.parseInt(nt, -1);
        } else if (id == ResourceIds.ResourceId.btn_reset_nt) {
            ArenaAbTestConfig.nt = -1;
            ntInput.setText("");
        } else if (id == ResourceIds.ResourceId.btn_set_custom_rtt_env) {
            final String customRttEnv = rttEnvInput.getText().toString();
            ArenaAbTestConfig.rttEnv = customRttEnv;
        } else if (id == ResourceIds.ResourceId.btn_load_preset_rtt_env) {
            // The preset is the key prefix itself; it is both shown and applied so the box matches
            // the stored value.
            final String fullRttEnvStr = ArenaAbTestConfig.ARENA_KEY_PREFIX;
            rttEnvInput.setText(fullRttEnvStr);
            ArenaAbTestConfig.rttEnv = fullRttEnvStr;
        } else if (id == ResourceIds.ResourceId.btn_clear_rtt_env) {
            rttEnvInput.setText("");
            ArenaAbTestConfig.rttEnv = "";
        }
    }
}
