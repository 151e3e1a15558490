package com.meituan.passport.utils;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.TypedValue;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.FragmentActivity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.singleton.ApplicationContextSingleton;
import com.google.gson.Gson;
import com.meituan.passport.R;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.util.ColorUtils;
import com.meituan.passport.mtui.help.CallerVerifier;
import com.sankuai.meituan.navigation.Navigation;
import com.sankuai.meituan.oauth.OauthPackageUtils;

import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Small helpers of passport.
 */
public class Utils {

    /**
     * Logs a caught exception under the name of the class it was caught in.
     */
    public static void logException(Class<?> where, Throwable throwable) {
        Log.w("Passport", where == null ? "" : where.getSimpleName(), throwable);
    }

    /**
     * The text of a string resource, read from the application context; "" without one.
     */
    public static String getString(int resId) {
        Context context = ApplicationContextSingleton.getContext();
        return context == null ? "" : context.getString(resId);
    }

    /**
     * The text of a string resource, read from the given context; "" without one.
     */
    public static String getString(Context context, int resId) {
        return context == null ? "" : context.getString(resId);
    }

    /**
     * Whether the failure comes from a certificate that the phone's clock makes look not yet
     * valid or expired (anywhere in the cause chain).
     */
    public static boolean isSystemClockError(Throwable throwable) {
        Throwable t = throwable;
        while (t != null) {
            if (t instanceof CertificateNotYetValidException || t instanceof CertificateExpiredException) {
                return true;
            }
            t = t.getCause() == t ? null : t.getCause();
        }
        return false;
    }

    /**
     * The values of the keys in the JSON object of a server error's data, as text; a key that is
     * not there (or data that is no JSON object) gives none.
     */
    public static HashMap<String, String> parseParams(String data, String... keys) {
        HashMap<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(data)) {
            return params;
        }
        try {
            JSONObject json = new JSONObject(data);
            for (String key : keys) {
                if (json.has(key)) {
                    params.put(key, json.optString(key));
                }
            }
        } catch (JSONException e) {
            LogUtils.d("Utils.parseParams", "data is no JSON object", e.getMessage());
        }
        return params;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Runs the task on the main thread: at once when called there, otherwise posted.
     */
    public static void execute(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * Readies a screen that only forwards to another page: it opens and closes without animation.
     */
    public static void prepareActivity(Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * Opens the web page with the parameters added to its query.
     */
    public static void openWebPage(Activity activity, String url, Map<String, String> params) {
        if (activity == null || url == null) {
            return;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
        intent.setPackage(activity.getPackageName());
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            logException(Utils.class, e);
        }
    }

    public static boolean isWeixinInstalled() {
        return isPackageInstalled("com.tencent.mm");
    }

    public static boolean isQqInstalled() {
        return isPackageInstalled("com.tencent.mobileqq");
    }

    private static boolean isPackageInstalled(String packageName) {
        Context context = ApplicationContextSingleton.getContext();
        return context != null && OauthPackageUtils.isPackageInstalled(context, packageName);
    }

    public static String getFormattedString(Context context, int resId, Object... args) {
        return context == null ? "" : context.getString(resId, args);
    }

    public static void hideKeyboard(Fragment fragment) {
        if (fragment != null && fragment.getActivity() != null) {
            hideSoftInput(fragment.getActivity());
        }
    }

    public static void hideSoftInput(Activity activity) {
        ColorUtils.hideKeyboard(activity);
    }

    /**
     * The accent colour of the context's theme.
     */
    public static int getThemeColor(Context context) {
        TypedArray array = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        try {
            return array.getColor(0, 0xff0a77f5);
        } finally {
            array.recycle();
        }
    }

    /**
     * Shows the page of the node in the activity's page container.
     */
    public static void navigate(FragmentActivity activity, int nodeId, Bundle args) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Navigation.findNavController(activity, R.id.fragment_container).navigate(nodeId, args);
    }

    /**
     * Opens the host's help page (the page and sign-in way it was asked from are not passed).
     */
    public static void showHelp(Activity activity, Object pageType, String loginTypeName) {
        CallerVerifier.start(activity);
    }

    /**
     * The number of a stored phone: the part after its country code ("+852 12345678" gives
     * "12345678"); a phone without one is the number itself.
     */
    public static String getPhoneNumber(String phone) {
        if (phone == null) {
            return "";
        }
        int split = countryCodeEnd(phone);
        return split < 0 ? phone : phone.substring(split + 1).trim();
    }

    /**
     * The country code of a stored phone ("+852 12345678" gives "852"); "86" for a phone without
     * one.
     */
    public static String getCountryCode(String phone) {
        int split = phone == null ? -1 : countryCodeEnd(phone);
        return split < 0 ? "86" : phone.substring(1, split).trim();
    }

    private static int countryCodeEnd(String phone) {
        if (!phone.startsWith("+")) {
            return -1;
        }
        int space = phone.indexOf(' ');
        int dash = phone.indexOf('-');
        if (space < 0) {
            return dash;
        }
        return dash < 0 ? space : Math.min(space, dash);
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * The term text of the SIM's operator ("0" telecom, "1" mobile, "2" unicom); any other type
     * keeps the given text.
     */
    public static String refreshTermText(Context context, String text, String operatorType) {
        if ("0".equals(operatorType)) {
            return context.getString(R.string.passport_china_telecom_term_agreed);
        } else if ("1".equals(operatorType)) {
            return context.getString(R.string.passport_china_mobile_term_agreed);
        } else if ("2".equals(operatorType)) {
            return context.getString(R.string.passport_china_unicom_term_agreed);
        }
        return text;
    }

    /**
     * The text of a string resource of the application; "" without one.
     */
    public static String getResourceString(int resId) {
        return getString(resId);
    }

    public static int dp2px(Context context, float dp) {
        return DisplayUtils.dpToPx(context, dp);
    }

    /**
     * Scaled pixels (text sizes) to pixels on this screen.
     */
    public static float sp2px(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * The bitmap's centre cut to a circle of the given diameter, with a border of that width
     * left clear.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap, int diameter, int border) {
        Bitmap output = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        float scale = (float) diameter / Math.min(bitmap.getWidth(), bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((diameter - bitmap.getWidth() * scale) / 2f, (diameter - bitmap.getHeight() * scale) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        float radius = diameter / 2f;
        canvas.drawCircle(radius, radius, radius - border, paint);
        return output;
    }

    /**
     * The error's data (JSON) as the given type; null without data or when it doesn't parse.
     */
    public static <T> T parseData(ApiException exception, Class<T> type) {
        if (exception == null || TextUtils.isEmpty(exception.data)) {
            return null;
        }
        try {
            return new Gson().fromJson(exception.data, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * A random six-digit code that a code request sends with it.
     */
    public static int getRandomCode() {
        return 100000 + new java.util.Random().nextInt(900000);
    }

    /**
     * The client platform of the requests: 1 for Android (a guess).
     */
    public static int getPlatform() {
        return 1;
    }
}
