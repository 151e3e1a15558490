/*
 * Holds process-wide state for a launch that comes from outside the app: a keyword string and a
 * global flag. parseIntent reads both from an Intent and marks the outer launch active in
 * PassportConfig. refreshLoginState later turns that off after a login, or at once when the launch
 * was not global. While global is true, parseIntent and setKeywords leave the state untouched and
 * setGlobal cannot clear it. So a global launch lasts until refreshLoginState sees a logged-in
 * user.
 */
package com.meituan.passport.outer;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.PassportConfig;
import com.meituan.passport.UserCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.NumberUtils;

public class OuterLaunchParams {
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built object.
     */
    public static volatile OuterLaunchParams instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    public String keywords;
    public boolean global;
    
    public static OuterLaunchParams getInstance() {
        // When a redirect is installed, PatchProxy answers the call and the body below is skipped;
        // the same guard heads every method here except getKeywords.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11078543)) {
            return (OuterLaunchParams) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11078543);
        }
        if (instance == null) {
            synchronized (OuterLaunchParams.class) {
                if (instance == null) {
                    instance = new OuterLaunchParams();
                }
            }
        }
        return instance;
    }

    
    public void refreshLoginState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12063363)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12063363);
            return;
        }
        // Nothing changes when outer launch is unsupported. When logged in, the launch is used up:
        // global is cleared and the active flag is turned off. When logged out, a global launch
        // stays active and a non-global one is turned off.
        if (!PassportConfig.isOuterLaunchSupported()) {
            return;
        }
        if (UserCenter.getInstance(ContextSingleton.getContext()).isLogin()) {
            global = false;
            PassportConfig.setOuterLaunchActive(false);
        } else {
            if (!global) {
                PassportConfig.setOuterLaunchActive(false);
            }
        }
    }

    
    public void parseIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, 8268313)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, 8268313);
            return;
        }
        if (intent == null) {
            return;
        }
        // A global launch that is already recorded wins over any later intent.
        if (global) {
            return;
        }

        Uri data = intent.getData();
        String keywords;
        // An extra takes precedence over the URI query. With neither, keywords default to "" and
        // the flag to -1, meaning absent. getQueryParameter may return null, which the isEmpty
        // check below also treats as absent.
        if (intent.hasExtra("outer_keywords")) {
            keywords = intent.getStringExtra("outer_keywords");
        } else if (data != null) {
            keywords = data.getQueryParameter("outer_keywords");
        } else {
            keywords = "";
        }

        int global;
        if (intent.hasExtra("outer_is_global")) {
            global = intent.getIntExtra("outer_is_global", -1);
        } else if (data != null) {
            global = NumberUtils.parseInt(data.getQueryParameter("outer_is_global"), -1);
        } else {
            global = -1;
        }
        // Only an intent with neither value is ignored; for example, outer_is_global=0 with no
        // keywords still activates a non-global launch with empty keywords.
        if (TextUtils.isEmpty(keywords) && global == -1) {
            return;
        }
        this.keywords = keywords;
        // Any value other than 1, including 0 and -1, means non-global.
        this.global = global == 1;
        PassportConfig.setOuterLaunchActive(true);
    }

    public void setGlobal(boolean global) {
        if (PatchProxy.isSupport(new Object[]{new Byte(global ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1993048)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(global ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1993048);
            return;
        }
        // Once global is true it sticks, so setGlobal(false) is ignored here.
        if (!this.global) {
            this.global = global;
        }
    }

    public void setKeywords(String keywords) {
        if (PatchProxy.isSupport(new Object[]{keywords}, this, changeQuickRedirect, 6511680)) {
            PatchProxy.accessDispatch(new Object[]{keywords}, this, changeQuickRedirect, 6511680);
            return;
        }
        if (!global) {
            this.keywords = keywords;
        }
    }

    public String getKeywords() {
        return keywords;
    }

    /**
     * True for both null and "", since keywords can be null when a URI lacked the parameter.
     */
    public boolean isKeywordsEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7527890)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7527890);
        }
        return TextUtils.isEmpty(keywords);
    }

}
