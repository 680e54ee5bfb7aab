/*
 * Plain bean with a no-argument constructor and getters and setters for an app's id, code and
 * name, so a JSON mapper such as Jackson can fill it.
 */
package com.garteria.remote.vo;

public class App {

    /** ID */
    private String id;

    /** 代码 */
    private String code;

    /** 名称 */
    private String name;

    public String getId() {
        return this.id;
    }

    public String getCode() {
        return this.code;
    }

    public String getName() {
        return this.name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

}
