/*
 * Default avatar view: it inflates a layout holding one ImageView and loads the avatar into it
 * through ImageLoader, with the size, corner radius and visibility taken from the adapter.
 * loadAvatar passes getMessage() to each adapter query, so bindMessage should have stored the
 * message first. When no adapter can be found, loadAvatar does nothing.
 */
package com.sankuai.xm.imui.common.view.avatar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.StringHelper;
import com.sankuai.xm.imui.R;
import com.sankuai.xm.integration.imageloader.ImageLoader;
import com.sankuai.xm.integration.imageloader.shape.CircleImageShape;
import com.sankuai.xm.integration.imageloader.shape.ImageShape;
import com.sankuai.xm.integration.imageloader.shape.RoundedCornerShape;

public class DefaultMsgAvatarView extends AbstractMsgAvatarView {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ImageView avatarView;
    public boolean useCircleShape;

    public DefaultMsgAvatarView(Context context) {
        // Chains to the two-argument constructor, which chains to the three-argument one where the
        // layout is inflated.
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 401086)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 401086);
        }
    }

    @Override // com.sankuai.xm.imui.common.view.avatar.AbstractMsgAvatarView
    public void loadAvatar(String url, int defaultResId) {
        Object[] objArr = {url, new Integer(defaultResId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7263214)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7263214);
            return;
        }
        ImageShape shape;
        if (getCommonAdapter() == null) {
            return;
        }
        // A size of zero or less from the adapter falls back to the dimension resource.
        int avatarSize = getCommonAdapter().getAvatarSize(getMessage());
        if (avatarSize <= 0) {
            avatarSize = getResources().getDimensionPixelSize(R.dimen.xm_sdk_chat_msg_portrait_size);
        }
        // A negative radius is clamped to 0.
        int max = Math.max(getCommonAdapter().getAvatarCornerRadius(getMessage()), 0);
        // a radius of more than half the size turns the avatar into a circle
        this.useCircleShape = false;
        // Example: size 48 and radius 30 gives 60 > 48, so the avatar becomes a circle and the
        // radius is cut to 24. A radius of 24 gives 48, which is not greater, so the avatar gets
        // rounded corners of 24.
        if (max * 2 > avatarSize) {
            // This flag is decided again for each message, so a view reused for a later message
            // with a small radius is not circular.
            this.useCircleShape = true;
            max = avatarSize / 2;
        }
        // Nothing is loaded unless the adapter reports visibility 0, so otherwise the ImageView
        // keeps whatever it showed before.
        if (getCommonAdapter().getAvatarVisibility(getMessage()) == 0) {
            if (this.useCircleShape) {
                shape = new CircleImageShape();
            } else {
                shape = new RoundedCornerShape(max);
            }
            // A null or empty url loads the default resource directly. Otherwise defaultResId
            // serves as both the placeholder and the error image.
            if (StringHelper.isNullOrEmpty(url)) {
                ImageLoader.loadResource(getContext(), defaultResId).shape(shape).into(this.avatarView);
            } else {
                ImageLoader.loadUrl(url).mode(1).shape(shape).placeholder(defaultResId).error(defaultResId).into(this.avatarView);
            }
        }
    }

    public DefaultMsgAvatarView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8539263)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8539263);
        }
    }

    public DefaultMsgAvatarView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Object[] objArr = {context, attributeSet, new Integer(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9407069)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9407069);
            return;
        }
        // Inflating with this view as the root attaches the layout's views as children, which lets
        // findViewById locate the portrait ImageView.
        RelativeLayout.inflate(context, R.layout.xm_sdk_chat_msg_avatar_view, this);
        this.avatarView = (ImageView) findViewById(R.id.xm_sdk_img_chat_msg_portrait);
    }
}
