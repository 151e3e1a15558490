package com.meituan.passport.mtui.oauth;

import android.support.v4.app.Fragment;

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
}
