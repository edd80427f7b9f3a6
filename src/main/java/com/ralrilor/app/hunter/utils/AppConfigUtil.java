/*
 * Fetches the app settings, keeps them as JSON in ConfigMgr under "app_config", and reads them
 * back. update runs the request: on success it stores the JSON, updates TaskUtil's mission-type
 * mapping and posts an AppConfigEvent. get parses the stored JSON, so it returns what the last
 * successful fetch kept, even from an earlier run.
 */
package com.ralrilor.app.hunter.utils;

import com.google.gson.Gson;
import com.ralrilor.app.hunter.db.manager.ConfigMgr;
import com.ralrilor.app.hunter.event.AppConfigEvent;
import com.ralrilor.app.hunter.network.BaseCallBack;
import com.ralrilor.app.hunter.network.NetworkManager;
import com.ralrilor.app.hunter.network.response.CommonResponse;
import com.ralrilor.app.hunter.network.response.entity.AppConfig;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The app settings (queryAppConfigs), kept in ConfigMgr so that the next start has them at once.
 */
public class AppConfigUtil {

    /**
     * Fetches the settings; once they arrive they are kept, give the mission types their names and
     * order, and are posted as an AppConfigEvent.
     */
    public static void update() {
        NetworkManager.queryAppConfigs(new BaseCallBack<AppConfig>() {
            @Override
            public void onSuccess(Call<CommonResponse<AppConfig>> call, Response<CommonResponse<AppConfig>> response, AppConfig config) {
                if (config != null) {
                    // Saved before anything else, so get() already returns these settings by the
                    // time listeners of the event read them.
                    ConfigMgr.add("app_config", new Gson().toJson(config));
                    // holderMapping has run before the event is posted.
                    TaskUtil.holderMapping(config);
                    EventBus.getDefault().post(new AppConfigEvent(config));
                }
            }

            // A failed fetch changes nothing: the settings kept earlier stay in place and no event
            // is posted.
            @Override
            public void onError(Call<CommonResponse<AppConfig>> call, Response<CommonResponse<AppConfig>> response, String errMsg) {
            }
        });
    }

    /**
     * The settings last kept; null before the first fetch arrives.
     */
    public static AppConfig get() {
        String json = ConfigMgr.getString("app_config");
        // Each call parses again and returns a new object, so changing it does not change what is
        // stored.
        return json == null ? null : new Gson().fromJson(json, AppConfig.class);
    }
}
