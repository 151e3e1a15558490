/*
 * Plays an audio clip for the JS bridge method "pay.cashierAudioPlayer". exec reads audioUrl from
 * the call arguments, creates a PayAudioPlayer with this handler as its listener and starts
 * playback. The player's callbacks then answer the JS call: playback starting gives success, a
 * player error gives code 502, and completion sends nothing. onDestroy releases the player.
 */
package com.meituan.android.pay.common.bridge;

import android.text.TextUtils;

import com.meituan.android.pay.common.util.PayAudioPlayer;
import com.meituan.android.paybase.moduleinterface.FinanceJsHandler;
import com.meituan.android.paybase.webview.jshandler.PayBaseJSHandler;

import org.json.JSONObject;

public class CashierAudioPlayerJSHandler extends PayBaseJSHandler implements FinanceJsHandler, PayAudioPlayer.AudioPlayerListener {

    /**
     * Set by exec and cleared in onDestroy; it stays null until a call arrives with a non-empty
     * audioUrl.
     */
    public PayAudioPlayer audioPlayer;

    @Override
    public void exec() {
        super.exec();

        JSONObject args = jsBean().argsJson;
        // Null arguments, a missing key and an empty string all take the 502 branch.
        if (null != args && args.has("audioUrl") && !TextUtils.isEmpty(args.optString("audioUrl"))) {
            String url = args.optString("audioUrl");
            audioPlayer = new PayAudioPlayer();
            audioPlayer.setListener(this);
            audioPlayer.play(url);
        } else {
            jsCallbackError(502, "请求参数为空");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != audioPlayer) {
            audioPlayer.release();
            // Clearing the field keeps a second onDestroy from releasing the same player again.
            audioPlayer = null;
        }
    }

    @Override
    public Class<?> getHandlerClass() {
        return getClass();
    }

    @Override
    public String getMethodName() {
        return "pay.cashierAudioPlayer";
    }

    @Override
    public String getSignature() {
        return "FPEp/4ctwct4Abc9UY7nh8C/qZH9q1My6noFtDlhsLFcbRsn+eEzS/Cd5i0iIR+nKs6GA+Vy74xEyFbyFRhM6w==";
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(String message) {
        jsCallbackError(502, message);
    }

    @Override
    public void onPlaying() {
        // Success is reported when playback begins, so JS gets its answer before the audio
        // finishes.
        jsCallback();
    }
}
