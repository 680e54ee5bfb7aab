/*
 * Plain bean for a department's code and name; the tests tell departments apart by code alone.
 */
package com.garteria.remote.vo;

public class Department {

    /** 代码 */
    private String code;

    /** 名称 */
    private String name;

    public String getCode() {
        return this.code;
    }

    public String getName() {
        return this.name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

}
