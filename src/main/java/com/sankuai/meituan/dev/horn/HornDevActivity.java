package com.sankuai.meituan.dev.horn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens the config dev tools in the process this activity is declared in; each process has its
 * own subclass.
 */
public class HornDevActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, HornConfigActivity.class);
        intent.setPackage(getPackageName());
        startActivity(intent);
        finish();
    }
}
