/*
 * Shows a dialog listing offline entries, with preset items first and then global items, both
 * copied from OfflineDebugImpl's static lists. It also has a header line showing the recorded
 * offline switch and a close button.
 */
package com.sankuai.titans.offline.debug.business;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sankuai.titans.offline.debug.adapter.OfflineGlobalDebugItem;

import java.util.ArrayList;
import java.util.List;

public class OfflineGlobalDialog extends OfflineBaseDialog {

    public OfflineGlobalDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.titans_view_debug_offline_global);

        // Read once when the dialog is created, so toggling the flag later does not update an
        // already open dialog.
        final boolean canUseOffline = OfflineDebugImpl.canUseOffline;
        TextView tvSwitch = ((TextView) findViewById(R.id.txt_global_switch));
        // The switch string resource is formatted with the on or off label, chosen from the flag.
        tvSwitch.setText(getContext().getString(R.string.offline_global_switch, canUseOffline ? "开" : "关"));

        ImageView imgClose = (ImageView) findViewById(R.id.img_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        ListView lvList = (ListView) findViewById(R.id.info_list);
        // Copying into a new list means the adapter never holds the shared static lists, so items
        // added after opening do not appear.
        List<OfflineGlobalDebugItem> list = new ArrayList<>();
        List<OfflineGlobalDebugItem> presetList = OfflineDebugImpl.presetList;
        if (presetList.size() > 0) {
            list.addAll(presetList);
        }

        List<OfflineGlobalDebugItem> globalList = OfflineDebugImpl.globalOfflineList;
        if (globalList.size() > 0) {
            list.addAll(globalList);
        }

        // With both lists empty no adapter is set and the ListView stays blank.
        if (list.size() > 0) {
            lvList.setAdapter(new OfflineGlobalAdapter(getContext(), list));
        }
    }
}
