/*
 * Dialog that shows a page URL, scheme and container name. It lets the user copy the URL to the
 * clipboard and opens an external validator page for that URL through an ACTION_VIEW intent.
 */
package com.sankuai.titans.debug.business.dialog;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.titans.debug.business.R;

import java.net.URLEncoder;

public class DebugUrlDialog extends TitansDebugBaseDialog {
    /**
     * Prefix of the validator page; the URL-encoded page URL is appended to it as the value of its
     * url query parameter.
     */
    public static final String VALIDATE_URL = "https://validator.example/proxy/cases/url-validator/index.html?url=";
    public static ChangeQuickRedirect changeQuickRedirect;
    public String mContainerName;
    public String mScheme;
    public String mUrl;

    /**
     * Chained setters that must run before the dialog is shown, because onCreate copies the values
     * into the views once.
     */
    public DebugUrlDialog setUrl(String url) {
        this.mUrl = url;
        return this;
    }

    public DebugUrlDialog setScheme(String scheme) {
        this.mScheme = scheme;
        return this;
    }

    public DebugUrlDialog setContainerName(String containerName) {
        this.mContainerName = containerName;
        return this;
    }

    public DebugUrlDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.titans_debug_url_dialog);
        ((TextView) findViewById(R.id.txt_url)).setText(this.mUrl);
        ((TextView) findViewById(R.id.txt_scheme)).setText(this.mScheme);
        ((TextView) findViewById(R.id.txt_container)).setText(this.mContainerName);
        ((TextView) findViewById(R.id.txt_copy)).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                // Any exception while getting the clipboard service or writing to it shows the
                // error toast instead. A duration of 0 is Toast.LENGTH_SHORT.
                try {
                    ((ClipboardManager) DebugUrlDialog.this.getContext().getSystemService("clipboard")).setText(DebugUrlDialog.this.mUrl);
                    Toast.makeText(DebugUrlDialog.this.getContext(), DebugUrlDialog.this.getContext().getString(R.string.titans_knb_debug_save_to_clip), 0).show();
                } catch (Exception e) {
                    Toast.makeText(DebugUrlDialog.this.getContext(), DebugUrlDialog.this.getContext().getString(R.string.titans_knb_debug_save_to_clip_error), 0).show();
                }
            }
        });
        ((TextView) findViewById(R.id.txt_doctor)).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                // The one-argument URLEncoder.encode applies form encoding with the platform
                // default charset, so a space becomes + and & becomes %26. This keeps the page
                // URL's own query intact inside the validator's url parameter. mUrl must not be
                // null here, since encode would throw.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(DebugUrlDialog.VALIDATE_URL + URLEncoder.encode(DebugUrlDialog.this.mUrl)));
                DebugUrlDialog.this.getContext().startActivity(intent);
            }
        });
    }
}
