package com.beltador.niuess.base;

/**
 * JSON envelope of every backend reply: {"code": 0, "message": "...", "data": ...}. Code 0 means
 * success.
 * <p>
 * Subclasses either name their payload type (extends BaseResponse&lt;Payload&gt;) or extend the
 * raw type and declare their own data field; ToolUtils.toObject handles both.
 */
public class BaseResponse<T> {
    private int code;
    private String message;
    private T data;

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
