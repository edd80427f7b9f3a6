package com.ralrilor.app.hunter.ui.fragment.pager;

import android.os.Message;
import android.support.annotation.NonNull;

/**
 * Callbacks from a pager to its host: switch the visible pager by index and send messages with a
 * flag.
 */
public interface IPagerHandler {

    /**
     * Show item
     *
     * @param fragmentIndex Index
     */
    void showItem(int fragmentIndex);

    /**
     * Show previous item
     */
    void showPrevious();

    /**
     * Send handle msg
     *
     * @param flag flag
     * @param msg message
     */
    void sendMsg(int flag, @NonNull Message msg);

    /**
     * Get current pager
     *
     * @return index
     */
    int getCurItemPos();

}
