/*
 * Declares the game login as a task of UserInfo, an immutable pair of uid and token. It also
 * registers an IUserStateListener and hands back an Action0.
 */
package com.dc.angry.api.service.external;

import com.dc.angry.base.arch.action.Action0;
import com.dc.angry.base.proxy.IUserStateListener;
import com.dc.angry.base.task.ITask;

/**
 * The game's login: a channel login checked by the login server.
 */
public interface ILoginService {
    ITask<UserInfo> login();

    Action0 registerUserStateListener(IUserStateListener listener);

    class UserInfo {
        private final String uid;
        private final String token;

        public UserInfo(String uid, String token) {
            this.uid = uid;
            this.token = token;
        }

        public String getUid() {
            return uid;
        }

        public String getToken() {
            return token;
        }
    }
}
