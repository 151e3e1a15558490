/*
 * Opens a URL as a new screen inside the host app. execute2 checks for a url argument, posts
 * launchPage to the main thread and returns 200 without waiting, or returns 404 when url is
 * absent.
 */
package com.meituan.android.neohybrid.app.base.bridge.command;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.protocol.bridge.NeoBridge;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;

import java.net.HttpURLConnection;

public class OpenPageBridgeCommand extends NeoBridge {

    public static final String urlKey = "url";

    @NonNull
    @Override
    public String getAction() {
        return "openPage";
    }

    @Override
    public JsonObject execute2(final ContainerContext containerContext, final JsonObject params) {
        if (params.has(urlKey)) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    launchPage(params, containerContext);
                }
            });
            return buildResponse(HttpURLConnection.HTTP_OK, null, null);
        }
        return buildResponse(HttpURLConnection.HTTP_NOT_FOUND, null, null);
    }

    /**
     * Builds an ACTION_VIEW intent for the url and pins it to the activity's own package, so only
     * components of this app can resolve it. Callers must make sure url is present, because
     * launchPage does not check.
     */
    public static void launchPage(JsonObject params, ContainerContext containerContext) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(params.get(urlKey).getAsString()));
        intent.setAction(Intent.ACTION_VIEW);
        intent.setPackage(containerContext.getActivity().getPackageName());
        containerContext.getActivity().startActivity(intent);
    }
}
