/*
 * Builds a horizontally scrolling list of car-type cells and passes cell selections on to an
 * outside listener. The page creates its RecyclerView lazily in getView and fills it through
 * PartnerCellAdapter, which pads the real items with one placeholder at each end and picks a cell
 * view class from the number of real items. Cell widths are sized so that up to three cells, their
 * 9 dp gaps and the two 18 dp placeholders fill the screen width, and DivideItemDecoration adds
 * those gaps. Binding reads per-item state from the CarTypeContainer and the CarCellSelector
 * singleton, so refresh has to be called after either of them changes. Each guarded method first
 * asks PatchProxy.isSupport and, when it returns true, hands the call to accessDispatch instead of
 * running its own body.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.previewb;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.widget.CarCellDoubleView;
import com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.widget.CarCellSingleView;
import com.meituan.android.qcsc.business.bizmodule.home.preview.previewb.widget.CarCellView;
import com.meituan.android.qcsc.util.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 车型选择页
 */
public class CarTypePage {
    /**
     * Shared by all instances and passed to the PatchProxy checks of the outer class's methods;
     * each inner class declares its own.
     */
    public static ChangeQuickRedirect redirect;
    private Context context;
    private RecyclerView recyclerView;
    private PartnerCellAdapter adapter;
    /**
     * Outside receiver of cell selections; it may stay null, and then selections are dropped. It
     * can be set at any time, because cellListener reads it only when a cell is selected.
     */
    private ICarCellOperation listener;
    /**
     * Raised by setPendingAnimate and cleared by the adapter once the first real cell (adapter
     * position 1) is bound, so each request plays the animation once.
     */
    private boolean pendingAnimate;
    /**
     * Used by setItems for the car type count, and by binding for each item's order and the
     * enabled state.
     */
    private CarTypeContainer container;
    /**
     * Created in getView and read by onCreateViewHolder to size cells. This works because holders
     * are only created after the adapter is attached to the RecyclerView built in getView, by
     * which point this field is set.
     */
    private DivideItemDecoration itemDecoration;

    public CarTypePage(Context context, CarTypeContainer container) {
        if (PatchProxy.isSupport(new Object[]{context, container}, this, redirect, false, "14912d164307e909df48d6016c539924", 4611686018427387904L, new Class[]{Context.class, CarTypeContainer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, container}, this, redirect, false, "14912d164307e909df48d6016c539924", new Class[]{Context.class, CarTypeContainer.class}, Void.TYPE);
            return;
        }
        this.pendingAnimate = false;
        this.context = context;
        this.container = container;
        // One bridge is handed to every cell view the adapter creates. It forwards onCellSelected
        // to listener when one is set and ignores onCellReset, so cells never hold a reference to
        // the current listener.
        cellListener = new ICarCellOperation() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void onCellSelected(CarTypeContainer.CarTypeItem carTypeItem) {
                if (PatchProxy.isSupport(new Object[]{carTypeItem}, this, redirect, false, "fee0dcda0349165458d7e7553270b755", 4611686018427387904L, new Class[]{CarTypeContainer.CarTypeItem.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{carTypeItem}, this, redirect, false, "fee0dcda0349165458d7e7553270b755", new Class[]{CarTypeContainer.CarTypeItem.class}, Void.TYPE);
                } else if (listener != null) {
                    listener.onCellSelected(carTypeItem);
                }
            }

            @Override
            public void onCellReset() {
            }
        };
    }

    /**
     * 获取CarTypePage视图
     */
    public View getView() {
        // Builds the RecyclerView on the first call only and returns the same instance afterwards.
        // The adapter may still be null here if setItems has not run, and in that case setItems
        // attaches it later.
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "e0781dd1882f02301aedd39fd65feff6", 4611686018427387904L, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, redirect, false, "e0781dd1882f02301aedd39fd65feff6", new Class[0], View.class);
        }
        if (recyclerView == null) {
            recyclerView = new RecyclerView(context);
            recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            // 9 dp is the gap between neighbouring cells, and it is also the spacing subtracted in
            // the cell width formula in onCreateViewHolder.
            itemDecoration = new DivideItemDecoration(DisplayUtils.dp2px(context, 9.0F));
            recyclerView.addItemDecoration(itemDecoration);
            recyclerView.setAdapter(adapter);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        return recyclerView;
    }

    public void setListener(ICarCellOperation listener) {
        this.listener = listener;
    }

    /**
     * 设置CarTypePage数据
     */
    public void setItems(List<CarTypeContainer.CarTypeItem> items) {
        // The selection frame is disabled only when the container reports exactly one car type and
        // the list holds exactly one item. Any other combination, including one type with several
        // items, enables it. The first call creates the adapter, and later calls reuse it and
        // replace its items.
        if (PatchProxy.isSupport(new Object[]{items}, this, redirect, false, "88e4f767c7b2e7b736f2b859ae5ba2de", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, redirect, false, "88e4f767c7b2e7b736f2b859ae5ba2de", new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (adapter == null) {
            adapter = new PartnerCellAdapter(items);
            if (container.getCarTypeCount() == 1 && items.size() == 1) {
                adapter.setSelectEnable(false);
            } else {
                adapter.setSelectEnable(true);
            }
            // If getView has not run yet, the adapter is kept and attached when the view is built.
            if (recyclerView != null) {
                recyclerView.setAdapter(adapter);
            }
        } else {
            // The select flag is updated before notifyDataSetChanged so that rebound cells see the
            // new value, which is applied to each cell as it is bound.
            if (container.getCarTypeCount() == 1 && items.size() == 1) {
                adapter.setSelectEnable(false);
            } else {
                adapter.setSelectEnable(true);
            }
            // Replacing the items rebuilds the placeholder padding, so the real items stay shifted
            // by one position.
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新界面
     */
    public void refresh() {
        // Rebinds the cells without changing the items, which re-reads order, enabled state and
        // selection from the container and CarCellSelector.
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "07dc8b393a31c7deda54014856f71f7d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "07dc8b393a31c7deda54014856f71f7d", new Class[0], Void.TYPE);
        } else if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only records the request; the animation starts the next time position 1 is bound, so call
     * this before setItems or refresh for it to take effect.
     */
    public void setPendingAnimate() {
        pendingAnimate = true;
    }

    /**
     * Assigned once in the constructor and shared by every cell view the adapter creates.
     */
    private ICarCellOperation cellListener;

    /**
     * 车型列表RecyclerView的Adaptor
     */
    class PartnerCellAdapter extends RecyclerView.Adapter {
        /**
         * Holds the padded list. For n real items it is [placeholder, item 1 .. item n,
         * placeholder], so getItemCount returns n + 2 and real item k sits at position k; for n =
         * 0 the list is empty.
         */
        public static ChangeQuickRedirect redirect;
        private List<CarTypeContainer.CarTypeItem> items;
        /**
         * View type codes returned by getItemViewType and matched by literal values in
         * onCreateViewHolder; placeholders use 6.
         */
        private int typeSingle = 1;
        private int typePair = 2;
        private int typeTriple = 3;
        /**
         * Both cellWidth and spanCount are overwritten by each onCreateViewHolder call, so they
         * only hold the values of the last cell created.
         */
        private int cellWidth;
        /**
         * Applied to each cell view at creation and again at every bind, so a change also reaches
         * recycled views.
         */
        private boolean selectEnable;
        private int spanCount;

        public PartnerCellAdapter(List<CarTypeContainer.CarTypeItem> data) {
            if (PatchProxy.isSupport(new Object[]{CarTypePage.this, data}, this, redirect, false, "e2dfc73589c0402f53d070b6a653facf", 4611686018427387904L, new Class[]{CarTypePage.class, List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{CarTypePage.this, data}, this, redirect, false, "e2dfc73589c0402f53d070b6a653facf", new Class[]{CarTypePage.class, List.class}, Void.TYPE);
                return;
            }
            this.items = new ArrayList<>();
            this.selectEnable = true;
            // Fills the list through setItems, so the constructor and later updates pad the items
            // the same way.
            setItems(data);
        }

        public void setSelectEnable(boolean enable) {
            selectEnable = enable;
        }

        public void setItems(List<CarTypeContainer.CarTypeItem> data) {
            if (PatchProxy.isSupport(new Object[]{data}, this, redirect, false, "b69f569914d333da8fb29709649468ae", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{data}, this, redirect, false, "b69f569914d333da8fb29709649468ae", new Class[]{List.class}, Void.TYPE);
                return;
            }
            // Copies the caller's items into the adapter's own list, so later changes to the
            // caller's list do not show until setItems runs again.
            items.clear();
            items.addAll(data);
            // 在真实的车型列表前后各增加一个空头数据
            if (data.size() > 0) {
                // An empty input leaves the list empty with no placeholders, so both getItemCount
                // and getColumnCount return 0. Example: items A and B give [placeholder, A, B,
                // placeholder].
                CarTypeContainer.CarTypeItem empty = new CarTypeContainer.CarTypeItem();
                empty.isPlaceholder = true;
                items.add(0, empty);
                CarTypeContainer.CarTypeItem empty2 = new CarTypeContainer.CarTypeItem();
                empty2.isPlaceholder = true;
                items.add(empty2);
            }
        }

        /**
         * Every real cell gets the same type, chosen by the number of real items: 1 gives single,
         * 2 gives pair, and 3 or more give triple. With four items all four use the three-column
         * width, so the list scrolls.
         */
        @Override
        public int getItemViewType(int position) {
            //插入的空数据为type 6
            if (PatchProxy.isSupport(new Object[]{position}, this, redirect, false, "4aa54013beb7ada9a1ac229f5c830e0a", 4611686018427387904L, new Class[]{int.class}, Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[]{position}, this, redirect, false, "4aa54013beb7ada9a1ac229f5c830e0a", new Class[]{int.class}, Integer.TYPE)).intValue();
            }
            final CarTypeContainer.CarTypeItem carTypeItem = items.get(position);
            if (carTypeItem.isPlaceholder) {
                return 6;
            }
            switch (getColumnCount()) {
                case 1:
                    return typeSingle;
                case 2:
                    return typePair;
                default:
                    return typeTriple;
            }
        }

        /**
         * Placeholders become plain views 18 dp wide. For real cells the view class and column
         * count follow the type, and gap is always one less than the column count.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, redirect, false, "6226e17737193f5a15ae26c019a7f75d", 4611686018427387904L, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
                return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, redirect, false, "6226e17737193f5a15ae26c019a7f75d", new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
            }
            //列表头尾的空白占位
            if (items != null && viewType == 6) {
                View view = new View(context);
                view.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtils.dp2px(context, 18.0F), ViewGroup.LayoutParams.MATCH_PARENT));
                return new HeadHolder(view);
            }
            int gap = 2;
            CarCellView carCellView = null;
            if (items != null) {
                switch (viewType) {
                    case 1:
                        carCellView = new CarCellSingleView(context);
                        spanCount = 1;
                        gap = 0;
                        break;
                    case 2:
                        carCellView = new CarCellDoubleView(context);
                        spanCount = 2;
                        gap = 1;
                        break;
                    case 3:
                        carCellView = new CarCellView(context);
                        spanCount = 3;
                        gap = 2;
                        break;
                    default:
                        carCellView = new CarCellView(context);
                        spanCount = 3;
                        gap = 2;
                        break;
                }
                carCellView.setCellFrameSelectEnable(selectEnable);
                //计算 Cell 宽度
                int width = DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context, 18.0F) * 2;
                // Worked example on a screen 1080 px wide at 3 px per dp: width = 1080 - 2 * 54 =
                // 972 and spacing is 27, so three columns give (972 - 27 * 2) / 3 = 306 px. With
                // two 54 px placeholders and two 27 px gaps, the row totals exactly 1080 px.
                // Integer division drops any remainder.
                cellWidth = (width - itemDecoration.getSpacing() * gap) / spanCount;
                final ViewGroup.LayoutParams cellLp = new ViewGroup.LayoutParams(cellWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                carCellView.setLayoutParams(cellLp);
                // Every cell reports selections to the page's bridge, not to listener directly.
                carCellView.setICarCellOperation(cellListener);
            }
            CellHolder viewHolder = new CellHolder(carCellView);
            return viewHolder;
        }

        /**
         * Placeholders are skipped. For a real cell the order is fetched again from the container
         * on each bind, and one display state is picked in priority order: an enabled container
         * resets the cell; otherwise an existing order is shown; otherwise an available item is
         * reset; otherwise the cell shows as unselected. The selection mark is then taken from
         * CarCellSelector by partner and config id.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, redirect, false, "c60697aac83b5d10cf1a86df73912f90", 4611686018427387904L, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, redirect, false, "c60697aac83b5d10cf1a86df73912f90", new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            final CarTypeContainer.CarTypeItem carTypeItem = items.get(position);
            if (!(holder instanceof HeadHolder)) {
                // Reads config.id, so every real item needs a non-null config.
                carTypeItem.order = container.getOrder(carTypeItem.config.id);
                ((CarCellView) holder.itemView).setCellFrameSelectEnable(selectEnable);
                ((CellHolder) holder).setCarCellItem(carTypeItem);
                if (carTypeItem != null) {
                    if (container.isEnabled()) {
                        ((CellHolder) holder).resetCell();
                    } else if (carTypeItem.order != null) {
                        ((CellHolder) holder).showOrder();
                    } else if (carTypeItem.available) {
                        ((CellHolder) holder).resetCell();
                    } else {
                        ((CellHolder) holder).showUnselected();
                    }
                    ((CellHolder) holder).setCellSelected(CarCellSelector.getInstance().isSelected(carTypeItem.partner, carTypeItem.config.id));
                }

                //只对第一个车型播放一次动画
                if (pendingAnimate && position == 1) {
                    ((CellHolder) holder).playAnimation();
                    // Because the flag is cleared here, later binds of position 1, such as after
                    // scrolling back, do not replay the animation until setPendingAnimate is
                    // called again.
                    pendingAnimate = false;
                }
            }
        }

        @Override
        public int getItemCount() {
            // Counts the placeholders too, so the result is the real item count plus 2 whenever
            // there are any items.
            if (PatchProxy.isSupport(new Object[0], this, redirect, false, "76bf48873a72f6175a2c0d1554601c62", 4611686018427387904L, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, redirect, false, "76bf48873a72f6175a2c0d1554601c62", new Class[0], Integer.TYPE)).intValue();
            }
            return items != null ? items.size() : 0;
        }

        //获取列表所有的 Partner Cell 数量
        public int getColumnCount() {
            // Returns the number of real items by subtracting the two placeholders. Because
            // setItems adds placeholders only around a non-empty list, 0 comes back only for an
            // empty list. Example: 5 entries give 3.
            int count = 0;
            if (PatchProxy.isSupport(new Object[0], this, redirect, false, "5812f6695669a0d00674658cbb88908c", 4611686018427387904L, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, redirect, false, "5812f6695669a0d00674658cbb88908c", new Class[0], Integer.TYPE)).intValue();
            }
            if (items != null && items.size() > 2) {
                count = items.size() - 2;
            }
            return count;
        }
    }

    /**
     * Wraps a real cell view and forwards each call to it through the ICarCell interface. The
     * adapter builds it only from the cell branch of onCreateViewHolder.
     */
    class CellHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect redirect;
        public ICarCell cellView;

        public CellHolder(View view) {
            super(view);
            if (PatchProxy.isSupport(new Object[]{CarTypePage.this, view}, this, redirect, false, "5a44d4e9e966dcc3324570b7370837fd", 4611686018427387904L, new Class[]{CarTypePage.class, View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{CarTypePage.this, view}, this, redirect, false, "5a44d4e9e966dcc3324570b7370837fd", new Class[]{CarTypePage.class, View.class}, Void.TYPE);
                return;
            }
            // The cast requires the view to implement ICarCell; placeholders use HeadHolder, so
            // they never reach this line.
            cellView = (ICarCell) view;
        }

        public void resetCell() {
            if (PatchProxy.isSupport(new Object[0], this, redirect, false, "dc0bce3af887752262156ab78a85b054", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, redirect, false, "dc0bce3af887752262156ab78a85b054", new Class[0], Void.TYPE);
                return;
            }
            cellView.reset();
        }

        public void setCarCellItem(CarTypeContainer.CarTypeItem carTypeItem) {
            if (PatchProxy.isSupport(new Object[]{carTypeItem}, this, redirect, false, "654db2e49a1ac3d6bbd031fc65e87060", 4611686018427387904L, new Class[]{CarTypeContainer.CarTypeItem.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{carTypeItem}, this, redirect, false, "654db2e49a1ac3d6bbd031fc65e87060", new Class[]{CarTypeContainer.CarTypeItem.class}, Void.TYPE);
                return;
            }
            cellView.setCarCellItem(carTypeItem);
        }

        public void showOrder() {
            if (PatchProxy.isSupport(new Object[0], this, redirect, false, "a035107826b19857df4c3e7c3d5488e5", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, redirect, false, "a035107826b19857df4c3e7c3d5488e5", new Class[0], Void.TYPE);
                return;
            }
            cellView.showOrder();
        }

        public void showUnselected() {
            if (PatchProxy.isSupport(new Object[0], this, redirect, false, "ff61a593e07febd682cd9a6e75576927", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, redirect, false, "ff61a593e07febd682cd9a6e75576927", new Class[0], Void.TYPE);
                return;
            }
            cellView.showUnselected();
        }

        public void setCellSelected(boolean selected) {
            if (PatchProxy.isSupport(new Object[]{new Byte((byte) (selected ? 1 : 0))}, this, redirect, false, "f066ae82549484b7b2f65dcd2147c780", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte((byte) (selected ? 1 : 0))}, this, redirect, false, "f066ae82549484b7b2f65dcd2147c780", new Class[]{Boolean.TYPE}, Void.TYPE);
                return;
            }
            cellView.setCellSelected(selected);
        }

        public void playAnimation() {
            if (PatchProxy.isSupport(new Object[0], this, redirect, false, "b15649b3739ecaf723613b3ae92bb5ca", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, redirect, false, "b15649b3739ecaf723613b3ae92bb5ca", new Class[0], Void.TYPE);
                return;
            }
            cellView.playAnimation();
        }
    }

    /**
     * 左右两端空表头
     */
    public class HeadHolder extends RecyclerView.ViewHolder {
        /**
         * Holder for a placeholder; it carries no item, and binding leaves it untouched.
         */
        public View headView;

        public HeadHolder(View itemView) {
            super(itemView);
            this.headView = itemView;
        }
    }

    /**
     * Adds space to the right of every real cell except the last and gives the placeholders no
     * offsets. With three items the list is [placeholder, A, B, C, placeholder]: A and B at
     * positions 1 and 2 get the spacing, while C at position 3 equals getColumnCount and gets
     * none.
     */
    class DivideItemDecoration extends RecyclerView.ItemDecoration {
        public static ChangeQuickRedirect redirect;
        private int spacing;

        public DivideItemDecoration(int spacing) {
            if (PatchProxy.isSupport(new Object[]{CarTypePage.this, new Integer(spacing)}, this, redirect, false, "0608c1a61ae992b395cb1e8e422cb504", 4611686018427387904L, new Class[]{CarTypePage.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{CarTypePage.this, new Integer(spacing)}, this, redirect, false, "0608c1a61ae992b395cb1e8e422cb504", new Class[]{CarTypePage.class, Integer.TYPE}, Void.TYPE);
            } else {
                this.spacing = spacing;
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (PatchProxy.isSupport(new Object[]{outRect, view, parent, state}, this, redirect, false, "17fbb1e8c4c955a3d2134296fa008c8b", 4611686018427387904L, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{outRect, view, parent, state}, this, redirect, false, "17fbb1e8c4c955a3d2134296fa008c8b", new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE);
                return;
            }
            super.getItemOffsets(outRect, view, parent, state);
            int itemViewType = parent.getChildViewHolder(view).getItemViewType();
            if (itemViewType == 6) {
                outRect.set(0, 0, 0, 0);
            } else {
                // The layout position is compared with the real item count because the last real
                // cell sits at that position.
                int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                // Without an adapter, no offset is applied.
                if (adapter == null || pos == adapter.getColumnCount()) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    outRect.set(0, 0, spacing, 0);
                }
            }
        }

        /**
         * Read by onCreateViewHolder so that cell widths subtract exactly the gaps this decoration
         * adds.
         */
        public int getSpacing() {
            return spacing;
        }
    }
}
