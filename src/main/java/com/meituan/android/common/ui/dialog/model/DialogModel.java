/*
 * Holds the title, message and two buttons of a dialog, plus a click listener for each button.
 * Each text is held either as a string resource id or as a literal CharSequence. Setting one form
 * resets the other, so only one form is active at a time. Getters load the resource through the
 * stored context when its id is set, and otherwise return the literal text. hasButtons builds on
 * those getters to tell whether any button has text.
 */
package com.meituan.android.common.ui.dialog.model;

import android.content.Context;
import android.content.DialogInterface;

@SuppressWarnings({ "unused", "FieldCanBeLocal" })
public class DialogModel {
    // Used by every text getter whose resource id is set, so it must be non-null before such a
    // getter is called.
    public Context context;
    // A resource id of -1 means the matching text field is used instead.
    public int titleResId = -1;
    public CharSequence title;
    public int messageResId = -1;
    public CharSequence message;
    public int firstButtonResId = -1;
    public CharSequence firstButtonText;
    public DialogInterface.OnClickListener firstButtonListener;
    public int secondButtonResId = -1;
    public CharSequence secondButtonText;
    public DialogInterface.OnClickListener secondButtonListener;

    public DialogModel(Context context) {
        this.context = context;
    }

    public void setMessageResId(int messageResId) {
        this.messageResId = messageResId;
        // Clearing the literal keeps just one form of the message active.
        this.message = null;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        // Resetting the id is needed: otherwise getMessage would still load the old resource and
        // ignore this text.
        this.messageResId = -1;
    }

    public void setSecondButtonResId(int secondButtonResId) {
        this.secondButtonResId = secondButtonResId;
        this.secondButtonText = null;
    }

    public void setSecondButtonText(CharSequence secondButtonText) {
        this.secondButtonText = secondButtonText;
        this.secondButtonResId = -1;
    }

    public void setFirstButtonResId(int firstButtonResId) {
        this.firstButtonResId = firstButtonResId;
        this.firstButtonText = null;
    }

    public void setFirstButtonText(CharSequence firstButtonText) {
        this.firstButtonText = firstButtonText;
        this.firstButtonResId = -1;
    }

    public void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
        this.title = null;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        this.titleResId = -1;
    }

    public Context getContext() {
        return context;
    }

    public CharSequence getMessage() {
        // After setMessageResId(r) and then setMessage("Hi"), the id is -1 again, so this returns
        // "Hi" without touching the context.
        return messageResId != -1 ? context.getString(messageResId) : message;
    }

    public CharSequence getSecondButtonText() {
        return secondButtonResId != -1 ? context.getString(secondButtonResId) : secondButtonText;
    }

    public DialogInterface.OnClickListener getSecondButtonListener() {
        return secondButtonListener;
    }

    public CharSequence getFirstButtonText() {
        return firstButtonResId != -1 ? context.getString(firstButtonResId) : firstButtonText;
    }

    public DialogInterface.OnClickListener getFirstButtonListener() {
        return firstButtonListener;
    }

    public CharSequence getTitle() {
        return titleResId != -1 ? context.getString(titleResId) : title;
    }

    public boolean hasButtons() {
        // True if either button has text from either source. With only secondButtonText set to
        // "Cancel", this returns true. A button with a listener but no text does not count.
        return getFirstButtonText() != null || getSecondButtonText() != null;
    }

    public void setSecondButtonListener(DialogInterface.OnClickListener secondButtonListener) {
        this.secondButtonListener = secondButtonListener;
    }

    public void setFirstButtonListener(DialogInterface.OnClickListener firstButtonListener) {
        this.firstButtonListener = firstButtonListener;
    }
}
