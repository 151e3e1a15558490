package com.meituan.android.identifycardrecognizer.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The identity card details of an OCR result (ImageOcrResult); nothing reads its fields yet.
 */
@JsonBean
public class IdentifyInfo implements Serializable {
}
