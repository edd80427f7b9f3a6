/*
 * Sets up app-wide state once, when the process starts. It keeps the application context for
 * static access, then starts the utility library, the logger, the local database and the network
 * receiver, in that order.
 */
package com.ralrilor.app.hunter;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.ralrilor.app.hunter.db.manager.DbHelper;
import com.ralrilor.app.hunter.receivers.NetBroadcastReceiver;

public class HApplication extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Utils.init(this);
        Logger.addLogAdapter(new AndroidLogAdapter());
        DbHelper.init(this);
        new NetBroadcastReceiver().regist();
    }
}
