/*
 * A signed-in user as Gson reads it from a login reply; fields the reply lacks stay null.
 */
package com.hnyl.core.model;

public class UserBean {

    private String uid;

    private String token;

    private String username;

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }
}
