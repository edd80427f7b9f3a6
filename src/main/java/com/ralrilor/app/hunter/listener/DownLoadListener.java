/*
 * Callback pair reporting progress against a total, both longs, or a failure as a Throwable.
 */
package com.ralrilor.app.hunter.listener;

public interface DownLoadListener {
    void onLoading(long progress, long total);

    void error(Throwable e);
}
