/*
 * A callback that a view implements to receive the URL and tag of a LinkActionSpan clicked inside
 * it.
 */
package com.dianping.richtext;

public interface LinkClickListener {
  void onLinkClick(String url, String tag);
}
