/*
 * Empty outer type whose nested ListItem holds public id, title and cover strings.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;

public class ListBean implements Serializable {

    public static class ListItem implements Serializable {

        public String id;
        public String title;
        public String cover;
    }
}
