/*
 * Handles the "loading" bridge action by showing or hiding a loading dialog. execute2 checks the
 * requested action, then schedules controlLoading on the main thread. controlLoading keeps one
 * dialog per loading type in the container store, so a "show" and a later "hidden" for the same
 * type reach the same instance. Each method runs its own body only when PatchProxy.isSupport
 * returns false; otherwise it passes its arguments to PatchProxy.accessDispatch instead.
 */
package com.meituan.android.neohybrid.app.base.bridge.command;

import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.app.base.view.DefaultLoadingImpl;
import com.meituan.android.neohybrid.protocol.bridge.NeoBridge;
import com.meituan.android.neohybrid.protocol.container.ContainerStore;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.view.LoadingDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import java.util.Arrays;
import java.util.List;

public class LoadingBridgeCommand extends NeoBridge {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "LoadingBridgeCommand";
    public static final String SHOW_ACTION = "show";
    public static final String HIDDEN_ACTION = "hidden";
    /**
     * Combined with "_" and the loading type to form the store key, e.g. type "loading_default"
     * gives "LoadingBridgeCommand_loading_dialog_loading_default".
     */
    public static final String loadingDialogKey = LoadingBridgeCommand.class.getSimpleName() + "_loading_dialog";

    public static void controlLoading(ContainerContext context, String loadingType, String loadingAction, String loadingText) {
        if (!PatchProxy.isSupport(new Object[]{context, loadingType, loadingAction, loadingText}, null, changeQuickRedirect, 6012336)) {
            ContainerStore containerStore = context.getContainerStore();
            // Anything stored under this key that is not a LoadingDialog is treated as absent, and
            // a new dialog replaces it.
            Object object = containerStore.get(loadingDialogKey + "_" + loadingType);
            LoadingDialog loadingDialog;
            if (object instanceof LoadingDialog) {
                loadingDialog = (LoadingDialog) object;
            } else {
                // Prefer a registered dialog for this loading type, otherwise fall back to the default one
                List<LoadingDialog> loadingDialogs = ServiceRegistry.loadServices(LoadingDialog.class, loadingType);
                if (loadingDialogs != null && loadingDialogs.size() > 0) {
                    // Only the first registered service for this type is used.
                    loadingDialog = loadingDialogs.get(0);
                } else {
                    loadingDialog = new DefaultLoadingImpl();
                }
                // The dialog is cached before the action runs, so a later call with the same type
                // skips both the lookup and createDialog.
                context.getContainerStore().put(loadingDialogKey + "_" + loadingType, loadingDialog);
                loadingDialog.createDialog(context.getActivity());
            }

            // Actions other than "show" and "hidden" do nothing here. A "hidden" for a type with
            // no cached dialog still creates the dialog, then dismisses it and removes it.
            switch (loadingAction) {
                case SHOW_ACTION:
                    loadingDialog.show(loadingText);
                    break;
                case HIDDEN_ACTION:
                    loadingDialog.dismiss();
                    // Removing the entry means the next "show" builds and creates a fresh dialog.
                    context.getContainerStore().remove(loadingDialogKey + "_" + loadingType);
                    break;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{context, loadingType, loadingAction, loadingText}, null, changeQuickRedirect, 6012336);
    }

    @NonNull
    @Override
    public String getAction() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12543192)) {
            return "loading";
        } else {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12543192);
        }
    }

    @Override
    public JsonObject execute2(ContainerContext context, JsonObject data) {
        if (!PatchProxy.isSupport(new Object[]{context, data}, this, changeQuickRedirect, 750634)) {
            // If a key is missing, loading_type falls back to "loading_default" and the other
            // fields fall back to empty strings.
            final String loadingType = data.has("loading_type") ? data.get("loading_type").getAsString() : "loading_default";
            final String loadingAction = data.has("loading_action") ? data.get("loading_action").getAsString() : "";
            final String loadingText = data.has("loading_text") ? data.get("loading_text").getAsString() : "";
            // A missing action is an empty string and fails this check, so it returns 403 instead
            // of reaching the switch.
            if (!Arrays.asList(new String[] {SHOW_ACTION, HIDDEN_ACTION}).contains(loadingAction)) {
                return buildResponse(403, "Forbidden", null);
            }
            // The dialog changes later on the main thread, so the 200 below does not confirm that
            // the dialog was shown or hidden.
            runOnMainThread(() -> controlLoading(context, loadingType, loadingAction, loadingText));
            return buildResponse(200, "", null);
        } else {
            return (JsonObject) PatchProxy.accessDispatch(new Object[]{context, data}, this, changeQuickRedirect, 750634);
        }
    }
}
