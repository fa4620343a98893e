package com.velvonex.base.network;

/**
 * A backend answer: its code, message and data. Code 200 is success; the runner reports -1 when
 * the backend could not be reached or answered no JSON.
 */
public class ResponseResult<T> {

    public static final int SUCCESS = 200;

    private final int code;
    private final String message;
    private final T data;

    public ResponseResult(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
