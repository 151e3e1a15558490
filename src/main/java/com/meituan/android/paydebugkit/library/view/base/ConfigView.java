/*
 * A debug panel that shows a JSON configuration string either as a list, through a ConfigAdapter,
 * or as raw text in a JsonEditor, and toggles between the two with the switch control. The
 * editor's visibility is the only mode flag: isEditable reads it, entering edit mode copies the
 * adapter's element into the editor, and leaving edit mode clears the editor. refresh parses
 * incoming text, returns to list mode and loads the parsed root into the adapter. Saving first
 * writes any editor text back into the adapter, then serializes the adapter and passes the string
 * to the bound ConfigParser, so bindParser must run before save is used.
 */
package com.meituan.android.paydebugkit.library.view.base;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.JsonElement;
import com.meituan.android.paydebugkit.library.init.parser.ConfigParser;
import com.meituan.android.paydebugkit.library.util.json.GsonProvider;
import com.meituan.android.paydebugkit.library.view.base.config.ConfigAdapter;
import com.meituan.android.paydebugkit.library.view.widget.JsonEditor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class ConfigView extends ListDebugView<String, ConfigAdapter> {

    /**
     * When PatchProxy reports support for this redirect, each method below hands its arguments to
     * accessDispatch and returns that result, skipping its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Doubles as the mode flag, because isEditable only checks whether this editor is visible.
     */
    public JsonEditor mJsonEditor;
    /**
     * Stays null until bindParser is called, and saveAsJson calls it directly.
     */
    public ConfigParser mConfigParser;

    public ConfigView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "4b81fb1113996e2f74f7e8202afe6416", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "4b81fb1113996e2f74f7e8202afe6416");
            return;
        }
        mJsonEditor = new JsonEditor(context);
        // Hidden at start, so the view opens in list mode and isEditable returns false.
        mJsonEditor.setVisibility(GONE);
        mJsonEditor.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        );

        addBaseViewInContainer(mJsonEditor);

        // Both controls pass this view to static handlers, which forward to the private save and
        // switch methods.
        addControl("保存", view -> onSaveClick(this, view));
        addControl("切换", view -> onSwitchClick(this, view));
    }

    public static void onSaveClick(ConfigView configView, View view) {
        if (PatchProxy.isSupport(new Object[]{configView, view}, null, changeQuickRedirect, true, "aae33b153a1db48d29d3e31f6835ce4c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{configView, view}, null, changeQuickRedirect, true, "aae33b153a1db48d29d3e31f6835ce4c");
            return;
        }
        configView.saveAsJson();
    }

    public static void onSwitchClick(ConfigView configView, View view) {
        if (PatchProxy.isSupport(new Object[]{configView, view}, null, changeQuickRedirect, true, "159deb3a226407fba6a0508e98bf1521", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{configView, view}, null, changeQuickRedirect, true, "159deb3a226407fba6a0508e98bf1521");
            return;
        }
        configView.switchMode();
    }

    @Override
    public ConfigAdapter adapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dbe8b1b45c4507b019a7a935b8407c31", 4611686018427387904L)) {
            return (ConfigAdapter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dbe8b1b45c4507b019a7a935b8407c31");
        }
        // Builds a new adapter on each call.
        return new ConfigAdapter(getContext());
    }

    public void bindParser(ConfigParser configParser) {

        mConfigParser = configParser;
    }

    @Override
    public void refresh(String info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, "3941fbb646c7203595d59fb2b2e1dc93", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, "3941fbb646c7203595d59fb2b2e1dc93");
            return;
        }
        // Null or empty text leaves the current data and the current mode unchanged.
        if (TextUtils.isEmpty(info)) {
            return;
        }

        // Returns to list mode first, which clears any text in the editor, before the new data is
        // loaded.
        switchModeToNormal();
        // Malformed text makes the Gson parser throw, and that exception leaves refresh uncaught.
        JsonElement root = GsonProvider.getJsonParser().parse(info);
        if (root != null) {
            mAdapter.setElement(root);
        }
    }

    @Override
    public boolean onBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c84fa643ca393907acbec6a4bc92b811", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c84fa643ca393907acbec6a4bc92b811")).booleanValue();
        }
        // The result is whether tryRemoveLast reported removing a level.
        return pageBack();
    }

    private boolean pageBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6e41a70356a22c3885f59b728de5aede", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6e41a70356a22c3885f59b728de5aede")).booleanValue();
        }
        // Mode is reapplied after goBack, so in edit mode the editor text comes from the level
        // now current.
        boolean handled = mAdapter.tryRemoveLast();
        if (isEditable()) {
            switchModeToEdit();
        } else {
            switchModeToNormal();
        }
        return handled;
    }

    private void saveAsJson() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d91f7f69f25e832ed787e3818ae2e802", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d91f7f69f25e832ed787e3818ae2e802");
            return;
        }
        // In edit mode the editor text can differ from the adapter, so it is copied in first. In
        // list mode the adapter already holds the data.
        if (isEditable()) {
            mAdapter.updateData(mJsonEditor.getJson());
        }

        // The view stays in its current mode after saving.
        String result = mAdapter.toJsonString();
        mConfigParser.onValueChanged(result);
    }

    private void switchMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f236994584a98904b8354c76bfb7fe02", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f236994584a98904b8354c76bfb7fe02");
            return;
        }
        if (isEditable()) {
            switchModeToNormal();
        } else {
            switchModeToEdit();
        }
    }

    private void switchModeToNormal() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3db3a0b53b68487674fd5061f9df3188", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3db3a0b53b68487674fd5061f9df3188");
            return;
        }
        // Clearing the editor drops any edit that was not saved, for example when switching back
        // to the list without tapping save.
        mJsonEditor.setJson(null);
        mJsonEditor.setVisibility(GONE);
        mListView.setVisibility(VISIBLE);
        // Redraws the list rows, which may have changed through updateData while the editor was
        // showing.
        mAdapter.notifyDataSetChanged();
    }

    private void switchModeToEdit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3d5c7a29518b52695689cec6b50ff3af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3d5c7a29518b52695689cec6b50ff3af");
            return;
        }
        // The editor receives whatever element the adapter currently holds, not the text that was
        // originally passed to refresh.
        mJsonEditor.setJson(mAdapter.getElement());
        mJsonEditor.setVisibility(VISIBLE);
        mListView.setVisibility(GONE);
    }

    private boolean isEditable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "084e7789d95e689c983aa940729e8542", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "084e7789d95e689c983aa940729e8542")).booleanValue();
        }
        // VISIBLE means edit mode. GONE, the value set in the constructor and in
        // switchModeToNormal, means list mode.
        return mJsonEditor.getVisibility() == VISIBLE;
    }
}
