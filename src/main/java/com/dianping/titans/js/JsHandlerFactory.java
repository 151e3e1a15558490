package com.dianping.titans.js;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The registry of JS bridge handlers by method name ("namespace.method"), and the channel that
 * publishes native messages to the pages that subscribed to them.
 */
public class JsHandlerFactory {

    /** Receives the messages published to the pages, e.g. a web container. */
    public interface PublishReceiver {
        void onPublish(JSONObject message);
    }

    /** The namespaces (the part before the dot) of the methods pages may call. */
    public static final Set<String> VALID_DOMAINS = Collections.synchronizedSet(new HashSet<String>());
    /** The method names pages may call. */
    public static final Set<String> VALID_METHODS = Collections.synchronizedSet(new HashSet<String>());
    public static final Map<String, Class<?>> HANDLERS = new ConcurrentHashMap<>();
    /** The signature each handler was registered with, for handlers that gave one. */
    public static final Map<String, String> SIGNATURES = new ConcurrentHashMap<>();
    public static final CopyOnWriteArrayList<PublishReceiver> RECEIVERS = new CopyOnWriteArrayList<>();

    public static void registerJsHandler(String method, Class<?> handlerClass) {
        if (method == null || handlerClass == null) {
            return;
        }
        HANDLERS.put(method, handlerClass);
    }

    public static void registerJsHandler(String method, String signature, Class<?> handlerClass) {
        registerJsHandler(method, handlerClass);
        if (method != null && handlerClass != null && signature != null) {
            SIGNATURES.put(method, signature);
        }
    }

    /**
     * The handler class registered under method, else the one the service loader lists under
     * BaseJsHandler by that name (kept for later calls); null when neither has one.
     */
    public static Class<?> getJsHandler(String method) {
        Class<?> handlerClass = method == null ? null : HANDLERS.get(method);
        if (handlerClass == null && method != null) {
            String className = ServiceRegistry.getServiceEntries(BaseJsHandler.class.getName(), method).get(method);
            if (className != null) {
                try {
                    handlerClass = Class.forName(className, true, ServiceRegistry.getClassLoader());
                    HANDLERS.put(method, handlerClass);
                } catch (Throwable t) {
                    ServiceRegistry.notifyError(t);
                }
            }
        }
        return handlerClass;
    }

    public static void addPublishReceiver(PublishReceiver receiver) {
        if (receiver != null) {
            RECEIVERS.addIfAbsent(receiver);
        }
    }

    public static void removePublishReceiver(PublishReceiver receiver) {
        RECEIVERS.remove(receiver);
    }

    /** Sends message ({"action": ..., "data": {...}}) to every subscribed page. */
    public static void publish(JSONObject message) {
        if (message == null) {
            message = new JSONObject();
        }
        for (PublishReceiver receiver : RECEIVERS) {
            receiver.onPublish(message);
        }
    }
}
