package com.dc.angry.api.service.helper;

import com.dc.angry.api.service.external.ISocialLoginService;
import com.dc.angry.base.task.ITask;

/**
 * Exchanges a channel's uid and token for the game's account at the login server.
 */
public interface ILoginHelper {
    ITask<LoginResultInfo> login(String sender, String serviceProvider, ISocialLoginService.UidAndToken uidAndToken);

    class LoginResultInfo {
        public final String uid;
        public final String token;

        public LoginResultInfo(String uid, String token) {
            this.uid = uid;
            this.token = token;
        }
    }
}
