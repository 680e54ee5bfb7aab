/*
 * Retrieves the function codes a user holds within an application from the privilege server.
 * Results are cached per pair of appId and userId. The Set is requested as a raw type, so no
 * element type is given to the cache helper or to getForObject.
 */
package com.garteria.remote.service;

import java.util.Set;

import org.springframework.beans.factory.annotation.Value;

public class FunctionRemoteService extends RemoteService {

    @Value("${remote.privilege.server.url}")
    private String privilegeServerUrl;

    public FunctionRemoteService() {
        setRemoteAppId("sp-privilege");
    }

    public Set<String> listFunctions(String appId, String userId) {

        return getCacheHelper().fetchData(Set.class, "remote.function.listFunctions." + appId + "." + userId, cacheTime, () -> {
            String url = privilegeServerUrl + "/api/function/listCodesByAppIdAndUserId";
            url += "?appId=" + appId + "&userId=" + userId;

            return getForObject(url, Set.class);
        });
    }

    public void setPrivilegeServerUrl(String privilegeServerUrl) {
        this.privilegeServerUrl = privilegeServerUrl;
    }
}
