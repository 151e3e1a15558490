/*
 * Keeps an MSCEditorView and its DeltaEditor rich-text model in step. User typing is captured as a
 * TextWatcher: beforeTextChanged keeps the old text, onTextChanged records the insert or delete in
 * a PendingEdit, and afterTextChanged replays it into DeltaEditor and dispatches an editor event.
 * Each programmatic edit (replaceText, selectRange, insertImageEmbed, resetContents) follows a
 * fixed order. It detaches the watcher, queues an EditTask that restores the cursor and reattaches
 * the watcher, and then changes the model. Queued tasks are run one at a time by runNextTask,
 * which onKeyboardShow and onKeyboardHide call when DeltaEditor's loading count reaches zero.
 */
package com.meituan.msc.mmpviews.editor.edit;

import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.meituan.msc.common.utils.KeyboardUtils;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.editor.ImageEvent;
import com.meituan.msc.mmpviews.editor.MSCEditorView;
import com.meituan.msi.page.IKeyBoardHeightChangeObserver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

/**
 * Serves as the editor's text watcher, keyboard callback and keyboard height observer all at once,
 * so all three kinds of notification act on the same pending state.
 */
public class EditTextController implements TextWatcher, BaseEditor.EditorCallback, IKeyBoardHeightChangeObserver {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by onTextChanged when it records something and cleared at the start of afterTextChanged,
     * so each recorded change is replayed once.
     */
    public boolean hasPendingChange;
    /**
     * Tracks whether this object is registered as a text watcher, which keeps add and remove calls
     * balanced.
     */
    public boolean listening;
    public MSCEditorView editorView;
    /**
     * Text as it stood just before the current change; onTextChanged takes deleted characters from
     * here because they are gone from the new text.
     */
    public String previousText;
    public PendingEdit pendingEdit;
    /**
     * Rich-text model bound to the same view; every edit is forwarded here with positions in view
     * characters.
     */
    public DeltaEditor richText;
    // Selection updates run after the rich-text model has applied a change.
    public Queue<EditTask> taskQueue;

    /**
     * One recorded text change. start is the offset, text the inserted or deleted characters,
     * length their count, removed the count of characters an insert replaced, and replacing tells
     * an insert from a delete.
     */
    public static class PendingEdit {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean replacing;
        public int start;
        public String text;
        public int cursor;
        public int length;
        public int removed;

        public PendingEdit() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 218818)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 218818);
                return;
            }
            // Minus one marks start, cursor and length as unset until a record call fills them.
            this.start = -1;
            this.cursor = -1;
            this.length = -1;
        }

        public void clear() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16188414)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16188414);
                return;
            }
            // Setting text to null matters: afterTextChanged acts only when text is non-empty, so
            // after clear nothing is replayed until a new record call. length is not reset here.
            this.text = null;
            this.start = -1;
            this.cursor = -1;
            this.removed = 0;
            this.replacing = false;
        }

        public void recordDelete(int i, String str, int i2) {
            Object[] objArr = {new Integer(i), str, new Integer(i2)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1136867)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1136867);
                return;
            }
            // A delete leaves the cursor at the deletion point; for example removing 2 characters
            // at 1 gives start 1, length 2, cursor 1.
            this.start = i;
            this.text = str;
            this.length = i2;
            this.cursor = i;
            this.replacing = false;
        }

        public void recordInsert(int i, String str, int i2) {
            Object[] objArr = {new Integer(i), str, new Integer(i2)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14357357)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14357357);
                return;
            }
            // An insert puts the cursor after the new text; inserting "xy" at 2 gives length 2 and
            // cursor 4. Callers set removed separately when the insert replaced a range.
            this.start = i;
            this.text = str;
            this.length = i2;
            this.cursor = i + i2;
            this.replacing = true;
        }
    }

    /**
     * Runnable marker type for the selection tasks held in taskQueue and for the wrapper that
     * runNextTask posts.
     */
    public interface EditTask extends Runnable {
    }

    public EditTextController(MSCEditorView mSCEditorView) {
        Object[] objArr = {mSCEditorView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2853000)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2853000);
            return;
        }
        // All state is set before attachTextWatcher, so the first text callback already finds a
        // queue, an empty previousText and a cleared PendingEdit.
        this.taskQueue = new LinkedBlockingQueue<>();
        this.previousText = "";
        this.hasPendingChange = false;
        this.pendingEdit = new PendingEdit();
        this.listening = false;
        this.editorView = mSCEditorView;
        this.richText = new DeltaEditor(mSCEditorView);
        attachTextWatcher();
    }

    public final void attachTextWatcher() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16138848)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16138848);
        } else if (!this.listening) {
            this.listening = true;
            this.editorView.addTextChangedListener(this);
        }
    }

    public final void clearEditorFocus() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11421552)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11421552);
            return;
        }
        this.editorView.clearFocus();
    }

    public final void detachTextWatcher() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4801772)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4801772);
        } else if (this.listening) {
            this.listening = false;
            this.editorView.removeTextChangedListener(this);
        }
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        Object[] objArr = {editable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15466530)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15466530);
        } else if (this.hasPendingChange) {
            // The flag is dropped before replaying because replaceText and selectRange detach the
            // watcher and later reattach it.
            this.hasPendingChange = false;
            if (!TextUtils.isEmpty(this.pendingEdit.text)) {
                PendingEdit pendingEdit2 = this.pendingEdit;
                if (pendingEdit2.replacing) {
                    // Replays an insert over the replaced range; typing "xy" over the selected
                    // "abc" at 2 gives start 2 and removed 3, so replaceText(2, 5, "xy", true)
                    // reaches the model as replaceText(2, 3, "xy", true).
                    replaceText(pendingEdit2.start, pendingEdit2.start + pendingEdit2.removed, pendingEdit2.text, true);
                } else {
                    // Replays a delete: selectRange removes length characters at start from the
                    // model and puts the cursor back at start.
                    selectRange(pendingEdit2.start, pendingEdit2.length, true);
                }
            }
            this.pendingEdit.clear();
            // Event 4 is sent after every change that set hasPendingChange, even when the recorded
            // text was empty.
            notifyEditorEvent(4);
        }
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        Object[] objArr = {charSequence, new Integer(i), new Integer(i2), new Integer(i3)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3689429)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3689429);
        } else {
            // A null sequence is stored as the empty string so substring calls in onTextChanged
            // never hit null.
            this.previousText = charSequence != null ? charSequence.toString() : "";
        }
    }

    @Override // com.meituan.msi.page.IKeyBoardHeightChangeObserver
    public void onKeyBoardHeightChange(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10728618)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10728618);
        } else if (i <= 0 && this.editorView.hasFocus()) {
            clearEditorFocus();
        }
    }

    public void insertImageEmbed(JSONObject jSONObject) {
        Object[] objArr = {jSONObject};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10301146)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10301146);
        } else if (jSONObject != null && jSONObject.has("src")) {
            detachTextWatcher();
            final int selectionStart = this.editorView.getSelectionStart();
            int selectionEnd = this.editorView.getSelectionEnd();
            this.taskQueue.add(new EditTask() {
                public void run() {
                    // The cursor lands one position after where the selection started, whether the
                    // image was inserted or replaced a range.
                    EditTextController.this.editorView.setSelection(selectionStart + 1);
                    EditTextController.this.editorView.requestFocus();
                    KeyboardUtils.showSoftInput(EditTextController.this.editorView, EditTextController.this.editorView.getContext());
                    EditTextController.this.attachTextWatcher();
                }
            });
            // A collapsed selection inserts the image at the cursor; otherwise the selected span,
            // of length end minus start, is replaced.
            if (selectionStart == selectionEnd) {
                this.richText.insertImageAt(selectionStart, jSONObject);
            } else {
                this.richText.replaceImage(selectionStart, selectionEnd - selectionStart, jSONObject);
            }
        }
    }

    public void notifyEditorEvent(int i) {
        JSONObject jSONObject;
        String str;
        String str2;
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6387475)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6387475);
            return;
        }
        // The view's context must be a ReactContext, or this cast throws ClassCastException.
        ReactContext reactContext = (ReactContext) this.editorView.getContext();
        // Only event types that ImageEvent.hasPayload accepts carry the html, delta and text read
        // from the model's current contents; other types are sent with all three null.
        if (ImageEvent.hasPayload(i)) {
            JSONObject contents = this.richText.getContents();
            String optString = contents.optString("html");
            JSONObject optJSONObject = contents.optJSONObject("delta");
            str = contents.optString("text");
            str2 = optString;
            jSONObject = optJSONObject;
        } else {
            jSONObject = null;
            str2 = null;
            str = null;
        }
        // The event goes out through the React UI event dispatcher, tagged with this view's id.
        reactContext.getUIImplementation().getEventDispatcher().dispatchEvent(ImageEvent.obtain(this.editorView.getId(), i, str2, jSONObject, str, this.editorView));
    }

    @Override // com.meituan.msc.mmpviews.editor.edit.BaseEditor.EditorCallback
    public void onKeyboardHide() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4260914)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4260914);
            return;
        }
        // Event 7 is sent on hide and event 6 on show; neither depends on the loading count.
        notifyEditorEvent(7);
        // A queued selection task runs only when the decremented loading count is exactly zero.
        if (this.richText.decrementLoadingCount() == 0) {
            runNextTask();
        }
    }

    @Override // com.meituan.msc.mmpviews.editor.edit.BaseEditor.EditorCallback
    public void onKeyboardShow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5791354)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5791354);
            return;
        }
        notifyEditorEvent(6);
        if (this.richText.decrementLoadingCount() == 0) {
            runNextTask();
        }
    }

    public void replaceSelection(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 96689)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 96689);
        } else {
            // Replaces the current selection, or inserts at the cursor when it is collapsed, with
            // false as the last argument, where afterTextChanged passes true.
            replaceText(this.editorView.getSelectionStart(), this.editorView.getSelectionEnd(), str, false);
        }
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        Object[] objArr = {charSequence, new Integer(i), new Integer(i2), new Integer(i3)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3427626)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3427626);
            return;
        }
        String charSequence2 = charSequence != null ? charSequence.toString() : "";
        // Clearing first means a callback that records nothing leaves no data from an earlier
        // change.
        this.pendingEdit.clear();
        // i3 is the number of characters inserted at i. Insertion takes precedence, so a
        // replacement (i2 > 0 and i3 > 0) is recorded as an insert over the i2 removed characters. Otherwise the deleted
        // text comes from previousText. For example, deleting "bc" from "abcd" gives i=1 and i2=2,
        // which yields "bc".
        if (i3 > 0) {
            this.pendingEdit.recordInsert(i, charSequence2.substring(i, i + i3), i3);
            this.pendingEdit.removed = i2;
            this.hasPendingChange = true;
        } else {
            // When both i2 and i3 are zero this substring is empty and no pending change is set.
            String substring = this.previousText.substring(i, i + i2);
            if (!TextUtils.isEmpty(substring)) {
                this.pendingEdit.recordDelete(i, substring, i2);
                this.hasPendingChange = true;
            }
        }
    }

    public void replaceText(final int i, final int i2, String str, boolean z) {
        Object[] objArr = {new Integer(i), new Integer(i2), str, new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10121272)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10121272);
            return;
        }
        // Detach first so the model update below cannot come back through onTextChanged; the
        // queued task reattaches it.
        detachTextWatcher();
        // The target cursor is the end of the new text; inserting "hi" at 3 aims for 5.
        final int length = i + str.length();
        this.taskQueue.add(new EditTask() {
            public void run() {
                int i = length;
                // The target is clamped to the current text length: with the 5 from above and a
                // text of only 4 characters, the cursor goes to 4.
                if (i > EditTextController.this.editorView.getText().length()) {
                    i = EditTextController.this.editorView.getText().length();
                }
                EditTextController.this.editorView.setSelection(i);
                EditTextController.this.editorView.requestFocus();
                KeyboardUtils.showSoftInput(EditTextController.this.editorView, EditTextController.this.editorView.getContext());
                EditTextController.this.attachTextWatcher();
            }
        });
        // Equal bounds mean a pure insert; otherwise i2 minus i characters at i are replaced.
        if (i == i2) {
            this.richText.insertTextAt(i, str, z);
        } else {
            this.richText.replaceText(i, i2 - i, str, z);
        }
    }

    public void runNextTask() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5184175)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5184175);
            return;
        }
        // One task is taken per call, so each loading count that reaches zero releases a single
        // pending selection update in FIFO order.
        final EditTask poll = this.taskQueue.poll();
        if (poll != null) {
            // Posting to the view defers the task until the current work on the UI thread
            // finishes; an empty queue posts nothing.
            this.editorView.post(new EditTask() {
                public void run() {
                    poll.run();
                    EditTextController.this.scrollToCursor();
                    // Tasks already reattach the watcher; thanks to the listening guard this
                    // second attach does nothing.
                    EditTextController.this.attachTextWatcher();
                }
            });
        }
    }

    public final void scrollToCursor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14636316)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14636316);
            return;
        }
        // The check starts from the selection start, which is where replaceText, selectRange and
        // the image insert put the cursor.
        int selectionStart = this.editorView.getSelectionStart();
        Layout layout = this.editorView.getLayout();
        // Before the view has a layout there is nothing to measure, so no scrolling happens.
        if (layout != null) {
            int lineBottom = layout.getLineBottom(layout.getLineForOffset(selectionStart));
            int height = this.editorView.getHeight();
            // This only scrolls down: with a line bottom at 900, a height of 600 and scrollY 100,
            // 800 exceeds 600, so the view scrolls to 300 and the cursor line sits at the bottom
            // edge.
            if (lineBottom - this.editorView.getScrollY() > height) {
                this.editorView.scrollTo(0, lineBottom - height);
            }
        }
    }

    public final void requestEditorFocus() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16362456)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16362456);
            return;
        }
        this.editorView.requestFocus();
    }

    public void replaceRich(int i, int i2, String str, Object obj) {
        Object[] objArr = {new Integer(i), new Integer(i2), str, obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1060361)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1060361);
        } else {
            this.richText.applyFormat(i, i2, str, obj);
        }
    }

    public void resetContents(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1519795)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1519795);
            return;
        }
        // Unlike the other queued edits, this one only resets the cursor to 0 and reattaches the
        // watcher; it neither requests focus nor shows the keyboard.
        detachTextWatcher();
        this.taskQueue.add(new EditTask() {
            public void run() {
                EditTextController.this.editorView.setSelection(0);
                EditTextController.this.attachTextWatcher();
            }
        });
        this.richText.setContents(str);
    }

    public JSONObject getContents() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6413200)) {
            return (JSONObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6413200);
        }
        return this.richText.getContents();
    }

    public void selectRange(final int i, int i2, boolean z) {
        Object[] objArr = {new Integer(i), new Integer(i2), new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6394819)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6394819);
        } else if (i2 != 0) {
            detachTextWatcher();
            this.taskQueue.add(new EditTask() {
                public void run() {
                    EditTextController.this.editorView.setSelection(i);
                    EditTextController.this.editorView.requestFocus();
                    KeyboardUtils.showSoftInput(EditTextController.this.editorView, EditTextController.this.editorView.getContext());
                    EditTextController.this.attachTextWatcher();
                }
            });
            // Despite the method name, this removes i2 characters at i from the model; the queued
            // task afterwards puts the cursor at i.
            this.richText.deleteText(i, i2, z);
        }
    }
}
