/*
 * Wraps one UserInfoRT set at construction; there is no setter, so the reference cannot be
 * replaced.
 */
package com.welmevan.data.events;

import com.welmevan.data.model.UserInfoRT;

public class UpdateUserInfoEvent {
    private UserInfoRT userInfoRT;

    public UpdateUserInfoEvent(UserInfoRT userInfoRT) {
        this.userInfoRT = userInfoRT;
    }

    public UserInfoRT getUserInfoRT() {
        return userInfoRT;
    }
}
