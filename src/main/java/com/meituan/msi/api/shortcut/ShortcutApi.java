/*
 * Exposes MSI API methods that add, pin, query, update and delete launcher shortcuts and desktop
 * widgets through ShortcutHelper. Add, query and update requests go through checkParams first, and
 * most entry methods build a launch Intent from the request before calling showOrAddShortcut with
 * an operation code. That method either loads the icon with Picasso and continues from the load
 * callback, or builds the ShortcutInfoCompat at once. handleShortcutByType then dispatches on the
 * operation code. Callers hear back only through the ApiCallback, either synchronously or after
 * the image load finishes.
 */
package com.meituan.msi.api.shortcut;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiCallback;
import com.meituan.msi.bean.MsiException;
import com.sankuai.common.utils.shortcut.ShortcutHelper;
import com.sankuai.common.utils.shortcut.ShortcutInfoCompat;
import com.sankuai.common.utils.shortcut.ShortcutResult;
import com.sankuai.common.utils.shortcut.WidgetProviderService;
import com.sankuai.meituan.serviceloader.ServiceRegistry;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * checkSupport repeats the API 26 requirement at runtime, rejecting older devices with
 * ERROR_LOWER_VERSION before any shortcut work starts.
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class ShortcutApi implements IMsiApi {
    /**
     * Sent as the scene extra on intents that buildSchemeIntent makes for the two mini-app scope
     * actions.
     */
    public static final int SCENE_ALL = 1023;
    public static final String APP_ID_KEY = "appId";
    public static final String SCENE_KEY = "scene";
    public static final String REDIRECT_URL_KEY = "redirectUrl";
    /**
     * Default target activities for the two mini-app scope actions when the request gives no
     * customSchemeActivity.
     */
    public static final String MMP_ROUTER_ACTIVITY = "com.meituan.mmp.lib.RouterCenterActivity";
    public static final String MSC_ACTIVITY = "com.meituan.msc.modules.container.MSCActivity";

    /**
     * Error codes reported to callers. The image code comes from a failed icon load and the exists
     * code is checked before adding. The version and unsupported codes come from checkSupport. The
     * operation code covers failed ShortcutHelper results and a missing icon with no app icon.
     */
    public static final int ERROR_LOAD_IMAGE = 20003;
    public static final int ERROR_SHORTCUT_EXISTS = 10005;
    public static final int ERROR_LOWER_VERSION = 10006;
    public static final int ERROR_UNSUPPORTED_SHORTCUT = 10007;
    public static final int ERROR_OPERATION = 21002;

    // Strong references to icon Targets while their loads are pending; Picasso holds them weakly.
    private final Set<Target> pendingTargets = new HashSet<>();


    /**
     * Source-only marker on int operation parameters. The codes used are 1 for add, 16 for query,
     * 17 for update and 256 for delete, as passed by the entry methods.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OperationType {}

    /**
     * Throws with error category 1 instead of returning a flag, so callers stop before building
     * any intent. The second check lets ShortcutHelper reject a shortcutType and operation pair
     * this device cannot handle.
     */
    public static void checkSupport(int shortcutType, int type) throws MsiException {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            throw new MsiException("not support lower O", 1, ERROR_LOWER_VERSION);
        }
        if (!ShortcutHelper.isSupported(MsiEnvironment.getContext(), shortcutType, type)) {
            throw new MsiException(shortcutType+"not support"+type,
                    1, ERROR_UNSUPPORTED_SHORTCUT);
        }
    }

    /**
     * Maps pin request fields onto ShortcutParams: key becomes id, name becomes label and picUrl
     * becomes icon, with shortcutType forced to 2. checkParams is not called here. With an empty
     * picUrl, showOrAddShortcut skips the image load and builds the shortcut without setting an
     * icon.
     */
    @MsiApiMethod(name = "addPinShortcut", onUiThread = true, request = PinShortcutParams.class)
    public void addPinShortcut(PinShortcutParams request, final ApiCallback callback) throws MsiException {

        checkSupport(2, 1);
        ShortcutParams params = new ShortcutParams();
        params.id = request.key;
        params.label = request.name;
        params.shortcutType = 2;
        params.icon = request.picUrl;
        Intent intent = buildSchemeIntent(request.action, request.customSchemeActivity, request.protocol);
        showOrAddShortcut(1,
                params,
                callback,
                request.useCustomDialog,
                intent);
    }

    @MsiApiMethod(name = "addShortcut", onUiThread = true, request = ShortcutParams.class)
    public void addShortcut(final ShortcutParams request, final ApiCallback callback) throws MsiException {
        checkParams(request, 1);

        showOrAddShortcut(1,
                request,
                callback,
                true,
                buildTargetIntent(request.target, request.shortcutType));
    }

    /**
     * For shortcut types 1 and 2, label and target are required, and icon is also required when
     * operationType is 1 or 17. Type 3 needs widgetProviderId and label, and any other
     * shortcutType passes unchecked. Failures throw with codes 2 and 29999. Example: a type 1
     * update with label and target but an empty icon throws, while the same request as a query
     * (16) passes.
     */
    public final void checkParams(ShortcutParams request, @OperationType int operationType) throws MsiException {
        if (request.shortcutType == 2 ||
                request.shortcutType == 1) {
            if (TextUtils.isEmpty(request.label) || TextUtils.isEmpty(request.target)) {
                throw new MsiException("label\u3001target must not null when add shortCut on shortcutType:" + request.shortcutType,
                        2, 29999);
            }
            if (operationType == 1 ||
                    operationType == 17) {
                if (TextUtils.isEmpty(request.icon)) {
                    throw new MsiException("icon must not null when add shortCut on shortcutType:" + request.shortcutType,
                            2, 29999);
                }
            }
        }
        if (request.shortcutType == 3) {
            if (TextUtils.isEmpty(request.widgetProviderId) || TextUtils.isEmpty(request.label)) {
                throw new MsiException("widgetProviderId or label must not null on shortcutType :" + request.shortcutType,
                        2, 29999);
            }
        }
    }

    /**
     * Passes the route as the protocol with no action or custom activity, so buildSchemeIntent
     * takes its plain data branch.
     */
    @Nullable
    public final Intent buildTargetIntent(String route, int shortcutType) {
        if (shortcutType != 3) {
            return buildSchemeIntent(null, null, route);
        }
        // desktop widget (type 3) needs no intent
        return null;
    }

    /**
     * Runs checkSupport, then chooses between two paths. If the shortcut is not a widget, has an
     * icon URL, and the operation is neither delete (256) nor query (16), the icon is loaded
     * asynchronously. Every other case goes straight to dispatch.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void showOrAddShortcut(@OperationType final int type,
                                                   @NonNull final ShortcutParams params,
                                                   @NonNull final ApiCallback callback,
                                                   final boolean useCustomDialog,
                                                   @Nullable final Intent intent) throws MsiException {
        checkSupport(params.shortcutType, type);
        if (params.shortcutType != 3
                && !TextUtils.isEmpty(params.icon)
                && type != 256
                && type != 16) {
            // The launcher's large icon size sets the square the image is resized to.
            ActivityManager activityManager = (ActivityManager)MsiEnvironment.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            int iconSize = activityManager.getLauncherLargeIconSize();
            // The builder is made before the load, so the Target only has to add the icon and call
            // build.
            final ShortcutInfoCompat.Builder infoBuilder = buildShortcutInfo(intent, params);
            // Picasso keeps only a weak reference to a Target, so this anonymous Target is held in
            // pendingTargets until the load finishes.
            Picasso.with(MsiEnvironment.getContext())
                    .load(params.icon)
                    .resize(iconSize, iconSize)
                    .into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    // Removing the Target here ends the strong reference once Picasso has
                    // answered.
                    pendingTargets.remove(this);
                    // A null bitmap falls back to the host app's icon resource. Only when that
                    // resource id is also 0 does the call end in an error.
                    int defaultIcon = MsiEnvironment.getContext().getApplicationInfo().icon;
                    if (defaultIcon == 0 && bitmap == null) {
                        callback.onError(500, "Get desktop widget icon failed", ApiError.create(ERROR_OPERATION));
                        return;
                    }
                    Icon icon = bitmap != null ? Icon.createWithBitmap(bitmap) : Icon.createWithResource(MsiEnvironment.getContext(), defaultIcon);
                    // 使用custom图标 或 使用宿主图标
                    infoBuilder.setIcon(icon);
                    // Continues with the same dispatch that the synchronous path uses at the end
                    // of this method.
                    handleShortcutByType(type, infoBuilder.build(), callback, useCustomDialog, params.shortcutType);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    pendingTargets.remove(this);
                    // A failed load ends the call with an error and does not fall back to the app
                    // icon.
                    callback.onError(500, "Failed to load image", ApiError.createGeneral(ERROR_LOAD_IMAGE));
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    // Registered when Picasso starts the load, and removed again in either result
                    // callback.
                    pendingTargets.add(this);
                }
            });
            // The Target answers the callback, and returning here keeps the synchronous path below
            // from answering a second time.
            return;
        }
        // Widgets, an empty icon, deletes and queries reach this line, so their info is built
        // without an icon.
        handleShortcutByType(type, buildShortcutInfo(intent, params).build(), callback, useCustomDialog, params.shortcutType);
    }

    /**
     * Add goes through the existence check and optional dialog. Update and delete turn a
     * ShortcutResult into success or failure. The context is read once for the ShortcutHelper
     * calls.
     */
    public final void handleShortcutByType(@OperationType int type, @NonNull final ShortcutInfoCompat shortcutInfo, @NonNull final ApiCallback callback, boolean useCustomDialog, int shortcutType) {
        Context context = MsiEnvironment.getContext();
        switch (type) {
            case 1:
                addShortcutToDesktop(shortcutInfo, callback, useCustomDialog, shortcutType);
                break;
            case 17:
                handleOperationResult(ShortcutHelper.updateShortcut(context, shortcutInfo, shortcutType), callback);
                break;
            case 256:
                handleOperationResult(ShortcutHelper.deleteShortcut(context, shortcutInfo, shortcutType), callback);
                break;
            // Any other code, including 16 from queryShortcut, reports existence as a
            // QueryShortcutResponse and never fails.
            default:
                boolean exist = ShortcutHelper.isShortcutExist(context, shortcutInfo, shortcutType);
                callback.onSuccess(new QueryShortcutResponse(exist));
                break;
        }
    }

    /**
     * Every branch sets the ACTION_VIEW action and limits the intent to the host package. Example:
     * action "scope.mmpAppId", no custom activity and protocol "abc" gives the MMP router
     * component with extras appId "abc" and scene 1023, and no data URI.
     */
    @NonNull
    public final Intent buildSchemeIntent(@Nullable String action,
                                     @Nullable String customSchemeActivity,
                                     @NonNull String protocol) {
        Context context = MsiEnvironment.getContext();
        Intent intent = new Intent()
                .setAction(Intent.ACTION_VIEW)
                .setPackage(context.getPackageName());
        if (TextUtils.equals(action, "scope.mmpAppId")) {

            if (TextUtils.isEmpty(customSchemeActivity)) {
                customSchemeActivity = MMP_ROUTER_ACTIVITY;
            }
            ComponentName componentName = new ComponentName(context, customSchemeActivity);
            intent.setComponent(componentName)
                    .putExtra(APP_ID_KEY, protocol)
                    .putExtra(SCENE_KEY, SCENE_ALL);
        }else if(TextUtils.equals(action, "scope.mscAppId")){
            if (TextUtils.isEmpty(customSchemeActivity)) {
                customSchemeActivity = MSC_ACTIVITY;
            }
            ComponentName componentName = new ComponentName(context, customSchemeActivity);
            intent.setComponent(componentName)
                    .putExtra(APP_ID_KEY, protocol)
                    .putExtra(SCENE_KEY, SCENE_ALL);
        } else if (!TextUtils.isEmpty(customSchemeActivity)) {
            intent.setComponent(new ComponentName(context.getPackageName(), customSchemeActivity));
            intent.setData(Uri.parse(protocol));
            intent.putExtra("redirectUrl", protocol);
        } else {
            intent.setData(Uri.parse(protocol));

            if (TextUtils.equals(action, "scope.scheme")) {
                intent.putExtra(REDIRECT_URL_KEY, protocol);
            }
        }
        return intent;
    }

    /**
     * 添加快捷方式
     *
     * @param useCustomDialog type为PIN_SHORT_CUT时，是否需要自定义添加弹出框
     */
    public final void addShortcutToDesktop(@NonNull final ShortcutInfoCompat shortcutInfo,
                                      @NonNull final ApiCallback callback,
                                      boolean useCustomDialog,
                                      int shortcutType) {
        Context context = MsiEnvironment.getContext();
        // An existing shortcut stops the add before any dialog or ShortcutHelper.addShortcut call.
        if (ShortcutHelper.isShortcutExist(context, shortcutInfo, shortcutType)) {
            callback.onError(500, "The shortcut already exists", ApiError.create(ERROR_SHORTCUT_EXISTS));
            return;
        }
        //只有pin时才支持自定义弹窗
        if (!useCustomDialog && callback.getContext() != null) {
            // The dialog appears only when useCustomDialog is false and the callback has a
            // context. It does not block, so the add below runs at once, and its right button only
            // dismisses it.
            ShortcutDialog dialog = new ShortcutDialog.Builder()
                    .setContext(callback.getContext())
                    .setTitle("\u5df2\u5c1d\u8bd5\u6dfb\u52a0\u5230\u684c\u9762")
                    .setMessage("\u82e5\u6dfb\u52a0\u5931\u8d25\uff0c\u8bf7\u524d\u5f80\u7cfb\u7edf\u8bbe\u7f6e\uff0c\u4e3a\u5f53\u524d\u5e94\u7528\u6253\u5f00\"\u521b\u5efa\u684c\u9762\u5feb\u6377\u65b9\u5f0f\"\u6743\u9650")
                    .setRightText("\u77e5\u9053\u4e86")
                    .setListener(new ShortcutDialog.ButtonClickListener() {
                        @Override
                        public void onLeftClick(ShortcutDialog dialog) {

                        }

                        @Override
                        public void onRightClick(ShortcutDialog dialog) {
                            dialog.dismiss();
                        }
                    })
                    .build();
            dialog.show();
        }

        // The add result decides what the caller hears, whatever the dialog shows.
        ShortcutResult operate = ShortcutHelper.addShortcut(context, shortcutInfo, shortcutType);
        handleOperationResult(operate, callback);
    }

    /**
     * Returns a builder instead of a built info, so the icon path can add the icon after loading.
     * The context is used only to create the provider's RemoteViews.
     */
    @NonNull
    public final ShortcutInfoCompat.Builder buildShortcutInfo(@Nullable final Intent intent, @NonNull ShortcutParams request) {
        Context context = MsiEnvironment.getContext();
        ShortcutInfoCompat.Builder builder;
        // When no provider is registered under widgetProviderId, the list is empty and the widget
        // class and RemoteViews stay null. Only the first provider found is used.
        final List<WidgetProviderService> providers = ServiceRegistry.load(WidgetProviderService.class, request.widgetProviderId);
        final WidgetProviderService providerService = providers.isEmpty() ? null : providers.get(0);
        Class widgetClass = providerService == null ? null : providerService.getProviderClass();
        RemoteViews widgets = providerService == null ? null : providerService.createRemoteViews(context, request.label, request.remoteViewsInfo);
        // The one intent fills the intents array, the intent and the launch intent, and the label
        // fills every name field. The id comes from request.id, which addPinShortcut takes from
        // key.
        builder = new ShortcutInfoCompat.Builder()
                .setId(request.id)
                .setLongLived(false)
                .setShortLabel(request.label)
                .setLongLabel(request.label)
                .setShortName(request.label)
                .setIntents(new Intent[]{intent})//intent列表
                .setIntent(intent)
                .setLaunchIntent(intent)
                .setWidgetProviderClass(widgetClass)
                .setRemoteViews(widgets)
                .setName(request.label);
        return builder;
    }

    /**
     * A success answers with an empty string. A failure puts the ShortcutResult's code and message
     * into the text, always under ERROR_OPERATION.
     */
    public final void handleOperationResult(@NonNull final ShortcutResult operate, @NonNull final ApiCallback callback) {
        if(operate.isSuccess()) {
            callback.onSuccess("");
        } else {
            callback.onFail("operation error:"+operate.getCode()+" msg:"+operate.getMessage(), ApiError.create(ERROR_OPERATION));
        }
    }

    /**
     * checkParams with 16 does not require an icon, and showOrAddShortcut skips the image load for
     * 16. The answer comes from the default branch of handleShortcutByType.
     */
    @MsiApiMethod(name = "queryShortcut", onUiThread = true, request = ShortcutParams.class, response = QueryShortcutResponse.class)
    public void queryShortcut(final ShortcutParams request, final ApiCallback callback) throws MsiException {
        checkParams(request, 16);

        showOrAddShortcut(16,
                request,
                callback,
                true,
                buildTargetIntent(request.target, request.shortcutType));
    }

    /**
     * Code 17 requires an icon for types 1 and 2, so an update always takes the image-load path
     * unless it is a widget.
     */
    @MsiApiMethod(name = "updateShortcut", onUiThread = true, request = ShortcutParams.class)
    public void updateShortcut(final ShortcutParams request, final ApiCallback callback) throws MsiException {
        checkParams(request, 17);

        showOrAddShortcut(17,
                request,
                callback,
                true,
                buildTargetIntent(request.target, request.shortcutType));
    }

    /**
     * Skips checkParams and passes no intent. Code 256 skips the image load, so
     * ShortcutHelper.deleteShortcut receives info holding only the request id, the labels and any
     * widget provider data.
     */
    @MsiApiMethod(name = "deleteShortcut", onUiThread = true, request = ShortcutParams.class)
    public void deleteShortcut(final ShortcutParams request, final ApiCallback callback) throws MsiException {
        showOrAddShortcut(256,
                request,
                callback,
                true,
                null);
    }

}
