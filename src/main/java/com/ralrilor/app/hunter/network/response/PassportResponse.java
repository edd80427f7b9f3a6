/*
 * Also read-only. errNum is text, so success is a string comparison with "0" rather than a number
 * test.
 */
package com.ralrilor.app.hunter.network.response;

/**
 * The passport's envelope: errNum "0" is success, errMsg the message, transdata the data.
 */
public class PassportResponse<T> {
    private String errNum;
    private String errMsg;
    private T transdata;

    public String getErrNum() {
        return errNum;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public T getTransdata() {
        return transdata;
    }
}
