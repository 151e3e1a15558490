/*
 * Shows a single button that passes today's date, the device's OneId and the label "aidata" to
 * Logan.s. onCreate sets the layout and then wires the button. The OneId is fetched
 * asynchronously, and nothing is passed when it comes back null or empty.
 */
package com.meituan.android.common.aidata.devtool.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.dianping.networklog.Logan;
import com.meituan.android.common.aidata.devtool.ResourceIds;
import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.meituan.android.common.unionid.oneid.cache.IOneIdCallback;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DevToolLoganActivity extends Activity {

    /**
     * Formats the current time as yyyy-MM-dd, using the default time zone and a zero-padded month
     * and day.
     */
    public final String getCurrentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d = new Date(System.currentTimeMillis());
        return sdf.format(d);
    }

    public final void initReportButton() {
        Button report = findViewById(ResourceIds.ResourceId.btn_report_logan);
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id arrives through a callback rather than as a return value, so the Logan
                // call happens whenever the id is delivered.
                OneIdHandler.getInstance(getApplicationContext()).getOneId(new IOneIdCallback() {
                    @Override
                    public void call(String oneId) {
                        // TextUtils.isEmpty is true for both null and an empty string, so either
                        // one skips the call.
                        if (!TextUtils.isEmpty(oneId)) {
                            Logan.s(new String[]{getCurrentDate()}, oneId, "aidata");
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutRes2.activity_logan_dev);
        // This must follow setContentView, because initReportButton looks up the button in that
        // layout.
        initReportButton();
    }
}
