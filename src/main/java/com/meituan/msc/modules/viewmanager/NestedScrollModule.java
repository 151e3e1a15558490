/*
 * Exposes nested-scroll binding to script as the "NestedScrollManager" module. bind and unbind
 * each queue a UIBlock. When the UI manager runs that block, it wraps the params as an
 * MSCReadableMap and passes them to the NestedScrollManager made in the constructor. A
 * RenderCallback forwards the manager's result to the caller's CompletionCallback. Results reach
 * the caller only through that callback, and only after the block has run.
 */
package com.meituan.msc.modules.viewmanager;

import com.meituan.msc.jse.bridge.MSCReadableMap;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.modules.manager.CompletionCallback;
import com.meituan.msc.modules.manager.MSCMethod;
import com.meituan.msc.modules.manager.ModuleBase;
import com.meituan.msc.modules.manager.ModuleHost;
import com.meituan.msc.modules.manager.ModuleName;
import com.meituan.msc.modules.page.render.rn.RenderCallback;
import com.meituan.msc.mmpviews.scroll.nested.NestedScrollManager;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.UIBlock;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

@ModuleName(name = "NestedScrollManager")
public class NestedScrollModule extends ModuleBase {

    public static ChangeQuickRedirect changeQuickRedirect;

    public ReactApplicationContext context;

    public NestedScrollManager nestedScrollHelper;

    public ModuleHost moduleManager;

    public NestedScrollModule(ModuleHost moduleManager, ReactApplicationContext context) {
        // When PatchProxy reports support for this call, the constructor is handed to
        // accessDispatch and the fields stay unassigned.
        if (PatchProxy.isSupport(new Object[]{moduleManager, context}, this, changeQuickRedirect, 16416111)) {
            PatchProxy.accessDispatch(new Object[]{moduleManager, context}, this, changeQuickRedirect, 16416111);
            return;
        }
        // One NestedScrollManager per module instance; bind and unbind both use this same
        // instance.
        this.nestedScrollHelper = new NestedScrollManager(context);
        this.moduleManager = moduleManager;
        this.context = context;
    }

    @Override
    public ModuleHost getModuleHost() {
        return moduleManager;
    }

    /**
     * Neither params nor callback is null-checked here; a null callback would fail only when the
     * manager invokes the RenderCallback.
     */
    @MSCMethod
    public void bind(final JSONObject params, final CompletionCallback callback) {
        if (PatchProxy.isSupport(new Object[]{params, callback}, this, changeQuickRedirect, 12018188)) {
            PatchProxy.accessDispatch(new Object[]{params, callback}, this, changeQuickRedirect, 12018188);
            return;
        }
        context.getUIManagerModule().addUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                // Whatever arguments the manager passes to the RenderCallback are forwarded
                // unchanged to onComplete.
                nestedScrollHelper.register(new MSCReadableMap(params), new RenderCallback() {
                    @Override
                    public void invoke(Object... args) {
                        callback.onComplete(args);
                    }
                });
            }
        });
    }

    /**
     * Mirrors bind but calls unregister; the caller's callback fires only if the manager invokes
     * the RenderCallback.
     */
    @MSCMethod
    public void unbind(final JSONObject params, final CompletionCallback callback) {
        if (PatchProxy.isSupport(new Object[]{params, callback}, this, changeQuickRedirect, 15402116)) {
            PatchProxy.accessDispatch(new Object[]{params, callback}, this, changeQuickRedirect, 15402116);
            return;
        }
        context.getUIManagerModule().addUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                nestedScrollHelper.unregister(new MSCReadableMap(params), new RenderCallback() {
                    @Override
                    public void invoke(Object... args) {
                        callback.onComplete(args);
                    }
                });
            }
        });
    }

}
