/*
 * Starts a phone dial from text holding one number or several separated by "/". Each method first
 * hands the call to PatchProxy when it reports support for the method's id. Otherwise, null or
 * empty text does nothing, a single number goes straight into a tel: VIEW intent, and several
 * numbers appear in a titled list dialog where the tapped entry is dialled. A missing intent
 * handler is caught and ignored, so callers get no failure signal.
 */
package com.meituan.android.base.util;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.util.R;

public class PhoneDialer {

    /**
     * Passed to every PatchProxy check and dispatch in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void dialPhone(Context context, String phone, long poiId, String dialDC) {
        // When the check passes, the same arguments are forwarded in order, with poiId boxed, and
        // the local body is skipped.
        if (PatchProxy.isSupport(new Object[]{context, phone, new Long(poiId), dialDC}, null, changeQuickRedirect, 11245111)) {
            PatchProxy.accessDispatch(new Object[]{context, phone, new Long(poiId), dialDC}, null, changeQuickRedirect, 11245111);
            return;
        }
        if (!TextUtils.isEmpty(phone)) {
            try {
                // Several numbers separated by "/" are offered in a picker dialog
                if (phone.contains("/")) {
                    // String.split drops trailing empty pieces, so "111/222/" gives two items, but
                    // "111//222" keeps an empty middle item that would dial a bare "tel:".
                    final String[] numbers = phone.split("/");
                    AlertDialog dialog = new AlertDialog.Builder(context).setTitle(context.getString(R.string.telephone)).setItems(numbers,
                            new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // The variable which is the tapped row index, so tapping the
                                // second row of "111/222" dials "tel:222".
                                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("tel:" + numbers[which])));
                            } catch (ActivityNotFoundException e) {
                            }
                            // The dialog closes whether or not a dialer handled the intent.
                            dialog.dismiss();
                        }
                    }).setCancelable(true).create();
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    // Returning here stops the whole "/"-joined text from also being dialled
                    // below.
                    return;
                }
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("tel:" + phone)));
            } catch (ActivityNotFoundException e) {
            }
        }
    }

    public static void dialPhoneNumber(Context context, String phoneNumberStr) {
        if (PatchProxy.isSupport(new Object[]{context, phoneNumberStr}, null, changeQuickRedirect, 11670905)) {
            PatchProxy.accessDispatch(new Object[]{context, phoneNumberStr}, null, changeQuickRedirect, 11670905);
            return;
        }
        // Same flow as dialPhone, without the poiId and dialDC arguments.
        if (!TextUtils.isEmpty(phoneNumberStr)) {
            try {
                if (phoneNumberStr.contains("/")) {
                    final String[] numbers = phoneNumberStr.split("/");
                    AlertDialog dialog = new AlertDialog.Builder(context).setTitle(context.getString(R.string.telephone)).setItems(numbers,
                            new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("tel:" + numbers[which])));
                            } catch (ActivityNotFoundException e) {
                            }
                            dialog.dismiss();
                        }
                    }).setCancelable(true).create();
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    return;
                }
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("tel:" + phoneNumberStr)));
            } catch (ActivityNotFoundException e) {
            }
        }
    }
}
