/*
 * Turns a text node into a Litho marquee component builder. createBuilder makes a fresh Marquee
 * builder, and applyProperties copies the node's text into it, parsing rich text with an image tag
 * handler and cutting it to a character limit. release hands this instance back to BuilderPools.
 * Each of the three overrides first asks the Robust PatchProxy whether a patch takes the call, and
 * runs its local body otherwise. applyProperties reads the inherited node and layoutController
 * fields, so both must be set before it runs.
 */
package com.sankuai.litho.builder;

import com.facebook.litho.ComponentContext;
import com.meituan.android.dynamiclayout.viewnode.TextNode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.litho.MarqueeForLitho;
import com.sankuai.litho.component.Marquee;
import com.sankuai.litho.drawable.GlideDelegateDrawable;
import com.sankuai.litho.utils.TextUtils;

/**
 * 跑马灯builder
 */
@Deprecated
public class MarqueeBuilder extends DynamicBuilder<Marquee.Builder> {
    /**
     * Patch hook that every PatchProxy check in this class consults, including the one in each
     * overridden method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Marquee.Builder createBuilder(ComponentContext context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "57dce22df567ba4303b97db40b9dafd0", 4611686018427387904L)) {
            return (Marquee.Builder) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "57dce22df567ba4303b97db40b9dafd0");
        } else {
            return Marquee.create(context);
        }
    }

    @Override
    public void applyProperties(ComponentContext context, final Marquee.Builder builder) {
        if (PatchProxy.isSupport(new Object[]{context, builder}, this, changeQuickRedirect, false, "64a12fe1cd00b64c09fed3a969601ce3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, builder}, this, changeQuickRedirect, false, "64a12fe1cd00b64c09fed3a969601ce3");
        } else {
            // Only text nodes are handled; for any other node the builder is left untouched and
            // keeps its defaults.
            if (node instanceof TextNode) {
                TextNode node = (TextNode) this.node;
                builder.node(node);
                String text = node.getText();
                //limit = 0 不限制
                int limit = node.getMaxTextCount();
                CharSequence sequence = null;

                // Passed to the builder below, so the image-load callback can reach the marquee
                // view once one is available; until then getView returns null and the callback
                // does nothing.
                final MarqueeForLitho.ViewGetter viewGetter = new MarqueeForLitho.ViewGetter();
                if (node.isRichText()) {
                    // The handler resolves image tags through the layout's image tag config and
                    // image loader. It also gets the node's max text count, and after parsing it
                    // reports an adjusted limit that is used below.
                    MTImgTagHandler imgTagHandler =
                            new MTImgTagHandler(context, layoutController.getLayoutController().getImageTagConfig(), layoutController.getImageLoader(), node.getMaxTextCount(),
                                    new GlideDelegateDrawable.Builder.LoadCallback() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onLoaded() {
                                            MarqueeForLitho marqueeForLitho = viewGetter.getView();
                                            if (marqueeForLitho != null) {
                                                // Redraws the marquee after an image finishes
                                                // loading, so the loaded drawable appears in text
                                                // that was already laid out.
                                                marqueeForLitho.invalidate();
                                            }
                                        }
                                    });
                    sequence = TextUtils.parseRichText(context, text, imgTagHandler);
                    // The image-adjusted limit replaces the raw one only when a limit was set, so
                    // a count of 0 keeps limit at 0 and nothing is cut.
                    if (node.getMaxTextCount() > 0) {
                        limit = imgTagHandler.getMaxTextCountWithImage();
                    }
                } else {
                    sequence = text;
                }
                CharSequence limitedSequence = null;
                // A positive limit asks TextUtils.subSequence for a shortened sequence; a limit of
                // 0 or less skips this and leaves limitedSequence null.
                if (limit > 0) {
                    limitedSequence = TextUtils.subSequence(sequence, limit);
                }
                //limitedSequence为null或者空时，使用sequence
                sequence = android.text.TextUtils.isEmpty(limitedSequence) ? sequence : limitedSequence;

                // The builder gets the display sequence, the unparsed original text, the raw max
                // count and the refresh flag from the layout controller.
                builder.text(sequence).viewGetter(viewGetter)
                        .isUpdateFromRefresh(layoutController.getLayoutController().isUpdateFromRefresh())
                        .maxTextCount(node.getMaxTextCount()).originText(text);
            }
        }
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "da58c9c1c311b948114704bb371fc183", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "da58c9c1c311b948114704bb371fc183");
        } else {
            // Hands this instance back to BuilderPools for reuse.
            BuilderPools.releaseMarqueeBuilder(this);
        }
    }
}
