package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.CarCellData;
import com.meituan.android.qcsc.util.DisplayUtils;

import java.util.Locale;

/**
 * One car type cell of the preview's lists: the car type's name (from its detail), its estimated
 * price and, when picked, a frame; the picked cells next to each other share one frame (rounded
 * at the first and the last of the run). A tap on an available cell picks or drops it; a group
 * package's cell also has an entry to its cars, which the list opens.
 */
public class CarTypeCellDLViewHolderNew extends RecyclerView.ViewHolder {
    private static final int COLOR_FRAME = Color.parseColor("#FFD000");

    /** The list the cell sits in. */
    public enum CellAddMode {
        ALL, GROUP, COMBINATION, RECOMMEND, ADDCAR, MRNADDCAR
    }

    /** The list of the cell: it keeps the picks by position. */
    public interface CarTypeCellCallback {

        void setItemSelected(int position, boolean selected);

        void showPartnerDialog(CarCellData carCellData);
    }

    public final AllCarDataManager dataManager;
    public final CarTypeCallback carTypeCallback;
    public final CellAddMode addMode;
    public final CarTypeCellCallback cellCallback;
    private final TextView nameView;
    private final TextView priceView;
    private final View partnerView;
    private final GradientDrawable frame = new GradientDrawable();
    private CarCellData cellData;
    private int position;
    private boolean selected;

    public CarTypeCellDLViewHolderNew(View itemView, AllCarDataManager dataManager, CarTypeCallback carTypeCallback,
                                      CellAddMode addMode, CarTypeCellCallback cellCallback) {
        super(itemView);
        this.dataManager = dataManager;
        this.carTypeCallback = carTypeCallback;
        this.addMode = addMode;
        this.cellCallback = cellCallback;
        nameView = (TextView) itemView.findViewById(R.id.tv_car_name);
        priceView = (TextView) itemView.findViewById(R.id.tv_car_price);
        partnerView = itemView.findViewById(R.id.tv_car_partner);
        partnerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cellData != null && cellCallback != null) {
                    cellCallback.showPartnerDialog(cellData);
                }
            }
        });
        itemView.setBackground(frame);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCellClick();
            }
        });
    }

    public void bind(CarCellData data, JsonObject detail, int position, boolean selected, boolean first, boolean end) {
        this.cellData = data;
        this.position = position;
        this.selected = selected;
        String name = getCarTypeName(detail);
        nameView.setText(name != null ? name : "");
        if (data.fee != null && data.fee.price > 0) {
            priceView.setVisibility(View.VISIBLE);
            priceView.setText(String.format(Locale.CHINA, "约%.1f元", data.fee.price / 100f));
        } else {
            priceView.setVisibility(View.GONE);
        }
        partnerView.setVisibility(data.isGroupPackage() ? View.VISIBLE : View.GONE);
        itemView.setEnabled(data.isAvailable());
        float radius = DisplayUtils.dp2px(itemView.getContext(), 6.0f);
        float top = first ? radius : 0;
        float bottom = end ? radius : 0;
        frame.setCornerRadii(new float[]{top, top, top, top, bottom, bottom, bottom, bottom});
        frame.setStroke(selected ? DisplayUtils.dp2px(itemView.getContext(), 1.0f) : 0, COLOR_FRAME);
    }

    /** The car type's name in its detail, or null. */
    public static String getCarTypeName(JsonObject detail) {
        JsonElement name = detail != null ? detail.get("carTypeName") : null;
        return name != null && name.isJsonPrimitive() ? name.getAsString() : null;
    }

    /**
     * The source of the list's exposure reports: the list's place in {@link CellAddMode}.
     */
    public static int getSourceType(CellAddMode mode) {
        return mode.ordinal();
    }

    public boolean isSelected() {
        return selected;
    }

    void onCellClick() {
        if (cellData == null || !cellData.isAvailable()) {
            return;
        }
        boolean picked = !selected;
        if (cellCallback != null) {
            cellCallback.setItemSelected(position, picked);
        }
        if (carTypeCallback != null) {
            carTypeCallback.onCarTypeSelected(cellData, picked);
        }
    }
}
