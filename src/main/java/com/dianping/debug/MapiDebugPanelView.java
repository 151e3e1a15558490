/*
 * Compound debug row that inflates a title, a subtitle, a switch and a clickable "router" text. It
 * shows either the switch, the router, or neither, depending on the action type. Both inner
 * controls forward events to the public listener fields. Those fields are read when the event
 * fires, so listeners can be assigned at any time and a null listener means the event is ignored.
 * Attributes from XML are applied in the three-argument constructor, which the other constructors
 * chain into.
 */
package com.dianping.debug;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.dianping.dataservice.mapi.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MapiDebugPanelView extends RelativeLayout {
	// Debug面板内每一项的UI显示类型。
	private static final int TYPE_SWITCH = 0;
	/**
	 * These values are the same integers read from the actionType XML attribute and passed to
	 * setActionType.
	 */
	private static final int TYPE_ROUTER = 1;
	private static final int TYPE_NONE = 2;

	public static ChangeQuickRedirect changeQuickRedirect;
	public Switch switchView;
	public TextView routerView;
	public TextView titleView;
	public TextView subTitleView;
	/**
	 * Gets every checked change of the inner switch, including changes made through
	 * setSwitchChecked once this field is set.
	 */
	public CompoundButton.OnCheckedChangeListener switchChangedListener;
	/**
	 * Public field read on each router click; it may be assigned after construction, and while
	 * null, clicks do nothing.
	 */
	public OnClickListener routerClickListener;

	public MapiDebugPanelView(Context context) {
		this(context, null);
	}

	public MapiDebugPanelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapiDebugPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// Attaches debug_panel_view to this layout, so the findViewById calls below search the
		// inflated children.
		inflate(context, R.layout.debug_panel_view, this);
		titleView = (TextView) findViewById(R.id.tv_title);
		subTitleView = (TextView) findViewById(R.id.tv_sub_title);
		switchView = (Switch) findViewById(R.id.switcher);
		routerView = (TextView) findViewById(R.id.tv_router);
		routerView.setOnClickListener(new OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View view) {
				if (routerClickListener != null) {
					routerClickListener.onClick(view);
				}
			}
		});

		// 点击switch的处理
		switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if (switchChangedListener != null) {
					switchChangedListener.onCheckedChanged(compoundButton, b);
				}
			}
		});
		// Sets switch mode before reading attributes, so a view built without attrs still shows
		// its switch.
		setActionType(TYPE_SWITCH);
		// Padding is given in raw pixels, 20 at top and bottom, so its visual size varies with
		// screen density.
		setPadding(0, 20, 0, 20);

		if (attrs != null) {
			// enableSwitch defaults to true and actionType defaults to TYPE_SWITCH when the XML
			// omits them. recycle() must follow the reads to release the TypedArray.
			TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MapiDebugSwitcherView);
			setTitle(array.getString(R.styleable.MapiDebugSwitcherView_titleText));
			setSubTitle(array.getString(R.styleable.MapiDebugSwitcherView_subtitleText));
			setRouterText(array.getString(R.styleable.MapiDebugSwitcherView_routerText));
			setSwitchEnabled(array.getBoolean(R.styleable.MapiDebugSwitcherView_enableSwitch, true));
			setActionType(array.getInt(R.styleable.MapiDebugSwitcherView_actionType, TYPE_SWITCH));
			array.recycle();
		}
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setSubTitle(String title) {
		// When PatchProxy reports a replacement for this method through changeQuickRedirect, the
		// call is dispatched to it and the body below is skipped. The same guard opens the other
		// setters.
		if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, "eb691f9807d7ef1d56e985d9294e7da9", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, "eb691f9807d7ef1d56e985d9294e7da9");
			return;
		}
		subTitleView.setText(title);
	}

	public void setRouterText(String text) {
		if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "4538f2393dc23e033cf8edd05c6ac12e", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "4538f2393dc23e033cf8edd05c6ac12e");
			return;
		}
		routerView.setText(text);
	}

	public void setSwitchChecked(boolean checked) {
		// The boolean is boxed as a Byte, 1 for true and 0 for false, to fit the Object[] argument
		// array passed to the patch dispatch.
		if (PatchProxy.isSupport(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6362620155c98756860d0b773c5973c5", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6362620155c98756860d0b773c5973c5");
			return;
		}
		// setChecked triggers the inner listener, which calls switchChangedListener if one is set.
		// Calling this after a listener is attached therefore also runs that listener.
		switchView.setChecked(checked);
	}

	public void setSwitchEnabled(boolean enabled) {
		if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6a4348c7548b0e8578387ca5a301809b", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6a4348c7548b0e8578387ca5a301809b");
			return;
		}
		switchView.setEnabled(enabled);
	}

	public void setSwitchChangedListener(CompoundButton.OnCheckedChangeListener listener) {
		switchChangedListener = listener;
	}

	// 设定该MapiDebugPanelView显示类型
	public void setActionType(int type) {
		if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, "cb68277a46629f00ba836e251b33fa30", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, "cb68277a46629f00ba836e251b33fa30");
			return;
		}
		// Any value outside 0 to 2, for example 3, falls to default and leaves both views'
		// visibility unchanged.
		switch (type) {
			case TYPE_SWITCH:
				switchView.setVisibility(View.VISIBLE);
				routerView.setVisibility(View.GONE);
				break;
			case TYPE_ROUTER:
				switchView.setVisibility(View.GONE);
				routerView.setVisibility(View.VISIBLE);
				break;
			case TYPE_NONE:
				switchView.setVisibility(View.GONE);
				routerView.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}
}
