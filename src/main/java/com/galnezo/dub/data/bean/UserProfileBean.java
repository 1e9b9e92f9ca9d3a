/*
 * Holds a user name and the googleHeadIc string, both set through the only constructor and
 * replaceable afterwards through setters.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;

/**
 * Declaring the two-argument constructor removes the implicit no-argument one, so every instance
 * is created with both values supplied, and either may be null.
 */
public class UserProfileBean implements Serializable{
    public UserProfileBean(String userName, String googleHeadIc) {
        this.userName = userName;
        this.googleHeadIc = googleHeadIc;
    }

    public String getGoogleHeadIc() {
        return googleHeadIc;
    }

    public void setGoogleHeadIc(String googleHeadIc) {
        this.googleHeadIc = googleHeadIc;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    private String userName;
    private String googleHeadIc;
}
