package com.meituan.passport.oauthlogin.handler.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.passport.oauthlogin.handler.api.OauthBaseHandler;

/**
 * Takes the authorization screen's result that it sends back as a broadcast (its request code
 * "key_oauth_request_code", result code "key_oauth_result_code" and data) to the handler that
 * started it.
 */
public class OauthMsgBroadcastReceiver extends BroadcastReceiver {

    private OauthBaseHandler handler;

    public void setHandler(OauthBaseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (handler != null && intent != null) {
            handler.onActivityResult(intent.getIntExtra("key_oauth_request_code", 0),
                    intent.getIntExtra("key_oauth_result_code", 0), intent);
        }
    }
}
