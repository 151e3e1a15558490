package com.meituan.qcs.c.android.mmp.router;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meituan.mmp.lib.AppBrandHeraActivity;

/**
 * Empty entry screen of a task slot: hands its intent on to the slot's task screen and closes.
 */
public abstract class AppBrandActivityProvider extends Activity {

    public abstract Class<? extends AppBrandHeraActivity> getActivityClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(getIntent());
        intent.setClass(this, getActivityClass());
        startActivity(intent);
        finish();
    }
}
