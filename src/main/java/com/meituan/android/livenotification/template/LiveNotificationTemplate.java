/*
 * Collects live notification settings in Bundles and merges them into one extras Bundle, which
 * callers read with getExtras. Concrete builders inherit TemplateBuilder's chained setters, which
 * write shared keys into the builder's extras, and keep their own feature keys in a separate
 * Bundle. Their build method calls a subclass constructor that passes both Bundles and a type
 * number to this class's constructor. That constructor records type, operation and the feature
 * Bundle, copies the shared keys, then fills defaults for four keys the caller left unset.
 */
package com.meituan.android.livenotification.template;

import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.RequiresApi;

import com.meituan.android.livenotification.util.NotificationLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LiveNotificationTemplate {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The merged Bundle, assigned only as the constructor's last step.
     */
    public Bundle extras;

    /*
     * 功能扩展模块通过子类添加对应的参数
     * */
    public abstract static class TemplateBuilder<T extends TemplateBuilder<T, U>, U> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Bundle extras;

        public TemplateBuilder() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 12154511)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 12154511);
            } else {
                // Holds the shared keys the setters write; concrete builders pass it to the
                // template constructor as its extras argument.
                extras = new Bundle();
            }
        }

        /*
         * 站外模块复用，设置站外背景
         * */
        @RequiresApi(api = Build.VERSION_CODES.M)
        public T setExternalBgImage(Icon iconExternalBgImage) {
            if (PatchProxy.isSupport(new Object[]{iconExternalBgImage}, this, changeQuickRedirect, 3188713)) {
                return (T) PatchProxy.accessDispatch(new Object[]{iconExternalBgImage}, this, changeQuickRedirect, 3188713);
            }
            NotificationLogger.logWithTag("live-notification-tag-wai", "externalBgImage：" + iconExternalBgImage);
            extras.putParcelable("notification.live.externalBgImage", iconExternalBgImage);
            // The unchecked cast holds because each concrete builder names itself as T, as
            // TypeFourBuilder and TypeOneBuilder do.
            return (T) this;
        }

        public T setExternalBgColor(@ColorInt int colorExternal) {
            if (PatchProxy.isSupport(new Object[]{colorExternal}, this, changeQuickRedirect, 274182)) {
                return (T) PatchProxy.accessDispatch(new Object[]{colorExternal}, this, changeQuickRedirect, 274182);
            }
            NotificationLogger.logWithTag("live-notification-tag-wai", "externalBgColor：" + colorExternal);
            extras.putInt("notification.live.externalBgColor", colorExternal);
            return (T) this;
        }

        public T setExternalType(int externalType) {
            if (PatchProxy.isSupport(new Object[]{externalType}, this, changeQuickRedirect, 9172622)) {
                return (T) PatchProxy.accessDispatch(new Object[]{externalType}, this, changeQuickRedirect, 9172622);
            }
            NotificationLogger.logWithTag("live-notification-tag-wai", "externalType：" + externalType);
            extras.putInt("notification.live.externalType", externalType);
            return (T) this;
        }

        public T setExternalEnable(boolean externalEnable) {
            if (PatchProxy.isSupport(new Object[]{new Byte(externalEnable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5021523)) {
                return (T) PatchProxy.accessDispatch(new Object[]{new Byte(externalEnable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5021523);
            }
            NotificationLogger.logWithTag("live-notification-tag-wai", "externalEnable：" + externalEnable);
            extras.putBoolean("notification.live.externalEnable", externalEnable);
            return (T) this;
        }

        /**
         * Like setExternalBgColor, this key gets no default in the template constructor, so it is
         * absent unless set here.
         */
        public T setContentOverlay(CharSequence contentOverlay) {
            if (PatchProxy.isSupport(new Object[]{contentOverlay}, this, changeQuickRedirect, 1512239)) {
                return (T) PatchProxy.accessDispatch(new Object[]{contentOverlay}, this, changeQuickRedirect, 1512239);
            }
            extras.putCharSequence("notification.live.contentOverlay", contentOverlay);
            return (T) this;
        }

        public T setEvent(String event) {
            if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, 15338745)) {
                return (T) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, 15338745);
            }
            extras.putString("notification.live.event", event);
            return (T) this;
        }

        /**
         * Implemented by each concrete builder to pass its Bundles into the matching template
         * constructor.
         */
        public abstract U build();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public LiveNotificationTemplate(Bundle componentBundle, int type, Bundle extras) {
        if (PatchProxy.isSupport(new Object[]{componentBundle, type, extras}, this, changeQuickRedirect, 4638053)) {
            PatchProxy.accessDispatch(new Object[]{componentBundle, type, extras}, this, changeQuickRedirect, 4638053);
            return;
        }
        // Type and operation are written first, so a caller extras Bundle with the same keys would
        // replace them through putAll.
        Bundle bundle = new Bundle();
        bundle.putInt("notification.live.type", type);
        bundle.putInt("notification.live.operation", 0);
        bundle.putBundle("notification.live.feature", componentBundle);
        // A null extras is allowed; then all four defaults below apply.
        if (extras != null) {
            bundle.putAll(extras);
            NotificationLogger.logWithTag("live-notification-tag-wai", "setSupportExternal");
        }
        // Each default is written only when the caller's extras lacks the key, and a key set to
        // null still counts as present. Example: extras holding only externalType 2 yields
        // externalType 2, externalEnable true, externalBgImage null and event DELIVERY.
        if (extras == null || !extras.containsKey("notification.live.externalEnable")) {
            bundle.putBoolean("notification.live.externalEnable", true);
            NotificationLogger.logWithTag("live-notification-tag-wai", "externalEnable兜底：true");
        }
        if (extras == null || !extras.containsKey("notification.live.externalType")) {
            bundle.putInt("notification.live.externalType", 0);
            NotificationLogger.logWithTag("live-notification-tag-wai", "externalType兜底：0");
        }
        if (extras == null || !extras.containsKey("notification.live.externalBgImage")) {
            bundle.putParcelable("notification.live.externalBgImage", null);
            NotificationLogger.logWithTag("live-notification-tag-wai", "externalBgImage兜底：null");
        }
        if (extras == null || !extras.containsKey("notification.live.event")) {
            bundle.putString("notification.live.event", "DELIVERY");
            NotificationLogger.logWithTag("live-notification-tag-wai", "event 兜底：DELIVERY");
        }
        this.extras = bundle;
    }

    public Bundle getExtras() {
        return extras;
    }
}
