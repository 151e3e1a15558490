/*
 * Opens the debug load screen through the regular container. Before the base activity's onCreate
 * runs, it makes sure the intent's data URI carries the entry and component query parameters that
 * select the debug loading component.
 */
package com.meituan.android.mrn.debug;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meituan.android.mrn.container.MRNBaseActivity;

public class MRNDevLoadActivity extends MRNBaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Must run before super.onCreate so the rewritten URI is already on the intent when the
        // base activity starts.
        setDebugEntryData();
        super.onCreate(savedInstanceState);
    }

    /**
     * If any one of the three parameters is missing, all three are appended to the existing URI,
     * so a parameter already present can end up twice.
     */
    private void setDebugEntryData() {
        Uri uri = getIntent().getData();
        if (uri != null && uri.getQueryParameter("") != null
                && uri.getQueryParameter("mrn_entry") != null
                && uri.getQueryParameter("mrn_component") != null) {
            return;
        }
        uri = uri == null ? Uri.parse("") : uri;
        Uri.Builder builder = uri.buildUpon();
        builder.appendQueryParameter("", "");
        builder.appendQueryParameter("mrn_entry", "mrn-debug");
        builder.appendQueryParameter("mrn_component", "mrndebug_load");
        getIntent().setData(builder.build());
    }

}
