package com.meituan.msi.api;

/**
 * The error code that a failed msi call reports, with the side that caused it: TYPE_DEFINED for
 * the codes an API documents for its callers, TYPE_INNER for failures inside msi or the app,
 * TYPE_CUSTOM for codes of a business module's own API.
 */
public class ApiError implements IError {
    public static final int TYPE_DEFINED = 1;
    public static final int TYPE_INNER = 2;
    public static final int TYPE_CUSTOM = 3;

    public final int code;
    public final int type;

    public ApiError(int code) {
        this(TYPE_DEFINED, code);
    }

    /** The error of the side type (TYPE_DEFINED, TYPE_INNER, TYPE_CUSTOM) with its code. */
    public ApiError(int type, int code) {
        this.type = type;
        this.code = code;
    }

    public static ApiError of(int code) {
        return new ApiError(code);
    }

    public static ApiError create(int code) {
        return new ApiError(code);
    }

    public static ApiError fromCode(int code) {
        return new ApiError(code);
    }

    public static ApiError getError(int code) {
        return new ApiError(code);
    }

    public static ApiError getErrorByCode(int code) {
        return new ApiError(code);
    }

    public static ApiError definedError(int code) {
        return new ApiError(code);
    }

    public static ApiError createGeneral(int code) {
        return new ApiError(code);
    }

    /** A code for the user's own doing, such as a cancelled dialog. */
    public static ApiError userError(int code) {
        return new ApiError(code);
    }

    public static ApiError cancelError(int code) {
        return new ApiError(code);
    }

    /** A code for parameters that break the API's rules. */
    public static ApiError paramError(int code) {
        return new ApiError(code);
    }

    public static ApiError noDataError(int code) {
        return new ApiError(code);
    }

    public static ApiError environmentError(int code) {
        return new ApiError(code);
    }

    public static ApiError getShareError(int code) {
        return new ApiError(code);
    }

    public static ApiError internalError(int code) {
        return new ApiError(TYPE_INNER, code);
    }

    public static ApiError innerError(int code) {
        return new ApiError(TYPE_INNER, code);
    }

    public static ApiError fromInnerCode(int code) {
        return new ApiError(TYPE_INNER, code);
    }

    public static ApiError createInner(int code) {
        return new ApiError(TYPE_INNER, code);
    }

    public static ApiError customError(int code) {
        return new ApiError(TYPE_CUSTOM, code);
    }

    public int getCode() {
        return code;
    }

    @Override
    public int getSubCode() {
        return code;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "ApiError{code=" + code + ", type=" + type + "}";
    }
}
