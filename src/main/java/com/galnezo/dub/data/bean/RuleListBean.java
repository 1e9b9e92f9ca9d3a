/*
 * Serializable wrapper for a single list of rule strings.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class RuleListBean implements Serializable {

    public List<String> rule;
}
