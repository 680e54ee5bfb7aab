/*
 * Plain bean for a login attempt, an identifier with its password in clear text; the test reuses
 * one instance and changes only the password between attempts.
 */
package com.garteria.remote.vo;

public class UserLoginVo {

    /** 登录标识 */
    private String identifier;

    /** 密码 */
    private String password;

    public String getIdentifier() {
        return this.identifier;
    }

    public String getPassword() {
        return this.password;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}
