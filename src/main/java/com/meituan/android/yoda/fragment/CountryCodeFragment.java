/*
 * Shows a scrollable list of country entries grouped under section headers, with a side index bar
 * for jumping to a section, and reports the tapped entry to the hosting activity. Once the view is
 * wired, the fragment asks CallerVerifier for the grouped list, and its callback posts
 * bindCountries. bindCountries flattens the groups into one CountryData that the adapter, the item
 * decoration and the slide bar all share. The decoration reads the section map to reserve and
 * paint either a thin divider or a titled header above each row. The adapter binds names and codes
 * and turns a tap into a name/code pair, which goes to every CountryCodeListener of a
 * CountrySelectHost activity before back navigation is triggered.
 */
package com.meituan.android.yoda.fragment;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.CountryGroup;
import com.meituan.android.yoda.callbacks.CountrySelectHost;
import com.meituan.android.yoda.config.ui.UiConfig;
import com.meituan.android.yoda.interfaces.CountryCodeListener;
import com.meituan.android.yoda.interfaces.ValueCallback;
import com.meituan.android.yoda.model.CallerVerifier;
import com.meituan.android.yoda.util.ActivityUtils;
import com.meituan.android.yoda.util.DensityUtils;
import com.meituan.android.yoda.widget.view.SlideBarView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CountryCodeFragment extends BaseFragment {

    /**
     * Flattened form of the grouped country list. countries holds every item in group order.
     * sectionTitles maps the flat index of each group's first item to that group's title, so any
     * index absent from the map is an ordinary row.
     */
    static class CountryData {
        public static ChangeQuickRedirect changeQuickRedirect;
        public List<CountryGroup.CountryItem> countries;
        public ArrayMap<Integer, String> sectionTitles;

        public CountryData() {
            // When PatchProxy.isSupport reports a redirect for this method, accessDispatch runs in
            // its place and the local body is skipped. Most methods below open with the same
            // guard.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7cd90685555279d2a1fed9f2fcf78d47", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7cd90685555279d2a1fed9f2fcf78d47", new Class[0], Void.TYPE);
            } else {
                this.countries = new ArrayList();
                this.sectionTitles = new ArrayMap<>();
            }
        }

        /**
         * Builds the flat list in one pass: each group's title is keyed by the list size before
         * its items are appended. Groups A with 3 items and B with 2 give sectionTitles {0: A, 3:
         * B} and 5 countries. An empty group shares its start index with the next group, so the
         * later title overwrites it. The list and each group's items must be non-null.
         */
        public static CountryData fromList(List<CountryGroup> list) {
            if (PatchProxy.isSupport(new Object[]{list}, null, changeQuickRedirect, true, "d6763ce41811675ff1addade2fc6683c", 4611686018427387904L, new Class[]{List.class}, CountryData.class)) {
                return (CountryData) PatchProxy.accessDispatch(new Object[]{list}, null, changeQuickRedirect, true, "d6763ce41811675ff1addade2fc6683c", new Class[]{List.class}, CountryData.class);
            }
            CountryData countryData = new CountryData();
            for (CountryGroup countryGroup : list) {
                countryData.sectionTitles.put(Integer.valueOf(countryData.countries.size()), countryGroup.getTitle());
                countryData.countries.addAll(countryGroup.getItems());
            }
            return countryData;
        }
    }

    /**
     * Caches the row's root view, used as the click target, and its two text views, so binding
     * does no lookups.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public TextView nameView;
        public TextView numberView;

        public ViewHolder(View view) {
            super(view);
            this.container = view;
            this.nameView = (TextView) view.findViewById(R.id.yoda_phonebelong_zhName);
            this.numberView = (TextView) view.findViewById(R.id.yoda_phonebelong_belongNum);
        }
    }

    /**
     * Draws section headers and dividers in the space reserved above each row, using the same
     * CountryData as the adapter. It does nothing until setCountryData has been called.
     */
    private class RecycleViewDecoration extends RecyclerView.ItemDecoration {
        public static ChangeQuickRedirect changeQuickRedirect;
        private CountryData countryData;
        private Rect bounds;
        private float dividerHeight;
        private float headerHeight;
        private float textLeftMargin;
        private Paint dividerPaint;
        private TextPaint textPaint;

        public RecycleViewDecoration() {
            if (PatchProxy.isSupport(new Object[]{CountryCodeFragment.this}, this, changeQuickRedirect, false, "f6cbba7b832d164c62563f40a63d071b", 4611686018427387904L, new Class[]{CountryCodeFragment.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{CountryCodeFragment.this}, this, changeQuickRedirect, false, "f6cbba7b832d164c62563f40a63d071b", new Class[]{CountryCodeFragment.class}, Void.TYPE);
                return;
            }
            this.bounds = new Rect();
            // Sizes are converted from dp/sp to pixels once here. getItemOffsets and onDraw rely
            // on dividerHeight and headerHeight matching, so the painted strip fills exactly the
            // reserved gap.
            this.dividerHeight = DensityUtils.dp2px(0.5f);
            this.headerHeight = DensityUtils.dp2px(27.0f);
            this.textLeftMargin = DensityUtils.dp2px(12.0f);
            this.dividerPaint = new Paint();
            this.dividerPaint.setColor(Color.parseColor("#F1F1F1"));
            this.dividerPaint.setAntiAlias(true);
            this.textPaint = new TextPaint();
            this.textPaint.setColor(Color.parseColor("#999999"));
            this.textPaint.setAntiAlias(true);
            this.textPaint.setTextSize(DensityUtils.sp2px(12.0f));
        }

        /**
         * Stores the data reference only and triggers no redraw. bindCountries calls this before
         * the adapter's notifyDataSetChanged, so the next layout pass sees the new sections.
         */
        public final void setCountryData(CountryData countryData) {
            this.countryData = countryData;
        }

        /**
         * Reserves space only above a row: a header-high gap for the first row of a section,
         * otherwise a divider-high gap. Heights are rounded to the nearest pixel by adding 0.5
         * before the int cast, so 1.5 px becomes 2.
         */
        @Override // android.support.v7.widget.RecyclerView.ItemDecoration
        public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
            if (PatchProxy.isSupport(new Object[]{rect, view, recyclerView, state}, this, changeQuickRedirect, false, "3569f9a0b8e4c36094149b83c625f066", 4611686018427387904L, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{rect, view, recyclerView, state}, this, changeQuickRedirect, false, "3569f9a0b8e4c36094149b83c625f066", new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE);
            } else if (this.countryData != null) {
                // A position with no entry in sectionTitles yields null, and so does
                // RecyclerView.NO_POSITION (-1) for a row being removed, so both get only a
                // divider gap. With {0: A, 3: B}, positions 0 and 3 get headers and positions 1, 2
                // and 4 get dividers.
                if (TextUtils.isEmpty(this.countryData.sectionTitles.get(Integer.valueOf(recyclerView.getChildAdapterPosition(view))))) {
                    rect.set(0, (int) (this.dividerHeight + 0.5d), 0, 0);
                } else {
                    rect.set(0, (int) (this.headerHeight + 0.5d), 0, 0);
                }
            }
        }

        /**
         * Paints into the gaps that getItemOffsets reserved, for the children currently attached.
         * Each strip spans the RecyclerView's left-to-right bounds and ends at the child's top
         * edge minus its top margin.
         */
        @Override // android.support.v7.widget.RecyclerView.ItemDecoration
        public void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
            if (PatchProxy.isSupport(new Object[]{canvas, recyclerView, state}, this, changeQuickRedirect, false, "bb99c177bb4d29ff46b9ba9c3fbd71dd", 4611686018427387904L, new Class[]{Canvas.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{canvas, recyclerView, state}, this, changeQuickRedirect, false, "bb99c177bb4d29ff46b9ba9c3fbd71dd", new Class[]{Canvas.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE);
                return;
            }
            super.onDraw(canvas, recyclerView, state);
            if (this.countryData != null) {
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    View childAt = recyclerView.getChildAt(i);
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) childAt.getLayoutParams();
                    float left = recyclerView.getLeft();
                    float right = recyclerView.getRight();
                    // The reserved gap lies directly above this y coordinate, so each rectangle is
                    // drawn from top minus its height down to top.
                    float top = childAt.getTop() - layoutParams.topMargin;
                    String str = this.countryData.sectionTitles.get(Integer.valueOf(recyclerView.getChildAdapterPosition(childAt)));
                    if (TextUtils.isEmpty(str)) {
                        canvas.drawRect(left, top - this.dividerHeight, right, top, this.dividerPaint);
                    } else {
                        canvas.drawRect(left, top - this.headerHeight, right, top, this.dividerPaint);
                        // The header strip is filled first, then the title is drawn over it,
                        // indented by textLeftMargin. The baseline sits (headerHeight minus the
                        // measured text height) / 2 above the row's top. For example, with an 81
                        // px header and a text measuring 33 px, the baseline is 24 px above the
                        // row.
                        canvas.drawText(str, this.textLeftMargin + left, top - ((this.headerHeight - ActivityUtils.getTextHeight(this.textPaint, str, this.bounds)) / 2.0f), this.textPaint);
                    }
                }
            }
        }
    }

    /**
     * Binds CountryData rows and converts a tap into a {name, code} array for the callback. Until
     * setCountryData is called it reports zero items and binds nothing.
     */
    static class RecycleViewAdapter extends RecyclerView.Adapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        private boolean clickEnabled;
        private ValueCallback<String[]> callback = null;
        private CountryData countryData = null;

        /**
         * The callback receives the selected pair. clickEnabled starts true, so the first tap is
         * accepted.
         */
        public RecycleViewAdapter(ValueCallback<String[]> callback) {
            if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "d20b1435fd3ad8b675ff1a5ee3ad148e", 4611686018427387904L, new Class[]{ValueCallback.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "d20b1435fd3ad8b675ff1a5ee3ad148e", new Class[]{ValueCallback.class}, Void.TYPE);
                return;
            }
            this.clickEnabled = true;
            this.callback = callback;
        }

        /**
         * Replaces the whole data set and asks the RecyclerView to rebind every visible row. No
         * per-item change notifications are sent.
         */
        public final void setCountryData(CountryData countryData) {
            if (PatchProxy.isSupport(new Object[]{countryData}, this, changeQuickRedirect, false, "3de9fddedf430cd403d4e19af44f0c97", 4611686018427387904L, new Class[]{CountryData.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{countryData}, this, changeQuickRedirect, false, "3de9fddedf430cd403d4e19af44f0c97", new Class[]{CountryData.class}, Void.TYPE);
                return;
            }
            this.countryData = countryData;
            notifyDataSetChanged();
        }

        /**
         * Returns 0 before any data has been set, so an empty list is shown while the fetch is
         * pending.
         */
        @Override // android.support.v7.widget.RecyclerView.Adapter
        public int getItemCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bb7119d68ad540958ab0a1f83bd1e062", 4611686018427387904L, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bb7119d68ad540958ab0a1f83bd1e062", new Class[0], Integer.TYPE)).intValue();
            }
            if (this.countryData != null) {
                return this.countryData.countries.size();
            }
            return 0;
        }

        /**
         * Every row uses the same layout, so the view type argument is ignored. The view is
         * inflated without being attached, and the RecyclerView attaches it itself.
         */
        @Override // android.support.v7.widget.RecyclerView.Adapter
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            if (PatchProxy.isSupport(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, "4aa3ed90cbfb623e945e5ff4d3b40ef5", 4611686018427387904L, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class)) {
                return (ViewHolder) PatchProxy.accessDispatch(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, "4aa3ed90cbfb623e945e5ff4d3b40ef5", new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class);
            }
            return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.yoda_item_countrycode, viewGroup, false));
        }

        /**
         * Rows are recycled, so the click listener is replaced on each bind. A tap always reports
         * the item currently shown at that position.
         */
        @Override // android.support.v7.widget.RecyclerView.Adapter
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
            ViewHolder viewHolder2 = (ViewHolder) viewHolder;
            if (PatchProxy.isSupport(new Object[]{viewHolder2, new Integer(i)}, this, changeQuickRedirect, false, "0717bb8127f26fb979b4e270398b122d", 4611686018427387904L, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{viewHolder2, new Integer(i)}, this, changeQuickRedirect, false, "0717bb8127f26fb979b4e270398b122d", new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE);
            } else if (this.countryData != null) {
                final CountryGroup.CountryItem countryItem = this.countryData.countries.get(i);
                viewHolder2.nameView.setText(countryItem.getName());
                viewHolder2.numberView.setText(countryItem.getCode());
                viewHolder2.container.setOnClickListener(view -> onItemClick(countryItem, view));
            }
        }

        // Ignores further clicks until the delayed selection has been delivered
        private void onItemClick(CountryGroup.CountryItem countryItem, View view) {
            if (PatchProxy.isSupport(new Object[]{countryItem, view}, this, changeQuickRedirect, false, "bfe9afa3dd5d86ab36d0c2982160a42a", 4611686018427387904L, new Class[]{CountryGroup.CountryItem.class, View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{countryItem, view}, this, changeQuickRedirect, false, "bfe9afa3dd5d86ab36d0c2982160a42a", new Class[]{CountryGroup.CountryItem.class, View.class}, Void.TYPE);
            } else if (this.clickEnabled) {
                // Clearing the flag before posting means a second tap within the 200 ms delay is
                // dropped. The selection is posted through a new Handler on the calling thread's
                // looper instead of running at once.
                this.clickEnabled = false;
                new Handler().postDelayed(() -> notifySelected(countryItem), 200L);
            }
        }

        /**
         * Sends the selection as {name, code}. The callback is optional.
         */
        private void notifySelected(CountryGroup.CountryItem countryItem) {
            if (PatchProxy.isSupport(new Object[]{countryItem}, this, changeQuickRedirect, false, "2e66a6721906fc1c69256be7d279c9f1", 4611686018427387904L, new Class[]{CountryGroup.CountryItem.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{countryItem}, this, changeQuickRedirect, false, "2e66a6721906fc1c69256be7d279c9f1", new Class[]{CountryGroup.CountryItem.class}, Void.TYPE);
                return;
            }
            if (this.callback != null) {
                this.callback.onValue(new String[]{countryItem.getName(), countryItem.getCode()});
            }
            // The flag is restored only after the callback returns, so a tap that arrives during
            // delivery is still ignored.
            this.clickEnabled = true;
        }
    }

    /**
     * Only the patch guard runs here. All views are set up later in onViewCreated.
     */
    public CountryCodeFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c447dcd0ea4238f4218846322e4a4287", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c447dcd0ea4238f4218846322e4a4287", new Class[0], Void.TYPE);
        }
    }

    /**
     * The fields below stay null until onViewCreated runs, and adapter stays null until the first
     * successful bindCountries.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private RecycleViewDecoration decoration;
    private RecycleViewAdapter adapter;
    private SlideBarView slideBarView;

    @Override // com.meituan.android.yoda.fragment.BaseFragment
    public final int getPageType() {
        return 2147483643;
    }

    @Override // com.meituan.android.yoda.fragment.BaseFragment
    public final int getBackMode() {
        return 0;
    }

    /**
     * Only inflates the layout without attaching it. Finding and configuring the child views is
     * left to onViewCreated.
     */
    @Nullable
    @Override // android.support.v4.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "e694ae4f882785affbd70cb1ac97f82c", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "e694ae4f882785affbd70cb1ac97f82c", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) : layoutInflater.inflate(R.layout.yoda_fragment_countrycode, viewGroup, false);
    }

    /**
     * The views must be wired before the fetch starts, because bindCountries dereferences
     * recyclerView, decoration and slideBarView without null checks.
     */
    @Override // android.support.v4.app.Fragment
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, changeQuickRedirect, false, "45f0eff4cc47358c797066b38cec59b5", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, changeQuickRedirect, false, "45f0eff4cc47358c797066b38cec59b5", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, bundle);
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "5070c9706fcb75f0cb503758bdd45989", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "5070c9706fcb75f0cb503758bdd45989", new Class[]{View.class}, Void.TYPE);
        } else {
            this.recyclerView = (RecyclerView) view.findViewById(R.id.yoda_countrycode_recyclerView);
            this.decoration = new RecycleViewDecoration();
            this.recyclerView.addItemDecoration(this.decoration);
            this.recyclerView.setItemAnimator(new DefaultItemAnimator());
            // A vertical, non-reversed linear layout. The same manager is kept in a field so
            // scrollToCountry and onVisibleChanged can scroll by position.
            this.layoutManager = new LinearLayoutManager(getActivity(), 1, false);
            this.recyclerView.setLayoutManager(this.layoutManager);
            this.slideBarView = (SlideBarView) view.findViewById(R.id.yoda_countrycode_slideBarView);
        }
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cde9b4a2bcd18cdc36183929db39f126", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cde9b4a2bcd18cdc36183929db39f126", new Class[0], Void.TYPE);
        } else {
            // The method reference passes the fetched groups to updateCountries, which decides
            // whether anything is bound.
            CallerVerifier.getInstance().fetchCountryCodes(this::updateCountries);
        }
    }

    /**
     * A null or empty list is dropped, so the previously bound data, or the empty list, stays on
     * screen. Otherwise binding is posted through handler and runs as a separate task, not inside
     * the fetch callback.
     */
    private void updateCountries(List<CountryGroup> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "cb8595a525d841daaf6cf7cffcf6283e", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "cb8595a525d841daaf6cf7cffcf6283e", new Class[]{List.class}, Void.TYPE);
        } else if (list != null && list.size() > 0) {
            handler.post(() -> bindCountries(list));
        }
    }

    /**
     * Receives {name, code} from the adapter. Each listener of a CountrySelectHost activity gets
     * the same array in iteration order. The page then goes back whenever an activity is attached,
     * even if that activity is not a host.
     */
    private void onCountrySelected(String[] strArr) {
        if (PatchProxy.isSupport(new Object[]{strArr}, this, changeQuickRedirect, false, "b905ba74b9f582e51efeb352b63b66d9", 4611686018427387904L, new Class[]{String[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{strArr}, this, changeQuickRedirect, false, "b905ba74b9f582e51efeb352b63b66d9", new Class[]{String[].class}, Void.TYPE);
            return;
        }
        if (PatchProxy.isSupport(new Object[]{strArr}, this, changeQuickRedirect, false, "eaa100311dcfc5099ea72dea2c820d70", 4611686018427387904L, new Class[]{String[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{strArr}, this, changeQuickRedirect, false, "eaa100311dcfc5099ea72dea2c820d70", new Class[]{String[].class}, Void.TYPE);
        } else if (getActivity() instanceof CountrySelectHost) {
            for (CountryCodeListener countryCallback : ((CountrySelectHost) getActivity()).getCountryListeners()) {
                countryCallback.onCountrySelected(strArr);
            }
        }
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Looks up the section whose title equals the one picked on the slide bar and scrolls so its
     * first row sits at the top. An unknown title leaves the list where it is. str must be
     * non-null because equals is called on it.
     */
    private void scrollToCountry(CountryData countryData, String str) {
        if (PatchProxy.isSupport(new Object[]{countryData, str}, this, changeQuickRedirect, false, "55612261a5b5e2099a74237709040168", 4611686018427387904L, new Class[]{CountryData.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{countryData, str}, this, changeQuickRedirect, false, "55612261a5b5e2099a74237709040168", new Class[]{CountryData.class, String.class}, Void.TYPE);
            return;
        }
        // The search stops at the first matching entry. ArrayMap keeps entries ordered by key
        // hash, and an Integer hashes to its own value, so a duplicated title resolves to its
        // earliest position.
        Iterator<Map.Entry<Integer, String>> it = countryData.sectionTitles.entrySet().iterator();
        while (true) {
            if (!it.hasNext()) {
                return;
            }
            Map.Entry<Integer, String> next = it.next();
            if (str.equals(next.getValue())) {
                this.layoutManager.scrollToPositionWithOffset(next.getKey().intValue(), 0);
                return;
            }
        }
    }

    /**
     * Applies freshly fetched groups to all three consumers: the decoration, the slide bar and the
     * adapter. It can run more than once, and each run replaces the data everywhere.
     */
    private void bindCountries(List<CountryGroup> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "e1aaae3cccaefb87730445d0faf7daa1", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "e1aaae3cccaefb87730445d0faf7daa1", new Class[]{List.class}, Void.TYPE);
            return;
        }
        final CountryData fromList = CountryData.fromList(list);
        if (PatchProxy.isSupport(new Object[]{fromList}, this, changeQuickRedirect, false, "0815b4737edcbf3b582215edacbe1267", 4611686018427387904L, new Class[]{CountryData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fromList}, this, changeQuickRedirect, false, "0815b4737edcbf3b582215edacbe1267", new Class[]{CountryData.class}, Void.TYPE);
        } else if (fromList != null) {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9af0c96383bffee552f8a5f75569d971", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9af0c96383bffee552f8a5f75569d971", new Class[0], Void.TYPE);
            } else if (this.adapter == null) {
                this.adapter = new RecycleViewAdapter(this::onCountrySelected);
                this.recyclerView.setAdapter(this.adapter);
            }
            // The decoration gets the data before the adapter is notified, so the rebind triggered
            // by setCountryData already draws the new headers.
            this.decoration.setCountryData(fromList);
            ArrayList arrayList = new ArrayList();
            // Because the map is ordered by integer key, the index bar lists the titles in the
            // order the groups appear.
            arrayList.addAll(fromList.sectionTitles.values());
            this.slideBarView.setData(arrayList);
            // The listener captures this particular fromList, so a later bind installs a new
            // listener that points at the new data.
            this.slideBarView.setOnItemSelectedListener(title -> scrollToCountry(fromList, title));
            // This comes last because setCountryData triggers the rebind that makes the other
            // updates visible.
            this.adapter.setCountryData(fromList);
        }
    }

    /**
     * Runs when the page becomes visible or hidden. Becoming visible hides the soft keyboard;
     * becoming hidden resets the list to its first row, so the next showing starts from the top.
     */
    public final void onVisibleChanged(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d649e2110a70b7bb65ed16b16a2de8a6", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d649e2110a70b7bb65ed16b16a2de8a6", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (z) {
            ActivityUtils.hideKeyboard(this.recyclerView);
        } else if (this.layoutManager != null) {
            // layoutManager is null until onViewCreated has run, so an early call does nothing.
            this.layoutManager.scrollToPositionWithOffset(0, 0);
        }
    }

    @Override // com.meituan.android.yoda.fragment.BaseFragment
    public final String getCid() {
        return null;
    }

    public final void reset() {
    }

    @Override // com.meituan.android.yoda.fragment.BaseFragment, android.support.v4.app.Fragment
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "654d05228da80ed98cc96ab0ee1140c2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "654d05228da80ed98cc96ab0ee1140c2", new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // The action bar title is replaced while this page is started. onStop puts back the title
        // from UiConfig.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c05b58aebd8741ef7cef1430a100388a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c05b58aebd8741ef7cef1430a100388a", new Class[0], Void.TYPE);
        } else if (getActivity() instanceof AppCompatActivity) {
            ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setTitle("\u9009\u62e9\u624b\u673a\u53f7\u5f52\u5c5e\u5730");
            }
        }
    }

    @Override // com.meituan.android.yoda.fragment.BaseFragment, android.support.v4.app.Fragment
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "01cfb2b0d43089becb78c18882f53ae7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "01cfb2b0d43089becb78c18882f53ae7", new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Hides the soft keyboard on every resume, anchored on recyclerView, which is set in
        // onViewCreated.
        ActivityUtils.hideKeyboard(this.recyclerView);
    }

    /**
     * Calls super first, then restores the shared title. The restore is skipped when the activity
     * is not an AppCompatActivity or has no support action bar.
     */
    @Override // com.meituan.android.yoda.fragment.BaseFragment, android.support.v4.app.Fragment
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "aa3540671e306edb349e9707f4b5d185", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "aa3540671e306edb349e9707f4b5d185", new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bf1c6445d7e70bd834a37c5a729e9216", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bf1c6445d7e70bd834a37c5a729e9216", new Class[0], Void.TYPE);
        } else if (getActivity() instanceof AppCompatActivity) {
            ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setTitle(UiConfig.getInstance().getTitle());
            }
        }
    }
}
