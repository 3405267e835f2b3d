/*
 * Abstract receiver for one UserInfoRT value passed in by its caller.
 */
package app.common.helper;

import com.welmevan.data.model.UserInfoRT;

public abstract class UserInfoCallback {
    public abstract void onUserInfo(UserInfoRT info);
}
