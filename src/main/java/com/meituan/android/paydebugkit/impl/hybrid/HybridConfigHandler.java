/*
 * Debug-panel entry, registered by @Debug under "hybrid_cashier" with order 1, for the string
 * Neo's debugger holds under HORN_STRING_KEY. Constructing it registers a change listener for that
 * key. loadValue pulls the current debugger value into the handler, and saveValue writes edited
 * text back to the debugger. onHornConfigParsed passes a parsed string to updateValue and then
 * shows it in a message.
 */
package com.meituan.android.paydebugkit.impl.hybrid;

import android.content.Context;

import com.meituan.android.neohybrid.Neo;
import com.meituan.android.paydebugkit.service.base.ConfigHandler;
import com.meituan.android.paydebugkit.service.base.Debug;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Debug(key = "hybrid_cashier", order = 1)
public class HybridConfigHandler extends ConfigHandler {
    public static final String HYBRID_CASHIER_KEY = "hybrid_cashier";
    public static final String HYBRID_HORN_CONFIG_KEY = "hybrid_horn_config";
    public static final String HORN_STRING_KEY = "hybrid_cashier_horn_string";
    public static ChangeQuickRedirect changeQuickRedirect;

    public HybridConfigHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bd43d6c6ea68038b40c866ca08a36c44", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bd43d6c6ea68038b40c866ca08a36c44");
        } else {
            // Each new handler instance registers another listener on the same key.
            Neo.debugger().addChangeListener(HORN_STRING_KEY, new HornStringChangeListener(this));
        }
    }

    /**
     * Static and given the handler explicitly, so it can be invoked without an instance method
     * call. The value is updated before the confirmation message is shown.
     */
    public static void onHornConfigParsed(HybridConfigHandler handler, String str) {
        Object[] args = {handler, str};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "4cd6cfa4e0e76b9dbc9a5f1bc98c4591", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "4cd6cfa4e0e76b9dbc9a5f1bc98c4591");
            return;
        }
        handler.updateValue(str);
        handler.showMessage("Hybrid成功解析:" + str);
    }

    @Override
    public final void loadValue(Context context) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context}, this, redirect, false, "38f97694da035f0d557f69e656efbca8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, redirect, false, "38f97694da035f0d557f69e656efbca8");
            return;
        }
        // Reads the live debugger value on every call instead of keeping its own copy.
        updateValue((Object) Neo.debugger().getValue(HORN_STRING_KEY));
    }

    @Override
    public final void saveValue(Context context, String str) {
        Object[] args = {context, str};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "3dcc826b331e5b34ae8ac52ab6fc5451", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "3dcc826b331e5b34ae8ac52ab6fc5451");
        } else {
            // The written string is what the next loadValue reads back.
            Neo.debugger().setValue(HORN_STRING_KEY, str);
        }
    }
}
