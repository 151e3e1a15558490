package com.sankuai.xm.imui.session;

import android.content.Context;
import android.view.View;

import com.sankuai.xm.imui.session.view.adapter.ICommonAdapter;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Ties a chat session to the screen (context) that shows it, so the message views inside that
 * screen find the session's adapters from their own view.
 */
public class SessionHelper {

    private static final Map<Context, SessionHelper> HELPERS = new WeakHashMap<>();

    public ICommonAdapter commonAdapter;
    /** Whether the session's messages are being checked (edit mode) instead of opened. */
    public boolean editMode;

    /** The helper of the session shown in context, made when there is none yet. */
    public static synchronized SessionHelper getInstance(Context context) {
        SessionHelper helper = HELPERS.get(context);
        if (helper == null) {
            helper = new SessionHelper();
            HELPERS.put(context, helper);
        }
        return helper;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /** Posts the event to the session; the session screen that takes these events is out, so none takes it yet. */
    public void post(Object event) {
    }

    /** The helper of the session shown in context, or null when it shows none. */
    public static synchronized SessionHelper get(Context context) {
        return context == null ? null : HELPERS.get(context);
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
