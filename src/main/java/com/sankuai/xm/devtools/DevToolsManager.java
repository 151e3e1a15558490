/*
 * Gives app code one shared entry point to the developer tools. It opens the tools screen through
 * an intent limited to the app's own package, and it reports the login status by reading the login
 * manager's LoginInfo field through reflection. It also keeps a list of SettingListener callbacks
 * that take an EnvType. The single instance comes from SingletonHolder, which creates it when that
 * class is first loaded. Adding and removing listeners share the instance lock with getListeners,
 * which hands out the same list object that those methods modify.
 */
package com.sankuai.xm.devtools;

import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.ClientManager;
import com.sankuai.xm.login.LoginLogger;
import com.sankuai.xm.login.beans.LoginInfo;
import com.sankuai.xm.network.setting.EnvType;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class DevToolsManager {
    public static final String ACTIVITY_ACTION = "com.sankuai.xm.devtools.XmDevToolsActivity";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Anyone who iterates the list returned by getListeners must hold the instance lock. It is the
     * same object that addListener and removeListener change.
     */
    public ArrayList<SettingListener> listeners;

    public interface SettingListener {
        void onSettingChanged(EnvType envType);
    }

    public DevToolsManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a patch for this method id, the patch runs instead of the local
        // body, and the list is not assigned here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8079990)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8079990);
        } else {
            this.listeners = new ArrayList<>();
        }
    }

    public static DevToolsManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Without a patch, the call returns the holder's instance, which is created when
        // SingletonHolder is first loaded.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13050868) ? (DevToolsManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13050868) : SingletonHolder.getInstance();
    }

    public int getLoginStatus() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7032279)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7032279)).intValue();
        }
        // The login state is read via reflection from the first field of the login info type
        Field[] declaredFields = ClientManager.getInstance().getLoginManager().getClass().getDeclaredFields();
        Field field = null;
        int length = declaredFields.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            }
            Field field2 = declaredFields[i];
            if (field2.getType().equals(LoginInfo.class)) {
                field = field2;
                break;
            }
            i++;
        }
        if (field != null) {
            // This lets get read the field even if it is not public. Any failure from get or the
            // cast is caught below.
            field.setAccessible(true);
            try {
                // If the field holds null, getStatus throws a NullPointerException, which the
                // catch logs before the method falls through to -1.
                return ((LoginInfo) field.get(ClientManager.getInstance().getLoginManager())).getStatus();
            } catch (Exception e) {
                LoginLogger.logException(e);
            }
        }
        // -1 means the status could not be read, either because no LoginInfo field was found or
        // because reading it threw.
        return -1;
    }

    public void openDevTools(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14609204)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14609204);
            return;
        }
        Intent intent = new Intent(ACTIVITY_ACTION);
        // Only activities in the caller's own package can match this action. If none declares it,
        // startActivity throws ActivityNotFoundException.
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
    }

    public synchronized void addListener(SettingListener settingListener) {
        Object[] objArr = {settingListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4822465)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4822465);
        } else {
            // Duplicates are kept, so adding the same listener twice stores it twice, and one
            // remove drops only its first occurrence.
            this.listeners.add(settingListener);
        }
    }

    public synchronized void removeListener(SettingListener settingListener) {
        Object[] objArr = {settingListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4337216)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4337216);
        } else {
            this.listeners.remove(settingListener);
        }
    }

    public synchronized ArrayList<SettingListener> getListeners() {
        return this.listeners;
    }

    public static final class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final DevToolsManager INSTANCE = new DevToolsManager();

        public static DevToolsManager getInstance() {
            return INSTANCE;
        }
    }
}
