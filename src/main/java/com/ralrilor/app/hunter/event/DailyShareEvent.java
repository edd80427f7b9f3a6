package com.ralrilor.app.hunter.event;

/**
 * 包 名:   com.ralrilor.app.hunter.event
 * 描    述: 每日任务分享事件
 */
public class DailyShareEvent {

    /**
     * Values for result; the constructor does not check them.
     */
    public static final int SUCCESS = 1;
    public static final int FAILED = 2;

    public int result;

    public DailyShareEvent(int result) {
        this.result = result;
    }
}
