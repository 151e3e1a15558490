/*
 * Builds the environment debug panel for the old-adapter interface. It inflates a layout with two
 * text entries: one opens a dialog for switching environment and the other opens a dialog for
 * jumping to a page. Each tap creates a new dialog that uses the given activity.
 */
package com.sankuai.titans.debug.business.plugin.env;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sankuai.titans.debug.adapter.old.IOldEnvConfig;
import com.sankuai.titans.debug.business.R;
import com.sankuai.titans.debug.business.dialog.EnvSwitchDialog;
import com.sankuai.titans.debug.business.dialog.TitansPageJumpDialog;

public class TitansEnvDebug implements IOldEnvConfig {

    @Override
    public View getDebugView(final Activity activity) {

        // A null activity yields no view, since both the inflation and the dialogs need it as
        // their context.
        if (null == activity) {
            return null;
        }

        // Inflated without a parent, so the caller decides where the panel is attached.
        View debugView = LayoutInflater.from(activity).inflate(R.layout.titans_env_debug, null);
        ((TextView) debugView.findViewById(R.id.txt_env_config)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EnvSwitchDialog envSwitchDialog = new EnvSwitchDialog(activity);
                envSwitchDialog.show();
            }
        });

        ((TextView) debugView.findViewById(R.id.txt_jump_debug_page)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TitansPageJumpDialog pageJumpDialog = new TitansPageJumpDialog(activity);
                pageJumpDialog.show();
            }
        });
        return debugView;
    }
}
