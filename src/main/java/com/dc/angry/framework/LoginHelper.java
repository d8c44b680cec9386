/*
 * Posts the sender, the service provider, and the channel's id, uid and token as one JSON body to
 * login/channel. It then maps the reply's uid and token fields into a LoginResultInfo.
 */
package com.dc.angry.framework;

import com.alibaba.fastjson.JSONObject;
import com.dc.angry.api.service.external.ISocialLoginService;
import com.dc.angry.api.service.helper.ILoginHelper;
import com.dc.angry.base.task.ITask;
import com.dc.angry.base.task.Tasker;

/**
 * Has the game server turn a channel's uid and token into the game's account ("login/channel").
 */
public class LoginHelper implements ILoginHelper {
    private final HttpCenter server;

    public LoginHelper(HttpCenter server) {
        this.server = server;
    }

    @Override
    public ITask<LoginResultInfo> login(String sender, String serviceProvider, ISocialLoginService.UidAndToken uidAndToken) {
        JSONObject body = new JSONObject();
        body.put("sender", sender);
        body.put("service_provider", serviceProvider);
        body.put("channel_id", uidAndToken.channelId);
        body.put("channel_uid", uidAndToken.uid);
        body.put("channel_token", uidAndToken.token);
        // A reply missing uid or token gives null for that value rather than an error, because
        // fastjson's getString returns null for an absent key.
        return Tasker.from(server.post("login/channel", body, JSONObject.class))
                .map(answer -> new LoginResultInfo(answer.getString("uid"), answer.getString("token")))
                .toTask();
    }
}
