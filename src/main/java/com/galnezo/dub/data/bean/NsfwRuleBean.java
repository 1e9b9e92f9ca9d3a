/*
 * Serializable pair of ListPageBean values, nsfw and rule, each private behind a getter and setter
 * and null until set.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;

public class NsfwRuleBean implements Serializable {

    private ListPageBean nsfw;
    private ListPageBean rule;

    public ListPageBean getNsfw() {
        return nsfw;
    }

    public ListPageBean getRule() {
        return rule;
    }

    public void setNsfw(ListPageBean nsfw) {
        this.nsfw = nsfw;
    }

    public void setRule(ListPageBean rule) {
        this.rule = rule;
    }

}
