/*
 * An abstract EditText base for text input and textarea components that reports input and confirm
 * events as JSON through a Dispatcher2. init stores the view and page ids, the dispatcher and the
 * contexts, looks up the page's KeyboardProvider, and registers this view as its own focus
 * listener and TextWatcher. Attaching re-registers the editor listener and watcher, and the
 * keyboard observer when enabled; detaching removes them. Edits flow through afterTextChanged and
 * dispatchInput to "onInput", with lastKeyCode filled by onKeyDown and a wrapped InputConnection,
 * while IME actions go through isConfirmAction and blur to "onConfirm". Placeholder style, cursor,
 * selection and value requests are kept in fields and applied later, several through delayed
 * main-thread runnables gated by grayscale switches.
 */
package com.meituan.msi.api.component.input;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.component.textaera.CustomTypefaceSpan;
import com.meituan.msi.bean.ApiCallback;
import com.meituan.msi.context.ContainerHost;
import com.meituan.msi.context.PageContext;
import com.meituan.msi.dispather.Dispatcher2;
import com.meituan.msi.log.MsiLogger;
import com.meituan.msi.page.IKeyBoardHeightChangeObserver;
import com.meituan.msi.page.IPage;
import com.meituan.msi.page.KeyboardProvider;
import com.meituan.msi.provider.TypefaceProvider;
import com.meituan.msi.util.ColorUtils2;
import com.meituan.msi.util.GrayscaleManager;
import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements InputComponent for the host API, and observes keyboard height changes once registered
 * with a KeyboardProvider; subclasses supply the log tag, input height and keyboard-height
 * handling.
 */
@SuppressLint("AppCompatCustomView")
public abstract class InputTextArea extends EditText implements InputComponent, View.OnFocusChangeListener, TextWatcher, IKeyBoardHeightChangeObserver {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Grayscale key that gates both scheduleHintUpdate and applyLetterSpacing; it is static and
     * not final, so it is shared by every instance.
     */
    public static String placeholderFixKey = "1239200_90390575_textarea_input_placeholder_fix";
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    public Dispatcher2 eventDispatcher;
    public InputListener inputListener;
    public int typeId;
    public boolean autoFocus;
    public boolean listening;
    public TextView.OnEditorActionListener editorActionListener;
    public boolean confirmType;
    /**
     * Returned by isConfirmAction as whether the editor action is consumed; when false, blur also
     * hides the keyboard.
     */
    public boolean confirmHandled = false;
    public PageContext pageManager;
    public ContainerHost msiContext;
    public String viewId = "";
    public String pageId;
    public String inputType;
    public KeyboardProvider keyboardProvider;

    /**
     * The placeholder style fields stay null until their setters accept a value, and
     * applyPlaceholder skips any that are still null or empty.
     */
    public Float placeholderFontSize = null;
    public String placeholderTextColor = null;
    public String placeholderFontWeight = null;
    public Float placeholderLetterSpacing = null;
    public static final int DEFAULT_DELAY_MS = 60;

    /**
     * Keeps the last posted value update so that a newer scheduleValueUpdate call can cancel it
     * before it runs.
     */
    public Runnable pendingValueRunnable = null;
    public Handler uiHandler;
    public String lastValue;
    public int previousLength = -1;
    public TypefaceProvider fontProvider;
    /**
     * Serves as the fallback placeholder size for letter spacing and as the divisor in
     * applyLetterSpacing; while it is 0, applyLetterSpacing does nothing.
     */
    public float defaultTextSize = 0;
    public float letterSpacing = 0;

    public int maxLines = -1;

    /**
     * A single reusable instance, so removeCallbacks in scheduleHintUpdate can cancel an earlier
     * post of it.
     */
    public Runnable hintRunnable = new Runnable() {
        @Override
        public void run() {
            InputTextArea.this.applyPlaceholder();
        }
    };

    /**
     * Debounces placeholder styling: each call drops any pending post and posts again 100 ms
     * ahead, so a burst of calls applies the placeholder once, 100 ms after the last call.
     */
    public void scheduleHintUpdate() {
        if (!GrayscaleManager.isEnabled(placeholderFixKey)) {
            return;
        }
        if (hintText == null) {
            return;
        }
        uiHandler.removeCallbacks(hintRunnable);
        uiHandler.postDelayed(hintRunnable, 100);
    }

    /**
     * Builds one SpannableString over the whole hint and adds a span only for each attribute that
     * has been set; for example, with hint "Name", size 14 and a color, two spans cover 0..4.
     */
    public final void applyPlaceholder() {
        if (hintText == null) {
            return;
        }
        SpannableString placeholderText = new SpannableString(hintText);
        if (!TextUtils.isEmpty(placeholderFontWeight)) {
            placeholderText.setSpan(CustomTypefaceSpan.fromFontWeight(placeholderFontWeight), 0,
                    placeholderText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (placeholderLetterSpacing != null && placeholderLetterSpacing > 0) {
            // The spacing ratio is based on the placeholder size, falling back to defaultTextSize;
            // for example, spacing 2 with no placeholder size and defaultTextSize 16 passes (2,
            // 16).
            Float fontSize = placeholderFontSize;
            if (fontSize == null || fontSize <= 0) {
                fontSize = defaultTextSize;
            }

            placeholderText.setSpan(
                    LetterSpacingSpan.fromRatio(placeholderLetterSpacing, fontSize), 0,
                    placeholderText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(placeholderTextColor)) {
            placeholderText.setSpan(new ForegroundColorSpan(ColorUtils2.parseColor(placeholderTextColor)), 0,
                    placeholderText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (placeholderFontSize != null && placeholderFontSize > 0) {
            // The size is truncated to whole dips, so 14.7 becomes 14.
            placeholderText.setSpan(new AbsoluteSizeSpan((int) placeholderFontSize.floatValue(), true), 0,
                    placeholderText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        setHint(placeholderText);
    }

    /**
     * The provider is null until init or bindPage finds a page for pageId, in which case only the
     * failure is logged.
     */
    public void registerKeyboardProvider() {
        if (keyboardProvider != null) {
            MsiLogger.log(getLogTag() + ": success to register KeyBoardProvider");
            keyboardProvider.addObserver(this);
        } else {
            MsiLogger.log(getLogTag() + ": failed to register KeyBoardProvider");
        }
    }

    /**
     * Consumes pendingCursor once. Null and -1 mean nothing is pending, and empty text leaves the
     * request pending for a later call. An out-of-range value is clamped to the end, so 10 on
     * 4-character text becomes 4. The request is cleared even when setSelection throws.
     */
    public void applyPendingCursor() {
        if (!isSetCursorEnabled()) {
            return;
        }
        if (pendingCursor == null || pendingCursor == -1) {
            return;
        }
        int contentLength = getCurTextLength();
        if (contentLength == 0) {
            return;
        }
        clampPendingCursor(contentLength);
        try {
            setSelection(pendingCursor);
        } catch (Exception e) {
            MsiLogger.log("TextArea setCursor error " + e.getMessage());
        }
        pendingCursor = null;
    }

    /**
     * Same pattern as applyPendingCursor for a range: both ends -1 means none, empty text keeps
     * the request, clampSelectionEnd repairs the range, and both ends are cleared after the
     * attempt.
     */
    public void applyPendingSelection() {
        if (!isSetSelectionEnabled()) {
            return;
        }
        if (selectionStart == null || selectionEnd == null) {
            return;
        }
        if (selectionStart == -1 && selectionEnd == -1) {
            return;
        }
        int contentLength = getCurTextLength();
        if (contentLength == 0) {
            return;
        }
        clampSelectionEnd(contentLength);
        try {
            setSelection(selectionStart, selectionEnd);
        } catch (Exception e) {
            MsiLogger.log("TextArea setSelection error " + e.getMessage());
        }
        selectionStart = null;
        selectionEnd = null;
    }

    public void unregisterKeyboardProvider() {
        if (keyboardProvider != null) {
            keyboardProvider.removeObserver(this);
        }
    }

    public boolean keyboardShown;
    public int lastSelection = -1;
    public int lineCount = 0;
    public int selectionOffset = -1;

    public InputConnectionWrapper inputConnectionWrapper;

    /**
     * Starts as an empty string rather than null, so scheduleHintUpdate passes its null check
     * unless a caller sets it to null.
     */
    public String hintText = "";

    /**
     * Set to true before the programmatic setText in scheduleValueUpdate; dispatchInput uses it to
     * suppress onInput when the value equals lastValue.
     */
    public boolean settingValue;

    public boolean adjustPosition;
    public boolean autoHeight = false;

    public boolean isNewAdjustPositionEnabled() {
        return GrayscaleManager.isEnabled("1221400_84538339_switchToNewAdjustPosition");
    }

    /**
     * Copies the referrer only when the callback carries a request; otherwise the previous
     * referrer is kept.
     */
    public void setReferrerFromRequest(ApiCallback callback) {
        if (callback.request != null) {
            referrer = callback.request.getReferrer();
        }
    }

    /**
     * Looks up the typeface first in the global typeface manager and then in fontProvider. If
     * neither has it, it asks the manager to load the family and still calls setTypeface with the
     * null result.
     */
    public void setFontFamily(String fontFamily) {
        if (!TextUtils.isEmpty(fontFamily)) {
            Typeface typeface = MsiEnvironment.getTypefaceManager().getTypeface(fontFamily);
            if (typeface == null && fontProvider != null) {
                typeface = fontProvider.getTypeface(fontFamily);
            }
            if (typeface == null) {
                MsiEnvironment.getTypefaceManager().requestTypeface(fontFamily);
            }
            setTypeface(typeface);
        }
    }

    /**
     * Requested cursor and selection positions, held until applyPendingCursor or
     * applyPendingSelection can use them against non-empty text.
     */
    public Integer pendingCursor;
    public String referrer;
    public Integer selectionStart;
    public Integer selectionEnd;

    /**
     * Resolves the page by parsing pageId as an integer, then takes and registers its
     * KeyboardProvider; if no page is found, the current provider is left as it is.
     */
    public void bindPage() {
        IPage page = pageManager == null ? null : pageManager.getPage(Integer.valueOf(pageId));
        if (page != null) {
            keyboardProvider = page.getKeyboardProvider();
            registerKeyboardProvider();
        }
    }

    /**
     * Converts an absolute spacing into the em fraction that setLetterSpacing expects by dividing
     * by defaultTextSize; for example, 2 / 16 gives 0.125.
     */
    public void applyLetterSpacing(Float letterSpacing) {
        if (!GrayscaleManager.isEnabled(placeholderFixKey)) {
            return;
        }
        if (letterSpacing != null && defaultTextSize > 0) {
            setLetterSpacing(letterSpacing / defaultTextSize);
        }
    }

    /**
     * Maps 0 to 140, any negative value to Integer.MAX_VALUE and a positive value to itself; null
     * leaves the filters untouched. Any other filters are replaced by the single
     * LengthLimitFilter.
     */
    public void setMaxLength(Integer maxLength) {
        if (maxLength != null) {
            int len = maxLength == 0 ? 140
                    : maxLength < 0 ? Integer.MAX_VALUE
                        : maxLength;
            setFilters(new InputFilter[] {new LengthLimitFilter(len, this)});
        }
    }

    /**
     * Resets the hint to the plain hintText, which drops any placeholder spans, before setting the
     * text size in dp.
     */
    public void applyTextSize(Double fontSize) {
        if (fontSize != null) {
            setHint(hintText);
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize.floatValue());
        }
    }

    /**
     * Only "bold", in any letter case, gives a bold hint; any other non-empty weight, such as
     * "600", gives normal. It does nothing when the hint is empty.
     */
    public void applyFontWeight(String fontWeight) {
        if (TextUtils.isEmpty(fontWeight) || TextUtils.isEmpty(hintText)) {
            return;
        }
        boolean bold = "bold".equalsIgnoreCase(fontWeight);
        setHint(CustomTypefaceSpan.applyTypeface(Typeface.defaultFromStyle(bold ? Typeface.BOLD : Typeface.NORMAL), hintText));
    }

    public boolean isMaxLengthFixEnabled() {
        return GrayscaleManager.isEnabled("1223400_85647942_fixMaxLengthNotWorking");
    }

    /**
     * "ellipsis" selects end truncation and any other non-empty value clears it; the call is
     * skipped while the hint is empty.
     */
    public void setEllipsize(String ellipsize) {
        if (TextUtils.isEmpty(ellipsize) || TextUtils.isEmpty(hintText)) {
            return;
        }
        boolean end = "ellipsis".equalsIgnoreCase(ellipsize);
        if (end) {
            setEllipsize(TextUtils.TruncateAt.END);
        } else {
            setEllipsize((TextUtils.TruncateAt) null);
        }
    }

    public InputTextArea(Context context) {
        super(context);
        // Main-looper handler used by the delayed hint and value updates.
        uiHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public boolean isEditable() {
        return autoFocus;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Places the caret after the last character, only when its grayscale switch is on.
     */
    public void moveCursorToEnd() {
        if (GrayscaleManager.isEnabled("1220400_84371306_fixTextareaCursor")) {
            Editable txt = this.getText();
            if (txt != null) {
                this.setSelection(txt.length());
            }
        }
    }

    /**
     * Debounces value writes: each non-null call cancels the pending runnable and posts a new one
     * 100 ms later, so calls with "a" then "ab" inside 100 ms apply only "ab". The runnable writes
     * only when the text differs, and marks settingValue first. A null value is ignored and leaves
     * an earlier post in place.
     */
    public void scheduleValueUpdate(String value) {
        if (value != null) {
            uiHandler.removeCallbacks(pendingValueRunnable);
            pendingValueRunnable = new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.equals(getValue(), value)) {
                        settingValue = true;
                        setText(value);
                        moveCursorToEnd();
                    }
                }
            };
            uiHandler.postDelayed(pendingValueRunnable, 100);
        }
    }

    /**
     * Emits nothing while inputEventEnabled is false, and skips only when the value equals
     * lastValue and settingValue is set. Otherwise it sends "onInput" with the value, cursor, last
     * key code and viewId; a JSONException is printed and nothing is sent.
     */
    public void dispatchInput() {
        if (!inputEventEnabled) {
            return;
        }
        if (TextUtils.equals(getValue(), lastValue)) {
            if (settingValue) {
                return;
            }
        }
        try {
            JSONObject params = new JSONObject();
            params.put("value", getValue());
            params.put("cursor", getCursor());
            params.put("keyCode", getLastKeyCode());
            params.put("viewId", viewId);
            if (eventDispatcher != null) {
                eventDispatcher.dispatchEvent("onInput", params);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // notifyInput and inputEventEnabled both start false, so no onInput is emitted until a
        // caller sets both.
        if (!notifyInput) {
            return;
        }
        dispatchInput();
    }

    /**
     * Treats the five listed IME actions as a confirm; any other action returns false so default
     * handling continues. On SDK 34 and later, an Enter key event whose source value is below
     * SOURCE_KEYBOARD returns early, so blur and its onConfirm are not triggered for that event.
     */
    public boolean isConfirmAction(int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_GO:
            case EditorInfo.IME_ACTION_SEARCH:
            case EditorInfo.IME_ACTION_NEXT:
            case EditorInfo.IME_ACTION_SEND:
            case EditorInfo.IME_ACTION_DONE:
                if (Build.VERSION.SDK_INT >= 34) {//Android 14 特殊兼容
                    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getSource() < InputDevice.SOURCE_KEYBOARD) {
                        return confirmHandled;
                    }
                }
                blur();
                return confirmHandled;
            default:
                return false;
        }
    }

    @NonNull
    public abstract String getLogTag();

    /**
     * Fetches the page's KeyboardProvider but does not register it; registration happens in
     * onAttachedToWindow or bindPage. When pageManager is set, pageId must parse as an integer, or
     * Integer.valueOf throws.
     */
    public void init(String viewId, String pageId, Dispatcher2 eventDispatcher, PageContext pageManager,
              ContainerHost msiContext, TypefaceProvider fontProvider) {
        this.viewId = viewId;
        this.pageId = pageId;
        this.eventDispatcher = eventDispatcher;
        this.pageManager = pageManager;
        this.msiContext = msiContext;
        this.fontProvider = fontProvider;
        IPage page = pageManager == null ? null : pageManager.getPage(Integer.valueOf(pageId));
        if (page != null) {
            keyboardProvider = page.getKeyboardProvider();
        }
        setOnFocusChangeListener(this);
        registerTextWatcher();
    }

    /**
     * Removing before adding keeps a single registration of this watcher, since both init and
     * onAttachedToWindow call this method.
     */
    public final void registerTextWatcher() {
        removeTextChangedListener(this);
        addTextChangedListener(this);
    }

    /**
     * Falls back to the environment context when there is no host or the host has no activity.
     */
    public Context getActivityOrApplication() {
        if (msiContext == null) {
            return MsiEnvironment.getContext();
        }
        Context activity = msiContext.getActivity();
        if (activity == null) {
            return MsiEnvironment.getContext();
        }
        return activity;
    }

    @Override
    public void blur() {
        // Sends "onConfirm" with the value, cursor and viewId even if building the JSON failed
        // partway; the keyboard is hidden only when confirmHandled is false.
        JSONObject params = new JSONObject();
        try {
            params.put("value", getValue());
            params.put("cursor", getCursor());
            params.put("viewId", viewId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (eventDispatcher != null) {
            eventDispatcher.dispatchEvent("onConfirm", params);
        }
        if (!confirmHandled) {
            TraceAnalyzer.hideKeyboard(this, msiContext.getActivity());
        }
    }

    public int getCurTextLength() {
        Editable txt = this.getText();
        if (txt != null) {
            return txt.length();
        }
        return 0;
    }

    /**
     * For example, -3 or 9 with content length 5 both become 5.
     */
    public void clampPendingCursor(int contentLength) {
        if (pendingCursor == null) {
            return;
        }
        if (pendingCursor < 0 || pendingCursor > contentLength) {
            pendingCursor = contentLength;
        }
    }

    /**
     * A valid range is left unchanged. A start of -1 collapses the range to 0..0. Otherwise the
     * end is clamped to the length, with a negative end becoming the length, and a start outside
     * 0..end moves to the end. For example, with length 5, the range 2..9 becomes 2..5 and 7..3
     * becomes 3..3.
     */
    public void clampSelectionEnd(int contentLength) {
        if (selectionStart == null || selectionEnd == null) {
            return;
        }
        if (selectionStart >= 0
                && selectionStart <= selectionEnd
                && selectionEnd <= contentLength) {
            return;
        }
        if (selectionStart == -1) {
            selectionEnd = 0;
            selectionStart = 0;
        } else {
            selectionEnd = selectionEnd >= 0 ? Math.min(selectionEnd, contentLength) : contentLength;
            if (selectionStart < 0 || selectionStart > selectionEnd) {
                selectionStart = selectionEnd;
            }
        }
    }

    public boolean isSetCursorEnabled() {
        return GrayscaleManager.isEnabled("1222200_84943753_enableSetCursor");
    }

    public boolean isSetSelectionEnabled() {
        return GrayscaleManager.isEnabled("1222200_84943753_enableSetSelection");
    }

    public boolean isAdjustPositionEnabled() {
        return GrayscaleManager.isEnabled("1222200_85009266_AdjustPositionToCursor");
    }

    /**
     * 获取光标位置相对window的位置
     */
    @Override
    public int getCursorY() {
        // Adds the view's window y-offset to the cursor's y inside the view.
        int[] location = new int[2];
        this.getLocationInWindow(location);
        return getLocalCursorY() + location[1];
    }

    /**
     * 获取光标在本view内的位置
     */
    @Override
    public int getLocalCursorY() {
        // Needs a laid-out view, since it reads getLayout. The top of the caret's line is the
        // baseline plus the negative ascent, minus the scroll; for example, baseline 40, ascent
        // -30 and scrollY 5 give 5.
        int selectionIndex = this.getSelectionStart();
        Layout layout = this.getLayout();
        int line = layout.getLineForOffset(selectionIndex);
        return layout.getLineBaseline(line) + layout.getLineAscent(line) - this.getScrollY();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores the editor listener and the text watcher that onDetachedFromWindow removes; the
        // keyboard observer is registered only when Input's switch is on.
        setOnEditorActionListener(editorActionListener);
        registerTextWatcher();
        if (!Input.isKeyboardProviderEnabled()) return;
        registerKeyboardProvider();

    }

    @Override
    public final InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection inputConnection = super.onCreateInputConnection(outAttrs);
        if (inputConnection == null) {
            return null;
        }
        // Wraps the connection to record the last character of each committed or composing text as
        // lastKeyCode; deletions record 8.
        inputConnectionWrapper = new InputConnectionWrapper(inputConnection, false) {
            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                if (!TextUtils.isEmpty(text)) {
                    lastKeyCode = text.charAt(text.length() - 1);
                }
                return super.commitText(text, newCursorPosition);
            }

            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                lastKeyCode = 8;
                return super.deleteSurroundingText(beforeLength, afterLength);
            }

            @Override
            public boolean setComposingText(CharSequence text, int newCursorPosition) {
                if (!TextUtils.isEmpty(text)) {
                    lastKeyCode = text.charAt(text.length() - 1);
                }
                return super.setComposingText(text, newCursorPosition);
            }
        };
        // Keeps the IME from replacing the field with its full-screen extract editor.
        outAttrs.imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        return inputConnectionWrapper;
    }

    @Override
    public void onDetachedFromWindow() {
        // Undoes what onAttachedToWindow set up and clears the InputListener before the superclass
        // detaches.
        inputListener = null;
        setOnEditorActionListener(null);
        removeTextChangedListener(this);
        if (Input.isKeyboardProviderEnabled()) {
            unregisterKeyboardProvider();
        }
        super.onDetachedFromWindow();
    }

    /**
     * JSON key names for cursor and bottom values in input events.
     */
    public static class InputEventKeys {
        public static final String CURSOR_KEY = "cursor";
        public static final String BOTTOM_KEY = "bottom";
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public boolean notifyInput = false;
    public boolean inputEventEnabled = false;
    public char lastKeyCode = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Delete records 8 before the superclass runs, but Enter records 10 only if the superclass
        // handled the key.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            lastKeyCode = 8;
        }
        boolean res = super.onKeyDown(keyCode, event);
        if (res) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                lastKeyCode = 10;
            }
        }
        return res;
    }

    @Override
    public String getValue() {
        return getText().toString();
    }

    @Override
    public void setValue(String value) {
        setText(value);
    }

    @Override
    public char getLastKeyCode() {
        return lastKeyCode;
    }

    @Override
    public void setKeyboardHeight(int keyboardHeight) {
        // Delegates with an extra offset of zero.
        updateKeyboardHeight(keyboardHeight, 0);
    }

    @Override
    public abstract void updateKeyboardHeight(int keyboardHeight, int extraOffset);

    @Override
    public int getCursor() {
        return getSelectionStart();
    }

    @Override
    public int getTypeId() {
        return typeId;
    }

    @Override
    public boolean hasFocus() {
        return super.hasFocus();
    }

    @Override
    public String getType() {
        return inputType;
    }

    @Override
    public void show() {

    }

    @Override
    public boolean getConfirm() {
        return false;
    }

    @Override
    public boolean isSelectionVisible() {
        return confirmType;
    }

    @Override
    public abstract int getInputHeight();

    @Override
    public void setListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    @Override
    public String getConfirmText() {
        return viewId;//输入框Id
    }

    /**
     * Requires 0 <= start <= end <= length; for example, (2, 5) on 4-character text is false.
     */
    public boolean isValidRange(int selectionStart, int selectionEnd) {
        if (selectionEnd < selectionStart) {
            return false;
        }
        int length = length();
        return selectionStart <= length && selectionEnd <= length && selectionStart >= 0 && selectionEnd >= 0;
    }

    /**
     * Checks the keyboard-height switch for one specific name rather than globally.
     */
    public static boolean isKeyboardHeightFixEnabled(String name) {
        return GrayscaleManager.isEnabledFor("1222200_85010869_enableMscFixedKeyboardHeight",
                name);
    }

    /**
     * Limits the keyboard height to the space below this view within the provider's content area.
     * For example, content height 2000, view top 1200 relative to the content and view height 300
     * give 500, so a raw height of 800 becomes 500. A negative raw height gives 0, and
     * keyboardProvider must be non-null.
     */
    public final int getAdjustedKeyboardHeight(int rawHeight) {
        if (rawHeight < 0) {
            return 0;
        }
        int[] windowOffset = new int[2];
        int[] localOffset = new int[2];
        keyboardProvider.getContentLocationInWindow(windowOffset);
        this.getLocationInWindow(localOffset);
        int keyboardTop = localOffset[1] - windowOffset[1];
        int fixedHeight = keyboardProvider.getContentHeight() - (keyboardTop + this.getMeasuredHeight());
        return Math.min(fixedHeight, rawHeight);
    }

    public int imeActionCode;

    /**
     * Any unrecognized type, including "done", maps to IME_ACTION_DONE; confirmType must not be
     * null, since a switch on a null String throws.
     */
    public int getImeActionCode(String confirmType) {
        switch (confirmType) {
            case "go":
                return EditorInfo.IME_ACTION_GO;
            case "send":
                return EditorInfo.IME_ACTION_SEND;
            case "next":
                return EditorInfo.IME_ACTION_NEXT;
            case "search":
                return EditorInfo.IME_ACTION_SEARCH;
            default:
                return EditorInfo.IME_ACTION_DONE;
        }
    }

    /**
     * Ignores null, NaN and non-positive sizes, keeping the previous value; like the other
     * placeholder setters, it only stores the value until applyPlaceholder runs.
     */
    public void setPlaceholderFontSize(Double fontSize) {
        if (fontSize == null || Double.isNaN(fontSize) || fontSize <= 0) {
            return;
        }
        placeholderFontSize = fontSize.floatValue();
    }

    public void setPlaceholderFontWeight(String fontWeight) {
        if (TextUtils.isEmpty(fontWeight)) {
            return;
        }
        placeholderFontWeight = fontWeight;

    }

    /**
     * Negative spacings are stored, but applyPlaceholder uses only values above zero.
     */
    public void setPlaceholderLetterSpacing(Float letterSpacing) {
        if (letterSpacing == null || Float.isNaN(letterSpacing)) {
            return;
        }
        placeholderLetterSpacing = letterSpacing;
    }

    /**
     * The color string is parsed only later, in applyPlaceholder.
     */
    public void setPlaceholderTextColor(String textColor) {
        if (TextUtils.isEmpty(textColor)) {
            return;
        }
        placeholderTextColor = textColor;
    }

}
