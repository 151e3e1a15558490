/*
 * Answers whether a dotted schema such as debug.object.createObject is supported, returning a JSON
 * {"result": bool} encoded to bytes. canIUse parses the schema out of its JSON string argument and
 * takes the first segment as a module name. It then asks the attached BridgeManager2 for that
 * module's CustomApi. A second segment of object or return narrows the check to the rest of the
 * schema, looked up in that api's paramsList or resultList; otherwise the module's existence alone
 * decides. A missing manager, an unknown module and any exception all give false.
 */
package com.meituan.android.recce.common.bridge;

import android.text.TextUtils;

import com.meituan.android.recce.bridge.BridgeManager2;
import com.meituan.android.recce.bridge.CustomApi;
import com.meituan.android.recce.bridge.RecceInterface;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class CanIUseApi extends CustomApi {
    public static ChangeQuickRedirect changeQuickRedirect; // 变量名不可修改

    /**
     * The entry point that findAnnotatedMethod locates; returning byte[] suits invokeForBytes.
     */
    @RecceInterface(paramsList = "schema", resultList = "result")
    public byte[] canIUse(String param) {
        if(PatchProxy.isSupport(new Object[]{param},this,changeQuickRedirect,9282552)){
            return (byte[]) PatchProxy.accessDispatch(new Object[]{param},this,changeQuickRedirect,9282552);
        }
        BridgeManager2 manager = getManager();
        if (manager == null) {
            return buildResult(false).toString().getBytes();
        }
        try {
            final JSONObject jsonObject = new JSONObject(param);
            // A missing key throws JSONException and a non-string value a ClassCastException; both
            // are caught below and give false.
            final String innerSchema = (String) jsonObject.get("schema");
            final String moduleName = extractModuleName(innerSchema);

            if (TextUtils.isEmpty(moduleName)) {
                //moduleName为空，则没有注册
                return buildResult(false).toString().getBytes();
            }

            final CustomApi api = manager.getCustomApi(moduleName);
            // 例如 debug.object.createObject
            if (api != null && !TextUtils.isEmpty(extractObjectPath(innerSchema))) {
                // Object paths are matched exactly against the target's paramsList, so
                // "debug.object.a.b" is checked as "a.b".
                return buildResult(isInList(api.getParamsList(), extractObjectPath(innerSchema))).toString().getBytes();
            }

            // 例如debug.return.log
            if (api != null && !TextUtils.isEmpty(extractReturnPath(innerSchema))) {
                return buildResult(isInList(api.getResultList(), extractReturnPath(innerSchema))).toString().getBytes();
            }

            // 例如debug.object
            // 例如debug.return
            if (api != null) {
                // Reached for a two-segment schema such as debug.object, or for a second segment
                // that is neither object nor return, e.g. debug.foo.bar. Both answer true whenever
                // the module exists.
                return buildResult(true).toString().getBytes();
            }
        } catch (Exception ignored) {
        }
        // Any failure, including reflective errors from getParamsList or getResultList, ends here
        // as false.
        return buildResult(false).toString().getBytes();
    }

    public JSONObject buildResult(boolean flag) {
        // The boolean is boxed as a Byte of 1 or 0 for the dispatch arguments.
        if(PatchProxy.isSupport(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,1517699)){
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,1517699);
        }
        JSONObject result = new JSONObject();
        try {
            // If put throws, the object is returned without the key.
            result.put("result", flag);
        } catch (JSONException e) {
        }
        return result;
    }

    public final boolean isInList(String[] lists, String targets) {
        if(PatchProxy.isSupport(new Object[]{lists,targets},this,changeQuickRedirect,3988536)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{lists,targets},this,changeQuickRedirect,3988536);
        }
        // An empty target counts as present, and a null list as having no entries.
        if (TextUtils.isEmpty(targets)) {
            return true;
        }

        if (lists == null) {
            return false;
        }

        HashSet<String> lis = new HashSet<>(Arrays.asList(lists));
        return lis.contains(targets);
    }

    public final String extractModuleName(String source) {
        if(PatchProxy.isSupport(new Object[]{source},this,changeQuickRedirect,9994217)){
            return (String) PatchProxy.accessDispatch(new Object[]{source},this,changeQuickRedirect,9994217);
        }
        if (TextUtils.isEmpty(source)) {
            return "";
        }

        // split takes a regex, so the dot is escaped. For ".log" the first segment is empty and
        // canIUse reports false. For "..." the array is empty because trailing empty strings are
        // dropped, hence the length check.
        final String[] split = source.split("\\.");
        if (split.length > 0) {
            return split[0];
        }

        return "";
    }

    //debug.object.createObject 得到createObject
    public final String extractObjectPath(String source) {
        if(PatchProxy.isSupport(new Object[]{source},this,changeQuickRedirect,3946082)){
            return (String) PatchProxy.accessDispatch(new Object[]{source},this,changeQuickRedirect,3946082);
        }
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        final String[] split = source.split("\\.");
        // Requires a third segment, so "debug.object" yields an empty path and canIUse falls back
        // to the module check.
        if (split.length > 2 && TextUtils.equals(split[1], "object")) {
            // The module name and its dot come first, and 6 + 1 skips the word and the
            // following dot; for "debug.object.createObject" that gives "createObject".
            return source.substring(split[0].length() + 1 + 6 + 1);
        }

        return "";
    }

    //debug.return.log 得到log
    public final String extractReturnPath(String source) {
        if(PatchProxy.isSupport(new Object[]{source},this,changeQuickRedirect,8507453)){
            return (String) PatchProxy.accessDispatch(new Object[]{source},this,changeQuickRedirect,8507453);
        }
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        final String[] split = source.split("\\.");
        if (split.length > 2 && TextUtils.equals(split[1], "return")) {
            // "return" is also six letters, so the same offset works: for "debug.return.log" it is
            // 5 + 1 + 6 + 1 = 13, leaving "log".
            return source.substring(split[0].length() + 1 + 6 + 1);
        }

        return "";
    }
}
