package com.sankuai.xm.imui.common.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.sankuai.xm.imui.common.activity.WebViewActivity;

/**
 * View helpers of the chat UI's message views.
 */
public class ViewUtils {

    /** Gives each of the views (a null one is skipped) the visibility. */
    public static void setVisibility(int visibility, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null && view.getVisibility() != visibility) {
                view.setVisibility(visibility);
            }
        }
    }

    /** Takes the view out of the group that holds it, if any. */
    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /** Opens the link's page in the chat's web screen, under its title. */
    public static void openLink(Context context, String url, String title) {
        if (context == null || url == null) {
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class).putExtra("link_url", url).putExtra("title", title);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Whether child is the container or lies inside it. */
    public static boolean containsView(View container, View child) {
        for (View view = child; view != null; ) {
            if (view == container) {
                return true;
            }
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        return false;
    }
}
