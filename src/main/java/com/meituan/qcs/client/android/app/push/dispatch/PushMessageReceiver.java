package com.meituan.qcs.client.android.app.push.dispatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.dp.impl3v8.PassThroughHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.qcs.client.android.app.push.handler.FallbackHandler;
import com.meituan.qcs.client.android.app.push.handler.InnerMessageHandler;
import com.meituan.qcs.core.android.app.push.model.BasePushMessage;
import com.meituan.qcs.core.android.app.push.model.InnerPushMessage;
import com.meituan.qcs.core.android.app.push.model.PushMsgDeserializer;

/**
 * Receives the pass-through messages that the push service broadcasts, parses each into the class
 * registered for its data type and hands it to the dispatcher.
 */
public class PushMessageReceiver extends BroadcastReceiver {

    public static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(BasePushMessage.class, new PushMsgDeserializer()).create();

    public static PushDispatcher dispatcher;

    /**
     * The in-app message types (3 chat, 4 activity, 5 system) go to the inner handler; a type that
     * nothing registered is parsed with data type 0 and goes to the fallback.
     */
    public static synchronized PushDispatcher getDispatcher(Context context) {
        if (dispatcher == null) {
            Context app = context.getApplicationContext();
            PushDispatcher created = new PushDispatcher();
            created.registerHandler(0, BasePushMessage.class, new FallbackHandler(app));
            InnerMessageHandler inner = new InnerMessageHandler(app);
            created.registerHandler(3, InnerPushMessage.class, inner);
            created.registerHandler(4, InnerPushMessage.class, inner);
            created.registerHandler(5, InnerPushMessage.class, inner);
            dispatcher = created;
        }
        return dispatcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String raw = intent.getStringExtra(PassThroughHandler.EXTRA_MESSAGE);
        if (TextUtils.isEmpty(raw)) {
            return;
        }
        try {
            getDispatcher(context).dispatch(GSON.fromJson(raw, BasePushMessage.class));
        } catch (Exception e) {
            ErrorLogger.Instance.catchError(e, "com.meituan.qcs.client.android.app.push.dispatch.PushMessageReceiver",
                    "com.meituan.qcs.client.android.app.push.dispatch.PushMessageReceiver.onReceive(android.content.Context,android.content.Intent)");
        }
    }
}
