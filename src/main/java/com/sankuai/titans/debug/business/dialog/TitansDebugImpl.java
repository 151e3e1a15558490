/*
 * Builds the main debug dialog from a caller-supplied config and shows it, but only if the config
 * is non-null and its activity is alive. The config supplies the user agent, the debug items, and
 * the refresh and hide listeners directly. Cookie and URL clicks are wrapped: each opens
 * DebugCookieDialog or DebugUrlDialog for the config's URL, then dismisses the main dialog. The
 * activity and URL are read from the config again at click time, so the values used are the
 * current ones, not those present when the dialog was built.
 */
package com.sankuai.titans.debug.business.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.debug.adapter.dialog.ITitansDebugDialog;
import com.sankuai.titans.debug.adapter.dialog.ITitansDebugDialogConfig;
import com.sankuai.titans.protocol.utils.AppUtils;

public class TitansDebugImpl implements ITitansDebugDialog {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void showDebugDialog(final ITitansDebugDialogConfig config) {
        Object[] args = new Object[]{config};
        // When PatchProxy reports support for this call, the call goes to accessDispatch and the
        // rest of the body is skipped.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "2d46dfc9c67c3b3e152825c7718666c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "2d46dfc9c67c3b3e152825c7718666c6");
            return;
        }
        if (config == null) {
            return;
        }

        Activity activity = config.getActivity();
        if (!AppUtils.isActivityAlive(activity)) {
            return;
        }

        final DebugDialog dialog = new DebugDialog(activity);

        // setDebugItems is called only when items are present, so a null list never reaches the
        // dialog.
        if (config.getDebugItems() != null) {
            dialog.setDebugItems(config.getDebugItems());
        }

        dialog.setUA(config.getUA()).setRefreshClickListener(config.getRefreshClickListener())
                .setCookieClickListener(new View.OnClickListener() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        // The activity may have finished while the dialog was open. If it is no
                        // longer alive, or the URL is empty, the click does nothing and the main
                        // dialog stays open.
                        Activity activity = config.getActivity();
                        if (!AppUtils.isActivityAlive(activity)) {
                            return;
                        }
                        String url = config.getUrl();
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                        // The cookie dialog is built on the same activity and shown before the
                        // main dialog is dismissed.
                        new DebugCookieDialog(activity).setUrl(url).show();
                        dialog.dismiss();
                    }
                })
                .setUrlClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        Activity activity = config.getActivity();
                        if (!AppUtils.isActivityAlive(activity)) {
                            return;
                        }
                        String url = config.getUrl();
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                        // The container name passed on is the activity's fully qualified class
                        // name.
                        new DebugUrlDialog(activity).setUrl(url)
                                .setScheme(config.getScheme())
                                .setContainerName(activity.getClass().getName())
                                .show();
                        dialog.dismiss();
                    }
                }).setHideDebugListener(config.getHiddenClickListener()).show();
    }
}
