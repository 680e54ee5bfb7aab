/*
 * Fetches dictionary data from the dict server, always scoped by an appId and a type. It can
 * return a single entry by code, a nested map of entries, or a map from code to name. Every call
 * goes through the cache helper with a key built from the method name and all of its arguments
 * joined by dots.
 */
package com.garteria.remote.service;

import com.garteria.remote.vo.Dict;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Value;

public class DictRemoteService extends RemoteService {

    @Value("${remote.dict.server.url}")
    private String dictServerUrl;


    public DictRemoteService() {
        setRemoteAppId("sp-dict");
    }

    public Dict findByCode(String appId, String type, String code) {
        // For appId "a", type "t" and code "c", the key is "remote.dict.findByCode.a.t.c" and the
        // query is "?appId=a&type=t&code=c".
        return getCacheHelper().fetchData(Dict.class, "remote.dict.findByCode." + appId + "." + type + "." + code, cacheTime, () -> {
            String url = dictServerUrl + "/api/dict/findByCode";
            url += "?appId=" + appId + "&type=" + type + "&code=" + code;

            return getForObject(url, Dict.class);
        });
    }

    public Map<String, Map<String, Dict>> map(String appId, String type) {
        // The anonymous subclass captures HashMap<String, Map<String, Dict>> as a Type, so the
        // nested value type reaches the cache helper and getForObject.
        final Type dataType = new HashMap<String, Map<String, Dict>>() {
        }.getClass().getGenericSuperclass();

        return getCacheHelper().fetchData(dataType, "remote.dict.map." + appId + "." + type, cacheTime, () -> {
            String url = dictServerUrl + "/api/dict/map";
            url += "?appId=" + appId + "&type=" + type;

            return getForObject(url, dataType);
        });
    }


    public Map<String, String> mapCodeName(String appId, String type) {
        // The same capture, here for a flat map of String to String as returned by mapCodeName.
        final Type dataType = new HashMap<String, String>() {
        }.getClass().getGenericSuperclass();

        return getCacheHelper().fetchData(dataType, "remote.dict.mapCodeName." + appId + "." + type, cacheTime, () -> {
            String url = dictServerUrl + "/api/dict/mapCodeName";
            url += "?appId=" + appId + "&type=" + type;

            return getForObject(url, dataType);
        });
    }

    public void setDictServerUrl(String dictServerUrl) {
        this.dictServerUrl = dictServerUrl;
    }
}
