/*
 * Prepares the Horn client for the refactored pipeline. The constructor stores the client, keeps
 * the application context where one exists and publishes the client through HornClientHolder.
 * registerRefactorConfig registers the horn_refactor key with parameters built from the app
 * version, and getStopFile names a file under the app's files directory.
 */
package com.meituan.android.common.horn2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.horn.HornClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class HornRefactorBootstrap {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    public HornClient hornConfig;

    public HornRefactorBootstrap(@NonNull HornClient hornConfig, @NonNull Context context, boolean stopHorn) {
        if (PatchProxy.isSupport(new Object[]{hornConfig, context, new Byte(stopHorn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 4641709)) {
            PatchProxy.accessDispatch(new Object[]{hornConfig, context, new Byte(stopHorn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 4641709);
            return;
        }
        this.hornConfig = hornConfig;
        // Falls back to the given context when getApplicationContext returns null.
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            this.context = applicationContext;
        } else {
            this.context = context;
        }
        HornClientHolder.setClient(hornConfig);
    }

    /**
     * 以空回调注册 horn_refactor 配置
     */
    public void registerRefactorConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8326800)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8326800);
            return;
        }
        // The callback ignores every change notification, so nothing here reacts to updates of
        // this key.
        hornConfig.register("horn_refactor", new HornCallback() {
            @Override
            public void onChanged(boolean b, String s) {
            }
        }, buildRegisterParams());
    }

    /**
     * Stores the text after the last dot of versionName as an int under lIndex: 12.3.402 yields
     * 402, and a name with no dot is parsed whole, so 12 yields 12. A non-numeric tail or a null
     * version name throws; the exception is printed and null is returned instead of a map.
     */
    @VisibleForTesting
    public Map<String, Object> buildRegisterParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 316790)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 316790);
        }
        try {
            Map<String, Object> boot = new HashMap<>();
            String versionName = Utils.getCurrentVersion(context).versionName;
            int lastIndexOf = versionName.lastIndexOf('.');
            String substring = versionName.substring(lastIndexOf + 1);
            boot.put("lIndex", Integer.parseInt(substring));
            return boot;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static File getStopFile(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 13546030)) {
            return (File) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 13546030);
        }
        // The child starts with a slash, but File resolves it under the parent, giving
        // filesDir/horn/stop.
        return new File(context.getFilesDir(), "/horn/stop");
    }
}
