package com.meituan.android.paydebugkit.library.container;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Hosts a business's debug page ({@link DebugFragment}), for the business key it is opened with.
 */
public class DebugActivity extends AppCompatActivity {

    public static final String TAG_DEBUG_FRAGMENT = "debug_fragment";

    public DebugFragment debugFragment;

    /**
     * Opens the debug page of the business; from a context that is no screen it starts in a new
     * task.
     */
    public static void start(Context context, String businessKey) {
        Intent intent = new Intent(context, DebugActivity.class);
        intent.putExtra(DebugFragment.businessKey, businessKey);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        debugFragment = (DebugFragment) getSupportFragmentManager().findFragmentByTag(TAG_DEBUG_FRAGMENT);
        if (debugFragment == null) {
            debugFragment = new DebugFragment();
            Bundle arguments = new Bundle();
            arguments.putString(DebugFragment.businessKey, getIntent().getStringExtra(DebugFragment.businessKey));
            debugFragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, debugFragment, TAG_DEBUG_FRAGMENT).commit();
        }
    }

    @Override
    public void onBackPressed() {
        if (debugFragment != null && debugFragment.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
