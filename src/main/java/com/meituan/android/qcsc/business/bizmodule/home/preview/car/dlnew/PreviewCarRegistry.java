package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Views of the preview's car list register here to hear when the estimate request fails. Listeners
 * are held weakly, so a view that is gone drops out by itself.
 */
public class PreviewCarRegistry {
    public static final List<WeakReference<PreviewCarListener>> listeners = new ArrayList<>();

    public interface PreviewCarListener {
        void onEstimateFailChanged(boolean isRequestFailure);
    }

    public static void register(PreviewCarListener listener) {
        if (listener != null) {
            listeners.add(new WeakReference<>(listener));
        }
    }

    public static void notifyEstimateFailChanged(boolean isRequestFailure) {
        Iterator<WeakReference<PreviewCarListener>> iterator = listeners.iterator();
        List<PreviewCarListener> alive = new ArrayList<>();
        while (iterator.hasNext()) {
            PreviewCarListener listener = iterator.next().get();
            if (listener == null) {
                iterator.remove();
            } else {
                alive.add(listener);
            }
        }
        for (PreviewCarListener listener : alive) {
            listener.onEstimateFailChanged(isRequestFailure);
        }
    }
}
