package com.ralrilor.app.hunter.event;

//网络变化事件
public class NetEvent {
    //无网络
    public static final int TYPE_NONE = 0x03;
    //wifi网络
    public static final int TYPE_WIFI = 0x01;
    //流量网络
    public static final int TYPE_MOBILE = 0x02;
    //所有网络类型
    public static final int TYPE_ALL = 0x03;

    /**
     * TYPE_NONE and TYPE_ALL are both 0x03 (TYPE_WIFI | TYPE_MOBILE), so curType cannot tell them
     * apart.
     */
    public int curType;

    public NetEvent(int curType) {
        this.curType = curType;
    }
}
