// Stand-in for the channel sign-in, billing and anti-addiction SDK. No sign-in or billing service
// is reached: login signs in locally with an open id made for the platform, recharge answers
// unpaid unless a test sets payAnswer, and the anti-addiction calls only keep their state. The listeners stay readable so that
// a test can deliver an SDK callback.
package com.tencent.ysdk.api;

import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.UUID;

public class YSDKApi {
    public static UserListener userListener;
    public static AntiAddictListener antiAddictListener;
    public static AntiRegisterWindowCloseListener windowCloseListener;
    public static String mainActivity;
    public static boolean gameStarted;
    public static AntiAddictRet lastExecuted;
    /** Null answers unpaid; only a test sets a paid answer. */
    public static PayRet payAnswer;
    private static UserLoginRet record;

    public static void init() {
    }

    public static void setMainActivity(String name) {
        mainActivity = name;
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
        windowCloseListener = listener;
    }

    /** Copies the kept login into ret; with none kept, ret keeps flag -1. */
    public static void getLoginRecord(UserLoginRet ret) {
        if (record == null) return;
        ret.flag = record.flag;
        ret.platform = record.platform;
        ret.open_id = record.open_id;
        ret.pf = record.pf;
        ret.pf_key = record.pf_key;
        ret.accessToken = record.accessToken;
        ret.payToken = record.payToken;
        ret.loginType = record.loginType;
    }

    public static void login(ePlatform platform) {
        UserLoginRet ret = new UserLoginRet();
        ret.flag = 0;
        ret.platform = platform.val;
        ret.open_id = platform.name() + "-" + UUID.randomUUID();
        ret.pf = "local-" + platform.name();
        ret.pf_key = UUID.randomUUID().toString();
        ret.accessToken = UUID.randomUUID().toString();
        ret.payToken = UUID.randomUUID().toString();
        record = ret;
        if (userListener != null) userListener.OnLoginNotify(ret);
    }

    public static void logout() {
        record = null;
        gameStarted = false;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void setAntiAddictGameStart() {
        gameStarted = true;
    }

    public static void setAntiAddictGameEnd() {
        gameStarted = false;
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
        lastExecuted = ret;
    }

    /** No billing service is reached, so a recharge answers unpaid unless payAnswer is set. */
    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] resData,
                                String ercData, PayListener listener) {
        if (payAnswer != null) {
            listener.OnPayNotify(payAnswer);
            return;
        }
        PayRet ret = new PayRet();
        ret.ret = 1;
        ret.flag = -1;
        ret.msg = "unpaid: no billing service";
        listener.OnPayNotify(ret);
    }
}
