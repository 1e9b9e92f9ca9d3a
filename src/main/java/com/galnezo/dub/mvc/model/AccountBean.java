/*
 * Serializable account record made only of public fields, with no logic of its own. Every field is
 * a string except the int val and the booleans bb, tbu and ubt. A field such as expires_date_ms
 * therefore has to be parsed before any numeric use.
 */
package com.galnezo.dub.mvc.model;

import java.io.Serializable;

public class AccountBean implements Serializable {
    public String uid;
    public String fid;
    public String pid;
    public String master;
    public int val;
    public String sub;
    public String pn;
    public String expires_date_ms;
    public String shelf;
    public String app_id;
    public String app_os;
    public String app_name;
    public String brand_uid;
    public String brand_mail;
    public boolean bb;
    public boolean tbu;
    public boolean ubt;
    public String email;
    public String phone;
    public String logtype;
    public String msync;
    public String user_name;
    public String user_face;
    public String user_gender;
    public String user_birth;
}
