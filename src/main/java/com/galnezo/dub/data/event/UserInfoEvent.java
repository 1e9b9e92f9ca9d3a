/*
 * Wraps one AccountBean behind a getter only; it keeps the same object, not a copy.
 */
package com.galnezo.dub.data.event;

import com.galnezo.dub.mvc.model.AccountBean;

public class UserInfoEvent {
    private AccountBean user;

    public UserInfoEvent(AccountBean user) {
        this.user = user;
    }

    public AccountBean getUser() {
        return user;
    }
}
