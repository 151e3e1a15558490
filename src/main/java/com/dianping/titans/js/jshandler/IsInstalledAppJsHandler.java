/*
 * Answers a page script's request about whether an app with a given package name is present,
 * replying with a JSON object whose installed field is 1 or 0. The name must first match a
 * dotted-identifier pattern; only then is it searched in the installed package list and, if not
 * found there, looked for as a directory beside this app's own external data directory. A failure
 * in either lookup leaves the answer at 0, and a reply is sent in every case.
 */
package com.dianping.titans.js.jshandler;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.KNBWebManager;

import java.io.File;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @function 判断是否安装有指定应用
 */
public class IsInstalledAppJsHandler extends BaseJsHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void exec() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bb10e5bbd26d0c429fe570841dd071d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bb10e5bbd26d0c429fe570841dd071d6");
            return;
        }
        boolean installed = false;
        // optString yields an empty string when package is absent; that fails the pattern below,
        // so the reply is 0.
        String packageName = jsBean().argsJson.optString("package");
        boolean isValid = true;
        JSONObject resObj = new JSONObject();
        try {
            // Each dot-separated segment must start with a letter followed by letters, digits or
            // underscores: com.example.app matches, while 1abc or a..b do not.
            isValid = Pattern.compile("[a-zA-Z]+[0-9a-zA-Z_]*(\\.[a-zA-Z]+[0-9a-zA-Z_]*)*").matcher(packageName).matches();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Context context = this.jsHost().getContext();
        if (isValid) {
            try {
                PackageManager pm = context.getPackageManager();
                List<PackageInfo> pInfo = pm.getInstalledPackages(8192);
                if (pInfo != null) {
                    for (int i = 0; i < pInfo.size(); i++) {
                        // Stops at the first exact, case-sensitive match.
                        if (packageName.equals(pInfo.get(i).packageName)) {
                            installed = true;
                            break;
                        }
                    }
                }
            } catch (Throwable e) {
                if (KNBWebManager.isDebugMode()) {
                    e.printStackTrace();
                }
            }
            if (!installed) {
                // 回退：检查外部存储 Android/data 下是否存在以该包名命名的目录
                try {
                    String externalDir = context.getExternalFilesDir("files").getPath();
                    int index = externalDir.indexOf(context.getPackageName());
                    // Cuts the external files path just before this app's own package name, e.g.
                    // turning .../Android/data/<own package>/files/files into .../Android/data/,
                    // and tests for a sibling named after the requested package; a null directory
                    // or a missing index throws and is swallowed.
                    installed = new File(externalDir.substring(0, index), packageName).exists();
                } catch (Throwable e) {
                }
            }
        }
        try {
            // The reply uses 1 or 0, not a JSON boolean.
            resObj.put("installed", installed ? 1 : 0);
        } catch (JSONException e) {
        }
        jsCallback(resObj);
    }

    @Override
    public int jsHandlerType() {
        return 1;
    }
}
