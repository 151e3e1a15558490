/*
 * Builds native views for rich text from a tree of element and text nodes. A subclass fills the
 * pending nodes list through attachNode; flushChildren then walks each top-level node depth first
 * through buildNode and createNodeView. Those map tags to view types with TAG_VIEW_MAP, take tags
 * from IdAllocator, create each view, and then hand every parent its list of child tags in one
 * update. Flags read once in the constructor choose between UIManagerModule and UIImplementation
 * for creation and for child updates. sanitizeText and replaceSpaces are string helpers that
 * escape stray '&', '<' and '>' and swap named spaces.
 */
package com.meituan.msc.mmpviews.richtext;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.msc.csslib.CSSParserNative;
import com.meituan.msc.common.utils.PreloadTracker;
import com.meituan.msc.config.MSCRenderRealtimeConfig;
import com.meituan.msc.jse.bridge.MSCReadableArray;
import com.meituan.msc.jse.bridge.MSCReadableMap;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.uimanager.UIImplementation;
import com.meituan.msc.uimanager.UIManagerModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class that turns rich text nodes into native views
 */
public abstract class RichTextRenderer<T> {

    /**
     * Every method here, and each nested class through its own field, first calls
     * PatchProxy.isSupport with this field and an id; when that returns true, the result comes
     * from PatchProxy.accessDispatch and the body below does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String NODE_TYPE = "node";
    public static final String TEXT_TYPE = "text";
    public static final String NAME_KEY = "name";
    public static final String ATTRS_KEY = "attrs";
    public static final String CHILDREN_KEY = "children";
    public static final String TYPE_KEY = "type";

    public static final String IMG_TAG = "img";
    public static final String STRONG_TAG = "strong";
    public static final String BOLD_TAG = "b";
    public static final String ITALIC_TAG = "i";
    public static final String UNDERLINE_TAG = "u";
    public static final String STRIKE_LINE_THROUGH_TAG = "s";
    public static final String STRIKE_THROUGH_TAG = "strike";
    public static final String DEL_TAG = "del";
    public static final String INS_TAG = "ins";
    public static final String SPAN_TAG = "span";
    public static final String CITE_TAG = "cite";
    public static final String EM_TAG = "em";
    public static final String FONT_TAG = "font";
    public static final String PARAGRAPH_TAG = "p";
    public static final String BIG_TAG = "big";
    public static final String SMALL_TAG = "small";
    public static final String DIV_TAG = "div";
    public static final String SECTION_TAG = "section";
    public static final String HEADER_TAG = "header";
    public static final String FOOTER_TAG = "footer";
    public static final String H1_TAG = "h1";
    public static final String H2_TAG = "h2";
    public static final String H3_TAG = "h3";
    public static final String H4_TAG = "h4";
    public static final String H5_TAG = "h5";
    public static final String H6_TAG = "h6";
    public static final String IMAGE_TAG = "image";
    public static final String BR_TAG = "br";
    public static final String MARK_TAG = "mark";
    public static final String ASIDE_TAG = "aside";
    public static final String CENTER_TAG = "center";

    public static final String AMP_ENTITY = "&amp;";
    public static final String APOS_ENTITY = "&apos;"; // Apostrophe &apos;
    public static final String QUOT_ENTITY = "&quot;"; // Double quote &quot;
    public static final String LT_ENTITY = "&lt;"; // Less than &lt;
    public static final String GT_ENTITY = "&gt;"; // Greater than &gt;

    public static final String EMSP_NAME = "emsp";  // Em space
    public static final String ENSP_NAME = "ensp"; // En space
    public static final String NBSP_NAME = "nbsp"; // Non-breaking space

    public static final String ABBR_TAG = "abbr";
    public static final String ADDRESS_TAG = "address";
    public static final String ARTICLE_TAG = "article";
    /**
     * Maps each supported tag to the view type built for it; a tag missing here makes
     * createNodeView throw, is not text for isTextElement, and is not recognized by startsWithTag,
     * so sanitizeText escapes its '<'.
     */
    public static final Map<String, String> TAG_VIEW_MAP = new HashMap<>();
    /**
     * Keyed by the bare entity name; sanitizeText pairs each key with its literal "&name;" form
     * itself.
     */
    public static final Map<String, String> ENTITY_REPLACEMENTS = new HashMap<>();
    /**
     * Only these five entities keep their '&' in matchEntity; emsp, ensp and nbsp are absent
     * because sanitizeText replaces them before the '&' pass.
     */
    public static final List<String> ENTITY_LIST = Arrays.asList(AMP_ENTITY, APOS_ENTITY, QUOT_ENTITY, LT_ENTITY, GT_ENTITY);

    static {
        TAG_VIEW_MAP.put(ABBR_TAG, "MSCText");
        TAG_VIEW_MAP.put(ADDRESS_TAG, "MSCView");
        TAG_VIEW_MAP.put(ARTICLE_TAG, "MSCView");

        TAG_VIEW_MAP.put(ASIDE_TAG, "MSCView");
        TAG_VIEW_MAP.put(BOLD_TAG, "MSCText");
        TAG_VIEW_MAP.put(BIG_TAG, "MSCText");
        TAG_VIEW_MAP.put(BR_TAG, "MSCRawText");
        TAG_VIEW_MAP.put(CENTER_TAG, "MSCView");
        TAG_VIEW_MAP.put(CITE_TAG, "MSCText");
        TAG_VIEW_MAP.put(DEL_TAG, "MSCText");
        TAG_VIEW_MAP.put(DIV_TAG, "MSCView");
        TAG_VIEW_MAP.put(EM_TAG, "MSCText");
        TAG_VIEW_MAP.put(FOOTER_TAG, "MSCView");
        TAG_VIEW_MAP.put(HEADER_TAG, "MSCView");
        TAG_VIEW_MAP.put(IMG_TAG, "MSCImage");
        TAG_VIEW_MAP.put(INS_TAG, "MSCText");
        TAG_VIEW_MAP.put(MARK_TAG, "MSCText");
        TAG_VIEW_MAP.put(PARAGRAPH_TAG, "MSCView");
        TAG_VIEW_MAP.put(STRIKE_LINE_THROUGH_TAG, "MSCText");
        TAG_VIEW_MAP.put(SECTION_TAG, "MSCView");
        TAG_VIEW_MAP.put(SMALL_TAG, "MSCText");
        TAG_VIEW_MAP.put(SPAN_TAG, "MSCText");
        TAG_VIEW_MAP.put(STRONG_TAG, "MSCText");
        TAG_VIEW_MAP.put(UNDERLINE_TAG, "MSCText");
        TAG_VIEW_MAP.put(H1_TAG, "MSCView");
        TAG_VIEW_MAP.put(H2_TAG, "MSCView");
        TAG_VIEW_MAP.put(H3_TAG, "MSCView");
        TAG_VIEW_MAP.put(H4_TAG, "MSCView");
        TAG_VIEW_MAP.put(H5_TAG, "MSCView");
        TAG_VIEW_MAP.put(H6_TAG, "MSCView");

        ENTITY_REPLACEMENTS.put(EMSP_NAME, "\u3000");
        ENTITY_REPLACEMENTS.put(ENSP_NAME, " ");
        ENTITY_REPLACEMENTS.put(NBSP_NAME, "\u00A0");

        // The four legacy tags are added once, when the class loads, and only if the config allows
        // them. When they are disabled, createNodeView throws for font, i, image and strike, and
        // sanitizeText escapes the '<' of "<font" or "<i>". "<strike" still passes because it
        // starts with the key "s".
        if (!MSCRenderRealtimeConfig.disableLegacyRichTextTags()) {
            TAG_VIEW_MAP.put(FONT_TAG, "MSCText");
            TAG_VIEW_MAP.put(ITALIC_TAG, "MSCText");
            TAG_VIEW_MAP.put(IMAGE_TAG, "MSCImage");
            TAG_VIEW_MAP.put(STRIKE_THROUGH_TAG, "MSCText");
        }
    }

    /**
     * Moves one attribute into a CSS declaration placed before the existing style text and deletes
     * it from attributes, which is changed in place. Example: attrs {width:100}, style
     * "color:red;" and cssKey "width" give "width:100;color:red;". A missing attribute returns
     * style unchanged; on a JSONException the trace is printed and style is returned as passed in.
     */
    public static String prependStyle(String style, JSONObject attributes, String attr, String cssKey) {
        Object[] objArr = {style, attributes, attr, cssKey};
        ChangeQuickRedirect changeQuickRedirect = RichTextRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 2955966)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 2955966);
        }
        try {
            if (attributes.has(attr)) {
                style = String.format("%s:%s;", cssKey, attributes.get(attr)) + style;
                attributes.remove(attr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return style;
    }

    /**
     * Base of both node kinds; type is set only by the TextNode constructor, so an ElementNode
     * built here leaves it null.
     */
    public static class RichTextNode {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String type;
    }

    // Element node class
    public static class ElementNode extends RichTextNode {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String tagName;
        public JSONObject attributes;
        public ElementNode parent;
        /**
         * May be null or empty; buildNode treats both as a leaf and sends no child update for the
         * node.
         */
        public List<RichTextNode> children;

        public ElementNode(String tagName, JSONObject attributes) {
            Object[] objArr = {tagName, attributes};
            ChangeQuickRedirect changeQuickRedirect = ElementNode.changeQuickRedirect;
            if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9291339)) {
                this.tagName = tagName;
                this.attributes = attributes;
                return;
            }
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9291339);
        }

        /**
         * True only when the tag maps to MSCText, so unknown tags and tags built as MSCView,
         * MSCImage or MSCRawText all give false; for font, i and strike the answer depends on the
         * legacy-tag config.
         */
        public boolean isTextElement() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = ElementNode.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4920946)) {
                return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4920946)).booleanValue();
            }
            return "MSCText".equals(TAG_VIEW_MAP.get(this.tagName));
        }
    }

    // Text node class
    public static class TextNode extends RichTextNode {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String text;

        /**
         * Only a type equal to "text" produces a view in createNodeView; any other type yields -1.
         */
        public TextNode(String type, String text) {
            Object[] objArr = {type, text};
            ChangeQuickRedirect changeQuickRedirect = TextNode.changeQuickRedirect;
            if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14626788)) {
                this.type = type;
                this.text = text;
                return;
            }
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14626788);
        }
    }

    public ReactContext context;
    public int rootTag;
    public UIImplementation uiImplementation;
    public String classPrefix;
    /**
     * renderTo empties it before attachNode runs, and flushChildren empties it after building.
     */
    public List<RichTextNode> nodes; // Nodes waiting to be built
    public String tagName;
    /**
     * Stays null unless tagName is emsp, ensp or nbsp, in which case replaceSpaces changes
     * nothing.
     */
    public String spaceReplacement;
    public boolean inLazyScroll = false;
    /**
     * True when the context or its runtime delegate is missing, or when the delegate asks for it;
     * sanitizeText then does only the named-space replacement.
     */
    public boolean disableInvalidText;
    /**
     * Chooses uiManagerModule.createView over uiImplementation.createViewInRoot in every create
     * method, and is required for inLazyScroll.
     */
    public boolean reuseFixEnabled;
    /**
     * Chooses uiManagerModule.updateViewProps over uiImplementation.updateProps whenever a parent
     * receives its child tags.
     */
    public boolean cmdFixEnabled;
    public UIManagerModule uiManagerModule;

    public RichTextRenderer(ReactContext context, String tagName, String classPrefix, boolean inLazyScroll) {
        Object[] objArr = {context, tagName, classPrefix, new Byte(inLazyScroll ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = RichTextRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9972459)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9972459);
            return;
        }

        this.nodes = new ArrayList<>();
        // Uses the constructor argument, before the context field is set, so the registered
        // stylesheet reader holds the context passed here.
        loadUserAgentStyle(context);
        this.context = context;
        this.uiImplementation = context.getUIImplementation();
        // Every view this renderer creates is created against this root tag; flushChildren instead
        // attaches top-level views to the rootTag it is given.
        this.rootTag = this.uiImplementation.getNodeFilter().getRootTag(0);
        this.uiManagerModule = context.getUIManagerModule();
        this.tagName = tagName;
        // A null or empty prefix becomes "p-".
        this.classPrefix = TextUtils.isEmpty(classPrefix) ? "p-" : classPrefix;

        // The tag name selects the character that replaces plain spaces
        if (EMSP_NAME.equals(tagName)) {
            spaceReplacement = "\u3000";
        } else if (ENSP_NAME.equals(tagName)) {
            spaceReplacement = " ";
        } else if (NBSP_NAME.equals(tagName)) {
            spaceReplacement = "\u00A0";
        }

        this.disableInvalidText = context == null ||
                context.getRuntimeDelegate() == null ||
                context.getRuntimeDelegate().disableRichTextHandleInvalidText();

        this.reuseFixEnabled = context != null &&
                context.getRuntimeDelegate() != null &&
                context.getRuntimeDelegate().enableCustomRichTextReuseFix();

        this.cmdFixEnabled = context != null &&
                context.getRuntimeDelegate() != null &&
                context.getRuntimeDelegate().enableRichTextCmdFix();

        // isInLazyScroll is sent with created views only when the reuse fix is on, the same flag
        // that routes creation to uiManagerModule.createView.
        this.inLazyScroll = inLazyScroll && reuseFixEnabled;
    }

    /**
     * Allocates a tag, sets "is" and any legacy style moves in props, creates the view and returns
     * the tag. props is the node's own attribute object and is changed in place; because
     * prependStyle removes each moved attribute, building the same node twice does not prepend
     * width or color a second time.
     */
    public final int createElement(String tagName, String viewType, JSONObject props) {
        Object[] objArr = {tagName, viewType, props};
        ChangeQuickRedirect changeQuickRedirect = RichTextRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14996750)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14996750)).intValue();
        }
        int tag = IdAllocator.allocateId();
        if (props == null) {
            props = new JSONObject();
        }
        try {
            if (!MSCRenderRealtimeConfig.disableLegacyRichTextTags()) {
                if (TextUtils.equals(tagName, IMAGE_TAG)) {
                    String style = props.optString("style", "");
                    // Width is prepended first and height second, so attrs {width:10, height:20}
                    // with style "x:1;" give "height:20;width:10;x:1;".
                    style = prependStyle(style, props, "width", "width");
                    style = prependStyle(style, props, "height", "height");
                    props.put("style", style);
                    props.put("is", tagName);
                } else if (TextUtils.equals(tagName, FONT_TAG)) {
                    String style = props.optString("style", "");
                    // Applied in the order color, size, face, so the result begins with
                    // font-family, then font-size, then color; the font tag is created with "is"
                    // set to "mt-text" rather than its own name.
                    style = prependStyle(style, props, "color", "color");
                    style = prependStyle(style, props, "size", "font-size");
                    style = prependStyle(style, props, "face", "font-family");
                    props.put("style", style);
                    props.put("is", "mt-text");
                } else {
                    props.put("is", tagName);
                }
            } else {
                props.put("is", tagName);
            }

            if (inLazyScroll) {
                props.put("isInLazyScroll", true);
            }
        } catch (JSONException e) {
            // A JSON failure is only logged; the view is still created with the props set before
            // it.
            ReporterLogger.logException(e);
        }
        MSCReadableMap prop = new MSCReadableMap(props);
        // reuseFixEnabled picks the route; both routes take the same tag, view type, root tag and
        // props.
        if (reuseFixEnabled && uiManagerModule != null) {
            uiManagerModule.createView(tag, viewType, rootTag, prop);
        } else {
            uiImplementation.createViewInRoot(-1, tag, viewType, rootTag, prop);
        }
        return tag;
    }

    /**
     * Creates an MSCRawText leaf whose "text" prop is the given string unchanged; it never gets
     * children.
     */
    public final int createRawText(String text) {
        Object[] objArr = {text};
        ChangeQuickRedirect changeQuickRedirect = RichTextRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4237388)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4237388)).intValue();
        }
        int tag = IdAllocator.allocateId();
        JSONObject props = new JSONObject();
        try {
            props.put("text", text);
            if (inLazyScroll) {
                props.put("isInLazyScroll", true);
            }
        } catch (JSONException e) {
            ReporterLogger.logException(e);
        }
        MSCReadableMap prop = new MSCReadableMap(props);
        if (reuseFixEnabled && uiManagerModule != null) {
            uiManagerModule.createView(tag, "MSCRawText", rootTag, prop);
        } else {
            uiImplementation.createViewInRoot(-1, tag, "MSCRawText", rootTag, prop);
        }
        return tag;
    }

    /**
     * Creates an MSCText whose only possible prop is the lazy-scroll flag; callers attach its
     * children in a separate update.
     */
    public final int createTextContainer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RichTextRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14039038)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14039038)).intValue();
        }
        int tag = IdAllocator.allocateId();
        JSONObject props = new JSONObject();
        try {
            if (inLazyScroll) {
                props.put("isInLazyScroll", true);
            }
        } catch (JSONException e) {
            ReporterLogger.logException(e);
        }
        MSCReadableMap prop = new MSCReadableMap(props);
        if (reuseFixEnabled && uiManagerModule != null) {
            uiManagerModule.createView(tag, "MSCText", rootTag, prop);
        } else {
            uiImplementation.createViewInRoot(-1, tag, "MSCText", rootTag, prop);
        }
        return tag;
    }

    /**
     * Creates only this node's own view and returns its tag, or -1 for a text node whose type is
     * not "text" or for a node of neither class; children are left to buildNode.
     */
    public final int createNodeView(UIImplementation uiImplementation, RichTextNode node, String parentViewName) {
        Object[] objArr = {uiImplementation, node, parentViewName};
        ChangeQuickRedirect changeQuickRedirect = RichTextRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10110409)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10110409)).intValue();
        }
        // Create UI elements based on node type
        if (node instanceof ElementNode) {
            ElementNode elementNode = (ElementNode) node;
            // Create corresponding View or Text element
            String reactClass = TAG_VIEW_MAP.get(elementNode.tagName);
            // The exception leaves buildNode and flushChildren, so nodes is not cleared and the
            // child update for each level above is not sent.
            if (TextUtils.isEmpty(reactClass)) {
                throw new RuntimeException(elementNode.tagName + " is not support!!!");
            }
            // A text tag nested in a text view becomes MSCVirtualText. Example: for
            // <b><span>x</span></b> under a MSCView, b is built as MSCText, and span, whose parent
            // name is MSCText, as MSCVirtualText; a text tag below span is also MSCVirtualText.
            if ("MSCText".equals(reactClass) && ("MSCText".equals(parentViewName) || "MSCVirtualText".equals(parentViewName))) {
                reactClass = "MSCVirtualText";
            }
            return this.createElement(elementNode.tagName, reactClass, elementNode.attributes);
        } else if (node instanceof TextNode) {
            TextNode textNode = (TextNode) node;
            if (!TEXT_TYPE.equals(textNode.type)) {
                return -1;
            }

            // Top-level text nodes reach here with "MSCView" from flushChildren; under any other
            // parent name, such as MSCText, MSCVirtualText or MSCImage, only the raw text tag is
            // returned.
            if ("MSCView".equals(parentViewName)) {
                // Under a MSCView the raw text is wrapped in a MSCText container
                int textContainerID = this.createTextContainer();
                int rawTextID = this.createRawText(textNode.text);

                JSONArray childTags = new JSONArray();
                childTags.put(rawTextID);

                // The container's single child is sent here, before the caller attaches the
                // container to its own parent.
                if (cmdFixEnabled && uiManagerModule != null) {
                    uiManagerModule.updateViewProps(textContainerID, new MSCReadableArray(childTags));
                } else {
                    uiImplementation.updateProps(textContainerID, new MSCReadableArray(childTags));
                }
                return textContainerID;
            } else {
                return this.createRawText(textNode.text);
            }
        }
        return -1;
    }

    /**
     * Builds a node and its subtree depth first: it creates the node's view, then each child's
     * subtree, then gives the node its full child list in one update, and returns the node's own
     * tag. A non-element node returns createNodeView's result at once.
     */
    public final int buildNode(UIImplementation uiImplementation, RichTextNode node, String parentViewName) {
        Object[] objArr = {uiImplementation, node, parentViewName};
        ChangeQuickRedirect changeQuickRedirect = RichTextRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 201992)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 201992)).intValue();
        }
        int nodeViewTag = this.createNodeView(uiImplementation, node, parentViewName);
        if (!(node instanceof ElementNode)) {
            return nodeViewTag;
        }

        ElementNode elementNode = (ElementNode) node;
        // Children see the mapped view type, not the MSCVirtualText that createNodeView may have
        // switched to; createNodeView treats both names the same.
        String childViewName = TAG_VIEW_MAP.get(elementNode.tagName);
        List<RichTextNode> children = elementNode.children;
        if (children != null && children.size() > 0) {
            // Build child nodes for rich text element

            int currNodeTag = nodeViewTag;
            // A non-text element whose children are all text-like gets a MSCText container for them
            if (!elementNode.isTextElement()) {
                // Example: <p>hi<b>x</b></p> has one text node and one text element, so 1 > 0 and
                // 2 == 2; an MSCText goes under p, hi becomes a bare raw text and b an
                // MSCVirtualText inside it. In <div><img/>hi</div>, img is not text, 1 != 2, no
                // container is made, and hi gets its own MSCText wrapper.
                int textChildNodeCount = 0;
                int validChildNodeCount = 0;
                for (int i = 0; i < elementNode.children.size(); i++) {
                    RichTextNode richTextNode = elementNode.children.get(i);
                    if (richTextNode instanceof TextNode) {
                        validChildNodeCount++;
                        textChildNodeCount++;
                    } else if (
                            richTextNode instanceof ElementNode && ((ElementNode) richTextNode).isTextElement()) {
                        validChildNodeCount++;
                    }
                }
                // If all child nodes are text-related and at least one is a text node,
                // a MSCText is added under nodeViewTag and used as the children's parent
                if (textChildNodeCount > 0 && validChildNodeCount == elementNode.children.size()) {
                    int textContainerTag = this.createTextContainer();

                    JSONArray textContainerTagJSON = new JSONArray();
                    textContainerTagJSON.put(textContainerTag);

                    if (cmdFixEnabled && uiManagerModule != null) {
                        uiManagerModule.updateViewProps(nodeViewTag, new MSCReadableArray(textContainerTagJSON));
                    } else {
                        uiImplementation.updateProps(nodeViewTag, new MSCReadableArray(textContainerTagJSON));
                    }

                    // From here children attach to the container and are built with MSCText as
                    // their parent name, while the element itself keeps only the container as its
                    // child.
                    currNodeTag = textContainerTag;
                    childViewName = "MSCText";
                }
            } else {
                currNodeTag = nodeViewTag;
            }

            JSONArray childTags = new JSONArray();
            for (int i = 0; i < elementNode.children.size(); i++) {
                RichTextNode childNode = elementNode.children.get(i);
                int childTag = this.buildNode(uiImplementation, childNode, childViewName);
                // Allocated tags are always positive, so this drops only the -1 results from
                // createNodeView.
                if (childTag > 0) {
                    childTags.put(childTag);
                }
            }

            // Sent even when every child was dropped, in which case the list is empty.
            if (cmdFixEnabled && uiManagerModule != null) {
                uiManagerModule.updateViewProps(currNodeTag, new MSCReadableArray(childTags));
            } else {
                uiImplementation.updateProps(currNodeTag, new MSCReadableArray(childTags));
            }
        }
        // The parent attaches this outer view, never the inner MSCText container.
        return nodeViewTag;
    }

    /**
     * Builds every pending top-level node with "MSCView" as parent name, gives the rootTag
     * argument the resulting tags in list order, then empties nodes. With no pending nodes nothing
     * is created or sent, so a second call without new nodes does nothing.
     */
    public void flushChildren(UIImplementation uiImplementation, int rootTag) {
        Object[] objArr = {uiImplementation, new Integer(rootTag)};
        ChangeQuickRedirect changeQuickRedirect = RichTextRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12202087)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12202087);
        } else if (nodes.size() == 0) {
        } else {

            JSONArray childTags = new JSONArray();
            for (int i = 0; i < nodes.size(); i++) {
                // Top-level nodes are built as children of a MSCView
                RichTextNode childNode = nodes.get(i);
                childTags.put(buildNode(uiImplementation, childNode, "MSCView"));
            }

            if (cmdFixEnabled && uiManagerModule != null) {
                uiManagerModule.updateViewProps(rootTag, new MSCReadableArray(childTags));
            } else {
                uiImplementation.updateProps(rootTag, new MSCReadableArray(childTags));
            }
            nodes.clear();
        }
    }

    /**
     * Returns the text to emit for the '&' at start. Only the five entities in ENTITY_LIST count
     * as known, so "&copy;" becomes "&amp;copy;".
     */
    public final String matchEntity(String html, int start) {
        Object[] objArr = {html, new Integer(start)};
        ChangeQuickRedirect changeQuickRedirect = RichTextRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11259118)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11259118);
        }
        // A known entity at this position keeps its '&'; otherwise it is escaped
        int size = ENTITY_LIST.size();
        // Matching is case-sensitive, so "&LT;" is escaped to "&amp;LT;".
        for (int i = 0; i < size; i++) {
            if (html.startsWith(ENTITY_LIST.get(i), start)) {
                return "&";
            }
        }
        return AMP_ENTITY;
    }

    /**
     * Returns null or empty input as is. Named spaces are replaced first. Unless
     * disableInvalidText is set, a second pass escapes each '&' that begins no known entity and
     * each '<' not followed by a known tag. A third pass keeps a '>' only while an earlier kept
     * '<' is still unpaired.
     */
    public String sanitizeText(String text) {
        Object[] objArr = {text};
        ChangeQuickRedirect changeQuickRedirect = RichTextRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8056922)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8056922);
        }
        if (TextUtils.isEmpty(text)) {
            return text;
        }

        // This runs before the '&' pass, so "&nbsp;" becomes U+00A0 and is not escaped as
        // "&amp;nbsp;".
        String textResult = text.replace("&emsp;", ENTITY_REPLACEMENTS.get(EMSP_NAME))
                .replace("&ensp;", ENTITY_REPLACEMENTS.get(ENSP_NAME))
                .replace("&nbsp;", ENTITY_REPLACEMENTS.get(NBSP_NAME));
        // Process HTML entity encoding
        // A bare '&' that does not start a known entity becomes &amp;
        if (!disableInvalidText) {
            StringBuilder nakedAmpEncoded = new StringBuilder();
            List<Integer> notMatchedLtPosList = new ArrayList<>();
            for (int i = 0; i < textResult.length(); i++) {
                char charValue = textResult.charAt(i);
                if (charValue == '&') {
                    nakedAmpEncoded.append(matchEntity(textResult, i));
                } else if (charValue == '<') {
                    String afterText = textResult.substring(i + 1);
                    // startsWithTag matches by prefix and by case: "<brown" stays because it
                    // begins with "br", "</p>" stays, and "<a href" and "<B>" become "&lt;".
                    if (this.startsWithTag(afterText)) {
                        nakedAmpEncoded.append(charValue);
                    } else {
                        nakedAmpEncoded.append("&lt;");
                    }
                } else {
                    nakedAmpEncoded.append(charValue);
                }
            }

            // The escapes written above are not rescanned, so each "&lt;" produced here stays as
            // it is and adds no '<' for the next loop.
            textResult = nakedAmpEncoded.toString();

            // Record the positions of all remaining <
            for (int i = 0; i < textResult.length(); i++) {
                char charValue = textResult.charAt(i);
                if (charValue == '<') {
                    notMatchedLtPosList.add(i);
                }
            }

            // Process mismatched > characters in text
            StringBuilder nakedGTEncoded = new StringBuilder();
            int ltPos = 0;
            // Example: "a>b<b>c" keeps the '<' at 3; the '>' at 1 comes before it and becomes
            // "&gt;", the '>' at 5 pairs with it and stays.
            for (int i = 0; i < textResult.length(); i++) {
                char charValue = textResult.charAt(i);
                if (charValue == '>') {
                    if (ltPos >= notMatchedLtPosList.size()) {
                        // No unmatched < is left, so this > is escaped
                        nakedGTEncoded.append("&gt;");
                    } else {
                        Integer ltCharPos = notMatchedLtPosList.get(ltPos);
                        if (ltCharPos > i) {
                            // The next unmatched < comes after this >, so this > has no opening match
                            nakedGTEncoded.append("&gt;");
                        } else {
                            nakedGTEncoded.append(charValue);
                            // Each kept '<' pairs with at most one '>': in "<b>>" the second '>'
                            // finds no unpaired '<' left and becomes "&gt;".
                            ltPos++;
                        }
                    }
                } else {
                    nakedGTEncoded.append(charValue);
                }
            }
            textResult = nakedGTEncoded.toString();
        }

        return textResult;
    }

    public String replaceSpaces(String text) {
        Object[] objArr = {text};
        ChangeQuickRedirect changeQuickRedirect = RichTextRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9117846)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9117846);
        }
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(spaceReplacement)) {
            return text;
        }
        return text.replace(" ", spaceReplacement);
    }

    /**
     * Keys come in HashMap order, but any match returns true, so the order does not change the
     * result. Empty input returns false, so a '<' at the very end of the text is escaped.
     */
    public final boolean startsWithTag(String html) {
        Object[] objArr = {html};
        ChangeQuickRedirect changeQuickRedirect = RichTextRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1879442)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1879442)).booleanValue();
        }
        if (TextUtils.isEmpty(html)) {
            return false;
        }
        // Check if it starts with a supported tag
        for (String tag : TAG_VIEW_MAP.keySet()) {
            if (html.startsWith(tag)) {
                return true;
            }
            // Check for closing tags like </tag>
            if (html.startsWith("/" + tag)) {
                return true;
            }
        }
        return false;
    }

    // Clears pending nodes, then attaches the given input
    public void renderTo(T inst) {
        Object[] objArr = {inst};
        ChangeQuickRedirect changeQuickRedirect = RichTextRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 430587)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 430587);
            return;
        }
        this.clearNodes();
        this.attachNode(inst);
    }

    public void clearNodes() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RichTextRenderer.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2788371)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2788371);
        } else {
            this.nodes.clear();
        }
    }

    /**
     * renderTo calls it right after nodes is emptied; flushChildren builds only what nodes holds
     * at the time it runs.
     */
    public abstract void attachNode(T inst);

    /**
     * Runs from the constructor, so every new renderer passes CSSParserNative a new reader holding
     * its own Context; the file is read only when read() is invoked.
     */
    public final void loadUserAgentStyle(final Context context) {
        if (!PatchProxy.isSupport(new Object[]{context}, this, RichTextRenderer.changeQuickRedirect, 1430248)) {
            CSSParserNative.setStyleSheetReader(new CSSParserNative.ReadCallback() {
                @Override
                public String read() {
                    return PreloadTracker.readFile(context, "user-agent-style");
                }
            });
        } else {
            PatchProxy.accessDispatch(new Object[]{context}, this, RichTextRenderer.changeQuickRedirect, 1430248);
        }
    }
}
