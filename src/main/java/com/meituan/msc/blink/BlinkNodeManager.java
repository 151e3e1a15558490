/*
 * Bridges a page's JSON render commands to a native MTDocument and turns the document's binary
 * command buffers back into view operations on the UI operation queue. initBlink builds and
 * configures the document on the native-modules thread. bindView then creates the root node and
 * runs every task that postWhenReady held, so commands sent through postDispatch before that point
 * wait in pendingTasks. dispatchOperation passes create, update and child commands to the document
 * and lays out on the batch-completion commands, but layout waits until setSize has marked the
 * document ready. The document calls back through NativeCallbackImpl: applyOperations decodes each
 * buffer into create, layout, property, child and list-scroll operations, while measureText
 * rebuilds a small tree of text shadow nodes to measure text.
 */
package com.meituan.msc.blink;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.msc.csslib.CSSParserNative;
import com.meituan.android.msc.renderer.CppCallback;
import com.meituan.android.msc.renderer.JSCallback;
import com.meituan.android.msc.renderer.MTDocument;
import com.meituan.android.msc.renderer.MTDocumentConfig;
import com.meituan.android.msc.renderer.NativeCallback;
import com.meituan.android.msc.renderer.NativeDOMMetricsTag;
import com.meituan.android.msc.renderer.NodeOperationHandler;
import com.meituan.android.msc.renderer.RendererNative;
import com.meituan.android.msc.renderer.WXSLoadScriptCallback;
import com.meituan.android.msc.renderer.WXSTransportEventCallback;
import com.meituan.android.msc.renderer.generated.ByteTable;
import com.meituan.android.msc.renderer.generated.CommandType;
import com.meituan.android.msc.renderer.generated.CreateViewItem;
import com.meituan.android.msc.renderer.generated.CreateViewListTable;
import com.meituan.android.msc.renderer.generated.ElementListTable;
import com.meituan.android.msc.renderer.generated.FlagsTable;
import com.meituan.android.msc.renderer.generated.IndexTable;
import com.meituan.android.msc.renderer.generated.IntHolderTable;
import com.meituan.android.msc.renderer.generated.IntListTable2;
import com.meituan.android.msc.renderer.generated.IntListTable3;
import com.meituan.android.msc.renderer.generated.IntVectorTable;
import com.meituan.android.msc.renderer.generated.ItemTable;
import com.meituan.android.msc.renderer.generated.LayoutStyleTable;
import com.meituan.android.msc.renderer.generated.LayoutTree;
import com.meituan.android.msc.renderer.generated.ObjectVectorTable;
import com.meituan.android.msc.renderer.generated.OffsetTable;
import com.meituan.android.msc.renderer.generated.PathList;
import com.meituan.android.msc.renderer.generated.RenderNode4;
import com.meituan.android.msc.renderer.generated.RenderNode5;
import com.meituan.android.msc.renderer.generated.RenderNodeTable;
import com.meituan.android.msc.renderer.generated.RenderNodeTable2;
import com.meituan.android.msc.renderer.generated.RenderNodeTable4;
import com.meituan.android.msc.renderer.generated.RenderRef;
import com.meituan.android.msc.renderer.generated.RenderStateTable;
import com.meituan.android.msc.renderer.generated.RenderTable;
import com.meituan.android.msc.renderer.generated.ScalarTable;
import com.meituan.android.msc.renderer.generated.Transform;
import com.meituan.android.msc.renderer.generated.Transform2;
import com.meituan.android.msc.renderer.generated.Transform2D;
import com.meituan.android.msc.renderer.generated.TwoIntTable;
import com.meituan.android.msc.renderer.generated.Vec3Table;
import com.meituan.msc.common.utils.PreloadTracker;
import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.jse.bridge.ConversionUtil;
import com.meituan.msc.jse.bridge.IRuntimeDelegate;
import com.meituan.msc.jse.bridge.PageData;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.mmpviews.image.MPImageShadowNode;
import com.meituan.msc.mmpviews.msiviews.MsiViewRegistry;
import com.meituan.msc.mmpviews.scroll.blink.BlinkScrollViewHandler;
import com.meituan.msc.mmpviews.util.JsonUtils;
import com.meituan.msc.modules.manager.CompletionCallback;
import com.meituan.msc.modules.page.render.rn.RenderCallback;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.modules.viewmanager.ViewAnimationManager;
import com.meituan.msc.performance.OnlineTrace;
import com.meituan.msc.performance.Reporter;
import com.meituan.msc.performance.StatsCollector;
import com.meituan.msc.performance.TraceUtils;
import com.meituan.msc.performance.UiOperationTraceListener;
import com.meituan.msc.render.rn.NativeRenderer;
import com.meituan.msc.render.rn.renderingcache.RenderingCacheApi;
import com.meituan.msc.uimanager.ChildPosition;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.PixelUtil;
import com.meituan.msc.uimanager.PropsMap;
import com.meituan.msc.uimanager.SizeFix;
import com.meituan.msc.uimanager.UIBlock;
import com.meituan.msc.uimanager.UIImplementation;
import com.meituan.msc.uimanager.UIViewOperationQueue;
import com.meituan.msc.uimanager.wxs.WxsController;
import com.meituan.msc.utils.FileUtil;
import com.meituan.msc.views.text.FontWeightUtil;
import com.meituan.msc.views.text.TextAttributes;
import com.meituan.msc.views.text.TextLayoutInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nearly every method starts with the same guard. When changeQuickRedirect reports support for the
 * method's numeric id, PatchProxy.accessDispatch handles the call with the same arguments, and the
 * body below is skipped (for value methods its result is returned instead). Otherwise the body
 * runs as written. The ids differ from method to method in this class, so a new or copied guard
 * needs an id of its own.
 */
public class BlinkNodeManager implements NodeOperationHandler {

    /**
     * Command names that dispatchOperation switches on. The three batch-completion names lay out
     * the document and close a trace span; the others change nodes and may open a span.
     */
    public static final String CREATE_VIEW = "createView";
    public static final String UPDATE_VIEW = "updateView";
    /**
     * Static hook read by every guard in this class; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String MANAGE_CHILDREN = "manageChildren";
    public static final String SET_CHILDREN = "setChildren";
    public static final String BATCH_DID_COMPLETE = "batchDidComplete";
    public static final String BATCH_DID_COMPLETE_WITH_OPTION = "batchDidCompleteWithOption";
    public static final String PRE_BATCH_DID_COMPLETE = "preBatchDidComplete";

    /**
     * Starting value of getNodeCounter. getPageId returns that counter and nextNodeId advances it
     * after each applied batch, so the first batch sees 10001 and the next sees 10002.
     */
    public static final int BATCH_INDEX = 10001;

    public static final String TAG_NAME = "BlinkNodeManager";

    /**
     * The seven command names in one list, in the order they are declared above.
     */
    public static final List<String> BATCH_NAMES = Arrays.asList(
            CREATE_VIEW,
            UPDATE_VIEW,
            MANAGE_CHILDREN,
            SET_CHILDREN,
            PRE_BATCH_DID_COMPLETE,
            BATCH_DID_COMPLETE,
            BATCH_DID_COMPLETE_WITH_OPTION
    );

    /**
     * Listener whose methods do nothing. initBlink installs it on RendererNative only when no
     * trace listener is set yet, so a listener that is already installed is never replaced.
     */
    public static final RendererNative.TraceListener BLINK_RENDERER_LISTENER =
            new RendererNative.TraceListener() {
                @Override
                public void onTraceBegin(String s) {
                }

                @Override
                public void onTraceEnd(String s) {
                }
            };

    /**
     * Set by the first non-batch command that dispatchOperation sees, so the receive_first_render
     * instant event is recorded once for each manager.
     */
    public boolean nativeDomPending;
    /**
     * Created at the end of initBlink's native-thread task from the document and the custom-list
     * flag. Scroll methods, destroy, registerCustomScrollView and the list commands in
     * applyOperations all use it.
     */
    public BlinkScrollViewHandler scrollHandler;
    /**
     * MSCContext given to bindView. Every create-view operation that applyOperations enqueues
     * takes it as its first argument.
     */
    public MSCContext uiViewQueue;
    public MTDocument document;
    public OnlineTrace onlineTrace;
    /**
     * Set through setNativeDomEnabled from the text-measure trace config. It gates perfRecorder
     * timing in measureText, the perf snapshot in finishShadowTrace and the trace operations that
     * applyBuffer enqueues.
     */
    public boolean traceEnabled;
    /**
     * Tag given to bindView. applyOperations skips create and update commands for it, and the
     * flush-after-batch block resolves this view.
     */
    public int rootTag;
    public String pagePath;
    /**
     * Absolute path of the last rendering cache generated. clearRenderingCache hands it back to
     * the document, so it stays null until generateRenderingCache has run with a document.
     */
    public String cachePath;
    public StatsCollector perfRecorder;
    /**
     * Update id passed to every dispatchViewUpdates call. It starts empty, and only the two static
     * setters replace it, each with TraceUtils.getUpdateId of an array.
     */
    public String tagNameCache;
    /**
     * Shadow nodes by tag, kept across measureText calls. createShadowNode updates an existing
     * entry in place instead of replacing it, and getTextAttachmentFrame and type-10 commands read
     * the same entries.
     */
    public Map<Integer, LayoutNode> shadowNodes;
    /**
     * View names that applyOperations never creates or updates as native views, although their
     * names are still recorded in tagToName.
     */
    public List<String> getStyleList;

    /**
     * Set true only by setSize's task or by setLayoutReady. Until then layoutRoot and
     * layoutRootIfReady return without laying out, so batch completions that arrive before a page
     * size is known lay out nothing.
     */
    public volatile boolean documentReady;
    /**
     * Tasks held by postWhenReady until flushPendingTasks runs at the end of bindView's
     * native-thread task. tasksFlushed then turns true and is never reset, and from that point
     * tasks run at once on the caller's thread.
     */
    public ArrayList<Runnable> pendingTasks;
    public volatile boolean tasksFlushed;

    /**
     * View name per tag, recorded by type-2 create commands in applyOperations. It is read for
     * every command to label layout updates and to recognise images.
     */
    public Map<Integer, String> tagToName;
    /**
     * Copied from config.layoutOnPreBatch. While it is false, preBatchDidComplete commands do no
     * layout.
     */
    public volatile boolean layoutPending;
    /**
     * True from the first non-batch command of a traced batch until applyBuffer applies a batch,
     * so only one shadow span is opened per batch however many commands it holds.
     */
    public boolean batchRunning;
    public int getNodeCounter;

    /**
     * Reusable readers for the generated table types. Each decode step points one of them at a
     * spot in the current buffer, so a reader's contents change with the next decode, and values
     * needed later must be read out before then.
     */
    public LayoutTree layoutTree;
    public LayoutStyleTable layoutStyles;
    public ElementListTable elementList;
    public RenderTable renderTable;
    public IntVectorTable intVectorTable;
    public PathList pathList;
    public ScalarTable scalarTable;
    public RenderNode5 renderNode5Table;
    public Transform2D transform2DTable;
    public ObjectVectorTable objectVectorTable;
    public RenderNode4 renderNode4Table;
    public ByteTable byteTable;
    public RenderNodeTable2 renderNodeTable2;
    public CreateViewListTable createViewListTable;
    public ItemTable itemTable;
    public RenderNodeTable renderNodeTable;
    public RenderStateTable renderStateTable;
    public IntListTable3 intListTable3;
    public OffsetTable offsetTable;
    public Vec3Table vec3Table;
    public IntListTable2 intListTable2;
    public IndexTable indexTable;
    public IntHolderTable intHolderTable;
    public RenderRef renderRefTable;
    public TwoIntTable twoIntTable;
    public RenderNodeTable4 transform2Table;

    /**
     * Copied from config.flushAfterBatch. With it, a buffer whose batch-state command reports 0
     * ends with a global-layout dispatch on the root view.
     */
    public volatile boolean flushAfterBatch;
    /**
     * Copied from config.layoutOnBatch, with a default of true. It is passed as the first argument
     * of the pre-batch layoutRoot call.
     */
    public volatile boolean layoutOnBatch;
    /**
     * Set in initBlink from the runtime delegate. It chooses how lazy-load scroll types are
     * renamed, whether views are created with reuse data, and whether the scroll handler hears
     * about each command.
     */
    public boolean blinkCustomList;
    /**
     * UI blocks from enqueueCommand, held until a type-21 command in a later buffer moves them to
     * the operation queue in the order they were added.
     */
    public List<UIBlock> pendingCommands;

    public ReactContext reactContext;
    public DisplayMetrics displayMetrics;
    /**
     * View names from MsiViewRegistry. createNode and updateNode add isMsi to the props of these
     * views.
     */
    public Set<String> msiViews;

    /**
     * Only sets up state. The document does not exist until initBlink's task runs, so methods that
     * use document without a null check must not be called before then.
     */
    public BlinkNodeManager(ReactContext reactContext) {
        Object[] objArr = {reactContext};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5314843)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5314843);
            return;
        }
        this.perfRecorder = new StatsCollector();
        this.tagNameCache = "";
        this.shadowNodes = new ConcurrentHashMap<>();
        this.getStyleList = Arrays.asList("MSCRawText", "MSCVirtualText");
        this.documentReady = false;
        this.pendingTasks = new ArrayList<>();
        this.tasksFlushed = false;
        this.tagToName = new ConcurrentHashMap<>();
        this.layoutPending = false;
        this.batchRunning = false;
        this.getNodeCounter = BATCH_INDEX;
        this.layoutTree = new LayoutTree();
        this.layoutStyles = new LayoutStyleTable();
        this.elementList = new ElementListTable();
        this.renderTable = new RenderTable();
        this.intVectorTable = new IntVectorTable();
        this.pathList = new PathList();
        this.scalarTable = new ScalarTable();
        this.renderNode5Table = new RenderNode5();
        this.transform2DTable = new Transform2D();
        this.objectVectorTable = new ObjectVectorTable();
        this.renderNode4Table = new RenderNode4();
        this.byteTable = new ByteTable();
        this.renderNodeTable2 = new RenderNodeTable2();
        this.createViewListTable = new CreateViewListTable();
        this.itemTable = new ItemTable();
        this.renderNodeTable = new RenderNodeTable();
        this.renderStateTable = new RenderStateTable();
        this.intListTable3 = new IntListTable3();
        this.offsetTable = new OffsetTable();
        this.vec3Table = new Vec3Table();
        this.intListTable2 = new IntListTable2();
        this.indexTable = new IndexTable();
        this.intHolderTable = new IntHolderTable();
        this.renderRefTable = new RenderRef();
        this.twoIntTable = new TwoIntTable();
        this.transform2Table = new RenderNodeTable4();
        this.flushAfterBatch = false;
        this.layoutOnBatch = true;
        this.blinkCustomList = false;
        this.pendingCommands = new ArrayList<>();
        this.reactContext = reactContext;
        this.displayMetrics = reactContext.getResources().getDisplayMetrics();
        this.msiViews = MsiViewRegistry.getViewNames();
    }

    /**
     * Closes a batch's shadow span. dispatchOperation posts it to the blink thread. obtainSpan is
     * called here with false, while the opening task in dispatchOperation passes true. A span that
     * is found gets the batch's update id. With traceEnabled the perf samples gathered since the
     * last reset are attached and the recorder is reset, so each span carries only its own batch's
     * measurements. The event named by the command is ended even when no span is found.
     */
    public static void finishShadowTrace(BlinkNodeManager blinkNodeManager, OnlineTrace onlineTrace, String str, String str2) {
        Object[] objArr = {blinkNodeManager, onlineTrace, str, str2};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 1062477)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 1062477);
            return;
        }
        OnlineTrace.Span v = onlineTrace.obtainSpan(OnlineTrace.ThreadType.SHADOW, false, -1);
        if (v != null) {
            OnlineTrace.SpanExtra bVar = v.extra;
            bVar.updateId = str;
            if (blinkNodeManager.traceEnabled) {
                bVar.perfData = blinkNodeManager.perfRecorder.snapshot();
                blinkNodeManager.perfRecorder.reset();
            }
        }
        onlineTrace.endEvent(str2);
    }

    /**
     * Passes all four values to the document first, then hands the first value to the scroll
     * handler. The handler exists only after initBlink's task has run.
     */
    public void updateScrollOffset(int i, int i2, int i3, int i4) {
        Object[] objArr = {new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4)};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1756920)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1756920);
            return;
        }
        this.document.updateScrollOffset(i, i2, i3, i4);
        // The list scrolled becomes the one the handler drives each frame, if it registered it.
        this.scrollHandler.setScrollViewTag(i);
    }

    /**
     * Converts the JSON props to a map and adds isMsi = "true" for MSI view names before the
     * update goes to the document. A null JSON object is passed to ConversionUtil as it is.
     */
    public final void updateNode(int i, String str, JSONObject jSONObject) {
        Object[] objArr = {new Integer(i), str, jSONObject};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10301800)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10301800);
            return;
        }
        Map<String, Object> c = ConversionUtil.convertJSONToMap(jSONObject);
        if (this.msiViews.contains(str)) {
            c.put("isMsi", "true");
        }
        this.document.updateNode(i, str, c);
    }

    /**
     * Runs the task at once after flushPendingTasks has run, and queues it before then. The first
     * check has no lock, so the common path stays cheap. The second check, made under the lock, is
     * needed because flushPendingTasks sets the flag while holding that lock: a task that loses
     * the race runs at once instead of joining a list that will never be drained again.
     */
    public final void postWhenReady(Runnable runnable) {
        Object[] objArr = {runnable};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3579774)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3579774);
            return;
        }
        if (!this.tasksFlushed) {
            synchronized (this.pendingTasks) {
                if (!this.tasksFlushed) {
                    this.pendingTasks.add(runnable);
                    return;
                }
            }
        }
        runnable.run();
    }

    /**
     * Stops the scroll handler's frame callback at once, then defers the document teardown through
     * postWhenReady. If destroy comes before bindView, the teardown is queued behind the tasks
     * posted earlier. The trace is cleared and released, and the trace listener that initBlink put
     * on the operation queue is removed when online trace is on.
     */
    public void destroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15833514)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15833514);
            return;
        }
        this.scrollHandler.removeFrameCallback();
        postWhenReady(new Runnable() {
            @Override
            public void run() {
                BlinkNodeManager.this.document.onDestroy();
                if (BlinkNodeManager.this.onlineTrace != null) {
                    BlinkNodeManager.this.onlineTrace.clear();
                    BlinkNodeManager.this.onlineTrace.release();
                }
                if (MSCRenderConfig.enableOnlineTrace()) {
                    BlinkNodeManager.this.getUIImplementation().getOperationQueue().setTraceListener(null);
                }
            }
        });
    }

    /**
     * Document callback for native DOM mode. initBlink registers it only when the runtime delegate
     * reports nativeDomEnabled.
     */
    public class JSCallbackImpl implements JSCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        public JSCallbackImpl() {
            Object[] objArr = {BlinkNodeManager.this};
            ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect1, 1316806)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect1, 1316806);
            }
        }

        /**
         * Posts the native function handle to the JS queue thread and returns without waiting.
         * True means posting did not throw, not that the function has run; false means posting
         * threw.
         */
        @Override
        public boolean doJSCallback(final long j) {
            Object[] objArr = {new Long(j)};
            ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect1, 8683137)) {
                return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect1, 8683137)).booleanValue();
            }
            try {
                BlinkNodeManager.this.reactContext.runOnJSQueueThread(new Runnable() {
                    @Override
                    public void run() {
                        RendererNative.jni_runNativeFunction(j);
                    }
                });
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * Forwards the value to NativeRenderer.notifyRenderDelay. Any other runtime delegate, or
         * none, ignores it.
         */
        @Override
        public void reportTouchEndResp(long j) {
            Object[] objArr = {new Long(j)};
            ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect1, 14164882)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect1, 14164882);
                return;
            }
            IRuntimeDelegate runtimeDelegate = BlinkNodeManager.this.reactContext.getRuntimeDelegate();
            if (runtimeDelegate != null && (runtimeDelegate instanceof NativeRenderer)) {
                ((NativeRenderer) runtimeDelegate).notifyRenderDelay(j);
            }
        }
    }

    /**
     * Receives the document's callbacks: command buffers, text measurement, attachment frames and
     * render steps. reported becomes true once render step 2 has dispatched updates for the
     * current batch. renderCallback is invoked after every buffer.
     */
    public class NativeCallbackImpl implements NativeCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean reported;
        public RenderCallback renderCallback;

        public NativeCallbackImpl(RenderCallback renderCallback) {
            Object[] objArr = {BlinkNodeManager.this, renderCallback};
            ChangeQuickRedirect changeQuickRedirect = NativeCallbackImpl.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10655500)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10655500);
                return;
            }
            this.reported = false;
            this.renderCallback = renderCallback;
        }

        /**
         * Applies one command buffer. When tracing is on, nothing is reported yet and a span index
         * exists, a TraceOperation with true is enqueued before applyOperations runs. If
         * applyOperations returns true (a batch-state command carrying 0 or 2), the queued updates
         * are dispatched, the counter advances, batchRunning is cleared so the next command opens
         * a new span, and reported is reset. Otherwise only a TraceOperation with false is
         * enqueued, and updates stay queued for a later buffer. Errors are reported, and
         * renderCallback always gets an empty string.
         */
        public final void applyBuffer(ByteBuffer byteBuffer) {
            Object[] objArr = {byteBuffer};
            ChangeQuickRedirect changeQuickRedirect = NativeCallbackImpl.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3626634)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3626634);
                return;
            }
            BlinkNodeManager.getPageId(BlinkNodeManager.this);
            OnlineTrace onlineTrace = BlinkNodeManager.this.getOnlineTrace();
            // -1 is the fallback when no span index resolves; the checks below treat any negative
            // value as no span.
            int resolveShadowValue = TraceUtils.resolveShadowValue(onlineTrace, -1);
            try {
                UIViewOperationQueue queue = BlinkNodeManager.this.getUIImplementation().getOperationQueue();
                if (BlinkNodeManager.this.traceEnabled && !this.reported && onlineTrace != null && resolveShadowValue >= 0) {
                    queue.enqueueOperation(new UIViewOperationQueue.TraceOperation(resolveShadowValue, onlineTrace, true));
                }
                if (BlinkNodeManager.applyBufferOperations(BlinkNodeManager.this, byteBuffer)) {
                    if (resolveShadowValue < 0) {
                        BlinkNodeManager.getPageId(BlinkNodeManager.this);
                    }
                    // With tracing, NATIVE_CALLBACK is recorded as an immediate begin and end
                    // pair, the trace is finished, and updates are dispatched under the span
                    // index. Without tracing, they are dispatched under the current counter value.
                    if (onlineTrace != null) {
                        onlineTrace.beginEvent(BlinkTaskNames.Shadow.NATIVE_CALLBACK, Reporter.Phase.BLINK_SHADOW);
                        onlineTrace.endEvent(BlinkTaskNames.Shadow.NATIVE_CALLBACK);
                        onlineTrace.finish();
                        queue.dispatchViewUpdates(resolveShadowValue, false, BlinkNodeManager.this.tagNameCache);
                    } else {
                        queue.dispatchViewUpdates(BlinkNodeManager.getPageId(BlinkNodeManager.this), false, BlinkNodeManager.this.tagNameCache);
                    }
                    BlinkNodeManager.nextNodeId(BlinkNodeManager.this);
                    BlinkNodeManager.this.batchRunning = false;
                    this.reported = false;
                } else if (BlinkNodeManager.this.traceEnabled && onlineTrace != null && resolveShadowValue >= 0 && !this.reported) {
                    queue.enqueueOperation(new UIViewOperationQueue.TraceOperation(resolveShadowValue, onlineTrace, false));
                }
            } catch (JSONException e) {
                ReporterLogger.reportThrowable(e);
            } catch (Throwable th) {
                ReporterLogger.reportThrowable(th);
            }
            this.renderCallback.invoke("");
        }

        /**
         * Entry point for command buffers; applyBuffer runs on whichever thread the document calls
         * from.
         */
        @Override
        public void onNativeCallback(ByteBuffer byteBuffer) {
            Object[] objArr = {byteBuffer};
            ChangeQuickRedirect changeQuickRedirect = NativeCallbackImpl.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4551861)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4551861);
            } else {
                applyBuffer(byteBuffer);
            }
        }

        /**
         * Decodes the layout tree and turns each entry into a shadow node through
         * createShadowNode, which reuses nodes by tag. buildViewTree then links the nodes under
         * the one tagged i, and that root is measured. Any failure, including a missing root, is
         * reported and yields {0, 0}. perfRecorder times the call only when online trace and
         * traceEnabled are both on.
         */
        @Override
        public float[] measureText(final int i, final double d, final double d2, final ByteBuffer byteBuffer) {
            Object[] objArr = {new Integer(i), new Double(d), new Double(d2), byteBuffer};
            ChangeQuickRedirect changeQuickRedirect = NativeCallbackImpl.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13374494)) {
                return (float[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13374494);
            }
            boolean z = BlinkNodeManager.this.getOnlineTrace() != null && BlinkNodeManager.this.traceEnabled;
            try {
                if (z) {
                    BlinkNodeManager.this.perfRecorder.start();
                }
                LayoutTree.getRootAsLayoutTree(byteBuffer, BlinkNodeManager.this.layoutTree);
                List<LayoutNode> arrayList = new ArrayList<>();
                // getId serves as the entry count of this tree. Each getChild call points the
                // shared layoutStyles reader at entry i2, so createShadowNode has to read the
                // entry before the loop moves on.
                int nodeCount = BlinkNodeManager.this.layoutTree.getId();
                for (int i2 = 0; i2 < nodeCount; i2++) {
                    BlinkNodeManager.this.layoutTree.getChild(BlinkNodeManager.this.layoutStyles, i2);
                    BlinkNodeManager blinkNodeManager = BlinkNodeManager.this;
                    arrayList.add(blinkNodeManager.createShadowNode(blinkNodeManager.reactContext, BlinkNodeManager.this.layoutStyles));
                }
                // Sizes arrive in DIP and are converted to pixels for measuring, then back to DIP.
                // At density 2, a width of 100 becomes 200 px, and a measured 150 px comes back as
                // 75.
                // The text is laid out within the given width (TextNode's mode 2); the height given
                // is no limit.
                TextNode root = BlinkNodeManager.this.buildViewTree(i, arrayList);
                root.measure(PixelUtil.toPixelFromDIP(d), 2);
                // Sizes are rounded up to whole pixels before converting, so a text 120.3 px wide
                // reports 121 px, which is 60.5 at density 2.
                int[] size = {(int) Math.ceil(root.textWidth), (int) Math.ceil(root.textHeight)};
                float[] fArr = new float[size.length];
                fArr[0] = PixelUtil.pxToDp(size[0]);
                fArr[1] = PixelUtil.pxToDp(size[1]);
                return fArr;
            } catch (Throwable th) {
                ReporterLogger.reportThrowable(th);
                return new float[]{0.0f, 0.0f};
            } finally {
                if (z) {
                    BlinkNodeManager.this.perfRecorder.recordPoint();
                }
            }
        }

        /**
         * Returns the frame of inline child i2 inside text node i, as its SpanChildPositioner
         * computes it against the current shadow nodes with zero offsets. A node that is not text,
         * a text node with no inline children, an unknown child tag or a thrown error all give {0,
         * 0}.
         */
        @Override
        public float[] getTextAttachmentFrame(int i, int i2) {
            Object[] objArr = {new Integer(i), new Integer(i2)};
            ChangeQuickRedirect changeQuickRedirect = NativeCallbackImpl.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1924802)) {
                return (float[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1924802);
            }
            LayoutNode layoutNode = BlinkNodeManager.this.shadowNodes.get(i);
            try {
                if (layoutNode instanceof TextNode) {
                    TextNode textNode = (TextNode) layoutNode;
                    List<SpanChildPositioner> w = textNode.getInlineChildren();
                    if (w != null && !w.isEmpty()) {
                        for (SpanChildPositioner spanChildPositioner : w) {
                            if (spanChildPositioner.tag == i2) {
                                return spanChildPositioner.computeChildPosition(BlinkNodeManager.this.reactContext, spanChildPositioner.getTextNode(), BlinkNodeManager.this.shadowNodes, 0, 0, 0, 0);
                            }
                        }
                    }
                    return new float[]{0.0f, 0.0f};
                }
            } catch (Throwable th) {
                ReporterLogger.reportThrowable(th);
            }
            return new float[]{0.0f, 0.0f};
        }

        /**
         * Acts only on step 2, and only with online trace. It dispatches the queued view updates
         * early under the current shadow span index (-1 without a span) and sets reported. That
         * stops applyBuffer from enqueuing further TraceOperations until a batch completes and
         * clears the flag.
         */
        @Override
        public void onRenderStep(int i) {
            Object[] objArr = {new Integer(i)};
            ChangeQuickRedirect changeQuickRedirect = NativeCallbackImpl.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16604059)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16604059);
                return;
            }
            OnlineTrace onlineTrace = BlinkNodeManager.this.getOnlineTrace();
            if (onlineTrace == null) {
                return;
            }
            UIViewOperationQueue queue = BlinkNodeManager.this.getUIImplementation().getOperationQueue();
            OnlineTrace.Span n = onlineTrace.findSpan(OnlineTrace.ThreadType.SHADOW, Boolean.TRUE);
            if (i == 2) {
                this.reported = true;
                queue.dispatchViewUpdates(n == null ? -1 : n.index, true, BlinkNodeManager.this.tagNameCache);
            }
        }
    }

    /**
     * Forwards the custom state to the document. There is no null check, so this is valid only
     * after initBlink's task has run.
     */
    public void updateCustomStateInt(int i, int i2) {
        Object[] objArr = {new Integer(i), new Integer(i2)};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2556790)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2556790);
        } else {
            this.document.updateCustomState(i, i2);
        }
    }

    /**
     * The boolean and three floats go to the document's five-argument overload unchanged; like the
     * int overload, this needs the document to exist.
     */
    public void updateCustomStateFull(int i, boolean z, float f2, float f3, float f4) {
        Object[] objArr = {new Integer(i), new Byte(z ? (byte) 1 : (byte) 0), new Float(f2), new Float(f3), new Float(f4)};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11544641)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11544641);
        } else {
            this.document.updateCustomState(i, z, f2, f3, f4);
        }
    }

    /**
     * Does nothing before initBlink's task has created the document.
     */
    public void evaluateScript(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1971737)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1971737);
            return;
        }
        MTDocument mTDocument = this.document;
        if (mTDocument != null) {
            mTDocument.evaluateScript(str, str2);
        }
    }

    /**
     * Wraps the id as {"updateId": id} and passes it to PageData.onNativeDataChange when that
     * module is registered. A null runtime delegate also ends the call here. A JSON failure is
     * logged under TAG_NAME and not thrown.
     */
    public final void notifyDataChange(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7920186)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7920186);
            return;
        }
        // An empty update id is ignored. Only NativeRenderer delegates forward the change to
        // PageData.
        if (str.length() == 0) {
            return;
        }
        IRuntimeDelegate runtimeDelegate = this.reactContext.getRuntimeDelegate();
        if (runtimeDelegate != null) {
            if (!(runtimeDelegate instanceof NativeRenderer)) {
                return;
            }
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("updateId", str);
                PageData pageData = ((NativeRenderer) this.reactContext.getRuntimeDelegate()).getModule(PageData.class);
                if (pageData != null) {
                    pageData.onNativeDataChange(jSONObject);
                }
            } catch (JSONException e) {
                ReporterLogger.logException(TAG_NAME, e);
            }
        }
    }

    /**
     * Converts the JSON tag array and replaces the children of node i in the document.
     */
    public final void setChildrenInternal(int i, JSONArray jSONArray) {
        Object[] objArr = {new Integer(i), jSONArray};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9843240)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9843240);
        } else {
            this.document.setChildren(i, JsonUtils.toIntArray(jSONArray));
        }
    }

    /**
     * Forwards the scroll view id and both offsets to the document unchanged.
     */
    public void setScrollViewContentOffset(long j, float f2, float f3) {
        Object[] objArr = {new Long(j), new Float(f2), new Float(f3)};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10136047)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10136047);
        } else {
            this.document.setMscScrollViewContentOffset(j, f2, f3);
        }
    }

    /**
     * Converts the five JSON arrays in order and passes them by position to the document's
     * managerChildren. Missing arrays arrive here as null from optJSONArray.
     */
    public final void manageChildren(int i, JSONArray jSONArray, JSONArray jSONArray2, JSONArray jSONArray3, JSONArray jSONArray4, JSONArray jSONArray5) {
        Object[] objArr = {new Integer(i), jSONArray, jSONArray2, jSONArray3, jSONArray4, jSONArray5};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8513867)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8513867);
        } else {
            this.document.managerChildren(i, JsonUtils.toIntArray(jSONArray), JsonUtils.toIntArray(jSONArray2), JsonUtils.toIntArray(jSONArray3), JsonUtils.toIntArray(jSONArray4), JsonUtils.toIntArray(jSONArray5));
        }
    }

    /**
     * With the custom list on, a lazy-load scroll view becomes MSCScrollView with type custom
     * written into its props, and a lazy-load item becomes MSCView. The MSI check runs on the
     * renamed type. A JSON failure during the rename is rethrown unchecked.
     */
    public final void createNode(int i, String str, int i2, JSONObject jSONObject) {
        Object[] objArr = {new Integer(i), str, new Integer(i2), jSONObject};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13352780)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13352780);
            return;
        }
        // The property map is built after the type is renamed, so the "custom" type written into
        // the JSON appears in the map sent to the document.
        if (this.blinkCustomList) {
            if ("MSCLazyLoadScrollView".equals(str)) {
                try {
                    jSONObject.put("type", "custom");
                    str = "MSCScrollView";
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            } else if ("MSCLazyLoadScrollViewItem".equals(str)) {
                str = "MSCView";
            }
        }
        Map<String, Object> c = ConversionUtil.convertJSONToMap(jSONObject);
        if (this.msiViews.contains(str)) {
            c.put("isMsi", "true");
        }
        this.document.createNode(i, str, i2, c);
    }

    /**
     * Runs for command type 13 after renderStateTable has been pointed at that command. The
     * table's values become a JSON array. Its optional flags table becomes a JSON object holding
     * just the opacity, scale, translate and rotate keys it sets. A completion callback is passed
     * only when isEnabled is true. The method returns early when the delegate is not a
     * NativeRenderer or has no ViewAnimationManager.
     */
    public final void clearKeyframesAnimations() throws JSONException {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 785869)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 785869);
            return;
        }
        IRuntimeDelegate runtimeDelegate = this.reactContext.getRuntimeDelegate();
        if (!(runtimeDelegate instanceof NativeRenderer)) {
            return;
        }
        ViewAnimationManager animationManager = runtimeDelegate.getModule(ViewAnimationManager.class);
        if (animationManager == null) {
            return;
        }
        JSONArray jSONArray = new JSONArray();
        // getVersion serves as the value count of this reader.
        for (int i = 0; i < this.renderStateTable.getVersion(); i++) {
            jSONArray.put(this.renderStateTable.getValue(i));
        }
        FlagsTable c = this.renderStateTable.getConfig();
        JSONObject jSONObject = null;
        if (c != null) {
            JSONObject jSONObject2 = new JSONObject();
            FlagsTable c2 = this.renderStateTable.getConfig();
            if (c2.hasFirstFlag()) {
                jSONObject2.put("opacity", c2.getFirstFlag());
            }
            if (c2.hasSecondFlag()) {
                jSONObject2.put("scale", c2.getSecondFlag());
            }
            if (c2.hasThirdFlag()) {
                jSONObject2.put("translate", c2.getThirdFlag());
            }
            if (c2.hasFourthFlag()) {
                jSONObject2.put("rotate", c2.getFourthFlag());
            }
            jSONObject = jSONObject2;
        }
        animationManager.clearKeyframesAnimation(jSONArray, jSONObject, this.renderStateTable.isEnabled() ? new CompletionCallback() {
            // The CppCallback is built when the callback object is created, while renderStateTable
            // still points at this command. Reading the timestamp later would see whatever command
            // the shared reader had moved to.
            public CppCallback callback = new CppCallback(BlinkNodeManager.getShadowNodeAdapter(BlinkNodeManager.this).getTimestamp());

            @Override
            public void onComplete(Object o) {
                this.callback.run();
            }
        } : null);
    }

    /**
     * Runs for command type 12. The int list of renderNodeTable becomes the first JSON array, and
     * each keyframe becomes a JSON object holding only the fields it sets: offset, ease, opacity
     * and rotate as scalars, scale and translate as arrays when they are not empty. width is the
     * depth number when isHidden is true, and otherwise the label string if one is present. The
     * int passed third and the completion flag come from the same table.
     */
    public final void createKeyframesAnimations() throws JSONException {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9107147)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9107147);
            return;
        }
        IRuntimeDelegate runtimeDelegate = this.reactContext.getRuntimeDelegate();
        if (!(runtimeDelegate instanceof NativeRenderer)) {
            return;
        }
        ViewAnimationManager animationManager = runtimeDelegate.getModule(ViewAnimationManager.class);
        if (animationManager == null) {
            return;
        }
        JSONArray jSONArray = new JSONArray();
        for (int i = 0; i < this.renderNodeTable.getIntValue2(); i++) {
            jSONArray.put(this.renderNodeTable.getIntElement(i));
        }
        JSONArray jSONArray2 = new JSONArray();
        for (int i2 = 0; i2 < this.renderNodeTable.getCount(); i2++) {
            Transform keyframe = this.renderNodeTable.getChild(i2);
            JSONObject jSONObject = new JSONObject();
            if (keyframe.isEnabled()) {
                jSONObject.put("offset", keyframe.getScale());
            }
            if (keyframe.getName() != null) {
                jSONObject.put("ease", keyframe.getName());
            }
            if (keyframe.isVisible()) {
                jSONObject.put("opacity", keyframe.getOpacityValue());
            }
            if (keyframe.isSelected()) {
                jSONObject.put("rotate", keyframe.getRotationValue());
            }
            if (keyframe.getLayerValue() > 0) {
                JSONArray jSONArray3 = new JSONArray();
                for (int i3 = 0; i3 < keyframe.getLayerValue(); i3++) {
                    jSONArray3.put(keyframe.getPoint(i3));
                }
                jSONObject.put("scale", jSONArray3);
            }
            if (keyframe.getTagsLength() > 0) {
                JSONArray jSONArray4 = new JSONArray();
                for (int i4 = 0; i4 < keyframe.getTagsLength(); i4++) {
                    jSONArray4.put(keyframe.getTag(i4));
                }
                jSONObject.put("translate", jSONArray4);
            }
            if (keyframe.isHidden()) {
                jSONObject.put("width", keyframe.getDepthValue());
            } else if (keyframe.getLabel() != null) {
                jSONObject.put("width", keyframe.getLabel());
            }
            jSONArray2.put(jSONObject);
        }
        animationManager.createKeyframesAnimation(jSONArray, jSONArray2, this.renderNodeTable.getIntValue(), this.renderNodeTable.getBooleanValue() ? new CompletionCallback() {
            // getLongValue is read when this callback object is created, before the shared reader
            // moves to another command, and the CppCallback runs when the animation manager
            // reports completion.
            public CppCallback callback = new CppCallback(BlinkNodeManager.getKeyframesAdapter(BlinkNodeManager.this).getLongValue());

            @Override
            public void onComplete(Object o) {
                this.callback.run();
            }
        } : null);
    }

    /**
     * Returns -1003 when there is no document. Otherwise it stores the cache file's absolute path
     * and passes the config values: expiredMode and expiredDays, which default to null and -1, and
     * the page pattern. It then writes the cache and returns 0 if the cache file exists
     * afterwards, else the document's result code, so a file left from an earlier run also yields
     * 0.
     */
    public int generateRenderingCache(RenderingCacheApi.RenderingCacheState renderingCacheState) {
        Object[] objArr = {renderingCacheState};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1332499)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1332499)).intValue();
        }
        int i = -1003;
        if (this.document != null) {
            this.cachePath = renderingCacheState.cacheFile.getAbsolutePath();
            String str = null;
            RenderingCacheApi.RenderingCacheInnerArgs renderingCacheInnerArgs = renderingCacheState.innerArgs;
            String str2 = null;
            float f2 = -1.0f;
            Map<Integer, String> map = null;
            if (renderingCacheInnerArgs != null) {
                map = renderingCacheInnerArgs.cacheDataMapCpp;
                RenderingCacheApi.RenderingCacheConfig renderingCacheConfig = renderingCacheInnerArgs.mscRenderingCache;
                if (renderingCacheConfig != null) {
                    str = renderingCacheConfig.expiredMode;
                    f2 = renderingCacheConfig.expiredDays;
                }
                // renderingCacheArgs is read only when innerArgs is present, so the page pattern
                // stays null without inner args even if the state carries one.
                RenderingCacheApi.RenderingCacheArgs renderingCacheArgs = renderingCacheState.renderingCacheArgs;
                if (renderingCacheArgs != null) {
                    str2 = renderingCacheArgs.pagePattern;
                }
            }
            // The state's page key, package version, cache folder key and render delay, in the order the
            // state declares them (which slot is which: a guess by type and order).
            this.document.setCacheConfig(renderingCacheState.pagePathKey, str, str2, f2, renderingCacheState.packageVersion, renderingCacheState.cacheDirPath, renderingCacheState.renderDelay);
            this.document.setCacheDataMap(map);
            i = this.document.generateRenderingCache(this.cachePath);
            File file = renderingCacheState.cacheFile;
            return (file == null || !file.exists()) ? i : 0;
        }
        return -1003;
    }

    /**
     * Passes the path stored by the last generateRenderingCache; if none has run, that path is
     * null.
     */
    public void clearRenderingCache() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8856297)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8856297);
            return;
        }
        MTDocument mTDocument = this.document;
        if (mTDocument != null) {
            mTDocument.clearRenderingCache(this.cachePath);
        }
    }

    /**
     * Posted to the native-modules thread. The pixel size is converted to dp at the screen density
     * (1080 × 1920 px at density 3 gives 360 × 640 dp), documentReady is set, and a layout runs
     * with an empty update id. This does not wait for bindView and uses the document directly, so
     * it needs initBlink's task to have run first on that thread.
     */
    public void setSize(final int i, final int i2) {
        Object[] objArr = {new Integer(i), new Integer(i2)};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3549620)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3549620);
        } else {
            this.reactContext.runOnNativeModulesQueueThread(new Runnable() {
                @Override
                public void run() {
                    BlinkNodeManager.this.document.setSize(PixelUtil.pxToDp(i), PixelUtil.pxToDp(i2), BlinkNodeManager.this.displayMetrics.density);
                    BlinkNodeManager.this.documentReady = true;
                    BlinkNodeManager.this.layoutRoot("");
                }
            });
        }
    }

    /**
     * Deferred through postWhenReady so that it reaches the document after bindView. It passes the
     * SizeFix's tag, both sizes and both fixed-size fields, then lays out again. That layout is
     * skipped if setSize has not run yet.
     */
    public void setWidthHeightFix(final SizeFix sizeFix) {
        Object[] objArr = {sizeFix};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7281146)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7281146);
        } else {
            postWhenReady(new Runnable() {
                @Override
                public void run() {
                    BlinkNodeManager.this.document.setWidthHeightFix(sizeFix.tag, sizeFix.width, sizeFix.height, sizeFix.fixWidth, sizeFix.fixHeight);
                    BlinkNodeManager.this.layoutRoot("");
                }
            });
        }
    }

    /**
     * Defers the task twice: first until bindView has drained the queue, then onto the document's
     * blink thread.
     */
    public void runOnBlinkThread(final Runnable runnable) {
        Object[] objArr = {runnable};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2205543)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2205543);
        } else {
            postWhenReady(new Runnable() {
                @Override
                public void run() {
                    BlinkNodeManager.this.document.performBlockOnBlinkThread(runnable);
                }
            });
        }
    }

    /**
     * Copies the config flags on the calling thread, then posts the document setup to the
     * native-modules thread. Without a config the native library is still initialised, but no
     * document is made. Inside the task, the trace is created before the document because its
     * native pointer, or 0 without a trace, goes into the MTDocument constructor. The custom-list
     * flag is set before setNativeCallBack and the scroll handler, which both take it. Four CSS
     * sources are then added in this order: page CSS, blink-style, user-agent-style,
     * author-style-new.
     */
    public void initBlink(final ReactContext context, final BlinkConfig config, final RenderCallback renderCallback, final WxsController wxsManager) {
        Object[] objArr = {context, config, renderCallback, wxsManager};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16664925)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16664925);
            return;
        }
        ReporterLogger.logInfo("BlinkNodeManager", "initBlink");
        if (config != null) {
            this.layoutPending = config.layoutOnPreBatch();
            this.flushAfterBatch = config.flushAfterBatch();
            this.layoutOnBatch = config.layoutOnBatch();
            this.pagePath = config.getPagePath();
        }
        context.runOnNativeModulesQueueThread(new Runnable() {
            @Override
            public void run() {
                // setUp receives 0 for both the page id and the JS runtime pointer unless native
                // DOM is enabled.
                int pageId = 0;
                ReporterLogger.logInfo("BlinkNodeManager", "jni_DocumentNewJNI");
                RendererNative.initIfNeed(true, MSCRenderConfig.enableRendererReport());
                if (!RendererNative.isTraceSet()) {
                    RendererNative.setTraceListener(BlinkNodeManager.getBlinkListener());
                }
                if (config == null) {
                    return;
                }
                RendererNative.jni_DocumentSetLocalRefOverflowFix(MSCRenderConfig.enableLocalRefOverflowFix());
                if (MSCRenderConfig.enableOnlineTrace()) {
                    BlinkNodeManager.setTrace(BlinkNodeManager.this, new OnlineTrace(true));
                    BlinkNodeManager.getTrace(BlinkNodeManager.this).setDetailEnabled(MSCRenderConfig.enableOnlineTraceDetail());
                    BlinkNodeManager.setNativeDomEnabled(BlinkNodeManager.this, MSCRenderConfig.enableTextMeasureTrace());
                }
                boolean nativeDomEnabled = context.getRuntimeDelegate().nativeDomEnabled();
                boolean asyncInit = MSCRenderConfig.enableAsyncInit();
                boolean fastLayout = MSCRenderConfig.enableFastLayout();
                boolean useDocumentConfig = MSCRenderConfig.enableMTDocumentConfig();
                long jsRuntimePtr = 0L;
                // enableMTDocumentConfig chooses between a config builder and the raw JNI
                // constructor. Both carry the same eight settings, and both wrap the result with
                // the trace pointer.
                if (useDocumentConfig) {
                    MTDocumentConfig documentConfig = new MTDocumentConfig.Builder().documentType(config.getDocumentType())
                            .nativeDomEnabled(nativeDomEnabled).asyncInit(asyncInit).wxsEnabled(config.enableWxs())
                            .fastLayout(fastLayout).runtimeOptions(config.getRuntimeOptions()).pagePath(config.getPagePath())
                            .nativeOptions(config.nativeOptions).build();
                    BlinkNodeManager manager = BlinkNodeManager.this;
                    BlinkNodeManager.setDocument(manager,
                            new MTDocument(documentConfig,
                                    BlinkNodeManager.getTrace(manager) == null ? 0L : BlinkNodeManager.getTrace(BlinkNodeManager.this).getNativePtr()));
                } else {
                    long documentPtr = RendererNative.jni_DocumentNewJNI(config.getDocumentType(), nativeDomEnabled, asyncInit,
                            config.enableWxs(), fastLayout, config.getRuntimeOptions(), config.getPagePath(), config.nativeOptions);
                    BlinkNodeManager manager = BlinkNodeManager.this;
                    BlinkNodeManager.setDocument(manager,
                            new MTDocument(documentPtr,
                                    BlinkNodeManager.getTrace(manager) == null ? 0L : BlinkNodeManager.getTrace(BlinkNodeManager.this).getNativePtr()));
                }
                if (wxsManager != null && config.enableWxs()) {
                    wxsManager.bindBlinkNodeManager(BlinkNodeManager.this);
                }
                if (nativeDomEnabled) {
                    IRuntimeDelegate runtimeDelegate = context.getRuntimeDelegate();
                    pageId = runtimeDelegate.getPageId();
                    jsRuntimePtr = runtimeDelegate.getJSRuntimePtr();
                    BlinkNodeManager.this.setupNativeDOMMetrics(jsRuntimePtr);
                    BlinkNodeManager.getDocument(BlinkNodeManager.this).setJSCallBack(new JSCallbackImpl());
                }
                BlinkNodeManager.getDocument(BlinkNodeManager.this).setUp(pageId, jsRuntimePtr);
                BlinkNodeManager.setCustomList(BlinkNodeManager.this, context.getRuntimeDelegate().enableBlinkCustomList());
                BlinkNodeManager.getDocument(BlinkNodeManager.this)
                        .setNativeCallBack(BlinkNodeManager.isCustomList(BlinkNodeManager.this), new NativeCallbackImpl(renderCallback));
                BlinkNodeManager.getDocument(BlinkNodeManager.this)
                        .addCss(BlinkNodeManager.readStyleFile(BlinkNodeManager.this, config.getCssFilePath(), config.getPagePath()));
                BlinkNodeManager.getDocument(BlinkNodeManager.this).addCss(BlinkNodeManager.getBlinkStyleName(BlinkNodeManager.this));
                BlinkNodeManager.getDocument(BlinkNodeManager.this)
                        .addCss(PreloadTracker.readFile(context, "user-agent-style"));
                BlinkNodeManager.getDocument(BlinkNodeManager.this)
                        .addCss(PreloadTracker.readFile(context, "author-style-new"));
                BlinkNodeManager manager = BlinkNodeManager.this;
                manager.scrollHandler = new BlinkScrollViewHandler(BlinkNodeManager.getDocument(manager), context,
                        BlinkNodeManager.isCustomList(BlinkNodeManager.this));
                // With async init, markInitComplete is called only after the callbacks, CSS and
                // scroll handler are in place.
                if (asyncInit) {
                    BlinkNodeManager.getDocument(BlinkNodeManager.this).markInitComplete();
                }
            }
        });
        if (MSCRenderConfig.enableOnlineTrace()) {
            // Installed right away on the calling thread, before the posted task runs. The
            // supplier reads onlineTrace each time it is asked, so it finds the trace once the
            // task has created it.
            getUIImplementation().getOperationQueue().setTraceListener(new UiOperationTraceListener(this::getOnlineTrace, MSCRenderConfig.enableTextMeasureTrace()));
        }
    }

    /**
     * Handles one JSON command on whichever thread postWhenReady runs it. For a non-batch command
     * with tracing, a task is posted to the blink thread that opens one shadow span per batch and
     * does nothing while batchRunning is set. Create, update and child commands go to the
     * document. Batch-completion commands lay out, then post finishShadowTrace with their update
     * id, which is empty for plain batchDidComplete. An unknown name changes nothing, but it can
     * still open a span and count as the first render.
     */
    public final void dispatchOperation(final String str, JSONArray jSONArray) {
        Object[] objArr = {str, jSONArray};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9808246)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9808246);
            return;
        }
        // Only the batch-completion commands close a shadow trace span; all others open one.
        boolean isBatchCommand = PRE_BATCH_DID_COMPLETE.equals(str) || BATCH_DID_COMPLETE.equals(str)
                || BATCH_DID_COMPLETE_WITH_OPTION.equals(str);
        final OnlineTrace onlineTrace = getOnlineTrace();
        if (!isBatchCommand && onlineTrace != null) {
            this.document.performBlockOnBlinkThread(new Runnable() {
                @Override
                public void run() {
                    if (BlinkNodeManager.isBatchRunning(BlinkNodeManager.this)) {
                        return;
                    }
                    BlinkNodeManager.setBatchRunning(BlinkNodeManager.this, true);
                    BlinkNodeManager.getPageId(BlinkNodeManager.this);
                    OnlineTrace trace = onlineTrace;
                    if (trace != null) {
                        OnlineTrace.Span span = trace.obtainSpan(OnlineTrace.ThreadType.SHADOW, true, -1);
                        if (span != null) {
                            onlineTrace.setCurrentIndex(span.index);
                            onlineTrace.beginEvent(str, Reporter.Phase.BLINK_SHADOW);
                        }
                    }
                }
            });
        }
        if (!isBatchCommand && !this.nativeDomPending) {
            this.reactContext.getRuntimeDelegate().getPerfEventRecorder().instantEvent("receive_first_render");
            this.nativeDomPending = true;
        }
        String str2 = "";
        switch (str) {
            case PRE_BATCH_DID_COMPLETE:
                // The pre-batch update id is used only for the trace; the layout itself goes
                // through layoutRootIfReady with an empty id.
                str2 = TraceUtils.getUpdateId(jSONArray);
                layoutRootIfReady();
                break;
            case BATCH_DID_COMPLETE_WITH_OPTION:
                str2 = TraceUtils.getUpdateId(jSONArray);
                layoutRoot(str2);
                break;
            case BATCH_DID_COMPLETE:
                layoutRoot("");
                break;
            case CREATE_VIEW: {
                // The array is [tag, type, an int passed through unchanged, props]. opt getters
                // yield 0, an empty string or null for slots that are missing.
                String optString = jSONArray.optString(1);
                // Lazy-load scroll types are renamed here only when the custom list is off.
                // createNode renames them when the custom list is enabled.
                if (!this.blinkCustomList && "MSCLazyLoadScrollView".equals(optString)) {
                    optString = "MSCScrollView";
                } else if (!this.blinkCustomList && "MSCLazyLoadScrollViewItem".equals(optString)) {
                    optString = "MSCView";
                }
                createNode(jSONArray.optInt(0), optString, jSONArray.optInt(2), jSONArray.optJSONObject(3));
                break;
            }
            case UPDATE_VIEW:
                // UPDATE_VIEW arrays are [tag, type, props]; MANAGE_CHILDREN arrays are [tag, five
                // arrays]; SET_CHILDREN arrays are [tag, child tags].
                updateNode(jSONArray.optInt(0), jSONArray.optString(1), jSONArray.optJSONObject(2));
                break;
            case MANAGE_CHILDREN:
                manageChildren(jSONArray.optInt(0), jSONArray.optJSONArray(1), jSONArray.optJSONArray(2), jSONArray.optJSONArray(3), jSONArray.optJSONArray(4), jSONArray.optJSONArray(5));
                break;
            case SET_CHILDREN:
                setChildrenInternal(jSONArray.optInt(0), jSONArray.optJSONArray(1));
                break;
            default:
                break;
        }
        if (onlineTrace != null && isBatchCommand) {
            // Copied to a final local because the lambda needs an effectively final value, and
            // str2 is reassigned in the switch above.
            final String updateId = str2;
            this.document.performBlockOnBlinkThread(() -> finishShadowTrace(this, onlineTrace, updateId, str));
        }
    }

    /**
     * Takes raw commands and does nothing with them.
     */
    public final void onRawCommand(String str) throws JSONException {
    }

    /**
     * Runs the queued tasks in the order they were posted while holding the list lock. A
     * postWhenReady call that races with this waits for the lock, then runs its task after all the
     * earlier ones, so order is kept. If a task throws, the flag stays false and the list is not
     * cleared.
     */
    public final void flushPendingTasks() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 140235)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 140235);
            return;
        }
        synchronized (this.pendingTasks) {
            for (Runnable runnable : this.pendingTasks) {
                runnable.run();
            }
            this.pendingTasks.clear();
            this.tasksFlushed = true;
        }
    }

    /**
     * Lays out the whole document with the given update id, passing false as the first argument.
     * It does nothing until setSize has marked the document ready.
     */
    public final void layoutRoot(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5352453)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5352453);
            return;
        }
        if (!this.documentReady) {
            return;
        }
        this.document.layoutRoot(false, str);
    }

    /**
     * Pre-batch layout. It needs a ready document and layoutOnPreBatch from the config, and passes
     * layoutOnBatch as the first argument, which is true unless the config cleared it.
     */
    public final void layoutRootIfReady() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3633410)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3633410);
            return;
        }
        if (!this.documentReady) {
            return;
        }
        if (!this.layoutPending) {
            return;
        }
        this.document.layoutRoot(this.layoutOnBatch, "");
    }

    /**
     * Asks the document to flush its UI tasks only when the source is AnimationManager and native
     * DOM is off. Before the document exists it does nothing.
     */
    public void flushUITasksIfNeeded(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3779738)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3779738);
            return;
        }
        if (this.reactContext.getRuntimeDelegate().nativeDomEnabled()) {
            return;
        }
        if ("AnimationManager".equals(str)) {
            MTDocument mTDocument = this.document;
            if (mTDocument != null) {
                mTDocument.FlushUITasksIfNeeded();
            }
        }
    }

    /**
     * Links decoded nodes into a tree. Here each node's depth field holds its parent's tag, and a
     * node is attached only when that parent is a TextNode from the same list; a tag of 0 or below
     * means no parent. Example: nodes 5 (depth 0), 7 (depth 5) and 9 (depth 7) give 7 under 5, and
     * 9 under 7 if 7 is a TextNode. The node tagged rootTag is returned as a TextNode, or null if
     * no node has that tag.
     */
    public final TextNode buildViewTree(int rootTag, List<LayoutNode> commands) {
        Object[] objArr = {new Integer(rootTag), commands};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15793659)) {
            return (TextNode) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15793659);
        }
        Map<Integer, LayoutNode> dummyNodes = new HashMap<>();
        for (LayoutNode node : commands) {
            dummyNodes.put(node.tag, node);
        }
        for (LayoutNode node : commands) {
            int parentTag = node.depth;
            if (parentTag > 0) {
                LayoutNode parent = dummyNodes.get(parentTag);
                if (parent instanceof TextNode) {
                    ((TextNode) parent).addChild(node);
                }
            }
        }
        return (TextNode) dummyNodes.get(rootTag);
    }

    /**
     * Turns the entry that layoutStyleTable currently points at into a shadow node, reusing the
     * cached node for its tag. Raw entries become LabeledNodes that carry their text. Inline
     * entries become SpanChildPositioners registered on their parent TextNode, with their size
     * converted to pixels. Every other entry becomes a TextNode whose text attributes and props
     * are rebuilt from the styles.
     */
    public final LayoutNode createShadowNode(ReactContext reactContext, LayoutStyleTable layoutStyleTable) {
        Object[] objArr = {reactContext, layoutStyleTable};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11630915)) {
            return (LayoutNode) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11630915);
        }
        // No schema of the style table is in the tree: which of its slots holds which style is a
        // guess by type and order.
        String type = layoutStyleTable.getString6();
        int tag = layoutStyleTable.getInt4();
        int parentTag = layoutStyleTable.getInt8();
        if ("raw".equals(type)) {
            LabeledNode labeledNode = (LabeledNode) this.shadowNodes.get(tag);
            if (labeledNode == null) {
                labeledNode = new LabeledNode(tag, "MSCRawText");
                this.shadowNodes.put(tag, labeledNode);
            }
            labeledNode.depth = parentTag;
            labeledNode.label = layoutStyleTable.getString10();
            return labeledNode;
        } else if ("inline".equals(type)) {
            SpanChildPositioner spanChildPositioner = (SpanChildPositioner) this.shadowNodes.get(tag);
            if (spanChildPositioner == null) {
                spanChildPositioner = new SpanChildPositioner(this.reactContext, tag, "MSCImage");
                this.shadowNodes.put(tag, spanChildPositioner);
            }
            ((TextNode) this.shadowNodes.get(parentTag)).addInlineChild(spanChildPositioner);
            spanChildPositioner.setTextNode((TextNode) this.shadowNodes.get(parentTag));
            spanChildPositioner.depth = parentTag;
            spanChildPositioner.scaleX = PixelUtil.toPixelFromDIP(layoutStyleTable.getFloat22());
            spanChildPositioner.scaleY = PixelUtil.toPixelFromDIP(layoutStyleTable.getFloat24());
            return spanChildPositioner;
        } else {
            TextAttributes textAttributes = new TextAttributes();
            TextNode textNode2 = (TextNode) this.shadowNodes.get(tag);
            if (textNode2 == null) {
                textNode2 = new TextNode(this.reactContext, tag, "MSCText");
                this.shadowNodes.put(tag, textNode2);
            }
            textNode2.textAttributes = textAttributes;
            textNode2.depth = parentTag;
            textNode2.reset();
            textNode2.color = layoutStyleTable.getInt16();
            textNode2.fontFamily = layoutStyleTable.getString14();
            String fontStyle = layoutStyleTable.getString20();
            // italic maps to 2, normal to 0, and any other value, null included, to -1; the props
            // map below still receives the original string.
            int i = -1;
            if ("italic".equals(fontStyle)) {
                i = 2;
            } else if ("normal".equals(fontStyle)) {
                i = 0;
            }
            textNode2.fontStyle = i;
            // The stored weight is divided by 4 and truncated before parsing: 1600.0 becomes 400,
            // and 2799.0 becomes 699.
            textNode2.fontWeight = FontWeightUtil.parse((int) (layoutStyleTable.getFloat40() / 4.0f));
            int numberOfLines = layoutStyleTable.getInt18();
            textNode2.numberOfLines = numberOfLines;
            // A count of 0 is stored on the node as -1, while the props map below still reports
            // the original 0.
            if (numberOfLines == 0) {
                textNode2.numberOfLines = -1;
            }
            String textOverflow = layoutStyleTable.getString26();
            // An empty or null overflow or white-space string leaves the node's setting as reset
            // left it.
            if (!TextUtils.isEmpty(textOverflow)) {
                textNode2.setTextOverflow(textOverflow);
            }
            String whiteSpace = layoutStyleTable.getString28();
            if (!TextUtils.isEmpty(whiteSpace)) {
                textNode2.setWhiteSpace(whiteSpace);
            }
            String textAlign = layoutStyleTable.getString30();
            textNode2.setTextAlign(textAlign);
            textAttributes.setFontSize(layoutStyleTable.getFloat12());
            // Line height is truncated to an int and applied only when positive, so 24.9 becomes
            // 24. Letter spacing is truncated too but always applied, so 0.5 becomes 0.
            int lineHeight = (int) layoutStyleTable.getFloat42();
            if (lineHeight > 0) {
                textAttributes.setLineHeight(lineHeight);
            }
            textAttributes.setLetterSpacing((int) layoutStyleTable.getFloat44());
            // Only the first style item is read, as the text shadow: its radius, its color, and a
            // width and height offset map.
            if (layoutStyleTable.getVectorLength() > 0) {
                Transform2 textShadow = layoutStyleTable.getStyleItem(0);
                if (textShadow != null) {
                    textNode2.setTextShadowRadius(textShadow.getFloatSlot4());
                    textNode2.setTextShadowColor(textShadow.getIntSlot10());
                    WritableMap createMap = Arguments.createMap();
                    createMap.putDouble("width", textShadow.getFloatSlot6());
                    createMap.putDouble("height", textShadow.getFloatSlot8());
                    textNode2.setTextShadowOffset(createMap);
                }
            }
            // The map is stored with setProps, and type-10 commands in applyOperations send the
            // node's props as view properties. Font size is converted to pixels here, while
            // lineHeight and letterSpacing go out as the text attributes hold them. ellipsizeMode
            // and textOverflow are added whenever the overflow is non-null, even if it is empty.
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("color", textNode2.color);
            if (!TextUtils.isEmpty(textNode2.fontFamily)) {
                hashMap.put("fontFamily", textNode2.fontFamily);
            }
            hashMap.put("fontStyle", fontStyle);
            int fontWeight = textNode2.fontWeight;
            if (fontWeight > 0) {
                hashMap.put("fontWeight", Integer.valueOf(fontWeight));
            }
            hashMap.put("numberOfLines", Integer.valueOf(numberOfLines));
            if (textOverflow != null) {
                hashMap.put("ellipsizeMode", layoutStyleTable.getString32());
                hashMap.put("textOverflow", textOverflow);
            }
            hashMap.put("textAlign", textAlign);
            hashMap.put("fontSize", PixelUtil.toPixelFromDIP(textAttributes.getFontSize()));
            if (lineHeight > 0) {
                hashMap.put("lineHeight", textAttributes.getLineHeight());
            }
            hashMap.put("letterSpacing", textAttributes.getLetterSpacing());
            textNode2.setProps(hashMap);
            return textNode2;
        }
    }

    /**
     * Reads the CSS file synchronously through a one-off ReadCallback and returns its text. An
     * empty or missing file is logged with both paths and returned as it is, so the document
     * receives that empty or null string.
     */
    public final String readCssFile(final String str, final String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4400301)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4400301);
        }
        final int[] iArr = new int[]{-1};
        return new CSSParserNative.ReadCallback() {
            @Override
            public String read() {
                String d = FileUtil.readFileContent(str, str2);
                boolean isEmpty = TextUtils.isEmpty(d);
                iArr[0] = isEmpty ? 0 : d.length();
                if (isEmpty) {
                    ReporterLogger.logError("[MPRenderer@read] ", null, "cssFileContent null, pagePath: ", str2, ",cssFilePath: ", str);
                }
                return d;
            }
        }.read();
    }

    /**
     * WXS hooks are ignored until initBlink's task has created the document.
     */
    public void setWXSLoadScriptCallback(WXSLoadScriptCallback wXSLoadScriptCallback) {
        Object[] objArr = {wXSLoadScriptCallback};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12717341)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12717341);
            return;
        }
        MTDocument mTDocument = this.document;
        if (mTDocument != null) {
            mTDocument.setWXSLoadScriptCallback(wXSLoadScriptCallback);
        }
    }

    /**
     * Like the load-script hook, this is dropped when the document does not exist yet.
     */
    public void setWXSTransportCallback(WXSTransportEventCallback wXSTransportEventCallback) {
        Object[] objArr = {wXSTransportEventCallback};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7378265)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7378265);
            return;
        }
        MTDocument mTDocument = this.document;
        if (mTDocument != null) {
            mTDocument.setWXSTransportCallback(wXSTransportEventCallback);
        }
    }

    /**
     * The event name, the long argument and the payload map reach the document unchanged; before
     * the document exists the event is dropped.
     */
    public void triggerWXSEvent(String str, long j, Map<String, Object> map) {
        Object[] objArr = {str, new Long(j), map};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7947206)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7947206);
            return;
        }
        MTDocument mTDocument = this.document;
        if (mTDocument != null) {
            mTDocument.triggerWXSEvent(str, j, map);
        }
    }

    /**
     * Prop-change events follow the same path as triggerWXSEvent, and they too are dropped before
     * the document exists.
     */
    public void triggerWXSPropChangeEvent(String str, long j, Map<String, Object> map) {
        Object[] objArr = {str, new Long(j), map};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10881348)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10881348);
            return;
        }
        MTDocument mTDocument = this.document;
        if (mTDocument != null) {
            mTDocument.triggerWXSPropChangeEvent(str, j, map);
        }
    }

    /**
     * Installs a native DOM metrics handler once. RendererNative tracks whether one exists, so
     * later managers skip this and the first handler stays. Each native error becomes a non-fatal,
     * non-user JSON report sent to the runtime delegate under msc.render.native.cpp.error.count. A
     * JSON failure drops that report, and a null delegate ignores it.
     */
    public void setupNativeDOMMetrics(final long j) {
        Object[] objArr = {new Long(j)};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9582787)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9582787);
        } else if (!RendererNative.isNativeDOMMetricsHandleInited()) {
            RendererNative.setupNativeDOMMetricsHandleIfNeeded(j, new NativeDOMMetricsTag.Handler() {
                @Override
                public void onMetricesTag(NativeDOMMetricsTag nativeDOMMetricsTag) {
                    JSONObject jSONObject = new JSONObject();
                    try {
                        jSONObject.put("errorCode", nativeDOMMetricsTag.errCode);
                        jSONObject.put("nativeStack", nativeDOMMetricsTag.nativeStack);
                        jSONObject.put("message", nativeDOMMetricsTag.message);
                        jSONObject.put("isNativeError", true);
                        jSONObject.put("isFatal", false);
                        jSONObject.put("isUser", false);
                    } catch (JSONException e) {
                        ReporterLogger.logException("[NativeDOMMetricesTag.Handler]", e);
                        return;
                    }
                    IRuntimeDelegate runtimeDelegate = BlinkNodeManager.this.reactContext.getRuntimeDelegate();
                    if (runtimeDelegate == null) {
                        return;
                    }
                    ((NativeRenderer) runtimeDelegate).reportRenderError(jSONObject, "msc.render.native.cpp.error.count");
                }
            });
        }
    }

    /**
     * Passes the state to the scroll handler, which exists only after initBlink's task has run.
     */
    public void setScrollState(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3363011)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3363011);
        } else {
            this.scrollHandler.onScrollStateChanged(i);
        }
    }

    /**
     * A custom list view built for this page (its view tag): the list handler may then drive it
     * each frame once it scrolls.
     */
    public void registerCustomScrollView(int tag) {
        this.scrollHandler.registerScrollTag(tag);
    }

    /**
     * Records the root tag and queue on the calling thread. Then, on the native-modules thread, it
     * creates the root MSCView in the document with the tag passed twice, posts a plain LayoutNode
     * for it into shadowNodes on the blink thread, and drains pendingTasks. Draining there means
     * every command posted earlier reaches the document after the root node. It uses document, so
     * initBlink's task must have run on that thread first.
     */
    public void bindView(final int i, View view, MSCContext uIViewQueue) {
        Object[] objArr = {new Integer(i), view, uIViewQueue};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4776986)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4776986);
            return;
        }
        this.rootTag = i;
        this.uiViewQueue = uIViewQueue;
        view.getMeasuredWidth();
        view.getMeasuredHeight();
        this.reactContext.runOnNativeModulesQueueThread(new Runnable() {
            @Override
            public void run() {
                BlinkNodeManager.this.document.createNode(i, "MSCView", i, new HashMap<>());
                BlinkNodeManager.this.document.performBlockOnBlinkThread(new Runnable() {
                    @Override
                    public void run() {
                        LayoutNode rootNode = new LayoutNode(i, "MSCView");
                        BlinkNodeManager.this.shadowNodes.put(i, rootNode);
                    }
                });
                BlinkNodeManager.this.flushPendingTasks();
            }
        });
    }

    /**
     * Reads the flag straight from the document; there is no null check.
     */
    public boolean isDocumentCreatedByDomApi() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6749858)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6749858)).booleanValue();
        }
        return this.document.isDocumentCreatedByDomApi();
    }

    /**
     * Passes the event name and raw bytes to the document unchanged.
     */
    public void fireNativeDOMEvent(String str, byte[] bArr) {
        Object[] objArr = {str, bArr};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1646150)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1646150);
        } else {
            this.document.fireNativeDOMEvent(str, bArr);
        }
    }

    /**
     * Decodes one command buffer and turns each command, chosen by its type byte, into operations
     * on the UI operation queue. It returns true when a batch-state command (type 11) carried 0 or
     * 2, which tells applyBuffer to dispatch the queued updates. The name looked up for each tag
     * comes from type-2 creates in this buffer or earlier ones; type-1 batch creates record no
     * names. With the custom list, most types also tell the scroll handler about the command.
     */
    public final boolean applyOperations(ByteBuffer byteBuffer) throws JSONException {
        Object[] objArr = {byteBuffer};
        // Boxed 0 used as the x and y of content-size events for the scroll handler.
        Integer zeroOffset = 0;
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13985186)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13985186)).booleanValue();
        }
        UIViewOperationQueue uIOperationQueue = getUIImplementation().getOperationQueue();
        ElementListTable.initRootAs(byteBuffer, this.elementList);
        int count = this.elementList.getCount();
        Boolean bool = null;
        Boolean bool2 = null;
        boolean z2 = false;
        boolean createdViews = false;
        // Starts at 1 and then keeps the size of the last type-1 batch. endScheduleCommand
        // receives that value for every later timed command in the buffer too.
        int batchSize = 1;
        for (int i2 = 0; i2 < count; i2++) {
            this.elementList.getElementInto(this.renderTable, i2);
            final int tag = this.renderTable.getSize();
            byte type = this.renderTable.getLevel();
            CommandType.name(type);
            // Timing applies only with the custom list and the command's enabled flag; a single
            // nanoTime value is passed to both beginScheduleCommand and endScheduleCommand.
            boolean z3 = this.blinkCustomList && this.renderTable.isEnabled();
            long nanoTime = z3 ? System.nanoTime() : 0L;
            if (z3) {
                this.scrollHandler.beginScheduleCommand(uIOperationQueue, type, nanoTime);
            }
            String str = this.tagToName.get(tag);
            switch (type) {
                // Batch create. Each item's tag, name and props are collected first. The final
                // argument is true only for the first create batch in this buffer. With the custom
                // list, each item's reuse tag and cache flag are registered with the scroll
                // handler before the batch is enqueued with reuse data.
                case 1: {
                    this.renderTable.getOwner(this.createViewListTable);
                    batchSize = this.createViewListTable.viewsLength();
                    int[] tags = new int[batchSize];
                    String[] viewNames = new String[batchSize];
                    HashMap[] propsList = new HashMap[batchSize];
                    PropsMap[] propsMaps = new PropsMap[batchSize];
                    for (int i3 = 0; i3 < batchSize; i3++) {
                        CreateViewItem item = this.createViewListTable.views(i3);
                        tags[i3] = item.tag();
                        viewNames[i3] = item.viewName();
                        propsList[i3] = PropMapper.fromCreateViewItem(item);
                        propsMaps[i3] = new PropsMap(new MapData(propsList[i3]));
                    }
                    int resolveShadowValue = TraceUtils.resolveShadowValue(this.onlineTrace, -1);
                    if (!this.blinkCustomList) {
                        uIOperationQueue.enqueueCreateViews(this.uiViewQueue, resolveShadowValue, tags, viewNames, propsMaps, !createdViews);
                    } else {
                        int[] reuseTags = new int[batchSize];
                        boolean[] useCaches = new boolean[batchSize];
                        for (int i3 = 0; i3 < batchSize; i3++) {
                            CreateViewItem item = this.createViewListTable.views(i3);
                            reuseTags[i3] = item.reuseTag();
                            useCaches[i3] = item.useCache();
                            this.scrollHandler.notifyScrollEvent(type, tags[i3], "reuseTag", reuseTags[i3], "useCache", useCaches[i3], "prop:", propsList[i3]);
                            this.scrollHandler.registerReuse(uIOperationQueue, tags[i3], reuseTags[i3], useCaches[i3]);
                        }
                        uIOperationQueue.enqueueCreateViewsWithReuse(this.uiViewQueue, resolveShadowValue, tags, viewNames, propsMaps, reuseTags, useCaches, !createdViews);
                    }
                    createdViews = true;
                    break;
                }
                case 2: {
                    // The root view was created by bindView, so creates and updates for rootTag
                    // are skipped. continue moves straight to the next command, past the
                    // endScheduleCommand call at the bottom of the loop.
                    if (tag == this.rootTag) {
                        continue;
                    }
                    this.renderTable.getOwner(this.renderNodeTable2);
                    String viewName = this.renderNodeTable2.viewName();
                    // The name is recorded even for the text types in getStyleList that are not
                    // created, so later layout commands for those tags still see their class.
                    this.tagToName.put(tag, viewName);
                    if (!this.getStyleList.contains(viewName)) {
                        HashMap<String, Object> fromRenderNode2 = PropMapper.fromRenderNode2(this.renderNodeTable2);
                        int resolveShadowValue = TraceUtils.resolveShadowValue(this.onlineTrace, -1);
                        if (!this.blinkCustomList) {
                            uIOperationQueue.enqueueCreateView(this.uiViewQueue, resolveShadowValue, tag, viewName, new PropsMap(new MapData(fromRenderNode2)), this.traceEnabled);
                        } else {
                            int reuseTag = this.renderNodeTable2.reuseTag();
                            boolean useCache = this.renderNodeTable2.useCache();
                            uIOperationQueue.enqueueCreateViewWithReuse(this.uiViewQueue, resolveShadowValue, tag, viewName, new PropsMap(new MapData(fromRenderNode2)), reuseTag, useCache, false);
                        }
                    }
                    break;
                }
                case 3: {
                    if (tag == this.rootTag) {
                        continue;
                    }
                    this.renderTable.getOwner(this.itemTable);
                    String viewName = this.itemTable.getName();
                    // Updates that name a type in getStyleList are dropped. The others go to the
                    // operation queue as a property update under the view name carried by the
                    // command.
                    if (!this.getStyleList.contains(viewName)) {
                        HashMap<String, Object> fromItem = PropMapper.fromItem(this.itemTable);
                        if (this.blinkCustomList) {
                            this.scrollHandler.notifyScrollEvent(type, tag, "prop:", fromItem);
                        }
                        getUIImplementation().getOperationQueue().enqueueUpdateProperties(tag, viewName, new PropsMap(new MapData(fromItem)));
                    }
                    break;
                }
                case 4: {
                    this.renderTable.getOwner(this.transform2DTable);
                    // Coordinates are truncated to ints, so 10.7 becomes 10; here getAlpha and
                    // getScale supply the width and height. Images first get an ImageSize
                    // extra-data update with the same width and height.
                    int x = (int) this.transform2DTable.getX();
                    int y = (int) this.transform2DTable.getY();
                    int width = (int) this.transform2DTable.getAlpha();
                    int height = (int) this.transform2DTable.getScale();
                    if (this.blinkCustomList) {
                        this.scrollHandler.notifyScrollEvent(type, tag, "x:", x, "y:", y, "w:", width, "h:", height, "viewClass:", str);
                    }
                    if ("MSCImage".equals(str)) {
                        uIOperationQueue.enqueueUpdateExtraData(tag, new MPImageShadowNode.ImageSize(width, height));
                    }
                    uIOperationQueue.enqueueUpdateLayout(tag, x, y, width, height, str);
                    break;
                }
                case 5: {
                    this.renderTable.getOwner(this.intVectorTable);
                    // Deletes children by tag; an empty list enqueues nothing.
                    int deleteCount = this.intVectorTable.getVectorLength();
                    if (deleteCount > 0) {
                        int[] tagsToDelete = new int[deleteCount];
                        for (int i3 = 0; i3 < deleteCount; i3++) {
                            tagsToDelete[i3] = this.intVectorTable.getIntAt(i3);
                        }
                        if (this.blinkCustomList) {
                            this.scrollHandler.notifyScrollEvent(type, tag, "tagsToDelete:", tagsToDelete);
                        }
                        uIOperationQueue.enqueueManageChildren(tag, null, null, tagsToDelete);
                    }
                    break;
                }
                case 6: {
                    this.renderTable.getOwner(this.pathList);
                    // Adds children as pairs read from twoIntTable. Unlike deletes, an empty list
                    // still enqueues a manageChildren call with an empty array.
                    int addCount = this.pathList.getCount();
                    ChildPosition[] viewsToAdd = new ChildPosition[addCount];
                    if (addCount > 0) {
                        for (int i3 = 0; i3 < addCount; i3++) {
                            this.pathList.getPointAt(this.twoIntTable, i3);
                            viewsToAdd[i3] = new ChildPosition(this.twoIntTable.firstValue(), this.twoIntTable.secondValue());
                        }
                    }
                    if (this.blinkCustomList) {
                        this.scrollHandler.notifyScrollEvent(type, tag, "viewsToAdd:", Arrays.toString(viewsToAdd));
                    }
                    uIOperationQueue.enqueueManageChildren(tag, null, viewsToAdd, null);
                    break;
                }
                case 7: {
                    this.renderTable.getOwner(this.scalarTable);
                    // Removes children by index: scalarValue gives the count and value(i) gives
                    // each index. A count of zero still enqueues the call.
                    int removeCount = this.scalarTable.scalarValue();
                    int[] indicesToRemove = new int[removeCount];
                    if (removeCount > 0) {
                        for (int i3 = 0; i3 < removeCount; i3++) {
                            indicesToRemove[i3] = this.scalarTable.value(i3);
                        }
                    }
                    if (this.blinkCustomList) {
                        this.scrollHandler.notifyScrollEvent(type, tag, "indicesToRemove:", indicesToRemove);
                    }
                    uIOperationQueue.enqueueManageChildren(tag, indicesToRemove, null, null);
                    break;
                }
                case 8: {
                    // Only the first element of the pair from fromTransform2 is used, sent as view
                    // props under an empty view name.
                    this.renderTable.getOwner(this.renderNode5Table);
                    this.renderNode5Table.getStyle(this.transform2Table);
                    Pair pair = PropMapper.fromTransform2(this.transform2Table);
                    if (pair != null) {
                        Object first = pair.first;
                        if (first != null) {
                            if (this.blinkCustomList) {
                                this.scrollHandler.notifyScrollEvent(type, tag, "prop:", first);
                            }
                            uIOperationQueue.enqueueUpdateProperties(tag, "", new PropsMap(new MapData((HashMap) pair.first)));
                        }
                    }
                    break;
                }
                case 9: {
                    this.renderTable.getOwner(this.objectVectorTable);
                    // An empty property map is not sent at all.
                    HashMap<String, Object> fromObjectVector = PropMapper.fromObjectVector(this.objectVectorTable);
                    if (fromObjectVector.size() > 0) {
                        if (this.blinkCustomList) {
                            this.scrollHandler.notifyScrollEvent(type, tag, "prop:", fromObjectVector);
                        }
                        uIOperationQueue.enqueueUpdateProperties(tag, "", new PropsMap(new MapData(fromObjectVector)));
                    }
                    break;
                }
                case 10: {
                    // For a text node, this sends the node's props and a TextLayoutInfo that pairs
                    // its current text with four values from the command, then the layout; any
                    // other tag gets only the layout. The box is built from getWidth, getHeight,
                    // getDepth and getScale as x, y, width and height, each truncated to an int.
                    this.renderTable.getOwner(this.renderNode4Table);
                    LayoutNode layoutNode = this.shadowNodes.get(tag);
                    if (layoutNode instanceof TextNode) {
                        TextNode textNode = (TextNode) layoutNode;
                        HashMap<String, Object> hashMap = textNode.props;
                        if (hashMap != null) {
                            uIOperationQueue.enqueueUpdateProperties(tag, "", new PropsMap(new MapData(hashMap)));
                        }
                        TextLayoutInfo textLayoutInfo = new TextLayoutInfo(textNode.getText(), -1, false, this.renderNode4Table.getRotation(), this.renderNode4Table.getOpacity(), this.renderNode4Table.getOffsetX(), this.renderNode4Table.getOffsetY(), textNode.textAlign, textNode.textBreakStrategy, textNode.justificationMode);
                        if (this.blinkCustomList) {
                            this.scrollHandler.notifyScrollEvent(type, tag, "text:", textNode.getText());
                        }
                        uIOperationQueue.enqueueUpdateExtraData(tag, textLayoutInfo);
                    }
                    if (this.blinkCustomList) {
                        this.scrollHandler.notifyScrollEvent(type, tag, "x:", this.renderNode4Table.getWidth(), "y:", this.renderNode4Table.getHeight(), "w:", this.renderNode4Table.getDepth(), "h:", this.renderNode4Table.getScale(), "viewClass:", str);
                    }
                    uIOperationQueue.enqueueUpdateLayout(tag, (int) this.renderNode4Table.getWidth(), (int) this.renderNode4Table.getHeight(), (int) this.renderNode4Table.getDepth(), (int) this.renderNode4Table.getScale(), str);
                    break;
                }
                case 11: {
                    // 1 maps bool to true, 0 to false, and 2 to false with bool2 set to true. Both
                    // keep the last values seen in this buffer, and once bool2 is true it stays
                    // true until the buffer ends.
                    this.renderTable.getOwner(this.byteTable);
                    if (this.byteTable.getValue() == 1) {
                        bool = Boolean.TRUE;
                    } else if (this.byteTable.getValue() == 0) {
                        bool = Boolean.FALSE;
                    } else if (this.byteTable.getValue() == 2) {
                        bool = Boolean.FALSE;
                        bool2 = Boolean.TRUE;
                    }
                    if (!bool.booleanValue()) {
                        z2 = true;
                    }
                    if (this.blinkCustomList) {
                        this.scrollHandler.notifyScrollEvent(type, tag);
                    }
                    break;
                }
                case 12: {
                    this.renderTable.getOwner(this.renderNodeTable);
                    createKeyframesAnimations();
                    break;
                }
                case 13: {
                    this.renderTable.getOwner(this.renderStateTable);
                    clearKeyframesAnimations();
                    break;
                }
                case 15: {
                    // When the block runs, each tag's view is dropped from the hierarchy manager
                    // and detached from its ViewGroup parent. Views that are not found or have no
                    // parent are only logged.
                    this.renderTable.getOwner(this.intListTable3);
                    final int removeCount = this.intListTable3.getCount();
                    if (removeCount > 0) {
                        final int[] removeTags = new int[removeCount];
                        for (int i4 = 0; i4 < removeCount; i4++) {
                            removeTags[i4] = this.intListTable3.getIntElement(i4);
                        }
                        if (this.blinkCustomList) {
                            this.scrollHandler.notifyScrollEvent(type, tag, "removeTagsLength:", removeCount, "removeTags:", Arrays.toString(removeTags));
                        }
                        uIOperationQueue.enqueueUIBlock(new UIBlock() {
                            @Override
                            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                                for (int i = 0; i < removeCount; i++) {
                                    int removeTag = removeTags[i];
                                    View view = nativeViewHierarchyManager.resolveView(removeTag);
                                    if (view != null && view.getParent() != null) {
                                        nativeViewHierarchyManager.dropView(view);
                                        if (view.getParent() instanceof ViewGroup) {
                                            ((ViewGroup) view.getParent()).removeView(view);
                                        }
                                    } else {
                                        ReporterLogger.logError("BlinkNodeManager", null, "ListRemoveChildViewsCommand view null, tag", removeTag, "view", view, "parent", view == null ? null : view.getParent());
                                    }
                                }
                            }
                        });
                    }
                    break;
                }
                case 16: {
                    this.renderTable.getOwner(this.vec3Table);
                    // Content width and height are rounded, so 10.5 becomes 11, and they reach the
                    // scroll handler only when both are positive.
                    int round = Math.round(this.vec3Table.getX());
                    int round2 = Math.round(this.vec3Table.getY());
                    if (this.blinkCustomList) {
                        this.scrollHandler.notifyScrollEvent(type, tag, "x:", zeroOffset, "y:", zeroOffset, "w:", round, "h:", round2, "viewClass:", str);
                    }
                    if (round > 0 && round2 > 0) {
                        this.scrollHandler.updateContentSize(tag, round, round2, uIOperationQueue);
                    }
                    break;
                }
                case 17: {
                    // When the block runs, a view with a ViewGroup parent is kept for reuse
                    // through dropViewForCache and then detached. A view without a ViewGroup
                    // parent is left as it is, and a missing view is logged.
                    this.renderTable.getOwner(this.offsetTable);
                    if (this.blinkCustomList) {
                        this.scrollHandler.notifyScrollEvent(type, tag);
                    }
                    uIOperationQueue.enqueueUIBlock(new UIBlock() {
                        @Override
                        public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                            View view = nativeViewHierarchyManager.resolveView(tag);
                            if (view == null) {
                                ReporterLogger.logError("BlinkNodeManager", null, "execute CustomViewCacheCommand \u81ea\u5df1\u4e3a\u7a7a!!! tag", tag);
                                return;
                            }
                            if (view.getParent() instanceof ViewGroup) {
                                nativeViewHierarchyManager.dropViewForCache(tag, true);
                                ((ViewGroup) view.getParent()).removeView(view);
                            }
                        }
                    });
                    break;
                }
                case 18: {
                    this.renderTable.getOwner(this.intListTable2);
                    // The child tags go to the scroll handler, which enqueues the insertion
                    // itself; unlike most scroll commands, this runs whether or not the custom
                    // list is on.
                    int itemCount = this.intListTable2.getValue();
                    int[] itemTags = new int[itemCount];
                    if (itemCount > 0) {
                        for (int i6 = 0; i6 < itemCount; i6++) {
                            itemTags[i6] = this.intListTable2.getItem(i6).getValue();
                        }
                    }
                    if (this.blinkCustomList) {
                        this.scrollHandler.notifyScrollEvent(type, tag, "viewsToAdd:", Arrays.toString(itemTags));
                    }
                    this.scrollHandler.insertChildren(uIOperationQueue, tag, itemTags);
                    break;
                }
                // Scroll start and end reach the handler only with the custom list; otherwise
                // their tables are read and nothing happens.
                case 19: {
                    this.renderTable.getOwner(this.indexTable);
                    if (this.blinkCustomList) {
                        this.scrollHandler.onScrollStart(type, tag, uIOperationQueue);
                    }
                    break;
                }
                case 20: {
                    this.renderTable.getOwner(this.intHolderTable);
                    if (this.blinkCustomList) {
                        this.scrollHandler.onScrollEnd(type, tag, uIOperationQueue);
                    }
                    break;
                }
                case 21:
                    // Moves the blocks from enqueueCommand onto the queue in the order they were
                    // added and empties the list, so they run after the operations this buffer has
                    // already enqueued.
                    if (this.pendingCommands.size() > 0) {
                        for (UIBlock block : this.pendingCommands) {
                            uIOperationQueue.enqueueUIBlock(block);
                        }
                    }
                    this.pendingCommands.clear();
                    break;
                case 22: {
                    // The render ref's name is used as the update id for notifyDataChange, which
                    // ignores an empty one.
                    this.renderTable.getOwner(this.renderRefTable);
                    notifyDataChange(this.renderRefTable.getName());
                    break;
                }
                default:
                    break;
            }
            if (z3) {
                this.scrollHandler.endScheduleCommand(uIOperationQueue, type, nanoTime, batchSize);
            }
        }
        // With flushAfterBatch, a buffer whose batch-state value ended as 0 and was never 2
        // finishes by dispatching a global layout on the root view, so global-layout listeners run
        // after the batch's operations. A buffer with no batch-state command leaves bool null and
        // dispatches nothing.
        if (this.flushAfterBatch && bool != null && !bool.booleanValue() && (bool2 == null || !bool2.booleanValue())) {
            uIOperationQueue.enqueueUIBlock(new UIBlock() {
                @Override
                public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                    View view = nativeViewHierarchyManager.resolveView(BlinkNodeManager.getRootTag(BlinkNodeManager.this));
                    if (view != null) {
                        view.getViewTreeObserver().dispatchOnGlobalLayout();
                    }
                }
            });
        }
        return z2;
    }

    public MTDocument getMTDocument() {
        return this.document;
    }

    public OnlineTrace getOnlineTrace() {
        return this.onlineTrace;
    }

    /**
     * The interface's createView, updateView, setChildren and batchDidComplete callbacks do
     * nothing here. In this class, nodes reach the document through dispatchOperation and
     * bindView.
     */
    @Override
    public void updateView(int i, String str, HashMap<String, String> hashMap) {
    }

    @Override
    public void setChildren(int i, int[] iArr) {
    }

    @Override
    public void createView(int i, String str, int i2, HashMap<String, String> hashMap) {
    }

    /**
     * Public entry for JSON commands. It holds them until bindView has drained the queue, then
     * runs dispatchOperation on the calling thread, or on the native-modules thread while the
     * queue is being drained.
     */
    public void postDispatch(final String str, final JSONArray jSONArray) {
        Object[] objArr = {str, jSONArray};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3528995)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3528995);
        } else {
            postWhenReady(new Runnable() {
                @Override
                public void run() {
                    BlinkNodeManager.dispatchRootCommand(BlinkNodeManager.this, str, jSONArray);
                }
            });
        }
    }

    @Override
    public void batchDidComplete(String str) {
    }

    /**
     * Fetched from the context on every call, so the operation queue is looked up fresh each time.
     */
    public UIImplementation getUIImplementation() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11272816)) {
            return (UIImplementation) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11272816);
        }
        return this.reactContext.getUIImplementation();
    }

    /**
     * Reads the blink-style asset through PreloadTracker; initBlink adds it as the second CSS
     * source, after the page CSS.
     */
    public final String getBlinkStyle() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1755304)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1755304);
        }
        return PreloadTracker.readFile(this.reactContext, "blink-style");
    }

    /**
     * Holds the block until a type-21 command in a later applyOperations call; the list has no
     * lock of its own.
     */
    public void enqueueCommand(UIBlock uIBlock) {
        Object[] objArr = {uIBlock};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13369543)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13369543);
        } else {
            this.pendingCommands.add(uIBlock);
        }
    }

    /**
     * Static accessors used by the callbacks and tasks above. Each reads or writes one field or
     * calls one method, and the setters return the value they store.
     */
    public static RenderNodeTable getKeyframesAdapter(BlinkNodeManager blinkNodeManager) {
        return blinkNodeManager.renderNodeTable;
    }

    public static RenderStateTable getShadowNodeAdapter(BlinkNodeManager blinkNodeManager) {
        return blinkNodeManager.renderStateTable;
    }

    public static boolean applyBufferOperations(BlinkNodeManager blinkNodeManager, ByteBuffer byteBuffer) throws JSONException {
        return blinkNodeManager.applyOperations(byteBuffer);
    }

    public static String getTagNameCache(BlinkNodeManager blinkNodeManager) {
        return blinkNodeManager.tagNameCache;
    }

    public static boolean isBatchRunning(BlinkNodeManager blinkNodeManager) {
        return blinkNodeManager.batchRunning;
    }

    public static boolean setBatchRunning(BlinkNodeManager blinkNodeManager, boolean z) {
        blinkNodeManager.batchRunning = z;
        return z;
    }

    public static StatsCollector getPerfRecorder(BlinkNodeManager blinkNodeManager) {
        return blinkNodeManager.perfRecorder;
    }

    public static LayoutTree getOperationReader(BlinkNodeManager blinkNodeManager) {
        return blinkNodeManager.layoutTree;
    }

    public static LayoutStyleTable getCommandReader(BlinkNodeManager blinkNodeManager) {
        return blinkNodeManager.layoutStyles;
    }

    public static LayoutNode getStyleReader(BlinkNodeManager blinkNodeManager, ReactContext reactContext, LayoutStyleTable layoutStyleTable) {
        return blinkNodeManager.createShadowNode(reactContext, layoutStyleTable);
    }

    public static ReactContext getReactContext(BlinkNodeManager blinkNodeManager) {
        return blinkNodeManager.reactContext;
    }

    /**
     * Returns the batch counter getNodeCounter, which starts at 10001, not the runtime delegate's
     * page id.
     */
    public static int getPageId(BlinkNodeManager blinkNodeManager) {
        return blinkNodeManager.getNodeCounter;
    }

    /**
     * Sets tagNameCache to the update id found in the array; dispatchViewUpdates then passes that
     * id with every later dispatch.
     */
    public static void setTagNameCache(BlinkNodeManager blinkNodeManager, JSONArray jSONArray) {
        Object[] objArr = {blinkNodeManager, jSONArray};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 11314216)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11314216);
            return;
        }
        blinkNodeManager.tagNameCache = TraceUtils.getUpdateId(jSONArray);
    }

    /**
     * Calls buildViewTree and returns its root, or null when no node has the tag.
     */
    public static TextNode setCurrentTrace(BlinkNodeManager blinkNodeManager, int i, List list) {
        return blinkNodeManager.buildViewTree(i, list);
    }

    /**
     * Same effect as setTagNameCache, under its own guard id.
     */
    public static void setTagNameCacheCopy(BlinkNodeManager blinkNodeManager, JSONArray jSONArray) {
        Object[] objArr = {blinkNodeManager, jSONArray};
        ChangeQuickRedirect changeQuickRedirect = BlinkNodeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 11394112)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11394112);
            return;
        }
        blinkNodeManager.tagNameCache = TraceUtils.getUpdateId(jSONArray);
    }

    /**
     * Post-increment, so it returns the old value: the first call returns 10001 and leaves the
     * counter at 10002.
     */
    public static int nextNodeId(BlinkNodeManager blinkNodeManager) {
        return blinkNodeManager.getNodeCounter++;
    }

    public static Map getShadowNodes(BlinkNodeManager blinkNodeManager) {
        return blinkNodeManager.shadowNodes;
    }

    public static RendererNative.TraceListener getBlinkListener() {
        return BLINK_RENDERER_LISTENER;
    }

    public static OnlineTrace getTrace(BlinkNodeManager blinkNodeManager) {
        return blinkNodeManager.onlineTrace;
    }

    public static OnlineTrace setTrace(BlinkNodeManager blinkNodeManager, OnlineTrace onlineTrace) {
        blinkNodeManager.onlineTrace = onlineTrace;
        return onlineTrace;
    }

    public static MTDocument getDocument(BlinkNodeManager blinkNodeManager) {
        return blinkNodeManager.document;
    }

    public static MTDocument setDocument(BlinkNodeManager blinkNodeManager, MTDocument mTDocument) {
        blinkNodeManager.document = mTDocument;
        return mTDocument;
    }

    public static boolean isCustomList(BlinkNodeManager blinkNodeManager) {
        return blinkNodeManager.blinkCustomList;
    }

    public static boolean setCustomList(BlinkNodeManager blinkNodeManager, boolean z) {
        blinkNodeManager.blinkCustomList = z;
        return z;
    }

    public static String readStyleFile(BlinkNodeManager blinkNodeManager, String str, String str2) {
        return blinkNodeManager.readCssFile(str, str2);
    }

    public static String getBlinkStyleName(BlinkNodeManager blinkNodeManager) {
        return blinkNodeManager.getBlinkStyle();
    }

    public static void runPendingTasks(BlinkNodeManager blinkNodeManager) {
        blinkNodeManager.flushPendingTasks();
    }

    public static boolean isTraceEnabled(BlinkNodeManager blinkNodeManager) {
        return blinkNodeManager.traceEnabled;
    }

    public static DisplayMetrics getDisplayMetrics(BlinkNodeManager blinkNodeManager) {
        return blinkNodeManager.displayMetrics;
    }

    /**
     * Writes traceEnabled, which initBlink sets from enableTextMeasureTrace when online trace is
     * on.
     */
    public static boolean setNativeDomEnabled(BlinkNodeManager blinkNodeManager, boolean z) {
        blinkNodeManager.traceEnabled = z;
        return z;
    }

    /**
     * The only way besides setSize to set documentReady; setting it to false makes layoutRoot
     * return early again.
     */
    public static boolean setLayoutReady(BlinkNodeManager blinkNodeManager, boolean z) {
        blinkNodeManager.documentReady = z;
        return z;
    }

    /**
     * Goes through layoutRoot, so nothing happens until the document is ready.
     */
    public static void flushLayout(BlinkNodeManager blinkNodeManager, String str) {
        blinkNodeManager.layoutRoot(str);
    }

    public static void dispatchRootCommand(BlinkNodeManager blinkNodeManager, String str, JSONArray jSONArray) {
        blinkNodeManager.dispatchOperation(str, jSONArray);
    }

    public static int getRootTag(BlinkNodeManager blinkNodeManager) {
        return blinkNodeManager.rootTag;
    }
}
