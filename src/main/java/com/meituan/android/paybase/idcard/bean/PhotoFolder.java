package com.meituan.android.paybase.idcard.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A folder of the phone's photo album: its name and the paths of its photos.
 */
public class PhotoFolder implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private ArrayList<String> photoList;

    public PhotoFolder(String name, ArrayList<String> photoList) {
        this.name = name;
        this.photoList = photoList;
    }

    public String getName() {
        return name;
    }

    public ArrayList<String> getPhotoList() {
        return photoList;
    }
}
