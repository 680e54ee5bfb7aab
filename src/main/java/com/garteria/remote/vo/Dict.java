/*
 * Plain bean for one dictionary entry: the app it belongs to, its type, its code and the name
 * shown for it. Lookups in the test name an entry by app, type and code, for example demo, sex and
 * 2 giving Female.
 */
package com.garteria.remote.vo;

public class Dict {

    /** 应用ID */
    private String appId;

    /** 类型 */
    private String type;

    /** 代码 */
    private String code;

    /** 名称 */
    private String name;

    public String getAppId() {
        return this.appId;
    }

    public String getType() {
        return this.type;
    }

    public String getCode() {
        return this.code;
    }

    public String getName() {
        return this.name;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

}
