package com.galnezo.dub.view;

/**
 * 链接类型定义
 */

public enum LinkType {
    /** 网页链接URL */
    LINK_TYPE,
    /** @信息 */
    MENTION_TYPE,
    /** 自定义 */
    SELF
}
