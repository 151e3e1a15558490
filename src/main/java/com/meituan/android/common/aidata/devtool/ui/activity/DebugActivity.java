/*
 * Hosts the debug entry screen: a text line listing started business names, and a RecyclerView
 * menu whose adapter and logic come from DebugMenuHelper. The helper is given the main-thread
 * handler, so its messages arrive on the UI thread. Every message refreshes the menu adapter, and
 * MSG_SESSION_CLOSE first calls openScanOrInput. Activity results and destruction are passed on to
 * the helper. The started list is re-read on every resume and after the start dialog is confirmed.
 */
package com.meituan.android.common.aidata.devtool.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.common.aidata.AIDataCore;
import com.meituan.android.common.aidata.devtool.R;
import com.meituan.android.common.aidata.devtool.ui.helper.DebugMenuHelper;
import com.meituan.android.common.aidata.devtool.ui.view.DoublePromptDialog;

/**
 * 调试入口页：悬浮入口点开这里；列出已启动的业务，可按业务启动服务；下面是调试菜单（DebugMenuHelper），
 * 菜单发来的消息都刷新列表，开始调试（MSG_SESSION_CLOSE）去扫码或输入地址（猜测）
 */
public class DebugActivity extends Activity {
    public TextView tvStartedBiz;
    public DoublePromptDialog startServiceDialog;
    public DebugMenuHelper menuHelper;
    /**
     * Bound to the main looper so handleMessage can touch views; it ignores messages that arrive
     * before onCreate has built menuHelper.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (menuHelper == null) {
                return;
            }
            // The session-close case reopens scan or input before the shared adapter refresh
            // below, which runs for every message type.
            if (msg.what == DebugMenuHelper.MSG_SESSION_CLOSE) {
                menuHelper.openScanOrInput();
            }
            menuHelper.getAdapter().notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blue_activity_debug);
        tvStartedBiz = (TextView) findViewById(R.id.tv_started_biz);
        findViewById(R.id.tv_start_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStartServiceDialog();
            }
        });
        // Must be built before the adapter is read and before any callback arrives, because
        // onActivityResult and onDestroy dereference menuHelper without a null check.
        menuHelper = new DebugMenuHelper(this, handler);
        RecyclerView menu = (RecyclerView) findViewById(R.id.rv_debug_menu);
        menu.setLayoutManager(new LinearLayoutManager(this));
        menu.setAdapter(menuHelper.getAdapter());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        menuHelper.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        menuHelper.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshStartedBiz();
    }

    public void refreshStartedBiz() {
        // Joins with commas, so businesses a and b show as "a,b", and an empty collection shows an
        // empty line.
        tvStartedBiz.setText(TextUtils.join(",", AIDataCore.getInstance().getStartedBizs()));
    }

    /**
     * 内容里逗号分隔的业务都会被启动，默认填上登记过的业务
     */
    public void showStartServiceDialog() {
        // The content is prefilled with the registered business set joined by commas. The positive
        // listener only posts refreshStartedBiz to the text view's queue, so the line is re-read
        // after the click handling finishes.
        startServiceDialog = new DoublePromptDialog.Builder()
                .setActivity(this)
                .setTitle(getString(R.string.blue_text_start_all_biz))
                .setContent(TextUtils.join(",", AIDataCore.getInstance().getRegisteredBizSet()))
                .setNegativeText(getString(R.string.blue_text_cancel))
                .setPositiveText(getString(R.string.blue_text_confirm))
                .setNegativeListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tvStartedBiz.post(new Runnable() {
                            @Override
                            public void run() {
                                refreshStartedBiz();
                            }
                        });
                    }
                })
                .build();
        startServiceDialog.show();
    }
}
