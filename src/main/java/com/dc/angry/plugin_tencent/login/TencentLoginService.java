/*
 * Channel login service registered under "tencent" that adds Tencent specifics to
 * BaseChannelLoginService. It hands user-state listeners and social login to the
 * ISocialLoginService field. After a third-party login, it links role events to the YSDK
 * anti-addiction game start and end calls.
 */
package com.dc.angry.plugin_tencent.login;

import com.dc.angry.abstraction.impl.login.BaseChannelLoginService;
import com.dc.angry.api.service.external.ILoginService;
import com.dc.angry.api.service.external.ISocialLoginService;
import com.dc.angry.api.service.helper.ILoginHelper;
import com.dc.angry.api.service.internal.IEventInnerService;
import com.dc.angry.base.apt.ano.ServiceProvider;
import com.dc.angry.base.arch.action.Action0;
import com.dc.angry.base.proxy.IUserStateListener;
import com.dc.angry.base.task.ITask;
import com.tencent.ysdk.api.YSDKApi;

@ServiceProvider(
        value = ILoginService.class, 
        extra = "tencent"
)
public class TencentLoginService extends BaseChannelLoginService {
    
    IEventInnerService mEventService;
    ISocialLoginService mSocialLoginService;
    private boolean roleEventsLinked;
    
    @Override
    protected ITask<ILoginHelper.LoginResultInfo> afterThirdLogin(ILoginHelper.LoginResultInfo info) {
        // This listener is added on the first afterThirdLogin call only, before the base class
        // continues; events 1 and 2 start anti-addiction timing, 5 ends it, and any other event is
        // ignored.
        if (!roleEventsLinked) mEventService.addRoleEventListener((event, role) -> {
            if (event == 1 || event == 2) {
                //登陆游戏
                YSDKApi.setAntiAddictGameStart();
            } else if (event == 5) {
                YSDKApi.setAntiAddictGameEnd();
            }
        });
        roleEventsLinked = true;
        return super.afterThirdLogin(info);
    }

    @Override
    public Action0 registerUserStateListener(IUserStateListener listener) {
        // Registration is passed through whole, so the returned Action0 unregisters on the social
        // service.
        return mSocialLoginService.registerUserStateListener(listener);
    }

    @Override
    protected ISocialLoginService getSocialLoginService() {
        return mSocialLoginService;
    }

    @Override
    protected String getSender() {
        // The sender is the upper-case tag, while the provider key below matches the lower-case
        // extra in @ServiceProvider.
        return "TENCENT";
    }

    @Override
    protected String getServiceProvider() {
        return "tencent";
    }
}
