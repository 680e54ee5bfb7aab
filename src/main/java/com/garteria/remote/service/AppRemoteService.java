/*
 * Looks up an App by code on the app server. It builds a GET to the findByCode endpoint and hands
 * it to the inherited cache helper under the key "remote.app." plus the code, for the inherited
 * cacheTime.
 */
package com.garteria.remote.service;

import com.garteria.remote.vo.App;

import org.springframework.beans.factory.annotation.Value;

public class AppRemoteService extends RemoteService {

    @Value("${remote.app.server.url}")
    private String appServerUrl;

    public AppRemoteService() {
        setRemoteAppId("sp-app");
    }

    public App findByCode(String code) {
        return getCacheHelper().fetchData(App.class, "remote.app." + code, cacheTime, () -> {
            String url = appServerUrl + "/api/app/findByCode";
            url += "?code=" + code;

            return getForObject(url, App.class);
        });
    }

    public void setAppServerUrl(String appServerUrl) {
        this.appServerUrl = appServerUrl;
    }
}
