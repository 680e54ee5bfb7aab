/*
 * Retrieves the role codes a user holds within an application from the privilege server, with the
 * same remote app id and URL property as the function lookup. Results are cached per appId and
 * userId under a "remote.role." key. The raw Set carries no element type.
 */
package com.garteria.remote.service;

import java.util.Set;

import org.springframework.beans.factory.annotation.Value;

public class RoleRemoteService extends RemoteService {

    @Value("${remote.privilege.server.url}")
    private String privilegeServerUrl;

    public RoleRemoteService() {
        setRemoteAppId("sp-privilege");
    }

    public Set<String> listRoleCodes(String appId, String userId) {

        return getCacheHelper().fetchData(Set.class, "remote.role.listRoleCodes." + appId + "." + userId, cacheTime, () -> {
            String url = privilegeServerUrl + "/api/role/listCodesByAppIdAndUserId";
            url += "?appId=" + appId + "&userId=" + userId;

            return getForObject(url, Set.class);
        });
    }

    public void setPrivilegeServerUrl(String privilegeServerUrl) {
        this.privilegeServerUrl = privilegeServerUrl;
    }
}
