/*
 * An image view that extends BaseImageView in two ways. It re-exposes the parent's chaining
 * setters and image loaders with a DPNetworkImageView return type, so calls can be chained without
 * casting. It also implements GAView by forwarding every analytics call to a GAViewDelegate, which
 * each constructor builds around a fresh GAUserInfo. Most methods first ask PatchProxy whether the
 * static changeQuickRedirect covers them; if it does, they return what PatchProxy.accessDispatch
 * yields, and if not they call the parent or the delegate. Each overridden setter either uses the
 * same dispatch key as its final counterpart or calls that final method directly. Clicks are
 * reported through GAEventHelper only while a click listener is recorded.
 */
package com.dianping.imagemanager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.dianping.imagemanager.utils.ImageProcessor;
import com.dianping.imagemanager.utils.OnLoadChangeListener;
import com.dianping.imagemanager.utils.OnLoadingListener;
import com.dianping.judas.GAViewDelegate;
import com.dianping.judas.interfaces.GAView;
import com.dianping.widget.view.GAEventHelper;
import com.dianping.widget.view.GAUserInfo;
import com.meituan.android.common.statistics.entity.EventInfo;
import com.meituan.android.common.statistics.entity.EventName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Each overridden setter returns its result as BaseImageView, and each final counterpart returns
 * the same object typed as this class. Either way the result comes from one parent call, so a
 * change to one form should be mirrored in the other.
 */
public class DPNetworkImageView extends BaseImageView implements GAView {
    /**
     * Static, so one value is shared by all instances, and every PatchProxy check in this class
     * passes it. Whenever PatchProxy.isSupport rejects the redirect for a method's key, that
     * method runs its own body instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the listener last passed to setOnClickListener, including null. performClick reads it
     * only to decide whether to send a click event; the parent still owns the listener that
     * actually runs.
     */
    public View.OnClickListener clickListener;
    /**
     * Assigned in each constructor just before the delegate is built from it, so the field and the
     * delegate start out with the same object. setGAUserInfo hands its argument to the delegate
     * and never reassigns this field.
     */
    public GAUserInfo userInfo;
    /**
     * Every GAView method below either returns from a redirect or makes exactly one call on this
     * delegate. It adds no logic of its own, so a delegate that was never assigned would surface
     * as a null dereference in those calls.
     */
    public GAViewDelegate judasDelegate;

    /**
     * The boolean is passed to PatchProxy as a byte, so true becomes (byte) 1 and false becomes
     * (byte) 0; every boolean-taking method here follows the same encoding. Without a redirect,
     * the parent runs and its result is cast. The cast succeeds only when the parent returns an
     * instance of this class, as it does when it returns this view for chaining.
     */
    @Override
    public BaseImageView enableProgressPrint(boolean needProgress) {
        // When isSupport accepts this method's key, the body below is skipped. The dispatched
        // object is then cast and returned in place of the parent's result, and the same shape
        // repeats in every guarded method of this class.
        if (PatchProxy.isSupport(new Object[]{needProgress ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "50a0b913a872742e2c6c2c2065c82483", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{needProgress ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "50a0b913a872742e2c6c2c2065c82483");
        }
        return (DPNetworkImageView) super.enableProgressPrint(needProgress);
    }

    /**
     * Uses the same dispatch key as borderStrokeColorWith, so a single redirect intercepts both
     * entry points. Otherwise the colour int goes to the parent unchanged.
     */
    @Override
    public BaseImageView setBorderStrokeColor(int color) {
        if (PatchProxy.isSupport(new Object[]{color}, this, changeQuickRedirect, false, "2fe156366eb5bf4c74980a5d0197e6df", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{color}, this, changeQuickRedirect, false, "2fe156366eb5bf4c74980a5d0197e6df");
        }
        return (DPNetworkImageView) super.setBorderStrokeColor(color);
    }

    /**
     * The single-argument width overload. It shares its key with borderStrokeWidthWith, and
     * without a redirect the float goes straight to the parent.
     */
    @Override
    public BaseImageView setBorderStrokeWidth(float width) {
        if (PatchProxy.isSupport(new Object[]{width}, this, changeQuickRedirect, false, "505328615c140add3f7be28c684d7d23", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{width}, this, changeQuickRedirect, false, "505328615c140add3f7be28c684d7d23");
        }
        return (DPNetworkImageView) super.setBorderStrokeWidth(width);
    }

    /**
     * The unit is forwarded as given, with no check that it is a known unit constant. Shares its
     * key and parent call with borderStrokeWidthWithUnit.
     */
    @Override
    public BaseImageView setBorderStrokeWidth(int unit, float width) {
        if (PatchProxy.isSupport(new Object[]{unit, width}, this, changeQuickRedirect, false, "758e83e2047786b8ed5ac435e87a387c", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{unit, width}, this, changeQuickRedirect, false, "758e83e2047786b8ed5ac435e87a387c");
        }
        return (DPNetworkImageView) super.setBorderStrokeWidth(unit, width);
    }

    /**
     * Radius-only overload that shares its key with cornerRadiusWith. No bounds are applied here,
     * so a negative or zero radius reaches the parent as is.
     */
    @Override
    public BaseImageView setCornerRadius(float radius) {
        if (PatchProxy.isSupport(new Object[]{radius}, this, changeQuickRedirect, false, "f7106539b13c33c868d00ef74fbd3f2e", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{radius}, this, changeQuickRedirect, false, "f7106539b13c33c868d00ef74fbd3f2e");
        }
        return (DPNetworkImageView) super.setCornerRadius(radius);
    }

    /**
     * The four corner flags are encoded as bytes in the order topLeft, topRight, bottomLeft,
     * bottomRight, matching the parameter order. For example, rounding only the top corners sends
     * 1, 1, 0, 0 after the radius.
     */
    @Override
    public BaseImageView setCornerRadius(float radius, boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        if (PatchProxy.isSupport(new Object[]{radius, topLeft ? (byte) 1 : (byte) 0, topRight ? (byte) 1 : (byte) 0, bottomLeft ? (byte) 1 : (byte) 0, bottomRight ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "4d8ed8f0e2a1e4eee36bbd6d303a53c3", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{radius, topLeft ? (byte) 1 : (byte) 0, topRight ? (byte) 1 : (byte) 0, bottomLeft ? (byte) 1 : (byte) 0, bottomRight ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "4d8ed8f0e2a1e4eee36bbd6d303a53c3");
        }
        return (DPNetworkImageView) super.setCornerRadius(radius, topLeft, topRight, bottomLeft, bottomRight);
    }

    /**
     * The unit comes before the radius, the reverse of how the corner-flag overload begins after
     * its radius. This overload shares its key with cornerRadiusWithUnit.
     */
    @Override
    public BaseImageView setCornerRadius(int unit, float radius) {
        if (PatchProxy.isSupport(new Object[]{unit, radius}, this, changeQuickRedirect, false, "e8db3e15e9e437963bc39482f1ab30b5", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{unit, radius}, this, changeQuickRedirect, false, "e8db3e15e9e437963bc39482f1ab30b5");
        }
        return (DPNetworkImageView) super.setCornerRadius(unit, radius);
    }

    /**
     * The fullest corner overload, with the unit, the radius and four flags. Six values go into
     * each PatchProxy array, and the redirect must accept them in exactly this order.
     */
    @Override
    public BaseImageView setCornerRadius(int unit, float radius, boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        if (PatchProxy.isSupport(new Object[]{unit, radius, topLeft ? (byte) 1 : (byte) 0, topRight ? (byte) 1 : (byte) 0, bottomLeft ? (byte) 1 : (byte) 0, bottomRight ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "682f6cf26ae693ae5a406ec6368da22d", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{unit, radius, topLeft ? (byte) 1 : (byte) 0, topRight ? (byte) 1 : (byte) 0, bottomLeft ? (byte) 1 : (byte) 0, bottomRight ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "682f6cf26ae693ae5a406ec6368da22d");
        }
        return (DPNetworkImageView) super.setCornerRadius(unit, radius, topLeft, topRight, bottomLeft, bottomRight);
    }

    /**
     * Shares its key and parent call with fadeInDisplayEnabledWith, so the two can be used
     * interchangeably.
     */
    @Override
    public BaseImageView setFadeInDisplayEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{enabled ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "527632d3f7223a734f3c6434075c8833", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{enabled ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "527632d3f7223a734f3c6434075c8833");
        }
        return (DPNetworkImageView) super.setFadeInDisplayEnabled(enabled);
    }

    /**
     * The duration is passed through without clamping, so zero or negative values reach the
     * parent. Shares its key with fadeInDurationWith.
     */
    @Override
    public BaseImageView setFadeInDuration(int duration) {
        if (PatchProxy.isSupport(new Object[]{duration}, this, changeQuickRedirect, false, "34248377ac8e3e4d4397f23adfffe919", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{duration}, this, changeQuickRedirect, false, "34248377ac8e3e4d4397f23adfffe919");
        }
        return (DPNetworkImageView) super.setFadeInDuration(duration);
    }

    /**
     * The boolean is byte-encoded for the patch check as above. Otherwise the flag goes to the
     * parent, with the same key as forceDownloadWith.
     */
    @Override
    public BaseImageView setForceDownload(boolean force) {
        if (PatchProxy.isSupport(new Object[]{force ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "8506f3c0f1bdbe5d857f843ace2677d7", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{force ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "8506f3c0f1bdbe5d857f843ace2677d7");
        }
        return (DPNetworkImageView) super.setForceDownload(force);
    }

    /**
     * Has no patch check of its own. It routes through loadImage, so loadImage's redirect key
     * decides whether a redirect applies, and the two entry points always behave alike.
     */
    @Override
    public BaseImageView setImage(String url) {
        return loadImage(url);
    }

    /**
     * Shares its dispatch key with loadImageWithId, and both end in the parent's setImage(url,
     * id).
     */
    @Override
    public BaseImageView setImage(String url, int id) {
        if (PatchProxy.isSupport(new Object[]{url, id}, this, changeQuickRedirect, false, "b788de83c6adbfe5683b6f5c9b380a97", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{url, id}, this, changeQuickRedirect, false, "b788de83c6adbfe5683b6f5c9b380a97");
        }
        return (DPNetworkImageView) super.setImage(url, id);
    }

    /**
     * Shares its key with loadImageWithCallback; the callback is handed over without being wrapped
     * or checked for null here.
     */
    @Override
    public BaseImageView setImage(String url, LoadCallback callback) {
        if (PatchProxy.isSupport(new Object[]{url, callback}, this, changeQuickRedirect, false, "1b32864f9417479a0ab4388ab7ec98df", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{url, callback}, this, changeQuickRedirect, false, "1b32864f9417479a0ab4388ab7ec98df");
        }
        return (DPNetworkImageView) super.setImage(url, callback);
    }

    /**
     * The three-argument load, keyed like loadImageWithCallbackAndId. The id follows the callback
     * in both the PatchProxy array and the parent call.
     */
    @Override
    public BaseImageView setImage(String url, LoadCallback callback, int id) {
        if (PatchProxy.isSupport(new Object[]{url, callback, id}, this, changeQuickRedirect, false, "d30d52ba60a94e76594472cfcb2699b6", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{url, callback, id}, this, changeQuickRedirect, false, "d30d52ba60a94e76594472cfcb2699b6");
        }
        return (DPNetworkImageView) super.setImage(url, callback, id);
    }

    /**
     * The module name passes through unchanged, and this override shares its key with
     * imageModuleWith.
     */
    @Override
    public BaseImageView setImageModule(String moduleName) {
        if (PatchProxy.isSupport(new Object[]{moduleName}, this, changeQuickRedirect, false, "19493d102db77662c6296bbcee849765", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{moduleName}, this, changeQuickRedirect, false, "19493d102db77662c6296bbcee849765");
        }
        return (DPNetworkImageView) super.setImageModule(moduleName);
    }

    /**
     * Forwards the processor to the parent with the same key as imageProcessorWith; null is not
     * filtered out here.
     */
    @Override
    public BaseImageView setImageProcessor(ImageProcessor processor) {
        if (PatchProxy.isSupport(new Object[]{processor}, this, changeQuickRedirect, false, "b8ea623b49cc0672fda0210df796fa57", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{processor}, this, changeQuickRedirect, false, "b8ea623b49cc0672fda0210df796fa57");
        }
        return (DPNetworkImageView) super.setImageProcessor(processor);
    }

    /**
     * Has no patch check; it delegates to imageSizeWith, whose key and guard therefore apply to
     * both entry points.
     */
    @Override
    public BaseImageView setImageSize(int width, int height) {
        return imageSizeWith(width, height);
    }

    /**
     * The size overload that also takes an option, keyed like imageSizeWithOption. The option int
     * is passed as is, with no interpretation in this class.
     */
    @Override
    public BaseImageView setImageSize(int width, int height, int option) {
        if (PatchProxy.isSupport(new Object[]{width, height, option}, this, changeQuickRedirect, false, "85d037877fbb842e065050c87350eaf3", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{width, height, option}, this, changeQuickRedirect, false, "85d037877fbb842e065050c87350eaf3");
        }
        return (DPNetworkImageView) super.setImageSize(width, height, option);
    }

    /**
     * Shares its dispatch key with loadImageWithAssetCache. Both reach the parent's
     * setImageWithAssetCache, so a redirect for that key intercepts both names.
     */
    @Override
    public BaseImageView setImageWithAssetCache(String url, String cachePostfix, LoadCallback callback) {
        if (PatchProxy.isSupport(new Object[]{url, cachePostfix, callback}, this, changeQuickRedirect, false, "753af7a6c2be229ce26dd80ba370faa7", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{url, cachePostfix, callback}, this, changeQuickRedirect, false, "753af7a6c2be229ce26dd80ba370faa7");
        }
        return (DPNetworkImageView) super.setImageWithAssetCache(url, cachePostfix, callback);
    }

    /**
     * The circle flag is byte-encoded for the patch check, then forwarded with the same key as
     * circleWith.
     */
    @Override
    public BaseImageView setIsCircle(boolean circle) {
        if (PatchProxy.isSupport(new Object[]{circle ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "d8b0fa7cdb0e8f7af1edba745420efd0", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{circle ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "d8b0fa7cdb0e8f7af1edba745420efd0");
        }
        return (DPNetworkImageView) super.setIsCircle(circle);
    }

    /**
     * Shares its key and parent call with needReloadWith.
     */
    @Override
    public BaseImageView setNeedReload(boolean needReload) {
        if (PatchProxy.isSupport(new Object[]{needReload ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "f3ab93b907e63179a90ad76350a3f389", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{needReload ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "f3ab93b907e63179a90ad76350a3f389");
        }
        return (DPNetworkImageView) super.setNeedReload(needReload);
    }

    /**
     * Carries no guard of its own and delegates to loadChangeListenerWith. That method's key
     * controls redirection, and it makes the super call that avoids re-entering this override.
     */
    @Override
    @Deprecated
    public BaseImageView setOnLoadChangeListener(OnLoadChangeListener listener) {
        return loadChangeListenerWith(listener);
    }

    /**
     * Still deprecated here, and it shares its key with the equally deprecated
     * loadingListenerWith. The listener is forwarded without a null check.
     */
    @Override
    @Deprecated
    public BaseImageView setOnLoadingListener(OnLoadingListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "dfb60fd62b4633f9f9d39a363ac3e3eb", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "dfb60fd62b4633f9f9d39a363ac3e3eb");
        }
        return (DPNetworkImageView) super.setOnLoadingListener(listener);
    }

    /**
     * The size comes first, then a placeholder resource int. Keyed like placeholderWithSize.
     */
    @Override
    public BaseImageView setPlaceholder(int size, int placeholder) {
        if (PatchProxy.isSupport(new Object[]{size, placeholder}, this, changeQuickRedirect, false, "9a039da10e0ac9ac34cad18fb7ace507", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{size, placeholder}, this, changeQuickRedirect, false, "9a039da10e0ac9ac34cad18fb7ace507");
        }
        return (DPNetworkImageView) super.setPlaceholder(size, placeholder);
    }

    /**
     * The Drawable variant of the sized placeholder, sharing its key with placeholderWithDrawable.
     */
    @Override
    public BaseImageView setPlaceholder(int size, Drawable placeholder) {
        if (PatchProxy.isSupport(new Object[]{size, placeholder}, this, changeQuickRedirect, false, "cd2790efb29fc53d12f46c38207d6b4b", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{size, placeholder}, this, changeQuickRedirect, false, "cd2790efb29fc53d12f46c38207d6b4b");
        }
        return (DPNetworkImageView) super.setPlaceholder(size, placeholder);
    }

    /**
     * Takes an animation resource int, keyed like placeholderAnimationWithSize.
     */
    @Override
    public BaseImageView setPlaceholderAnimation(int size, int animationXml) {
        if (PatchProxy.isSupport(new Object[]{size, animationXml}, this, changeQuickRedirect, false, "a2978b818555b385c595d5896fd752af", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{size, animationXml}, this, changeQuickRedirect, false, "a2978b818555b385c595d5896fd752af");
        }
        return (DPNetworkImageView) super.setPlaceholderAnimation(size, animationXml);
    }

    /**
     * Takes an Animation object instead of a resource id; it shares its key with
     * placeholderAnimationWithAnimation.
     */
    @Override
    public BaseImageView setPlaceholderAnimation(int size, Animation animation) {
        if (PatchProxy.isSupport(new Object[]{size, animation}, this, changeQuickRedirect, false, "0503751aa8130d7ff682bcd31b28e80b", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{size, animation}, this, changeQuickRedirect, false, "0503751aa8130d7ff682bcd31b28e80b");
        }
        return (DPNetworkImageView) super.setPlaceholderAnimation(size, animation);
    }

    /**
     * The int is named resId, and it reaches the parent's background-colour setter unchanged.
     * Keyed like placeholderBackgroundWith.
     */
    @Override
    public BaseImageView setPlaceholderBackgroundColor(int resId) {
        if (PatchProxy.isSupport(new Object[]{resId}, this, changeQuickRedirect, false, "fd3d52fd9d45a009bbe13d2ce97eaec2", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{resId}, this, changeQuickRedirect, false, "fd3d52fd9d45a009bbe13d2ce97eaec2");
        }
        return (DPNetworkImageView) super.setPlaceholderBackgroundColor(resId);
    }

    /**
     * Forwards the ScaleType with the same key as placeholderScaleTypeWith.
     */
    @Override
    public BaseImageView setPlaceholderScaleType(ImageView.ScaleType scaleType) {
        if (PatchProxy.isSupport(new Object[]{scaleType}, this, changeQuickRedirect, false, "33f21d050b07b0b9323c65c267f43eb5", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{scaleType}, this, changeQuickRedirect, false, "33f21d050b07b0b9323c65c267f43eb5");
        }
        return (DPNetworkImageView) super.setPlaceholderScaleType(scaleType);
    }

    /**
     * The resource-id version takes loading, fail, empty in that order, and it shares its key with
     * placeholdersWithStates.
     */
    @Override
    public BaseImageView setPlaceholders(int loadingId, int failId, int emptyId) {
        if (PatchProxy.isSupport(new Object[]{loadingId, failId, emptyId}, this, changeQuickRedirect, false, "dc1d051e57bdfed07040cace5d38f76a", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{loadingId, failId, emptyId}, this, changeQuickRedirect, false, "dc1d051e57bdfed07040cace5d38f76a");
        }
        return (DPNetworkImageView) super.setPlaceholders(loadingId, failId, emptyId);
    }

    /**
     * Extends the three-id form with errId and otherId, appended after emptyId. Keyed like
     * placeholdersWithStatesAndSizes.
     */
    @Override
    public BaseImageView setPlaceholders(int loadingId, int failId, int emptyId, int errId, int otherId) {
        if (PatchProxy.isSupport(new Object[]{loadingId, failId, emptyId, errId, otherId}, this, changeQuickRedirect, false, "6c02af76fab0de159249b9b73ddbe732", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{loadingId, failId, emptyId, errId, otherId}, this, changeQuickRedirect, false, "6c02af76fab0de159249b9b73ddbe732");
        }
        return (DPNetworkImageView) super.setPlaceholders(loadingId, failId, emptyId, errId, otherId);
    }

    /**
     * The Drawable arguments come in the order loading, empty, fail, unlike the resource-id
     * overload's loading, fail, empty. A caller switching between the two forms must reorder the
     * arguments.
     */
    @Override
    public BaseImageView setPlaceholders(Drawable loading, Drawable empty, Drawable fail) {
        if (PatchProxy.isSupport(new Object[]{loading, empty, fail}, this, changeQuickRedirect, false, "2d645f2be1a2ee0949544def88fa20d1", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{loading, empty, fail}, this, changeQuickRedirect, false, "2d645f2be1a2ee0949544def88fa20d1");
        }
        return (DPNetworkImageView) super.setPlaceholders(loading, empty, fail);
    }

    /**
     * Five Drawables in the order loading, empty, fail, err, other. Shares its key with
     * placeholdersWithAllDrawables.
     */
    @Override
    public BaseImageView setPlaceholders(Drawable loading, Drawable empty, Drawable fail, Drawable err, Drawable other) {
        if (PatchProxy.isSupport(new Object[]{loading, empty, fail, err, other}, this, changeQuickRedirect, false, "7e67cc1fbbf2fc512ba87d41b9690996", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{loading, empty, fail, err, other}, this, changeQuickRedirect, false, "7e67cc1fbbf2fc512ba87d41b9690996");
        }
        return (DPNetworkImageView) super.setPlaceholders(loading, empty, fail, err, other);
    }

    /**
     * Has no guard; it routes through requestOptionWith, whose key decides redirection and whose
     * super call avoids recursing back into this method.
     */
    @Override
    public BaseImageView setRequestOption(RequestOption option) {
        return requestOptionWith(option);
    }

    /**
     * Shares its key with requireBeforeAttachFlag; the byte-encoded flag goes to the parent's
     * setRequireBeforeAttach.
     */
    @Override
    public BaseImageView setRequireBeforeAttach(boolean must) {
        if (PatchProxy.isSupport(new Object[]{must ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "add1aeb0126bcaad406986af3907fc2a", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{must ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "add1aeb0126bcaad406986af3907fc2a");
        }
        return (DPNetworkImageView) super.setRequireBeforeAttach(must);
    }

    /**
     * Java requires the parent constructor to run first, so only the field setup below can be
     * redirected. On the redirected path, userInfo and judasDelegate are not assigned by this
     * constructor.
     */
    public DPNetworkImageView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "8656aac7a7a8955a2b93910323a31cc6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "8656aac7a7a8955a2b93910323a31cc6");
            return;
        }
        // userInfo is created before the delegate so that the delegate receives the non-null
        // object just stored in the field.
        userInfo = new GAUserInfo();
        judasDelegate = new GAViewDelegate(this, userInfo);
    }

    /**
     * The constructor used when the view is inflated from layout XML with attributes. Its setup
     * order and redirect behaviour match the one-argument constructor.
     */
    public DPNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "f63a42ac1f6597a33bb3a61f753204f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "f63a42ac1f6597a33bb3a61f753204f5");
            return;
        }
        userInfo = new GAUserInfo();
        judasDelegate = new GAViewDelegate(this, userInfo);
    }

    /**
     * Adds the default style attribute. As in the other constructors, the parent runs before the
     * patch check, and the analytics fields are built only when no redirect applies.
     */
    public DPNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyle}, this, changeQuickRedirect, false, "3aaf95e3b07c28a35de8c2c00215f27c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyle}, this, changeQuickRedirect, false, "3aaf95e3b07c28a35de8c2c00215f27c");
            return;
        }
        userInfo = new GAUserInfo();
        judasDelegate = new GAViewDelegate(this, userInfo);
    }

    /**
     * Registers the listener with the parent first, then records it so that performClick can see
     * whether one exists. Passing null clears the record and turns off click reporting.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        if (PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect, false, "cf0da40152c5fc1caaf558c530769dbc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect, false, "cf0da40152c5fc1caaf558c530769dbc");
            return;
        }
        super.setOnClickListener(l);
        clickListener = l;
    }

    /**
     * A redirect's result arrives boxed and is unwrapped with booleanValue. Otherwise the event is
     * sent before super.performClick runs the listener, so the report goes out even if the
     * listener later throws.
     */
    @Override
    public boolean performClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "93c8e0656e6a742fa50b04d5d1a96ab2", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "93c8e0656e6a742fa50b04d5d1a96ab2")).booleanValue();
        }
        // Report the click only when a listener handles it
        if (clickListener != null) {
            // Exceptions from the analytics helper are caught and printed, so a reporting failure
            // does not stop super.performClick below from running.
            try {
                // The call passes this view, the action string click and EventName.MGE. It runs on
                // every performClick while a listener is recorded, so programmatic calls are
                // reported too.
                GAEventHelper.getInstance().sendEvent(this, "click", EventName.MGE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.performClick();
    }

    /**
     * Uses if/else where the other methods return early, but the effect is the same: either the
     * redirect runs or the name reaches the delegate, never both.
     */
    @Override
    public void setGAString(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "151ce7814fd0276ceae06fcec519938e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, "151ce7814fd0276ceae06fcec519938e");
        } else {
            judasDelegate.setGAString(name);
        }
    }

    /**
     * Final, like most of the GAView methods here, so subclasses cannot override it. The key and
     * value pass to the delegate unchanged.
     */
    @Override
    public final void setGAInfo(String key, String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, "1a14a3cf1e47510e6ba213e256972407", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, "1a14a3cf1e47510e6ba213e256972407");
            return;
        }
        judasDelegate.setGAInfo(key, value);
    }

    /**
     * The index travels with the key and value, and no range check happens in this method.
     */
    @Override
    public final void setGAInfoWithIndex(String key, String value, int index) {
        if (PatchProxy.isSupport(new Object[]{key, value, index}, this, changeQuickRedirect, false, "10e456ea3ab26220cf49c4c66fe65b9c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, value, index}, this, changeQuickRedirect, false, "10e456ea3ab26220cf49c4c66fe65b9c");
            return;
        }
        judasDelegate.setGAInfoWithIndex(key, value, index);
    }

    /**
     * The parameter userInfo shadows the field of the same name. Only the delegate receives the
     * new object under key, and this.userInfo keeps the instance made in the constructor.
     */
    @Override
    public final void setGAUserInfo(String key, GAUserInfo userInfo) {
        if (PatchProxy.isSupport(new Object[]{key, userInfo}, this, changeQuickRedirect, false, "cfd69dd4544285fa6397e31f238e5978", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, userInfo}, this, changeQuickRedirect, false, "cfd69dd4544285fa6397e31f238e5978");
            return;
        }
        judasDelegate.setGAUserInfo(key, userInfo);
    }

    /**
     * Not final, unlike the GA setters above. The delegate's string is returned, or the redirect's
     * result cast to String.
     */
    @Override
    public String getGAString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fa065fbba163be88e9c1e6aa4e0b15df", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fa065fbba163be88e9c1e6aa4e0b15df");
        }
        return judasDelegate.getGAString();
    }

    /**
     * Reads from the delegate, not from the userInfo field on this class.
     */
    @Override
    public GAUserInfo getGAUserInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "91e9dda9000e11119db7c548d51195a5", 4611686018427387904L)) {
            return (GAUserInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "91e9dda9000e11119db7c548d51195a5");
        }
        return judasDelegate.getGAUserInfo();
    }

    /**
     * Both the diff string and the model listener go to the delegate together; nothing is stored
     * on the view itself.
     */
    @Override
    public final void setDiffString(String diffString, GAView.ModelListener modelListener) {
        if (PatchProxy.isSupport(new Object[]{diffString, modelListener}, this, changeQuickRedirect, false, "cd3687e3bed9ae589d563f00a7c72c4e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{diffString, modelListener}, this, changeQuickRedirect, false, "cd3687e3bed9ae589d563f00a7c72c4e");
            return;
        }
        judasDelegate.setDiffString(diffString, modelListener);
    }

    /**
     * The counterpart of setDiffString. The model listener is passed so the delegate can answer
     * for it, and the result is cast to String on the redirect path.
     */
    @Override
    public final String getDiffString(GAView.ModelListener modelListener) {
        if (PatchProxy.isSupport(new Object[]{modelListener}, this, changeQuickRedirect, false, "9a8c00282ae1435f21c0f6d782a7b9e2", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{modelListener}, this, changeQuickRedirect, false, "9a8c00282ae1435f21c0f6d782a7b9e2");
        }
        return judasDelegate.getDiffString(modelListener);
    }

    /**
     * Forwards the EventInfo with its model listener to the delegate. Neither argument is checked
     * for null here.
     */
    @Override
    public final void setEventInfo(EventInfo evt, GAView.ModelListener modelListener) {
        if (PatchProxy.isSupport(new Object[]{evt, modelListener}, this, changeQuickRedirect, false, "46ab0cba9380ec566f6a148ed02c8ae7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{evt, modelListener}, this, changeQuickRedirect, false, "46ab0cba9380ec566f6a148ed02c8ae7");
            return;
        }
        judasDelegate.setEventInfo(evt, modelListener);
    }

    /**
     * Returns the delegate's EventInfo for the given listener, or the redirect's result cast to
     * EventInfo.
     */
    @Override
    public final EventInfo getEventInfo(GAView.ModelListener modelListener) {
        if (PatchProxy.isSupport(new Object[]{modelListener}, this, changeQuickRedirect, false, "62ae18296188fcf53ad2ae19d13fdc79", 4611686018427387904L)) {
            return (EventInfo) PatchProxy.accessDispatch(new Object[]{modelListener}, this, changeQuickRedirect, false, "62ae18296188fcf53ad2ae19d13fdc79");
        }
        return judasDelegate.getEventInfo(modelListener);
    }

    /**
     * Uses the same key and the same parent call as the setImageWithAssetCache override, so the
     * two are interchangeable. This one is final and is already typed as DPNetworkImageView.
     */
    public final DPNetworkImageView loadImageWithAssetCache(String url, String cachePostfix, LoadCallback callback) {
        if (PatchProxy.isSupport(new Object[]{url, cachePostfix, callback}, this, changeQuickRedirect, false, "753af7a6c2be229ce26dd80ba370faa7", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{url, cachePostfix, callback}, this, changeQuickRedirect, false, "753af7a6c2be229ce26dd80ba370faa7");
        }
        return (DPNetworkImageView) super.setImageWithAssetCache(url, cachePostfix, callback);
    }

    /**
     * The target of the setImage(String) override. Whatever the parent does with a null or empty
     * url applies unchanged, since no check happens here.
     */
    public final DPNetworkImageView loadImage(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "5ec71945e9bbef4f2161a16ee371ed39", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "5ec71945e9bbef4f2161a16ee371ed39");
        }
        // The super prefix is required. Calling setImage(url) without it would dispatch to the
        // override above, which calls loadImage again and recurses until the stack overflows.
        return (DPNetworkImageView) super.setImage(url);
    }

    /**
     * Shares its key with setImage(url, callback), and it calls the parent directly rather than
     * that override.
     */
    public final DPNetworkImageView loadImageWithCallback(String url, LoadCallback callback) {
        if (PatchProxy.isSupport(new Object[]{url, callback}, this, changeQuickRedirect, false, "1b32864f9417479a0ab4388ab7ec98df", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{url, callback}, this, changeQuickRedirect, false, "1b32864f9417479a0ab4388ab7ec98df");
        }
        return (DPNetworkImageView) super.setImage(url, callback);
    }

    /**
     * The final form of the three-argument load. Its key and argument order match the
     * setImage(url, callback, id) override.
     */
    public final DPNetworkImageView loadImageWithCallbackAndId(String url, LoadCallback callback, int id) {
        if (PatchProxy.isSupport(new Object[]{url, callback, id}, this, changeQuickRedirect, false, "d30d52ba60a94e76594472cfcb2699b6", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{url, callback, id}, this, changeQuickRedirect, false, "d30d52ba60a94e76594472cfcb2699b6");
        }
        return (DPNetworkImageView) super.setImage(url, callback, id);
    }

    /**
     * Loads with an id but no callback, using the same key as setImage(url, id).
     */
    public final DPNetworkImageView loadImageWithId(String url, int id) {
        if (PatchProxy.isSupport(new Object[]{url, id}, this, changeQuickRedirect, false, "b788de83c6adbfe5683b6f5c9b380a97", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{url, id}, this, changeQuickRedirect, false, "b788de83c6adbfe5683b6f5c9b380a97");
        }
        return (DPNetworkImageView) super.setImage(url, id);
    }

    /**
     * Despite the different name, it uses the same key and the same parent call as
     * enableProgressPrint.
     */
    public final DPNetworkImageView enableProgressLoad(boolean needProgress) {
        if (PatchProxy.isSupport(new Object[]{needProgress ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "50a0b913a872742e2c6c2c2065c82483", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{needProgress ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "50a0b913a872742e2c6c2c2065c82483");
        }
        return (DPNetworkImageView) super.enableProgressPrint(needProgress);
    }

    /**
     * Uses the same key as setRequireBeforeAttach and forwards the byte-encoded flag's original
     * boolean to the parent.
     */
    public final DPNetworkImageView requireBeforeAttachFlag(boolean must) {
        if (PatchProxy.isSupport(new Object[]{must ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "add1aeb0126bcaad406986af3907fc2a", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{must ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "add1aeb0126bcaad406986af3907fc2a");
        }
        return (DPNetworkImageView) super.setRequireBeforeAttach(must);
    }

    /**
     * Resource ids in the order loading, fail, empty, as in the matching setPlaceholders overload,
     * whose key it shares.
     */
    public final DPNetworkImageView placeholdersWithStates(int loadingId, int failId, int emptyId) {
        if (PatchProxy.isSupport(new Object[]{loadingId, failId, emptyId}, this, changeQuickRedirect, false, "dc1d051e57bdfed07040cace5d38f76a", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{loadingId, failId, emptyId}, this, changeQuickRedirect, false, "dc1d051e57bdfed07040cace5d38f76a");
        }
        return (DPNetworkImageView) super.setPlaceholders(loadingId, failId, emptyId);
    }

    /**
     * Forwards five resource ids, with errId and otherId after emptyId. Its key matches the
     * five-int setPlaceholders overload.
     */
    public final DPNetworkImageView placeholdersWithStatesAndSizes(int loadingId, int failId, int emptyId, int errId, int otherId) {
        if (PatchProxy.isSupport(new Object[]{loadingId, failId, emptyId, errId, otherId}, this, changeQuickRedirect, false, "6c02af76fab0de159249b9b73ddbe732", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{loadingId, failId, emptyId, errId, otherId}, this, changeQuickRedirect, false, "6c02af76fab0de159249b9b73ddbe732");
        }
        return (DPNetworkImageView) super.setPlaceholders(loadingId, failId, emptyId, errId, otherId);
    }

    /**
     * A sized placeholder given as a resource int, keyed like setPlaceholder(int, int).
     */
    public final DPNetworkImageView placeholderWithSize(int size, int placeholder) {
        if (PatchProxy.isSupport(new Object[]{size, placeholder}, this, changeQuickRedirect, false, "9a039da10e0ac9ac34cad18fb7ace507", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{size, placeholder}, this, changeQuickRedirect, false, "9a039da10e0ac9ac34cad18fb7ace507");
        }
        return (DPNetworkImageView) super.setPlaceholder(size, placeholder);
    }

    /**
     * Drawables in the order loading, empty, fail, matching the three-Drawable setPlaceholders
     * override and its key.
     */
    public final DPNetworkImageView placeholdersWithDrawables(Drawable loading, Drawable empty, Drawable fail) {
        if (PatchProxy.isSupport(new Object[]{loading, empty, fail}, this, changeQuickRedirect, false, "2d645f2be1a2ee0949544def88fa20d1", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{loading, empty, fail}, this, changeQuickRedirect, false, "2d645f2be1a2ee0949544def88fa20d1");
        }
        return (DPNetworkImageView) super.setPlaceholders(loading, empty, fail);
    }

    /**
     * The five-Drawable form, whose order and key match setPlaceholders(loading, empty, fail, err,
     * other).
     */
    public final DPNetworkImageView placeholdersWithAllDrawables(Drawable loading, Drawable empty, Drawable fail, Drawable err, Drawable other) {
        if (PatchProxy.isSupport(new Object[]{loading, empty, fail, err, other}, this, changeQuickRedirect, false, "7e67cc1fbbf2fc512ba87d41b9690996", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{loading, empty, fail, err, other}, this, changeQuickRedirect, false, "7e67cc1fbbf2fc512ba87d41b9690996");
        }
        return (DPNetworkImageView) super.setPlaceholders(loading, empty, fail, err, other);
    }

    /**
     * The Drawable counterpart of placeholderWithSize, sharing its key with setPlaceholder(int,
     * Drawable).
     */
    public final DPNetworkImageView placeholderWithDrawable(int size, Drawable placeholder) {
        if (PatchProxy.isSupport(new Object[]{size, placeholder}, this, changeQuickRedirect, false, "cd2790efb29fc53d12f46c38207d6b4b", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{size, placeholder}, this, changeQuickRedirect, false, "cd2790efb29fc53d12f46c38207d6b4b");
        }
        return (DPNetworkImageView) super.setPlaceholder(size, placeholder);
    }

    /**
     * Passes an animation resource int with the size, keyed like setPlaceholderAnimation(int,
     * int).
     */
    public final DPNetworkImageView placeholderAnimationWithSize(int size, int animationXml) {
        if (PatchProxy.isSupport(new Object[]{size, animationXml}, this, changeQuickRedirect, false, "a2978b818555b385c595d5896fd752af", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{size, animationXml}, this, changeQuickRedirect, false, "a2978b818555b385c595d5896fd752af");
        }
        return (DPNetworkImageView) super.setPlaceholderAnimation(size, animationXml);
    }

    /**
     * Takes an Animation object, using the same key and parent call as
     * setPlaceholderAnimation(int, Animation).
     */
    public final DPNetworkImageView placeholderAnimationWithAnimation(int size, Animation animation) {
        if (PatchProxy.isSupport(new Object[]{size, animation}, this, changeQuickRedirect, false, "0503751aa8130d7ff682bcd31b28e80b", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{size, animation}, this, changeQuickRedirect, false, "0503751aa8130d7ff682bcd31b28e80b");
        }
        return (DPNetworkImageView) super.setPlaceholderAnimation(size, animation);
    }

    /**
     * Forwards the ScaleType with the key used by setPlaceholderScaleType.
     */
    public final DPNetworkImageView placeholderScaleTypeWith(ImageView.ScaleType scaleType) {
        if (PatchProxy.isSupport(new Object[]{scaleType}, this, changeQuickRedirect, false, "33f21d050b07b0b9323c65c267f43eb5", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{scaleType}, this, changeQuickRedirect, false, "33f21d050b07b0b9323c65c267f43eb5");
        }
        return (DPNetworkImageView) super.setPlaceholderScaleType(scaleType);
    }

    /**
     * Passes resId to the parent's background-colour setter, keyed like
     * setPlaceholderBackgroundColor.
     */
    public final DPNetworkImageView placeholderBackgroundWith(int resId) {
        if (PatchProxy.isSupport(new Object[]{resId}, this, changeQuickRedirect, false, "fd3d52fd9d45a009bbe13d2ce97eaec2", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{resId}, this, changeQuickRedirect, false, "fd3d52fd9d45a009bbe13d2ce97eaec2");
        }
        return (DPNetworkImageView) super.setPlaceholderBackgroundColor(resId);
    }

    /**
     * The module name goes to the parent's setImageModule, with the same key as the override.
     */
    public final DPNetworkImageView imageModuleWith(String moduleName) {
        if (PatchProxy.isSupport(new Object[]{moduleName}, this, changeQuickRedirect, false, "19493d102db77662c6296bbcee849765", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{moduleName}, this, changeQuickRedirect, false, "19493d102db77662c6296bbcee849765");
        }
        return (DPNetworkImageView) super.setImageModule(moduleName);
    }

    /**
     * Deprecated like setOnLoadingListener, which shares its key. The listener reaches the parent
     * unchanged.
     */
    @Deprecated
    public final DPNetworkImageView loadingListenerWith(OnLoadingListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "dfb60fd62b4633f9f9d39a363ac3e3eb", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "dfb60fd62b4633f9f9d39a363ac3e3eb");
        }
        return (DPNetworkImageView) super.setOnLoadingListener(listener);
    }

    /**
     * The target of setOnLoadChangeListener, and it holds the only patch check on that path.
     */
    @Deprecated
    public final DPNetworkImageView loadChangeListenerWith(OnLoadChangeListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "f388af193abca8773448b012e97179fa", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "f388af193abca8773448b012e97179fa");
        }
        // The super call is needed here. A plain setOnLoadChangeListener call would reach the
        // override, which calls back into this method without end.
        return (DPNetworkImageView) super.setOnLoadChangeListener(listener);
    }

    /**
     * Forwards the processor with the same key as setImageProcessor; null is not filtered.
     */
    public final DPNetworkImageView imageProcessorWith(ImageProcessor processor) {
        if (PatchProxy.isSupport(new Object[]{processor}, this, changeQuickRedirect, false, "b8ea623b49cc0672fda0210df796fa57", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{processor}, this, changeQuickRedirect, false, "b8ea623b49cc0672fda0210df796fa57");
        }
        return (DPNetworkImageView) super.setImageProcessor(processor);
    }

    /**
     * Uses the same key and parent call as setNeedReload.
     */
    public final DPNetworkImageView needReloadWith(boolean needReload) {
        if (PatchProxy.isSupport(new Object[]{needReload ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "f3ab93b907e63179a90ad76350a3f389", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{needReload ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "f3ab93b907e63179a90ad76350a3f389");
        }
        return (DPNetworkImageView) super.setNeedReload(needReload);
    }

    /**
     * The byte-encoded flag is used only for the patch check; the parent receives the original
     * boolean.
     */
    public final DPNetworkImageView forceDownloadWith(boolean force) {
        if (PatchProxy.isSupport(new Object[]{force ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "8506f3c0f1bdbe5d857f843ace2677d7", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{force ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "8506f3c0f1bdbe5d857f843ace2677d7");
        }
        return (DPNetworkImageView) super.setForceDownload(force);
    }

    /**
     * Shares its key with setIsCircle and casts the parent's result to this class.
     */
    public final DPNetworkImageView circleWith(boolean circle) {
        if (PatchProxy.isSupport(new Object[]{circle ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "d8b0fa7cdb0e8f7af1edba745420efd0", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{circle ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "d8b0fa7cdb0e8f7af1edba745420efd0");
        }
        return (DPNetworkImageView) super.setIsCircle(circle);
    }

    /**
     * Radius only, keyed like setCornerRadius(float), with no bounds applied to the radius.
     */
    public final DPNetworkImageView cornerRadiusWith(float radius) {
        if (PatchProxy.isSupport(new Object[]{radius}, this, changeQuickRedirect, false, "f7106539b13c33c868d00ef74fbd3f2e", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{radius}, this, changeQuickRedirect, false, "f7106539b13c33c868d00ef74fbd3f2e");
        }
        return (DPNetworkImageView) super.setCornerRadius(radius);
    }

    /**
     * The unit comes before the radius, as in setCornerRadius(int, float), whose key it uses.
     */
    public final DPNetworkImageView cornerRadiusWithUnit(int unit, float radius) {
        if (PatchProxy.isSupport(new Object[]{unit, radius}, this, changeQuickRedirect, false, "e8db3e15e9e437963bc39482f1ab30b5", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{unit, radius}, this, changeQuickRedirect, false, "e8db3e15e9e437963bc39482f1ab30b5");
        }
        return (DPNetworkImageView) super.setCornerRadius(unit, radius);
    }

    /**
     * The flags are encoded in the order topLeft, topRight, bottomLeft, bottomRight; for example,
     * rounding only the bottom corners sends 0, 0, 1, 1. Keyed like the matching override.
     */
    public final DPNetworkImageView cornerRadiusWithCorners(float radius, boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        if (PatchProxy.isSupport(new Object[]{radius, topLeft ? (byte) 1 : (byte) 0, topRight ? (byte) 1 : (byte) 0, bottomLeft ? (byte) 1 : (byte) 0, bottomRight ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "4d8ed8f0e2a1e4eee36bbd6d303a53c3", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{radius, topLeft ? (byte) 1 : (byte) 0, topRight ? (byte) 1 : (byte) 0, bottomLeft ? (byte) 1 : (byte) 0, bottomRight ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "4d8ed8f0e2a1e4eee36bbd6d303a53c3");
        }
        return (DPNetworkImageView) super.setCornerRadius(radius, topLeft, topRight, bottomLeft, bottomRight);
    }

    /**
     * The six-argument corner form. The unit, radius and four byte-encoded flags go to PatchProxy
     * in the same order the parent receives them.
     */
    public final DPNetworkImageView cornerRadiusWithUnitAndCorners(int unit, float radius, boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        if (PatchProxy.isSupport(new Object[]{unit, radius, topLeft ? (byte) 1 : (byte) 0, topRight ? (byte) 1 : (byte) 0, bottomLeft ? (byte) 1 : (byte) 0, bottomRight ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "682f6cf26ae693ae5a406ec6368da22d", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{unit, radius, topLeft ? (byte) 1 : (byte) 0, topRight ? (byte) 1 : (byte) 0, bottomLeft ? (byte) 1 : (byte) 0, bottomRight ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "682f6cf26ae693ae5a406ec6368da22d");
        }
        return (DPNetworkImageView) super.setCornerRadius(unit, radius, topLeft, topRight, bottomLeft, bottomRight);
    }

    /**
     * The width is forwarded without a unit, keyed like setBorderStrokeWidth(float).
     */
    public final DPNetworkImageView borderStrokeWidthWith(float width) {
        if (PatchProxy.isSupport(new Object[]{width}, this, changeQuickRedirect, false, "505328615c140add3f7be28c684d7d23", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{width}, this, changeQuickRedirect, false, "505328615c140add3f7be28c684d7d23");
        }
        return (DPNetworkImageView) super.setBorderStrokeWidth(width);
    }

    /**
     * The unit and width go to the parent unchanged, with the same key as
     * setBorderStrokeWidth(int, float).
     */
    public final DPNetworkImageView borderStrokeWidthWithUnit(int unit, float width) {
        if (PatchProxy.isSupport(new Object[]{unit, width}, this, changeQuickRedirect, false, "758e83e2047786b8ed5ac435e87a387c", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{unit, width}, this, changeQuickRedirect, false, "758e83e2047786b8ed5ac435e87a387c");
        }
        return (DPNetworkImageView) super.setBorderStrokeWidth(unit, width);
    }

    /**
     * The colour int reaches the parent as is, and the key matches setBorderStrokeColor.
     */
    public final DPNetworkImageView borderStrokeColorWith(int color) {
        if (PatchProxy.isSupport(new Object[]{color}, this, changeQuickRedirect, false, "2fe156366eb5bf4c74980a5d0197e6df", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{color}, this, changeQuickRedirect, false, "2fe156366eb5bf4c74980a5d0197e6df");
        }
        return (DPNetworkImageView) super.setBorderStrokeColor(color);
    }

    /**
     * Width, height and option are forwarded in order, with the same key as setImageSize(width,
     * height, option).
     */
    public final DPNetworkImageView imageSizeWithOption(int width, int height, int option) {
        if (PatchProxy.isSupport(new Object[]{width, height, option}, this, changeQuickRedirect, false, "85d037877fbb842e065050c87350eaf3", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{width, height, option}, this, changeQuickRedirect, false, "85d037877fbb842e065050c87350eaf3");
        }
        return (DPNetworkImageView) super.setImageSize(width, height, option);
    }

    /**
     * The target of setImageSize(width, height), and the only place on that path with a patch
     * check. The width and height are not validated here.
     */
    public final DPNetworkImageView imageSizeWith(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{width, height}, this, changeQuickRedirect, false, "e0de7673062f4925a49690773085755b", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{width, height}, this, changeQuickRedirect, false, "e0de7673062f4925a49690773085755b");
        }
        // super is essential because setImageSize(width, height) on this class calls back into
        // imageSizeWith, so dropping the prefix would recurse endlessly.
        return (DPNetworkImageView) super.setImageSize(width, height);
    }

    /**
     * The target of setRequestOption, carrying that path's patch check. The option object is
     * passed through as is.
     */
    public final DPNetworkImageView requestOptionWith(RequestOption option) {
        if (PatchProxy.isSupport(new Object[]{option}, this, changeQuickRedirect, false, "f6acf9fea0b167e7d94a12c051fa4830", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{option}, this, changeQuickRedirect, false, "f6acf9fea0b167e7d94a12c051fa4830");
        }
        // Calling the parent explicitly avoids re-entering the setRequestOption override, which
        // would otherwise bounce back here forever.
        return (DPNetworkImageView) super.setRequestOption(option);
    }

    /**
     * The duration is passed without clamping, under the same key as setFadeInDuration.
     */
    public final DPNetworkImageView fadeInDurationWith(int duration) {
        if (PatchProxy.isSupport(new Object[]{duration}, this, changeQuickRedirect, false, "34248377ac8e3e4d4397f23adfffe919", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{duration}, this, changeQuickRedirect, false, "34248377ac8e3e4d4397f23adfffe919");
        }
        return (DPNetworkImageView) super.setFadeInDuration(duration);
    }

    /**
     * The last chaining setter. It shares its key with setFadeInDisplayEnabled, and its flag is
     * byte-encoded for the check but passed to the parent as a boolean.
     */
    public final DPNetworkImageView fadeInDisplayEnabledWith(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{enabled ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "527632d3f7223a734f3c6434075c8833", 4611686018427387904L)) {
            return (DPNetworkImageView) PatchProxy.accessDispatch(new Object[]{enabled ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "527632d3f7223a734f3c6434075c8833");
        }
        return (DPNetworkImageView) super.setFadeInDisplayEnabled(enabled);
    }
}
