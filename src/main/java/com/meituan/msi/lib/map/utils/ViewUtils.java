/*
 * Android view helpers: one walks a view tree and turns off horizontal scrolling on its text
 * views, and the other overlays a half-transparent red text label on a container for debugging.
 */
package com.meituan.msi.lib.map.utils;

import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ViewUtils {
  // 调整方式就是不要字符可以横向滚动。
  public static void disableHorizontalScrolling(View view) {
    if (view instanceof TextView) {
      // isHorizontallyScrollable exists only from API 29. Newer systems therefore change just
      // single-line views that currently scroll, while older ones switch scrolling off on every
      // TextView.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        TextView textView = (TextView) view;
        if (textView.isSingleLine() && textView.isHorizontallyScrollable()) {
          textView.setHorizontallyScrolling(false);
        }
      } else {
        TextView textView = (TextView) view;
        textView.setHorizontallyScrolling(false);
      }
    }
    if (view instanceof ViewGroup) {
      ViewGroup viewGroup = (ViewGroup) view;
      for (int i = 0; i < viewGroup.getChildCount(); i++) {
        View childView = viewGroup.getChildAt(i);
        disableHorizontalScrolling(childView);
      }
    }
  }

  public static void addDebugLabel(ViewGroup rootView, String label) {
    TextView debugView = new TextView(rootView.getContext());
    debugView.setText(label);
    debugView.setTextColor(Color.WHITE);
    debugView.setBackgroundColor(Color.argb(128, 255, 0, 0));  // 设置半透明的背景色
    debugView.setPadding(10, 10, 10, 10);
    // 创建布局参数并将其设置为右侧垂直居中
    FrameLayout.LayoutParams params =
            new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
    params.setMargins(0, 0, 20, 0);
    rootView.addView(debugView, params);
  }
}
