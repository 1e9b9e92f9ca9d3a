/*
 * Wrapper of a CommentBean list; unlike most beans here, it is not Serializable.
 */
package com.galnezo.dub.data.bean.com;

import java.util.List;

public class CommentListBean {
    private List<CommentBean> data;

    public List<CommentBean> getData() {
        return this.data;
    }
}
