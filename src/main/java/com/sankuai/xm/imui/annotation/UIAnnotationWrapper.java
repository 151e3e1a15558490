/*
 * Wraps an optional CallerVerifier implementation that is loaded by class name at run time, and
 * forwards each CallerVerifier call to it. getInstance creates the one shared wrapper under a
 * class lock and calls init on it. init loads and initializes the delegate through
 * reflectLoadIUIConfigInstance. When that class cannot be loaded, each forwarding method returns
 * null or false or does nothing, so callers keep working without it. Every method first asks
 * PatchProxy whether a redirect is registered for it; if so, it returns what
 * PatchProxy.accessDispatch gives instead of running its own body.
 */
package com.sankuai.xm.imui.annotation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.message.bean.ImMessage;

/**
 * Implements the same interface it forwards to, so the wrapper can be used wherever a
 * CallerVerifier is expected.
 */
public class UIAnnotationWrapper implements CallerVerifier {

    /**
     * Passed to every PatchProxy check in this class; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 单例
     */
    private static UIAnnotationWrapper instance;

    /**
     * 是否经过了初始化
     */
    private static volatile boolean initialized;

    /**
     * 实例是否已完成创建及初始化
     */
    private static volatile boolean ready;

    /**
     * Null until init runs, and it stays null if the reflective load fails; every forwarding
     * method checks it before use.
     */
    private CallerVerifier uiConfigInstance;

    static {
        // Sets the starting state of no instance and not yet initialized, unless PatchProxy takes
        // over the static initializer.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "c4640596519b07e077b610da6033b58f", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "c4640596519b07e077b610da6033b58f", new Class[0], void.class);
        } else {
            instance = null;
            initialized = false;
        }
    }

    public UIAnnotationWrapper() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "163bd2001dea550d9b4ff38e65315618", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "163bd2001dea550d9b4ff38e65315618", new Class[0], void.class);
        } else {
            uiConfigInstance = null;
        }
    }

    /**
     * 获取UIAnnotationWrapper实例
     */
    public static UIAnnotationWrapper getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "82e322fa0fb853eff565064bf8d86191", 4611686018427387904L, new Class[0], UIAnnotationWrapper.class)) {
            return (UIAnnotationWrapper) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "82e322fa0fb853eff565064bf8d86191", new Class[0], UIAnnotationWrapper.class);
        } else {
            // Double-checked creation: the lock is taken only on the first calls, while the
            // instance isn't fully created and initialized.
            if (!ready) {
                // Rechecking instance under the lock stops two threads that both saw ready as
                // false from each creating a wrapper.
                synchronized (UIAnnotationWrapper.class) {
                    if (instance == null) {
                        instance = new UIAnnotationWrapper();
                        instance.init();
                        // ready is set only after init returns, so a thread that sees it true
                        // skips the lock and gets a wrapper whose delegate is already loaded or
                        // known to be absent.
                        ready = true;
                    }
                }
            }
            return instance;
        }
    }

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1e0d9a8a37aef0ebe6bd48035028236e", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1e0d9a8a37aef0ebe6bd48035028236e", new Class[0], void.class);
        } else if (!initialized) {
            // The flag is static, so the load happens once per class load. A second init call does
            // nothing, and so does init on a second instance made with the public constructor;
            // such an instance keeps a null delegate and answers null or false everywhere.
            initialized = true;
            uiConfigInstance = reflectLoadIUIConfigInstance();
            if (uiConfigInstance != null) {
                uiConfigInstance.init();
            }
        }
    }

    @Override
    public void setCurrentSessionInfo(short sessionType) {
        if (PatchProxy.isSupport(new Object[]{new Short(sessionType)}, this, changeQuickRedirect, false, "55161ce31cac139d59cae5dc0439639b", 4611686018427387904L, new Class[]{short.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Short(sessionType)}, this, changeQuickRedirect, false, "55161ce31cac139d59cae5dc0439639b", new Class[]{short.class}, void.class);
        } else if (uiConfigInstance != null) {
            // Does nothing when no delegate was loaded, so the session type is not kept anywhere
            // in that case.
            uiConfigInstance.setCurrentSessionInfo(sessionType);
        }
    }

    @Override
    public <T> T getUIClass(Class clazz) {
        // Gives null with no delegate; otherwise it gives the delegate's result, cast unchecked to
        // the caller's T, so a wrong T fails only where the caller uses the value.
        return PatchProxy.isSupport(new Object[]{clazz}, this, changeQuickRedirect, false, "ed21d958e76fa18fedb5c9d14f5dd0f2", 4611686018427387904L, new Class[]{Class.class}, Object.class) ? (T) PatchProxy.accessDispatch(new Object[]{clazz}, this, changeQuickRedirect, false, "ed21d958e76fa18fedb5c9d14f5dd0f2", new Class[]{Class.class}, Object.class) : uiConfigInstance == null ? null : (T) uiConfigInstance.getUIClass(clazz);
    }

    @Override
    public <T> T getUIClassByMsgType(Class clazz, ImMessage imMessage) {
        return PatchProxy.isSupport(new Object[]{clazz, imMessage}, this, changeQuickRedirect, false, "ad5b41e8e6972a1b0fc3f65f858c5c10", 4611686018427387904L, new Class[]{Class.class, ImMessage.class}, Object.class) ? (T) PatchProxy.accessDispatch(new Object[]{clazz, imMessage}, this, changeQuickRedirect, false, "ad5b41e8e6972a1b0fc3f65f858c5c10", new Class[]{Class.class, ImMessage.class}, Object.class) : uiConfigInstance == null ? null : (T) uiConfigInstance.getUIClassByMsgType(clazz, imMessage);
    }

    @Override
    public boolean isExistMethod(Class clazz, String funcName) {
        // The && short-circuits, so a missing delegate yields false without calling it.
        return PatchProxy.isSupport(new Object[]{clazz, funcName}, this, changeQuickRedirect, false, "e88fbe48648ba6adfa8e9ef53ef0b77d", 4611686018427387904L, new Class[]{Class.class, String.class}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{clazz, funcName}, this, changeQuickRedirect, false, "e88fbe48648ba6adfa8e9ef53ef0b77d", new Class[]{Class.class, String.class}, Boolean.TYPE)).booleanValue() : uiConfigInstance != null && uiConfigInstance.isExistMethod(clazz, funcName);
    }

    @Override
    public boolean isExistMethodByMsgType(Class clazz, String funcName, ImMessage imMessage) {
        // Same rule as isExistMethod, with the message passed through unchanged so the delegate
        // can decide by message type.
        return PatchProxy.isSupport(new Object[]{clazz, funcName, imMessage}, this, changeQuickRedirect, false, "9508ed8387b47d44fbd467247d968955", 4611686018427387904L, new Class[]{Class.class, String.class, ImMessage.class}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{clazz, funcName, imMessage}, this, changeQuickRedirect, false, "9508ed8387b47d44fbd467247d968955", new Class[]{Class.class, String.class, ImMessage.class}, Boolean.TYPE)).booleanValue() : uiConfigInstance == null ? false : uiConfigInstance.isExistMethodByMsgType(clazz, funcName, imMessage);
    }

    @Override
    public <T> T dealMethod(Class clazz, String funcName, final Object... o) {
        // The varargs array is forwarded as one array, not spread again, so the delegate sees
        // exactly the arguments the caller gave.
        return PatchProxy.isSupport(new Object[]{clazz, funcName, o}, this, changeQuickRedirect, false, "c532900873eb4be44afdb44fb0740187", 4611686018427387904L, new Class[]{Class.class, String.class, Object[].class}, Object.class) ? (T) PatchProxy.accessDispatch(new Object[]{clazz, funcName, o}, this, changeQuickRedirect, false, "c532900873eb4be44afdb44fb0740187", new Class[]{Class.class, String.class, Object[].class}, Object.class) : uiConfigInstance == null ? null : (T) uiConfigInstance.dealMethod(clazz, funcName, o);
    }

    private CallerVerifier reflectLoadIUIConfigInstance() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cb770082b92c614b0971659adb1a87e5", 4611686018427387904L, new Class[0], CallerVerifier.class)) {
            return (CallerVerifier) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cb770082b92c614b0971659adb1a87e5", new Class[0], CallerVerifier.class);
        } else {
            try {
                // Class.forName throws ClassNotFoundException when this class is not in the build;
                // the catch then yields null and the wrapper runs with no delegate.
                Class clazz = Class.forName("com.sankuai.xm.imui.annotation.UIConfigInstance");
                // newInstance needs an accessible no-argument constructor. A class that does not
                // implement CallerVerifier fails the cast with ClassCastException, which the catch
                // also turns into null.
                return clazz == null ? null : (CallerVerifier) clazz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

}
