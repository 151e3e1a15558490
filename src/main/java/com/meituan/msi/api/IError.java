package com.meituan.msi.api;

/**
 * The kind and detail code of an msi error: getType says which side caused it (see ApiError's
 * TYPE_ constants), getSubCode the code within that side.
 */
public interface IError {
    int getSubCode();

    int getType();
}
