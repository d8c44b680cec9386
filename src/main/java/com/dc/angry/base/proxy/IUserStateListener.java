/*
 * onLogin receives an AccessToken holding the channel's uid, token, extra, channel id, provider
 * and whether the account is a tourist. onLogout receives an int code. Listeners are registered
 * through ILoginService or ISocialLoginService.
 */
package com.dc.angry.base.proxy;

/**
 * Told when the channel account logs in again or is logged out.
 */
public interface IUserStateListener {
    void onLogin(AccessToken token);

    void onLogout(int code);

    class AccessToken {
        public final String uid;
        public final String token;
        public final String extra;
        public final String channelId;
        public final String provider;
        public final boolean isTourist;

        public AccessToken(String uid, String token, String extra, String channelId, String provider, boolean isTourist) {
            this.uid = uid;
            this.token = token;
            this.extra = extra;
            this.channelId = channelId;
            this.provider = provider;
            this.isTourist = isTourist;
        }
    }
}
