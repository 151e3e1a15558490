/*
 * Builds a debug dialog for script injection: a vConsole switch, a master injection switch, one
 * switch per inject entry, and a form for adding entries. Switch states are read from and written
 * straight to the JsInjectManager singleton, while entries added through the form are stored in
 * PluginManager. buildJsInjectChild redraws the per-entry switches and shows or hides the form. It
 * runs once in onCreate with the list from setJsInjectEntityList. It runs again with the merged
 * list from withAddedEntities whenever the master switch changes or an entry is added.
 * setJsInjectEntityList should therefore be called before show().
 */
package com.sankuai.titans.debug.business.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.debug.adapter.plugin.JsInjectEntity;
import com.sankuai.titans.debug.business.PluginManager;
import com.sankuai.titans.debug.business.R;
import com.sankuai.titans.debug.business.plugin.DebugSwitch;
import com.sankuai.titans.debug.business.plugin.jsinject.JsInjectManager;

import java.util.ArrayList;
import java.util.List;

public class TitansJsInjectDialog extends TitansDebugBaseDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<JsInjectEntity> mInjectEntityList;
    /**
     * Holds the per-entry switches; assigned in onCreate before the first buildJsInjectChild call,
     * which dereferences it whenever the list is non-empty.
     */
    public LinearLayout mJsInjectChildLayout;

    public TitansJsInjectDialog setJsInjectEntityList(List<JsInjectEntity> injectEntityList) {
        this.mInjectEntityList = injectEntityList;
        return this;
    }

    public TitansJsInjectDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.titans_js_inject_dialog);
        DebugSwitch vConsoleSwitch = (DebugSwitch) findViewById(R.id.switch_vconsole);
        vConsoleSwitch.setTitle(getContext().getString(R.string.titans_debug_vconsole_title));
        // Initial state comes from the manager, so the switch reflects the stored setting each
        // time the dialog opens.
        vConsoleSwitch.changeSwitch(JsInjectManager.getInstance().enableVConsole());
        vConsoleSwitch.setSwitchListener(new DebugSwitch.OnSwitchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSwitch(boolean z) {
                JsInjectManager.getInstance().enableVConsole(Boolean.valueOf(z));
            }
        });
        DebugSwitch injectSwitch = (DebugSwitch) findViewById(R.id.switch_inject);
        injectSwitch.setTitle(getContext().getString(R.string.titans_debug_jsinject_title));
        injectSwitch.changeSwitch(JsInjectManager.getInstance().enableDebugInject());
        injectSwitch.setSwitchListener(new DebugSwitch.OnSwitchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSwitch(boolean z) {
                JsInjectManager.getInstance().enableDebugInject(Boolean.valueOf(z));
                // A rebuild is needed because the form and entry switches are shown only while
                // debug injection is on; the merged list keeps entries added in this session.
                TitansJsInjectDialog.this.buildJsInjectChild(TitansJsInjectDialog.this.withAddedEntities());
            }
        });
        this.mJsInjectChildLayout = (LinearLayout) findViewById(R.id.switch_inject_child);
        buildJsInjectChild(this.mInjectEntityList);
    }

    /**
     * The list given to the dialog plus every entry added through the form, each once: the given
     * list already holds the entries added before the dialog was opened.
     */
    private List<JsInjectEntity> withAddedEntities() {
        List<JsInjectEntity> entities = new ArrayList<>();
        if (this.mInjectEntityList != null) {
            entities.addAll(this.mInjectEntityList);
        }
        for (JsInjectEntity added : PluginManager.getInstance().getAddJsInjectList()) {
            // Duplicates are detected with JsInjectEntity.equals, so an added entry already in the
            // given list is not shown twice.
            if (!entities.contains(added)) {
                entities.add(added);
            }
        }
        return entities;
    }

    private void buildJsInjectChild(final List<JsInjectEntity> injectEntityList) {
        Object[] args = {injectEntityList};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If a replacement implementation is registered for this method, the call is handed to it
        // and the body below does not run.
        if (PatchProxy.isSupport(args, this, redirect, false, "b34efd405b42dc5083ccc158a6dcf62c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "b34efd405b42dc5083ccc158a6dcf62c");
            return;
        }
        // Read after the master switch has stored its new value, so the form's visibility (0 is
        // VISIBLE, 8 is GONE) follows the current setting.
        boolean enableDebugInject = JsInjectManager.getInstance().enableDebugInject();
        ((LinearLayout) findViewById(R.id.edit_inject_child)).setVisibility(enableDebugInject ? 0 : 8);
        final EditText labelEdit = (EditText) findViewById(R.id.edit_jsinject_label);
        final EditText labelIdEdit = (EditText) findViewById(R.id.edit_jsinject_labelId);
        final EditText scriptEdit = (EditText) findViewById(R.id.edit_jsinject_js);
        View addButton = findViewById(R.id.btn_jsinject_add);
        // On a null or empty list, the existing entry switches and their container's visibility
        // are left as they were; only the form and the add button are updated.
        if (injectEntityList != null && injectEntityList.size() > 0) {
            this.mJsInjectChildLayout.setVisibility(enableDebugInject ? 0 : 8);
            // Clears the previous switches so that rebuilding with the merged list does not
            // duplicate rows.
            this.mJsInjectChildLayout.removeAllViews();
            for (final JsInjectEntity jsInjectEntity : injectEntityList) {
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; the MarginLayoutParams
                // copy adds 10-pixel top and bottom margins.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
                DebugSwitch debugSwitch = new DebugSwitch(getContext());
                marginLayoutParams.topMargin = 10;
                marginLayoutParams.bottomMargin = 10;
                debugSwitch.setLayoutParams(marginLayoutParams);
                debugSwitch.setTitle(jsInjectEntity.label);
                // Each switch starts from whether its labelId is currently enabled; toggling it
                // adds or removes that labelId in JsInjectManager.
                debugSwitch.changeSwitch(JsInjectManager.getInstance().enableInject(jsInjectEntity.labelId));
                debugSwitch.setSwitchListener(new DebugSwitch.OnSwitchListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSwitch(boolean z) {
                        if (z) {
                            JsInjectManager.getInstance().addInjectId(jsInjectEntity.labelId);
                        } else {
                            JsInjectManager.getInstance().removeInjectId(jsInjectEntity.labelId);
                        }
                    }
                });
                this.mJsInjectChildLayout.addView(debugSwitch);
            }
        }
        // The listener is replaced on every rebuild.
        addButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                // All three fields must be non-empty; otherwise a short toast is shown and nothing
                // is stored.
                if (TextUtils.isEmpty(labelEdit.getText()) || TextUtils.isEmpty(labelIdEdit.getText()) || TextUtils.isEmpty(scriptEdit.getText())) {
                    Toast.makeText(TitansJsInjectDialog.this.getContext(), R.string.titans_jsinject_enty_toast, 0).show();
                    return;
                }
                JsInjectEntity newEntity = new JsInjectEntity();
                newEntity.labelId = labelIdEdit.getText().toString();
                newEntity.label = labelEdit.getText().toString();
                newEntity.script = scriptEdit.getText().toString();
                // Fields are cleared only after their values are copied into the entity, which
                // leaves the form ready for the next entry.
                labelEdit.setText("");
                labelIdEdit.setText("");
                scriptEdit.setText("");
                PluginManager.getInstance().addJsInjectEntity(newEntity);
                // Enabling the new labelId here makes its switch appear already on after the
                // rebuild below.
                JsInjectManager.getInstance().addInjectId(newEntity.labelId);
                // The new list is the original list plus every added entry kept by PluginManager.
                TitansJsInjectDialog.this.buildJsInjectChild(TitansJsInjectDialog.this.withAddedEntities());
            }
        });
    }
}
