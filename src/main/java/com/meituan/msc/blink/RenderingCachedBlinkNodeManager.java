/*
 * Replays a rendering cache file into view operations on the UI operation queue.
 * initCachedDocument opens a CachedDocument over the file and registers a BlinkNativeCallback, and
 * loadRenderingCache then reads the file and flushes its commands. The native side delivers
 * command batches as ByteBuffers to the callback, which passes them to applyBatch. applyBatch
 * decodes each command with reader objects kept as fields and enqueues view creation, child,
 * layout, property and extra-data operations. Text layout commands are rebuilt by createNode and
 * buildNodeTree into a tree of nodes, measured, and sent as a TextUpdate. The nodes and nodeTypes
 * maps live across batches, so ids seen earlier are reused.
 */
package com.meituan.msc.blink;

import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Pair;

import com.meituan.android.msc.renderer.CachedDocument;
import com.meituan.android.msc.renderer.NativeCallback;
import com.meituan.android.msc.renderer.RendererNative;
import com.meituan.android.msc.renderer.generated.ByteTable;
import com.meituan.android.msc.renderer.generated.ElementListTable;
import com.meituan.android.msc.renderer.generated.ObjectVectorTable;
import com.meituan.android.msc.renderer.generated.CommandType;
import com.meituan.android.msc.renderer.generated.RenderNodeTable2;
import com.meituan.android.msc.renderer.generated.RenderNodeTable3;
import com.meituan.android.msc.renderer.generated.RenderStyle;
import com.meituan.android.msc.renderer.generated.RenderNodeTable4;
import com.meituan.android.msc.renderer.generated.RenderNode4;
import com.meituan.android.msc.renderer.generated.RenderTable;
import com.meituan.android.msc.renderer.generated.Transform2D;
import com.meituan.android.msc.renderer.generated.PathList;
import com.meituan.android.msc.renderer.generated.RenderNode5;
import com.meituan.android.msc.renderer.generated.TwoIntTable;
import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.image.MPImageShadowNode;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.page.render.rn.RenderCallback;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.render.rn.renderingcache.RenderingCacheUtils;
import com.meituan.msc.uimanager.UIImplementation;
import com.meituan.msc.uimanager.UIViewOperationQueue;
import com.meituan.msc.uimanager.PixelUtil;
import com.meituan.msc.uimanager.ChildPosition;
import com.meituan.msc.uimanager.PropsMap;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.views.MSCRootViewContainer;
import com.meituan.msc.views.text.FontWeightUtil;
import com.meituan.msc.views.text.TextAttributes;
import com.meituan.msc.views.text.TextUpdate;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;

public class RenderingCachedBlinkNodeManager {
    public static final String TAG = "RenderingCachedBlinkNodeManager";
    public static final int ROOT_TAG_ID = 0x2711;
    /**
     * Starts at ROOT_TAG_ID; allocateId advances it by one each time a batch reports a completed
     * rendering cache, while getNextId only reads it.
     */
    public int nextNodeId = ROOT_TAG_ID;
    public String cacheFilePath;
    /**
     * Nodes by tag, kept across text layouts so createNode updates an existing node for a repeated
     * id instead of making a new one; loadRenderingCache also puts the root here.
     */
    public Map<Integer, LayoutNode> nodes = new ConcurrentHashMap<>();

    /**
     * Type names that applyBatch records in nodeTypes but for which it never enqueues a native
     * view.
     */
    public List<String> rawTextTypes = Arrays.asList("MSCRawText", "MSCVirtualText");
    /**
     * Node id to view type name, filled by create commands and read by later commands of the same
     * node, for example to give image nodes their size as extra data.
     */
    public Map<Integer, String> nodeTypes = new ConcurrentHashMap<>();

    public int rootId;
    public MSCContext rootView;
    public ReactContext reactContext;
    public CachedDocument cachedDocument;


    /**
     * Only the context is kept; the UI implementation and its operation queue are always reached
     * through it.
     */
    public RenderingCachedBlinkNodeManager(ReactContext context, WeakReference<MSCRootViewContainer> viewTaskReference) {
        reactContext = context;
    }

    /**
     * 构建包含文本流的子树
     */
    public final TextNode buildNodeTree(int rootId, List<LayoutNode> allNodes) {
        // Indexes the list by tag so each node can find its parent; createNode stores the parent
        // id in the depth field.
        Map<Integer, LayoutNode> allNodeMap = new HashMap<>();
        for (LayoutNode node : allNodes) {
            allNodeMap.put(node.tag, node);
        }
        for (LayoutNode node : allNodes) {
            // A depth of zero or less means the node has no parent in this list.
            if (node.depth <= 0) {
                continue;
            }
            // A node is attached only if its parent is in the list and is a TextNode; other nodes
            // stay out of the tree but remain in the list.
            LayoutNode parent = allNodeMap.get(node.depth);
            if (parent instanceof TextNode) {
                ((TextNode) parent).addChild(node);
            }
        }
        // Null when rootId is not among the nodes, which makes layoutText return without output.
        return (TextNode) allNodeMap.get(rootId);
    }

    /**
     * Chooses the node kind from the tag: "raw" gives a LabeledNode holding text, "inline" gives a
     * SpanChildPositioner attached to its parent text, and any other tag gives a styled TextNode.
     * The flags slot is used as node id and the type slot as parent id. A node already in nodes
     * under the same id is reused and overwritten.
     */
    public final LayoutNode createNode(ReactContext listener, RenderStyle nodeInfo) {
        // No schema of the cached style table is in the tree: which of its slots holds which style
        // is a guess by type and order.
        String type = nodeInfo.getTag();
        int nodeId = nodeInfo.getFlags();
        int parentId = nodeInfo.getType();
        if ("raw".equals(type)) {
            LabeledNode mscText = (LabeledNode) nodes.get(nodeId);
            if (mscText == null) {
                mscText = new LabeledNode(nodeId, "MSCRawText");
                nodes.put(nodeId, mscText);
            }
            mscText.depth = parentId;
            String text = nodeInfo.getText();
            mscText.label = text;
            return mscText;
        } else if ("inline".equals(type)) {
            SpanChildPositioner mscImage = (SpanChildPositioner) nodes.get(nodeId);
            if (mscImage == null) {
                mscImage = new SpanChildPositioner(reactContext, nodeId, "MSCImage");
                nodes.put(nodeId, mscImage);
            }
            // The parent must already be in nodes as a TextNode, either from an earlier item of
            // this list or from an earlier layout.
            TextNode parent = (TextNode) nodes.get(parentId);
            parent.addInlineChild(mscImage);
            mscImage.setTextNode((TextNode) nodes.get(parentId));
            mscImage.depth = parentId;
            // Inline item sizes arrive in pixels and are kept in dp.
            mscImage.scaleX = PixelUtil.pxToDp(nodeInfo.getScaleX());
            mscImage.scaleY = PixelUtil.pxToDp(nodeInfo.getScaleY());
            return mscImage;
        }
        // A new TextAttributes on every call, so font size, line height and letter spacing from an
        // earlier layout of the same id never carry over.
        TextAttributes builder = new TextAttributes();
        TextNode mscText = (TextNode) nodes.get(nodeId);
        if (mscText == null) {
            mscText = new TextNode(listener, nodeId, "MSCText");
            nodes.put(nodeId, mscText);
        }
        mscText.textAttributes = builder;
        mscText.depth = parentId;
        mscText.reset();

        mscText.color = nodeInfo.getColor();
        mscText.fontFamily = nodeInfo.getTitle();
        String fontStyle = nodeInfo.getKey();
        // "italic" maps to 2, "normal" to 0, and anything else, including null, to -1.
        mscText.fontStyle = "italic".equals(fontStyle)
                ? 2
                : "normal".equals(fontStyle) ? 0 : -1;
        // The stored weight is divided by 4 before parsing, so a stored 2800 is parsed as 700.
        mscText.fontWeight = FontWeightUtil.parse(nodeInfo.getWeight() / 4);
        int numberOfLines = nodeInfo.getGravity();
        mscText.numberOfLines = numberOfLines;
        // A line count of 0 is kept on the node as -1, while the props below still carry the raw
        // 0.
        if (numberOfLines == 0) {
            mscText.numberOfLines = -1;
        }
        String textOverflow = nodeInfo.getLabel();
        // Null or empty values leave the node's overflow and ellipsize settings as they were.
        if (!TextUtils.isEmpty(textOverflow)) {
            mscText.setTextOverflow(textOverflow);
        }
        String ellipsizeMode = nodeInfo.getPath();
        if (!TextUtils.isEmpty(ellipsizeMode)) {
            mscText.setEllipsizeMode(ellipsizeMode);
        }
        String textAlign = nodeInfo.getSource();
        mscText.setTextAlign(textAlign);
        builder.setFontSize(nodeInfo.getBorderWidth());
        // Truncated to int, so a stored 0.5 becomes 0 and no line height is set.
        int lineHeight = (int) nodeInfo.getBorderRadius();
        if (lineHeight > 0) {
            builder.setLineHeight(lineHeight);
        }
        builder.setLetterSpacing((int) nodeInfo.getAlpha());
        // Props mirror the parsed style for the view; only font size is converted from pixels to
        // dp, other values are passed as stored.
        HashMap<String, Object> props = new HashMap<>();
        props.put("color", mscText.color);
        if (!TextUtils.isEmpty(mscText.fontFamily)) {
            props.put("fontFamily", mscText.fontFamily);
        }
        props.put("fontStyle", fontStyle);
        if (mscText.fontWeight > 0) {
            props.put("fontWeight", mscText.fontWeight);
        }
        props.put("numberOfLines", numberOfLines);
        // ellipsizeMode is added whenever textOverflow is non-null, even empty, so it may be put
        // as null or empty.
        if (textOverflow != null) {
            props.put("ellipsizeMode", ellipsizeMode);
            props.put("textOverflow", textOverflow);
        }
        props.put("textAlign", textAlign);
        props.put("fontSize", PixelUtil.pxToDp(builder.getFontSize()));
        if (lineHeight > 0) {
            props.put("lineHeight", builder.getLineHeight());
        }
        props.put("letterSpacing", builder.getLetterSpacing());
        mscText.setProps(props);
        return mscText;
    }

    /**
     * Returns false and leaves all state untouched when the file is null or missing; true means
     * the document exists and batches can arrive through the native callback.
     */
    public boolean initCachedDocument(
            ReactContext context,
            String appId, String pagePath,
            File cacheFile, int[] windowSize,
            int minLastLoadDurationThresholdInMs,
            AppEngine appEngine,
            RenderCallback callback) {
        ReporterLogger.info(TAG, "initBlink");
        if (cacheFile != null && cacheFile.exists()) {
            cacheFilePath = cacheFile.getAbsolutePath();
            // The native renderer must be initialized before the native document handle is created
            // on the next line.
            RendererNative.initIfNeed(true, MSCRenderConfig.enableRendererReport());
            ReporterLogger.info("MSCLOG Android", "init blink store is : " + cacheFile + ", appId: " + appId + ", pagePath: " + pagePath);
            cachedDocument = new CachedDocument(
                    RendererNative.jni_DocumentNewCachedJNI(-1, pagePath), 0L,
                    new CachedDocument.PackageMd5Provider() {
                        // Computed on each request from the app engine, app id and page path, not
                        // once at setup.
                        @Override
                        public String getMd5() {
                            return RenderingCacheUtils.getPackageInfoKey(appEngine, appId, pagePath);
                        }
                    });
            cachedDocument.setUp(0, 0L);
            // Both the window size and the load duration threshold are applied only when exactly
            // two window values are given.
            if (windowSize != null && windowSize.length == 2) {
                cachedDocument.setCacheWindowSize(windowSize[0], windowSize[1]);
                cachedDocument.setMinLastLoadDurationThresholdInMs(minLastLoadDurationThresholdInMs);
            }
            cachedDocument.setNativeCallBack(new BlinkNativeCallback(callback));
            return true;
        }
        return false;
    }

    /**
     * Does nothing when initCachedDocument never created a document.
     */
    public void destroy() {
        if (cachedDocument != null) {
            cachedDocument.onDestroy();
        }
    }

    public static int getNextId(RenderingCachedBlinkNodeManager mgr) {
        return mgr.nextNodeId;
    }

    public static int allocateId(RenderingCachedBlinkNodeManager mgr) {
        return mgr.nextNodeId++;
    }

    public static boolean handleBuffer(RenderingCachedBlinkNodeManager mgr, ByteBuffer buffer) throws JSONException {
        return mgr.applyBatch(buffer);
    }

    /**
     * Reader objects shared by all batches; each is re-pointed into the current buffer, so a value
     * read from one is only valid until the next command reuses it.
     */
    public RenderStyle nodeData = new RenderStyle();

    public ElementListTable batchReader = new ElementListTable();
    public RenderTable operationReader = new RenderTable();
    public PathList layoutReader = new PathList();
    public RenderNode5 textReader = new RenderNode5();
    public Transform2D imageReader = new Transform2D();

    public ObjectVectorTable attributesReader = new ObjectVectorTable();

    public RenderNode4 textLayoutReader = new RenderNode4();
    public ByteTable layoutReasonReader = new ByteTable();

    public RenderNodeTable2 stringReader = new RenderNodeTable2();
    public TwoIntTable rectReader = new TwoIntTable();
    public RenderNodeTable4 propertyReader = new RenderNodeTable4();


    /**
     * Synchronized on the manager so two batches never use the shared readers at once. Returns
     * true only if the batch held a completion marker whose value is 0.
     */
    public final synchronized boolean applyBatch(ByteBuffer buffer) throws JSONException {
        UIViewOperationQueue queue = getUIImplementation().getOperationQueue();

        // The buffer's root is a list of commands; each one is read into operationReader in turn.
        ElementListTable.initRootAs(buffer, batchReader);
        int count = batchReader.getCount();
        boolean hasCompletedRenderingCache = false;
        for (int i = 0; i < count; i++) {
            batchReader.getElementInto(operationReader, i);
            // The size slot holds the node id and the level slot the command kind.
            int nodeId = operationReader.getSize();
            byte type = operationReader.getLevel();
            CommandType.name(type);
            // Looked up before the command is handled, so for a create command this is the type
            // from any earlier create of the same id.
            final String nodeType = nodeTypes.get(nodeId);
            if (type == 2) {
                // the root node is created by the page itself
                if (nodeId != rootId) {
                    operationReader.getOwner(stringReader);
                    String nodeTypeName = stringReader.viewName();
                    nodeTypes.put(nodeId, nodeTypeName);
                    if (!rawTextTypes.contains(nodeTypeName)) {
                        HashMap<String, Object> props = PropMapper.fromRenderNode2(stringReader);
                        // Created in the root view's context with -1 as the second argument and
                        // props mapped from the create record.
                        getUIImplementation().getOperationQueue().enqueueCreateView(rootView, -1, nodeId, nodeTypeName, new PropsMap(new MapData(props)));
                    }
                }
            } else if (type == 6) {
                // Each position record becomes a ChildPosition from its two int values, and the
                // array is passed as the only non-null argument of enqueueManageChildren.
                operationReader.getOwner(layoutReader);
                int size = layoutReader.getCount();
                ChildPosition[] paths = new ChildPosition[size];
                if (size > 0) {
                    for (int j = 0; j < size; j++) {
                        layoutReader.getPointAt(rectReader, j);
                        ChildPosition path = new ChildPosition(rectReader.firstValue(), rectReader.secondValue());
                        paths[j] = path;
                    }
                }
                queue.enqueueManageChildren(nodeId, null, paths, null);
            } else if (type == 4) {
                operationReader.getOwner(imageReader);
                // The frame is truncated to ints; image nodes also get the same width and height
                // as extra data, enqueued before the layout.
                int left = (int) imageReader.getX();
                int top = (int) imageReader.getY();
                int width = (int) imageReader.getAlpha();
                int height = (int) imageReader.getScale();
                if ("MSCImage".equals(nodeType)) {
                    MPImageShadowNode.ImageSize shadow = new MPImageShadowNode.ImageSize(width, height);
                    queue.enqueueUpdateExtraData(nodeId, shadow);
                }
                queue.enqueueUpdateLayout(nodeId, left, top, width, height, nodeType);
            } else if (type == 10) {
                // Any failure is logged and swallowed so the rest of the batch still runs; the
                // layout update for that node is skipped too.
                try {
                    operationReader.getOwner(textLayoutReader);
                    layoutText(nodeId, nodeType, textLayoutReader);
                    // The four values are passed positionally as the left, top, width and height
                    // of the layout update.
                    queue.enqueueUpdateLayout(nodeId, (int) textLayoutReader.getWidth(),
                            (int) textLayoutReader.getHeight(),
                            (int) textLayoutReader.getDepth(),
                            (int) textLayoutReader.getScale(), nodeType);
                } catch (Throwable th) {
                    ReporterLogger.error(TAG, th);
                }
            } else if (type == 8) {
                operationReader.getOwner(textReader);
                textReader.getStyle(propertyReader);
                Pair<HashMap<String, Object>, HashMap<String, Object>> pair =
                        PropMapper.fromTransform2(propertyReader);
                // Only the first map of the pair is applied; the second is not read here.
                if (pair != null && pair.first != null) {
                    queue.enqueueUpdateProperties(nodeId, "", new PropsMap(new MapData(pair.first)));
                }
            } else if (type == 9) {
                operationReader.getOwner(attributesReader);
                HashMap<String, Object> attrs = PropMapper.fromObjectVector(attributesReader);
                // An empty attribute map enqueues nothing.
                if (attrs.size() > 0) {
                    queue.enqueueUpdateProperties(nodeId, "", new PropsMap(new MapData(attrs)));
                }
            } else if (type == 11) {
                operationReader.getOwner(layoutReasonReader);
                // A value of 0 marks the cache as complete; any other value is only logged and the
                // batch goes on.
                if (layoutReasonReader.getValue() == 0) {
                    hasCompletedRenderingCache = true;
                } else {
                    ReporterLogger.warn("MSCLOG Android", "onFbsBatchCompleteInner cached document doest support this layoutReason " +
                            layoutReasonReader.getValue());
                }
            } else {
                ReporterLogger.warn("MSCLOG Android", "onFbsBatchCompleteInner in cached document doesnt support type " + type);
            }
        }
        return hasCompletedRenderingCache;
    }

    public void setRootInfo(int rootId, MSCContext rootView) {
        this.rootId = rootId;
        this.rootView = rootView;
    }

    /**
     * Returns -1 without a document, otherwise the read result. Only a result of 0 flushes the UI
     * commands and puts a plain root LayoutNode into nodes; the root is not a TextNode, so inline
     * items cannot use it as parent.
     */
    public int loadRenderingCache() {
        if (cachedDocument == null) {
            return -1;
        }
        int ret = cachedDocument.readRenderingCache(cacheFilePath);
        if (ret == 0) {
            cachedDocument.flushUICommands();
            LayoutNode rootNode = new LayoutNode(rootId, "MSCView");
            nodes.put(rootId, rootNode);
        }
        return ret;
    }

    /**
     * Turns every item of the layout record into a node, links them under the record's int field
     * as root, measures the root and enqueues its props and a TextUpdate as extra data for nodeId.
     */
    public final void layoutText(int nodeId, String nodeType, RenderNode4 inLayout) {
        RenderNodeTable3 renderTree = inLayout.getChild();
        final List<LayoutNode> allNodes = new ArrayList<>();
        final int nodeSize = renderTree.getItemsLength();
        for (int ii = 0; ii < nodeSize; ii++) {
            renderTree.getItem(nodeData, ii);
            LayoutNode c = createNode(reactContext, nodeData);
            allNodes.add(c);
        }
        TextNode textRoot = buildNodeTree(renderTree.getIntField(), allNodes);
        // Returns without enqueuing anything when no text root was found; applyBatch still
        // enqueues the frame afterwards.
        if (textRoot == null) {
            return;
        }

        // Measured with Float.MAX_VALUE as its first bound, so the measured width is not limited
        // by any frame.
        textRoot.measure(Float.MAX_VALUE, 0);
        if (textRoot.props != null) {
            getUIImplementation().getOperationQueue().enqueueUpdateProperties(nodeId, "", new PropsMap(new MapData(textRoot.props)));
        }
        // Joins the measured text, size and baseline with the rotation, opacity and offsets read
        // from the layout record.
        TextUpdate layout = new TextUpdate(
                textRoot.getText(),
                -1, false,
                inLayout.getRotation(), inLayout.getOpacity(), inLayout.getOffsetX(), inLayout.getOffsetY(),
                textRoot.textWidth, textRoot.textHeight, textRoot.textBaseline
        );
        getUIImplementation().getOperationQueue().enqueueUpdateExtraData(nodeId, layout);
    }

    @Keep
    public class BlinkNativeCallback implements NativeCallback {
        public RenderCallback callback;

        public BlinkNativeCallback(RenderCallback callback) {
            this.callback = callback;
        }

        private synchronized void onNativeCallbackInner(ByteBuffer buffer) {
            getNextId(RenderingCachedBlinkNodeManager.this);
            try {
                // The node id counter advances only when the batch reports a completed cache.
                if (handleBuffer(RenderingCachedBlinkNodeManager.this, buffer)) {
                    allocateId(RenderingCachedBlinkNodeManager.this);
                }
            } catch (JSONException e) {
                // Any failure is passed to the callback and the call returns, so the no-argument
                // invoke runs only on success.
                callback.invoke(e);
                return;
            } catch (Throwable e) {
                callback.invoke(e);
                return;
            }
            callback.invoke();
        }

        @Override
        public synchronized void onNativeCallback(ByteBuffer buffer) {
            onNativeCallbackInner(buffer);
        }

        @Override
        public float[] getTextAttachmentFrame(int textId, int cursor) {
            // Returns a zero frame whatever the text id and cursor are.
            return new float[]{0, 0};
        }

        @Override
        public float[] measureText(int nodeId, double width, double height, ByteBuffer buffer) {
            // Returns a zero size whatever the bounds and buffer are.
            return new float[]{0, 0};
        }

        @Override
        public void onRenderStep(int state) {
            // do nothing
        }
    }

    public String getMainPackageFilePath() {
        // Needs a document from initCachedDocument; cachedDocument stays null until that returns
        // true.
        return cachedDocument.getCachedMainPackageFilePath();
    }

    public String getSubPackageFilePath() {
        return cachedDocument.getCachedSubPackageFilePath();
    }

    public UIImplementation getUIImplementation() {
        // Read from the context on every call, so the create branch of applyBatch gets the queue
        // again instead of using its local one.
        return reactContext.getUIImplementation();
    }
}
