/*
 * Describes a sign-in option by a type key, a display name and a drawable resource id, and
 * predefines four such options, each with image id 0. Two items are equal when their type and name
 * match, and from maps a type key back to one of the four shared instances.
 */
package com.meituan.passport.pojo;

import android.support.annotation.DrawableRes;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OAuthItem {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * All four constants use image id 0. Because equals ignores imageRes, an item built with a
     * real drawable still equals the constant of the same type and name.
     */
    public static final OAuthItem PASSWORD_FREE = new OAuthItem("password_free", "免密登录", 0);
    public static final OAuthItem VERIFICATION_PASSWORD = new OAuthItem("dynamic", "验证码登录", 0);
    public static final OAuthItem WEIXIN = new OAuthItem("weixin", "微信", 0);
    public static final OAuthItem QQ = new OAuthItem("tencent", "QQ", 0);

    public String type;
    public String name;
    public int imageRes;

    /**
     * The fields are public and not final, so these values can be reassigned later. equals and
     * hashCode read whatever type and name hold at the time they are called.
     */
    public OAuthItem(String type, String name,@DrawableRes  int imageRes) {
        if (PatchProxy.isSupport(new Object[]{type, name, new Integer(imageRes)}, this, changeQuickRedirect, false, "6a635957004207564af2c6abcbbb4ec3", 4611686018427387904L, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, name, new Integer(imageRes)}, this, changeQuickRedirect, false, "6a635957004207564af2c6abcbbb4ec3", new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.type = type;
        this.name = name;
        this.imageRes = imageRes;
    }

    @Override
    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "294c22c37c363ba519607674b4b5af4a", 4611686018427387904L, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "294c22c37c363ba519607674b4b5af4a", new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        }
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        OAuthItem item = (OAuthItem) o;

        // Null-aware comparison: two null types match, but a null type never matches a non-null
        // one. The same rule is applied to name on the next step.
        if (type != null ? !type.equals(item.type) : item.type != null) {
            return false;
        }
        return name != null ? name.equals(item.name) : item.name == null;
    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e42fc9f3db46f5e81fb00e4bdeb9c280", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e42fc9f3db46f5e81fb00e4bdeb9c280", new Class[0], Integer.TYPE)).intValue();
        }
        // Hashes the same two fields that equals compares, so equal items hash alike. For example,
        // type null and name null gives 31*0+0 = 0.
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    /**
     * The known sign-in way of that type; null for another.
     */
    public static OAuthItem from(String type) {
        // The constant's type is on the left, so a null argument fails every test and falls
        // through to null. Matching is case-sensitive, so "Weixin" also returns null.
        if (PASSWORD_FREE.type.equals(type)) {
            return PASSWORD_FREE;
        } else if (VERIFICATION_PASSWORD.type.equals(type)) {
            return VERIFICATION_PASSWORD;
        } else if (WEIXIN.type.equals(type)) {
            return WEIXIN;
        } else if (QQ.type.equals(type)) {
            return QQ;
        }
        return null;
    }
}
