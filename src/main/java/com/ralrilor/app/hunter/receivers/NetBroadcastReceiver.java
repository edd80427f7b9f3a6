/*
 * Listens for system connectivity broadcasts and republishes the current network state on the
 * default EventBus as a NetEvent. The constructor caches the ConnectivityManager from the
 * application context. Nothing is received until regist() is called. Each broadcast re-queries
 * both network types rather than reading the intent's extras.
 */
package com.ralrilor.app.hunter.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralrilor.app.hunter.HApplication;
import com.ralrilor.app.hunter.event.NetEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Reports connectivity changes as NetEvent codes: 1 Wi-Fi only, 2 mobile only, 3 both, 0 none.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    ConnectivityManager connectivityManager;

    public NetBroadcastReceiver() {
        connectivityManager = (ConnectivityManager)
                HApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Registers against the application context, so the registration is not tied to any activity's
     * lifecycle.
     */
    public void regist(){
        HApplication.getContext().registerReceiver(this, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // If the system service lookup returned null, broadcasts are ignored and no event is
        // posted.
        if(connectivityManager != null){
            NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            // getNetworkInfo can return null for a network type the device lacks, and null counts
            // as not connected.
            boolean hasMobile = mobNetInfo == null ? false : mobNetInfo.isConnected();
            boolean hasWifi = wifiNetInfo == null ? false : wifiNetInfo.isConnected();

            // Exactly one event is posted per broadcast; for example, Wi-Fi connected with mobile
            // down posts TYPE_WIFI.
            if(hasMobile && !hasWifi){
                EventBus.getDefault().post(new NetEvent(NetEvent.TYPE_MOBILE));
            }else if(!hasMobile && hasWifi){
                EventBus.getDefault().post(new NetEvent(NetEvent.TYPE_WIFI));
            }else if(hasMobile && hasWifi){
                EventBus.getDefault().post(new NetEvent(NetEvent.TYPE_ALL));
            } else{
                // Neither network connected.
                EventBus.getDefault().post(new NetEvent(NetEvent.TYPE_NONE));
            }
        }



    }
}
