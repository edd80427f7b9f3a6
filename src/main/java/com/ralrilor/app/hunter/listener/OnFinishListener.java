/*
 * Generic one-method callback that hands a finished result of type T to the listener.
 */
package com.ralrilor.app.hunter.listener;

public interface OnFinishListener<T> {

    void onFinished(T result);
}
