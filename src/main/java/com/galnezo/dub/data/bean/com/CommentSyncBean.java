/*
 * Non-serializable two-level response: getData returns a DataBean whose getList yields
 * MessageResponseBean.DataBean rows, and both levels are null unless filled reflectively.
 */
package com.galnezo.dub.data.bean.com;

import com.galnezo.dub.data.bean.MessageResponseBean;

import java.util.List;

public class CommentSyncBean {
    private DataBean data;

    public DataBean getData() {
        return this.data;
    }

    public static class DataBean {
        private List<MessageResponseBean.DataBean> list;

        public List<MessageResponseBean.DataBean> getList() {
            return this.list;
        }
    }
}
