/*
 * Keeps the last reported error code in static state and broadcasts each new code to registered
 * receivers. setExceptionHolder records the code, raises the flag and calls dispatchError, which
 * walks the receiver list. reset lowers the flag and sets the code to 1 but leaves every receiver
 * registered. Receivers are either ErrorHappenListener implementations, called directly, or other
 * objects that declare onNewErrorHappended(int), called by reflection. Because all state is
 * static, every caller in the process shares one flag, one code and one list.
 */
package com.meituan.android.common.locate.megrez.library.sensor;

import com.meituan.android.common.locate.megrez.library.utils.MegrezLogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * ErrorProvider
 * 异常码信息发布者
 */
public class ErrorProvider {
    /**
     * When a patch is installed here, any method whose PatchProxy.isSupport check returns true
     * hands its arguments to PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static boolean isExceptionHappend;
    /**
     * Stays 0 until setExceptionHolder or reset runs; reset sets it to 1, not back to 0.
     */
    private static int sReasonCode;
    /**
     * Copy-on-write list, so dispatchError iterates a snapshot and receivers added or removed
     * during a dispatch do not change that pass. Duplicates are kept, and an object added twice is
     * notified twice.
     */
    private static CopyOnWriteArrayList<Object> mErrorListeners;  //存储异常信息接收者

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "dd718622a3e54174a6272d292c7e7237", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "dd718622a3e54174a6272d292c7e7237", new Class[0], Void.TYPE);
        } else {
            isExceptionHappend = false;
            mErrorListeners = new CopyOnWriteArrayList<>();
        }
    }

    public ErrorProvider() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7e04e30377433b2b39b4a3e87c6e8ebf", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7e04e30377433b2b39b4a3e87c6e8ebf", new Class[0], Void.TYPE);
        }
    }

    /**
     * @return 异常码
     */
    public static int getReasonCode() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "3954f627898b3288602dd43b3ae29899", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "3954f627898b3288602dd43b3ae29899", new Class[0], Integer.TYPE)).intValue();
        }
        return sReasonCode;
    }

    /**
     * @return 是否发生了异常
     */
    public static boolean isExceptionHappend() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "7d4ce38487abed41901144a9109a1c86", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "7d4ce38487abed41901144a9109a1c86", new Class[0], Boolean.TYPE)).booleanValue();
        }
        return isExceptionHappend;
    }

    /**
     * 记录异常码并通知所有接收者
     */
    public static void setExceptionHolder(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, null, changeQuickRedirect, true, "177bbf8d2cafeeeaeb3657fc4df6aeb4", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, null, changeQuickRedirect, true, "177bbf8d2cafeeeaeb3657fc4df6aeb4", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The flag and code are written before any receiver is notified, so a receiver that calls
        // getReasonCode or isExceptionHappend from its callback already sees the new values.
        isExceptionHappend = true;
        sReasonCode = i;
        dispatchError(i);
    }

    /**
     * The compiler picks this overload when the argument's static type is ErrorHappenListener. It
     * skips the method lookup because dispatchError calls such receivers directly.
     */
    public static void addListener(ErrorHappenListener errorHappenListener) {
        if (PatchProxy.isSupport(new Object[]{errorHappenListener}, null, changeQuickRedirect, true, "8b29d25d54412888eaefe503e3e56a93", 4611686018427387904L, new Class[]{ErrorHappenListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{errorHappenListener}, null, changeQuickRedirect, true, "8b29d25d54412888eaefe503e3e56a93", new Class[]{ErrorHappenListener.class}, Void.TYPE);
            return;
        }
        MegrezLogUtils.d("addlistener errorlistener");
        mErrorListeners.add(errorHappenListener);
    }

    /**
     * Accepts any object, but only if its own class declares onNewErrorHappended with a primitive
     * int parameter; otherwise it returns false and stores nothing. An ErrorHappenListener passed
     * with static type Object also lands here, and it passes this check only when its class
     * declares the method itself.
     */
    public static boolean addListener(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, null, changeQuickRedirect, true, "33f30b0a2b8894a3c81adaf1adda659c", 4611686018427387904L, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{obj}, null, changeQuickRedirect, true, "33f30b0a2b8894a3c81adaf1adda659c", new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        }
        MegrezLogUtils.d("addlistener obj");
        if (getTargetMethod(obj) == null) {
            return false;
        }
        mErrorListeners.add(obj);
        return true;
    }

    public static boolean removeListener(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, null, changeQuickRedirect, true, "2f78fa230e01f92bd939d0a1f6c6e2ad", 4611686018427387904L, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{obj}, null, changeQuickRedirect, true, "2f78fa230e01f92bd939d0a1f6c6e2ad", new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        }
        MegrezLogUtils.d("removeListener obj");
        // Removes only the first entry equal to obj, so an object added twice stays registered
        // once. Returns whether anything was removed.
        return mErrorListeners.remove(obj);
    }

    private static Method getTargetMethod(Object obj) {
        Method method = null;
        if (PatchProxy.isSupport(new Object[]{obj}, null, changeQuickRedirect, true, "a3b5dde18073a814ccd1762946f0d250", 4611686018427387904L, new Class[]{Object.class}, Method.class)) {
            return (Method) PatchProxy.accessDispatch(new Object[]{obj}, null, changeQuickRedirect, true, "a3b5dde18073a814ccd1762946f0d250", new Class[]{Object.class}, Method.class);
        }
        // getDeclaredMethod looks only at this exact class, not at superclasses, so an inherited
        // method is not found. A null obj throws NullPointerException here, before the try.
        Class<?> cls = obj.getClass();
        try {
            method = cls.getDeclaredMethod("onNewErrorHappended", Integer.TYPE);
        } catch (Throwable e) {
            MegrezLogUtils.d("ErrorProvider" + e.getMessage());
        }
        return method;
    }

    /**
     * Public, so calling it directly notifies receivers without touching the flag or the code.
     */
    public static void dispatchError(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, null, changeQuickRedirect, true, "fbabadf320dfede01e15cf2b43124f48", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, null, changeQuickRedirect, true, "fbabadf320dfede01e15cf2b43124f48", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        MegrezLogUtils.d("dispatchError error");
        Iterator<Object> it = mErrorListeners.iterator();
        while (true) {
            boolean hasNext = it.hasNext();
            if (!hasNext) {
                return;
            }
            Object next = it.next();
            // Interface receivers are called directly. An exception they throw is not caught, so
            // it ends the loop and later receivers miss this code.
            if (next instanceof ErrorHappenListener) {
                ((ErrorHappenListener) next).onNewErrorHappended(i);
            } else {
                // Other receivers have their method looked up again on every dispatch, and one
                // without it is skipped silently.
                Method targetMethod = getTargetMethod(next);
                if (targetMethod != null) {
                    try {
                        // Needed when the method or its class is not public; without it invoke
                        // throws IllegalAccessException, which the catch below would only log.
                        if (!targetMethod.isAccessible()) {
                            targetMethod.setAccessible(true);
                        }
                        // Exceptions from the reflective call, including the receiver's own
                        // wrapped in InvocationTargetException, are logged, and the loop moves on
                        // to the next receiver.
                        targetMethod.invoke(next, Integer.valueOf(i));
                    } catch (Throwable th) {
                        MegrezLogUtils.d("ErrorProvider" + th.getMessage());
                    }
                }
            }
        }
    }

    public static void reset() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "c400e5bf901760f0bfcfed9d3c00d3d6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "c400e5bf901760f0bfcfed9d3c00d3d6", new Class[0], Void.TYPE);
            return;
        }
        isExceptionHappend = false;
        sReasonCode = 1;
    }

    /**
     * Sends code 1 to every receiver without recording it, so isExceptionHappend and getReasonCode
     * stay as they were.
     */
    public static void test() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "28eec2c033fc3627581234f5e8087bf6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "28eec2c033fc3627581234f5e8087bf6", new Class[0], Void.TYPE);
        } else {
            dispatchError(1);
        }
    }

    /**
     * ErrorHappenListener
     * 需要接收异常信息的类都要实现该接口
     */
    public interface ErrorHappenListener {

        /**
         * @param i 传入的异常码
         */
        void onNewErrorHappended(int i);
    }

}
