/*
 * Obtains a token for calling another application. It posts appId, appSecret and remoteAppId as a
 * JSON body to the token server and reads the "token" field of the reply. Results are cached for a
 * fixed 3600 rather than cacheTime, keyed by appId and remoteAppId only, so the secret does not
 * take part in the key.
 */
package com.garteria.remote.service;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.ext.json.JsonUtils;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.web.client.RestTemplate;

public class TokenRemoteService extends RemoteService {

    @Value("${remote.token.server.url}")
    private String tokenServerUrl;

    public String getRemoteAppToken(String appId, String appSecret, String remoteAppId) {

        return getCacheHelper().fetchData(String.class, "remote.token." + appId + "." + remoteAppId, 3600, () -> {
            // A new RestTemplate is built here instead of using the inherited getForObject or
            // postForObject. This service also sets no remote app id in a constructor.
            RestTemplate restTemplate = new RestTemplate();
            String url = tokenServerUrl + "/api/token/getRemoteAppToken";

            Map<String, String> params = new HashMap<>();
            params.put("appId", appId);
            params.put("appSecret", appSecret);
            params.put("remoteAppId", remoteAppId);

            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_JSON_UTF8);
            HttpEntity<Map<String, String>> entity = new HttpEntity<>(params, headers);

            String resultString = restTemplate.postForObject(url, entity, String.class);
            Map<String, String> result = JsonUtils.fromJson(resultString, Map.class);
            // A reply without a "token" field yields null, which is handed back to the cache
            // helper as the value.
            return result.get("token");
        });
    }

    public void setTokenServerUrl(String tokenServerUrl) {
        this.tokenServerUrl = tokenServerUrl;
    }
}
