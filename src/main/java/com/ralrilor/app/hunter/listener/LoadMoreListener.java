/*
 * Single-method callback, loadMore, taking no arguments and returning nothing.
 */
package com.ralrilor.app.hunter.listener;

public interface LoadMoreListener {
    void loadMore();
}
