/*
 * Wires a Mach-rendered Android view to the actions in its MachLayoutParams. bindParams copies
 * link URLs and script handlers into fields, and it attaches click, long-click and touch listeners
 * only when there is something for them to handle. A click sends the static lx/sh maps through the
 * EventSender, runs the click and expose scripts on the Mach JS engine, and then opens the link
 * URL unless the ViewEventInterceptor takes it. A long click runs its script and offers the
 * long-click URL to the interceptor, and touch events run scripts without consuming the event.
 * Most methods first ask PatchProxy about a redirect under their numeric id; if one exists, they
 * dispatch to it and skip their own body.
 */
package com.sankuai.waimai.mach.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.mach.EventSender;
import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.ViewEventInterceptor;
import com.sankuai.waimai.mach.jsv8.JsEngineHost;
import com.sankuai.waimai.mach.parser.ActionHandler;
import com.sankuai.waimai.mach.utils.NumberUtils;
import com.sankuai.waimai.mach.widget.decorations.Decoration;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

/**
 * Mach View容器的点击统一处理。
 *
 */
public class ViewEventHandler implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Shared by all instances and passed, with a method id, to every PatchProxy check in this
     * class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @NonNull
    public View view;

    public MachLayoutParams params;

    public String url;

    public String longClickUrl;

    public ActionHandler clickScript;

    public ActionHandler longClickScript;

    public ActionHandler touchDownScript;

    public ActionHandler longPressScript;

    public ActionHandler touchCancelScript;

    public ActionHandler exposeLxScript;

    public ActionHandler exposeShScript;

    /**
     * True when the bound params held a non-empty lxMap or shMap. Every bindParams call recomputes
     * it, and onClick checks it before sending those maps.
     */
    public boolean hasExposeData;



    public ArrayList<Decoration> decorationList;


    public ViewEventHandler(@NonNull View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 6180877)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 6180877);
            return;
        }
        this.view = view;
    }

    /**
     * Prefers the host Activity of the bound node, reached through params, node and host, any of
     * which may be null. Otherwise it returns the given context and changes the intent so that it
     * can be started from there.
     */
    public final Context resolveContext(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[] {context, intent}, this, changeQuickRedirect, 3356506)) {
            return (Context) PatchProxy.accessDispatch(new Object[] {context, intent}, this, changeQuickRedirect, 3356506);
        }
        Activity activity = params == null || params.getNode() == null || params.getNode().getHost() == null ? null : params.getNode().getHost().getActivity();
        if (activity != null) {
            return activity;
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK when a non-Activity context starts an activity.
        // This changes the caller's intent, so it must happen before startActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return context;
    }

    public final void openLongClickUrl(View view) {
    }

    public final void openUrl(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 443196)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 443196);
            return;
        }

        // onClick calls this only after checking that url is non-empty, so Uri.parse always gets
        // some text.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        resolveContext(view.getContext(), intent).startActivity(intent);
    }

    public void bindParams(@NonNull MachLayoutParams params) {

        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 13935886)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 13935886);
            return;
        }

        // For example, lxMap empty and shMap with one entry gives true; both null gives false.
        hasExposeData = (params.lxMap != null && !params.lxMap.isEmpty())
                || (params.shMap != null && !params.shMap.isEmpty());
        // When there is no link, no expose data, no click script and no expose script, no click
        // listener is set. The url and script fields then keep whatever an earlier bind gave them.
        if (TextUtils.isEmpty(params.linkUrl) && !hasExposeData && params.clickScript == null &&
                params.exposeScript == null && params.exposeTarget == null) {
        } else {
            view.setOnClickListener(this);
            url = params.linkUrl;
            clickScript = params.clickScript;
            exposeLxScript = params.exposeScript;
            exposeShScript = params.exposeTarget;
        }


        if (params.touchUpScript == null && params.touchCancelScript == null && params.longPressScript == null) {
        } else {
            // The listener reads the script fields when each event arrives, so it sees the values
            // assigned further down in this method even though it is attached first.
            view.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // params is read at event time; the field is only assigned at the end of
                    // bindParams.
                    final Mach mach = ViewEventHandler.this.params.getMach();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            if (touchDownScript != null && mach != null) {
                                // getMach() is null-checked here. A view with touch scripts
                                // but no Mach does nothing inside onTouch.
                                mach.asyncCallJSMethod(touchDownScript.getMethodName(), touchDownScript.getArgs());
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            if (longPressScript != null && mach != null) {
                                mach.asyncCallJSMethod(longPressScript.getMethodName(), longPressScript.getArgs());
                            }
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            if (touchCancelScript != null && mach != null) {
                                mach.asyncCallJSMethod(touchCancelScript.getMethodName(), touchCancelScript.getArgs());
                            }
                            break;
                        default:
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the view's own click and
                    // long-click handling still runs after these scripts.
                    return false;
                }
            });
        }

        // A long-click listener is attached only when elementId is non-empty or touchDownScript is
        // present.
        if (TextUtils.isEmpty(params.elementId) && params.touchDownScript == null) {
        } else {
            view.setOnLongClickListener(this);
            longClickUrl = params.elementId;
            longClickScript = params.touchDownScript;
        }

        if (params.touchUpScript != null) {
            touchDownScript = params.touchUpScript;
        }
        if (params.touchCancelScript != null) {
            touchCancelScript = params.touchCancelScript;
        }
        if (params.longPressScript != null) {
            longPressScript = params.longPressScript;
        }

        // Elevation is applied only when a value was given and NumberUtils.supportsElevation()
        // allows it.
        if (params.elevation != null && NumberUtils.supportsElevation()) {
            view.setElevation(params.elevation);
        }
        // Assigned last; onClick, onLongClick and the touch listener all dereference this field,
        // so the view must not deliver events before bindParams has run.
        this.params = params;
    }

    @Override
    public void onClick(final View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 8948984)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 8948984);
            return;
        }
        try {
            // One id per click, shared by every lx/sh send below, including the later JS
            // callbacks. For example, a click with a non-empty lxMap and an exposeLxScript
            // produces two "lx" sends with the same uuid.
            final String uuid = "" + UUID.randomUUID();
            if (hasExposeData) {
                // The static maps go out before any script runs; each send is skipped when there
                // is no EventSender.
                EventSender ms = params.getMachContext();
                if (ms != null && params.lxMap != null && !params.lxMap.isEmpty()) {
                    ms.send(uuid, "lx", 1, params.lxMap, params.getNode());
                }
                if (ms != null && params.shMap != null && !params.shMap.isEmpty()) {
                    ms.send(uuid, "sh", 1, params.shMap, params.getNode());
                }

            }
            // Without a Mach, every script is skipped, but the URL step below still runs.
            final Mach mach = params.getMach();
            if (mach != null) {
                if (clickScript != null) {
                    mach.asyncCallJSMethod(clickScript.getMethodName(), clickScript.getArgs());
                }
                if (exposeLxScript != null) {
                    EventSender machSaver = params.getMachContext();
                    // When the EventSender is an ArenaAbTestConfig, its env is bound into JS
                    // before the call, so the script can read it.
                    if (machSaver instanceof ArenaAbTestConfig) {
                        mach.bindDataToJS("env", ((ArenaAbTestConfig)machSaver).getEnv());
                    }
                    mach.asyncCallJSMethod(exposeLxScript.getMethodName(), exposeLxScript.getArgs(), new JsEngineHost.ResultCallback() {
                                @Override
                                public void onResult(Object obj) {
                                    // The script's result is sent only when it is a Map; any other
                                    // value, including null, is dropped.
                                    if (!(obj instanceof Map)) {
                                        return;
                                    }
                                    Map map = (Map) obj;
                                    // The EventSender is fetched again here because the callback
                                    // runs later, after the click has returned.
                                    EventSender ms = params.getMachContext();
                                    if (ms != null) {
                                        ms.send(uuid, "lx", 1, map, params.getNode());
                                    }
                                }
                            }
                    );
                }
                if (exposeShScript != null) {
                    EventSender machSaver = params.getMachContext();
                    if (machSaver instanceof ArenaAbTestConfig) {
                        mach.bindDataToJS("env", ((ArenaAbTestConfig)machSaver).getEnv());
                    }
                    mach.asyncCallJSMethod(exposeShScript.getMethodName(), exposeShScript.getArgs(), new JsEngineHost.ResultCallback() {
                                @Override
                                public void onResult(Object obj) {
                                    if (!(obj instanceof Map)) {
                                        return;
                                    }
                                    Map map = (Map) obj;
                                    EventSender ms = params.getMachContext();
                                    if (ms != null) {
                                        ms.send(uuid, "sh", 1, map, params.getNode());
                                    }
                                }
                            }
                    );
                }
            }

            // An interceptor that returns true from onInterceptTap takes over the URL. false, or
            // no interceptor at all, opens it through openUrl.
            if (!TextUtils.isEmpty(url)) {
                ViewEventInterceptor callback = params.getCallback();
                if (callback != null) {
                    if (!callback.onInterceptTap(url, view, params.getNode())) {
                        openUrl(view);
                    }
                } else {
                    openUrl(view);
                }
            }
        } catch (Exception e) {
            // An exception stops the remaining steps of this click; for example, a failure while
            // sending lx means the scripts and the URL do not run.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 15443796)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 15443796);
        }
        try {
            // The long-click script runs only when both a Mach and a script are present. The URL
            // step below does not depend on either.
            if (params.getMach() != null && longClickScript != null) {
                params.getMach().asyncCallJSMethod(longClickScript.getMethodName(), longClickScript.getArgs());
            }
            if (!TextUtils.isEmpty(longClickUrl)) {
                ViewEventInterceptor callback = params.getCallback();
                if (callback != null) {
                    if (!callback.onInterceptLongPress(longClickUrl, view, params.getNode())) {
                        openLongClickUrl(view);
                    }
                } else {
                    openLongClickUrl(view);
                }
            }
        } catch (Exception e) {
        }
        // Always returning true consumes the long press, so Android does not also deliver onClick
        // for the same gesture.
        return true;
    }
}
