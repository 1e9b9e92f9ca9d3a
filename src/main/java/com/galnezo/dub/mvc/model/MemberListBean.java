/*
 * Serializable member list with a remain count, exposed only through getters. Its fields are
 * private and it has no setters or constructor, so values can only arrive through deserialization
 * or reflection. getData returns null when the list was never filled.
 */
package com.galnezo.dub.mvc.model;

import java.io.Serializable;
import java.util.List;

public class MemberListBean implements Serializable {
    private int remain;
    private List<Data> data;

    public int getRemain() {
        return remain;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * Each entry holds five read-only strings: uid, name, face, mail and master.
     */
    public static class Data implements Serializable {
        private String uid;
        private String name;
        private String face;
        private String mail;
        private String master;

        public String getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public String getFace() {
            return face;
        }

        public String getMail() {
            return mail;
        }

        public String getMaster() {
            return master;
        }
    }
}
