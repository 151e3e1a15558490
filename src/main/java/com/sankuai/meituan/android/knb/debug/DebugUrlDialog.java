/*
 * Debug dialog that shows one page URL as text and, when the doctor view is tapped, opens a viewer
 * on a validator page with that URL appended as an encoded query parameter. setUrl must run before
 * the dialog is first shown, because onCreate reads mUrl only once.
 */
package com.sankuai.meituan.android.knb.debug;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.sankuai.meituan.android.knb.R;

import java.net.URLEncoder;

/**
 * 展示当前url，并可跳转到url校验页面
 */
public class DebugUrlDialog extends DebugBaseDialog {

    public String mUrl;

    public static final String VALIDATE_URL = "https://validator.example/proxy/cases/url-validator/index.html?url=";

    public DebugUrlDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.knb_view_debug_url_dialog);
        ((TextView) findViewById(R.id.txt_url)).setText(mUrl);
        ((TextView) findViewById(R.id.txt_doctor)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is percent-encoded so its own query characters stay inside the single
                // url parameter.
                Uri uri = Uri.parse(VALIDATE_URL + URLEncoder.encode(mUrl));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                getContext().startActivity(intent);
            }
        });
    }

    public DebugUrlDialog setUrl(String url) {
        mUrl = url;
        return this;
    }
}
