/*
 * Shows a popup holding a name label and a scrollable text area, and fills the text from a URL.
 * The constructor runs initView, which inflates the layout, sizes the popup and creates
 * messageHandler. loadContent fetches the URL on an OkHttp worker thread and passes a non-empty
 * body to messageHandler. messageHandler's handleMessage formats the body with
 * HornTextCodec.formatJson and sets it on contentText. loadContent therefore depends on initView
 * having run first, since messageHandler is null until then.
 */
package com.sankuai.meituan.dev.horn.view;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meituan.android.common.horn.devtools.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.dev.horn.HornTextCodec;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ContentPopupWindow extends PopupWindow {

    public static ChangeQuickRedirect changeQuickRedirect;
    public View contentView;
    public TextView contentText;
    public NestedScrollView scrollView;
    public TextView nameText;
    public Handler messageHandler = null;

    public ContentPopupWindow(Context context){
        super();
        // When PatchProxy.isSupport reports a redirect for this method id, accessDispatch runs in
        // place of the body and initView is not called here.
        if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 11111941)){
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 11111941);
        }else {
            initView(context);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public final void initView(Context context) {
        if(PatchProxy.isSupport(new Object[]{context}, this,  changeQuickRedirect, 4403432)){
            PatchProxy.accessDispatch(new Object[]{context}, this,  changeQuickRedirect, 4403432);
        }else {
            contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_webview, null);
            scrollView = contentView.findViewById(R.id.scv);
            contentText = contentView.findViewById(R.id.tv_content);
            nameText = contentView.findViewById(R.id.tv_name);

            setContentView(contentView);
            setOutsideTouchable(true);
            setAnimationStyle(R.style.popwindow_anim_style);
            setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            // Width matches the parent, while the height is a fixed pixel count and does not
            // depend on the content.
            setHeight(1400);

            // The no-argument Handler binds to the Looper of the thread that runs initView, so
            // construction needs a thread with a Looper, normally the main thread. Text updates
            // then run on that thread instead of the OkHttp worker.
            messageHandler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    contentText.setText(HornTextCodec.formatJson(msg.obj.toString()));
                }
            };
        }
    }

    public void setName(String name) {
        if(PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, 7418491)){
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, 7418491);
        }else {
            // A name set before initView has created nameText is ignored.
            if(nameText != null){
                nameText.setText(name);
            }
        }
    }


    public void loadContent(String url){
        if(PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, 16543428)){
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, 16543428);
        }else {
            OkHttpClient client = new OkHttpClient();
            final Request request = new Request.Builder()
                    .url(url)  //请求的url
                    .get()
                    .build();
            final Call call = client.newCall(request);
            // enqueue returns at once and the callbacks run later on an OkHttp worker thread,
            // which is why the body goes through messageHandler instead of touching contentText
            // directly.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // string() reads the whole body into memory; an empty body sends no message,
                    // so the previously shown text stays.
                    String responseContent = response.body().string();
                    if(!TextUtils.isEmpty(responseContent)) {
                        Message message = Message.obtain();
                        message.obj = responseContent;
                        messageHandler.sendMessage(message);
                    }
                }
            });
        }
    }
}
