/*
 * Extends a bottom panel dialog fragment in two ways: a missing dialog falls back to showing a
 * plain fragment, and a window-token failure while starting is logged instead of crashing. A
 * nested builder copies its collected settings onto a new instance. Every method first offers the
 * call to PatchProxy under a fixed id, and if that id is supported, returns the dispatched result
 * in place of its own body.
 */
package com.meituan.android.qcsc.business.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.meituan.android.qcsc.business.util.QcscLogUtil;
import com.meituan.android.qcsc.widget.dialog.BottomPanelDialog;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QcscBottomPanelDialog extends BottomPanelDialog {
	/**
	 * Handle that PatchProxy receives on every call, together with the method's numeric id.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 14188416)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 14188416);
			return;
		}
		// no dialog was created: show the fragment without a dialog window
		if (getDialog() == null) {
			// Set before super, so the parent skips its dialog setup, which would dereference the
			// missing dialog.
			setShowsDialog(false);
		}
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16060142)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16060142);
			return;
		}
		try {
			// Showing the window can throw BadTokenException when the host's window token is no
			// longer valid. The exception is swallowed after it is sent to both the error logger
			// and the legacy log, with its stack trace as text.
			super.onStart();
		} catch (WindowManager.BadTokenException exception) {
			ErrorLogger.Instance.logException(exception, "com.meituan.android.qcsc.business.widget.dialog.QcscBottomPanelDialog",
					"com.meituan.android.qcsc.business.widget.dialog.QcscBottomPanelDialog.onStart()");
			QcscLogUtil.logLegacyWithValue("dialog_notify", "dialog_notify_show_error", "BadTokenException=" + Log.getStackTraceString(exception));
		}
	}


	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 6155566)) {
			return (Dialog) PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 6155566);
		}
		// Returns the parent's dialog unchanged, so the patch check is the only extra step.
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		return dialog;
	}

	@Override
	public void onDestroyView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11093884)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11093884);
			return;
		}
		super.onDestroyView();
	}

	public static class Builder extends PanelBuilder {
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public BottomPanelDialog build() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11399354)) {
				return (BottomPanelDialog) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11399354);
			}
			// Always creates this subclass, so callers typed against BottomPanelDialog still get
			// the guarded onStart.
			BottomPanelDialog dialog = new QcscBottomPanelDialog();
			// A titleRes of -1 is treated as having no resource, so the literal title is used. Any
			// other value takes precedence over title.
			if (titleRes == -1) {
				dialog.setTitle(title);
			} else {
				dialog.setTitleRes(titleRes);
			}
			dialog.setSubTitle(subTitle);
			dialog.setRightCloseMode(rightCloseMode);
			dialog.setCloseListener(closeListener);
			dialog.setLifecycleListener(lifecycleListener);
			dialog.setPendingContent(contentView);
			dialog.setCloseIcon(closeIconRes);
			dialog.setDialogHeight(dialogHeight);
			dialog.setTitleBarHidden(titleBarHidden);
			dialog.setCloseHidden(closeHidden);
			dialog.setShowOnResume(showOnResume);
			dialog.setCancelableOnTouchOutside(outsideTouchCancelable);
			return dialog;
		}
	}
}
