/*
 * Carries one AppConfig in a public field, set by the constructor and reassignable afterwards.
 */
package com.ralrilor.app.hunter.event;

import com.ralrilor.app.hunter.network.response.entity.AppConfig;

public class AppConfigEvent {

    public AppConfig config;

    public AppConfigEvent(AppConfig config) {
        this.config = config;
    }
}
