/*
 * Wraps a native rendering document and forwards each layout, node, cache, scroll, script, event
 * and callback operation to a static method on RendererNative. An instance works in one of two
 * modes, set at construction. When built from a config, it creates the native document itself,
 * stores the returned key in mMTDocumentKey and sets enableMTDocumentJniOpt, so every call passes
 * that key. When built from an existing pointer, the flag stays false and calls pass
 * mNativePointer, silently skipping the native call once that pointer is zero. Each method other
 * than the two getters first offers its boxed arguments to PatchProxy and lets accessDispatch run
 * in place of the body when a replacement is reported.
 */
package com.meituan.android.msc.renderer;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

@Keep
public class MTDocument {
    /**
     * Shared by all instances and handed to PatchProxy.isSupport at the top of each method,
     * together with a constant that differs per method; the same constant is then given to
     * accessDispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = "MTDocument";
    /**
     * Handle returned by jni_CreateMTDocument and used as the document argument of every native
     * call while enableMTDocumentJniOpt is true. It stays 0 for documents built from an existing
     * pointer, since that constructor never assigns it.
     */
    public long mMTDocumentKey;
    /**
     * Selects the key path over the pointer path. Only the config constructor sets it true, as its
     * last step; nothing else in this class changes it afterwards.
     */
    public boolean enableMTDocumentJniOpt;

    /**
     * Native document pointer for the pointer path: nonzero after the pointer constructor, reset
     * to 0 by onDestroy, and left at 0 by the config constructor. Volatile, so a zero written by
     * onDestroy on one thread is seen by the nonzero checks made on other threads.
     */
    public volatile long mNativePointer;
    public volatile boolean hasAddCss;
    /**
     * Trace recorder pointer, sent to native only by setUp through getTraceRecorderPtr. onDestroy
     * overwrites it with -1 in both modes.
     */
    public long mTracePtr;

    /**
     * 使用已有的 native 指针构造
     *
     * @param ptr native Document 指针，不能为 0
     * @param tracePtr trace 记录指针
     */
    public MTDocument(long ptr, long tracePtr) {
        // Boxes the arguments for PatchProxy. If a replacement is reported, it runs instead and
        // the constructor returns without assigning any field below.
        Object[] objArr = {Long.valueOf(ptr), Long.valueOf(tracePtr)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1914465)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1914465);
            return;
        }
        // Both flags are cleared before validation, so an instance built through this constructor
        // always uses the pointer path.
        hasAddCss = false;
        enableMTDocumentJniOpt = false;
        // A zero pointer would turn every later call into a silent no-op, so it is rejected with
        // IllegalStateException before any field is stored.
        if (ptr == 0) {
            throw new IllegalStateException("native pointer is null");
        }
        this.mNativePointer = ptr;
        this.mTracePtr = tracePtr;
    }

    /**
     * Builds a key-mode document. Native code creates the document from config and returns the key
     * used by all later calls. mNativePointer is never assigned here and stays 0, so
     * getNativePointerId returns 0 for such documents.
     */
    public MTDocument(MTDocumentConfig config, long tracePtr) {
        Object[] objArr = {config, Long.valueOf(tracePtr)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9230898)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9230898);
            return;
        }
        hasAddCss = false;
        enableMTDocumentJniOpt = false;
        // The flag is cleared above and is switched on only after this key has been stored, so
        // within this constructor the key path is enabled last.
        mMTDocumentKey = RendererNative.jni_CreateMTDocument(config);
        this.mTracePtr = tracePtr;
        enableMTDocumentJniOpt = true;
    }

    /**
     * 获取对象包含的 native 指针
     *
     * @return Native的 Document 对象 ID
     */
    public long getNativePointerId() {
        // Returns the pointer-path handle. The result is 0 for key-mode documents, and also 0
        // after onDestroy for pointer-mode documents.
        return this.mNativePointer;
    }

    /**
     * Not routed through PatchProxy. Returns the constructor's tracePtr until onDestroy runs, and
     * -1 afterwards.
     */
    public long getTraceRecorderPtr() {
        return this.mTracePtr;
    }

    /**
     * 设置 document 尺寸大小, 需要同步指定一个 density
     * @param width 宽
     * @param height 高
     * @param density 密度
     */
    public void setSize(float width, float height, float density) {
        // Example: setSize(360f, 640f, 3f) on a key-mode document reaches
        // jni_DocumentSetSizeJNI(key, 360, 640, 3). The same call on a destroyed pointer-mode
        // document reaches nothing.
        Object[] objArr = {Float.valueOf(width), Float.valueOf(height), Float.valueOf(density)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13966274)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13966274);
        } else if (enableMTDocumentJniOpt) {
            // The key path makes no zero check; the key is passed with whatever value it holds.
            RendererNative.jni_DocumentSetSizeJNI(mMTDocumentKey, width, height, density);
        } else {
            // Pointer path: a zero pointer, as left by onDestroy, drops the call without an error
            // or a return value. Every void method below follows this same pattern.
            if (mNativePointer != 0) {
                RendererNative.jni_DocumentSetSizeJNI(mNativePointer, width, height, density);
            }
        }
    }

    /**
     * Sends this object, the document handle, maxLevel, rootId and the trace pointer to native.
     * The trace pointer is read at call time, so in key mode a call made after onDestroy sends -1
     * for it.
     */
    public void setUp(int maxLevel, long rootId) {
        Object[] objArr = {Integer.valueOf(maxLevel), Long.valueOf(rootId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1686426)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1686426);
        } else if (enableMTDocumentJniOpt) {
            RendererNative.jni_DocumentSetUpJNI(this, mMTDocumentKey, maxLevel, rootId, getTraceRecorderPtr());
        } else {
            if (mNativePointer != 0) {
                RendererNative.jni_DocumentSetUpJNI(this, mNativePointer, maxLevel, rootId, getTraceRecorderPtr());
            }
        }
    }

    /**
     * 标记 Document 初始化完毕
     */
    public void markInitComplete() {
        // Takes no arguments, so an empty array is offered to PatchProxy.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9513996)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9513996);
            return;
        }
        // Like setUp, sends this object to native together with the handle, not the handle alone.
        if (enableMTDocumentJniOpt) {
            RendererNative.jni_DocumentMarkInitComplete(this, mMTDocumentKey);
        } else {
            if (mNativePointer != 0) {
                RendererNative.jni_DocumentMarkInitComplete(this, mNativePointer);
            }
        }
    }

    /**
     * 创建节点
     * @param rootId 节点 Id
     * @param type 节点类型
     * @param nativePtr native ptr
     * @param initStyle 初始化样式
     */
    public void createNode(long rootId, String type, long nativePtr, Map<String, Object> initStyle) {
        // Boxes with new Long rather than Long.valueOf. The boxed values only feed PatchProxy; the
        // native call receives the primitive values and the initStyle map reference unchanged.
        Object[] objArr = {new Long(rootId), type, new Long(nativePtr), initStyle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3971103)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3971103);
            return;
        }
        if (enableMTDocumentJniOpt) {
            RendererNative.jni_DocumentCreateNodeJNI(mMTDocumentKey, rootId, type, nativePtr, initStyle);
        } else {
            if (mNativePointer != 0L) {
                RendererNative.jni_DocumentCreateNodeJNI(mNativePointer, rootId, type, nativePtr, initStyle);
            }
        }
    }

    /**
     * 设置新的 children 子节点关系
     */
    public void setChildren(long nativeRenderId, int[] children) {
        // The children array reference is forwarded to native as is; this method makes no copy of
        // it and does not check its contents.
        Object[] objArr = {Long.valueOf(nativeRenderId), children};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2233833)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2233833);
        } else if (enableMTDocumentJniOpt) {
            RendererNative.jni_DocumentSetChildrenJNI(mMTDocumentKey, nativeRenderId, children);
        } else {
            if (mNativePointer != 0L) {
                RendererNative.jni_DocumentSetChildrenJNI(mNativePointer, nativeRenderId, children);
            }
        }
    }

    /**
     * 添加全局 css 规则
     * @param css css 内容
     */
    public void addCss(String css) {
        // Each call forwards css unchanged. Repeated or duplicate css strings are sent again,
        // because this method keeps no record of what was already sent.
        Object[] objArr = {css};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 382299)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 382299);
        } else if (enableMTDocumentJniOpt) {
            RendererNative.jni_DocumentAddCssJNI(mMTDocumentKey, css);
        } else {
            if (mNativePointer != 0) {
                RendererNative.jni_DocumentAddCssJNI(mNativePointer, css);
            }
        }
    }

    /**
     * 配置渲染缓存参数
     */
    public void setCacheConfig(String preIdentifier, String postIdentifier, String rootPath, float devicePixelRatio, String gifHighCacheInfo, String gifLowCacheInfo, int maxSize) {
        // Forwards all seven cache settings in one native call, in their declared order.
        // devicePixelRatio and maxSize are boxed only for the PatchProxy check.
        Object[] objArr = {preIdentifier, postIdentifier, rootPath, Float.valueOf(devicePixelRatio),  gifHighCacheInfo, gifLowCacheInfo, Integer.valueOf(maxSize)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10666316)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10666316);
            return;
        }
        if (enableMTDocumentJniOpt) {
            RendererNative.jni_DocumentSetCacheConfigJNI(mMTDocumentKey, preIdentifier, postIdentifier, rootPath, devicePixelRatio, gifHighCacheInfo, gifLowCacheInfo, maxSize);
        } else {
            if (mNativePointer != 0) {
                RendererNative.jni_DocumentSetCacheConfigJNI(mNativePointer, preIdentifier, postIdentifier, rootPath, devicePixelRatio, gifHighCacheInfo, gifLowCacheInfo, maxSize);
            }
        }
    }

    /**
     * 设置缓存的 data 数据
     */
    public void setCacheDataMap(Map<Integer, String> cacheDataMap) {
        // The map from int keys to strings goes to native as the same reference; no copy is made
        // here.
        Object[] objArr = {cacheDataMap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6474753)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6474753);
        } else if (enableMTDocumentJniOpt) {
            RendererNative.jni_DocumentSetCacheDataMapJNI(mMTDocumentKey, cacheDataMap);
        } else {
            if (mNativePointer != 0) {
                RendererNative.jni_DocumentSetCacheDataMapJNI(mNativePointer, cacheDataMap);
            }
        }
    }

    /**
     * 更新节点属性 style
     */
    public void updateNode(long nativeRenderId, String type, Map<String, Object> style) {
        // Unlike createNode, this method takes no extra native pointer. The node is named by
        // nativeRenderId, and type and style are forwarded unchanged.
        Object[] objArr = {Long.valueOf(nativeRenderId), type, style};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6499490)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6499490);
        } else if (enableMTDocumentJniOpt) {
            RendererNative.jni_DocumentUpdateNodeJNI(mMTDocumentKey, nativeRenderId, type, style);
        } else {
            if (mNativePointer != 0) {
                RendererNative.jni_DocumentUpdateNodeJNI(mNativePointer, nativeRenderId, type, style);
            }
        }
    }

    /**
     * 生成缓存
     *
     * @param cacheKey 缓存对应的 key
     * @return native 返回的结果码，无可用 Document 时为 -1001
     */
    public int generateRenderingCache(String cacheKey) {
        // A replacement run through PatchProxy must return an Integer, which is unboxed here.
        // Otherwise the native result code is returned.
        Object[] objArr = {cacheKey};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8423016)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8423016)).intValue();
        }
        // Example: a pointer-mode document after onDestroy has mNativePointer 0, skips both native
        // branches and returns -1001. The key path always reaches native, so -1001 is produced
        // here only on the pointer path.
        if (enableMTDocumentJniOpt) {
            return RendererNative.jni_DocumentGenerateRenderingCacheJNI(mMTDocumentKey, cacheKey);
        } else if (mNativePointer != 0L) {
            return RendererNative.jni_DocumentGenerateRenderingCacheJNI(mNativePointer, cacheKey);
        } else {
            return -1001;
        }
    }

    /**
     * 清空缓存
     */
    public void clearRenderingCache(String cacheKey) {
        // Takes the same kind of cacheKey as generateRenderingCache but returns nothing, so a zero
        // pointer just drops the request.
        Object[] objArr = {cacheKey};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 600246)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 600246);
        } else if (enableMTDocumentJniOpt) {
            RendererNative.jni_DocumentClearRenderingCacheJNI(mMTDocumentKey, cacheKey);
        } else {
            if (mNativePointer != 0L) {
                RendererNative.jni_DocumentClearRenderingCacheJNI(mNativePointer, cacheKey);
            }
        }
    }

    /**
     * 生成 Layout 信息
     */
    public void layoutRoot(boolean doFullLayout, String cacheKey) {
        // The boolean is boxed as a Byte of 1 or 0 only for the PatchProxy array; native receives
        // doFullLayout itself. Example: layoutRoot(true, "k") offers {Byte 1, "k"} to PatchProxy
        // and sends true to native.
        Object[] objArr = {new Byte(doFullLayout ? (byte) 1 : (byte) 0), cacheKey};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6102142)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6102142);
        } else if (enableMTDocumentJniOpt) {
            RendererNative.jni_DocumentLayoutRootJNI(mMTDocumentKey, doFullLayout, cacheKey);
        } else {
            if (mNativePointer != 0L) {
                RendererNative.jni_DocumentLayoutRootJNI(mNativePointer, doFullLayout, cacheKey);
            }
        }
    }

    /**
     * 管理子节点增删，维护正确的子节点关系
     */
    public void managerChildren(long nativeElementId, int[] insertElementsArr, int[] removeElementsArr, int[] insertIdxArr, int[] deleteIdxArr, int[] moveCountArr) {
        // Forwards five int arrays (inserted and removed elements, insert and delete indices, and
        // move counts) for one parent element. Their lengths are not compared here, so any
        // agreement between them is left to the native side.
        Object[] objArr = {new Long(nativeElementId), insertElementsArr, removeElementsArr, insertIdxArr, deleteIdxArr, moveCountArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3247311)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3247311);
            return;
        }
        if (enableMTDocumentJniOpt) {
            RendererNative.jni_DocumentManagerChildrenJNI(mMTDocumentKey, nativeElementId, insertElementsArr, removeElementsArr, insertIdxArr, deleteIdxArr, moveCountArr);
        } else {
            if (mNativePointer != 0L) {
                RendererNative.jni_DocumentManagerChildrenJNI(mNativePointer, nativeElementId, insertElementsArr, removeElementsArr, insertIdxArr, deleteIdxArr, moveCountArr);
            }
        }
    }

    /**
     * Overload of updateCustomState taking an enabled flag and three float values. It calls the
     * six-argument jni_updateCustomState, while the (long, int) overload further down calls the
     * three-argument one. enabled travels to PatchProxy as a Byte of 1 or 0.
     */
    public void updateCustomState(long element, boolean enabled, float valueX, float valueY, float valueZ) {
        Object[] objArr = {new Long(element), new Byte(enabled ? (byte) 1 : (byte) 0), new Float(valueX), new Float(valueY), new Float(valueZ)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10193539)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10193539);
            return;
        }
        if (enableMTDocumentJniOpt) {
            RendererNative.jni_updateCustomState(mMTDocumentKey, element, enabled, valueX, valueY, valueZ);
        } else {
            if (mNativePointer != 0L) {
                RendererNative.jni_updateCustomState(mNativePointer, element, enabled, valueX, valueY, valueZ);
            }
        }
    }

    /**
     * 按需执行待处理的 UI 任务
     */
    public void FlushUITasksIfNeeded() {
        // The name is capitalized as declared. Only the document handle is sent; no other state
        // from this object is passed.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11637594)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11637594);
            return;
        }
        if (enableMTDocumentJniOpt) {
            RendererNative.jni_DocumentFlushUITasksIfNeededJNI(mMTDocumentKey);
        } else {
            if (mNativePointer != 0L) {
                RendererNative.jni_DocumentFlushUITasksIfNeededJNI(mNativePointer);
            }
        }
    }

    /**
     * 立即 Flush 某个滚动节点剩余的滚动指令
     */
    public void flushRemainScrollCommandOneFrame(long element, boolean isBackToBeforeWebView) {
        // isBackToBeforeWebView is boxed as a Byte for PatchProxy and reaches native as a boolean,
        // together with the scroll element.
        Object[] objArr = {new Long(element), new Byte(isBackToBeforeWebView ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9325244)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9325244);
            return;
        }
        if (enableMTDocumentJniOpt) {
            RendererNative.jni_DocumentFlushRemainScrollCommandOneFrameJNI(mMTDocumentKey, element, isBackToBeforeWebView);
        } else {
            if (mNativePointer != 0L) {
                RendererNative.jni_DocumentFlushRemainScrollCommandOneFrameJNI(mNativePointer, element, isBackToBeforeWebView);
            }
        }
    }

    /**
     * 设置滚动 ScrollView的offsetX/offsetY
     */
    public void updateScrollOffset(long element, double offsetX, double offsetY, long scrollTraceId) {
        // The offsets here are doubles, while setMscScrollViewContentOffset takes floats.
        // scrollTraceId is forwarded unchanged.
        Object[] objArr = {Long.valueOf(element), Double.valueOf(offsetX), Double.valueOf(offsetY), Long.valueOf(scrollTraceId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14548801)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14548801);
        } else if (enableMTDocumentJniOpt) {
            RendererNative.jni_DocumentUpdateScrollOffsetJNI(mMTDocumentKey, element, offsetX, offsetY, scrollTraceId);
        } else {
            if (mNativePointer != 0L) {
                RendererNative.jni_DocumentUpdateScrollOffsetJNI(mNativePointer, element, offsetX, offsetY, scrollTraceId);
            }
        }
    }

    /**
     * 调用 JavaScript 脚本
     */
    public void evaluateScript(String commandName, String commandScript) {
        // Both strings reach native as given. In pointer mode after onDestroy, the script is
        // dropped with no error and no result.
        Object[] objArr = {commandName, commandScript};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1841971)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1841971);
        } else if (enableMTDocumentJniOpt) {
            RendererNative.jni_evaluateScript(mMTDocumentKey, commandName, commandScript);
        } else {
            if (mNativePointer != 0L) {
                RendererNative.jni_evaluateScript(mNativePointer, commandName, commandScript);
            }
        }
    }

    /**
     * 下层发给上层响应的 native 绑定
     */
    public void setNativeCallBack(boolean enable, NativeCallback cb) {
        // enable is boxed as a Byte for PatchProxy. cb is sent to native even when enable is
        // false.
        Object[] objArr = {new Byte(enable ? (byte) 1 : (byte) 0), cb};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11520943)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11520943);
            return;
        }
        if (enableMTDocumentJniOpt) {
            RendererNative.jni_DocumentSetNativeCallBackJNI(mMTDocumentKey, enable, cb);
        } else {
            if (mNativePointer != 0L) {
                RendererNative.jni_DocumentSetNativeCallBackJNI(mNativePointer, enable, cb);
            }
        }
    }

    /**
     * 下层发给上层的 javascript 绑定
     */
    public void setJSCallBack(JSCallback cb) {
        // Unlike setNativeCallBack, this method has no enable flag; the callback reference is the
        // only value sent besides the handle.
        Object[] objArr = {cb};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11460973)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11460973);
            return;
        }
        if (enableMTDocumentJniOpt) {
            RendererNative.jni_DocumentSetJSCallBackJNI(mMTDocumentKey, cb);
        } else {
            if (mNativePointer != 0L) {
                RendererNative.jni_DocumentSetJSCallBackJNI(mNativePointer, cb);
            }
        }
    }

    /**
     * 向 native 派发 DOM 事件
     *
     * @param eventName   事件类型
     * @param eventData   事件参数
     */
    public void fireNativeDOMEvent(String eventName, byte[] eventData) {
        // eventData is a raw byte array, forwarded without being read or copied in this method.
        Object[] objArr = {eventName, eventData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13377711)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13377711);
        } else if (enableMTDocumentJniOpt) {
            RendererNative.jni_fireNativeDomEvent(mMTDocumentKey, eventName, eventData);
        } else {
            if (mNativePointer != 0L) {
                RendererNative.jni_fireNativeDomEvent(mNativePointer, eventName, eventData);
            }
        }
    }

    /**
     * 设置节点的宽高 fix 标志位
     */
    public void setWidthHeightFix(long elementPtr, boolean rollChainFix, boolean elementChainFix, float fixWidth, float ScrollHeight) {
        // The two boolean flags become Bytes of 1 or 0 for PatchProxy. Example: (p, true, false,
        // 100f, 200f) offers {p, 1, 0, 100f, 200f} and sends true, false, 100, 200 to native.
        Object[] objArr = {Long.valueOf(elementPtr), new Byte(rollChainFix ? (byte) 1 : (byte) 0), new Byte(elementChainFix ? (byte) 1 : (byte) 0), Float.valueOf(fixWidth), Float.valueOf(ScrollHeight)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12880259)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12880259);
        } else if (enableMTDocumentJniOpt) {
            RendererNative.jni_DocumentSetWidthHeightFixJNI(mMTDocumentKey, elementPtr, rollChainFix, elementChainFix, fixWidth, ScrollHeight);
        } else {
            if (mNativePointer != 0L) {
                RendererNative.jni_DocumentSetWidthHeightFixJNI(mNativePointer, elementPtr, rollChainFix, elementChainFix, fixWidth, ScrollHeight);
            }
        }
    }

    /**
     * 设置 ScrollView 的内容偏移
     */
    public void setMscScrollViewContentOffset(long scrollPtr, float contentOffsetX, float contentOffsetY) {
        // Targets the scroll node by scrollPtr rather than by an element id, with float offsets.
        Object[] objArr = {Long.valueOf(scrollPtr), Float.valueOf(contentOffsetX), Float.valueOf(contentOffsetY)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13696862)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13696862);
        } else if (enableMTDocumentJniOpt) {
            RendererNative.jni_SetMscScrollViewContentOffsetJNI(mMTDocumentKey, scrollPtr, contentOffsetX, contentOffsetY);
        } else {
            if (mNativePointer != 0L) {
                RendererNative.jni_SetMscScrollViewContentOffsetJNI(mNativePointer, scrollPtr, contentOffsetX, contentOffsetY);
            }
        }
    }

    /**
     * 更新调度的时间
     */
    public void updateScheduleCommandTime(byte commandTypeManager, double commandInterval) {
        // commandTypeManager is a single byte and commandInterval is a double; both are forwarded
        // unchanged.
        Object[] objArr = {new Byte(commandTypeManager), new Double(commandInterval)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12549537)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12549537);
            return;
        }
        if (enableMTDocumentJniOpt)  {
            RendererNative.jni_updateScheduleCommandTime(mMTDocumentKey, commandTypeManager, commandInterval);
        } else {
            if (mNativePointer != 0L) {
                RendererNative.jni_updateScheduleCommandTime(mNativePointer, commandTypeManager, commandInterval);
            }
        }
    }

    /**
     * 设置 WXS 脚本加载回调
     */
    public void setWXSLoadScriptCallback(WXSLoadScriptCallback callback) {
        // Registers the load-script callback. setWXSTransportCallback below registers a separate
        // callback through its own native entry.
        Object[] objArr = {callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2679619)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2679619);
            return;
        }
        if (enableMTDocumentJniOpt) {
            RendererNative.jni_setWXSLoadScriptCallback(mMTDocumentKey, callback);
        } else {
            if (mNativePointer != 0L) {
                RendererNative.jni_setWXSLoadScriptCallback(mNativePointer, callback);
            }
        }
    }

    /**
     * 设置 WXS 事件传输回调
     */
    public void setWXSTransportCallback(WXSTransportEventCallback callback) {
        // Registers the transport callback independently of setWXSLoadScriptCallback; neither call
        // depends on the other in this class.
        Object[] objArr = {callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4686671)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4686671);
            return;
        }
        if (enableMTDocumentJniOpt) {
            RendererNative.jni_setWXSTransportCallback(mMTDocumentKey, callback);
        } else {
            if (mNativePointer != 0L) {
                RendererNative.jni_setWXSTransportCallback(mNativePointer, callback);
            }
        }
    }

    /**
     * wxs 事件发送给 Document
     */
    public void triggerWXSEvent(String eventName, long element, Map<String, Object> eventArgs) {
        // The eventArgs map goes to native as the same reference, together with the element id as
        // a long.
        Object[] objArr = {eventName, Long.valueOf(element), eventArgs};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14958782)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14958782);
        } else if (enableMTDocumentJniOpt)  {
            RendererNative.jni_triggerWXSEvent(mMTDocumentKey, eventName, element, eventArgs);
        } else {
            if (mNativePointer != 0L) {
                RendererNative.jni_triggerWXSEvent(mNativePointer, eventName, element, eventArgs);
            }
        }
    }

    /**
     * prop 属性变化事件发送给 Document
     */
    public void triggerWXSPropChangeEvent(String eventName, long element, Map<String, Object> eventArgs) {
        // Same argument shape as triggerWXSEvent, but sent through a separate native entry.
        Object[] objArr = {eventName, Long.valueOf(element), eventArgs};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4841715)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4841715);
        } else if (enableMTDocumentJniOpt)  {
            RendererNative.jni_triggerWXSPropChangeEvent(mMTDocumentKey, eventName, element, eventArgs);
        } else {
            if (mNativePointer != 0L) {
                RendererNative.jni_triggerWXSPropChangeEvent(mNativePointer, eventName, element, eventArgs);
            }
        }
    }

    /**
     * 当前的 Document 是否由 DomApi 创建，无可用 Document 时返回 false
     */
    public boolean isDocumentCreatedByDomApi() {
        // A replacement run through PatchProxy must return a Boolean, which is unboxed here.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8271941)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8271941)).booleanValue();
        }
        // Sends this object along with the handle. On the pointer path with a zero pointer, the
        // method answers false without asking native.
        if (enableMTDocumentJniOpt) {
            return RendererNative.jni_DocumentIsCreatedByDomApi(this, mMTDocumentKey);
        } else if (mNativePointer != 0L) {
            return RendererNative.jni_DocumentIsCreatedByDomApi(this, mNativePointer);
        } else {
            return false;
        }
    }

    /**
     * enable custom scrollView
     */
    public void enableCustomScrollView() {
        // Sends only the handle. No field in this class records that custom scroll views were
        // enabled.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 967667)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 967667);
            return;
        }
        if (enableMTDocumentJniOpt)  {
            RendererNative.jni_enableCustomScrollView(mMTDocumentKey);
        } else {
            if (mNativePointer != 0L) {
                RendererNative.jni_enableCustomScrollView(mNativePointer);
            }
        }
    }

    /**
     * enable custom scrollView schedule in scrolling
     */
    public void enableCustomScrollViewScheduleInScrolling() {
        // A separate switch from enableCustomScrollView; this class does not require either one to
        // be called before the other.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2134237)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2134237);
            return;
        }
        if (enableMTDocumentJniOpt)  {
            RendererNative.jni_enableCustomScrollViewScheduleInScrolling(mMTDocumentKey);
        } else {
            if (mNativePointer != 0L) {
                RendererNative.jni_enableCustomScrollViewScheduleInScrolling(mNativePointer);
            }
        }
    }

    /**
     * 更新节点的自定义状态
     */
    public void updateCustomState(long roolId, int valueIndex) {
        // The (long, int) overload: roolId and valueIndex go to the three-argument
        // jni_updateCustomState.
        Object[] objArr = {Long.valueOf(roolId), Integer.valueOf(valueIndex)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4118285)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4118285);
        } else if (enableMTDocumentJniOpt) {
            RendererNative.jni_updateCustomState(mMTDocumentKey, roolId, valueIndex);
        } else {
            if (mNativePointer != 0L) {
                RendererNative.jni_updateCustomState(mNativePointer, roolId, valueIndex);
            }
        }
    }

    /**
     * 销毁 native Document
     */
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2134405)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2134405);
        } else if (enableMTDocumentJniOpt)  {
            // On the key path the native document is destroyed through the key, but neither
            // mMTDocumentKey nor the flag is cleared. Later calls therefore still route through
            // the key.
            RendererNative.jni_DocumentOnDestroyJNI(mMTDocumentKey);
            this.mTracePtr = -1L;
        } else {
            if (mNativePointer != 0L) {
                // The pointer is copied and the field zeroed before the native destroy, so every
                // other method sees 0 from then on and skips native. A second onDestroy finds 0
                // and does not reach native again.
                long ptr = this.mNativePointer;
                this.mNativePointer = 0L;
                RendererNative.jni_DocumentOnDestroyJNI(ptr);
            }
            // Set to -1 on the pointer path even when the pointer was already 0.
            this.mTracePtr = -1L;
        }
    }

    /**
     * Hands runnable to native. On the key path, jni_runOnBlinkThread receives only the runnable,
     * with no document handle. On the pointer path, jni_performBlockOnBlinkThread receives the
     * pointer, and a zero pointer means the runnable is never handed over.
     */
    public void performBlockOnBlinkThread(Runnable runnable) {
        Object[] objArr = {runnable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3196485)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3196485);
            return;
        }
        if (enableMTDocumentJniOpt) {
            RendererNative.jni_runOnBlinkThread(runnable);
            return;
        }
        if (mNativePointer != 0L) {
            RendererNative.jni_performBlockOnBlinkThread(mNativePointer, runnable);
        }
    }
}
