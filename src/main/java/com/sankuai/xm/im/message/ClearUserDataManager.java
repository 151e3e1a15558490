/*
 * Decides whether cached IM user data must be wiped because the logged-in uid now maps to a
 * different id than the one recorded in preferences. The config array inherited from
 * LocalConfigBase becomes a uid-to-id map in notifyListener, and getCurrentUserId looks up
 * IMClient's current uid in that map. checkAndClearUserData compares the mapped id with the stored
 * one; when they differ, it saves the new id and then asks IMClient to clear user data. State is
 * shared through the singleton's userIdMap and one preferences string under the "clear_user_data"
 * key.
 */
package com.sankuai.xm.im.message;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.LocalConfigBase;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.utils.PrefsHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 清理用户数据相关配置
 */

public class ClearUserDataManager extends LocalConfigBase {
    /**
     * Every method first asks PatchProxy whether a patch covers it; if so, the dispatched call
     * replaces the body and its result is returned.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static volatile ClearUserDataManager instance;
    /**
     * Maps uid to id string; within this class it is read and written only under
     * synchronized(this).
     */
    public HashMap<Long, String> userIdMap;

    public ClearUserDataManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5023250)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5023250);
            return;
        }
        userIdMap = new HashMap<>();
    }

    public static ClearUserDataManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4205394)) {
            return (ClearUserDataManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4205394);
        }
        // Double-checked lazy creation; instance is volatile, so a caller outside the lock sees a
        // fully constructed manager, and the synchronized block guards against two instances.
        if (instance == null) {
            synchronized (ClearUserDataManager.class) {
                if (instance == null) {
                    instance = new ClearUserDataManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void notifyListener() throws Exception {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5199537)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5199537);
            return;
        }
        synchronized (this) {
            // A null or empty array empties the map; otherwise each entry is put, a missing uid
            // becomes 0 and a missing id becomes "". For a repeated uid the later entry wins, so
            // [{uid:5,id:a},{uid:5,id:b}] leaves 5 -> b.
            JSONArray array = this.arrayConfig;
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    long uid = obj.optLong("uid", 0);
                    String id = obj.optString("id", "");
                    userIdMap.put(uid, id);
                }
            } else {
                userIdMap.clear();
            }
        }
    }

    public void checkAndClearUserData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13018552)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13018552);
            return;
        }
        // The flag is set on every call, even when no clearing follows.
        setClearFlag();
        if (!isUserChanged()) {
            return;
        }
        // The new id is stored before clearing, so the next call finds it equal and the clear runs
        // once per change.
        saveCurrentUserId();
        IMClient.getInstance().clearUserData(-1);
    }

    public final String getCurrentUserId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9534582)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9534582);
        }
        synchronized (this) {
            if (userIdMap == null) {
                return "";
            }
            for (Map.Entry<Long, String> entry : userIdMap.entrySet()) {
                // A zero uid on either side never matches, so an unset client uid or an entry
                // without uid gives "".
                if (entry.getKey() != 0 && IMClient.getInstance().getUid() != 0
                        && entry.getKey() == IMClient.getInstance().getUid()) {
                    return entry.getValue();
                }
            }
        }
        return "";
    }

    public final boolean isUserChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13883306)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13883306);
        }
        String currentUserId = getCurrentUserId();
        String lastUserId = getStoredUserId();
        // With current "b" and stored "a" this is true, and with stored "" and current "a" it is
        // also true. An empty current id always gives false, so an unmapped uid never triggers
        // clearing.
        return !TextUtils.isEmpty(currentUserId) && !TextUtils.equals(currentUserId, lastUserId);
    }

    public final String getClearDataKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3795868)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3795868);
        }
        // The same key names both the stored id in preferences and the config passed to init.
        return "clear_user_data";
    }

    public final String getStoredUserId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14400137)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14400137);
        }
        // Returns "" when nothing has been saved yet.
        return PrefsHelper.getPreferences().getString(getClearDataKey(), "");
    }

    public void setClearFlag() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 228718)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 228718);
            return;
        }
        init(getClearDataKey(), true, false);
    }

    public final void saveCurrentUserId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14362656)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14362656);
            return;
        }
        // In checkAndClearUserData this runs only after isUserChanged found a non-empty current
        // id.
        PrefsHelper.apply(PrefsHelper.getPreferences().putString(getClearDataKey(), getCurrentUserId()));
    }

}
