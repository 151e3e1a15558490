package com.sankuai.xm.imui.session;

import android.content.Context;
import android.view.View;

import com.sankuai.xm.imui.session.view.adapter.ICommonAdapter;

/**
 * The chat session a screen (context) shows, for the message views inside that screen to find the
 * session's adapters from their own view. The session screen that would tie one to its context is
 * out of the build, so no screen shows a session and the views keep their defaults.
 */
public class SessionHelper {

    public ICommonAdapter commonAdapter;

    /** The helper of the session shown in context, or null when it shows none. */
    public static SessionHelper get(Context context) {
        return null;
    }

    /** The common adapter of the session the view is shown in, or null. */
    public static ICommonAdapter findCommonAdapter(View view) {
        SessionHelper helper = view == null ? null : get(view.getContext());
        return helper == null ? null : helper.commonAdapter;
    }

    /**
     * One part of the session's common adapter as the view wants it (status, user info, ...);
     * null when the view is in no session.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getAdapter(View view) {
        return (T) findCommonAdapter(view);
    }
}
