/*
 * An alert dialog with a message and an optional "查看" button that opens the description url as an
 * ACTION_VIEW intent limited to the attached context's own package. setDescription and
 * attachContext must both be called before the dialog is first shown, because onCreate adds the
 * button only when both are set.
 */
package com.meituan.mmp.dev.devtools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Shows the debug package's description; a preview package also offers its description page,
 * opened with the context attached.
 */
public class DescriptionDialog extends AlertDialog {
    private String description;
    private Context attachedContext;

    public DescriptionDialog(Context context, String message) {
        super(context);
        setMessage(message);
    }

    public void setDescription(String url) {
        description = url;
    }

    public void attachContext(Context context) {
        attachedContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The button is set before super.onCreate, which builds the dialog's views from the
        // buttons set up to that point.
        if (!TextUtils.isEmpty(description) && attachedContext != null) {
            setButton(BUTTON_POSITIVE, "查看", new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // setPackage keeps the intent inside this app; FLAG_ACTIVITY_NEW_TASK is
                    // needed when the attached context is not an Activity, for example the
                    // application context.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(description))
                            .setPackage(attachedContext.getPackageName())
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // A failure to start, such as no activity in this package handling the url, is
                    // only printed and the dialog stays open.
                    try {
                        attachedContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        super.onCreate(savedInstanceState);
    }
}
