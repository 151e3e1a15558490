/*
 * Receives a broadcast whose "data" extra holds a JSON string. When READ_PHONE_STATE is granted on
 * SDK 22 or later, it turns that string into a phone number for the listener given at
 * construction. A non-empty "phone" field is resolved through CellularFreeHelper; without one, the
 * device's own number is read instead, but only while the network type is mobile. Either result
 * reaches the listener only if CellularFreeHelper accepts it as valid, and always with true as the
 * flag.
 */
package com.dianping.videoview.utils.cellularfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.dianping.util.PermissionUtil;
import com.dianping.videoview.utils.WifiStatusMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运营商接口服务广播接收器类，处理运营商服务接口返回值结果后续流程
 */
public class CellularFreeBroadcastReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once by the constructor and called without a null check in onReceive, so it must not be
     * null by the time a valid number is found.
     */
    public CellularFreeListener listener;


    public CellularFreeBroadcastReceiver(CellularFreeListener listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7e17f0d92faa138d902bfb764b3c2d65", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7e17f0d92faa138d902bfb764b3c2d65");
            return;
        }
        this.listener = listener;
    }

    /**
     * Only the first entry is checked before any number is read.
     */
    public static final String[] requiredPermissions = new String[]{"android.permission.READ_PHONE_STATE"};

    @Override
    public void onReceive(Context context, Intent intent) {
        Object[] objArr = {context, intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4ae37be66a63134c279176b54f0209f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4ae37be66a63134c279176b54f0209f1");
            return;
        }
        try {
            String data = intent.getStringExtra("data");
            // A missing extra becomes an empty string, which the JSONObject constructor rejects
            // with JSONException; the catch below then ends the call and nothing is delivered.
            JSONObject messageBody = new JSONObject(data != null ? data : "");
            String count = messageBody.optString("phone");
            if (PermissionUtil.hasPermission(context, requiredPermissions[0])) {
                // Both branches require SDK 22, so on older systems nothing is delivered even when
                // a phone value is present.
                if (!TextUtils.isEmpty(count) && Build.VERSION.SDK_INT >= 22) {
                    String phoneNumber = CellularFreeHelper.resolvePhoneNumber(context, count);
                    if (CellularFreeHelper.isValidPhoneNumber(phoneNumber)) {
                        listener.onPhoneResult(phoneNumber, true);
                    }
                } else if (Build.VERSION.SDK_INT >= 22) {
                    // only query the local number while on mobile data
                    if (WifiStatusMonitor.InstanceHolder.INSTANCE.getNetworkType() == WifiStatusMonitor.NetworkType.MOBILE) {
                        String phone = CellularFreeHelper.getLocalPhoneNumber(context);
                        if (CellularFreeHelper.isValidPhoneNumber(phone)) {
                            listener.onPhoneResult(phone, true);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
