/*
 * Builds the same ElementNode and TextNode tree from a JSON array whose entries carry type, name,
 * attrs, text and children. attachNode hands the array to appendNodes, which appends to the list
 * it is given: the inherited nodes list at the top level, and a fresh list for each element's
 * children as it recurses. Element attributes go through convertAttributes, which folds img width
 * and height into style and prefixes class the same way the markup parser does. Bad entries are
 * reported to the runtime delegate and skipped.
 */
package com.meituan.msc.mmpviews.richtext;

import android.text.TextUtils;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonRichTextParser extends RichTextRenderer<JSONArray> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final void appendNodes(JSONArray jSONArray, List<RichTextNode> list) {
        Object[] objArr = {jSONArray, list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy reports support for this method id, the call goes to accessDispatch and
        // nothing is appended here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6991461)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6991461);
            return;
        }
        int length = jSONArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject optJSONObject = jSONArray.optJSONObject(i);
            String optString = optJSONObject.optString("name");
            String optString2 = optJSONObject.optString("type");
            // Each text node is space-replaced first and then sanitized. The markup parser instead
            // sanitizes the whole input before parsing.
            if ("text".equals(optString2)) {
                list.add(new TextNode(optString2, sanitizeText(replaceSpaces(optJSONObject.optString("text")))));
            } else if ("node".equals(optString2) || TextUtils.isEmpty(optString2)) {
                if (TextUtils.isEmpty(optString)) {
                    // An element without a name is reported and skipped, and the loop goes on with
                    // the next entry.
                    this.context.getRuntimeDelegate().handleException(new Exception("name is null in node"));
                } else if ("br".equals(optString)) {
                    // br becomes a newline text node, and any attrs or children it has are
                    // ignored.
                    list.add(new TextNode("text", "\n"));
                } else {
                    ElementNode elementNode = new ElementNode(optString, convertAttributes(optJSONObject.optJSONObject("attrs"), optString));
                    JSONArray optJSONArray = optJSONObject.optJSONArray("children");
                    // An absent or empty children array leaves children null, not an empty list.
                    if (optJSONArray != null && optJSONArray.length() > 0) {
                        ArrayList<RichTextNode> arrayList = new ArrayList<>();
                        appendNodes(optJSONArray, arrayList);
                        elementNode.children = arrayList;
                    }
                    list.add(elementNode);
                }
            } else {
                // Any other type is reported and skipped without stopping the loop.
                this.context.getRuntimeDelegate().handleException(new Exception("type is not text or node"));
            }
        }
    }

    public final JSONObject convertAttributes(JSONObject attributes, String tagName) {
        Object[] objArr = {attributes, tagName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 314779)) {
            return (JSONObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 314779);
        } else if (attributes == null) {
            return null;
        } else {
            // For tags other than img, the caller's attrs object itself is returned and changed,
            // so its class value gets the prefix in place.
            JSONObject jSONObject = attributes;
            try {
                if ("img".equals(tagName)) {
                    // img attributes are copied into a new object. An explicit style goes first
                    // and width or height are appended, so style "a:b" with width "10" gives
                    // "a:b;width:10;".
                    jSONObject = new JSONObject();
                    StringBuilder sb = new StringBuilder();
                    Iterator<String> keys = attributes.keys();
                    while (keys.hasNext()) {
                        String next = keys.next();
                        String optString = attributes.optString(next);
                        if ("style".equals(next)) {
                            sb.insert(0, optString.isEmpty() || optString.trim().endsWith(";") ? optString : optString + ";");
                        } else if ("width".equals(next)) {
                            sb.append("width:");
                            sb.append(optString);
                            sb.append(";");
                        } else if ("height".equals(next)) {
                            sb.append("height:");
                            sb.append(optString);
                            sb.append(";");
                        } else {
                            jSONObject.put(next, optString);
                        }
                    }
                    jSONObject.put("style", sb.toString());
                }
                if (jSONObject.has("class")) {
                    jSONObject.put("class", this.classPrefix + attributes.optString("class"));
                }
                return jSONObject;
            } catch (JSONException e) {
                e.printStackTrace();
                return jSONObject;
            }
        }
    }

    public JsonRichTextParser(ReactContext context, String classPrefix, String spaceReplacement, boolean shouldHandleFixReuseView) {
        super(context, classPrefix, spaceReplacement, shouldHandleFixReuseView);
        Object[] objArr = {context, classPrefix, spaceReplacement, Byte.valueOf(shouldHandleFixReuseView ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1407739)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1407739);
        }
    }

    @Override
    public void attachNode(JSONArray object) {
        Object[] objArr = {object};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7457875)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7457875);
        } else {
            // Top-level entries are appended to the inherited nodes list.
            appendNodes(object, this.nodes);
        }
    }
}
