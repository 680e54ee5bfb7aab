/*
 * Reads departments from the org server through the inherited cache helper. It can fetch a single
 * department by code, or the list that listAllByCode returns for a code. Each result is keyed by
 * its method's prefix followed by the code, so the two methods never share an entry.
 */
package com.garteria.remote.service;

import com.garteria.remote.vo.Department;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Value;

public class DepartmentRemoteService extends RemoteService {

    @Value("${remote.org.server.url}")
    private String orgServerUrl;


    public DepartmentRemoteService() {
        setRemoteAppId("sp-org");
    }

    public Department findByCode(String code) {
        return getCacheHelper().fetchData(Department.class, "remote.department." + code, cacheTime, () -> {
            String url = orgServerUrl + "/api/department/findByCode";
            url += "?code=" + code;

            return getForObject(url, Department.class);
        });
    }

    public List<Department> listAllByCode(String code) {
        // The empty anonymous ArrayList subclass keeps its generic superclass. That gives a Type
        // of ArrayList<Department>, which is passed both to the cache helper and to getForObject.
        final Type dataType = new ArrayList<Department>() {
        }.getClass().getGenericSuperclass();

        return getCacheHelper().fetchData(dataType, "remote.department.listAllByCode." + code, cacheTime, () -> {
            String url = orgServerUrl + "/api/department/listAllByCode";
            url += "?code=" + code;

            return getForObject(url, dataType);
        });
    }


    public void setOrgServerUrl(String orgServerUrl) {
        this.orgServerUrl = orgServerUrl;
    }
}
