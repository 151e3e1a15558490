/*
 * Renders one cell of an image-picker grid: the constructor inflates the layout and wires the
 * image and camera views to onClick and the check box to onCheckedChanged, then bindItem or
 * setData fills in position, rowId and URI. Position 0 is laid out as a camera tile with image and
 * check box hidden. Clicks and user check changes go to an ItemActionListener with the bound
 * fields, while preventSelect hides programmatic setChecked calls from it.
 */
package com.meituan.qcs.client.android.ui.imagepicker.custom;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meituan.qcs.client.android.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;

public class ImagePickerGridItem extends RelativeLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Grid index of the bound row; 0 selects the camera layout, and setData forces it.
     */
    public int position;

    public long rowId;

    public Uri imageUri;

    public ImageView imageView = null;

    public ImageView cameraView = null;
    
    public CompoundButton selectBox = null;

    /**
     * Receives click and check callbacks; when null, both events are dropped.
     */
    public ItemActionListener listener;

    public Context context;

    /**
     * While true, onCheckedChanged skips the listener; bindItem and setData clear it after their
     * own setChecked, so a value set through setPreventSelectListener lasts only until the next
     * bind.
     */
    public boolean preventSelect;

    public ImagePickerGridItem(Context context) {
        this(context, null, 0);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 13576568)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 13576568);
        }
    }

    public ImagePickerGridItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 16244121)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 16244121);
        }
    }

    /**
     * The shorter constructors delegate here. When PatchProxy reports support for this id, the
     * call is dispatched there and inflation and view lookup are skipped.
     */
    public ImagePickerGridItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, 9754157)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, 9754157);
            return;
        }
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_review_imagelist_griditem, this);
        this.imageView = (ImageView) findViewById(R.id.image);
        this.cameraView = (ImageView) findViewById(R.id.camera);
        this.selectBox = (CompoundButton) findViewById(R.id.select);
        this.imageView.setOnClickListener(this);
        this.cameraView.setOnClickListener(this);
        this.selectBox.setOnCheckedChangeListener(this);
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public void setPreventSelectListener(boolean preventSelect) {
        this.preventSelect = preventSelect;
    }

    /**
     * Fields are stored first because the visibility rules below and later callbacks read them.
     * Example: bindItem(3, 42, uri, true) loads uri with Picasso, checks the box without
     * notifying, and shows image and box while hiding the camera.
     */
    public void bindItem(int position, long rowId, Uri imageUri, boolean isSelected) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), new Long(rowId), imageUri, new Byte(isSelected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 12479618)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), new Long(rowId), imageUri, new Byte(isSelected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 12479618);
            return;
        }
        this.position = position;
        this.rowId = rowId;
        this.imageUri = imageUri;

        if (imageUri != null)
            Picasso.with(this.context).load(imageUri).into(imageView);
        // Keeps this state restore from reaching the listener as a user selection.
        this.preventSelect = true;
        this.selectBox.setChecked(isSelected);
        this.preventSelect = false;
        this.imageView.setVisibility(this.position==0?View.GONE:View.VISIBLE);
        this.cameraView.setVisibility(this.position!=0?View.GONE:View.VISIBLE);
        this.selectBox.setVisibility(this.position==0?View.GONE:View.VISIBLE);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 11837143)) {
            PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 11837143);
            return;
        }
        // A null imageUri, as on the camera cell, suppresses the callback even with a listener
        // set.
        if(!this.preventSelect && this.listener != null && this.imageUri != null)
            this.listener.onItemCheckedChanged(buttonView, this.position, this.rowId, this.imageUri, isChecked);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 2113193)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 2113193);
            return;
        }
        // Fires for both the image and camera views; on the camera cell position is 0 and imageUri
        // is null.
        if(this.listener != null)
            listener.onItemClick(v, this.position, this.rowId, this.imageUri);
    }
    
    /**
     * Turns the cell into the camera tile by clearing rowId and imageUri and setting position 0;
     * isRear only sets the hidden box's checked state, without notifying the listener.
     */
    public void setData(boolean isRear){
        if (PatchProxy.isSupport(new Object[]{new Byte(isRear ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1742601)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isRear ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1742601);
            return;
        }
        this.position = 0;
        this.rowId = 0;
        this.imageUri = null;
        this.preventSelect = true;
        this.selectBox.setChecked(isRear);
        this.preventSelect = false;
        this.imageView.setVisibility(this.position==0?View.GONE:View.VISIBLE);
        this.cameraView.setVisibility(this.position!=0?View.GONE:View.VISIBLE);
        this.selectBox.setVisibility(this.position==0?View.GONE:View.VISIBLE);
    }

    /**
     * Item Action Listener
     */
    public interface ItemActionListener{
        /**
         * Listen click change on item check box
         * @param buttonView
         * @param position
         * @param rowId
         * @param imageUri
         * @param isChecked
         */
        void onItemCheckedChanged(CompoundButton buttonView, int position, long rowId, Uri imageUri, boolean isChecked);

        /**
         * Listen click on item
         * @param v
         * @param position
         * @param rowId
         * @param imageUri
         */
        void onItemClick(View v, int position, long rowId, Uri imageUri);
    }
}
