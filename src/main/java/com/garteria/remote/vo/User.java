/*
 * Plain bean for a user: id, the identifier used to log in, and display name. The id and the
 * identifier are separate keys, as in the test where identifier bob belongs to id 2.
 */
package com.garteria.remote.vo;

public class User {

    /** ID */
    private String id;

    /** 登录标识 */
    private String identifier;

    /** 姓名 */
    private String name;

    public String getId() {
        return this.id;
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public String getName() {
        return this.name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setName(String name) {
        this.name = name;
    }

}
