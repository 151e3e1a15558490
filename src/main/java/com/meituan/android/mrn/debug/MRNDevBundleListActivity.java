/*
 * Debug screen that reads the meta of every installed bundle once, in onCreate, and shows each as
 * a row of name and version. The list is not refreshed while the screen is open, and the up arrow
 * closes it.
 */
package com.meituan.android.mrn.debug;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.meituan.android.mrn.engine.BundleConfigItem;
import com.meituan.android.mrn.engine.MRNBundleManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Debug screen that lists the installed bundles by name and version.
 */
public class MRNDevBundleListActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setTitle("Bundle列表");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        List<String> rows = new ArrayList<>();
        // This lists the download folder on the main thread and skips any folder without a
        // readable meta, so a broken install does not show up.
        for (BundleConfigItem item : MRNBundleManager.sharedInstance().getAllBundles()) {
            // A missing field prints as "null", for example "foo null".
            rows.add(item.name + " " + item.version);
        }
        ListView listView = new ListView(this);
        // simple_list_item_1 is a single-text row, so each row shows its string as is.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        setContentView(listView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
