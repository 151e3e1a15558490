/*
 * Shows a "service offline" notice by reusing the load-error layout, with its button container
 * hidden, an empty-state image, and fixed Chinese title and subtitle text. When the launch intent
 * carries a URI with an app name, that name is put in front of the subtitle.
 */
package com.meituan.msc.modules.container.mmpoffline;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.msc.lib.R;
import com.meituan.msc.modules.container.MSCBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MMPOfflineHintActivity extends MSCBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy reports a replacement for this method, the call is handed to it and
        // returns at once, so none of the view setup below runs.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8539126)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8539126);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msc_load_error_release);

        // Hides the button row so the reused error screen shows no action.
        findViewById(R.id.load_fail_btn_container).setVisibility(View.GONE);
        ImageView imgIcon = findViewById(R.id.msc_load_failed_logo);
        TextView textTitle = findViewById(R.id.msc_load_failed_title);
        TextView textSubtitle = findViewById(R.id.msc_load_failed_subtitle);

        imgIcon.setImageResource(R.drawable.pic_empty_state_no_order_v2);
        textTitle.setText("服务已下线");
        textSubtitle.setText("服务已下线，请联系官方客服");
        // The app name comes from the launch URI query. If the URI has no mmpAppName parameter,
        // getQueryParameter returns null and the subtitle keeps the default text.
        Uri uri = getIntent().getData();
        // getData is null when the activity is started without a URI; then the default subtitle
        // stays.
        if (uri != null) {
            String mmpAppName = uri.getQueryParameter("mmpAppName");
            if (mmpAppName != null) {
                textSubtitle.setText(mmpAppName + "服务已下线，请联系官方客服");
            }
        }
    }
}
