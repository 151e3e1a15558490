/*
 * Names privacy permissions as string constants, grouped by capability, with a separate prefixed
 * group for internal location use.
 */
package com.meituan.android.privacy.constant;

@SuppressWarnings("unused")
public interface PrivacyPermissions {

    interface PermissionNames {
        //定位：单次实时定位
        String locateOnce = "Locate.once";
        /**
         * This has the same value as locateOnce, so an equals check cannot tell which of the two
         * fields a name came from.
         */
        String locateOnceAlias = "Locate.once";
        //内部存储：读取、写入
        String storageRead = "Storage.read";
        String storageWrite = "Storage.write";
        //通讯录：读取、写入
        String contactsRead = "Contacts.read";
        String contactsWrite = "Contacts.write";
        //麦克风 AudioRecord
        String microphone = "Microphone";
        /**
         * This equals microphone, so the two are interchangeable wherever names are compared by
         * value.
         */
        String microphoneAlias = "Microphone";
        //相机 Camera
        String camera = "Camera";
        //日历：写入、读取
        String calendarWrite = "Calendar.write";
        String calendarRead = "Calendar.read";
        //手机：拨打电话、读取、屏蔽
        String phoneCall = "Phone.call";
        String phoneRead = "Phone.read";
        String phoneBans = "Phone.bans";
        //蓝牙：蓝牙、蓝牙管理
        String bluetooth = "BlueTooth";
        String bluetoothAdmin = "BlueTooth.admin";
        //剪切板 Pasteboard
        String pasteboard = "Pasteboard";
        //运动与健身（传感器） Motion
        String motion = "Motion";
        String notImplemented = "NotImplement";
        String al = "Al";
    }

    interface InternalLocate {
        String prefix = "internal.";
        /**
         * This resolves to internal.Locate.once, which differs from PermissionNames.locateOnce
         * only by the prefix.
         */
        String locateOnce = prefix + "Locate.once";
    }
}
