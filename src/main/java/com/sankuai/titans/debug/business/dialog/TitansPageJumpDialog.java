/*
 * Dialog that offers two ways to open another screen: a text view that fires a fixed ACTION_VIEW
 * link, and a button that opens whatever link is typed into the edit field. Typed http or https
 * addresses are wrapped into the app's own web link and limited to this app's package. Links with
 * any other scheme are passed through unchanged. Both paths dismiss the dialog only after
 * startActivity returns. Any exception is shown as a short toast carrying its stack trace, and the
 * dialog stays open.
 */
package com.sankuai.titans.debug.business.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sankuai.titans.debug.business.R;

/**
 * 页面跳转
 */
public class TitansPageJumpDialog extends TitansDebugBaseDialog {
    public TitansPageJumpDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.titans_page_jump_dialog);
        TextView txtJumpToDebugPage = findViewById(R.id.txt_jump_to_debug_page);
        //跳转至调试功能页
        txtJumpToDebugPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Uri uri = Uri.parse("iapp://www.host.example/mrn?mrn_biz=group&mrn_entry=dev-panel&mrn_component=devPanel");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    getContext().startActivity(intent);
                    // Reached only when startActivity did not throw, so after a failed jump the
                    // dialog stays up for another try.
                    dismiss();
                } catch (Exception e) {
                    Toast.makeText(getContext(), getContext().getString(R.string.titans_jump_error, Log.getStackTraceString(e))
                            , Toast.LENGTH_SHORT).show();

                }
            }
        });
        // 按链接跳转
        Button btnJumpPage = findViewById(R.id.btn_jump_page);
        final EditText schemeEdit = findViewById(R.id.edit_to_scheme);
        btnJumpPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at click time, so the latest typed text is used; empty text parses to a Uri
                // with no scheme and takes the else branch.
                String scheme = schemeEdit.getText().toString();
                try {
                    Uri uri = Uri.parse(scheme);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (isSchemeHTTPOrHTTPS(uri)) {
                        // Restricts intent resolution to activities of this app, so the wrapped
                        // web link is not offered to other apps.
                        intent.setPackage(getContext().getPackageName());
                        // The raw text is encoded, so a query string in the typed URL stays
                        // inside the url parameter of this link.
                        intent.setData(Uri.parse("iapp://www.host.example/web?url=" + Uri.encode(scheme)));
                    } else {
                        intent.setData(uri);
                    }
                    getContext().startActivity(intent);
                    dismiss();
                } catch (Exception e) {
                    Toast.makeText(getContext(), getContext().getString(R.string.titans_jump_error, Log.getStackTraceString(e))
                            , Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private static boolean isScheme(Uri uri, String scheme) {
        if (uri == null) return false;
        String destScheme = uri.getScheme();
        return scheme != null
                && destScheme != null
                && scheme.toLowerCase().equals(destScheme.toLowerCase());
    }

    private static boolean isSchemeHTTPOrHTTPS(Uri uri) {
        return isScheme(uri, "http") || isScheme(uri, "https");
    }
}
