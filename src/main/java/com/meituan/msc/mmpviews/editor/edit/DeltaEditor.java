/*
 * Keeps a Delta document model and a BaseEditor text view in step. The constructor and setContents
 * normalize a delta, split it into RenderBlocks with buildBlocks, and write those blocks into the
 * editor through renderBlocks and renderOps, which call handleEvent, replaceRange and
 * createBlockEmbed. Edit methods change the delta first, rebuild blocks, and then update the
 * editor unless told to skip it. getContents reports the delta as JSON, HTML rebuilt from the
 * blocks, and the editor's plain text. The shared state is delta, blocks and an image-loading
 * counter that lives on the current delta; the editor is held weakly.
 */
package com.meituan.msc.mmpviews.editor.edit;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.meituan.msc.mmpviews.editor.delta.Delta;
import com.meituan.msc.mmpviews.editor.delta.Op;
import com.meituan.msc.mmpviews.editor.delta.RenderBlock;
import com.meituan.msc.mmpviews.editor.utils.EditorUtils;
import com.meituan.msc.mmpviews.util.DynamicConverter;
import com.meituan.msc.uimanager.PixelUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class DeltaEditor implements IEditor {
    /**
     * When this is set and PatchProxy.isSupport accepts a method's arguments and id, each method
     * that checks it returns PatchProxy.accessDispatch's result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These are the three keys of the JSONObject returned by getContents.
     */
    public static final String KEY_DELTA = "delta";
    public static final String KEY_HTML = "html";
    public static final String KEY_TEXT = "text";

    /**
     * The editor is held weakly, so getEditor can return null once the view is gone; most methods
     * return early in that case and leave the model untouched.
     */
    public WeakReference<BaseEditor> editorRef;
    /**
     * This is the document model. Its loadingImageCount is the pending-image counter, so assigning
     * a new Delta (in clear or setContents) also starts a fresh counter.
     */
    public Delta delta;
    /**
     * These are the blocks last built from a delta. getContents turns them into HTML, so they must
     * be rebuilt after every model change.
     */
    public List<RenderBlock> blocks;

    public DeltaEditor(BaseEditor editor) {
        Object[] args = {editor};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2904778)) {
            PatchProxy.accessDispatch(args, this, redirect, 2904778);
            return;
        }
        this.delta = new Delta();
        this.blocks = new ArrayList();
        this.editorRef = new WeakReference<>(editor);
        // The empty delta gets a trailing "\n" from setDelta, is split into blocks, and is
        // rendered at position 0. this.delta is the same object, so it keeps that newline.
        setDelta(0, delta);
    }

    public boolean hasPendingImages() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11406516)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, 11406516)).booleanValue();
        }
        // This is true while images counted by buildBlocks or insertImageAt have not yet been
        // counted down by decrementLoadingCount. renderBlocks reads it to decide whether to call
        // editor.reset.
        return delta.loadingImageCount.get() > 0;
    }

    public final boolean isNewlineOp(Op op) {
        Object[] args = {op};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5663687)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, 5663687)).booleanValue();
        }
        // Only an op whose insert is exactly "\n" matches; a text insert that merely contains a
        // newline, or a null op, gives false.
        return op != null && "\n".equals(op.insert);
    }

    public final boolean isImageKey(String key) {
        Object[] args = {key};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13661705)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, 13661705)).booleanValue();
        }
        return "image".equals(key);
    }

    public int incrementLoadingCount() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7889729)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, redirect, 7889729)).intValue();
        }
        // The counter lives on the current delta, so increments made before delta is replaced are
        // not seen afterwards.
        return delta.loadingImageCount.incrementAndGet();
    }

    public int decrementLoadingCount() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2877212)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, redirect, 2877212)).intValue();
        }
        return delta.loadingImageCount.decrementAndGet();
    }

    public void resetLoadingCount() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11621690)) {
            PatchProxy.accessDispatch(args, this, redirect, 11621690);
        } else {
            delta.loadingImageCount.set(0);
        }
    }

    public final BaseEditor getEditor() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6107219)) {
            return (BaseEditor) PatchProxy.accessDispatch(args, this, redirect, 6107219);
        }
        // The weak reference may already be cleared, in which case get() also yields null.
        if (editorRef != null) {
            return editorRef.get();
        }
        return null;
    }

    /**
     * Converts CRLF and CR line breaks in text inserts to LF.
     */
    public Delta normalizeNewlines(Delta delta) {
        Object[] args = {delta};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14229574)) {
            return (Delta) PatchProxy.accessDispatch(args, this, redirect, 14229574);
        }
        Delta normalized = new Delta();
        for (Op op : delta.ops) {
            Object insert = op.insert;
            if (insert instanceof String) {
                // CRLF is replaced before lone CR so that "a\r\nb" becomes "a\nb"; with the other
                // order it would become "a\n\nb". The op keeps its attributes.
                normalized.insert(((String) insert).replace("\r\n", "\n").replace("\r", "\n"),
                        op.attributes);
            } else {
                // Embed ops such as images carry no line breaks and are copied unchanged.
                normalized.push(op);
            }
        }
        return normalized;
    }

    public final String openTag(String tag, Map<String, String> attributes) {
        Object[] args = {tag, attributes};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4055130)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 4055130);
        }
        StringBuilder builder = new StringBuilder();
        builder.append("<");
        builder.append(tag);
        // A null or empty map yields a bare tag such as "<p>". Keys are written as given; only
        // values pass through htmlEncode. Entry order follows the map's iteration order.
        if (attributes != null && !attributes.isEmpty()) {
            for (String key : attributes.keySet()) {
                builder.append(" ");
                builder.append(key);
                builder.append("=\"");
                String value = attributes.get(key);
                builder.append(value == null ? null : TextUtils.htmlEncode(value));
                builder.append("\"");
            }
        }
        builder.append(">");
        return builder.toString();
    }

    public final String closeTag(String tag) {
        Object[] args = {tag};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, this, redirect, 13518966) ? (String) PatchProxy.accessDispatch(args, this, redirect, 13518966) : "</" + tag + ">";
    }

    /**
     * Describes one HTML element. tagName defaults to "span", and styles holds the element's HTML
     * attributes (such as "style" and "src") rather than CSS properties.
     */
    public static class SpanStyle {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String tagName;
        public Map<String, String> styles;

        public SpanStyle() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 8305536)) {
                PatchProxy.accessDispatch(args, this, redirect, 8305536);
                return;
            }
            this.tagName = "span";
            this.styles = new HashMap();
        }

        public void putStyle(String name, String value) {
            Object[] args = {name, value};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 13438940)) {
                PatchProxy.accessDispatch(args, this, redirect, 13438940);
            } else {
                styles.put(name, value);
            }
        }
    }

    public final SpanStyle toSpanStyle(Map<String, Object> map) {
        Object[] args = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3551425)) {
            return (SpanStyle) PatchProxy.accessDispatch(args, this, redirect, 3551425);
        }
        SpanStyle spanStyle = new SpanStyle();
        // With no formats, the result is a plain span with no attributes and no style attribute.
        if (map == null || map.isEmpty()) {
            return spanStyle;
        }
        StringBuilder builder = new StringBuilder();
        for (String key : map.keySet()) {
            Object value = map.get(key);
            if (value != null) {
                Map<String, String> tagNames = EditorUtils.HtmlTags.tagNames;
                // A key listed in EditorUtils.HtmlTags.tagNames with a truthy value changes the
                // element name. If several match, the last one met in map order wins. Other String
                // values become "kebab-key:value;" declarations, and non-String values that are
                // not tags are dropped.
                if (tagNames.containsKey(key) && EditorUtils.isTruthy(value)) {
                    spanStyle.tagName = tagNames.get(key);
                } else if (value instanceof String) {
                    builder.append(EditorUtils.toKebabCase(key));
                    builder.append(':');
                    builder.append(value);
                    builder.append(';');
                }
            }
        }
        // This runs for any non-empty map, so a map with only tag keys still yields style="". For
        // example, one tagNames key set true plus colour "red" gives the mapped tag with style
        // "color:red;".
        spanStyle.putStyle("style", builder.toString());
        return spanStyle;
    }

    public final void applyLineHeight(Map<String, Object> formats, Map<String, Object> blockAttributes, Map<String, Object> parsedAttributes) {
        Object[] args = {formats, blockAttributes, parsedAttributes};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2070348)) {
            PatchProxy.accessDispatch(args, this, redirect, 2070348);
        } else if (formats == null || !formats.containsKey("fontSize")) {
            return;
        } else {
            if (parsedAttributes == null) {
                parsedAttributes = new HashMap<>();
            }
            double fontSize = DynamicConverter.toDouble(formats.get("fontSize"));
            if (blockAttributes == null) {
                blockAttributes = new HashMap<>();
            }
            // An existing block lineHeight is kept unless its size, parsed against the editor's
            // current text size, is below the font size. The check goes through getEditor, so it
            // expects a live editor.
            if (blockAttributes.containsKey("lineHeight")) {
                if (DynamicConverter.parseSize((String) blockAttributes.get("lineHeight"), getEditor().getTextSize()) < fontSize) {
                    parsedAttributes.put("lineHeight", PixelUtil.toPixelFromDIP((float) fontSize) + "px");
                }
            } else {
                // With no block lineHeight, the font size converted from dp to pixels is written
                // as a float string with a "px" suffix. renderBlocks later applies it over the
                // whole block.
                parsedAttributes.put("lineHeight", PixelUtil.toPixelFromDIP((float) fontSize) + "px");
            }
        }
    }

    public final void clearEditor(BaseEditor baseEditor) {
        Object[] args = {baseEditor};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3448432)) {
            PatchProxy.accessDispatch(args, this, redirect, 3448432);
            return;
        }
        Editable text = baseEditor.getText();
        // An editor that is already empty is left alone, so clear is skipped.
        if (text == null || TextUtils.isEmpty(text)) {
            return;
        }
        text.clear();
    }

    public final void clear() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7019060)) {
            PatchProxy.accessDispatch(args, this, redirect, 7019060);
            return;
        }
        BaseEditor editor = getEditor();
        if (editor == null) {
            return;
        }
        clearEditor(editor);

        // The model is reset to a single newline, the minimal document. blocks is not rebuilt
        // here; a following setDelta does that. If the editor is gone, nothing is reset.
        this.delta = new Delta();
        this.delta.append(new Delta("\n", null));
    }

    public final List<RenderBlock> buildBlocks(Delta delta) {
        Object[] args = {delta};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13108031)) {
            return (List) PatchProxy.accessDispatch(args, this, redirect, 13108031);
        }
        // The counter is zeroed first, so afterwards it equals the number of image embeds found in
        // this delta.
        resetLoadingCount();
        List<RenderBlock> result = new ArrayList<>();
        Delta current = new Delta();
        for (int i = 0; i < delta.ops.size(); i++) {
            Op op = delta.ops.get(i);
            Object insert = op.insert;
            // An op with a null insert ends the scan; later ops are not turned into blocks.
            if (insert == null) {
                break;
            }
            if (insert instanceof String) {
                // The limit of -1 keeps trailing empty strings: "ab\ncd" gives ["ab","cd"], and
                // "ab\n" gives ["ab",""]. Every element except the last ends with a newline.
                String[] lines = ((String) insert).split("\n", -1);
                if (lines.length == 0) {
                    break;
                }
                int line = 0;
                // Each newline closes the current block. For "ab\ncd", "ab" is added to the open
                // delta and that delta becomes one BLOCK_COMMON block with this op's inline
                // formats, and then a new delta is opened.
                while (line < lines.length - 1) {
                    current.insert(lines[line], op.attributes);
                    result.add(
                            new RenderBlock(RenderBlock.BlockType.BLOCK_COMMON, toInlineFormats(op.attributes), current));
                    current = new Delta();
                    line++;
                }
                // The text after the final newline stays in the open delta, where later ops
                // continue the same line. An empty remainder, as in "ab\n", adds nothing.
                String last = lines[lines.length - 1];
                if (!last.isEmpty()) {
                    current.insert(last, op.attributes);
                }
            } else if (insert instanceof Map) {
                String key = ((Map<String, Object>) insert).keySet().iterator().next();
                if (key == null) {
                    break;
                }
                // Images stay inline in the current line and are counted as pending loads. Any
                // other embed closes the open line, if it has content, and becomes its own
                // BLOCK_EMBED block with no delta.
                if (isImageKey(key)) {
                    incrementLoadingCount();
                    current.push(op);
                } else {
                    if (current.length() > 0) {
                        result.add(new RenderBlock(RenderBlock.BlockType.BLOCK_COMMON, new HashMap(), current));
                    }
                    current = new Delta();
                    result.add(new RenderBlock(RenderBlock.BlockType.BLOCK_EMBED, toInlineFormats(op.attributes), null));
                }
            }
        }
        // Text left without a closing newline becomes a last block with empty attributes.
        if (current.length() > 0) {
            result.add(new RenderBlock(RenderBlock.BlockType.BLOCK_COMMON, new HashMap(), current));
        }
        return result;
    }

    @Override
    public void setContents(String contents) {
        Object[] args = {contents};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1540140)) {
            PatchProxy.accessDispatch(args, this, redirect, 1540140);
            return;
        }
        // The incoming text is parsed and normalized before clear runs. clear swaps in a fresh
        // delta, and that delta is then replaced by the normalized one and rendered from position
        // 0.
        Delta normalizeNewlines = normalizeNewlines(new Delta(contents));
        clear();
        this.delta = normalizeNewlines;
        setDelta(0, normalizeNewlines);
    }

    @Override
    public JSONObject getContents() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4244591)) {
            return (JSONObject) PatchProxy.accessDispatch(args, this, redirect, 4244591);
        }
        JSONObject contents = new JSONObject();
        BaseEditor editor = getEditor();

        try {
            // With no editor, empty placeholders are returned for all three keys.
            if (editor == null) {
                contents.put(KEY_DELTA, new JSONObject());
                contents.put(KEY_HTML, "");
                contents.put(KEY_TEXT, "");
            } else {
                // This relies on Delta.toString producing a JSON object. On a JSONException the
                // stack trace is printed and the object is returned with whatever keys were
                // already put.
                JSONObject deltaJson = new JSONObject(delta.toString());
                String html = toHtml(blocks);
                // An empty editor reports "\n", which matches a document that is a single newline.
                String text = TextUtils.isEmpty(editor.getText()) ? "\n" : editor.getText().toString();

                contents.put(KEY_DELTA, deltaJson);
                contents.put(KEY_HTML, html);
                contents.put(KEY_TEXT, text);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return contents;
    }

    @Override
    public void insertText(String text) {
    }

    public void insertTextAt(int index, String text, boolean skipEditorUpdate) {
        Object[] args = {Integer.valueOf(index), text, Byte.valueOf(skipEditorUpdate ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10898274)) {
            PatchProxy.accessDispatch(args, this, redirect, 10898274);
            return;
        }
        // Null or empty text is a no-op, and the editor is not reset.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        BaseEditor editor = getEditor();
        if (editor == null) {
            return;
        }
        // The model changes first and blocks are rebuilt from it. The editor text is written only
        // when skipEditorUpdate is false, but editor.reset runs in both cases.
        this.delta.insertTextAt(index, text);
        this.blocks = buildBlocks(this.delta);
        if (!skipEditorUpdate) {
            editor.handleEvent(index, text);
        }
        editor.reset();
    }

    @Override
    public void insertImage(JSONObject image) {
    }

    public void deleteText(int index, int length, boolean skipEditorUpdate) {
        Object[] args = {Integer.valueOf(index), Integer.valueOf(length), Byte.valueOf(skipEditorUpdate ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4865466)) {
            PatchProxy.accessDispatch(args, this, redirect, 4865466);
            return;
        }
        BaseEditor editor = getEditor();
        if (editor == null) {
            return;
        }
        // A missing model is replaced with an empty one before deleting.
        if (this.delta == null) {
            this.delta = new Delta();
        }
        this.delta.deleteAt(index, length);
        this.blocks = buildBlocks(this.delta);
        // buildBlocks has just counted the images that remain, and this line zeroes that count
        // again.
        resetLoadingCount();
        if (!skipEditorUpdate) {
            Editable text = editor.getText();
            if (text != null) {
                int textLength = text.length();
                // The editor text is touched only when index falls inside it. The end is clamped:
                // with a length 5 text, index 3 and length 10, it runs delete(3, 5).
                if (index < textLength) {
                    int end = length + index;
                    text.delete(index, Math.min(end, textLength));
                    editor.setText(text);
                }
            }
        }
        editor.reset();
    }

    public void replaceText(int index, int length, String text, boolean skipEditorUpdate) {
        Object[] args = {Integer.valueOf(index), Integer.valueOf(length), text, Byte.valueOf(skipEditorUpdate ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14811614)) {
            PatchProxy.accessDispatch(args, this, redirect, 14811614);
            return;
        }
        // deleteText removes the old range from the model and, unless skipped, from the editor.
        deleteText(index, length, skipEditorUpdate);
        // With null or empty text, insertTextAt returns at once, so the call reduces to the
        // deletion above.
        insertTextAt(index, text, skipEditorUpdate);
    }

    public final Map<String, Object> toInlineFormats(Map<String, Object> map) {
        Object[] args = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // This keeps only keys listed in EditorUtils.HtmlTags.blockAttributes.
        return PatchProxy.isSupport(args, this, redirect, 14549631) ? (Map) PatchProxy.accessDispatch(args, this, redirect, 14549631) : filterInlineFormats(map, false);
    }

    public final Map<String, Object> filterInlineFormats(Map<String, Object> map, boolean exclude) {
        Object[] args = {map, Byte.valueOf(exclude ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When exclude is true, as in renderOps, the keys in HtmlTags.blockAttributes are dropped
        // and the rest are kept.
        return PatchProxy.isSupport(args, this, redirect, 8132203) ? (Map) PatchProxy.accessDispatch(args, this, redirect, 8132203) : filterByKeys(EditorUtils.HtmlTags.blockAttributes, map, exclude);
    }

    public final Map<String, Object> toBlockFormats(Map<String, Object> map) {
        Object[] args = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, this, redirect, 16184175) ? (Map) PatchProxy.accessDispatch(args, this, redirect, 16184175) : filterBlockFormats(map, false);
    }

    public final Map<String, Object> filterBlockFormats(Map<String, Object> map, boolean exclude) {
        Object[] args = {map, Byte.valueOf(exclude ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // This filters against EditorUtils.HtmlTags.imageAttributes. With exclude false it keeps
        // only those keys; it is used for embed formats.
        return PatchProxy.isSupport(args, this, redirect, 1179498) ? (Map) PatchProxy.accessDispatch(args, this, redirect, 1179498) : filterByKeys(EditorUtils.HtmlTags.imageAttributes, map, exclude);
    }

    /**
     * Keeps the entries whose keys are in {@code keys}, or those that are not when {@code exclude} is set.
     */
    public final Map<String, Object> filterByKeys(Set<String> keys, Map<String, Object> map, boolean exclude) {
        Object[] args = {keys, map, Byte.valueOf(exclude ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14631687)) {
            return (Map) PatchProxy.accessDispatch(args, this, redirect, 14631687);
        }
        // A null or empty map gives a new empty map. Example: keys {"x"} with map {x:1, y:2} gives
        // {x:1} when exclude is false and {y:2} when it is true.
        if (map != null && !map.isEmpty()) {
            HashMap filtered = new HashMap();
            for (String key : map.keySet()) {
                if (exclude != keys.contains(key)) {
                    filtered.put(key, map.get(key));
                }
            }
            return filtered;
        }
        return new HashMap();
    }

    public void replaceImage(int index, int length, JSONObject image) {
        Object[] args = {Integer.valueOf(index), Integer.valueOf(length), image};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3186264)) {
            PatchProxy.accessDispatch(args, this, redirect, 3186264);
        } else {
            delta.deleteAt(index, length);
            // The range is removed from the model and the editor before the image is inserted at
            // the same index; not through deleteText, whose reset would run the task that waits
            // for the image to load.
            BaseEditor editor = getEditor();
            if (editor != null) {
                // Unlike deleteText, the end is not clamped to the text length, so the range must
                // lie inside the editor text.
                editor.getText().delete(index, index + length);
            }
            insertImageAt(index, image);
        }
    }

    public void insertImageAt(int index, JSONObject image) {
        Object[] args = {Integer.valueOf(index), image};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(args, this, redirect, 2242132)) {
            BaseEditor editor = getEditor();
            if (editor == null) {
                return;
            }
            // The model places the image and returns its op, or null. Blocks are rebuilt whether
            // or not an op came back.
            Op imageOp = this.delta.insertImageAt(index, image);
            this.blocks = buildBlocks(this.delta);
            if (imageOp == null) {
                return;
            }
            Object insert = imageOp.insert;
            if (insert instanceof Map) {
                // The count buildBlocks left is replaced by 1, so only the newly inserted image is
                // treated as pending.
                resetLoadingCount();
                incrementLoadingCount();
                Map<String, Object> attributes = imageOp.attributes;
                // The embed value stored under "image" is passed on, together with only the op's
                // image attributes, or an empty map if it has none.
                editor.createBlockEmbed(index, "image", ((Map) insert).get("image"),
                        attributes != null ? toBlockFormats(attributes) : new HashMap<>());
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(args, this, redirect, 2242132);
    }

    public void applyFormat(int index, int length, String name, Object value) {
        Object[] args = {Integer.valueOf(index), Integer.valueOf(length), name, value};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11958103)) {
            PatchProxy.accessDispatch(args, this, redirect, 11958103);
            return;
        }
        BaseEditor editor = getEditor();
        if (editor != null) {
            // Formatting goes through the editor's replaceRange only; this method does not change
            // delta or blocks.
            editor.replaceRange(index, length, name, value);
        }
    }

    /**
     * Renders the delta into the editor starting at the given position.
     */
    public void setDelta(int index, Delta delta) {
        Object[] args = {Integer.valueOf(index), delta};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6074100)) {
            PatchProxy.accessDispatch(args, this, redirect, 6074100);
            return;
        }
        BaseEditor editor = getEditor();
        if (editor == null) {
            return;
        }
        // A null delta or a missing editor leaves both the model and the blocks unchanged.
        if (delta == null) {
            return;
        }
        if (editor.getText() == null) {
            new SpannableStringBuilder("");
        }
        // A trailing newline is appended to the given delta itself. In the constructor and
        // setContents that delta is this.delta, so the model keeps the newline.
        if (!delta.endWithNewLine()) {
            delta.append(new Delta().insert("\n", null));
        }
        // buildBlocks also sets the pending-image count that renderBlocks reads.
        List<RenderBlock> buildBlocks = buildBlocks(delta);
        this.blocks = buildBlocks;
        renderBlocks(index, buildBlocks, editor);
    }

    public final String toHtml(List<RenderBlock> list) {
        Object[] args = {list};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11375694)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 11375694);
        }
        StringBuilder builder = new StringBuilder();
        // An empty or null block list yields "<p><br/></p>", the HTML for an empty document.
        if (list != null && !list.isEmpty()) {
            for (RenderBlock renderBlock : list) {
                Delta delta = renderBlock.delta;
                // A block with no content is emitted as its own paragraph with a line break,
                // styled from the block's attributes.
                if (delta != null && delta.ops != null && !delta.ops.isEmpty() && delta.length() != 0) {
                    for (Op op : renderBlock.delta.ops) {
                        Object insert = op.insert;
                        if (insert instanceof String) {
                            SpanStyle spanStyle = toSpanStyle(op.attributes);
                            builder.append(openTag(spanStyle.tagName, spanStyle.styles));
                            builder.append(TextUtils.htmlEncode((String) insert));
                            builder.append(closeTag(spanStyle.tagName));
                        } else if (insert instanceof Map) {
                            Map map = (Map) insert;
                            // Map inserts without an "image" key write nothing. An image becomes
                            // an img tag whose attributes come from toSpanStyle, plus src when the
                            // value is non-empty.
                            if (map.containsKey("image")) {
                                SpanStyle imageStyle = toSpanStyle(op.attributes);
                                String src = (String) map.get("image");
                                if (!TextUtils.isEmpty(src)) {
                                    imageStyle.putStyle("src", src);
                                }
                                builder.append(openTag("img", imageStyle.styles));
                                builder.append(closeTag("img"));
                            }
                        }
                    }
                } else {
                    builder.append(openTag("p", toSpanStyle(renderBlock.attributes).styles));
                    builder.append("<br/>");
                    builder.append(closeTag("p"));
                }
            }
            // All content blocks are written one after another inside a single outer paragraph;
            // they get no paragraph tags of their own.
            return openTag("p", null) + builder + closeTag("p");
        }
        builder.append(openTag("p", null));
        builder.append("<br/>");
        builder.append(closeTag("p"));
        return builder.toString();
    }

    public final void renderBlocks(int index, List<RenderBlock> list, BaseEditor baseEditor) {
        Object[] args = {Integer.valueOf(index), list, baseEditor};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13916378)) {
            PatchProxy.accessDispatch(args, this, redirect, 13916378);
            return;
        }
        if (list != null && !list.isEmpty()) {
            if (baseEditor == null) {
                return;
            }
            // start is where the current block begins in the editor text; each block's range is
            // then [start, end of block plus its newline).
            int start = index;
            int end = 0;
            // This is read before rendering, so it reflects the count buildBlocks set. Embed
            // creation during rendering cannot change this decision.
            boolean hasPendingImages = hasPendingImages();
            for (RenderBlock renderBlock : list) {
                end = renderOps(baseEditor, start, renderBlock.delta, renderBlock.attributes,
                        renderBlock.parsedAttributes);
                // A newline follows every block, and next counts it. For example, a block "ab"
                // rendered at 0 ends at 2, the newline sits at 2, and the next block starts at 3.
                baseEditor.handleEvent(end, "\n");
                int next = end + 1;
                Map parsedAttributes = renderBlock.parsedAttributes;
                if (parsedAttributes == null) {
                    parsedAttributes = new HashMap();
                }
                // Block-level values, such as lineHeight put in by applyLineHeight during
                // renderOps, are applied over the block and its newline. renderOps runs first, so
                // values it adds are included.
                for (String key : (Set<String>) parsedAttributes.keySet()) {
                    baseEditor.replaceRange(start, next - start, key, parsedAttributes.get(key));
                }
                start = next;
            }
            // drop the trailing newline added after the last block
            Editable text = baseEditor.getText();
            // This removes the newline written after the last block, which is the one the delta's
            // own trailing "\n" already stands for.
            if (text != null && text.length() > 0) {
                text.delete(text.length() - 1, text.length());
            }
            // When images are still pending, reset is not called here.
            if (!hasPendingImages) {
                baseEditor.reset();
            }
        }
    }

    /**
     * @param delta render raw Op
     * @return next insert position index
     */
    public int renderOps(BaseEditor baseEditor, int index, Delta delta, Map<String, Object> blockAttributes, Map<String, Object> parsedAttributes) {
        Object[] args = {baseEditor, Integer.valueOf(index), delta, blockAttributes, parsedAttributes};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16382277)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, redirect, 16382277)).intValue();
        }
        int position = index;
        for (Op op : delta.ops) {
            // Op.length gives the span this op takes up in the editor, which is the amount the
            // write position advances.
            int length = Op.length(op);
            Map<String, Object> formats = op.attributes;
            if (formats == null) {
                formats = new HashMap<>();
            }
            Object insert = op.insert;
            // set when the editor created an embed, which then carries its own formats
            boolean embedded = false;
            if (insert != null) {
                if (insert instanceof String) {
                    baseEditor.handleEvent(position, (String) insert);
                    // Text is written first. Block-level keys are then stripped from its formats
                    // before they are checked for line height and applied to the text range.
                    Map<String, Object> filterInlineFormats = filterInlineFormats(formats, true);
                    applyLineHeight(filterInlineFormats, blockAttributes, parsedAttributes);
                    formats = filterInlineFormats;
                } else if (insert instanceof Map) {
                    Map embed = (Map) insert;
                    String key = ((Map<String, Object>) embed).keySet().iterator().next();
                    // An embed with a null key is skipped without moving the position.
                    if (key == null) {
                        continue;
                    }
                    // The embed receives only its image attributes. When createBlockEmbed returns
                    // non-null, the embed keeps those formats and none are applied through
                    // replaceRange.
                    if (baseEditor.createBlockEmbed(position, key, embed.get(key), filterBlockFormats(formats, false)) != null) {
                        embedded = true;
                    }
                }
            }
            // Formats are applied one key at a time over [position, position + length). For an
            // embed the editor did not create, the op's unfiltered formats are used.
            if (!embedded) {
                for (String key : formats.keySet()) {
                    baseEditor.replaceRange(position, length, key, formats.get(key));
                }
            }
            // The returned position is where the next block's separator newline is written.
            position += length;
        }
        return position;
    }
}
