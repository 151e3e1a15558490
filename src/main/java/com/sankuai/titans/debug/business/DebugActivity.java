/*
 * Debug screen that uses extras from its starting intent to wire three text items to dialogs
 * showing base, page and performance info, then adds each registered plugin's debug view to a
 * container. Flags set by the refresh and hide items go back to the caller as the activity result.
 * Plugin lists come from the PluginManager singleton, so they must be filled before launch. finish
 * clears both lists, so they must be set again before each later launch.
 */
package com.sankuai.titans.debug.business;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sankuai.titans.debug.adapter.bean.BaseInfo;
import com.sankuai.titans.debug.adapter.bean.PageInfo;
import com.sankuai.titans.debug.adapter.bean.PerformDataInfo;
import com.sankuai.titans.debug.adapter.old.IOldPlugin;
import com.sankuai.titans.debug.business.dialog.DebugBaseInfoDialog;
import com.sankuai.titans.debug.business.dialog.PageInfoDialog;
import com.sankuai.titans.debug.business.dialog.TitansTimeConsumeDialog;
import com.sankuai.titans.protocol.lifecycle.ITitansPlugin;

import java.util.List;

public class DebugActivity extends AppCompatActivity {

    /**
     * Becomes true only when the hide item is tapped; it is returned under hidden_debug_bar.
     */
    public boolean mHiddenDebugBar;
    /**
     * Becomes true only when the refresh item is tapped; it is returned under need_refresh.
     */
    public boolean mNeedRefresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.titans_activity_debug);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        Bundle bundle = getIntent().getExtras();
        // Without extras the three info items get no listeners and tapping them does nothing. The
        // refresh, plugin and hide setup below still runs.
        if (bundle != null) {
            // Each value is read once here and captured by its listener, so a dialog always shows
            // the launch-time data. A missing key yields null, which is passed to the dialog
            // setter.
            BaseInfo baseInfo = bundle.getParcelable(DebugConstants.BASE_INFO);
            String activityName = bundle.getString(DebugConstants.ACTIVITY_NAME);

            TextView txtbaseInfo = findViewById(R.id.txt_base_info);
            txtbaseInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new DebugBaseInfoDialog(DebugActivity.this).setBaseInfo(baseInfo)
                            .setActivityName(activityName).show();
                }
            });

            PageInfo pageInfo = bundle.getParcelable(DebugConstants.PAGE_INFO);
            TextView txtPageInfo = findViewById(R.id.txt_page_info);
            txtPageInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new PageInfoDialog(DebugActivity.this).setPageInfo(pageInfo).show();
                }
            });

            PerformDataInfo performDataInfo = bundle.getParcelable(DebugConstants.PERFORM_DATA_INFO);
            TextView txtPerformData = findViewById(R.id.txt_perform_data);
            txtPerformData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new TitansTimeConsumeDialog(DebugActivity.this).setPerformDataEntity(performDataInfo).show();
                }
            });
        }


        TextView txtRefresh = findViewById(R.id.txt_refresh);
        txtRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNeedRefresh = true;
                Toast.makeText(DebugActivity.this, R.string.titans_refresh_done, Toast.LENGTH_SHORT).show();
            }
        });

        LinearLayout pluginsLayout = findViewById(R.id.plugin_debug_layout);
        // New-style plugins are added before old-style ones, so all ITitansPlugin views appear
        // above all IOldPlugin views, each group in list order.
        final List<ITitansPlugin> plugins = PluginManager.getInstance().getPluginList();
        if (plugins != null && plugins.size() > 0) {
            for (ITitansPlugin plugin : plugins) {
                if (plugin == null) {
                    continue;
                }
                // A plugin that throws while building its view is logged and skipped, and the
                // remaining plugins are still added.
                try {
                    View pluginView = plugin.getDebugItem(this);

                    addPluginDebugView(pluginsLayout, pluginView);
                } catch (Exception e) {
                    Log.e(DebugConstants.TAG_TITANS_DEBUG, "添加新框架DebugView出错" + Log.getStackTraceString(e));
                }
            }
        }
        final List<IOldPlugin> oldPlugins = PluginManager.getInstance().getOldPluginList();
        if (oldPlugins != null && oldPlugins.size() > 0) {
            for (IOldPlugin plugin : oldPlugins) {
                if (plugin == null) {
                    continue;
                }
                try {
                    View pluginView = plugin.getDebugView(this);
                    addPluginDebugView(pluginsLayout, pluginView);

                } catch (Exception e) {
                    Log.e(DebugConstants.TAG_TITANS_DEBUG, "添加老框架DebugView出错" + Log.getStackTraceString(e));
                }
            }
        }

        TextView txtHidden = findViewById(R.id.txt_hide_debug);
        txtHidden.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHiddenDebugBar = true;
                Toast.makeText(DebugActivity.this, R.string.titans_hidden_debug_bar, Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Null views are ignored. A view that already has a parent is detached from it first, because
     * addView rejects a child that still has a parent.
     */
    private void addPluginDebugView(LinearLayout layout, View pluginView) {
        if (pluginView != null) { //判空
            if (pluginView.getParent() != null) { // 防止崩溃：The specified child already has a parent. You must call removeView()
                ViewGroup viewParent = (ViewGroup) pluginView.getParent();
                if (viewParent != null) {
                    viewParent.removeView(pluginView);
                }
            }
            layout.addView(pluginView); //动态添加进来
        }
    }

    /**
     * Empties both PluginManager plugin lists, then sends both flags in the result intent with
     * RESULT_OK, whether or not either item was tapped.
     */
    @Override
    public void finish() {
        PluginManager.getInstance().clearPluginList();
        PluginManager.getInstance().clearOldPluginList();
        Bundle bundle = new Bundle();
        bundle.putBoolean("hidden_debug_bar", mHiddenDebugBar);
        bundle.putBoolean("need_refresh", mNeedRefresh);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        super.finish();
    }


}
