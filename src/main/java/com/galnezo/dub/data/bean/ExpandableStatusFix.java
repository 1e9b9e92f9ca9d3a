/*
 * Contract for objects that store and return a single StatusType value through a setter and
 * getter.
 */
package com.galnezo.dub.data.bean;

public interface ExpandableStatusFix {
    void setStatus(StatusType status);
    StatusType getStatus();
}
