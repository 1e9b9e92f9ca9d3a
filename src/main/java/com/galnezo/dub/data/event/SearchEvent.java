/*
 * Holds one public keyword string, stored as given, null or empty included.
 */
package com.galnezo.dub.data.event;

public class SearchEvent {
    public String keyword;

    public SearchEvent(String keyword) {
        this.keyword = keyword;
    }
}
