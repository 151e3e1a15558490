/*
 * Gives login managers one facade over the connection layer: almost every public method forwards
 * its arguments unchanged to the object returned by ConnectionManager.getInstance() and returns
 * that call's result, while getUid reads from LoginManager and getService from AppServiceManager.
 * Each method first asks PatchProxy whether a replacement is registered for it through the static
 * changeQuickRedirect field; if so, it returns the dispatched value and skips the forwarding. The
 * class declares no instance fields, so connection, session and listener state is held by the
 * connection manager, not here. The kick-listener callbacks are empty for subclasses to override,
 * and getChildren names the connection manager as this init task's child.
 */
package com.sankuai.xm.login.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.ConnectionManager;
import com.sankuai.xm.base.AuthInfo;
import com.sankuai.xm.base.event.EventListener;
import com.sankuai.xm.base.init.InitTask;
import com.sankuai.xm.base.service.AppServiceManager;
import com.sankuai.xm.base.service.ServiceException;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.login.LoginManager;
import com.sankuai.xm.login.beans.UserInfo;
import com.sankuai.xm.network.setting.EnvType;

import java.util.List;

/**
 * Base for login managers; most calls are forwarded to the shared ConnectionManager instance.
 */
public abstract class BaseLoginManager extends InitTask implements LoginKickListener {
    /**
     * Static hook read by every method below: PatchProxy.isSupport receives it with the packed
     * arguments, this instance and a per-method constant, and only a positive answer routes the
     * call to PatchProxy.accessDispatch instead of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Delegates to the one-argument constructor with a null parent task, so that constructor's
     * patch check runs first and this one runs afterwards; neither check can skip construction of
     * the superclass, which has already finished by then.
     */
    public BaseLoginManager() {
        this(null);
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11074843)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11074843);
        }
    }

    /**
     * Passes the fixed value 2 and the given task, possibly null, to InitTask; Java requires the
     * super call first, so the patch dispatch after it can only add work and cannot change how the
     * superclass is built.
     */
    public BaseLoginManager(InitTask initTask) {
        super(2, initTask);
        Object[] objArr = {initTask};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12441735)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12441735);
        }
    }

    /**
     * The long is boxed into the Object array only because PatchProxy takes its arguments as
     * Objects; the unpatched call passes the primitive value through and returns whatever the
     * connection manager gives back for it.
     */
    public long queryLong(long j) {
        Object[] objArr = {new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1306053)) {
            // A patch must return a Long here: the cast and longValue() unbox it, so a null result
            // throws NullPointerException and a result of another type throws ClassCastException,
            // rather than falling back to the connection manager.
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1306053)).longValue();
        }
        return ConnectionManager.getInstance().queryLong(j);
    }

    public boolean isReady() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15940527)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15940527)).booleanValue();
        }
        return ConnectionManager.getInstance().isReady();
    }

    /**
     * The patched and unpatched paths exclude each other: when a patch handles the call, the
     * connection manager's disconnect is not invoked at all.
     */
    public void disconnect() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2650215)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2650215);
        } else {
            ConnectionManager.getInstance().disconnect();
        }
    }

    /**
     * The id and string go to the connection manager without any check in this class, so zero,
     * negative ids and a null string all arrive there as given.
     */
    public void setAccountInfo(long j, String str) {
        Object[] objArr = {new Long(j), str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 812121)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 812121);
        } else {
            ConnectionManager.getInstance().setAccountInfo(j, str);
        }
    }

    /**
     * Both strings are forwarded as a pair in the same order; this class neither stores nor
     * validates them.
     */
    public void setCredentials(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2277501)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2277501);
        } else {
            ConnectionManager.getInstance().setCredentials(str, str2);
        }
    }

    public void clearSession() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1020235)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1020235);
        } else {
            ConnectionManager.getInstance().clearSession();
        }
    }

    public AuthInfo getConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4916875)) {
            return (AuthInfo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4916875);
        }
        // Returns the connection manager's AuthInfo object directly; nothing is copied or cached
        // in this class.
        return ConnectionManager.getInstance().getConfig();
    }

    public EnvType getNetworkSettings() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4288711)) {
            return (EnvType) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4288711);
        }
        return ConnectionManager.getInstance().getNetworkSettings();
    }

    /**
     * Marked deprecated but still forwarded exactly like the other getters, so existing callers
     * keep getting the connection manager's value.
     */
    @Deprecated
    public long getTimestamp() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5397587)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5397587)).longValue();
        }
        return ConnectionManager.getInstance().getTimestamp();
    }

    /**
     * Unlike most methods, the lookup goes to AppServiceManager keyed by the class object, and a
     * ServiceException it raises reaches the caller unchanged; the cast of a patch result to S is
     * unchecked under generic erasure, so a wrong type only fails later where the caller uses the
     * value.
     */
    public <S> S getService(Class<S> cls) throws ServiceException {
        Object[] objArr = {cls};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9288795)) {
            return (S) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9288795);
        }
        return AppServiceManager.getService(cls);
    }

    public int getStatus() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8542132)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8542132)).intValue();
        }
        return ConnectionManager.getInstance().getStatus();
    }

    /**
     * The only getter in this class that reads from LoginManager instead of the connection
     * manager.
     */
    public long getUid() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5286469)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5286469)).longValue();
        }
        return LoginManager.getInstance().getUid();
    }

    /**
     * This and the following state queries each read the connection manager's current answer on
     * every call; no result is remembered here, so two calls can differ.
     */
    public boolean isSessionValid() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1851783)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1851783)).booleanValue();
        }
        return ConnectionManager.getInstance().isSessionValid();
    }

    public boolean isOnline() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2230752)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2230752)).booleanValue();
        }
        return ConnectionManager.getInstance().isOnline();
    }

    public boolean isEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 514963)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 514963)).booleanValue();
        }
        return ConnectionManager.getInstance().isEnabled();
    }

    public boolean isRunning() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7823941)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7823941)).booleanValue();
        }
        return ConnectionManager.getInstance().isRunning();
    }

    public boolean isPaused() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10820525)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10820525)).booleanValue();
        }
        return ConnectionManager.getInstance().isPaused();
    }

    /**
     * Unpatched, this reports true whenever the connection manager's startSync returns without
     * throwing, so the result does not tell whether syncing actually began; only a patch can make
     * it return false.
     */
    public boolean startSync() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4938009)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4938009)).booleanValue();
        }
        ConnectionManager.getInstance().startSync();
        return true;
    }

    /**
     * Paired with pause below; both only forward, so the order in which callers use them is
     * enforced, if at all, by the connection manager.
     */
    public void resume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16692260)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16692260);
        } else {
            ConnectionManager.getInstance().resume();
        }
    }

    public void pause() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2288398)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2288398);
        } else {
            ConnectionManager.getInstance().pause();
        }
    }

    /**
     * Listener callbacks such as this are empty here, so a subclass that does not override them
     * silently drops the packet, code, sequence, online, user-info and kick notifications.
     */
    @Override
    public void onPacket(int i, byte[] bArr) {
    }

    public void release() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2851602)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2851602);
        } else {
            ConnectionManager.getInstance().release();
        }
    }

    @Override
    public void onCode(int i) {
    }

    /**
     * Forwards to the connection manager's addListener, a different call from setListener further
     * down; how duplicates or null listeners are treated is left to the connection manager.
     */
    public void addListener(LoginListener loginListener) {
        Object[] objArr = {loginListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3830092)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3830092);
        } else {
            ConnectionManager.getInstance().addListener(loginListener);
        }
    }

    @Override
    public void onSeq(long j, int i) {
    }

    /**
     * Uses the connection manager's registerEvent; addEventListener below takes the same listener
     * type but forwards to a separate method, so the two are not interchangeable from this class.
     */
    public void registerEvent(EventListener eventListener) {
        Object[] objArr = {eventListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16371971)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16371971);
        } else {
            ConnectionManager.getInstance().registerEvent(eventListener);
        }
    }

    /**
     * Deprecated; the StringCallback is handed to the connection manager's setCallback, not to
     * setTextCallback, even though both take the same type.
     */
    @Deprecated
    public void setCallback(StringCallback stringCallback) {
        Object[] objArr = {stringCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11964255)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11964255);
        } else {
            ConnectionManager.getInstance().setCallback(stringCallback);
        }
    }

    @Override
    public void onOnline(boolean z) {
    }

    /**
     * The short is boxed into a Short only for the patch argument array; the forwarded call gets
     * the primitive and the byte array unchanged, with no null or length check in this class.
     */
    public void sendData(short s, byte[] bArr) {
        Object[] objArr = {new Short(s), bArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15656789)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15656789);
        } else {
            ConnectionManager.getInstance().sendData(s, bArr);
        }
    }

    @Override
    public void onUserInfo(UserInfo userInfo) {
    }

    /**
     * Sends the array as it is; the caller keeps ownership, and any later change to its contents
     * is not guarded against here.
     */
    public void sendBytes(byte[] bArr) {
        Object[] objArr = {bArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12823343)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12823343);
        } else {
            ConnectionManager.getInstance().sendBytes(bArr);
        }
    }

    /**
     * The boolean is packed as a Byte holding 1 or 0 for the patch arguments, the same convention
     * as getResultCode and setEnabledFlag, while the forwarded call still receives the original
     * boolean.
     */
    public void sendBytesWithFlag(byte[] bArr, boolean z) {
        Object[] objArr = {bArr, new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13544336)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13544336);
        } else {
            ConnectionManager.getInstance().sendBytesWithFlag(bArr, z);
        }
    }

    @Override
    public void onKick(int i) {
    }

    /**
     * The int comes straight from the connection manager; a patch must supply an Integer, since
     * intValue() would throw on null.
     */
    public int getResultCode(boolean z) {
        Object[] objArr = {new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 50637)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 50637)).intValue();
        }
        return ConnectionManager.getInstance().getResultCode(z);
    }

    public void setShortOption(short s) {
        Object[] objArr = {new Short(s)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 542256)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 542256);
        } else {
            ConnectionManager.getInstance().setShortOption(s);
        }
    }

    /**
     * Replaces the connection manager's environment setting; getNetworkSettings above reads the
     * value back from the same place.
     */
    public void setNetworkSettings(EnvType envType) {
        Object[] objArr = {envType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15576496)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15576496);
        } else {
            ConnectionManager.getInstance().setNetworkSettings(envType);
        }
    }

    /**
     * The address string is passed on verbatim; this class does no parsing or validation of it.
     */
    public void setServerAddress(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2774174)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2774174);
        } else {
            ConnectionManager.getInstance().setServerAddress(str);
        }
    }

    public void setHeaderValue(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6486477)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6486477);
        } else {
            ConnectionManager.getInstance().setHeaderValue(str, str2);
        }
    }

    /**
     * Deprecated, yet still forwarded to the connection manager's addCallback, so registrations
     * made through it keep working.
     */
    @Deprecated
    public void addCallback(CallbackHolder.Callback2 callback2) {
        Object[] objArr = {callback2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14798699)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14798699);
        } else {
            ConnectionManager.getInstance().addCallback(callback2);
        }
    }

    /**
     * Returns the connection manager's int result as is; the flag is packed as Byte 1 or 0 only
     * for the patch check.
     */
    public int setEnabledFlag(boolean z) {
        Object[] objArr = {new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2180269)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2180269)).intValue();
        }
        return ConnectionManager.getInstance().setEnabledFlag(z);
    }

    /**
     * Deprecated; the long is forwarded untouched, so zero or negative values reach the connection
     * manager unchanged.
     */
    @Deprecated
    public void setTimeout(long j) {
        Object[] objArr = {new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12538385)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12538385);
        } else {
            ConnectionManager.getInstance().setTimeout(j);
        }
    }

    /**
     * Forwards to setListener, separate from addListener above; whether it replaces earlier
     * listeners is decided by the connection manager.
     */
    public void setListener(LoginListener loginListener) {
        Object[] objArr = {loginListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3825292)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3825292);
        } else {
            ConnectionManager.getInstance().setListener(loginListener);
        }
    }

    /**
     * Names the connection manager as the sole child of this init task, building the list from a
     * new one-element array on every unpatched call; a patch may return any List in its place.
     */
    @Override // com.sankuai.xm.base.init.InitTask
    public List<InitTask> getChildren() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7025783) ? (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7025783) : CollectionUtils.asList(new InitTask[]{ConnectionManager.getInstance()});
    }

    public void addEventListener(EventListener eventListener) {
        Object[] objArr = {eventListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4674661)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4674661);
        } else {
            ConnectionManager.getInstance().addEventListener(eventListener);
        }
    }

    /**
     * Deprecated like setCallback and taking the same StringCallback type, but forwarded to the
     * connection manager's separate setTextCallback method.
     */
    @Deprecated
    public void setTextCallback(StringCallback stringCallback) {
        Object[] objArr = {stringCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6233580)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6233580);
        } else {
            ConnectionManager.getInstance().setTextCallback(stringCallback);
        }
    }

    /**
     * Single-method receiver for one text value; it is the parameter type of both setCallback and
     * setTextCallback.
     */
    public interface StringCallback {
        void onText(String str);
    }

    /**
     * Single-method receiver that is handed two strings together through onResult.
     */
    public interface StringPairCallback {
        void onResult(String str, String str2);
    }
}
