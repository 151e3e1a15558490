/*
 * Subscribes to the Horn config key "login_code_conversion_switch" and forwards its value to a
 * SwitchListener. registerSwitch initializes Horn and then registers a callback. The callback
 * ignores updates whose flag is false. For the others, it parses the JSON payload for a boolean
 * under the same key and passes the result on. Any payload that cannot be read counts as switched
 * on.
 */
package com.sankuai.meituan.config;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HornLoginSwitch {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String SWITCH_KEY = "login_code_conversion_switch";

    public static void registerSwitch(Context context, SwitchListener listener) {
        if(PatchProxy.isSupport(new Object[]{context,listener}, null, changeQuickRedirect, 1909574)) {
            PatchProxy.accessDispatch(new Object[]{context, listener}, null, changeQuickRedirect, 1909574);
            return;
        }
        // Horn is initialized before the callback is registered. Each call adds a new callback, so
        // calling it twice gives the listener two notifications.
        Horn.init(context);
        Horn.register(SWITCH_KEY,new LoginSwitchCallback(listener));
    }

    public static class LoginSwitchCallback implements HornCallback {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * May be null. onChanged then does nothing.
         */
        public SwitchListener listener;

        public LoginSwitchCallback(SwitchListener listener) {
            if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 6451084)) {
                PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 6451084);
                return;
            }
            this.listener = listener;
        }

        @Override
        public void onChanged(boolean b, String s) {
            if (PatchProxy.isSupport(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), s}, this, changeQuickRedirect, 3243290)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), s}, this, changeQuickRedirect, 3243290);
                return;
            }
            // When the flag is false, the listener is not called at all, so it keeps whatever
            // state it last received.
            if (!b) {
                return;
            }

            if (listener != null) {
                listener.onSwitchChanged(parseSwitch(s));
            }
        }

        public final boolean parseSwitch(String value) {
            if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, 1012546)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, 1012546);
            }
            // The switch defaults to open. It becomes false only when the payload is a JSON object
            // whose key holds a false boolean. For example, {"login_code_conversion_switch":false}
            // gives false, while "{}", "abc" or an empty string give true.
            boolean isSwitchOpen = true;
            if (value == null || value.length() <= 0) {
                return isSwitchOpen;
            }

            JsonObject jsonObject = null;
            try {
                // Non-JSON text and JSON that is not an object both throw here. The exception is
                // swallowed, and jsonObject stays null.
                jsonObject = new JsonParser().parse(value).getAsJsonObject();
            } catch (Exception ignored) {
            }
            if (jsonObject == null) {
                return isSwitchOpen;
            }

            if (jsonObject.get(SWITCH_KEY) != null) {
                try {
                    // A value that cannot be read as a boolean, such as a nested object, throws.
                    // It is ignored, so the default true is kept.
                    isSwitchOpen = jsonObject.get(SWITCH_KEY).getAsBoolean();
                } catch (Exception ignored) {
                }
            }
            return isSwitchOpen;
        }

    }

    public interface SwitchListener {

        void onSwitchChanged(boolean open);

    }

}
