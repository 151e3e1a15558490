/*
 * Holds one partner and car-type option as parsed from JSON through the Gson field names, and
 * carries it between Android components as a Parcelable. getLabelText builds a single display
 * string from the labels list and caches it in cachedLabelText, so later calls return the stored
 * text without measuring again. joinLabels measures each label with the paint of a throwaway
 * TextView from createLabelView and keeps only the labels that fit in 40% of the screen width.
 * writeToParcel and the Parcel constructor must read and write fields in the same order.
 */
package com.meituan.android.qcsc.business.model.config;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.business.screen.ScreenChangeNotifier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class Partner implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("partnerId")
    public int partnerId;
    @SerializedName("partnerName")
    public String partnerName;
    @SerializedName("partnerCarTypeId")
    public int partnerCarTypeId;
    @SerializedName("partnerCarTypeName")
    public String partnerCarTypeName;
    @SerializedName("partnerCarTypeIcon")
    public String partnerCarTypeIcon;
    @SerializedName("partnerCarTypeGrayIcon")
    public String partnerCarTypeGrayIcon;
    @SerializedName("partnerIcon")
    public String partnerIcon;
    @SerializedName("partnerGrayIcon")
    public String partnerGrayIcon;
    @SerializedName("carTypeId")
    public int carTypeId;
    @SerializedName("defaultChecked")
    public boolean defaultChecked;
    @SerializedName("tag")
    public String tag;
    @SerializedName("uiStyle")
    public int uiStyle;
    @SerializedName("label")
    public String label;
    @SerializedName("supportThanksFee")
    public boolean supportThanksFee;
    @SerializedName("supportEDispatchFee")
    public boolean supportEDispatchFee;
    /**
     * Not annotated for Gson and not written to the Parcel, so it starts out null after parsing or
     * unparceling and is filled on the first getLabelText call.
     */
    public String cachedLabelText;
    @SerializedName("labels")
    public List<LabelItem> labels;

    public Partner() {

    }

    public final String joinLabels(List<LabelItem> labels, Context context) {
        // When PatchProxy.isSupport reports a redirect for this method id, the arguments go to
        // PatchProxy.accessDispatch and its result is returned instead of running the body below;
        // the other methods use the same guard with their own ids.
        if (PatchProxy.isSupport(new Object[]{
                labels, context
        }, this, changeQuickRedirect, 11319482)) {
            return (String) PatchProxy.accessDispatch(new Object[]{
                    labels, context
            }, this, changeQuickRedirect, 11319482);
        }
        StringBuilder labelString = new StringBuilder();
        // The width budget is 40% of the current screen width in pixels; for example, a 1080 px
        // screen gives 432.
        float maxWidth = ScreenChangeNotifier.getInstance().getWidthPx() * 0.4f;
        // totalWidth is an int, so each compound addition drops the fraction of the running sum.
        // Label widths of 200.5, 150.2 and 120 give 200, 350 and then 470, and the third label is
        // skipped against 432.
        int totalWidth = 0;
        if (labels != null && labels.size() > 0) {
            final int labelSize = labels.size();
            for (int i = 0; i < labelSize; i++) {
                LabelItem item = labels.get(i);
                // Labels that are null or empty are skipped before measuring, so they add no width
                // and no separator.
                if (TextUtils.isEmpty(item.label)) {
                    continue;
                }
                TextView labelView = createLabelView(item, context);
                // The text measured is the label cut to 8 characters, while the text appended
                // below is the full label. The running total only grows, so once it reaches the
                // budget no later label is appended.
                totalWidth += labelView.getPaint().measureText(truncateLabel(item.label));
                if (totalWidth < maxWidth) {
                    // The separator is added only once something has already been appended,
                    // so it does not depend on list position.
                    if (labelString.length() != 0) {
                        labelString.append(String.format("_%s", item.label));
                    } else {
                        labelString.append(item.label);
                    }
                }
            }
        }
        return labelString.toString();
    }

    public final String truncateLabel(String label) {
        if (PatchProxy.isSupport(new Object[]{
                label
        }, this, changeQuickRedirect, 2775450)) {
            return (String) PatchProxy.accessDispatch(new Object[]{
                    label
            }, this, changeQuickRedirect, 2775450);
        }
        // Labels longer than 8 characters keep their first 8; null, empty and shorter labels are
        // returned unchanged.
        if (!TextUtils.isEmpty(label) && label.length() > 8) {
            return label.substring(0, 8);
        }
        return label;
    }

    public String getLabelText(Context context) {
        if (PatchProxy.isSupport(new Object[]{
                context
        }, this, changeQuickRedirect, 4065)) {
            return (String) PatchProxy.accessDispatch(new Object[]{
                    context
            }, this, changeQuickRedirect, 4065);
        }
        // An empty join result is not cached in effect, so a partner with no usable labels is
        // joined again on every call.
        if (TextUtils.isEmpty(cachedLabelText)) {
            cachedLabelText = joinLabels(labels, context);
        }
        return cachedLabelText;
    }


    /**
     * Only the view's paint is read by joinLabels, so the text size set here decides how wide each
     * label measures.
     */
    public final TextView createLabelView(LabelItem item, Context context) {
        if (PatchProxy.isSupport(new Object[]{
                item, context
        }, this, changeQuickRedirect, 16049405)) {
            return (TextView) PatchProxy.accessDispatch(new Object[]{
                    item, context
            }, this, changeQuickRedirect, 16049405);
        }
        TextView labelView = new TextView(context);
        labelView.setTextSize(10);
        labelView.setSingleLine();
        // The length filter caps the view's text at 8 characters, the same limit truncateLabel
        // uses.
        labelView.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(8)
        });
        labelView.setText(item.label);
        return labelView;
    }


    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{
                dest, flags
        }, this, changeQuickRedirect, 14616665)) {
            PatchProxy.accessDispatch(new Object[]{
                    dest, flags
            }, this, changeQuickRedirect, 14616665);
        } else {
            dest.writeInt(this.partnerId);
            dest.writeString(this.partnerName);
            dest.writeInt(this.partnerCarTypeId);
            // carTypeId is written right after partnerCarTypeId, not in field declaration order.
            // The Parcel constructor reads it at the same position, and any change here must be
            // made there as well.
            dest.writeInt(this.carTypeId);
            dest.writeString(this.partnerCarTypeName);
            dest.writeString(this.partnerCarTypeIcon);
            dest.writeString(this.partnerCarTypeGrayIcon);
            dest.writeString(this.partnerGrayIcon);
            dest.writeString(this.partnerIcon);
            dest.writeString(this.tag);
            // Booleans are written as single bytes, 1 for true and 0 for false, and read back as
            // nonzero means true.
            dest.writeByte(this.defaultChecked ? (byte) 1 : (byte) 0);
            dest.writeInt(this.uiStyle);
            dest.writeString(this.label);
            dest.writeByte(this.supportThanksFee ? (byte) 1 : (byte) 0);
            dest.writeByte(this.supportEDispatchFee ? (byte) 1 : (byte) 0);
            // The labels list is written with writeTypedList and read back with
            // createTypedArrayList using LabelItem.CREATOR.
            dest.writeTypedList(this.labels);
        }
    }

    public Partner(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{
                in
        }, this, changeQuickRedirect, 5780872)) {
            PatchProxy.accessDispatch(new Object[]{
                    in
            }, this, changeQuickRedirect, 5780872);
        } else {
            this.partnerId = in.readInt();
            this.partnerName = in.readString();
            this.partnerCarTypeId = in.readInt();
            this.carTypeId = in.readInt();
            this.partnerCarTypeName = in.readString();
            this.partnerCarTypeIcon = in.readString();
            this.partnerCarTypeGrayIcon = in.readString();
            this.partnerGrayIcon = in.readString();
            this.partnerIcon = in.readString();
            this.tag = in.readString();
            this.defaultChecked = in.readByte() != 0;
            this.uiStyle = in.readInt();
            this.label = in.readString();
            this.supportThanksFee = in.readByte() != 0;
            this.supportEDispatchFee = in.readByte() != 0;
            this.labels = in.createTypedArrayList(LabelItem.CREATOR);
        }
    }

    /**
     * Android uses this creator to rebuild Partner instances and arrays from a Parcel; each
     * instance goes through the Parcel constructor.
     */
    public static final Parcelable.Creator<Partner> CREATOR = new Parcelable.Creator<Partner>() {
        @Override
        public Partner createFromParcel(Parcel source) {
            return new Partner(source);
        }

        @Override
        public Partner[] newArray(int size) {
            return new Partner[size];
        }
    };
}
