/*
 * Watches incoming SMS for a six-digit verification code and posts each one found to the handler
 * given at construction. checkPermission registers the receiver at once when RECEIVE_SMS is held,
 * otherwise requests it, and onRequestPermissionsResult registers it on a grant. release
 * unregisters the receiver from the activity it was registered on.
 */
package com.meituan.passport.permission;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.provider.Telephony;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the verification code of incoming SMS for a code screen once it may receive SMS: each
 * code found (six digits) goes to the screen's handler as message MSG_CODE with the code as obj.
 */
public class PermissionHelper {

    /**
     * onRequestPermissionsResult ignores results that carry any other request code.
     */
    public static final int REQUEST_CODE = 291;
    public static final int MSG_CODE = 291;

    /**
     * The lookarounds stop a match inside a longer number: "code 1234567" gives none, "code
     * 123456." gives "123456".
     */
    private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{6}(?!\\d)");

    private final Activity activity;
    private final Handler handler;
    private BroadcastReceiver receiver;

    public PermissionHelper(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Starts reading SMS and answers true when the permission is held; otherwise asks the fragment
     * for it and answers false.
     */
    public boolean checkPermission(Fragment fragment) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED) {
            register();
            return true;
        }
        fragment.requestPermissions(new String[]{Manifest.permission.RECEIVE_SMS}, REQUEST_CODE);
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        // An empty grantResults, as when the request is cancelled, registers nothing.
        if (requestCode == REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            register();
        }
    }

    private void register() {
        // Registers at most once until release, so a repeated grant cannot add a second receiver
        // that would post each code twice.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // One broadcast may carry several message parts; each body is searched alone, so a
                // code split across two parts is not found.
                for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
                    String code = findCode(message.getMessageBody());
                    if (code != null) {
                        handler.obtainMessage(MSG_CODE, code).sendToTarget();
                    }
                }
            }
        };
        activity.registerReceiver(receiver, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
    }

    public static String findCode(String body) {
        if (body == null) {
            return null;
        }
        Matcher matcher = CODE.matcher(body);
        // Only the first six-digit run of a body is used.
        return matcher.find() ? matcher.group() : null;
    }

    public void release() {
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
            // Cleared so that a later register creates a new receiver.
            receiver = null;
        }
    }
}
