/*
 * Routes string actions to a loading dialog: "show" looks up a LoadingDialog service by name and
 * displays it with a message, and "dismiss" closes the last one shown, which is kept in the dialog
 * field.
 */
package com.meituan.android.neohybrid.feature.helper;

import android.content.Context;

import com.meituan.android.neohybrid.protocol.helper.NeoHelper;
import com.meituan.android.neohybrid.protocol.view.LoadingDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import java.util.List;

public class LoadingHelperImpl implements NeoHelper {

  /**
   * When set and supporting a call, each method passes its arguments to this redirect and returns
   * without running its own body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Not cleared on dismiss, so repeated dismiss calls reach the same instance.
   */
  public LoadingDialog dialog;

  @Override
  public void call(String action, Object... args) {
    if (PatchProxy.isSupport(new Object[]{action, args}, this, changeQuickRedirect, 16324829)) {
      PatchProxy.accessDispatch(new Object[]{action, args}, this, changeQuickRedirect, 16324829);
      return;
    }
    // Unknown actions do nothing; "show" expects Context, name and message in that order.
    switch (action) {
      case "show":
        showDialog((Context) args[0], (String) args[1], (String) args[2]);
        break;
      case "dismiss":
        dismissDialog();
        break;
    }
  }

  public final void dismissDialog() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16092358)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16092358);
      return;
    }
    if (dialog != null) {
      dialog.dismiss();
    }
  }

  public final void showDialog(Context context, String specifyName, String message) {
    if (PatchProxy.isSupport(new Object[]{context, specifyName, message}, this, changeQuickRedirect, 10273698)) {
      PatchProxy.accessDispatch(new Object[]{context, specifyName, message}, this, changeQuickRedirect, 10273698);
      return;
    }

    List list = ServiceRegistry.loadServices(LoadingDialog.class, specifyName);
    // With no service under this name, the current dialog stays.
    if (list == null || list.isEmpty()) return;

    // Only the first registered implementation is used; a new show dismisses the previous dialog
    // before replacing the field.
    dismissDialog();
    dialog = (LoadingDialog) list.get(0);
    // createDialog runs before show.
    dialog.createDialog(context);
    dialog.show(message);
  }
}
