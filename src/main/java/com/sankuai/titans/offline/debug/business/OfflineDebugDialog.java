/*
 * Lists the offline packages the current page used, with a close button that dismisses the dialog;
 * the full-width window comes from OfflineBaseDialog.
 */
package com.sankuai.titans.offline.debug.business;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

/**
 * Lists the offline packages that served the current page.
 */
public class OfflineDebugDialog extends OfflineBaseDialog {

    public OfflineDebugDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.titans_view_debug_offline);
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        ListView list = (ListView) findViewById(R.id.info_list);
        // The list is OfflineDebugImpl's shared page list as it stands when the dialog is created;
        // OfflineGlobalAdapter builds one row per entry.
        list.setAdapter(new OfflineGlobalAdapter(getContext(), OfflineDebugImpl.pageOfflineList));
    }
}
