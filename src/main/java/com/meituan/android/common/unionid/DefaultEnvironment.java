/*
 * Gathers device identifiers and build properties into a string map for the IEnvironment
 * interface. getDefaultEnvironment calls one private getter per identifier. Each getter wraps its
 * platform call in a try block and returns an empty string when the service, permission or value
 * is missing. So the map always holds the android_id, imei, wlan_mac, bluetooth_mac and
 * pseudo_uniqueid keys. Serial number, brand and model are added only when non-empty, and type is
 * fixed to Android.
 */
package com.meituan.android.common.unionid;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.meituan.android.common.unionid.oneid.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取Environment中字段信息实现
 */
public class DefaultEnvironment implements IEnvironment {

    /**
     * Context used for system service and permission lookups; if it is null, getWlanMac and
     * getIMEI hit an exception in their try blocks and return empty strings.
     */
    public Context mContext ;
    public String TAG_LOG = DefaultEnvironment.class.getSimpleName();

    public DefaultEnvironment(Context context){
        mContext = context;
    }

    /**
     *
     * @return 返回设备标识，包含:android_id,imei,wlan_mac,bluetooth_mac,serial,brand,model,pseudo_uniqueid,type
     */
    @Deprecated
    @Override
    public Map<String, String> getDefaultEnvironment() {
        // Values are never null here because every getter falls back to an empty string; key order
        // is not kept by HashMap.
        Map<String , String > param = new HashMap<>();

        param.put("android_id", getAndroidId());
        // For these three Build fields an empty value means the key is left out entirely rather
        // than stored as an empty string.
        if(!TextUtils.isEmpty(Build.SERIAL)){
            param.put("serial_number",Build.SERIAL);
        }
        if(!TextUtils.isEmpty(Build.BRAND)){
            param.put("brand",Build.BRAND);
        }
        if(!TextUtils.isEmpty(Build.MODEL)){
            param.put("model",Build.MODEL);
        }
        param.put("imei", getIMEI());
        param.put("wlan_mac", getWlanMac());
        param.put("bluetooth_mac", getBlueToothMac());
        param.put("pseudo_uniqueid", getPseudoUniqueId());
        param.put("type", "Android");
        return param;

    }

    /**
     *
     * @return 返回androidID
     */
    private String getAndroidId(){
        try{
            String android_id = AppUtil.getAndroidId(mContext);
            if(android_id!=null){
                return android_id;
            }
        }catch (Exception e){
        }
        return "";
    }

    /**
     *
     * @return 返回WIFI MAC 地址
     */
    private String getWlanMac(){

        try{
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            // Either a missing WifiManager or missing connection info skips the address read and
            // yields an empty string.
            if(wifiManager!=null && wifiManager.getConnectionInfo()!=null ){
                String wlan_mac = wifiManager.getConnectionInfo().getMacAddress();
                if(wlan_mac!=null){
                    return wlan_mac;
                }
            }
        }catch (Exception e){
        }
        return "";
    }
    /**
     *
     * @return 返回蓝牙MAC地址
     */
    private String getBlueToothMac(){

        try{
            // getDefaultAdapter gives null when the device has no Bluetooth adapter, which falls
            // through to the empty string.
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if(bluetoothAdapter!=null){
                String bluetooth_mac = bluetoothAdapter.getAddress();
                if(bluetooth_mac!=null){
                    return bluetooth_mac;
                }
            }
        }catch (Exception e){
        }
        return "";
    }



    /**
     *
     * @return 返回IMEI
     */
    private String getIMEI(){
        String deviceId = null;
        try{
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if(telephonyManager!=null){
                // The device ID is read only when READ_PHONE_STATE has been granted; otherwise
                // deviceId stays null and an empty string is returned.
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED) {
                    deviceId = telephonyManager.getDeviceId();
                }
                if (deviceId!=null){
                    return deviceId;
                }
            }
        }catch (Exception e){
        }
        return "";
    }

    /**
     *
     * @return 返回伪设备ID，依据手机的软硬件信息来生成
     */
    private String getPseudoUniqueId(){
        String pseudoUniqueId = "";

        try{
            // Builds a 15-character digit string: the fixed prefix "35" followed by the last digit
            // of the length of each of 13 Build fields. For example, a BRAND of "google" (6 chars)
            // contributes 6 and a 12-char MODEL contributes 2.
            StringBuilder builder = new StringBuilder("35");
            builder.append(Build.BOARD.length() % 10);
            builder.append(Build.BRAND.length() % 10);
            builder.append(Build.CPU_ABI.length() % 10);
            builder.append(Build.DEVICE.length() % 10);
            builder.append(Build.DISPLAY.length() % 10);
            builder.append(Build.HOST.length() % 10);
            builder.append(Build.ID.length() % 10);
            builder.append(Build.MANUFACTURER.length() % 10);
            builder.append(Build.MODEL.length() % 10);
            builder.append(Build.PRODUCT.length() % 10);
            builder.append(Build.TAGS.length() % 10);
            builder.append(Build.TYPE.length() % 10);
            builder.append(Build.USER.length() % 10);

            return builder.toString();
        }catch (Exception e){
            // A null Build field makes length() throw, and the whole ID then falls back to an
            // empty string.
            return pseudoUniqueId;
        }
    }

}
