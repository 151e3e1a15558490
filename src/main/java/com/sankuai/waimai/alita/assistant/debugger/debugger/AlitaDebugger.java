/*
 * Bridges the app to a remote debugging server over a socket. A single lazily created instance
 * owns a SocketController, registers itself as its connection and message listener, and routes
 * each incoming DebugMessage to the DebugModule registered under the message's method name,
 * passing itself as the ResultSender. Replies and outgoing requests are wrapped as JSON objects
 * carrying task, method, optional id and args, and handed to the controller. While connected, a
 * LogWatcher is set as AlitaLogger's listener, and it is cleared on failure, interruption or
 * disconnect. A preference flag records whether autoConnect should reconnect to the saved server
 * URL.
 */
package com.sankuai.waimai.alita.assistant.debugger.debugger;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.widget.Toast;

import com.meituan.android.singleton.AppContextHolder;
import com.sankuai.waimai.alita.assistant.debugger.controller.DebugMessage;
import com.sankuai.waimai.alita.assistant.debugger.controller.SocketController;
import com.sankuai.waimai.alita.assistant.debugger.modules.DebugModule;
import com.sankuai.waimai.alita.assistant.debugger.modules.DebugModuleRegistry;
import com.sankuai.waimai.alita.assistant.debugger.modules.LogWatcher;
import com.sankuai.waimai.alita.assistant.debugger.socket.SocketConfig;
import com.sankuai.waimai.alita.assistant.platform.utils.PreferenceUtils;
import com.sankuai.waimai.alita.core.utils.AlitaLogger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public class AlitaDebugger implements SocketController.ConnectionListener, SocketController.MessageListener, DebugModule.ResultSender {

    /**
     * Log tag for the connect, disconnect, receive and send entries written by this class.
     */
    public static final String ALITA_VSCODE_DEBUG = "AlitaVSCodeDebug";

    public static volatile AlitaDebugger sInstance;

    /**
     * Bound to the main looper so toasts requested from any listener callback thread are shown on
     * the UI thread.
     */
    public Handler toastHandler;
    public SocketController mAlitaSocketController;

    /**
     * A new LogWatcher is created on every successful connection rather than reused.
     */
    public LogWatcher debugger;

    /**
     * Lazily created with double-checked locking; sInstance is volatile.
     */
    public static AlitaDebugger getInstance() {

        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (sInstance == null) {
            synchronized (AlitaDebugger.class) {
                if (sInstance == null) {
                    sInstance = new AlitaDebugger();
                }
            }
        }
        return sInstance;
    }

    @Keep
    public static void autoConnect(boolean forceConnect) {
        AlitaLogger.log("autoConnect forceConnect: " + forceConnect);

        // connect sets this flag to true and disconnect sets it to false, and it defaults to
        // false, so nothing reconnects before the first connect.
        boolean shouldAutoConnect = PreferenceUtils.getBoolean(AppContextHolder.get().getApplicationContext(), "alita_should_auto_connect", false);
        // forceConnect bypasses the flag but still needs a saved URL; an empty URL skips
        // connecting.
        if (forceConnect || shouldAutoConnect) {
            String url = PreferenceUtils.getString(AppContextHolder.get().getApplicationContext(), "alita_assistant_server_url", "");
            AlitaLogger.log("autoConnect url: " + url);
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                AlitaDebugger.getInstance().connect(uri);
            }
        }
    }


    public AlitaDebugger() {
        toastHandler = new Handler(Looper.getMainLooper());
        // The module registry is initialised before the listeners are attached, so onReceived can
        // look modules up from the first message.
        DebugModuleRegistry.get().init();

        mAlitaSocketController = new SocketController();
        mAlitaSocketController.setConnectionListener(this);
        mAlitaSocketController.setMessageListener(this);
    }

    public void connect(Uri uri) {
        // Any existing connection is closed first so that a reconnect replaces it instead of
        // running beside it.
        mAlitaSocketController.close();
        SocketConfig config = new SocketConfig();

        // The query string is split off and rebuilt with a fixed userId appended; for a URI ending
        // in /debug?a=1 the url is the part before the question mark and the query becomes
        // a=1&userId=alita_app_android, while a URI with no query gets just
        // userId=alita_app_android.
        config.setUrl(uri.toString().split("\\?")[0]);
        String query = uri.getQuery();
        config.setQuery((TextUtils.isEmpty(query) ? "" : query + "&") + "userId=alita_app_android");

        AlitaLogger.log(ALITA_VSCODE_DEBUG, " <CONNECT> config : " + config);

        mAlitaSocketController.connect(config);

        // The flag is set when the connection is requested, not on success, so autoConnect will
        // retry even after this attempt fails.
        PreferenceUtils.putBoolean(AppContextHolder.get().getApplicationContext(), "alita_should_auto_connect", true);
    }

    public void disconnect() {
        AlitaLogger.log(ALITA_VSCODE_DEBUG, " <DISCONNECT> ");
        // Log forwarding is stopped before the socket is closed.
        removeLogWatcher();
        if (mAlitaSocketController != null) {
            mAlitaSocketController.close();
            PreferenceUtils.putBoolean(AppContextHolder.get().getApplicationContext(), "alita_should_auto_connect", false);
        }
    }

    @Override
    public void onReceived(DebugMessage messages, JSONObject args) {
        if (messages == null) {
            return;
        }

        String module = messages.method;

        // The method name of the message selects the module; names with no registered module are
        // logged and dropped.
        DebugModule instance = DebugModuleRegistry.get().getModule(module);
        if (instance == null) {
            AlitaLogger.log(ALITA_VSCODE_DEBUG, " <REC> 无法匹配到对应的 method | " + module);
            return;
        }

        AlitaLogger.log(ALITA_VSCODE_DEBUG, " <REC> messages : " + messages);

        // Passing this as the sender makes the module's replies go out over the same socket
        // through the send methods below.
        instance.handle(messages, args, this);
    }

    @Override
    public void onConnectSuccess() {
        showToast("连接成功");

        // Log forwarding starts only after the connection succeeds.
        addLogWatcher();
    }

    private void showToast(final String message) {
        // Every toast gets the same suffix appended to the status text.
        final String newMessage = message + ": Alita一站式平台";
        toastHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContextHolder.get().getApplicationContext(), newMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onConnectFailed() {
        showToast("连接失败");

        removeLogWatcher();
        toastHandler.removeCallbacks(null);
    }

    @Override
    public void onDisconnect() {
        showToast("连接中断");

        removeLogWatcher();
        toastHandler.removeCallbacks(null);
    }

    private void addLogWatcher() {
        debugger = new LogWatcher(this);
        AlitaLogger.setLogListener(debugger);
    }

    private void removeLogWatcher() {
        AlitaLogger.setLogListener((AlitaLogger.LogListener) null);
    }

    /**
     * Builds a Debug/showApplicationLog message with the text under args.data and no id; any
     * exception is swallowed, so a failed send is silent.
     */
    private void sendLogMessage(String log) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("task", "Debug");
            jsonObject.put("method", "showApplicationLog");

            JSONObject args = new JSONObject();
            args.put("data", log);

            jsonObject.put("args", args);
            mAlitaSocketController.send(jsonObject);
        } catch (Exception e) {

        }
    }

    // 直接 invokeAlita 执行 main

    public void callJSMain(String task) {
        // The task comes from the caller, and argsJSONStr is always an empty JSON object.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("task", task);
            jsonObject.put("method", "invokeAlita");
            JSONObject args = new JSONObject();
            args.put("method", "main");
            JSONObject arguments = new JSONObject();
            args.put("argsJSONStr", arguments);
            jsonObject.put("args", args);

            AlitaLogger.log(ALITA_VSCODE_DEBUG, " <SEND> callJSMain : " + jsonObject);

            mAlitaSocketController.send(jsonObject);
        } catch (Exception e) {

        }
    }

    // 来自native的回调  callBack

    @Override
    public void sendNativeResultBackToJS(int id, String task, String method, String moduleID, String methodID, String result, String callBackID) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", id);
            jsonObject.put("task", task);
            jsonObject.put("method", method);

            JSONObject args = new JSONObject();
            args.put("module", moduleID);
            args.put("method", methodID);
            // result must parse as a JSON object; otherwise the JSONException is caught and
            // nothing is sent.
            args.put("res", new JSONObject(result));
            args.put("callBackID", callBackID);

            jsonObject.put("args", args);

            AlitaLogger.log(ALITA_VSCODE_DEBUG, " <SEND> NativeResultBackToJS : " + jsonObject);

            mAlitaSocketController.send(jsonObject);
        } catch (Exception e) {

        }
    }

    @Override
    public void sendDebugResult(int id, String command, String method, String args) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", id);
            jsonObject.put("task", command);
            jsonObject.put("method", method);
            // Here args is put as a string, so the receiver sees a JSON string value, whereas the
            // JSONObject overload below nests it as an object.
            jsonObject.put("args", args);

            AlitaLogger.log(ALITA_VSCODE_DEBUG, " <SEND> DebugResult : " + jsonObject);

            mAlitaSocketController.send(jsonObject);
        } catch (Exception e) {

        }
    }

    @Override
    public void sendDebugResult(int id, String task, String method, JSONObject args) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", id);
            jsonObject.put("task", task);
            jsonObject.put("method", method);
            jsonObject.put("args", args);

            // Log-forwarding replies are not written to the log, so sending a log line does not
            // add another log entry while a log listener is installed.
            if (!"showApplicationLog".equals(method)) {
                AlitaLogger.log(ALITA_VSCODE_DEBUG, " <SEND> DebugResult : " + jsonObject);
            }

            mAlitaSocketController.send(jsonObject);
        } catch (Exception e) {

        }
    }


    /**
     * The task field is always main.js, and the given task is sent as bundleID; a null or empty
     * list yields an empty arguments array.
     */
    public void runTask(String task, List<JSONObject> arguments) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("task", "main.js");
            jsonObject.put("method", "invokeAlita");
            JSONObject args = new JSONObject();
            args.put("method", "main");
            args.put("bundleID", task);
            JSONArray argumentsArray = new JSONArray();
            if (arguments != null && arguments.size() > 0) {
                for (JSONObject jsonObject1 : arguments) {
                    argumentsArray.put(jsonObject1);
                }
            }
            args.put("arguments", argumentsArray);
            jsonObject.put("args", args);

            AlitaLogger.log(ALITA_VSCODE_DEBUG, " <SEND> callJSMain : " + jsonObject);

            mAlitaSocketController.send(jsonObject);
        } catch (Exception e) {

        }

    }
}
