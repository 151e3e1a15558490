/*
 * Lists the app's React Native native modules and a set of named handlers by reflection, off the
 * calling thread. Each class in the app's dex file is loaded. Concrete NativeModule types that are
 * not view managers are built with made-up constructor arguments so that their name and constants
 * can be read, and their @ReactMethod signatures are collected. The promise resolves with a map
 * from module name to parameter-type lists. The fuller ScanResult, which includes the handler
 * names read from a static map, is then written as JSON to an external file.
 */
package com.meituan.android.mrn.debug.module;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseJavaModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.views.view.ReactViewManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.soloader.SoLoader;
import com.sankuai.android.jarvis.Jarvis;

import dalvik.system.DexFile;

import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class MRNScanModule extends ReactContextBaseJavaModule {
    /**
     * Base types used to filter classes from the dex file: NativeModule selects candidates and
     * ViewManager excludes view managers. The handler base type is held but not read in this
     * class.
     */
    public static final Class NATIVE_MODULE_CLASS = NativeModule.class;
    public static final Class VIEW_MANAGER_CLASS = ViewManager.class;
    public static final Class KNB_BRIDGE_CLASS = BaseJsHandler.class;
    /**
     * Kept from the constructor and used as the Context argument for scanned constructors, to open
     * the dex file and to find the output file path.
     */
    public ReactApplicationContext mContext;

    public MRNScanModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @Override
    public String getName() {
        // JavaScript reaches this module under this name in NativeModules.
        return "MRNScan";
    }

    @ReactMethod
    public void scanNativeModule(final Promise promise) {
        // The whole scan runs on a new background thread, so the bridge call returns at once and
        // the promise settles later from that thread.
        Jarvis.newThread("mrn_scan_module", new Runnable() {
            @Override
            public void run() {
                // scanResult gathers the full details for the JSON file, while proxyMap is the
                // smaller result sent back through the promise.
                ScanResult scanResult = new ScanResult();
                WritableMap proxyMap = Arguments.createMap();
                DexFile dexFile = null;
                try {
                    // Native libraries are set up before any class is loaded, because
                    // Class.forName below runs each class's static initializer.
                    SoLoader.init(mContext, false);
                    // Opens the installed APK path, so entries() lists every class name packed in
                    // the app, not only module classes.
                    dexFile = new DexFile(mContext.getPackageCodePath());

                    FLog.c("[MainActivity@getClassName]", "getPackageCodePath(): " + mContext.getPackageCodePath());
                    Enumeration<String> enumeration = dexFile.entries();
                    if (null == enumeration) {
                        Log.i("Tobin", "[MRNScanModule@run] enumeration: " + enumeration);
                        promise.reject("-1", "enumeration is null");
                    }

                    while (enumeration.hasMoreElements()) {
                        String nativeModuleName = enumeration.nextElement();

                        try {
                            // Loads and initializes the class; any failure here or later for this
                            // class is caught at the inner catch, and the loop moves on to the
                            // next name.
                            Class classz = Class.forName(nativeModuleName);
                            if (NATIVE_MODULE_CLASS.isAssignableFrom(classz)) {
                                // The NativeModule interface itself and every ViewManager subclass
                                // are skipped, so only plain modules are recorded.
                                if (NATIVE_MODULE_CLASS == classz || VIEW_MANAGER_CLASS.isAssignableFrom(classz) || VIEW_MANAGER_CLASS == classz) {
                                    continue;
                                }
                                // Abstract classes can't be constructed, so they are skipped
                                // before the constructor lookup.
                                if (Modifier.isAbstract(classz.getModifiers())) {
                                    continue;
                                }
                                ScanResult.RnModule rnModule = new ScanResult.RnModule();
                                String moduleName;
                                try {

                                    // Uses whichever constructor reflection lists first, with no
                                    // check of its arity; setAccessible lets private constructors
                                    // be called too.
                                    Constructor constructor = classz.getDeclaredConstructors()[0];
                                    constructor.setAccessible(true);
                                    Class<?>[] parameterTypes = constructor.getParameterTypes();
                                    ArrayList<Object> params = new ArrayList<>();

                                    // Builds one argument per parameter, matched by type: a
                                    // Context gets the app context, a ViewManagerResolver gets a
                                    // stub, listed numeric primitives get zero, interfaces get
                                    // null, and any other type gets a no-argument instance.
                                    for (int i = 0, size = parameterTypes.length; i < size; i++) {
                                        Class<?> parameterType = parameterTypes[i];
                                        if (Context.class.isAssignableFrom(parameterType)) {
                                            params.add(mContext);
                                        } else if (parameterType == UIManagerModule.ViewManagerResolver.class) {
                                            // Stub resolver: every lookup returns a fresh
                                            // ReactViewManager and the only name listed is
                                            // "RCTView", which is enough for a constructor that
                                            // needs a resolver to run.
                                            params.add(new UIManagerModule.ViewManagerResolver() {
                                                @Nullable
                                                @Override
                                                public ViewManager getViewManager(String className) {
                                                    return new ReactViewManager();
                                                }

                                                @Override
                                                public List<String> getViewManagerNames() {
                                                    return Arrays.asList("RCTView");
                                                }
                                            });
                                        } else if (parameterType == int.class
                                                || parameterType == float.class
                                                || parameterType == double.class
                                                || parameterType == short.class
                                                || parameterType == long.class) {
                                            // Reads element 0 of a new one-slot primitive array to
                                            // get the boxed default, for example Integer 0 for
                                            // int.class or 0.0f for float.class.
                                            params.add(Array.get(Array.newInstance(parameterType, 1), 0));
                                        } else {
                                            // 接口传 null，其余类型用默认构造创建实例
                                            if (parameterType.isInterface()) {
                                                params.add(null);
                                            } else {
                                                // Needs an accessible no-argument constructor; if
                                                // there is none, the exception skips the whole
                                                // module through the catch below.
                                                Object param = parameterType.newInstance();
                                                params.add(param);
                                            }
                                        }
                                    }

                                    // Creating the instance can run module start-up code; any
                                    // Throwable from here down to getName drops this class from
                                    // both results.
                                    NativeModule nativeModule = (NativeModule) constructor.newInstance(params.toArray());
                                    //解析nativeModule中的constants
                                    if (nativeModule instanceof BaseJavaModule) {
                                        Map<String, Object> constants = ((BaseJavaModule) nativeModule).getConstants();
                                        if (null != constants) {
                                            for (String key : constants.keySet()) {
                                                JsonObject jsonObject = new JsonObject();
                                                jsonObject.addProperty("name", key);
                                                // Records only each constant's name and value type,
                                                // for example key "VERSION" with a String value
                                                // gives {"name":"VERSION","type":"String"}; a null
                                                // value gives type "null".
                                                jsonObject.addProperty("type", constants.get(key) == null ? "null" : constants.get(key).getClass().getSimpleName());
                                                rnModule.constants.add(jsonObject);
                                            }
                                        }
                                    }

                                    // The module name comes from the live instance's getName(),
                                    // not from the class name.
                                    moduleName = nativeModule.getName();
                                } catch (Throwable e) {
                                    Log.e("Tobin", "[MRNScanModule@run] 1: " + classz.getName() + " ," + Log.getStackTraceString(e));
                                    continue;
                                }

                                rnModule.name = moduleName;

                                ArrayList<ScanResult.MethodInfo> tempMethods = new ArrayList<>();
                                // Only methods declared on this class are scanned; @ReactMethod
                                // methods inherited from a superclass are not listed.
                                Method[] methods = classz.getDeclaredMethods();
                                WritableArray methodArray = Arguments.createArray();
                                for (Method method : methods) {
                                    Method method1 = method;
                                    if (method1.getAnnotation(ReactMethod.class) != null) {
                                        ScanResult.MethodInfo methodInfo = new ScanResult.MethodInfo();
                                        methodInfo.name = method1.getName();
                                        methodInfo.returnType = method1.getReturnType().getSimpleName();
                                        // A method counts as async unless its annotation marks it
                                        // as blocking synchronous.
                                        methodInfo.async = !method1.getAnnotation(ReactMethod.class).isBlockingSynchronousMethod();
                                        ArrayList<String> paraTypes = new ArrayList<>();
                                        Class<?>[] aClass = method1.getParameterTypes();

                                        for (Class<?> paramClass : aClass) {
                                            paraTypes.add(paramClass.getSimpleName());
                                        }
                                        // The promise result keeps only parameter-type lists, for
                                        // example "[String, Promise]" for foo(String, Promise);
                                        // method names and return types go only to the JSON file.
                                        methodArray.pushString(paraTypes.toString());
                                        methodInfo.paramTypes = paraTypes;
                                        tempMethods.add(methodInfo);

                                    }
                                }

                                rnModule.methods = tempMethods;
                                // When two classes report the same module name, the later one
                                // replaces the earlier entry here, but both are still added to
                                // scanResult.
                                proxyMap.putArray(moduleName, methodArray);

                                scanResult.addRnModule(rnModule);
                            }
                        } catch (Throwable e) {

                            Log.e("Tobin", "[MRNScanModule@run] 2: " + nativeModuleName + " : " + Log.getStackTraceString(e));

                        }
                    }
                    // Reads the private static handler map by reflection; only its keys, the
                    // handler names, are recorded. If this fails, the outer catch logs it and the
                    // RN results gathered so far are still returned.
                    Field field = Class.forName("com.dianping.titans.js.JsHandlerFactory").getDeclaredField("METHOD_CLASS_MAP");
                    field.setAccessible(true);
                    HashMap<String, Class> knbModules = (HashMap<String, Class>) field.get(null);
                    for (String name : knbModules.keySet()) {
                        ScanResult.KnbModule knbModule = new ScanResult.KnbModule();
                        knbModule.name = name;
                        scanResult.addKnbModule(knbModule);
                    }

                } catch (Throwable e) {
                    Log.e("Tobin", "[MRNScanModule@run] 3: " + Log.getStackTraceString(e));
                } finally {
                    // The dex file is closed on every path, including after an exception in the
                    // scan.
                    if (dexFile != null) {
                        try {
                            dexFile.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The promise is resolved before the JSON file is written, so the caller does not
                // wait on disk I/O.
                promise.resolve(proxyMap);
                String json = new Gson().toJson(scanResult);
                FLog.c("Tobin", "[MRNScanModule@scanNativeModule]:" + json);
                FileWriter fileWriter = null;
                try {
                    String filepath = CIPStorageCenter.requestExternalFilePath(mContext, "mrn_default", "NativeModules.json").getAbsolutePath();
                    FLog.c("Tobin", "[MRNScanModule@scanNativeModule] fileName: " + filepath);
                    // Opened with append set to false, so each scan overwrites the previous
                    // NativeModules.json.
                    fileWriter = new FileWriter(filepath, false);
                    fileWriter.write(json);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (fileWriter != null) {
                        try {
                            fileWriter.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Serialization target for the JSON file: Gson writes its public fields, and by default leaves
     * out those that are null.
     */
    public static class ScanResult {
        public HashMap<String,ArrayList<ModuleInfo>> modules = new HashMap<>();

        public ScanResult(){
            // Both keys are created up front, so addRnModule and addKnbModule can add to the lists
            // without null checks.
            modules.put("RN",new ArrayList<ModuleInfo>());
            modules.put("KNB",new ArrayList<ModuleInfo>());
        }

        public void addRnModule(RnModule rnModule){
            modules.get("RN").add(rnModule);
        }

        public void addKnbModule(KnbModule knbModule){
            modules.get("KNB").add(knbModule);
        }

        public String toString(){
            return new Gson().toJson(this);
        }

        public interface ModuleInfo {

        }


        public static class MethodInfo {
            public String name;
            public String returnType;
            public boolean async = false;
            public ArrayList<String> paramTypes;
            public String toString(){
                return new Gson().toJson(this);
            }
        }

        /**
         * Equality and hash use only the module name, so two entries with the same name count as
         * equal in hashed collections.
         */
        public static class RnModule implements ModuleInfo {
            public String name;
            public ArrayList<MethodInfo> methods;
            public ArrayList<String> tags = new ArrayList<>();
            /**
             * Each element is an object with "name" and "type", filled from the module's
             * getConstants().
             */
            public JsonArray constants = new JsonArray();

            public boolean equals(Object obj) {
                if (obj instanceof RnModule) {
                    return TextUtils.equals(((RnModule) obj).name, name);
                }
                return false;
            }

            public int hashCode() {
                // name must be set before hashing; the scan sets it right after creating the
                // module.
                return name.hashCode();
            }

            public String toString(){
                return new Gson().toJson(this);
            }
        }

        /**
         * Handler entries carry only the map key as their name.
         */
        public static class KnbModule implements ModuleInfo {
            public String name;

            public boolean equals(Object obj) {
                if (obj instanceof KnbModule) {
                    return TextUtils.equals(((KnbModule) obj).name, name);
                }
                return false;
            }

            public int hashCode() {
                return name.hashCode();
            }

            public String toString(){
                return new Gson().toJson(this);
            }
        }

        /**
         * These fields are not set in this class; while null, Gson leaves them out of the JSON.
         */
        public String label;
        public String title;
        public String subtitle;
        public String key;
        public String value;
        public String tag;
        public String note;
        public String extra;
    }
}
