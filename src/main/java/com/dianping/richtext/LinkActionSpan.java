/*
 * A URLSpan whose click runs the default URL handling only for a non-empty URL, and which also
 * reports the URL and tag to the clicked view when that view implements LinkClickListener. Drawing
 * uses a fixed blue color and an underline unless the matching disable flag was set at
 * construction. The two-argument constructor leaves both enabled.
 */
package com.dianping.richtext;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LinkActionSpan extends URLSpan {
  public static ChangeQuickRedirect changeQuickRedirect;
  // Flag used to disable the default color of URLSpan;
  public boolean colorDisabled;
  // Flag used to disable the default underline of URLSpan;
  public boolean underlineDisabled;
  // Tag passed to the LinkClickListener on click;
  public String tag;

  /**
   * Use super constructor.
   * @param url
   * @param tag
   */
  public LinkActionSpan(final String url, String tag) {
    super(url);
    if(PatchProxy.isSupport(new Object[]{url,tag},this,changeQuickRedirect,11189493)){
      PatchProxy.accessDispatch(new Object[]{url,tag},this,changeQuickRedirect,11189493);
      return;
    }
    this.tag = tag;
    // With both flags false, the span draws blue and underlined.
    colorDisabled = false;
    underlineDisabled = false;
  }

  /**
   * Sets the color and underline flags explicitly.
   * @param url
   * @param tag
   * @param disableColor
   * @param disableUnderline
   */
  public LinkActionSpan(final String url, String tag, boolean disableColor, boolean disableUnderline) {
    super(url);
    // The boolean arguments are boxed as Byte 1 or 0 to fit the PatchProxy argument array.
    if(PatchProxy.isSupport(new Object[]{url,tag,new Byte(disableColor ? (byte) 1 : (byte) 0),new Byte(disableUnderline ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,8602766)){
      PatchProxy.accessDispatch(new Object[]{url,tag,new Byte(disableColor ? (byte) 1 : (byte) 0),new Byte(disableUnderline ? (byte) 1 : (byte) 0)},this,changeQuickRedirect,8602766);
      return;
    }
    this.tag = tag;
    colorDisabled = disableColor;
    underlineDisabled = disableUnderline;
  }

  @Override
  public void onClick(View widget) {
    if(PatchProxy.isSupport(new Object[]{widget},this,changeQuickRedirect,12875578)){
      PatchProxy.accessDispatch(new Object[]{widget},this,changeQuickRedirect,12875578);
      return;
    }
    // A null or empty URL skips the default URLSpan handling, so a span that carries only a tag
    // still reaches the listener below.
    if (!TextUtils.isEmpty(getURL())) {
      super.onClick(widget);
    }
    // The listener is found by a type check on the clicked view itself; any other view gets only
    // the default handling above.
    if (widget instanceof LinkClickListener) {
      ((LinkClickListener) widget).onLinkClick(getURL(), tag);
    }
  }

  @Override
  public void updateDrawState(TextPaint ds) {
    if(PatchProxy.isSupport(new Object[]{ds},this,changeQuickRedirect,959769)){
      PatchProxy.accessDispatch(new Object[]{ds},this,changeQuickRedirect,959769);
      return;
    }
    // super is not called, so the paint's own color and underline stay as they were unless this
    // span sets them.
    if (!colorDisabled) {
      // Opaque RGB (51, 136, 187); when colorDisabled is true, the paint keeps whatever color it
      // already had.
      ds.setColor(Color.argb(255,51,136,187));
    }
    if (!underlineDisabled) {
      ds.setUnderlineText(true);
    }
  }
}
