/*
 * An editable rich-text view that turns formatting attributes into Android text spans over
 * character ranges, and hands content storage, image insertion and keyboard tracking to an
 * EditTextController built in the constructor. replaceRange looks up an attribute name in the
 * supplied map of reflected methods and calls the matching EditorProp setter on this view with
 * index, length and value. When that setter's last parameter is Dynamic, the value is wrapped
 * first. Most setters end in applySpan, which marks the current text in place, while setLineHeight
 * rebuilds the text instead. The readOnly flag gates insertImage and insertText, and focus changes
 * and a deferred startup signal are reported to the controller as numeric editor events.
 */
package com.meituan.msc.mmpviews.editor;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.InputType;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.DynamicFromObject;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.mmpviews.editor.edit.BaseEditor;
import com.meituan.msc.mmpviews.editor.edit.EditTextController;
import com.meituan.msc.mmpviews.editor.edit.EditorProp;
import com.meituan.msc.mmpviews.editor.edit.IBlockEmbed;
import com.meituan.msc.mmpviews.editor.edit.IEditor;
import com.meituan.msc.mmpviews.editor.format.ImageEmbed;
import com.meituan.msc.mmpviews.editor.span.CustomTypefaceSpan2;
import com.meituan.msc.mmpviews.shell.ShellEditor;
import com.meituan.msc.mmpviews.shell.ShellStyleHelper;
import com.meituan.msc.mmpviews.util.ColorParser;
import com.meituan.msc.mmpviews.util.DynamicConverter;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.views.text.CustomLineHeightSpan;
import com.meituan.msc.views.text.FontLoader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("ViewConstructor")
public class MSCEditorView extends BaseEditor implements ShellEditor, IEditor {

    /**
     * Tag attached to the error reports this view logs.
     */
    public static final String TAG = "MSCEditorView";

    /**
     * Controller registered as a keyboard observer in the constructor; getEditorHelper returns it,
     * and setContents, getContents, insertion and reset all delegate to it.
     */
    public EditTextController editor;
    public boolean readOnly;  // 标记视图是否为只读模式
    public ReactContext reactContext;
    /**
     * Map from attribute name to reflected setter; replaceRange calls an entry with (this, index,
     * length, value), so each entry must take an int, an int and one value parameter.
     */
    public Map<String, Method> propMethods;
    /**
     * Lazily resolved reflective handle used by clearFocus below API 28, looked up once and then
     * reused.
     */
    public Method clearFocusMethod;

    @SuppressLint({"WrongConstant", "NewApi"})
    public MSCEditorView(int tag, ReactContext context, Map<String, Method> propMethods) {
        super(context);
        this.reactContext = context;
        this.propMethods = propMethods;
        setBackground(null);
        setFocusable(true);
        setFocusableInTouchMode(true);
        editor = new EditTextController(this);
        // Default size of 16 dp; setLineHeight multiplies the view's text size, so this also sets
        // the base for numeric line heights.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        this.setBreakStrategy(Layout.BREAK_STRATEGY_HIGH_QUALITY);
        // Adds the no-suggestions flag to whatever input type the base class set, keeping its
        // other bits.
        int type = getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
        setInputType(type);
        setTextIsSelectable(true); // enable selection default
        // add editor kb observer
        context.getRuntimeDelegate().addKeyboardChangeObserver(editor);
        // Focus gain reports event 2 and focus loss reports event 3 to the controller.
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                getEditorHelper(MSCEditorView.this).notifyEditorEvent(hasFocus ? 2 : 3);
            }
        });
        // Event 1 is deferred through post to a later message-loop turn, so it is not sent while
        // the constructor is still running.
        post(new Runnable() {
            @Override
            public void run() {
                getEditorHelper(MSCEditorView.this).notifyEditorEvent(1);
            }
        });
    }

    @SuppressLint("DiscouragedPrivateApi")
    @Override
    // Below API 28, focus is cleared through the hidden View.clearFocusInternal method
    public void clearFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            super.clearFocus();
        } else {
            try {
                if (clearFocusMethod == null) {
                    clearFocusMethod = View.class.getDeclaredMethod("clearFocusInternal", View.class, boolean.class, boolean.class);
                    clearFocusMethod.setAccessible(true);
                }
                // Passes a null refocus target with both boolean flags set; any reflective
                // failure, including a missing method, is caught and logged, and focus is left as
                // it was.
                clearFocusMethod.invoke(this, null, true, true);
            } catch (Exception e) {
                ReporterLogger.logError(TAG, e, "Input.clearFocus failed. SDK_Version(" + Build.VERSION.SDK_INT + "), " + e.getMessage());
            }
        }

    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void replaceRange(final int index, final int length, final String attributeName, final Object value) {
        // Attribute names absent from the map are ignored, because the lookup returns null and
        // nothing is invoked.
        Method method = propMethods.get(attributeName);
        if (method != null) {
            try {
                Class<?>[] paramTypes = method.getParameterTypes();
                Object realValue = value;
                // Only the last parameter type decides wrapping: "fontSize" maps to
                // setFontSizeSpan, whose last parameter is Dynamic, so a raw number is wrapped in
                // DynamicFromObject, while "color" passes its String unchanged.
                if (paramTypes[paramTypes.length - 1] == Dynamic.class) {
                    realValue = new DynamicFromObject(value);
                }
                method.invoke(this, index, length, realValue);
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
                ReporterLogger.logError(TAG, e, "invokeProp attributeName:", attributeName, "index:", index, "length:", length, "value:", value, "");
            }
        }
    }


    @Override
    public IBlockEmbed createBlockEmbed(final int index, final String format, final Object value, Map<String,
            Object> attributes) {
        // Only "image" yields an embed, taking its source either from a String value directly or
        // from the "src" field of a JSONObject; any other value type returns null.
        switch (format) {
            case "image":
                if (value instanceof String) {
                    return new ImageEmbed(MSCEditorView.this, index, String.valueOf(value), attributes, editor);
                } else if (value instanceof JSONObject) {
                    final JSONObject jsonObject = (JSONObject) value;
                    return new ImageEmbed(MSCEditorView.this, index, jsonObject.optString("src"), attributes, editor);
                }
                return null;
            default:
                // Any other format is not embedded: its name is inserted into the text at index as
                // plain characters through handleEvent, and null is returned.
                handleEvent(index, format);
                return null;
        }
    }

    @Override
    public void insertImage(final JSONObject obj) {
        // In read-only mode the image request is dropped without notice.
        if (readOnly) {
            return;
        }
        editor.insertImageEmbed(obj);
    }

    @Override
    public void insertText(String text) {
        if (readOnly) {
            return;
        }
        // Null becomes empty text, so the selection is still replaced, which deletes any selected
        // characters.
        if (text == null) {
            text = "";
        }
        // normalize \r\n and \r to \n
        text = text.replaceAll("\r\n", "\n").replaceAll("\r", "\n");
        // The controller replaces the current selection; for example, "a\r\nb" arrives as "a\nb".
        editor.replaceSelection(text);
    }

    @Override
    public void handleEvent(final int index, final String event) {
        String myevent = event;
        if (null == event) {
            myevent = "";
        }
        // Builds a fresh copy with the event text spliced in at index, then replaces the whole
        // content. For example, text "abcd", index 2 and event "X" give "abXcd", and spans in the
        // copied ranges are carried over by append.
        Editable oriText = getText();
        SpannableStringBuilder ss = new SpannableStringBuilder("");
        if (oriText != null) {
            ss.append(oriText.subSequence(0, index)).append(myevent)
                    .append(oriText.subSequence(index, oriText.length()));
        } else {
            ss.append(myevent);
        }
        setText(ss);

    }

    /**
     * Only the exact tokens "line-through" and "underline" are honoured; others add nothing.
     */
    public final void applyDecoration(String type, int index, int length) {
        if (TextUtils.equals(type, "line-through")) {
            applySpan(new StrikethroughSpan(), index, length);
        } else if (TextUtils.equals(type, "underline")) {
            applySpan(new UnderlineSpan(), index, length);
        }
    }

    /**
     * Empty hook: format changes reported here are not acted on by this view.
     */
    public void onFormatChanged(final int index, final int length, final Map<String, Object> formats) {
    }

    /**
     * Covers index to index+length with exclusive-exclusive flags, so text typed at either edge
     * does not inherit the span. Both ends must lie within the current text, because setSpan
     * rejects ranges outside it.
     */
    public final void applySpan(Object span, int index, int length) {
        Editable editable = getText();
        if (editable == null) {
            editable = new SpannableStringBuilder();
        }
        editable.setSpan(span, index, index + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @EditorProp(name = "align")
    public void setAlign(int index, int length, String align) {
        // "center" and "right" map to centre and opposite alignment; any other value, including
        // null, "left" or "justify", stays normal.
        android.text.Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
        if ("center".equals(align)) {
            alignment = android.text.Layout.Alignment.ALIGN_CENTER;
        } else if ("right".equals(align)) {
            alignment = Layout.Alignment.ALIGN_OPPOSITE;
        }
        applySpan(new AlignmentSpan.Standard(alignment), index, length);
    }

    @EditorProp(name = "backgroundColor")
    public void setBackgroundColor(int index, int length, String color) {
        applySpan(new BackgroundColorSpan(ColorParser.parseColor(color)), index, length);
    }

    @EditorProp(name = "bold")
    public void setBold(int index, int length, String strongValue) {
        // Only "strong" and "b" apply bold; other values leave the range untouched and do not
        // clear an existing bold.
        if ("strong".equals(strongValue) || "b".equals(strongValue)) {
            applySpan(new StyleSpan(Typeface.BOLD), index, length);
        }
    }

    @EditorProp(name = "color")
    public void setColor(int index, int length, String color) {
        applySpan(new ForegroundColorSpan(ColorParser.parseColor(color)), index, length);
    }

    @EditorProp(name = "fontFamily")
    public void setFontFamily(int index, int length, String fontFamily) {
        // Resolves the family against the current typeface with style and weight 0, using the app
        // assets and the React context.
        Typeface tf =
                FontLoader.createTypeface(getTypeface(), 0,
                        0, fontFamily, getContext().getAssets(), reactContext);
        Object span;
        // TypefaceSpan takes a Typeface only from API 28, so older levels use CustomTypefaceSpan2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            span = new TypefaceSpan(tf);
        } else {
            span = new CustomTypefaceSpan2(tf);
        }
        applySpan(span, index, length);
    }

    @EditorProp(name = "fontSize")
    public void setFontSizeSpan(int index, int length, Dynamic fontSize) {
        double fontSize1 = DynamicConverter.toDouble(fontSize);
        // The size is truncated to an int and taken as pixels because dip is false; for example,
        // 15.9 becomes 15 px.
        applySpan(new AbsoluteSizeSpan((int) fontSize1, false), index, length);
    }

    @EditorProp(name = "fontStyle")
    public void setFontStyle(int index, int length, String fontStyle) {
        // "italic" and "oblique" give italic; any other value adds a NORMAL StyleSpan.
        applySpan(new StyleSpan("italic".equals(fontStyle) || "oblique".equals(fontStyle) ? Typeface.ITALIC :
                Typeface.NORMAL), index, length);
    }

    @EditorProp(name = "fontWeight")
    public void setFontWeight(int index, int length, Dynamic dynamic) {
        StyleSpan span;
        // For string weights only "bold" counts, so the string "700" becomes normal.
        if (dynamic.getType() == ReadableType.String) {
            final String weight = dynamic.asString();
            span = "bold".equals(weight) ? new StyleSpan(Typeface.BOLD) : new StyleSpan(Typeface.NORMAL);
        } else if (dynamic.getType() == ReadableType.Number) {
            final double fontWeight = DynamicConverter.toDouble(dynamic);
            // Numeric weights count as bold from 700 upward, so 700 or 800 become bold and 600
            // stays normal.
            span = new StyleSpan(fontWeight >= 700 ? Typeface.BOLD : Typeface.NORMAL);
        } else {
            // Any other value type also gives normal weight.
            span = new StyleSpan(Typeface.NORMAL);
        }
        applySpan(span, index, length);
    }

    @EditorProp(name = "ins")
    public void setIns(int index, int length, Dynamic ins) {
        // A true value underlines the range; a false value adds nothing.
        if (DynamicConverter.toBoolean(ins)) {
            applySpan(new UnderlineSpan(), index, length);
        }
    }

    @EditorProp(name = "italic")
    public void setItalic(int index, int length, String emValue) {
        // "em" or "i" gives italic; any other value adds a NORMAL StyleSpan.
        applySpan(new StyleSpan("em".equals(emValue) || "i".equals(emValue) ? Typeface.ITALIC : Typeface.NORMAL),
                index, length);
    }

    @EditorProp(name = "lineHeight")
    public void setLineHeight(int index, int length, Dynamic dynamic) {
        // A number multiplies the current text size in pixels, so 48 px text with 1.5 gives a 72
        // px line height. A string goes through parseSize, with the text size as its second
        // argument, and other types keep the text size unchanged.
        float textSize = this.getTextSize();
        if (dynamic.getType() == ReadableType.Number) {
            double fontSize1 = dynamic.asDouble();
            textSize *= fontSize1;
        } else if (dynamic.getType() == ReadableType.String) {
            textSize = DynamicConverter.parseSize(dynamic.asString(), textSize);
        }
        // The line height is truncated to whole pixels.
        CustomLineHeightSpan span = new CustomLineHeightSpan((int) textSize);
        // Unlike applySpan, this copies the text into a new builder and calls setText, which
        // replaces the content object.
        SpannableStringBuilder ssb = new SpannableStringBuilder(getText());
        ssb.setSpan(span, index, index + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(ssb);
    }

    @EditorProp(name = "link")
    public void setLink(int index, int length, Dynamic dynamic) {
        String url = "";
        // Values that are not strings produce a URLSpan with an empty URL.
        if (dynamic.getType() == ReadableType.String) {
            url = DynamicConverter.asString(dynamic);
        }
        applySpan(new URLSpan(url), index, length);
    }

    /**
     * Only a real change updates focusability, so a read-only view cannot take focus; insertText
     * and insertImage also check the flag and return early.
     */
    public void setReadOnly(boolean readOnly) {
        if (this.readOnly != readOnly) {
            this.readOnly = readOnly;
            setFocusable(!readOnly);
            setFocusableInTouchMode(!this.readOnly);
        }
    }

    @EditorProp(name = "strike")
    public void setStrike(int index, int length, String sValue) {
        // Only "s" and "del" apply strike-through.
        if ("s".equals(sValue) || "del".equals(sValue)) {
            applySpan(new StrikethroughSpan(), index, length);
        }
    }

    @EditorProp(name = "textDecoration")
    public void setTextDecoration(int index, int length, String textDecoration) {
        // Null or empty input adds no decoration.
        if (TextUtils.isEmpty(textDecoration)) {
            return;
        }

        // Each space-separated token is applied, so "underline line-through" adds both spans, and
        // the empty token from a double space matches nothing.
        if (textDecoration.contains(" ")) {
            // 可能不止一种样式
            String[] split = textDecoration.split(" ");
            for (String s : split) {
                applyDecoration(s, index, length);
            }
        } else {
            applyDecoration(textDecoration, index, length);
        }
    }

    @EditorProp(name = "textIndent")
    public void setTextIndent(int index, int length, String textIndent) {
        // The string indent is converted to pixels; the first line gets that margin and later
        // lines get 0.
        int spaceWidth = (int) DynamicConverter.toPixelValue(new DynamicFromObject(textIndent));
        LeadingMarginSpan span = new LeadingMarginSpan.Standard(spaceWidth, 0);
        applySpan(span, index, length);
    }

    @EditorProp(name = "underline")
    public void setUnderline(int index, int length, Dynamic dynamic) {
        if (DynamicConverter.toBoolean(dynamic)) {
            applySpan(new UnderlineSpan(), index, length);
        }
    }

    @Override
    public void setContents(String json) {
        editor.resetContents(json);
    }

    /**
     * Static accessor that the constructor's listeners use to reach the controller.
     */
    public static EditTextController getEditorHelper(MSCEditorView view) {
        return view.editor;
    }

    @Override
    public JSONObject getContents() {
        return editor.getContents();
    }

    @Override
    public ShellStyleHelper getDelegate() {
        // Each call returns a new helper bound to this view.
        return new ShellStyleHelper(this);
    }

    @Override
    public void reset() {
        // Reset only advances the controller's task queue and does not clear the contents. The
        // controller's editor renders its empty content (and resets) before the field is set.
        if (editor != null) {
            // Guarded because editor is a public field that can be reassigned, including to null.
            editor.runNextTask();
        }
    }


    public void setPlaceholder(String placeholder) {
        // The placeholder is shown through the platform hint.
        setHint(placeholder);
    }
}
