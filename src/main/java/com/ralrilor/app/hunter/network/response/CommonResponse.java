/*
 * The app only reads these fields. T is the type of d; for example, the version check reads it as
 * NewVersion.
 */
package com.ralrilor.app.hunter.network.response;

/**
 * The envelope of every server answer: code c (0 is success), message m and data d.
 */
public class CommonResponse<T> {
    private int c;
    private String m;
    private T d;

    public int getC() {
        return c;
    }

    public String getM() {
        return m;
    }

    public T getD() {
        return d;
    }
}
