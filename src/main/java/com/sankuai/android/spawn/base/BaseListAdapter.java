/*
 * Base ListView adapter that keeps its rows in an internal ArrayList copy and offers helpers to
 * replace, append and clear them, plus string and color lookups through the held Context. The
 * two-argument constructor caches the Context, a Picasso instance built from the application
 * context, the LayoutInflater and a copy of any initial list; subclasses still supply getView.
 * setItems, appendItems and clearItems end in notifyDataSetChanged so attached list views redraw.
 * A separate maxPosition counter keeps the highest position passed to updateMaxPosition. Methods
 * that call PatchProxy.isSupport run a registered replacement and return its result instead of
 * their own body.
 */
package com.sankuai.android.spawn.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.spawn.utils.ListUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for list adapter, provides convenient item append/clear
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	public static ChangeQuickRedirect changeQuickRedirect;

	public Context context;
	public LayoutInflater inflater;
	public Picasso picasso;
	public List<T> items;

	public int maxPosition;

	/**
	 * @param context
	 *            This constructor has exactly similar effect as
	 *            BaseListAdapter(context, null)
	 */
	public BaseListAdapter(Context context) {
		// Delegates with a null list, so items starts as null and getCount reports 0 until
		// setItems or appendItems supplies rows.
		this(context, null);
		if (PatchProxy.isSupport(new Object[] { context }, this,
				changeQuickRedirect, 10853303)) {
			PatchProxy.accessDispatch(new Object[] { context }, this,
					changeQuickRedirect, 10853303);
			return;
		}
	}

	/**
	 * @param context
	 * @param items
	 *            Use a new ArrayList for shallow copy;
	 */
	public BaseListAdapter(Context context, List<T> items) {
		if (PatchProxy.isSupport(new Object[] { context, items }, this,
				changeQuickRedirect, 8859795)) {
			PatchProxy.accessDispatch(new Object[] { context, items }, this,
					changeQuickRedirect, 8859795);
			return;
		}

		this.context = context;
		picasso = Picasso.F2(context.getApplicationContext());
		// A null list stays null rather than becoming empty; a non-null one is copied, so later
		// changes to the caller's list do not reach the adapter, and the mutable copy can be grown
		// by appendItems.
		if (items != null) {
			this.items = new ArrayList<T>(items);
		}
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Looks the id up in the held Context's resources; an unknown id throws
	 * Resources.NotFoundException.
	 */
	public int getColor2(int id) {
		if (PatchProxy.isSupport(new Object[] { id }, this, changeQuickRedirect,
				12879884)) {
			return (Integer) PatchProxy.accessDispatch(new Object[] { id },
					this, changeQuickRedirect, 12879884);
		}
		return this.context.getResources().getColor(id);
	}

	public String getString(int resId) {
		if (PatchProxy.isSupport(new Object[] { resId }, this, changeQuickRedirect,
				3092899)) {
			return (String) PatchProxy.accessDispatch(new Object[] { resId },
					this, changeQuickRedirect, 3092899);
		}
		return context.getString(resId);
	}

	/**
	 * The resource string is used as a format pattern, e.g. a resource "%d items" with argument 3
	 * gives "3 items".
	 */
	public String getFormattedString(int resId, Object... formatArgs) {
		if (PatchProxy.isSupport(new Object[] { resId, formatArgs }, this,
				changeQuickRedirect, 6318377)) {
			return (String) PatchProxy.accessDispatch(new Object[] { resId,
					formatArgs }, this, changeQuickRedirect, 6318377);
		}
		return context.getString(resId, formatArgs);
	}

	@Override
	public int getCount() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
				12368487)) {
			return (Integer) PatchProxy.accessDispatch(new Object[0], this,
					changeQuickRedirect, 12368487);
		}
		return items == null ? 0 : items.size();
	}

	@Override
	public T getItem(int position) {
		if (PatchProxy.isSupport(new Object[] { position }, this, changeQuickRedirect,
				9614792)) {
			return (T) PatchProxy.accessDispatch(new Object[] { position },
					this, changeQuickRedirect, 9614792);
		}
		// Mirrors getCount: null only when there is no list at all, while an out-of-range position
		// on an existing list throws from List.get.
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it is not tied to an item and shifts whenever rows are
		// inserted or removed ahead of it.
		return position;
	}

	public List<T> getItems() {
		// Returns the live internal list, not a copy; changing it directly skips
		// notifyDataSetChanged.
		return items;
	}

	public void setItems(List<T> items) {
		if (PatchProxy
				.isSupport(new Object[] { items }, this, changeQuickRedirect, 6091629)) {
			PatchProxy.accessDispatch(new Object[] { items }, this,
					changeQuickRedirect, 6091629);
			return;
		}

		// Same copy rule as the constructor; passing null drops the list so getCount becomes 0.
		if (items == null) {
			this.items = null;
		} else {
			this.items = new ArrayList<T>(items);
		}
		notifyDataSetChanged();
	}

	public void appendItems(List<T> moreItems) {
		if (PatchProxy.isSupport(new Object[] { moreItems }, this,
				changeQuickRedirect, 15088973)) {
			PatchProxy.accessDispatch(new Object[] { moreItems }, this,
					changeQuickRedirect, 15088973);
			return;
		}

		// An absent or empty list is replaced wholesale via setItems, which copies moreItems;
		// otherwise the new rows follow the existing ones in order, e.g. 3 rows plus 2 gives 5
		// with the new ones at positions 3 and 4.
		if (ListUtils.isNullOrEmpty(items)) {
			setItems(moreItems);
		}
else {
			items.addAll(moreItems);
			this.notifyDataSetChanged();
		}
	}

	public void clearItems() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
				232367)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
					232367);
			return;
		}

		// With no list nothing changes and no notification is sent; otherwise the list is emptied
		// in place, so a reference obtained from getItems sees the change.
		if (items == null) {
			return;
		}
		items.clear();
		notifyDataSetChanged();
	}

	/**
	 * Convenient method to set the text content of a TextView with given id;
	 * the TextView with id tvid is expected to be in the given view
	 */
	public static void bindText(View view, int tvid, String text) {
		if (PatchProxy.isSupport(new Object[] { view, tvid, text }, null,
				changeQuickRedirect, 4745713)) {
			PatchProxy.accessDispatch(new Object[] { view, tvid, text }, null,
					changeQuickRedirect, 4745713);
			return;
		}

		// tvid must name a TextView inside view, since findViewById returns null otherwise; null
		// or empty text hides it with GONE so it takes no layout space.
		TextView tv = (TextView) view.findViewById(tvid);
		if (!TextUtils.isEmpty(text)) {
			tv.setVisibility(View.VISIBLE);
			tv.setText(text);
		} else {
			tv.setVisibility(View.GONE);
		}
	}

	public void resetMaxPosition() {
		// Resets without notifying anyone; the next updateMaxPosition starts again from 0.
		maxPosition = 0;
	}

	public void updateMaxPosition(int position) {
		if (PatchProxy.isSupport(new Object[] { position }, this,
				changeQuickRedirect, 14896646)) {
			PatchProxy.accessDispatch(new Object[] { position }, this,
					changeQuickRedirect, 14896646);
			return;
		}

		// Keeps only the largest position seen: after calls with 3, 7 and 5, maxPosition is 7;
		// values at or below 0 never move it off its reset value.
		if (maxPosition < position) {
			maxPosition = position;
		}
	}

	public int getMaxPosition() {
		return maxPosition;
	}

	@Override
	public void notifyDataSetChanged() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
				4732933)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
					4732933);
			return;
		}

		// setItems, appendItems and clearItems all notify through this override, so a patch
		// registered here affects each of them.
		super.notifyDataSetChanged();
	}
}
