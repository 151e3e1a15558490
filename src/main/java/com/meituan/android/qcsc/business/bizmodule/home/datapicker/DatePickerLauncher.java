/*
 * Opens the date picker in one call: it builds a fresh DatePickerPresenter, copies the caller's
 * options onto it and shows it. The setters must run before show. show reads eventTag for the
 * event it reports, and the confirm and close buttons later read listener.
 */
package com.meituan.android.qcsc.business.bizmodule.home.datapicker;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * <p>日期选择器</p>
 */
public class DatePickerLauncher {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each call creates a new presenter, which registers itself with ScreenChangeNotifier in its
     * constructor. Only release, run by the panel's confirm and close buttons, removes that
     * registration. context must be a FragmentActivity because the presenter casts it.
     */
    public static void show(@NonNull Context context,
                            boolean forOther,
                            int serviceType, long reserveTimeMillis, boolean pendingFlag,
                            boolean showCallForOtherTitle, String eventTag,
                            DatePickerPresenter.DateSelectListener listener) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(forOther ? (byte) 1 : (byte) 0),
                new Integer(serviceType), new Long(reserveTimeMillis),
                new Byte(pendingFlag ? (byte) 1 : (byte) 0), new Byte(showCallForOtherTitle ? (byte) 1 : (byte) 0),
                eventTag, listener}, null, changeQuickRedirect, 2365580)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(forOther ? (byte) 1 : (byte) 0),
                    new Integer(serviceType), new Long(reserveTimeMillis),
                    new Byte(pendingFlag ? (byte) 1 : (byte) 0), new Byte(showCallForOtherTitle ? (byte) 1 : (byte) 0),
                    eventTag, listener}, null, changeQuickRedirect, 2365580);
            return;
        }
        // Mode 0 is handed on to DatePickerHelper. callForType is never set on this path, so it
        // stays 0 and only showCallForOtherTitle can change the event title.
        DatePickerPresenter presenter = new DatePickerPresenter(context, 0);
        presenter.setForOther(forOther);
        presenter.setPendingFlag(pendingFlag);
        presenter.setCallForOtherTitle(showCallForOtherTitle);
        presenter.setEventTag(eventTag);
        presenter.setListener(listener);
        presenter.show(reserveTimeMillis, serviceType);
    }
}
