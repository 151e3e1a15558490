/*
 * Turns a markup string into a tree of ElementNode and TextNode objects and appends its top-level
 * nodes to the inherited nodes list. attachNode sanitizes the input, wraps bare text in a font
 * element unless realtime config turns that off, and walks it with an XmlPullParser. It keeps the
 * innermost open element in a local variable and climbs back through each node's parent link on
 * end tags. Start tags go through createNode, which accepts only tags that TAG_VIEW_MAP knows,
 * with attributes from parseAttributes. Whether text is trimmed is decided once in the constructor
 * from page config.
 */
package com.meituan.msc.mmpviews.richtext;

import android.text.TextUtils;
import android.util.Xml;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.config.MSCRenderRealtimeConfig;
import com.meituan.msc.jse.bridge.IRuntimeDelegate;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HtmlRichTextParser extends RichTextRenderer<String> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean shouldTrimText;

    public HtmlRichTextParser(ReactContext context, String classPrefix, String spaceReplacement, boolean replace2NBSP) {
        super(context, classPrefix, spaceReplacement, replace2NBSP);
        Object[] objArr = {context, classPrefix, spaceReplacement, Byte.valueOf(replace2NBSP ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports support for this id, construction is handed to accessDispatch
        // and returns early, so shouldTrimText keeps Java's default false instead of the value set
        // below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13016414)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13016414);
            return;
        }
        this.shouldTrimText = true;
        IRuntimeDelegate runtimeDelegate = context.getRuntimeDelegate();
        // Trimming stays on unless MSCRenderPageConfig disables it for the current page,
        // identified by page id, app id and page path.
        this.shouldTrimText = !MSCRenderPageConfig.isTextTrimDisabled(runtimeDelegate.getPageId(), runtimeDelegate.getAppId(), runtimeDelegate.getPagePath());
    }

    public final ElementNode createNode(String tagName, JSONObject attributes) {
        Object[] objArr = {tagName, attributes};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4816617)) {
            return (ElementNode) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4816617);
        } else if (TAG_VIEW_MAP.containsKey(tagName)) {
            return new ElementNode(tagName, attributes);
        } else {
            throw new RuntimeException(tagName + " is not support!!!");
        }
    }

    public final JSONObject parseAttributes(XmlPullParser xmlPullParser, String tagName) {
        Object[] objArr = {xmlPullParser, tagName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10466018)) {
            return (JSONObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10466018);
        }
        int attributeCount = xmlPullParser.getAttributeCount();
        JSONObject jSONObject = new JSONObject();
        try {
            // For img, width and height are folded into the style string, and an explicit style
            // attribute is moved to the front. Example: width="10" style="a:b;" gives
            // "a:b;width:10;". A style text without a trailing semicolon gets one, so it stays
            // separate.
            if ("img".equals(tagName)) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < attributeCount; i++) {
                    String attributeName = xmlPullParser.getAttributeName(i);
                    String attributeValue = xmlPullParser.getAttributeValue(i);
                    if ("style".equals(attributeName)) {
                        sb.insert(0, attributeValue.isEmpty() || attributeValue.trim().endsWith(";") ? attributeValue : attributeValue + ";");
                    } else if ("width".equals(attributeName)) {
                        sb.append("width:");
                        sb.append(attributeValue);
                        sb.append(";");
                    } else if ("height".equals(attributeName)) {
                        sb.append("height:");
                        sb.append(attributeValue);
                        sb.append(";");
                    } else {
                        jSONObject.put(xmlPullParser.getAttributeName(i), xmlPullParser.getAttributeValue(i));
                    }
                }
                // img always ends up with a style key, which is empty when it had no style, width
                // or height attribute.
                jSONObject.put("style", sb.toString());
            } else {
                for (int i2 = 0; i2 < attributeCount; i2++) {
                    jSONObject.put(xmlPullParser.getAttributeName(i2), xmlPullParser.getAttributeValue(i2));
                }
            }
            // The prefix goes in front of the whole class string, so classPrefix "p-" with class
            // "a b" gives "p-a b".
            if (jSONObject.has("class")) {
                jSONObject.put("class", this.classPrefix + jSONObject.optString("class"));
            }
        } catch (JSONException e) {
            ReporterLogger.reportException(e);
        }
        return jSONObject;
    }

    @Override
    public void attachNode(String obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9394122)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9394122);
            return;
        }
        String trim = sanitizeText(obj);
        // Plain text without a leading tag is wrapped so the XML parser gets a root element
        if (!MSCRenderRealtimeConfig.isFontWrapDisabled() && !TextUtils.isEmpty(trim) && trim.charAt(0) != '<') {
            trim = "<font>" + trim + "</font>";
        }
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(trim.getBytes());
        XmlPullParser newPullParser = Xml.newPullParser();
        try {
            newPullParser.setInput(byteArrayInputStream, "utf-8");
            ElementNode child = null;
            // 1: END_DOCUMENT, 2: START_TAG, 3: END_TAG, 4: TEXT
            for (int eventType = newPullParser.getEventType(); eventType != 1; eventType = newPullParser.next()) {
                String name = newPullParser.getName();
                if (eventType != 2) {
                    if (eventType != 3) {
                        if (eventType == 4) {
                            String text = newPullParser.getText();
                            if (this.shouldTrimText && text != null) {
                                text = text.trim();
                            }
                            // When trimming is off, a lone newline between tags is still dropped
                            // here, while other whitespace-only text is kept.
                            if (!TextUtils.isEmpty(text) && !"\n".equals(text)) {
                                // Text attaches to the innermost open element, after replaceSpaces
                                // has rewritten its spaces.
                                TextNode textNode = new TextNode("text", replaceSpaces(text));
                                if (child.children == null) {
                                    child.children = new ArrayList<>();
                                }
                                child.children.add(textNode);
                            }
                        }
                    } else if (!"br".equals(name)) {
                        // An end tag closes the current element by moving to its parent. br is
                        // skipped because its start tag never opened an element.
                        child = child.parent;
                    }
                } else if ("br".equals(name)) {
                    TextNode textNode2 = new TextNode("text", "\n");
                    if (child == null) {
                        this.nodes.add(textNode2);
                    } else {
                        if (child.children == null) {
                            child.children = new ArrayList<>();
                        }
                        child.children.add(textNode2);
                    }
                } else {
                    // Attributes have to be read here, while the parser still sits on this start
                    // tag.
                    ElementNode createNode = createNode(name, parseAttributes(newPullParser, name));
                    if (child == null) {
                        this.nodes.add(createNode);
                    } else {
                        if (child.children == null) {
                            child.children = new ArrayList<>();
                        }
                        child.children.add(createNode);
                    }
                    // The end-tag branch relies on this parent link to climb back. Top-level nodes
                    // get a null parent.
                    createNode.parent = child;
                    child = createNode;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // Parse errors go to the runtime delegate. Nodes already added stay in nodes, so
            // malformed input yields a partial tree.
            this.context.getRuntimeDelegate().handleException(e);
        }
    }
}
