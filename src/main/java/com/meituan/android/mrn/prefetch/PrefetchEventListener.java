/*
 * Reacts to container route events by reporting each navigation to the prefetch monitor and, when
 * the prefetch switch is off, starting a URI-driven prefetch. getEventTypes limits delivery to
 * route events, and onEvent resolves the hosting activity and container before doing any work.
 */
package com.meituan.android.mrn.prefetch;

import android.app.Activity;
import android.net.Uri;

import com.meituan.android.mrn.event.listeners.ContainerLifecycle;
import com.meituan.android.mrn.event.listeners.ContainerLifecycleAdapter;
import com.meituan.android.mrn.utils.ActivityUtils;
import com.meituan.android.mrn.utils.event.EventType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;
import java.util.Collections;

public class PrefetchEventListener extends ContainerLifecycleAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onEvent(ContainerLifecycle.LifecycleEvent event) {
        Object[] args = {event};
        // If a patch is registered for this method, PatchProxy runs it instead and the body below
        // is skipped.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6482063)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6482063);
            return;
        }
        if (event == null) return;
        Activity activity = ActivityUtils.getActivity(event.getContext());
        if (activity == null || event.getContainer() == null) return;
        Uri sourceUri = event.getContainer().getUri();
        boolean prefetchEnabled = PrefetchSwitch.isEnabled(event.getContext());
        if (sourceUri != null) {
            PrefetchManagerProvider.getInstance().onNavigate(activity, event.getContainer(),prefetchEnabled);
            // With the switch off, a URI prefetch runs unless the page opts out with mrn_gcpn=0; a
            // missing parameter gives null, which is not "0", so both ?mrn_gcpn=1 and a URI
            // without the parameter prefetch.
            if (!prefetchEnabled && !"0".equals(sourceUri.getQueryParameter("mrn_gcpn"))) {
                PrefetchManager2.prefetchByUri(activity, sourceUri);
            }
        }
    }

    @Override
    public Collection<EventType> getEventTypes() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7222282)) {
            return (Collection<EventType>) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7222282);
        }
        return Collections.singletonList(ContainerLifecycle.ROUTE_EVENT);
    }
}
