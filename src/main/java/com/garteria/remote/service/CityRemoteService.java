/*
 * Looks up a City by code on the address server. findByCode builds a GET to the city endpoint and
 * passes it to the inherited cache helper under the key "remote.city." plus the code, using the
 * inherited cacheTime.
 */
package com.garteria.remote.service;

import com.garteria.remote.vo.City;

import org.springframework.beans.factory.annotation.Value;

public class CityRemoteService extends RemoteService {

    @Value("${remote.address.server.url}")
    private String addressServerUrl;

    public CityRemoteService() {
        setRemoteAppId("sp-address");
    }

    public City findByCode(String code) {

        return getCacheHelper().fetchData(City.class, "remote.city." + code, cacheTime, () -> {
            String url = addressServerUrl + "/api/city/findByCode";
            url += "?code=" + code;

            return getForObject(url, City.class);
        });
    }

    public void setAddressServerUrl(String addressServerUrl) {
        this.addressServerUrl = addressServerUrl;
    }
}
