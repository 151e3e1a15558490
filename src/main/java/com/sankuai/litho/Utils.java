/*
 * Helpers for a Litho-based dynamic layout renderer. They map a layout node's tag name to a pooled
 * builder, wrap Android click listeners as Litho event handlers, build a component from a VNode
 * through its page context, restart GIF drawables in a host, and offer small text and gravity
 * checks. Both builder entry points end in createBuilderWithObservable, and it and createComponent
 * switch off Litho's global-keys flag before building. A static flag keeps SoLoader from being
 * initialised more than once.
 */
package com.sankuai.litho;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.facebook.litho.ClickEvent;
import com.facebook.litho.Component;
import com.facebook.litho.ComponentHost;
import com.facebook.litho.EventHandler;
import com.facebook.litho.config.ComponentsConfiguration;
import com.facebook.litho.widget.VerticalGravity;
import com.meituan.android.dynamiclayout.extend.processor.TagProcessor;
import com.meituan.android.dynamiclayout.utils.ChainedException;
import com.meituan.android.dynamiclayout.vdom.VNode;
import com.meituan.android.dynamiclayout.vdom.PageContext;
import com.meituan.android.dynamiclayout.vdom.PageManager;
import com.meituan.android.dynamiclayout.viewmodel.ViewModel;
import com.meituan.android.dynamiclayout.viewnode.ContainerNode;
import com.meituan.android.dynamiclayout.viewnode.ViewTagData;
import com.meituan.android.dynamiclayout.viewnode.ILayoutView;
import com.meituan.android.soloader.SoLoader;
import com.sankuai.litho.builder.BuilderPools;
import com.sankuai.litho.builder.IBuilder;
import com.sankuai.litho.drawable.DelegateDrawable;
import com.squareup.picasso.PicassoGifDrawable;

import java.util.List;
import java.util.regex.Pattern;

public class Utils {

    /**
     * Set only after SoLoader.init returns, so if init throws the flag stays false and a later
     * call tries again.
     */
    public static boolean soLoaderInited = false;
    public static void initSoLoader(Context context) {
        if (!soLoaderInited) {
            SoLoader.init(context, false);
            soLoaderInited = true;
        }

    }

    /**
     * The listener and layout view go into a dispatcher, and nodeId becomes the handler id, so
     * each node's clicks reach its own listener.
     */
    public static EventHandler<ClickEvent> getClickEventHandler(View.OnClickListener listener, int nodeId, ILayoutView view) {
        return new EventHandler<>(new LithoClickEventDisPatcher(listener, view), null,
                nodeId, null);
    }

    public static EventHandler<ClickEvent> getLongClickEventHandler(View.OnLongClickListener listener, int nodeId, ILayoutView view) {
        return new EventHandler<>(new LithoLongClickEventDisPatcher(listener, view), null,
                nodeId, null);
    }

    /**
     * 这里只做创建Builder和初始化数据
     * 填充数据再看具体实现类
     *
     * @param node 容器的子Node
     */
    public static IBuilder createBuilder(ViewTagData node, LithoLayoutController layoutController , ContainerNode parent) {
        // Only child nodes get the parent link. createRootBuilder skips this step and is otherwise
        // identical.
        if (parent != null) {
            node.setParent(parent);
        }
        return createBuilderWithObservable(node, layoutController, parent);
    }

    public static IBuilder createRootBuilder(ViewTagData node, LithoLayoutController layoutController, ContainerNode parent) {
        return createBuilderWithObservable(node, layoutController, parent);
    }

    public static IBuilder createBuilderWithObservable(ViewTagData node, LithoLayoutController layoutController, ContainerNode parent) {
        // Reset on every builder creation, so Litho's global keys stay disabled whatever else has
        // set this flag.
        ComponentsConfiguration.useGlobalKeys = false;
        IBuilder builder = null;
        String tagName = node.layoutInfo.getTagName();
        // Built-in tags match by exact, case-sensitive name. "Img" and "BlurImg" share the image
        // builder, and the container, layer, scroller, pager, slide and inset builders also
        // receive the parent.
        if ("Container".equals(tagName)) {
            builder = BuilderPools.acquireFlexLayoutBuilder(parent);
        } else if ("Text".equals(tagName)) {
            builder = BuilderPools.acquireDynamicTextBuilder();
        } else if ("Img".equals(tagName)) {
            builder = BuilderPools.acquireGlideImageBuilder();
        } else if ("Layer".equals(tagName)) {
            builder = BuilderPools.acquireDynamicLayerBuilder(parent);
        } else if ("View".equals(tagName)) {
            builder = BuilderPools.acquireViewBuilder();
        } else if ("VerticalPager".equals(tagName)) {
            builder = BuilderPools.acquireVerticalScrollerPagerBuilder(parent);
        } else if ("HorizontalScroll".equals(tagName)) {
            builder = BuilderPools.acquireHorizontalScrollerBuilder(parent);
        } else if ("VerticalScroll".equals(tagName)) {
            builder = BuilderPools.acquireVerticalScrollerBuilder(parent);
        } else if ("HorizontalPager".equals(tagName)) {
            builder = BuilderPools.acquireHorizontalScrollerPagerBuilder(parent);
        } else if ("BlurImg".equals(tagName)) {
            builder = BuilderPools.acquireGlideImageBuilder();
        } else if ("Seekbar".equals(tagName)) {
            builder = BuilderPools.acquireSeekbarBuilder();
        } else if ("Marquee".equals(tagName)) {
            builder = BuilderPools.acquireMarqueeBuilder();
        } else if ("SlideView".equals(tagName)) {
            builder = BuilderPools.acquireSlideViewBuilder(parent);
        } else if ("InsetEndView".equals(tagName)) {
            builder = BuilderPools.acquireInsetEndViewBuilder(parent);
        } else if ("ExpCountDown".equals(tagName)) {
            builder = BuilderPools.acquireCountDownExpandBuilder();
        }
        // An unmatched tag falls back to the processor registered on the controller. A
        // LithoComponentTagProcessor gets a custom builder keyed by the tag name, and any other
        // processor gets an unknown-tag builder.
        if (builder == null) {
            TagProcessor processor = layoutController.getLayoutController().getTagProcessor(tagName);
            if (processor != null) {
              if(processor instanceof LithoComponentTagProcessor) {
                builder = BuilderPools.acquireCustomBuilder(tagName, (LithoComponentTagProcessor) processor, parent);
              } else {
                builder = BuilderPools.acquireUnknownTagBuilder(parent);
              }
            }
        }
        // With no built-in match and no processor, a plain view builder is used, so an unknown tag
        // such as "Foo" still renders as a view.
        if (builder == null) {
            builder = BuilderPools.acquireViewBuilder();
        }
        // Node and controller are attached on every path here. Filling in the node's data is left
        // to the concrete builder.
        return builder.setNode(node).setLayoutController(layoutController);
    }

    public static boolean hasSeeReport(ViewModel viewModel) {
        if (viewModel == null) {
            return false;
        } else {
            // True when any of the fourteen see-report getters is non-null. A null viewModel gives
            // false.
            boolean hasSeeReport = viewModel.getSeeReport() != null
                    || viewModel.getSeeReportOnce() != null
                    || viewModel.getSeeReportPartial() != null
                    || viewModel.getSeeMgeReport() != null
                    || viewModel.getSeeLxReport() != null
                    || viewModel.getSeeCustomReport() != null
                    || viewModel.getSeeReportPage() != null
                    || viewModel.getSeeReportModule() != null
                    || viewModel.getSeeReportItem() != null
                    || viewModel.getSeeReportTag() != null
                    || viewModel.getSeeReportExtra() != null
                    || viewModel.getSeeReportDelay() != null
                    || viewModel.getSeeReportStay() != null
                    || viewModel.getSeeReportRatio() != null;
            return hasSeeReport;
        }
    }

    public static void resetDrawable(ComponentHost greyHost) {
        if (greyHost != null) {
            List<Drawable> drawables = greyHost.getDrawables();
            if (drawables != null) {
                // Each drawable's current state is unwrapped from a DelegateDrawable to its
                // principal. Only a PicassoGifDrawable is started, and everything else is left
                // alone. A null host or drawable list does nothing.
                for (Drawable d : drawables) {
                    d = d.getCurrent();
                    if (d instanceof DelegateDrawable) {
                        d = ((DelegateDrawable) d).getPrincipal();
                    }
                    if (d instanceof PicassoGifDrawable) {
                        ((PicassoGifDrawable) d).start();
                    }
                }
            }
        }
    }

    public static Component createComponent(Context context, VNode vNode){
        ComponentsConfiguration.useGlobalKeys = false;
        // The page context is looked up by the node's root id. Without it nothing can be built, so
        // a ChainedException is thrown.
        PageContext pageContext = PageManager.getInstance().getPageContext(vNode.getRootNodeId());
        if(pageContext == null){
            throw new ChainedException("Failed to get ComponentServiceProvider");
        }
        // build must run first, because getRealRenderNode returns what it produced. That result is
        // cast to Component.
        vNode.getContent().getComponent().build(context, pageContext);
        return (Component) (vNode.getContent().getComponent()).getRealRenderNode();
    }

  public static boolean containsEnglish(CharSequence value) {
      // True if at least one ASCII letter appears anywhere, line breaks included.
      return Pattern.compile("[a-zA-Z]").matcher(value).find();
  }
  
  public static VerticalGravity getVerticalGravity(String vCenter) {
    // Null or empty gives CENTER. Only the exact value "bottom" gives BOTTOM, and any other value,
    // for example "top", also falls back to CENTER.
    if (TextUtils.isEmpty(vCenter)) {
      return VerticalGravity.CENTER;
    }
    switch (vCenter) {
      
      case "center":
        return VerticalGravity.CENTER;
      case "bottom":
        return VerticalGravity.BOTTOM;
      default:
        return VerticalGravity.CENTER;
    }
  }


  public static boolean isChinese(CharSequence value) {
      String regex = "[\\u4e00-\\u9fa5]+";
      // matches() needs the whole value to be one or more characters in this range, so "中文" gives
      // true but "中 文" gives false because of the space.
      return Pattern.compile(regex).matcher(value).matches();
  }

  public static boolean isNumeric(CharSequence value) {
      // The whole value must match: an optional leading minus, then digits, dots or the one extra
      // listed character. "-12.5" gives true and "1,000" gives false because commas are not
      // allowed.
      String regex = "-?[0-9\uffe5.]+(\\.[0-9\uffe5.]+)?";
      return Pattern.compile(regex).matcher(value).matches();
  }

}
