package com.meituan.android.identifycardrecognizer.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The passport details of an OCR result (ImageOcrResult); nothing reads its fields yet.
 */
@JsonBean
public class PassportInfo implements Serializable {
}
