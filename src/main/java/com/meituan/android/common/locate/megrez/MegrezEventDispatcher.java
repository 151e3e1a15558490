/*
 * Fans out engine lifecycle and data events to every registered MegrezEventListener. The
 * dispatcher implements the same listener interface, so code raises an event by calling that
 * method on the shared instance from getInstance, and the call is repeated on each listener in
 * registration order. Listeners are held in a CopyOnWriteArrayList, so each dispatch walks a
 * snapshot of the list: adding or removing a listener during a dispatch affects only later events.
 * A listener that throws stops the delivery of that event to the listeners after it, because no
 * call is guarded.
 */
package com.meituan.android.common.locate.megrez;

import android.location.Location;

import com.meituan.android.common.locate.megrez.library.model.InertialLocation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class MegrezEventDispatcher implements MegrezEventListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once in the static initializer. If that initializer is redirected through
     * PatchProxy, the field stays null and getInstance returns null.
     */
    private static MegrezEventDispatcher sInstance;
    /**
     * Iteration needs no lock because each iterator reads a fixed snapshot of the array.
     */
    private CopyOnWriteArrayList<MegrezEventListener> mListener;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "f598b74c1d84530cd4197150eb6c83f6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "f598b74c1d84530cd4197150eb6c83f6", new Class[0], Void.TYPE);
        } else {
            sInstance = new MegrezEventDispatcher();
        }
    }

    public MegrezEventDispatcher() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1d2e2847b72c1ac4df9f81d88d60b347", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1d2e2847b72c1ac4df9f81d88d60b347", new Class[0], Void.TYPE);
        } else {
            this.mListener = new CopyOnWriteArrayList<>();
        }
    }

    public static MegrezEventDispatcher getInstance() {
        // Returns the one instance built at class load unless a PatchProxy redirect supplies the
        // result.
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "2db22a8b51da030fefb16da6451e4638", 4611686018427387904L, new Class[0], MegrezEventDispatcher.class) ? (MegrezEventDispatcher) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "2db22a8b51da030fefb16da6451e4638", new Class[0], MegrezEventDispatcher.class) : sInstance;
    }

    @Override // com.meituan.android.common.locate.megrez.MegrezEventListener
    public void onSDKStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fa0cc2f37149aa2f820c10c4b5064713", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fa0cc2f37149aa2f820c10c4b5064713", new Class[0], Void.TYPE);
            return;
        }
        Iterator<MegrezEventListener> it = this.mListener.iterator();
        while (it.hasNext()) {
            it.next().onSDKStart();
        }
    }

    @Override // com.meituan.android.common.locate.megrez.MegrezEventListener
    public void onSDKStop(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "ac76fca8ab67b8a49026d3f41869ce23", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "ac76fca8ab67b8a49026d3f41869ce23", new Class[]{String.class}, Void.TYPE);
            return;
        }
        Iterator<MegrezEventListener> it = this.mListener.iterator();
        while (it.hasNext()) {
            it.next().onSDKStop(str);
        }
    }

    @Override // com.meituan.android.common.locate.megrez.MegrezEventListener
    public void onMegrezStart(Location location, double d, int i) {
        if (PatchProxy.isSupport(new Object[]{location, new Double(d), new Integer(i)}, this, changeQuickRedirect, false, "74559b3b1746d886d294ca2bee22a1a8", 4611686018427387904L, new Class[]{Location.class, Double.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{location, new Double(d), new Integer(i)}, this, changeQuickRedirect, false, "74559b3b1746d886d294ca2bee22a1a8", new Class[]{Location.class, Double.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        Iterator<MegrezEventListener> it = this.mListener.iterator();
        while (it.hasNext()) {
            it.next().onMegrezStart(location, d, i);
        }
    }

    @Override // com.meituan.android.common.locate.megrez.MegrezEventListener
    public void onMegrezStop(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "68c879ede6cf8a787d18673aa79dc4d6", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "68c879ede6cf8a787d18673aa79dc4d6", new Class[]{String.class}, Void.TYPE);
            return;
        }
        Iterator<MegrezEventListener> it = this.mListener.iterator();
        while (it.hasNext()) {
            it.next().onMegrezStop(str);
        }
    }

    @Override // com.meituan.android.common.locate.megrez.MegrezEventListener
    public void onRunningPerSecond(InertialLocation inertialLocation) {
        if (PatchProxy.isSupport(new Object[]{inertialLocation}, this, changeQuickRedirect, false, "cbf3591cc89cd9b80a1d71a3d34ce4f0", 4611686018427387904L, new Class[]{InertialLocation.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{inertialLocation}, this, changeQuickRedirect, false, "cbf3591cc89cd9b80a1d71a3d34ce4f0", new Class[]{InertialLocation.class}, Void.TYPE);
            return;
        }
        Iterator<MegrezEventListener> it = this.mListener.iterator();
        while (it.hasNext()) {
            it.next().onRunningPerSecond(inertialLocation);
        }
    }

    @Override // com.meituan.android.common.locate.megrez.MegrezEventListener
    public void onPassiveGpsGot(Location location) {
        if (PatchProxy.isSupport(new Object[]{location}, this, changeQuickRedirect, false, "15f2ba3b6d78d600edd705726882732b", 4611686018427387904L, new Class[]{Location.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{location}, this, changeQuickRedirect, false, "15f2ba3b6d78d600edd705726882732b", new Class[]{Location.class}, Void.TYPE);
            return;
        }
        Iterator<MegrezEventListener> it = this.mListener.iterator();
        while (it.hasNext()) {
            it.next().onPassiveGpsGot(location);
        }
    }

    @Override // com.meituan.android.common.locate.megrez.MegrezEventListener
    public void onReceiveMegrezMsg(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "95ff913425ffbed8a3d53ccccfdd9c81", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "95ff913425ffbed8a3d53ccccfdd9c81", new Class[]{String.class}, Void.TYPE);
            return;
        }
        Iterator<MegrezEventListener> it = this.mListener.iterator();
        while (it.hasNext()) {
            it.next().onReceiveMegrezMsg(str);
        }
    }

    @Override // com.meituan.android.common.locate.megrez.MegrezEventListener
    public void onInnerErrorHappend(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "04cec607b65f733b1303aa04c8abd366", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "04cec607b65f733b1303aa04c8abd366", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        Iterator<MegrezEventListener> it = this.mListener.iterator();
        while (it.hasNext()) {
            it.next().onInnerErrorHappend(i);
        }
    }

    /**
     * CopyOnWriteArrayList.add accepts duplicates, so adding the same listener twice makes it
     * receive every event twice.
     */
    public void addListener(MegrezEventListener megrezEventListener) {
        if (PatchProxy.isSupport(new Object[]{megrezEventListener}, this, changeQuickRedirect, false, "b3772e96480f6d41e97a4fb0c1441579", 4611686018427387904L, new Class[]{MegrezEventListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{megrezEventListener}, this, changeQuickRedirect, false, "b3772e96480f6d41e97a4fb0c1441579", new Class[]{MegrezEventListener.class}, Void.TYPE);
        } else {
            this.mListener.add(megrezEventListener);
        }
    }

    /**
     * Removes only the first matching entry, compared with equals. A listener added twice needs
     * two removals.
     */
    public void removeListener(MegrezEventListener megrezEventListener) {
        if (PatchProxy.isSupport(new Object[]{megrezEventListener}, this, changeQuickRedirect, false, "d469c3df6463f50b199cbba00f25ab1b", 4611686018427387904L, new Class[]{MegrezEventListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{megrezEventListener}, this, changeQuickRedirect, false, "d469c3df6463f50b199cbba00f25ab1b", new Class[]{MegrezEventListener.class}, Void.TYPE);
        } else {
            this.mListener.remove(megrezEventListener);
        }
    }
}
