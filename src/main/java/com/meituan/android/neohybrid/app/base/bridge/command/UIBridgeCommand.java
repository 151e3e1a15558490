/*
 * Applies UI flags requested by a page to the container. execute2 posts applyUiConfig to the main
 * thread and returns 200 immediately, before the change is applied.
 */
package com.meituan.android.neohybrid.app.base.bridge.command;

import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.protocol.bridge.NeoBridge;
import com.meituan.android.neohybrid.protocol.config.UIConfig;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;

import java.net.HttpURLConnection;

public class UIBridgeCommand extends NeoBridge {
    @NonNull
    @Override
    public String getAction() {
        return "ui";
    }

    @Override
    public JsonObject execute2(final ContainerContext containerContext, final JsonObject args) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                applyUiConfig(containerContext, args);
            }
        });

        return buildResponse(HttpURLConnection.HTTP_OK, "", new JsonObject());

    }

    /**
     * Updates the container's ui plugin config, cast to UIConfig. It sets transparent and
     * no_swipe_back only when those keys are present and leaves the other values as they were. It
     * then refreshes the container view, and it can also be called directly with any JSON holding
     * these keys.
     */
    public static void applyUiConfig(ContainerContext containerContext, JsonObject uiJson) {
        UIConfig uiConfig = (UIConfig) containerContext.getConfigHost().findPluginConfig("ui");
        if (uiJson.has("transparent")) {
            uiConfig.setTransparent(uiJson.get("transparent").getAsBoolean());
        }
        if (uiJson.has("no_swipe_back")) {
            uiConfig.setNoSwipeBack(uiJson.get("no_swipe_back").getAsBoolean());
        }
        containerContext.getContainerView().refresh();
    }
}
