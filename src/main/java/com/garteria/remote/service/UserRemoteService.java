/*
 * Reads users from the org server and authenticates logins. It can find a user by id or by
 * identifier, and list a user's departments or department codes. Every lookup goes through the
 * cache helper, keyed by method name and argument. login alone bypasses the cache and posts the
 * UserLoginVo as the request body.
 */
package com.garteria.remote.service;

import com.garteria.remote.vo.Department;
import com.garteria.remote.vo.User;
import com.garteria.remote.vo.UserLoginVo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Value;

public class UserRemoteService extends RemoteService {

    @Value("${remote.org.server.url}")
    private String orgServerUrl;


    public UserRemoteService() {
        setRemoteAppId("sp-org");
    }

    public User find(String userId) {

        return getCacheHelper().fetchData(User.class, "remote.user.find." + userId, cacheTime, () -> {
            // The user id goes into the path here, while listDepartments and listDepartmentCodes
            // pass it as the query parameter "id".
            String url = orgServerUrl + "/api/user/" + userId;
            return getForObject(url, User.class);
        });
    }

    public User findByIdentifier(String identifier) {

        return getCacheHelper().fetchData(User.class, "remote.user.findByIdentifier." + identifier, cacheTime, () -> {
            String url = orgServerUrl + "/api/user/findByIdentifier";
            url += "?identifier=" + identifier;

            return getForObject(url, User.class);
        });
    }


    public User login(UserLoginVo userLoginVo) {
        String url = orgServerUrl + "/api/user/login";

        try {
            // Any exception from the post is swallowed and the method returns null, so callers see
            // only null and never the cause.
            return postForObject(url, userLoginVo, User.class);
        } catch (Exception e) {
            return null;
        }
    }

    public List<Department> listDepartments(String userId) {
        // An anonymous subclass captures ArrayList<Department> as a Type, so the element type
        // reaches the cache helper and getForObject.
        final Type dataType = new ArrayList<Department>() {
        }.getClass().getGenericSuperclass();

        return getCacheHelper().fetchData(dataType, "remote.user.listDepartments." + userId, cacheTime, () -> {
            String url = orgServerUrl + "/api/user/listDepartments";
            url += "?id=" + userId;

            return getForObject(url, dataType);
        });
    }


    public Set<String> listDepartmentCodes(String userId) {
        // The Set here is raw, so unlike listDepartments no element type is supplied.
        return getCacheHelper().fetchData(Set.class, "remote.user.listDepartmentCodes." + userId, cacheTime, () -> {
            String url = orgServerUrl + "/api/user/listDepartmentCodes";
            url += "?id=" + userId;

            return getForObject(url, Set.class);
        });
    }


    public void setOrgServerUrl(String orgServerUrl) {
        this.orgServerUrl = orgServerUrl;
    }
}
