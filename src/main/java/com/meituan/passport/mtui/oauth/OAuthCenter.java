package com.meituan.passport.mtui.oauth;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.meituan.passport.PassportConstants;
import com.meituan.passport.R;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.OAuthItem;
import com.meituan.passport.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The third-party sign-in channels of the mtui pages.
 */
public class OAuthCenter {

    /**
     * The page that asks for a permission a channel needs; its dialog's buttons open the app's
     * settings or do nothing.
     */
    public static class RequestPermissionFragment extends Fragment {
    }

    public static final OAuthCenter INSTANCE = new OAuthCenter();

    /**
     * The channels of the entries: WeChat, QQ and the operator's one-tap sign-in.
     */
    public enum OAuthType {
        WEIXIN(PassportConstants.OAUTH_WEIXIN),
        QQ(PassportConstants.OAUTH_TENCENT),
        CHINA_MOBILE(PassportConstants.CARRIER_CHINA_MOBILE),
        UNKNOWN("");

        private final String type;

        OAuthType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        /**
         * The channel of an entry's type; UNKNOWN for any other.
         */
        public static OAuthType fromType(String type) {
            for (OAuthType value : values()) {
                if (value != UNKNOWN && TextUtils.equals(value.type, type)) {
                    return value;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * The entries this device can use: WeChat and QQ when their apps are installed, the operator's
     * sign-in when the host set an operator plugin.
     */
    public List<OAuthItem> getOAuthItems() {
        List<OAuthItem> items = new ArrayList<>();
        if (Utils.isWeixinInstalled()) {
            items.add(new OAuthItem(OAuthType.WEIXIN.getType(), "微信", R.drawable.passport_ic_wechat));
        }
        if (Utils.isQqInstalled()) {
            items.add(new OAuthItem(OAuthType.QQ.getType(), "QQ", R.drawable.passport_ic_qq));
        }
        if (PluginManager.getInstance().getOperatorPlugin() != null) {
            items.add(new OAuthItem(OAuthType.CHINA_MOBILE.getType(), "中国移动", R.drawable.passport_chinamobile_app_icon));
        }
        return items;
    }
}
