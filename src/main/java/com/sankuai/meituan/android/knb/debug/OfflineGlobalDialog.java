/*
 * Shows a full-width dialog summarising the app's offline-package state. At the top is a line with
 * the global offline switch, read from KNBConfig. Below it is a list that puts the preset entries
 * first and the global entries after them, both taken from OfflineDebugInfo. onCreate builds the
 * content once, while onStart stretches the window to screen width each time the dialog starts.
 * The rows are copied when the dialog is created, so entries added to the source lists later only
 * appear in a newly created dialog.
 */
package com.sankuai.meituan.android.knb.debug;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianping.titans.offline.OfflineDebugInfo;
import com.dianping.titans.offline.entity.OfflineGlobalDebugItem;
import com.sankuai.meituan.android.knb.KNBConfig;
import com.sankuai.meituan.android.knb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示当前APP的离线包信息
 */
public class OfflineGlobalDialog extends Dialog {


    public OfflineGlobalDialog(@NonNull Context context) {
        // Defaults to CustomDialogTheme, so both constructors end in the themed super call.
        this(context, R.style.CustomDialogTheme);
    }

    public OfflineGlobalDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onStart() {
        super.onStart();//此处可以修改dialog的一些属性
        Window dialogWindow = getWindow();
        // Window attributes are changed in onStart, after the window exists. Only the width is
        // widened and the height keeps its current value.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); //获取对话框当前的布局属性
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.knb_view_debug_offline_global);
        // 使用离线包的全局开关
        boolean globalSwitch = KNBConfig.getBooleanConfig("switch_using_offline", true);
        ((TextView) findViewById(R.id.txt_global_switch)).setText(
                getContext().getString(R.string.knb_offline_global_switch, globalSwitch ? "开" : "关"));
        ((ImageView) findViewById(R.id.img_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        RecyclerView infoListView = findViewById(R.id.info_list);
        infoListView.setLayoutManager(new LinearLayoutManager(getContext()));
        List<OfflineGlobalDebugItem> list = new ArrayList<>();
        // Preset entries come before global ones in the rows, and duplicates across the two lists
        // are not removed.
        list.addAll(OfflineDebugInfo.presetList);
        list.addAll(OfflineDebugInfo.globalOfflineList);
        infoListView.setAdapter(new OfflineGlobalAdapter(getContext(), list));
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(ContextCompat.getColor(getContext(), android.R.color.holo_blue_dark));
        // A width of 0 is fine here, because a vertical divider uses only the intrinsic height,
        // which gives a one-pixel line.
        divider.setSize(0, 1);
        decoration.setDrawable(divider);
        infoListView.addItemDecoration(decoration);
    }


}
