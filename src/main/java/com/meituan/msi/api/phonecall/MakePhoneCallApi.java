/*
 * Serves a "makePhoneCall" request by opening the system dialer with a number already filled in.
 * makePhoneCall takes the Activity from the callback and, only when `_mt.dealSpecialTel` is set,
 * passes the number through splitNumbers and formatDialNumber, or through showNumberChooser when
 * several numbers are given. Extension parts are rewritten as ",," before dialing. Each method
 * first asks PatchProxy whether a patch is registered under its id; if so, the patch's result is
 * returned and the method body is skipped.
 */
package com.meituan.msi.api.phonecall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MakePhoneCallApi implements IMsiApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Codes passed to ApiError.of for a failed dialer launch, a dismissed chooser and the
     * chooser's cancel button.
     */
    public static final int ERROR_DIAL_FAILED = 20002;
    public static final int ERROR_CALL_DISMISSED = 20005;
    public static final int ERROR_CALL_CANCELLED = 20004;

    // 拨号标记 1
    public static final int DIAL_FLAG = 1;
    // 分机标记 2
    public static final int EXTENSION_FLAG = 2;
    // 分隔标记 3
    public static final int SPLIT_FLAG = 3;
    // 特殊号码前缀
    public static String SPECIAL_PREFIX_400 = "400";
    public static String SPECIAL_PREFIX_800 = "800";

    /**
     * 判断是否为特殊号码的规则：
     * 去除-和,后，号码超过10位，且以400或800开头，即认为是特殊号码。
     * @return true 特殊号码;false 非特殊号码
     */
    public static boolean isSpecialNumber(String number) {
        if (PatchProxy.isSupport(new Object[]{number}, null, changeQuickRedirect, 16044184)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{number}, null, changeQuickRedirect, 16044184);
        }
        if (TextUtils.isEmpty(number)) {
            return false;
        } else {
            // Separators are removed before the length test, so "400-123-4567" becomes 4001234567
            // (10 digits, not special), while "400-123-4567-8" becomes 11 digits and is special.
            number = number.replace("-", "");
            number = number.replace(",", "");
            if (number.length() <= 10) return false;// # 10位以内的号码为普通号码
            return number.startsWith(SPECIAL_PREFIX_400) || number.startsWith(SPECIAL_PREFIX_800);
        }
    }

    /**
     * 是否为区号-固话分机号
     */
    public static boolean isTelWithExtension(String number) {
        if (PatchProxy.isSupport(new Object[]{number}, null, changeQuickRedirect, 14772225)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{number}, null, changeQuickRedirect, 14772225);
        }
        // Accepts an optional "0" plus 2–3 digits and a hyphen, then 7–8 digits, a hyphen and a
        // 1–6 digit extension: "010-12345678-123" and "12345678-9" match, plain "12345678" does
        // not. The number must not be null, since the matcher is built directly from it.
        Pattern pattern = Pattern.compile("^(0\\d{2,3}\\-)?\\d{7,8}-\\d{1,6}$");
        Matcher matcher = pattern.matcher(number);
        return matcher.matches();
    }

    /**
     * 是否为手机号-分机号
     */
    public static boolean isMobileWithExtension(String number) {
        if (PatchProxy.isSupport(new Object[]{number}, null, changeQuickRedirect, 2712292)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{number}, null, changeQuickRedirect, 2712292);
        }
        // Accepts 11–20 digits, a hyphen and 1–10 digits, e.g. "13800000000-12". This also matches
        // some landline forms with no area-code hyphen, such as "01012345678-1", so the order of
        // checks in formatDialNumber decides which rewrite applies.
        Pattern pattern = Pattern.compile("^\\d{11,20}-\\d{1,10}$");
        Matcher matcher = pattern.matcher(number);
        return matcher.matches();
    }

    public final void dialNumber(String dialNumber, ApiCallback callback, Context context) {
        if (PatchProxy.isSupport(new Object[]{dialNumber, callback, context}, this, changeQuickRedirect, 1785536)) {
            PatchProxy.accessDispatch(new Object[]{dialNumber, callback, context}, this, changeQuickRedirect, 1785536);
            return;
        }
        // ACTION_DIAL only opens the dialer with the number filled in and places no call. NEW_TASK
        // lets the intent start from a non-Activity context. Any ",," added by formatDialNumber
        // travels inside the tel: URI.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("tel:" + dialNumber));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // A launch failure is reported as 500 with ERROR_DIAL_FAILED, and the return keeps
            // onSuccess from also firing.
            callback.onError(
                500,
                "startActivity exception " + e.getMessage(),
                ApiError.of(ERROR_DIAL_FAILED)
            );
            return;
        }
        callback.onSuccess("");
    }

    public final void showNumberChooser(final String[] numbers, final ApiCallback callback, final Context context) {
        if (PatchProxy.isSupport(new Object[]{numbers, callback, context}, this, changeQuickRedirect, 1635320)) {
            PatchProxy.accessDispatch(new Object[]{numbers, callback, context}, this, changeQuickRedirect, 1635320);
            return;
        }
        //号码选择弹窗
        final boolean[] answered = new boolean[1];
        // The one-element array lets the anonymous listeners share a flag, so the callback
        // receives only one answer across an item click, the cancel button and the dismissal that
        // follows either of them.
        AlertDialog alertDialog =
                new AlertDialog.Builder(context)
                        .setTitle("拨打电话")
                        .setItems(
                                numbers,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only the chosen entry is formatted; the dialog lists the
                                        // numbers exactly as they were split.
                                        String dialNumber = formatDialNumber(numbers[which]);
                                        answered[0] = true;
                                        dialNumber(dialNumber, callback, context);
                                        // Dismissing after dialing also fires the dismiss
                                        // listener, which stays silent once the callback is answered.
                                        dialog.dismiss();
                                    }
                                })
                        .setCancelable(true)
                        .setOnDismissListener(
                                new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        // Because the dialog is cancelable, this also runs on back
                                        // press or a touch outside, which are the only cases that
                                        // reach the error below.
                                        if (answered[0]) {
                                            return;
                                        }
                                        answered[0] = true;
                                        callback.onError(400, "user cancel with click outset", ApiError.of(ERROR_CALL_DISMISSED));
                                    }
                                })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The cancel button also dismisses the dialog; the dismiss
                                // listener then stays silent since the callback is answered.
                                answered[0] = true;
                                callback.onError(400, "user click cancel button", ApiError.of(ERROR_CALL_CANCELLED));
                            }
                        })
                        .create();

        alertDialog.show();
    }

    public final String formatDialNumber(String originNumber) {
        if (PatchProxy.isSupport(new Object[]{originNumber}, this, changeQuickRedirect, 14541948)) {
            return (String) PatchProxy.accessDispatch(new Object[]{originNumber}, this, changeQuickRedirect, 14541948);
        }
        String dialNumber = originNumber;
        // Mobile form is tested first, then landline, then special. "13800000000-12" becomes
        // "13800000000,,12". "010-12345678-123" splits into 3 parts and becomes
        // "010-12345678,,123". "12345678-9" splits into 2 parts and becomes "12345678,,9". The
        // landline regex allows only one or two hyphens, so only these two cases occur.
        if (isMobileWithExtension(originNumber)) {
            dialNumber = originNumber.replace("-", ",,");
        } else if (isTelWithExtension(originNumber)) {
            String[] strings = originNumber.split("-");
            switch (strings.length) {
                case 2:
                    dialNumber = strings[0] + ",," + strings[1];
                    break;
                case 3:
                    dialNumber = strings[0] + "-" + strings[1] + ",," + strings[2];
                    break;
            }
        } else if (isSpecialNumber(originNumber)) {
            // The same stripping as isSpecialNumber leaves more than 10 digits here, so the first
            // 10 digits are dialed and the rest follow a pause: "400-123-4567-8" becomes
            // "4001234567,,8".
            dialNumber = originNumber.replace("-", "").replace(",", "");
            if (dialNumber.length() > 10) {
                dialNumber = dialNumber.substring(0, 10) + ",," + dialNumber.substring(10);
            }
        }
        return dialNumber;
    }

    public final String[] splitNumbers(String phoneNumStr) {
        if (PatchProxy.isSupport(new Object[]{phoneNumStr}, this, changeQuickRedirect, 8665523)) {
            return (String[]) PatchProxy.accessDispatch(new Object[]{phoneNumStr}, this, changeQuickRedirect, 8665523);
        }
        // String.split drops trailing empty pieces, and the loop drops inner ones: "a//b/" gives
        // ["a","b"]. An empty string or one made only of slashes gives an empty array. A null
        // input is not handled here.
        String[] telArray = phoneNumStr.split("/");
        List<String> numberList = new LinkedList<String>();
        for (String tel : telArray) {
            if (!TextUtils.isEmpty(tel)) {
                numberList.add(tel);
            }
        }
        telArray = numberList.toArray(new String[0]);
        return telArray;
    }

    @MsiApiMethod(name = "makePhoneCall", request = PhoneCallParam.class, onUiThread = true)
    public void makePhoneCall(PhoneCallParam param, final ApiCallback callback) {
        if (PatchProxy.isSupport(new Object[]{param, callback}, this, changeQuickRedirect, 3460141)) {
            PatchProxy.accessDispatch(new Object[]{param, callback}, this, changeQuickRedirect, 3460141);
            return;
        }
        // With no Activity, the request fails with code 58999, and no dialer or dialog is opened.
        Activity context = callback.getActivity();
        if (context == null) {
            callback.onError(500, "context is null", ApiError.of(58999));
            return;
        }
        // Without the dealSpecialTel flag, the number reaches the dialer unchanged, with no
        // splitting or extension rewrite.
        if (param._mt != null && param._mt.dealSpecialTel) {
            //电话相关信息处理
            String[] numbers = splitNumbers(param.phoneNumber);
            // An empty split result (e.g. "" or "/") falls back to dialing the raw string. A
            // single number is formatted and dialed directly. Two or more numbers open the
            // chooser, which then answers the callback itself.
            if (numbers.length == 0) {
                dialNumber(param.phoneNumber, callback, context);
            } else if (numbers.length == 1) {
                dialNumber(formatDialNumber(numbers[0]), callback, context);
            } else {
                showNumberChooser(numbers, callback, context);
            }
        } else {
            //调起拨号页
            dialNumber(param.phoneNumber, callback, context);
        }
    }
}
