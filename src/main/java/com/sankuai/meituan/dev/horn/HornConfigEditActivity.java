/*
 * Shows the stored Horn config for the type named in the launching intent, with the fetched config
 * in a plain text view and a custom config in an editable field, and saves the edited custom text
 * through HornConfigStore. onCreate inflates the layout first, so initViews can find the views.
 * initViews then reads the intent extras and fills both views from the store's map under the
 * "horn" and "customer" keys. It also wires the save and back actions.
 */
package com.sankuai.meituan.dev.horn;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.android.common.horn.devtools.R;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 *  查看和编辑Horn配置的Activity
 */
public class HornConfigEditActivity extends Activity {
    public static final String DEBUG_KEY = "HORN_DEBUG";
    public TextView hornConfigView;
    public EditText customConfigView;
    public Button saveButton;
    public TextView titleView;
    public ImageView backButton;



    /**
     * Stays null when the intent has no "type" extra. In that case nothing is loaded and saving
     * does nothing.
     */
    public String configType;
    /**
     * These defaults are overwritten in initViews by intent extras with the same defaults:
     * editable and auto-load true, debug false.
     */
    public boolean editable = true;
    public boolean debug = false;
    public boolean autoLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horn_config_edit_or_check);
        initViews();
    }

    public final void initViews() {
        configType = getIntent().getStringExtra("type");
        debug = getIntent().getBooleanExtra("isDebug", false);
        autoLoad = getIntent().getBooleanExtra("isAuto", true);
        editable = getIntent().getBooleanExtra("isEditable", true);
        hornConfigView = (TextView) findViewById(R.id.horn_config);
        customConfigView = (EditText) findViewById(R.id.custom_config);
        saveButton = (Button) findViewById(R.id.save);
        titleView = (TextView) findViewById(R.id.tv_name1);
        backButton = (ImageView) findViewById(R.id.iv_back1);
        // With no type, or with no stored content, the views stay empty but the listeners and
        // title below are still set.
        Map<String, String> content = null;
        if (configType != null) {
            // The debug and auto-load flags are passed to the lookup, so they decide which stored
            // map is shown.
            content = HornConfigStore.getConfigMap(configType, debug, autoLoad);
        }
        if (content != null) {
            String hornConfigContent = content.get("horn");
            String customConfig = content.get("customer");
            if (hornConfigContent != null) {
                hornConfigView.setText(HornTextCodec.formatJson(hornConfigContent));
            }
            if (customConfig != null) {
                customConfigView.setText(HornTextCodec.formatJson(customConfig));
            }
        }

        // This second save control has no logic of its own and forwards to saveButton, so both
        // controls share one save path.
        findViewById(R.id.tv_horn_save_debug).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveButton.performClick();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String config = customConfigView.getText().toString().trim();
                if (configType != null && config != null) {
                    try {
                        // Valid JSON is re-serialized compactly, so the line breaks and
                        // indentation added by formatJson are dropped. If parsing fails, the
                        // trimmed raw text is saved unchanged.
                        config = new JSONObject(config).toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    HornConfigStore.saveConfig(configType, config);
                    Toast.makeText(HornConfigEditActivity.this, "修改已另存至Debug文件", Toast.LENGTH_LONG).show();
                }
            }
        });
        titleView.setText(configType);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Read-only mode hides the save button and disables the custom field, leaving both configs
        // viewable only.
        if (!editable) {
            saveButton.setVisibility(View.GONE);
            customConfigView.setEnabled(false);
        }


    }
}
