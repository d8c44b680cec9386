/*
 * Chains a channel login into one task. The social login's uid and token go to the login helper
 * with the subclass's sender and service provider. afterThirdLogin may replace the result, and the
 * final uid and token become a UserInfo. The activity is read as soon as login() is called, but
 * the login helper is used only after the social login succeeds. The first error skips all later
 * steps.
 */
package com.dc.angry.abstraction.impl.login;

import com.dc.angry.api.service.external.ILoginService;
import com.dc.angry.api.service.external.INotifyService;
import com.dc.angry.api.service.external.ISocialLoginService;
import com.dc.angry.api.service.helper.ILoginHelper;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.api.service.internal.IUserService;
import com.dc.angry.base.task.ITask;
import com.dc.angry.base.task.Tasker;

/**
 * A channel's login: the channel's social login gives a uid and token, the login helper turns
 * them into the game's account, and afterThirdLogin may add channel steps before it is returned.
 */
public abstract class BaseChannelLoginService implements ILoginService {
    public IAndroidService mAndroidService;
    public INotifyService mNotifyService;
    public IUserService mUserService;
    public ILoginHelper mLoginHelper;

    protected abstract ISocialLoginService getSocialLoginService();

    protected abstract String getSender();

    protected abstract String getServiceProvider();

    protected ITask<ILoginHelper.LoginResultInfo> afterThirdLogin(ILoginHelper.LoginResultInfo info) {
        // By default, passes the helper's result on unchanged.
        return await -> await.onSuccess(info);
    }

    @SuppressWarnings("unchecked")
    @Override
    public ITask<UserInfo> login() {
        return Tasker.from(getSocialLoginService().login(mAndroidService.getActivity()))
                .<ILoginHelper.LoginResultInfo>hookMap((uidAndToken, await) ->
                        mLoginHelper.login(getSender(), getServiceProvider(), uidAndToken).await(await))
                .<ILoginHelper.LoginResultInfo>hookMap((info, await) -> afterThirdLogin(info).await(await))
                .map(info -> new UserInfo(info.uid, info.token))
                .toTask();
    }
}
