/*
 * Builds share URLs carrying tracking query parameters and reads values back out of share-related
 * strings and Uris. appendShareTracking and buildShareUrl parse the URL and add utm_term,
 * utm_source and utm_medium. Their utm_term is a string of letter-tagged segments ending in a G
 * segment from buildUniqueTag, which in turn calls randomThreeDigits. Both builders read
 * BaseConfig.versionName, and buildUniqueTag reads BaseConfig.uuid. parseShareId,
 * parseTrackingIndex and getLchFromUri work the other way, pulling an id, an integer or the lch
 * parameter out of their input and falling back to "", -1 or the caught-exception result.
 */
package com.meituan.android.base.share;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.base.BaseConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class ShareUrlUtils {
    public static final String UTM_TERM_PARAM = "utm_term";
    public static final String UTM_SOURCE_PARAM = "utm_source";
    public static final String UTM_MEDIUM_PARAM = "utm_medium";
    public static final String DEFAULT_SHARE_IMAGE_URL = "http://images.example/mmc/__32063339__5800600.png";
    public static final String SOURCE_APPSHARE = "appshare";
    public static final String MEDIUM_ANDROID_WEB = "androidweb";
    public static final String CHANNEL_WEIXIN = "weixin";
    public static final String CHANNEL_WEIXIN_MOMENTS = "weixinpengyouquan";
    public static final String CHANNEL_WEIBO = "weibo";
    public static final String CHANNEL_TENCENT_WEIBO = "tengxunweibo";
    public static final String CHANNEL_RENREN = "renren";
    public static final String CHANNEL_QQ = "qq";
    public static final String CHANNEL_QZONE = "qzone";
    public static final String CHANNEL_SMS = "sms";
    public static final String CHANNEL_EMAIL = "email";
    public static final String CHANNEL_SYSTEM = "system";
    public static final String YINGXUN_CHANNEL = "yingxun";
    public static final String TYPE_DEAL = "deal";
    public static final String TYPE_POI = "poi";
    public static final String TYPE_TOPIC = "topic";
    public static final String TYPE_COUPONS = "coupons";
    public static final String TYPE_REVIEW = "review";
    public static final String TYPE_RECOMMEND = "recommend";
    public static final String TYPE_PROMOTION = "promotion";
    public static final String TYPE_GUIDE = "guanyingzhinan";
    public static final String TYPE_ORDER = "order";
    public static final int MAX_SHARE_TEXT_LENGTH = 40;

    /**
     * Changed By robust
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 为url添加分享记录
     *
     * @param channel 分享渠道
     * @param modules 分享模块
     */
    public static final String appendShareTracking(String url, String channel, String modules) {
        // Same patch-dispatch check as every method here: a supported method id routes the call
        // through accessDispatch and skips the local body.
        if (PatchProxy.isSupport(new Object[]{url, channel, modules}, null, changeQuickRedirect, 13117193)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url, channel, modules}, null, changeQuickRedirect, 13117193);
        } else {
            Uri uri = Uri.parse(url);
            Uri.Builder builder = uri.buildUpon();

            StringBuilder stringBuilder = new StringBuilder();
            // With channel "weixin", modules "deal" and version "1.0" the term starts
            // "AandroidBgroupC1.0DweixinEdealG" and the unique tag follows. Unlike buildShareUrl
            // there is no F segment.
            stringBuilder.append("A").append("android")
                    .append("B").append("group")
                    .append("C").append(BaseConfig.versionName)
                    .append("D").append(channel)
                    .append("E").append(modules)
                    .append("G").append(buildUniqueTag());

            // contains scans the whole raw URL, so the parameter name appearing anywhere, even
            // inside a value or the path, suppresses adding it. Existing values are never
            // replaced, and each of the three checks is independent.
            if (!url.contains(UTM_TERM_PARAM)) {

                builder.appendQueryParameter(UTM_TERM_PARAM, stringBuilder.toString());
            }
            if (!url.contains(UTM_SOURCE_PARAM)) {

                builder.appendQueryParameter(UTM_SOURCE_PARAM, SOURCE_APPSHARE);
            }
            if (!url.contains(UTM_MEDIUM_PARAM)) {

                builder.appendQueryParameter(UTM_MEDIUM_PARAM, MEDIUM_ANDROID_WEB);

            }
            return builder.toString();
        }
    }

    /**
     * Unlike appendShareTracking, all three parameters are appended unconditionally, so a URL that
     * already has them ends up with duplicate keys. faceType is added as an F segment between
     * order and the unique tag.
     */
    public static final String buildShareUrl(String url, String channel, String order, int faceType) {
        if (PatchProxy.isSupport(new Object[]{url, channel, order, new Integer(faceType)}, null, changeQuickRedirect, 10805702)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url, channel, order, new Integer(faceType)}, null, changeQuickRedirect, 10805702);
        } else {
            Uri uri = Uri.parse(url);
            Uri.Builder builder = uri.buildUpon();

            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("A").append("android")
                    .append("B").append("group")
                    .append("C").append(BaseConfig.versionName)
                    .append("D").append(channel)
                    .append("E").append(order)
                    .append("F").append(faceType)
                    .append("G").append(buildUniqueTag());

            builder.appendQueryParameter(UTM_TERM_PARAM, stringBuilder.toString());
            builder.appendQueryParameter(UTM_SOURCE_PARAM, SOURCE_APPSHARE);
            builder.appendQueryParameter(UTM_MEDIUM_PARAM, MEDIUM_ANDROID_WEB);

            return builder.toString();
        }
    }

    public static String parseShareId(String userName) {
        if (PatchProxy.isSupport(new Object[]{userName}, null, changeQuickRedirect, 2887031)) {
            return (String) PatchProxy.accessDispatch(new Object[]{userName}, null, changeQuickRedirect, 2887031);
        } else {
            if (TextUtils.isEmpty(userName)) {
                return "";
            }

            // The text after the last "appshare_" is cut at the first "___". For example,
            // "bob_appshare_12345___x" splits into "bob_" and "12345___x" and yields "12345". A
            // name without "appshare_", or one ending in it, leaves a single piece because split
            // drops trailing empty strings, so "" is returned.
            String[] array = userName.split("appshare_");
            if (array.length > 1) {
                try {
                    String string = array[array.length - 1];
                    string = string.split("___")[0];
                    return string;
                } catch (NumberFormatException ignore) {
                }
            }

            return "";
        }

    }

    public static int parseTrackingIndex(String userName) {
        if (PatchProxy.isSupport(new Object[]{userName}, null, changeQuickRedirect, 10125127)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{userName}, null, changeQuickRedirect, 10125127);
        } else {
            if (TextUtils.isEmpty(userName)) {
                return -1;
            }
            // Only the text after the last "A" is parsed. "xA7" gives 7, while "xA7b" throws
            // NumberFormatException and gives -1. A name with no "A", or ending in "A", leaves one
            // piece and also gives -1.
            String[] array = userName.split("A");
            if (array.length > 1) {
                try {
                    String string = array[array.length - 1];
                    int index = Integer.parseInt(string);
                    return index;
                } catch (NumberFormatException ignore) {
                }
            }
            return -1;
        }
    }

    public static String getLchFromUri(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, null, changeQuickRedirect, 1745603)) {
            return (String) PatchProxy.accessDispatch(new Object[]{uri}, null, changeQuickRedirect, 1745603);
        } else {
            String lch = "";
            try {
                // The direct lch parameter wins. Only when it is empty is the nested "url"
                // parameter decoded, parsed and searched for its own lch. getQueryParameter
                // returns null for a missing key, so the result can be null rather than "". A null
                // uri throws inside the try, and "" is returned.
                lch = uri.getQueryParameter("lch");
                if (TextUtils.isEmpty(lch)) {
                    String url = Uri.decode(uri.getQueryParameter("url"));
                    if (!TextUtils.isEmpty(url)) {
                        Uri targetUri = Uri.parse(url).buildUpon().build();
                        lch = targetUri.getQueryParameter("lch");
                    }
                }
            } catch (Exception e) {
            }
            return lch;
        }
    }

    public static String randomThreeDigits() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4489673)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4489673);
        } else {
            final StringBuilder buffer = new StringBuilder();
            // Each digit is 0 to 9 and leading zeros are kept, so the result is always exactly
            // three characters, e.g. "047".
            Random random = new Random();
            for (int i = 0; i < 3; i++) {
                buffer.append(random.nextInt(10));
            }
            return buffer.toString();
        }
    }

    /**
     * Timestamp, then the uuid (or 64 zeros when there is none), then three random digits.
     */
    public static String buildUniqueTag() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6794155)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6794155);
        } else {
            StringBuilder builder = new StringBuilder();
            // The pattern gives 14 digits in the device's default time zone. With no uuid the tag
            // is 14 + 64 + 3 = 81 characters long.
            String currentTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            builder.append(currentTime);
            if (BaseConfig.uuid != null && BaseConfig.uuid.length() > 0) {
                builder.append(BaseConfig.uuid);
            } else {
                for (int i = 0; i < 64; i++) {
                    builder.append("0");
                }
            }
            builder.append(randomThreeDigits());
            return builder.toString();
        }
    }
}
