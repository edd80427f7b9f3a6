package com.ralrilor.app.hunter.event;

//网络变化事件
public class NetEvent {
    //无网络
    public static final int TYPE_NONE = 0x00;
    //wifi网络
    public static final int TYPE_WIFI = 0x01;
    //流量网络
    public static final int TYPE_MOBILE = 0x02;
    //所有网络类型
    public static final int TYPE_ALL = 0x03;

    /**
     * TYPE_ALL is 0x03 (TYPE_WIFI | TYPE_MOBILE); TYPE_NONE is 0, no network.
     */
    public int curType;

    public NetEvent(int curType) {
        this.curType = curType;
    }
}
