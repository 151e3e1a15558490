/*
 * Dialog with two switches: one toggles the test-environment flag that TitansEnvUtils keeps per
 * context, and the other toggles the new Titans structure flag. Each switch starts from the
 * current flag. Each change first updates the text line that goes with the switch and then writes
 * the flag back through TitansEnvUtils.
 */
package com.sankuai.titans.debug.business.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.debug.business.R;
import com.sankuai.titans.debug.business.env.TitansEnvUtils;
import com.sankuai.titans.debug.business.plugin.DebugSwitch;

public class EnvSwitchDialog extends TitansDebugBaseDialog {
    /**
     * Type codes for textShow: 0 labels the web config line and 1 labels the structure line. The
     * calls below pass the literals rather than these constants.
     */
    public static final int CUR_STRUCTURE = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int WEB_CONFIG = 0;

    public EnvSwitchDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.titans_env_switch_dialog);
        initView();
    }

    private void initView() {
        final DebugSwitch configSwitch = (DebugSwitch) findViewById(R.id.titans_web_config);
        configSwitch.setTitle(getContext().getResources().getString(R.string.titans_debug_config));
        configSwitch.changeSwitch(TitansEnvUtils.isEnvTest(getContext()));
        final DebugSwitch structureSwitch = (DebugSwitch) findViewById(R.id.titans_cur_structure);
        structureSwitch.setTitle(getContext().getResources().getString(R.string.titans_current_structure));
        structureSwitch.changeSwitch(TitansEnvUtils.newTitansEnable());
        final TextView configText = (TextView) findViewById(R.id.titans_config_content);
        final TextView structureText = (TextView) findViewById(R.id.titans_structure_content);
        // Both labels are set once from the stored flags, so they match the switches before any
        // toggle.
        textShow(configText, 0, Boolean.valueOf(TitansEnvUtils.isEnvTest(getContext())));
        textShow(structureText, 1, Boolean.valueOf(TitansEnvUtils.newTitansEnable()));
        configSwitch.setSwitchListener(new DebugSwitch.OnSwitchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSwitch(boolean z) {
                // The boolean is boxed as a Byte of 1 or 0 for the patch argument array. If the
                // patch proxy takes the call, neither the label nor the flag is changed here.
                Object[] args = {new Byte(z ? (byte) 1 : (byte) 0)};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "74a622b1f8ffb4701636f14455c851a6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "74a622b1f8ffb4701636f14455c851a6");
                    return;
                }
                EnvSwitchDialog.this.textShow(configText, 0, Boolean.valueOf(z));
                TitansEnvUtils.setEnvTest(EnvSwitchDialog.this.getContext(), z);
            }
        });
        // Unlike the config switch, this listener has no patch check and always updates both the
        // label and the flag.
        structureSwitch.setSwitchListener(new DebugSwitch.OnSwitchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSwitch(boolean z) {
                EnvSwitchDialog.this.textShow(structureText, 1, Boolean.valueOf(z));
                TitansEnvUtils.setNewTitans(z);
            }
        });
    }

    /**
     * Maps a type and state to a string resource: (0, true) gives test, (0, false) online, (1,
     * true) new structure and (1, false) old structure; any other type leaves the text unchanged.
     * For example, with type 1 and false, the first three checks do not match and the guard does
     * not return, so the old-structure text is set. enabled must not be null because it is
     * unboxed; every caller here passes Boolean.valueOf.
     */
    private void textShow(TextView view, int type, Boolean enabled) {
        Object[] args = {view, new Integer(type), enabled};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "57e16656fa2cb6593a3ac18849be7229", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "57e16656fa2cb6593a3ac18849be7229");
            return;
        }
        if (type == 0 && enabled.booleanValue()) {
            view.setText(R.string.titans_config_test);
        }
        if (type == 0 && !enabled.booleanValue()) {
            view.setText(R.string.titans_config_online);
        }
        if (type == 1 && enabled.booleanValue()) {
            view.setText(R.string.titans_structure_new);
        }
        if (type != 1 || enabled.booleanValue()) {
            return;
        }
        view.setText(R.string.titans_structure_old);
    }
}
