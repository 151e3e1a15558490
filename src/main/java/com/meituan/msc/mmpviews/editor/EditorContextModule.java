/*
 * Exposes editor commands to script. Each method reads the target view's tag from "nativeTag" and
 * queues a UIBlock that resolves the tag to a native view. When that view is an IEditor, the
 * command runs on it and the success callback fires. Otherwise the failure callback receives
 * {"errMsg":"fail"}. Either way, each command answers through one of its two callbacks, and only
 * when the queued block executes, not when the method returns.
 */
package com.meituan.msc.mmpviews.editor;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.editor.edit.IEditor;
import com.meituan.msc.modules.manager.CompletionCallback;
import com.meituan.msc.modules.manager.MSCMethod;
import com.meituan.msc.modules.manager.ModuleBase;
import com.meituan.msc.modules.manager.ModuleName;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.UIBlock;

import org.json.JSONException;
import org.json.JSONObject;

@ModuleName(name = "EditorContextModule")
public class EditorContextModule extends ModuleBase {
    /**
     * Context whose UI manager receives the queued blocks. Each method copies it into a final
     * local before queuing.
     */
    public ReactContext reactContext;

    public EditorContextModule(ReactContext reactContext) {
        this.reactContext = reactContext;
    }

    @MSCMethod()
    public void insertText(JSONObject data, final CompletionCallback failureCallback, final CompletionCallback successCallback) {
        // optInt yields 0 when "nativeTag" is absent or not numeric, so a request without a tag is
        // looked up as view 0.
        int viewId = data.optInt("nativeTag");
        final ReactContext reactContext = this.reactContext;
        // The work is deferred into a UIBlock, so the view is resolved only when the UI manager
        // runs its queued blocks. The callbacks therefore fire after this method has returned.
        reactContext.getUIManagerModule().addUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                Object inputView = nativeViewHierarchyManager.resolveView(viewId);
                if (inputView instanceof IEditor) {
                    IEditor editor = (IEditor) inputView;

                    String text = null;
                    // The has check separates an absent key from an empty one. A missing "text"
                    // fails, while "" is still inserted and answered with ok. optString turns a
                    // non-string value such as 5 into "5".
                    if (data.has("text")) {
                        text = data.optString("text");
                    }
                    if (text != null) {
                        editor.insertText(text);
                        successCallback.onComplete(successResult());
                    } else {
                        failureCallback.onComplete(failureResult());
                    }
                } else {
                    failureCallback.onComplete(failureResult());
                }
            }
        });
    }

    @MSCMethod()
    public void insertImage(JSONObject data, final CompletionCallback failureCallback, final CompletionCallback successCallback) {
        int viewId = data.optInt("nativeTag");
        final ReactContext reactContext = this.reactContext;
        reactContext.getUIManagerModule().addUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                Object inputView = nativeViewHierarchyManager.resolveView(viewId);
                if (inputView instanceof IEditor) {
                    IEditor editor = (IEditor) inputView;
                    // The whole request object, tag included, is handed to the editor unchanged.
                    // Success is reported as soon as that call returns.
                    editor.insertImage(data);
                    successCallback.onComplete(successResult());
                } else {
                    failureCallback.onComplete(failureResult());
                }
            }
        });
    }

    @MSCMethod()
    public void setContents(JSONObject data, final CompletionCallback failureCallback, final CompletionCallback successCallback) {
        int pageId = data.optInt("pageId");
        int viewId = data.optInt("nativeTag");
        final ReactContext reactContext = this.reactContext;
        reactContext.getUIManagerModule().addUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                Object inputView = nativeViewHierarchyManager.resolveView(viewId);
                if (inputView instanceof IEditor) {
                    IEditor editor = (IEditor) inputView;

                    String delta = null;
                    if (data.has("delta")) {
                        // toString serializes whatever "delta" holds. An object such as {"ops":[]}
                        // reaches the editor as its JSON text, and a string passes through as is.
                        delta = data.opt("delta").toString();
                    }
                    if (delta != null) {
                        editor.setContents(delta);
                        successCallback.onComplete(successResult());
                    } else {
                        failureCallback.onComplete(failureResult());
                    }
                } else {
                    failureCallback.onComplete(failureResult());
                }
            }
        });
    }

    @MSCMethod()
    public void getContents(JSONObject data, final CompletionCallback failureCallback, final CompletionCallback successCallback) {
        int viewId = data.optInt("nativeTag");
        final ReactContext reactContext = this.reactContext;
        reactContext.getUIManagerModule().addUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                Object inputView = nativeViewHierarchyManager.resolveView(viewId);
                if (inputView instanceof IEditor) {
                    IEditor editor = (IEditor) inputView;
                    JSONObject jsonObject = editor.getContents();
                    // A null from the editor is replaced by an empty object, so the success
                    // callback gets a JSON object rather than null.
                    if (jsonObject == null) {
                        jsonObject = new JSONObject();
                    }
                    successCallback.onComplete(jsonObject);
                } else {
                    failureCallback.onComplete(failureResult());
                }
            }
        });
    }

    @MSCMethod()
    public void blur(JSONObject data, final CompletionCallback failureCallback, final CompletionCallback successCallback) {
        int viewId = data.optInt("nativeTag");
        final ReactContext reactContext = this.reactContext;
        reactContext.getUIManagerModule().addUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                Object inputView = nativeViewHierarchyManager.resolveView(viewId);
                if (inputView instanceof IEditor) {
                    // The cast relies on each IEditor resolved here also being an Android View.
                    // Focus is cleared first, then the soft keyboard is hidden for the view's
                    // window token, so the editor ends unfocused with no keyboard shown.
                    View view = (View) inputView;
                    view.clearFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

                    successCallback.onComplete(successResult());
                } else {
                    failureCallback.onComplete(failureResult());
                }
            }
        });
    }

    /**
     * Builds {"errMsg": errMsg}. A JSONException from put is only printed, and in that case the
     * returned object is empty.
     */
    public final JSONObject buildResult(String errMsg) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("errMsg", errMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Used by the success path of every command except getContents, which answers with the editor
     * contents instead.
     */
    public final JSONObject successResult() {
        return buildResult("ok");
    }

    public final JSONObject failureResult() {
        return buildResult("fail");
    }
}
