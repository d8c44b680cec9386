/*
 * login resolves with a UidAndToken holding the channel id, uid and token, and getLoginInfo
 * returns that type without a task. Both login and logout take the activity. SocialExFactory codes
 * failures as SOCIAL_ERROR 808001 and SOCIAL_CANCEL 808002, and the ExFactory defaults make each
 * one into a ServiceException. BaseChannelLoginService passes the login's result on to
 * ILoginHelper.
 */
package com.dc.angry.api.service.external;

import android.app.Activity;

import com.dc.angry.api.exception.ExFactory;
import com.dc.angry.base.arch.action.Action0;
import com.dc.angry.base.proxy.IUserStateListener;
import com.dc.angry.base.task.ITask;

/**
 * Login through a third party (a channel's SDK), giving its uid and token.
 */
public interface ISocialLoginService {
    ITask<UidAndToken> login(Activity activity);

    UidAndToken getLoginInfo();

    void logout(Activity activity);

    Action0 registerUserStateListener(IUserStateListener listener);

    boolean isTourist();

    class UidAndToken {
        public final String channelId;
        public final String uid;
        public final String token;

        public UidAndToken(String channelId, String uid, String token) {
            this.channelId = channelId;
            this.uid = uid;
            this.token = token;
        }
    }

    enum SocialExFactory implements ExFactory {
        SOCIAL_ERROR(808001), SOCIAL_CANCEL(808002);

        private final int code;

        SocialExFactory(int code) {
            this.code = code;
        }

        @Override
        public int code() {
            return code;
        }
    }
}
