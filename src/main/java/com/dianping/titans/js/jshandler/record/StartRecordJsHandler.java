/*
 * Starts a microphone recording for a web page's JS call and sends its results back to the page.
 * exec checks microphone permission for the handler's scene token. When permission is granted, it
 * asks the shared KNBAudioManager to record into a .pcm file in the Titans temp directory, passing
 * itself as the callback. onStart answers the JS call with success and onFail with the error code.
 * onCompleted fires a KNB:recorderStop event carrying the file's local id, interrupt code and
 * duration. Pausing or destroying the page stops the recording and marks it so the event reports
 * OUTER_EVENT.
 */
package com.dianping.titans.js.jshandler.record;

import android.net.Uri;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.dianping.titans.utils.JavaScriptComposer;
import com.dianping.titans.utils.LocalIdUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.util.EnvUtil;
import com.sankuai.titans.result.IRequestPermissionCallback;
import com.sankuai.titans.result.TitansPermissionUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class StartRecordJsHandler extends BaseJsHandler implements KNBAudioManager.IRecordCallback {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set when the host pauses, making onCompleted report INTERCEPT_CODE_OUTER_EVENT whatever code
     * the manager passed.
     */
    public boolean pause;
    public String sceneToken;

    public StartRecordJsHandler() {
    }

    @Override
    public void exec() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ef4f444f7242a544b158a58c87071124", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ef4f444f7242a544b158a58c87071124");
        } else {
            // Cleared on each call so an earlier pause does not mark the new recording.
            this.pause = false;
            this.sceneToken = this.getSceneToken();
            TitansPermissionUtil.checkSelfPermission(this.jsHost().getContext(), "Microphone", this.sceneToken, new IRequestPermissionCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(boolean isPermission, int code) {
                    if (PatchProxy.isSupport(new Object[]{isPermission ? (byte) 1 : (byte) 0, code}, this, changeQuickRedirect, false, "9a8c0cc5bd55ed36c921c312b77c33e5", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{isPermission ? (byte) 1 : (byte) 0, code}, this, changeQuickRedirect, false, "9a8c0cc5bd55ed36c921c312b77c33e5");
                    } else {
                        if (!isPermission) {
                            // A denial is answered with the permission callback's code, not one of
                            // the recorder error codes.
                            StartRecordJsHandler.this.jsCallbackError(code, "no microphone or storage permission\uff0csceneToken:" + StartRecordJsHandler.this.sceneToken);
                        } else {
                            // The file name is the current time in milliseconds plus the .pcm
                            // suffix.
                            String fileName = System.currentTimeMillis() + ".pcm";
                            File file = new File(EnvUtil.self().getTitansTempDir(), fileName);
                            KNBAudioManager.getInstance().startRecord(StartRecordJsHandler.this, file, StartRecordJsHandler.this.getSceneToken());
                        }
                    }
                }
            });
        }
    }

    /**
     * Success reply to the JS call, sent once the recorder has started; the recording continues
     * afterwards.
     */
    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1476f54f8f96c97594fc162232ec149e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1476f54f8f96c97594fc162232ec149e");
        } else {
            this.jsCallback();
        }
    }

    /**
     * Runs on the recording thread. The result reaches the page as a KNB:recorderStop event built
     * by JavaScriptComposer, not through jsCallback.
     */
    @Override
    @SuppressWarnings("ConstantConditions")
    public void onCompleted(File file, int interruptCode, int duration) {
        if (PatchProxy.isSupport(new Object[]{file, interruptCode, duration}, this, changeQuickRedirect, false, "735dab9ba2cb71afe6512c7a18b4e13a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{file, interruptCode, duration}, this, changeQuickRedirect, false, "735dab9ba2cb71afe6512c7a18b4e13a");
        } else {
            JSONObject jsonObject = new JSONObject();

            try {
                // fileName carries a local id built from the file URI, not a path. A JSONException
                // leaves the remaining keys out, but the event is still sent.
                jsonObject.put("fileName", (new LocalIdUtils.Builder(Uri.fromFile(file))).build());
                jsonObject.put("interruptCode", this.pause ? KNBAudioManager.INTERCEPT_CODE_OUTER_EVENT : interruptCode);
                jsonObject.put("duration", duration);
            } catch (JSONException ignored) {
            }

            String param = jsonObject.toString();
            KNBAudioManager.log("onCompleted call js:%s", param);
            String js = JavaScriptComposer.makeCustomeEvent("KNB:recorderStop", param);
            this.jsHost().loadJs(js);
        }
    }

    @Override
    public void onFail(String errMsg, int errCode) {
        if (PatchProxy.isSupport(new Object[]{errMsg, errCode}, this, changeQuickRedirect, false, "131c33b9a1495bc16e406a2b892d99ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{errMsg, errCode}, this, changeQuickRedirect, false, "131c33b9a1495bc16e406a2b892d99ba");
        } else {
            this.jsCallbackError(errCode, errMsg);
        }
    }

    /**
     * Stops with a null callback, so stop errors are not reported. Completion still arrives
     * through onCompleted, with pause set.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b8068d11edbf3615205f0010575ab1b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b8068d11edbf3615205f0010575ab1b3");
        } else {
            this.pause = true;
            KNBAudioManager.getInstance().stopRecord(null);
            KNBAudioManager.log("onPause", null);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f9c6c03d093169352c03b8fdd63c30f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f9c6c03d093169352c03b8fdd63c30f6");
        } else {
            KNBAudioManager.log("onDestroy", null);
            // Destroy reuses the pause path, so a live recording is stopped and reported with
            // OUTER_EVENT.
            this.onPause();
        }
    }
}
