/*
 * Base of the remote services. Each GET or POST carries an X-Token-App header that tokenHeaders
 * fetches from tokenRemoteService, so every request first asks for a token. The token request uses
 * the app.id and app.secret properties and the remote app id set through setRemoteAppId. The
 * RestTemplate and CacheHelper belong to each instance, and subclasses reach the cache through
 * getCacheHelper and cacheTime.
 */
package com.garteria.remote.service;

import java.lang.reflect.Type;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.ext.cache.CacheHelper;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.web.client.RestTemplate;

/**
 * Base of the remote services: calls the remote app over JSON, sending the token that the token server
 * gives this app for it as X-Token-App.
 */
public class RemoteService {

    /** 缓存时间(秒) */
    protected int cacheTime = 600;

    @Value("${app.id}")
    private String appId;

    @Value("${app.secret}")
    private String appSecret;

    @Resource
    private TokenRemoteService tokenRemoteService;

    private final CacheHelper cacheHelper = new CacheHelper();

    private final RestTemplate restTemplate = new RestTemplate();

    /**
     * Null until setRemoteAppId runs, and passed as it stands to getRemoteAppToken.
     */
    private String remoteAppId;

    public <T> T getForObject(String url, Type type) {
        HttpEntity<Object> entity = new HttpEntity<>(tokenHeaders());
        // exchange with a ParameterizedTypeReference keeps generic arguments such as
        // List<Department> for the JSON mapping, which a Class cannot carry; T is unchecked, so
        // the caller's assignment decides it.
        return restTemplate.exchange(url, HttpMethod.GET, entity, ParameterizedTypeReference.<T>forType(type)).getBody();
    }

    public <T> T postForObject(String url, Object request, Class<T> type) {
        return restTemplate.postForObject(url, new HttpEntity<>(request, tokenHeaders()), type);
    }

    private HttpHeaders tokenHeaders() {
        HttpHeaders headers = new HttpHeaders();
        headers.set("X-Token-App", tokenRemoteService.getRemoteAppToken(appId, appSecret, remoteAppId));
        return headers;
    }

    protected CacheHelper getCacheHelper() {
        return cacheHelper;
    }

    public void setRemoteAppId(String remoteAppId) {
        this.remoteAppId = remoteAppId;
    }
}
