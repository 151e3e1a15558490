/*
 * Sends Retrofit-style requests over a WebSocketClient instead of plain HTTP. The factory holds
 * one client, and get() wraps each Request in an XChannelCall whose constructor at once converts
 * it to a PublishRequest: path and query become the destination, the method becomes the topic, and
 * the body bytes, headers and an optional timeout are copied. execute() runs at most once per
 * call; it checks for cancellation, requires a converted request, sends it synchronously and wraps
 * the reply in an XChannelResponse. cancel() may come from another thread and is passed to the
 * client when a converted request exists. Each method first lets PatchProxy dispatch to a
 * registered replacement by its numeric id, and if one is found the method's own body is skipped.
 */
package com.sankuai.meituan.retrofit2.callfactory.xchannel;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.qcs.xchannel.MessageSender;
import com.meituan.qcs.xchannel.codec.Headers2;
import com.meituan.qcs.xchannel.publish.PublishRequest;
import com.meituan.qcs.xchannel.publish.PublishResponse;
import com.meituan.qcs.xchannel.publish.WebSocketClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class XChannelCallFactory implements RawCall.RawCallFactory {
    public static final String BASE_URL = "https://api.example";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Non-null by the constructor check, and handed to every call made by get(), so all calls from
     * one factory share the same client.
     */
    public WebSocketClient call;

    /**
     * One-shot call: conversion happens in the constructor, so a request whose timeout header is
     * not an integer fails in get(), not in execute().
     */
    public static class XChannelCall implements RawCall {
        public static ChangeQuickRedirect changeQuickRedirect;
        public WebSocketClient call;
        /**
         * Volatile so that a cancel() on another thread is seen by the check in execute() without
         * a lock.
         */
        public volatile boolean canceled;
        /**
         * Written only inside the synchronized block of execute(); isExecuted() reads it without
         * the lock.
         */
        public boolean executed;
        /**
         * Null when the body could not be written during conversion; ensureConverted() turns that
         * into an IOException.
         */
        public PublishRequest msgRequest; // 转化后
        public Request sourceRequest; // 原始request

        /**
         * Gives a failed conversion a checked IOException at execute time, instead of passing null
         * to sendRequest.
         */
        public final void ensureConverted() throws IOException {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13309491)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13309491);
            } else if (this.msgRequest == null) {
                throw new IOException("convert to com.meituan.qcs.xchannel.codec.MsgRequest failed");
            }
        }

        public void cancel() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5115845)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5115845);
                return;
            }
            // The flag is set before the client is told, so an execute() that has not yet passed
            // its check fails with "Already canceled". A send already in progress is cancelled
            // through the client.
            this.canceled = true;
            PublishRequest request = this.msgRequest;
            if (request != null) {
                this.call.cancel(request);
            }
        }

        /**
         * Builds a fresh call from the same client and source request, so the clone converts again
         * and starts neither executed nor canceled.
         */
        public RawCall clone() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12860198) ? (RawCall) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12860198) : new XChannelCall(this.call, this.sourceRequest);
        }

        public RawResponse execute() throws IOException {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6170771)) {
                return (RawResponse) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6170771);
            }
            // The lock makes the check-and-set atomic, so of two threads calling execute() at once
            // only one proceeds and the other gets IllegalStateException.
            synchronized (this) {
                if (!this.executed) {
                    this.executed = true;
                } else {
                    throw new IllegalStateException("Already executed.");
                }
            }
            if (!this.canceled) {
                ensureConverted();
                // A blocking send; a null reply is read as the channel being inactive and becomes
                // an IOException.
                PublishResponse sendRequest = this.call.sendRequest(this.msgRequest);
                if (sendRequest != null) {
                    return new XChannelResponse(sendRequest, this.msgRequest);
                }
                throw new IOException("xchannel is not active");
            }
            throw new IOException("Already canceled");
        }

        public boolean isCanceled() {
            return this.canceled;
        }

        public boolean isExecuted() {
            return this.executed;
        }

        public Request request() {
            return this.sourceRequest;
        }

        /**
         * Returns null only when writing the body fails; a null URL leaves the destination unset
         * rather than failing.
         */
        public final PublishRequest convertRequest(Request request) {
            Object[] objArr = new Object[]{request};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14146972)) {
                return (PublishRequest) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14146972);
            }
            PublishRequest publishRequest = new PublishRequest();
            String str = request.url();
            if (str != null) {
                Uri parse = Uri.parse(str);
                String encodedPath = parse.getEncodedPath();
                if (!TextUtils.isEmpty(parse.getEncodedQuery())) {
                    encodedPath = encodedPath + "?" + parse.getEncodedQuery();
                }
                publishRequest.setDestination(encodedPath);
            }
            publishRequest.setTopic(request.method());
            RequestBody requestBody = request.body();
            // Bodies with unknown length (-1) or zero length are not copied. A write failure prints
            // the stack trace and fails the conversion, so execute() throws.
            if (requestBody != null && requestBody.contentLength() > 0) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                try {
                    requestBody.writeTo(byteArrayOutputStream);
                    publishRequest.setBody(byteArrayOutputStream.toByteArray());
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            List<Header> list = request.headers();
            // With no request headers, only the body's Content-Type is added.
            if (list != null && !list.isEmpty()) {
                Headers2 headers2 = new Headers2();
                for (Header next : list) {
                    // the timeout header (in seconds) sets the request timeout and is not forwarded
                    if ("retrofit-mt-request-timeout".equals(next.getName()) && !TextUtils.isEmpty(next.getValue())) {
                        try {
                            // Example: a header value "30" sets a timeout of 30000 ms; an empty
                            // value is not treated as a timeout and is forwarded as an ordinary
                            // header.
                            publishRequest.setTimeout(TimeUnit.SECONDS.toMillis((long) Integer.parseInt(next.getValue())));
                        } catch (NumberFormatException unused) {
                            // The original NumberFormatException is replaced by one with a fixed
                            // message, and it leaves the constructor uncaught.
                            throw new NumberFormatException("retrofit-mt-request-timeout set failed and its value should be int");
                        }
                    } else {
                        headers2.put(next.getName(), next.getValue());
                    }
                }
                // The body's Content-Type is put after all request headers have been copied.
                if (requestBody != null && !TextUtils.isEmpty(requestBody.contentType())) {
                    headers2.put("Content-Type", requestBody.contentType());
                }
                publishRequest.setHeaders(headers2);
            } else if (requestBody != null && !TextUtils.isEmpty(requestBody.contentType())) {
                Headers2 headers2 = new Headers2();
                headers2.put("Content-Type", requestBody.contentType());
                publishRequest.setHeaders(headers2);
            }
            return publishRequest;
        }

        public XChannelCall(WebSocketClient webSocketClient, Request request) {
            Object[] objArr = new Object[]{webSocketClient, request};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9445199)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9445199);
                return;
            }
            this.call = webSocketClient;
            this.sourceRequest = request;
            this.msgRequest = convertRequest(request);
        }
    }

    /**
     * A null client fails here with NullPointerException, so calls never hold a null client.
     */
    public XChannelCallFactory(WebSocketClient webSocketClient) {
        Object[] objArr = new Object[]{webSocketClient};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14543785)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14543785);
            return;
        }
        Objects.requireNonNull(webSocketClient, "XCall == null");
        this.call = webSocketClient;
    }

    public static XChannelCallFactory create(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 12138056)) {
            return (XChannelCallFactory) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 12138056);
        }
        // The client is built on the application context rather than the context passed in.
        return new XChannelCallFactory(new MessageSender(context.getApplicationContext()));
    }

    public static XChannelCallFactory wrap(WebSocketClient webSocketClient) {
        Object[] objArr = {webSocketClient};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 14800336)) {
            return (XChannelCallFactory) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 14800336);
        }
        // Same as the constructor; it exists as a named counterpart to create() for a
        // caller-supplied client.
        return new XChannelCallFactory(webSocketClient);
    }

    public RawCall get(Request request) {
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Every request gets a new call object; nothing is cached between requests apart from the
        // shared client.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3313800) ? (RawCall) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3313800) : new XChannelCall(this.call, request);
    }
}
