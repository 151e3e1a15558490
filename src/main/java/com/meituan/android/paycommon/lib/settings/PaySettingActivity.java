/*
 * Trampoline activity that fires a VIEW intent for the debug kit URI, limited to this app's
 * package, then finishes itself.
 */
package com.meituan.android.paycommon.lib.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.dialog.DialogUtils;

/*
 * 支付调试页入口，打开 debugkit 页面后关闭自身
 */
public class PaySettingActivity extends PayBaseActivity {
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("pay://debugkit/main"));
            // The package limit keeps other apps from resolving the URI; if startActivity throws,
            // a failure message is shown, and finish runs either way.
            intent.setPackage(getPackageName());
            startActivity(intent);
        } catch (Exception e) {
            DialogUtils.showMessage(this, "支付测试页开启失败");
        }

        finish();
    }
}
