/*
 * Tencent YSDK social login: login returns a task that completes from the saved YSDK login record
 * or, if there is none or an account switch is under way, from the login dialog and the later
 * OnLoginNotify callback. The pending IAwait is kept in await_uid_token so that callback can
 * resolve it. onServiceStart waits for protocol agreement before initThirdSDK sets up YSDK, the
 * float popup's switch-account click, and the user and anti-addiction listeners; it also forwards
 * activity results and destroy events. Most logout paths go through tencentLogout, which also
 * tells the registered IUserStateListener.
 */
package com.dc.angry.plugin_tencent.login;

import android.app.Activity;
import android.view.Window;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.dc.angry.api.service.IServiceLifecycle;
import com.dc.angry.api.service.ServiceFinderProxy;
import com.dc.angry.api.service.external.IDeviceService;
import com.dc.angry.api.service.external.ILoginService;
import com.dc.angry.api.service.external.IPayService;
import com.dc.angry.api.service.external.ISocialLoginService;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.base.apt.ano.ServiceProvider;
import com.dc.angry.base.arch.action.Action0;
import com.dc.angry.base.proxy.IUserStateListener;
import com.dc.angry.base.task.IAwait;
import com.dc.angry.base.task.ITask;
import com.dc.angry.base.task.Tasker;
import com.dc.angry.base.task.api.IDisposable;
import com.dc.angry.plugin_tencent.pay.ITencentPayHelper;
import com.dc.angry.utils.common.UIHandler;
import com.dc.angry.utils.log.Agl;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

@ServiceProvider(value = ISocialLoginService.class, extra = "tencent")
public class TencentSocialLoginService implements ISocialLoginService, ITencentLoginHelper,
        IServiceLifecycle<TencentSocialLoginService.Config> {
    
    IDeviceService mDeviceService;
    IAndroidService mAndroidService;
    ILoginService mLoginService;
    IPayService mPayService;
    /**
     * Single slot: registering replaces the previous listener, and the returned Action0 clears it.
     */
    IUserStateListener mUserStateListener;

    /**
     * Last successful uid and token, set by login and by OnLoginNotify; null before the first
     * success.
     */
    private ISocialLoginService.UidAndToken loginInfo;
    /**
     * The most recent login dialog, cancelled on flag 0 or 3105 in OnLoginNotify.
     */
    TencentLoginDialog dialog;
    /**
     * Await of the most recent login call; OnLoginNotify ignores every callback while this is
     * null, so results that arrive before any login call are dropped.
     */
    IAwait<UidAndToken> await_uid_token;
    /**
     * True while an anti-addiction dialog is open; it keeps a second notification from stacking
     * another dialog, and it is read and written only on the UI thread.
     */
    private boolean mAntiAddictExecuteState = false;
    /**
     * Set in onServiceLoad; login, the dialog's back action and OnLoginNotify read
     * isNeedFloatPopup from it, so loading must come first.
     */
    private Config config;
    /**
     * True from the float popup click until the re-login reports success or error; it makes login
     * skip the saved record and show the dialog.
     */
    boolean isSwitchAccount = false;
    
    @Override
    public ITask<UidAndToken> login(Activity activity) {
        // The returned task completes when this await receives onSuccess or onError, either right
        // here or later from OnLoginNotify.
        return Tasker.empty().hookMap((i, await) -> {
            await_uid_token = await;
            if (isSwitchAccount) {
                UIHandler.INSTANCE.runOnUiThread(() -> {
                    // Back action: with the float popup enabled, the popup reappears and the task
                    // stays pending; otherwise the task fails with SOCIAL_ERROR.
                    dialog = new TencentLoginDialog(activity, () -> {
                        if (config.isNeedFloatPopup) {
                            FloatPopup.getInstance().show();
                        } else {
                            await.onError(SocialExFactory.SOCIAL_ERROR.create());
                        }
                    });
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(false);
                    dialog.show();
                });
            } else {
                UserLoginRet loginRet = new UserLoginRet();
                // getLoginRecord fills loginRet in place; flag 0 counts as a valid saved login,
                // and any other flag leads to the dialog.
                YSDKApi.getLoginRecord(loginRet);
                if (loginRet.flag == 0) {
                    // The pay helper gets the same record so payments use this user; it is skipped
                    // when revertService yields null.
                    ITencentPayHelper payHelper = (ITencentPayHelper) ServiceFinderProxy.revertService(mPayService);
                    if (payHelper != null) {
                        payHelper.setTencentUserInfo(loginRet);
                    }
                    // The uid and token are built as "519", the open_id and an empty token, the
                    // same shape that OnLoginNotify builds.
                    loginInfo = new UidAndToken("519", loginRet.open_id, "");
                    await.onSuccess(loginInfo);
                    if (config.isNeedFloatPopup) {
                        UIHandler.INSTANCE.runOnUiThread(() -> FloatPopup.getInstance().show());
                    }
                    // Anti-addiction timing is started for every login type except 2.
                    if (loginRet.getLoginType() != 2) {
                        YSDKApi.setAntiAddictGameStart();
                    }
                } else {
                    // With no valid record, the dialog is shown on the UI thread and the task
                    // waits for OnLoginNotify.
                    UIHandler.INSTANCE.runOnUiThread(() -> {
                        dialog = new TencentLoginDialog(activity, () -> {
                            if (config.isNeedFloatPopup) {
                                FloatPopup.getInstance().show();
                            } else {
                                await.onError(SocialExFactory.SOCIAL_ERROR.create());
                            }
                        });
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(false);
                        dialog.show();
                    });
                }
            }
        }).toTask();
    }

    @Override
    public UidAndToken getLoginInfo() {
        return this.loginInfo;
    }

    @Override
    public void logout(Activity activity) {
        tencentLogout();
    }

    @Override
    public Action0 registerUserStateListener(IUserStateListener listener) {
        mUserStateListener = listener;
        return () -> mUserStateListener = null;
    }

    @Override
    public void onServiceLoad(Config config) {
        this.config = config;
    }

    @Override
    public void onServiceStart() {
        // YSDK setup is deferred until the protocol is agreed; if no activity exists yet, it waits
        // for the next onCreate, because initThirdSDK reads the activity.
        mAndroidService.getLifeCycle().getOnAgreeProtocol().subscribe(data -> {
            if (mAndroidService.getActivity() != null) {
                initThirdSDK();
            } else {
                mAndroidService.getLifeCycle().getOnCreate().subscribe(data1 -> initThirdSDK());
            }
        });
        // The three onActivityResult arguments are forwarded to YSDK unchanged.
        mAndroidService.getLifeCycle()
                .getOnActivityResult()
                .subscribe(args -> YSDKApi.onActivityResult(
                        args.getItem1(),
                        args.getItem2(),
                        args.getItem3()
                ));
        mAndroidService.getLifeCycle()
                .getOnDestroy()
                .subscribe(() -> FloatPopup.getInstance().release());
    }

    @Override
    public void onServiceUnload() {

    }

    private void initThirdSDK() {
        YSDKApi.init();
        TencentUtil.setActivity(mAndroidService.getActivity());
        // A float popup click is an account switch: the popup is released, the flag is set, and a
        // full login runs through mLoginService, which ends up in login here with the dialog
        // forced.
        TencentUtil.setOnClickListener(v -> {
            FloatPopup.getInstance().release();
            isSwitchAccount = true;
            mLoginService.login().await(new IAwait<ILoginService.UserInfo>() {
                @Override
                public void onSuccess(ILoginService.UserInfo data) {
                    isSwitchAccount = false;
                    // On success, the listener, if one is registered, gets a token from the
                    // returned uid and token with "519", "tencent" and isTourist(); on error it
                    // gets onLogout(0); both paths clear the flag.
                    IUserStateListener.AccessToken token = new IUserStateListener.AccessToken(
                            data.getUid(),
                            data.getToken(),
                            null,
                            "519",
                            "tencent",
                            isTourist()
                    );
                    if (mUserStateListener != null)
                        mUserStateListener.onLogin(token);
                }

                @Override
                public void onError(Throwable e) {
                    isSwitchAccount = false;
                    if (mUserStateListener != null)
                        mUserStateListener.onLogout(0);
                }

                @Override
                public void onSubscribe(IDisposable disposable) {

                }
            });
        });
        // YSDK is given the class name of the current activity as its main activity.
        YSDKApi.setMainActivity(mAndroidService.getActivity().getClass().getName());
        YSDKApi.setUserListener(new UserListener() {
            @Override
            public void OnLoginNotify(UserLoginRet userLoginRet) {
                Agl.d("TencentYSDK OnLoginNotify userLoginRet = " + JSON.toJSONString(userLoginRet, true));
                if (await_uid_token == null) return;
                switch (userLoginRet.flag) {
                    // Cancels the dialog, then re-reads the saved record for the uid and the pay
                    // helper, the same as the saved-record path in login; the anti-addiction check
                    // uses this callback's own login type.
                    case 0: {
                        if (dialog != null) {
                            dialog.cancel();
                        }
                        UserLoginRet loginRet = new UserLoginRet();
                        YSDKApi.getLoginRecord(loginRet);
                        ITencentPayHelper payHelper = (ITencentPayHelper) ServiceFinderProxy.revertService(mPayService);
                        if (payHelper != null) {
                            payHelper.setTencentUserInfo(loginRet);
                        }
                        loginInfo = new UidAndToken("519", loginRet.open_id, "");
                        await_uid_token.onSuccess(loginInfo);
                        if (config.isNeedFloatPopup) {
                            UIHandler.INSTANCE.runOnUiThread(() -> FloatPopup.getInstance().show());
                        }
                        if (userLoginRet.getLoginType() != 2) {
                            YSDKApi.setAntiAddictGameStart();
                        }
                        break;
                    }
                    // Flags 1001 to 3103 only show a toast: the dialog stays open and the task
                    // stays pending, so the user can retry.
                    case 1001: {
                        Toast.makeText(mAndroidService.getActivity(), "用户取消QQ授权，请重试", Toast.LENGTH_LONG).show();
                        break;
                    }
                    case 1002: {
                        Toast.makeText(mAndroidService.getActivity(), "QQ登录失败，请重试", Toast.LENGTH_LONG).show();
                        break;
                    }
                    case 1003: {
                        Toast.makeText(mAndroidService.getActivity(), "QQ登录异常，请重试", Toast.LENGTH_LONG).show();
                        break;
                    }
                    case 1004: {
                        Toast.makeText(mAndroidService.getActivity(), "手机未安装手Q，请安装后重试", Toast.LENGTH_LONG).show();
                        break;
                    }
                    case 1005: {
                        Toast.makeText(mAndroidService.getActivity(), "手机手Q版本太低，请升级后重试", Toast.LENGTH_LONG).show();
                        break;
                    }
                    case 2000: {
                        Toast.makeText(mAndroidService.getActivity(), "手机未安装微信，请安装后重试", Toast.LENGTH_LONG).show();
                        break;
                    }
                    case 2001: {
                        Toast.makeText(mAndroidService.getActivity(), "手机微信版本太低，请升级后重试", Toast.LENGTH_LONG).show();
                        break;
                    }
                    case 2002: {
                        Toast.makeText(mAndroidService.getActivity(), "用户取消微信授权，请重试", Toast.LENGTH_LONG).show();
                        break;
                    }
                    case 2003: {
                        Toast.makeText(mAndroidService.getActivity(), "用户拒绝了授权，请重试", Toast.LENGTH_LONG).show();
                        break;
                    }
                    case 2004: {
                        Toast.makeText(mAndroidService.getActivity(), "微信登录失败，请重试", Toast.LENGTH_LONG).show();
                        break;
                    }
                    case 3100: {
                        Toast.makeText(mAndroidService.getActivity(), "您尚未登录或者之前的登录已过期，请重试", Toast.LENGTH_LONG).show();
                        break;
                    }
                    case 3101: {
                        Toast.makeText(mAndroidService.getActivity(), "您的账号没有进行实名认证，请实名认证后重试", Toast.LENGTH_LONG).show();
                        break;
                    }
                    case 3103: {
                        Toast.makeText(mAndroidService.getActivity(), "您的账号没有进行实名认证，请完成实名认证后重试", Toast.LENGTH_LONG).show();
                        break;
                    }
                    // 3104 also logs out, and 3105 also cancels the dialog before logging out.
                    case 3104: {
                        Toast.makeText(mAndroidService.getActivity(), "免登录校验失败，请重启重试", Toast.LENGTH_LONG).show();
                        tencentLogout();
                        break;
                    }
                    case 3105: {
                        Toast.makeText(mAndroidService.getActivity(), "您已退出登录，请重新登录", Toast.LENGTH_LONG).show();
                        if (dialog != null) {
                            dialog.cancel();
                        }
                        tencentLogout();
                        break;
                    }
                    default: {
                        Toast.makeText(mAndroidService.getActivity(), "未知错误", Toast.LENGTH_LONG).show();
                        break;
                    }
                }
            }

            @Override
            public void OnWakeupNotify(WakeupRet wakeupRet) {
                Agl.d("TencentYSDK OnWakeupNotify wakeupRet = " + JSON.toJSONString(wakeupRet, true));
                // Only 3302 is ignored; 3301, 3303 and every other wakeup flag log out.
                if (3302 == wakeupRet.flag) {
                } else if (wakeupRet.flag == 3303) {
                    tencentLogout();
                } else if (wakeupRet.flag == 3301) {
                    tencentLogout();
                } else {
                    tencentLogout();
                }
            }

            @Override
            public void OnRelationNotify(UserRelationRet userRelationRet) {

            }
        });
        // Closing the anti-register window only shows a toast asking the user to log in again.
        YSDKApi.setAntiRegisterWindowCloseListener(() -> Toast.makeText(mAndroidService.getActivity(), "请重新登录游戏", Toast.LENGTH_LONG).show());
        YSDKApi.setAntiAddictListener(new AntiAddictListener() {
            @Override
            public void onLoginLimitNotify(AntiAddictRet antiAddictRet) {
                Agl.d("TencentYSDK onLoginLimitNotify ret = " + JSON.toJSONString(antiAddictRet, true));
                // Only ret 0 is handled: types 1 and 2 report and show a dialog, type 3 only
                // reports, and other types do nothing.
                if (antiAddictRet.ret == 0) {
                    switch (antiAddictRet.type) {
                        case 1:
                        case 2: {
                            // The execution is reported with the current time before the dialog is
                            // queued.
                            YSDKApi.reportAntiAddictExecute(antiAddictRet, System.currentTimeMillis());
                            UIHandler.INSTANCE.runOnUiThread(() -> {
                                // The guard is checked on the UI thread, so two notifications in
                                // quick succession produce only one dialog.
                                if (!mAntiAddictExecuteState) {
                                    mAntiAddictExecuteState = true;
                                    TencentAntiDialog dialog = new TencentAntiDialog(mAndroidService.getActivity(), antiAddictRet,
                                            () -> {
                                                mAntiAddictExecuteState = false;
                                                if (antiAddictRet.type == 2) {
                                                    tencentLogout();
                                                }
                                            });
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.setCancelable(false);
                                    dialog.show();
                                }
                            });
                            break;
                        }
                        case 3: {
                            YSDKApi.reportAntiAddictExecute(antiAddictRet, System.currentTimeMillis());
                            break;
                        }
                    }
                }
            }

            @Override
            public void onTimeLimitNotify(AntiAddictRet antiAddictRet) {
                // Same handling as onLoginLimitNotify, except the log line is written only when
                // ret is 0.
                if (antiAddictRet.ret == 0) {
                    Agl.d("TencentYSDK onTimeLimitNotify ret = " + JSON.toJSONString(antiAddictRet, true));
                    switch (antiAddictRet.type) {
                        case 1:
                        case 2: {
                            //游戏弹框
                            // 记录弹框时间戳, 信息上报
                            YSDKApi.reportAntiAddictExecute(antiAddictRet, System.currentTimeMillis());
                            UIHandler.INSTANCE.runOnUiThread(() -> {
                                if (!mAntiAddictExecuteState) {
                                    mAntiAddictExecuteState = true;
                                    TencentAntiDialog dialog = new TencentAntiDialog(mAndroidService.getActivity(), antiAddictRet, () -> {
                                        mAntiAddictExecuteState = false;
                                        if (antiAddictRet.type == 2) {
                                            tencentLogout();
                                        }
                                    });
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.setCancelable(false);
                                    dialog.show();
                                }
                            });
                            break;
                        }
                        case 3: {
                            YSDKApi.reportAntiAddictExecute(antiAddictRet, System.currentTimeMillis());
                            break;
                        }
                    }
                }
            }
        });
    }
    
    /**
     * YSDK logs out first, then the listener gets onLogout(0) if one is registered.
     */
    private void tencentLogout() {
        YSDKApi.logout();
        if (mUserStateListener != null)
            mUserStateListener.onLogout(0);
    }

    @Override
    public IUserStateListener getUserStateListener() {
        return mUserStateListener;
    }
    
    @Override
    public boolean isTourist() {
        // Always false, so the switch-account token is never marked as a tourist.
        return false;
    }

    /**
     * Parsed by fastjson through the JSONCreator constructor from the key "isNeedFloatPopup" and
     * handed to onServiceLoad.
     */
    static class Config {
        private final boolean isNeedFloatPopup;
        @JSONCreator
        Config(
                @JSONField(name = "isNeedFloatPopup") boolean isNeedFloatPopup) {
            this.isNeedFloatPopup = isNeedFloatPopup;
        }
    }
}
