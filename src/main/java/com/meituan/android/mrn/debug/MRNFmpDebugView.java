/*
 * A draggable debug overlay that shows page-load timings (FMP) as text. The FmpListener callbacks
 * and setRealTime store a timestamp or node count, then call refreshText, which formats every
 * stored value relative to startTime and posts the text to the UI thread. setStartTime should be
 * called before the timestamps arrive so the differences are meaningful. startMonitoring attaches
 * the drag handler and creates an FpsMonitor once, guarded by touchListenerAttached, and
 * resetTouchFlag clears that guard so the next startMonitoring call attaches them again.
 */
package com.meituan.android.mrn.debug;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.android.mrn.monitor.FmpListener;
import com.facebook.react.bridge.UiThreadUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MRNFmpDebugView extends AppCompatTextView implements FmpListener {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Initial placement and sizing applied in initView: the offsets are passed to setX/setY in
   * pixels, and the text size goes through setTextSize, which treats it as scaled pixels.
   */
  public static final float TEXT_SIZE = 12.0F;
  public static final int X_OFFSET = 40;
  public static final int Y_OFFSET = 240;
  public static final int MAX_WIDTH = 540;
  public FpsMonitor frameMonitor;
  /**
   * Baseline for every displayed time: refreshText subtracts this from each timestamp field.
   */
  public long startTime;
  public long realTime;
  /**
   * Earliest FMP from either the layout or the interaction callback; 0 means not yet set.
   */
  public long firstFmpByLayout;
  public long fmpByLayout;
  public long fmpByLayoutTreeNode;
  public long fmpByInteraction;
  public long fmpByInteractionTreeNode;
  /**
   * Extra line appended to the end of the panel text; empty until onBottomElementMarked sets it.
   */
  public String hintText;
  /**
   * Guards startMonitoring so a second call does not stack another listener or monitor.
   */
  public boolean touchListenerAttached = false;

  public MRNFmpDebugView(Context context) {
    super(context);
    hintText = "";
    initView();
  }

  /**
   * Only stores the baseline; the text is not redrawn until the next setter calls refreshText.
   */
  public void setStartTime(long startTime) {
    this.startTime = startTime;
  }

  @Override
  public void setFmpByLayout(long fmpByLayout) {
    Object[] objects = new Object[]{new Long(fmpByLayout)};
    ChangeQuickRedirect changeQuickRedirect = MRNFmpDebugView.changeQuickRedirect;
    // When the patch proxy reports support, the call is dispatched to it and the body below is
    // skipped; the other methods repeat this check.
    if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "d55fd6069dd8648db332131607833b12", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "d55fd6069dd8648db332131607833b12");
      return;
    }
    // Only the first call wins, because 0 is the unset marker. A timestamp of exactly 0 would be
    // replaced by a later one.
    if (this.firstFmpByLayout == 0) {
      this.firstFmpByLayout = fmpByLayout;
    }
    this.fmpByLayout = fmpByLayout;
    refreshText();
  }

  @Override
  public void setFmpByLayoutTreeNode(long fmpByLayoutTreeNode) {
    Object[] objects = new Object[]{new Long(fmpByLayoutTreeNode)};
    ChangeQuickRedirect changeQuickRedirect = MRNFmpDebugView.changeQuickRedirect;
    if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "2e12860c4fba5d0219db5157d8080a49", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "2e12860c4fba5d0219db5157d8080a49");
      return;
    }
    this.fmpByLayoutTreeNode = fmpByLayoutTreeNode;
    refreshText();
  }

  @Override
  public void setFmpByInteraction(long fmpByInteraction) {
    Object[] objects = new Object[]{new Long(fmpByInteraction)};
    ChangeQuickRedirect changeQuickRedirect = MRNFmpDebugView.changeQuickRedirect;
    if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "56b06e42c2ed0054c736b6cffdacff06", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "56b06e42c2ed0054c736b6cffdacff06");
      return;
    }
    // Shares firstFmpByLayout with setFmpByLayout, so the panel's first FMP is whichever of the
    // two callbacks arrives first.
    if (this.firstFmpByLayout == 0) {
      this.firstFmpByLayout = fmpByInteraction;
    }
    this.fmpByInteraction = fmpByInteraction;
    refreshText();
  }

  @Override
  public void setFmpByInteractionTreeNode(long fmpByInteractionTreeNode) {
    Object[] objects = new Object[]{new Long(fmpByInteractionTreeNode)};
    ChangeQuickRedirect changeQuickRedirect = MRNFmpDebugView.changeQuickRedirect;
    if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "e854f18a94584f4feb5eacb4f5222454", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "e854f18a94584f4feb5eacb4f5222454");
      return;
    }
    this.fmpByInteractionTreeNode = fmpByInteractionTreeNode;
    refreshText();
  }

  /**
   * Not part of FmpListener; it feeds the Timeline line.
   */
  public void setRealTime(long realTime) {
    Object[] objects = new Object[]{new Long(realTime)};
    ChangeQuickRedirect changeQuickRedirect = MRNFmpDebugView.changeQuickRedirect;
    if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "efa01c75e3b101e34056cee2eddec153", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "efa01c75e3b101e34056cee2eddec153");
      return;
    }
    this.realTime = realTime;
    refreshText();
  }

  @Override
  public void onBottomElementMarked() {
    Object[] objects = new Object[]{};
    ChangeQuickRedirect changeQuickRedirect = MRNFmpDebugView.changeQuickRedirect;
    if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "9f96ccdef29af3d4be54381f3d36064e", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "9f96ccdef29af3d4be54381f3d36064e");
      return;
    }
    // Once set, this hint stays in the text for every later refresh; nothing shown clears it.
    hintText = "\n触底元素已标记并闪烁";
    refreshText();
  }

  public void refreshText() {
    // Each time is shown as milliseconds after startTime, or "--" if not positive. For example,
    // startTime 1000 and realTime 1350 give "350", and an unset 0 gives -1000, shown as "--".
    final String realTime = this.realTime - this.startTime > 0 ? (this.realTime - this.startTime)+"" : "--";
    final String firstFmpByLayout = this.firstFmpByLayout - this.startTime > 0 ? (this.firstFmpByLayout - this.startTime)+"" : "--";
    final String fmpByLayout = this.fmpByLayout - this.startTime > 0 ? (this.fmpByLayout - this.startTime) + "" : "--";
    final String fmpByInteraction = this.fmpByInteraction - this.startTime > 0 ? (this.fmpByInteraction - this.startTime)+"" : "--";
    // Node counts are printed raw with %d, not relative to startTime. firstFmpByLayout fills the
    // FMP line, and the two later timestamps fill the layout and interaction lines.
    final String textStr = String.format("Timeline:%s\n" +
            "首屏时间(FMP):%s\n" +
            "填充率达成的FMP(有效节点数):%s(:%d)\n" +
            "交互达成的FMP(有效节点数):%s(:%d)" +
            "%s",realTime,firstFmpByLayout,fmpByLayout, fmpByLayoutTreeNode, fmpByInteraction, fmpByInteractionTreeNode,hintText);
    final String boldText = "MRN秒开DEBUG面板\n\n";
    SpannableStringBuilder spannable = new SpannableStringBuilder(boldText + textStr);
    // Bold is applied only to the heading's character range, so the timing lines stay in normal
    // weight.
    spannable.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
            0,
            boldText.length(),
            SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
    // Setters may be called off the main thread, so the text is built here and only setText is
    // posted to the UI thread.
    UiThreadUtil.runOnUiThread(new Runnable() {
                         @Override
                         public void run() {
                           MRNFmpDebugView.this.setText(spannable);
                         }
                       }
    );
  }

  private void initView() {
    // Any exception during styling is swallowed, leaving the view with whatever settings were
    // applied before the failure.
    try {
      setText("");
      setX(X_OFFSET);
      setY(Y_OFFSET);
      setMaxWidth(MAX_WIDTH);
      setTextSize(TEXT_SIZE);
      setGravity(Gravity.CENTER_VERTICAL);
      setPadding(20, 12, 20, 12);
      setBackgroundColor(Color.parseColor("#FFC402"));
      setTextColor(Color.BLACK);
    } catch (Exception e) {

    }
  }

  /**
   * Clearing the flag does not remove the existing touch listener; it only lets the next
   * startMonitoring set a new one and create a new FpsMonitor.
   */
  public void resetTouchFlag() {
    if (touchListenerAttached) {
      touchListenerAttached = false;
    }
  }

  public void startMonitoring() {
    try {
      if (!touchListenerAttached) {
        setOnTouchListener(new DragTouchListener());
        touchListenerAttached = true;
        // The monitor is created with this view and the shared Choreographer wrapper; it is kept
        // in frameMonitor but not otherwise used in this class.
        frameMonitor = new FpsMonitor(this, com.facebook.react.modules.core.ChoreographerCompat.getInstance());
      }
    } catch (Exception e) {

    }

  }

  /**
   * Moves the panel with the finger by adding each move's raw-coordinate delta to the view
   * position.
   */
  class DragTouchListener implements OnTouchListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public float lastRawX = 0;
    public float lastRawY = 0;
    public boolean isDragging;

    public DragTouchListener() {
      Object[] objects = new Object[]{MRNFmpDebugView.this};
      ChangeQuickRedirect changeQuickRedirect = MRNFmpDebugView.DragTouchListener.changeQuickRedirect;
      if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "827e5aea5354e4c8ff946cc950578c30", 4611686018427387904L)) {
        PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "827e5aea5354e4c8ff946cc950578c30");
        return;
      }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
      // Returning true for every action consumes all touches on the panel, so it never receives
      // click handling.
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          // Start dragging
          isDragging = true;
          // Raw coordinates are screen-based, so they stay stable while the view itself moves
          // under the finger.
          lastRawX = event.getRawX();
          lastRawY = event.getRawY();
          break;
        case MotionEvent.ACTION_UP:
          // Stop dragging
          isDragging = false;
          break;
        case MotionEvent.ACTION_MOVE:
          moveView(event);
          break;
        default:
          break;
      }
      return true;
    }

    /**
     * Without the ACTION_DOWN baseline, the first move would jump by the distance from the last
     * recorded point, or from 0,0 on the first drag.
     */
    private void moveView(MotionEvent event) {
      Object[] objects = new Object[]{event};
      ChangeQuickRedirect changeQuickRedirect = MRNFmpDebugView.DragTouchListener.changeQuickRedirect;
      if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "2ec5660b441ef8a86d0616293ebbd3a9", 4611686018427387904L)) {
        PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "2ec5660b441ef8a86d0616293ebbd3a9");
        return;
      }
      isDragging = true;
      final float newRawX = event.getRawX();
      final float newRawY = event.getRawY();
      // For example, lastRawX 100 and newRawX 130 give an offset of 30, so the view shifts 30
      // pixels right.
      final float offsetX = newRawX - lastRawX;
      final float offsetY = newRawY - lastRawY;
      setX(getX() + offsetX);
      setY(getY() + offsetY);
      // Storing the new point makes each move relative to the previous event, so offsets do not
      // accumulate.
      lastRawX = newRawX;
      lastRawY = newRawY;
    }
  }
}
