/*
 * Serializable wrapper whose only field, data, holds one AccountBean or null.
 */
package com.galnezo.dub.mvc.model;

import java.io.Serializable;

public class AccountResponseBean implements Serializable {
    public AccountBean data;
}
