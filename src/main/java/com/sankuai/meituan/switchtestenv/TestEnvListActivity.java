/*
 * Shows TestEnvSwitcher's shared envGroups as a flat list. The adapter and the click handler both
 * map a row position through getVisibleItem, so rows and clicks stay in step as groups open and
 * close. The list is loaded once on create and redrawn when loading finishes.
 */
package com.sankuai.meituan.switchtestenv;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Lists the test environments; tapping a group with children opens or closes it, tapping an
 * environment switches to it and closes the screen.
 */
public class TestEnvListActivity extends ListActivity {

    public EnvAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Test environments");
        adapter = new EnvAdapter();
        setListAdapter(adapter);
        // The switcher is handed the application context rather than this activity, before loading
        // is started.
        TestEnvSwitcher.setAppContext(getApplicationContext());
        TestEnvSwitcher.ensureEnvLoaded(new TestEnvSwitcher.DoneCallback() {
            @Override
            public void onDone() {
                // onDone may arrive off the main thread, so the adapter refresh is posted to it;
                // getCount then recomputes from the loaded groups.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        TestEnvSwitcher.EnvGroup group = TestEnvSwitcher.getVisibleItem(position, TestEnvSwitcher.envGroups);
        if (group == null) {
            return;
        }
        // A group with children only toggles; the changed expanded flag alters getCount and the
        // positions of the rows after it.
        if (group.commonEnvs.size() != 0) {
            group.expanded = !group.expanded;
            adapter.notifyDataSetChanged();
            return;
        }
        // Only an item with no children switches the environment, and then the screen closes.
        TestEnvSwitcher.switchEnvById(this, group.envId);
        finish();
    }

    /**
     * The visible rows: each group, and the children of an open group.
     */
    public class EnvAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Recomputed on every call from the current groups and their expanded flags.
            return TestEnvSwitcher.countVisibleItems(TestEnvSwitcher.envGroups);
        }

        @Override
        public Object getItem(int position) {
            return TestEnvSwitcher.getVisibleItem(position, TestEnvSwitcher.envGroups);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(TestEnvListActivity.this);
            // 16dp in pixels: at density 2.0 this is 32 pixels on each side.
            int padding = (int) (16 * getResources().getDisplayMetrics().density);
            view.setPadding(padding, padding, padding, padding);
            TestEnvSwitcher.EnvGroup group = TestEnvSwitcher.getVisibleItem(position, TestEnvSwitcher.envGroups);
            // A position with no item shows an empty row instead of failing.
            view.setText(group == null ? "" : group.envName);
            return view;
        }
    }
}
