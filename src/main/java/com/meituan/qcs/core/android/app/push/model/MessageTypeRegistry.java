/*
 * Maps integer dataType values to the BasePushMessage subclass that a payload of that type is
 * parsed into; PushMsgDeserializer looks classes up here. One shared instance holds the map,
 * created when the nested holder class is first used. registerMessageClass must be called for a
 * type before parsing, or payloads of that type fall back to a plain BasePushMessage.
 */
package com.meituan.qcs.core.android.app.push.model;

import android.util.SparseArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MessageTypeRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Keys are dataType ints; get returns null for a type never registered.
     */
    public SparseArray<Class<? extends BasePushMessage>> typeMap;

    public static final class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * The class loader initialises this field once, on first access to InstanceHolder, which
         * makes the lazy creation thread-safe without locking.
         */
        public static final MessageTypeRegistry instance = new MessageTypeRegistry();

        public static MessageTypeRegistry getInstance() {
            return instance;
        }
    }

    public MessageTypeRegistry() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13232851)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13232851);
        } else {
            this.typeMap = new SparseArray<>();
        }
    }

    public static MessageTypeRegistry getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10608259)) {
            return (MessageTypeRegistry) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10608259);
        } else {
            return InstanceHolder.getInstance();
        }
    }

    public Class<? extends BasePushMessage> getMessageClass(int dataType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(dataType)}, this, changeQuickRedirect, 2180546)) {
            return (Class) PatchProxy.accessDispatch(new Object[]{new Integer(dataType)}, this, changeQuickRedirect, 2180546);
        } else {
            return this.typeMap.get(dataType);
        }
    }

    public void registerMessageClass(int dataType, Class<? extends BasePushMessage> clazz) {
        if (PatchProxy.isSupport(new Object[]{new Integer(dataType), clazz}, this, changeQuickRedirect, 8368321)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(dataType), clazz}, this, changeQuickRedirect, 8368321);
        } else {
            // put replaces any class already registered for the same dataType, so the last
            // registration wins.
            this.typeMap.put(dataType, clazz);
        }
    }
}
