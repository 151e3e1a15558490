package com.sankuai.meituan.dev.horn;

import android.content.Intent;
import android.os.Bundle;

/**
 * Shows one config, named by the "config_type" extra, on the edit screen.
 */
public class HornConfigDetailActivity extends HornConfigEditActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (!intent.hasExtra("type")) {
            intent.putExtra("type", intent.getStringExtra("config_type"));
        }
        super.onCreate(savedInstanceState);
    }
}
