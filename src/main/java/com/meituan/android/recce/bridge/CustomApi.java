/*
 * Base for bridge interfaces that find their @RecceInterface-annotated method by reflection and
 * call it with arguments converted from a JSON array. A caller attaches the activity, RecceContext
 * and BridgeManager2 through the setters, which keep only weak references. It then calls invoke
 * for callback-style results, or invokeForBytes for a returned byte array. Both go through
 * findAnnotatedMethod and then convertArgs, which matches each parameter type either to a
 * ParamConverter method or to the callback. Every method first checks PatchProxy; when that
 * reports support, it returns whatever accessDispatch yields instead of running its own body.
 */
package com.meituan.android.recce.bridge;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.google.gson.JsonArray;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.views.base.business.HostRunData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class CustomApi {
    /**
     * Static, so one value is consulted by the PatchProxy checks of every instance and subclass
     * call.
     */
    public static ChangeQuickRedirect changeQuickRedirect; // 变量名不可修改

    public static final String TAG = "RecceCustomApi";

    /**
     * Weak references let the attached activity, context and manager be collected. Each getter
     * returns null both before its setter has run and after the referent is gone.
     */
    public WeakReference<Activity> activityRef;
    public WeakReference<RecceContext> contextRef;
    public WeakReference<BridgeManager2> managerRef;

    /**
     * A null argument is ignored, so an earlier reference is kept rather than cleared.
     */
    public void setActivity(Activity activity) {
        if(PatchProxy.isSupport(new Object[]{activity},this,changeQuickRedirect,8243555)){
            PatchProxy.accessDispatch(new Object[]{activity},this,changeQuickRedirect,8243555);
            return;
        }
        if (activity != null) {
            activityRef = new WeakReference<>(activity);
        }
    }

    public Activity getActivity() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,16103866)){
            return (Activity) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,16103866);
        }
        if (activityRef != null && activityRef.get() != null) {
            return activityRef.get();
        }
        return null;
    }

    public void setContext(RecceContext context) {
        if(PatchProxy.isSupport(new Object[]{context},this,changeQuickRedirect,12225134)){
            PatchProxy.accessDispatch(new Object[]{context},this,changeQuickRedirect,12225134);
            return;
        }
        if (context != null) {
            contextRef = new WeakReference<>(context);
        }
    }

    public RecceContext getContext() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,16628940)){
            return (RecceContext) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,16628940);
        }
        if (contextRef != null && contextRef.get() != null) {
            return contextRef.get();
        }
        return null;
    }

    public void setManager(BridgeManager2 manager) {
        if(PatchProxy.isSupport(new Object[]{manager},this,changeQuickRedirect,377542)){
            PatchProxy.accessDispatch(new Object[]{manager},this,changeQuickRedirect,377542);
            return;
        }
        if (manager != null) {
            managerRef = new WeakReference<>(manager);
        }
    }

    public BridgeManager2 getManager() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,5444683)){
            return (BridgeManager2) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,5444683);
        }
        if (managerRef != null && managerRef.get() != null) {
            return managerRef.get();
        }
        return null;
    }

    /**
     * 调用自定义接口
     */
    public void invoke(JsonArray params, final Callback2 finishBlock) throws Exception {
        if(PatchProxy.isSupport(new Object[]{params, finishBlock},this,changeQuickRedirect,3482209)){
            PatchProxy.accessDispatch(new Object[]{params, finishBlock},this,changeQuickRedirect,3482209);
            return;
        }
        // The target's return value is discarded here. Results must reach the caller through
        // finishBlock, which convertArgs places in each Callback or Callback2 parameter. A failure
        // inside the target surfaces as the reflective InvocationTargetException.
        Method method = findAnnotatedMethod();
        method.invoke(this, convertArgs(method.getParameterTypes(), params, finishBlock));
    }


    /**
     * 调用自定义接口 返回格式为byte[]
     */
    public byte[] invokeForBytes(JsonArray params) throws Exception {
        if(PatchProxy.isSupport(new Object[]{params},this,changeQuickRedirect,13503627)){
            return (byte[]) PatchProxy.accessDispatch(new Object[]{params},this,changeQuickRedirect,13503627);
        }
        Method method = findAnnotatedMethod();
        // No callback is passed here, so a Callback2 or Callback parameter on the target receives
        // null; the result must be a byte array or the call fails.
        Object returnObj = method.invoke(this, convertArgs(method.getParameterTypes(), params, null));
        // instanceof is false for null, so a target that returns null also takes the exception
        // branch.
        if (returnObj instanceof byte[]) {
            return (byte[]) returnObj;
        } else {
            throw new Exception(this.toString() + " return type is not byte[]");
        }
    }

    /**
     * 将json参数列表映射为对应类型
     */
    public final Object[] convertArgs(Class<?>[] types, JsonArray args, Callback2 callback2) {
        if(PatchProxy.isSupport(new Object[]{types, args, callback2},this,changeQuickRedirect,11327260)){
            return (Object[]) PatchProxy.accessDispatch(new Object[]{types, args, callback2},this,changeQuickRedirect,11327260);
        }
        // The array is sized by the target's parameters, not by the JSON array. JSON position i
        // feeds parameter i, so a callback parameter still occupies a JSON index. With types
        // (Callback2, String) and args ["x"], slot 0 gets the callback and slot 1, past the
        // array's end, is converted from null.
        Object[] result = new Object[types.length];
        // A null JSON array leaves every slot except the Callback2 slot null, and no converter
        // runs.
        if (args == null) {
            for (int i = 0; i < types.length; i++) {
                if (types[i].equals(Callback2.class) || types[i].equals(Callback.class)) {
                    result[i] = callback2;
                }
            }
            return result;
        }

        for (int i = 0; i < types.length; i++) {
            if (types[i].equals(Callback2.class) || types[i].equals(Callback.class)) {
                result[i] = callback2;
            } else if (ParamConverter.getConverters().containsKey(types[i])) {
                Method converter = (Method) ParamConverter.getConverters().get(types[i]);
                if (converter == null) {
                    throw new RuntimeException("fail convert param " + i + " to type" + types[i]);
                }

                try {
                    //json中缺少的参数按null转换
                    if (i >= args.size()) {
                        result[i] = converter.invoke(null, new Object[]{null});
                    } else {
                        // Converters are static methods, invoked with a null receiver, that take
                        // one JSON element. JSON elements beyond the last parameter are never
                        // read.
                        result[i] = converter.invoke(null, args.get(i));
                    }
                } catch (IllegalAccessException | InvocationTargetException | RuntimeException e) {
                    // Reflection errors and converter exceptions are rewrapped with the parameter
                    // index and type, so one bad argument aborts the whole call.
                    throw new RuntimeException("can't convert param " + i + " to type" + types[i], e);
                }
            } else {
                throw new RuntimeException("recce bridge do not support args of type " + types[i]);
            }
        }

        return result;
    }

    /**
     * 通过反射获取接口要执行的方法
     * 查询当前类中带有@RecceInterface注解的方法，
     * 作为桥接接口对应实现
     */
    @SuppressLint("NewApi")
    public final Method findAnnotatedMethod() throws Exception {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,4302886)){
            return (Method) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,4302886);
        }
        // Only methods declared by the concrete subclass are scanned, not inherited ones.
        // Reflection gives them in no fixed order, so if several carry the annotation, which one
        // is returned is not defined.
        Method[] methods = this.getClass().getDeclaredMethods();
        if (methods.length <= 0) {
            throw new Exception("interface instance\"" + this.toString() + "\" has no implementation");
        }

        for (Method method : methods) {
            //方法已被@RecceInterface注解
            RecceInterface recceInterface = method.getAnnotation(RecceInterface.class);
            // From API 24 the annotation is read with getDeclaredAnnotation, which ignores
            // inherited annotations. Below that, getAnnotation is the lookup used, hence the
            // NewApi suppression.
            if (android.os.Build.VERSION.SDK_INT >= 24) {
                recceInterface = method.getDeclaredAnnotation(RecceInterface.class);
            }
            if (recceInterface != null) {
                // Lets a private or package-private annotated method be invoked from this base
                // class.
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                return method;
            }
        }
        //不存在被@RecceInterface注解的方法
        throw new Exception("interface instance\"" + this.toString() + "\" method not found");
    }

    @SuppressLint("NewApi")
    public String[] getParamsList() throws Exception {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,7627736)){
            return (String[]) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,7627736);
        }
        // Same lookup as findAnnotatedMethod, but the method is not made accessible because only
        // its annotation is read. CanIUseApi checks object paths against the names returned here.
        Method[] methods = this.getClass().getDeclaredMethods();
        if (methods.length <= 0) {
            throw new Exception("interface instance\"" + this.toString() + "\" has no implementation");
        }
        for (Method method : methods) {
            RecceInterface recceInterface = method.getAnnotation(RecceInterface.class);
            if (android.os.Build.VERSION.SDK_INT >= 24) {
                recceInterface = method.getDeclaredAnnotation(RecceInterface.class);
            }
            if (recceInterface != null) {
                return recceInterface.paramsList();
            }
        }
        throw new Exception("paramsList is null " + this.toString());
    }

    @SuppressLint("NewApi")
    public String[] getResultList() throws Exception {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,10156156)){
            return (String[]) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,10156156);
        }
        // Mirrors getParamsList but returns the annotation's resultList, which CanIUseApi uses for
        // return-path checks.
        Method[] methods = this.getClass().getDeclaredMethods();
        if (methods.length <= 0) {
            throw new Exception("interface instance\"" + this.toString() + "\" has no implementation");
        }
        for (Method method : methods) {
            RecceInterface recceInterface = method.getAnnotation(RecceInterface.class);
            if (android.os.Build.VERSION.SDK_INT >= 24) {
                recceInterface = method.getDeclaredAnnotation(RecceInterface.class);
            }
            if (recceInterface != null) {
                return recceInterface.resultList();
            }
        }
        throw new Exception("resultList is null " + this.toString());
    }

    public String getBundleName() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,5952939)){
            return (String) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,5952939);
        }
        // Gives an empty string when the context is unset or collected, or has no HostRunData.
        // Otherwise the host data's bundle name is passed through unchanged.
        RecceContext context = getContext();
        if (context == null) {
            return "";
        }

        HostRunData hostRunData = context.getHostRunData();
        if (hostRunData == null) {
            return "";
        }
        return hostRunData.getBundleName();
    }
}
