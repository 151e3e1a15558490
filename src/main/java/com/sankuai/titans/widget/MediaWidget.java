package com.sankuai.titans.widget;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * The media picker of the web container: the picked photos come back to the picker callback
 * that the opening page set.
 */
public class MediaWidget {

    /** Gets the picked media (the picker's result extras; null when nothing came back). */
    public interface PickerCallback {
        void onPicked(Bundle result);
    }

    private static final MediaWidget INSTANCE = new MediaWidget();

    private PickerCallback pickerCallback;

    public static MediaWidget getInstance() {
        return INSTANCE;
    }

    public synchronized void setPickerCallback(PickerCallback callback) {
        this.pickerCallback = callback;
    }

    /** Hands result to the callback once, then forgets the callback. */
    public void raisePickerCallback(Bundle result) {
        PickerCallback callback;
        synchronized (this) {
            callback = pickerCallback;
            pickerCallback = null;
        }
        if (callback != null) {
            callback.onPicked(result);
        }
    }

    /**
     * Opens the album for the builder's media type; the picked items come back to the activity's
     * onActivityResult under the builder's request code. More than one item may be picked when
     * its maxCount is above 1.
     */
    public void openMediaPicker(Activity activity, PickerBuilder builder) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType((builder.mediaType == null ? "image" : builder.mediaType) + "/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, builder.maxCount > 1);
        activity.startActivityForResult(intent, builder.requestCode);
    }

    /**
     * The photos picked in the album that openMediaPicker opened, as their uris under
     * "SELECTED_PHOTOS"; null when the picker was cancelled.
     */
    public static Bundle onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, String token) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        ArrayList<String> photos = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                photos.add(String.valueOf(clip.getItemAt(i).getUri()));
            }
        } else if (data.getData() != null) {
            photos.add(data.getData().toString());
        }
        Bundle result = new Bundle();
        result.putStringArrayList("SELECTED_PHOTOS", photos);
        return result;
    }
}
